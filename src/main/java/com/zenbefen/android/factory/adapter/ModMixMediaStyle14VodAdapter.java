/*
 * Lays out VOD entries two per row. Each entry in the inherited items list is itself a list, whose
 * first bean fills the left cell and whose optional second bean fills the right cell. The cell
 * image size is computed once from the screen width, at half the width less a margin, with a 0.729
 * height ratio, and is applied when a row is inflated. Each cell shows an icon, a name and an
 * update time formatted as month and day. A tap on either cell opens a detail screen through
 * goVodDetail, using the module's uniqueid as the sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle14VodAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int width, height;

    public ModMixMediaStyle14VodAdapter(Context context, Map<String, String> modMap) {
        this.mContext = context;
        this.module_data = modMap;
        // sign falls back to an empty string when the module has no uniqueid.
        this.sign = ConfigureUtils.getMultiValue(modMap, "uniqueid", "");
        // For example, if WIDTH is 1080 and toDip(32) returns 96, width is (1080 - 96) / 2 = 492
        // and height is (int) 358.668 = 358.
        this.width = (Variable.WIDTH - Util.toDip(32)) / 2;
        this.height = (int) (width * 0.729);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertview) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.mixmedia14_list_item, null);
            holder.mixmedia_list_item4_db_layout1 = convertview.findViewById(R.id.mixmedia_list_item4_db_layout1);
            holder.mixmedia_list_item4_db_image1 = convertview.findViewById(R.id.mixmedia_list_item4_db_image1);
            holder.mixmedia_list_item4_db_name1 = convertview.findViewById(R.id.mixmedia_list_item4_db_text1);
            holder.mixmedia_list_item4_db_biref1 = convertview.findViewById(R.id.mixmedia_list_item4_db_text2);

            holder.mixmedia_list_item4_db_layout2 = convertview.findViewById(R.id.mixmedia_list_item4_db_layout2);
            holder.mixmedia_list_item4_db_image2 = convertview.findViewById(R.id.mixmedia_list_item4_db_image2);
            holder.mixmedia_list_item4_db_name2 = convertview.findViewById(R.id.mixmedia_list_item4_db_text3);
            holder.mixmedia_list_item4_db_biref2 = convertview.findViewById(R.id.mixmedia_list_item4_db_text4);

            // Both images in a row share one LayoutParams instance, and the size is set only when
            // the row is first inflated.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            holder.mixmedia_list_item4_db_image1.setLayoutParams(params);
            holder.mixmedia_list_item4_db_image2.setLayoutParams(params);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // The unchecked cast requires every entry to be a List of VodBean.
        List<VodBean> itemlist = (List<VodBean>) items.get(position);
        if (null == itemlist) {
            return null;
        }
        // Every row list must hold at least one bean, because the left cell is always bound from
        // index 0.
        final VodBean bean01 = itemlist.get(0);

        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), holder.mixmedia_list_item4_db_image1, width, height);
        holder.mixmedia_list_item4_db_name1.setText(bean01.getName());
        //更新时间
        String time = "";
        try {
            // The update time is taken as seconds and multiplied by 1000 to get milliseconds. Any
            // exception during conversion or formatting leaves the text empty.
            time = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean01.getContent_update_time()) * 1000, "MM月dd日");
        } catch (Exception e) {
        }
        holder.mixmedia_list_item4_db_biref1.setText(time);
        holder.mixmedia_list_item4_db_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });

        // The right cell shows, and is bound, only when the row has a second bean that is not null.
        holder.mixmedia_list_item4_db_layout2.setVisibility(itemlist.size() > 1 && itemlist.get(1) != null ? View.VISIBLE : View.INVISIBLE);
        // When the row has no second bean, the hidden right cell keeps whatever content and
        // listener it had from an earlier row.
        if (itemlist.size() > 1 && itemlist.get(1) != null) {
            final VodBean bean02 = itemlist.get(1);

            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), holder.mixmedia_list_item4_db_image2, width, height);
            holder.mixmedia_list_item4_db_name2.setText(bean02.getName());
            //更新时间
            String time2 = "";
            try {
                time2 = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean02.getContent_update_time()) * 1000, "MM月dd日");
            } catch (Exception e) {
            }
            holder.mixmedia_list_item4_db_biref2.setText(time2);
            holder.mixmedia_list_item4_db_layout2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean02);
                }
            });
        }

        return convertview;
    }

    /**
     * The bean's id and name are passed in a Bundle to the detail screen
     * "ModMixMediaStyle14Detail2" under this module's sign.
     */
    private void goVodDetail(VodBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle14Detail2", null, bundle);
    }

    /**
     * Holds the child views of both cells so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_db_layout1, mixmedia_list_item4_db_layout2;
        ImageView mixmedia_list_item4_db_image1, mixmedia_list_item4_db_image2;
        TextView mixmedia_list_item4_db_name1, mixmedia_list_item4_db_name2;
        TextView mixmedia_list_item4_db_biref1, mixmedia_list_item4_db_biref2;
    }
}
