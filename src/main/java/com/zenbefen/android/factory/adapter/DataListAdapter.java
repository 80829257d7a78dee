/*
 * Keeps the rows in one raw list that subclasses read by position; every change goes through a
 * method that calls notifyDataSetChanged, so the list redraws. getItemId returns the position
 * itself, so an id changes whenever rows shift.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the rows in items, which a screen hands it with appendData; selected is the
 * picked row (-1: none).
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    protected int selected = -1;

    public void appendData(ArrayList data) {
        // Rows are added at the end; an empty list adds nothing but still triggers a redraw.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
