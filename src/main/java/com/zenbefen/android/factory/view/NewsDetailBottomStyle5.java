/*
 * Inflates the article page's bottom bar layout into this LinearLayout when the view is
 * constructed from XML.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;

/**
 * The article page's bottom bar: the comment count (comment_num) and the favourite / font button
 * (news_detail5_store).
 */
public class NewsDetailBottomStyle5 extends LinearLayout {

    public NewsDetailBottomStyle5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This attaches the inflated layout as children of this view, so the layout's views are
        // found through this view.
        inflate(context, R.layout.news_detail_bottom_style5, this);
    }
}
