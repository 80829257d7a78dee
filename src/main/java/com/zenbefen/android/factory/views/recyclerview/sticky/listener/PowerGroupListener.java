package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/**
 * Tells SimpleDecoration where groups start and what their headers look like.
 */
public interface PowerGroupListener {
    /** The group's name where a group starts at this position, else null (no header). */
    String getGroupName(int position);

    /** The header view of the group that starts at this position. */
    View getGroupView(int position);
}
