/*
 * A RecyclerView adapter that sizes each VodBean cell's picture to half the screen width at a
 * fixed aspect and loads the icon at that size. A tap opens ModMixMediaStyle14Detail2 for the
 * module, with the item's id and name in the bundle, matching the "id" and "name" extras that
 * screen reads.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

/**
 * The column detail's grid: one VodBean cell (picture and name) per item, two to a row; a tap opens
 * Detail 2 for the item.
 */
public class ModMixMedia14DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private int width = 0;
    private int height = 0;

    public ModMixMedia14DetailAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // Example: on a screen 1080 pixels wide a cell is 540 wide and (int)(540 × 0.729) = 393
        // high; both are fixed when the adapter is built.
        width = Variable.WIDTH / 2;
        height = (int) (width * 0.729);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        // Inflated with the parent for its layout parameters but not attached, because the
        // RecyclerView attaches rows itself; the attachToRoot argument is not used here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia14_detail_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int position, boolean isScrolling) {
        super.onBindViewHolder(viewHolder, position, isScrolling);
        final VodBean bean = (VodBean) items.get(position);
        ImageView img = (ImageView) viewHolder.retrieveView(R.id.mixmedia14_detail_item_img);
        // The cast needs the picture's parent in the item layout to be a RelativeLayout; the size
        // is set before loading, so the loader gets the final dimensions.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        img.setLayoutParams(layoutParams);
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), img, width, height);
        viewHolder.setTextView(R.id.mixmedia14_detail_item_name, bean.getName());
        // The listener captures this row's bean, so a recycled holder gets a new listener pointing
        // at its new item on every bind.
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("name", bean.getName());
                Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle14Detail2", null, bundle);
            }
        });
    }
}
