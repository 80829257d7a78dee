/*
 * Binds a list of VodBean entries into list rows. Each row shows a 42dp image, the name, an
 * optional source label and a brief, and a tap opens a detail screen. A row's child views are
 * found once and kept in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 * appendData swaps in a new list and redraws. getItem always returns null and getItemId always
 * returns 0, so the position is the only link from a row back to vodList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

public class ModMixMedia14NewestAdapter extends BaseAdapter {

    /**
     * This is a field, not a local, and getView reassigns it on every call, so it only ever refers
     * to the holder of the row currently being bound.
     */
    private ViewHolder holder;
    private LayoutInflater mInflater;
    private Context mContext;
    private String sign;
    private ArrayList<VodBean> vodList;

    public ModMixMedia14NewestAdapter(Context context, String sign, ArrayList<VodBean> data) {
        this.mContext = context;
        this.sign = sign;
        this.mInflater = LayoutInflater.from(context);
        vodList = data;
    }

    /**
     * This replaces the list rather than adding to it. When a different list object is passed, the
     * old one is emptied in place before being dropped, so any other code that holds that same
     * list sees it empty. Passing the list already held clears nothing and only redraws.
     */
    public void appendData(ArrayList<VodBean> data) {
        if (vodList != data) {
            vodList.clear();
        }
        vodList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // vodList must be non-null here, because its size is read directly.
        return vodList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's layout attributes resolve
            // against the list without adding the row to it twice.
            convertView = mInflater.inflate(R.layout.mix_media14_header_newest_item, parent, false);

            holder = new ViewHolder();
            holder.mix_media_header_newest_item_img = convertView.findViewById(R.id.mix_media_header_newest_item_img);
            holder.mix_media_header_newest_item_name = convertView.findViewById(R.id.mix_media_header_newest_item_name);
            holder.mix_media_header_newest_item_channel = convertView.findViewById(R.id.mix_media_header_newest_item_channel);
            holder.mix_media_header_newest_item_brief = convertView.findViewById(R.id.mix_media_header_newest_item_brief);
            holder.mix_media_header_newest_item_icon = convertView.findViewById(R.id.mix_media_header_newest_item_icon);
            holder.mix_media_header_newest_item_line = convertView.findViewById(R.id.mix_media_header_newest_item_line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the bean is null, nothing is rebound, so a recycled row keeps its earlier text,
        // image and click handler.
        final VodBean vodBean = vodList.get(position);
        if (vodBean != null) {
            ImageLoaderUtil.loadingImg(mContext, vodBean.getIndexpic(), holder.mix_media_header_newest_item_img, Util.dip2px(42), Util.dip2px(42));
            Util.setTextView(holder.mix_media_header_newest_item_name, vodBean.getName());
            // A GONE label takes no space, so rows without a source close up the gap instead of
            // leaving a blank line.
            if (!Util.isEmpty(vodBean.getBelong())) {
                //有来源
                Util.setTextView(holder.mix_media_header_newest_item_channel, vodBean.getBelong());
                Util.setVisibility(holder.mix_media_header_newest_item_channel, View.VISIBLE);
            } else {
                Util.setVisibility(holder.mix_media_header_newest_item_channel, View.GONE);
            }
            Util.setTextView(holder.mix_media_header_newest_item_brief, vodBean.getBrief());

            // The listener is set again on every bind so that it captures this position's bean and
            // not the bean a recycled row showed before. It passes the id and name to the detail
            // screen registered under sign as "ModMixMediaStyle14Detail2".
            convertView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", vodBean.getId());
                    bundle.putString("name", vodBean.getName());
                    Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle14Detail2", null, bundle);
                }
            });

        }

        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        CircleImageView mix_media_header_newest_item_img;
        TextView mix_media_header_newest_item_name, mix_media_header_newest_item_channel;
        TextView mix_media_header_newest_item_brief;
        ImageView mix_media_header_newest_item_icon;
        View mix_media_header_newest_item_line;
    }
}
