/*
 * Caches child views by id for a row, so each findViewById runs only once per id. The setters all
 * go through retrieveView.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A holder that finds each child view once and keeps it. */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    public View retrieveView(int id) {
        View view = views.get(id);
        // An id that is not found caches null, so it is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public void setTextView(int id, CharSequence text) {
        ((TextView) retrieveView(id)).setText(text);
    }

    public void setVisibility(int id, boolean visible) {
        retrieveView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        retrieveView(id).setOnClickListener(listener);
    }
}
