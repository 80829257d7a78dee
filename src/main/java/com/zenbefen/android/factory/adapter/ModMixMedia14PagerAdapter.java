/*
 * Drives a looping image carousel. getCount reports 40 times the slide count, and instantiateItem
 * maps each pager position back to a slide with the position modulo the slide count. Page views
 * are recycled through a LinkedList: destroyItem detaches a page and queues it, and
 * instantiateItem takes the first queued page before inflating a new one. The image size comes
 * from the screen width less 20dp and a height ratio read from the module configuration. A tap
 * navigates through Go2Util with the slide's id, title, module id and outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ModMixMedia14PagerAdapter extends PagerAdapter {
    private Context mContext;
    private String sign;
    private ArrayList<MixMediaSlideBean> newItems;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    /**
     * These are detached pages waiting for reuse. Each one still carries its ViewHolder tag and
     * the image size set when it was inflated.
     */
    private LinkedList<View> mViewCache = null;
    private LayoutInflater mLayoutInflater = null;
    private int width = 0;
    private int height = 0;

    public ModMixMedia14PagerAdapter(Context mContext, String sign, ArrayList<MixMediaSlideBean> newItems) {
        this.mContext = mContext;
        this.sign = sign;
        this.newItems = newItems;
        module_data = ConfigureUtils.getModuleData(sign);
        width = Variable.WIDTH - Util.dip2px(20);
        // For example, with Variable.WIDTH 1080 and dip2px(20) returning 60, width is 1020. The
        // default ratio "0.4" then gives a height of 408.
        float ratio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/topSlideImgRatio", "0.4"));
        height = (int) (width * ratio);
        mLayoutInflater = LayoutInflater.from(mContext);
        mViewCache = new LinkedList<View>();
        // api_data stays null when the module has no configuration.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Only width changes, and height keeps its ratio-derived value. Pages already inflated keep
     * their layout size, while later image loads use the new width.
     */
    public void setWidth(int w) {
        this.width = w;
    }

    /**
     * This empties the list passed to the constructor in place, so the caller's reference is
     * emptied as well.
     */
    public void clearData() {
        if (newItems != null) {
            newItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * New slides are added to the same list object the constructor received.
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            newItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reporting 40 copies lets the pager scroll through the slides repeatedly. For example,
        // with 3 slides the count is 120, and position 7 shows slide 7 % 3 = 1.
        return newItems == null ? 0 : newItems.size() * 40;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so instantiateItem must return exactly the view it
        // added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        ViewHolder viewHolder;
        // With no slides, nothing is added and null is returned.
        if (null != this.newItems && newItems.size() != 0) {
            if (mViewCache.size() == 0) {
                // Inflating with a null root drops the root's XML layout attributes; the image
                // size is set explicitly below instead.
                view = mLayoutInflater.inflate(R.layout.mixmedia14_slide_item_layout, null, false);
                viewHolder = new ViewHolder();
                viewHolder.mixmedia14_slide_item_img = view.findViewById(R.id.mixmedia14_slide_item_img);
                ViewGroup.LayoutParams layoutParams = viewHolder.mixmedia14_slide_item_img.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    viewHolder.mixmedia14_slide_item_img.setLayoutParams(layoutParams);
                }
                view.setTag(viewHolder);
            } else {
                // A reused page already has its image sized, so only its content and listener are
                // rebound.
                view = mViewCache.removeFirst();
                viewHolder = (ViewHolder) view.getTag();
            }

            int slideIndex = position % newItems.size();

            final MixMediaSlideBean bean = newItems.get(slideIndex);
            // The image loads only when the slide has an index picture, so a reused page without
            // one keeps the picture it showed before.
            if (null != bean.getIndexpic()) {
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(), viewHolder.mixmedia14_slide_item_img, R.drawable.default_logo_loading_400, width, height);
            }

            // The same id and title go both into the extras joined with the module id and into the
            // Bundle argument; the outlink is passed separately.
            viewHolder.mixmedia14_slide_item_img.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Map<String, String> extras = new HashMap<String, String>();
                    extras.put("id", bean.getId());
                    extras.put("title", bean.getTitle());
                    Bundle argument = new Bundle();
                    argument.putString("id", bean.getId());
                    argument.putString("title", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extras), bean.getOutlink(), "", argument);
                }
            });
            container.addView(view);
        }
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View contentView = (View) object;
        container.removeView(contentView);
        // Detached pages are queued for reuse instead of being discarded.
        mViewCache.add(contentView);
    }

    public final class ViewHolder {
        public RoundedImageView mixmedia14_slide_item_img;
    }
}
