/*
 * A RecyclerView adapter that binds each inherited row, a Road2Bean, to the road_condition2 list
 * item layout: its title and its address in two text views. It adds no tap handling.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Road2Bean;
import com.zenbefen.android.factory.modnewroadstyle2.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * The road list: a row per road with its title and address.
 */
public class ModNewRoadStyle2ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public ModNewRoadStyle2ListAdapter(Context context, String sign) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.road_condition2_list_item_layout, parent, attachToRoot));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // Every appended row must be a Road2Bean, because any other type fails this cast at bind
        // time.
        Road2Bean bean = (Road2Bean) items.get(position);
        holder.setTextView(R.id.road_condition2_list_item_title, bean.getTitle());
        holder.setTextView(R.id.road_condition2_list_item_address, bean.getAddress());
    }
}
