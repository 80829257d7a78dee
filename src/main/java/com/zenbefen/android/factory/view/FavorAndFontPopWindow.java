/*
 * Builds a popup from a fixed layout and wires the three font buttons and the favourite button to
 * one click handler. Call setId before the favourite button can be tapped, because its event
 * carries that id. Call show each time the popup opens: it sets the favourite label, whether the
 * font row is visible, and the day or night colours. onClick matches the tapped view's id against
 * IDS to decide what to post, then closes the popup.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.EventUtil;

/**
 * The article page's popup for favourite and font size. A tap posts an event under the page's
 * sign: "favor" with the content id, or "font" with the text zoom in percent.
 */
public class FavorAndFontPopWindow extends PopupWindow implements View.OnClickListener {
    // The three font sizes first (in the order of ZOOMS), then the favourite and the font label.
    private static final int[] IDS = {R.id.favor_pop_font_small, R.id.favor_pop_font_normal, R.id.favor_pop_font_large,
            R.id.favor_pop_favor, R.id.favor_pop_font_label};
    /**
     * Entry i is the zoom for IDS[i]. For example, the normal button has index 1 and posts 100.
     */
    private static final int[] ZOOMS = {85, 100, 120};
    private final String sign;
    private final Context mContext;
    private String id;

    /**
     * The popup is focusable, and its transparent background lets a tap outside close it.
     */
    public FavorAndFontPopWindow(String sign, Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.news_detail5_favor_font_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.sign = sign;
        this.mContext = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loop stops before the last id, so the font label gets no click listener. This means
        // onClick only sees ids that come before it in IDS.
        for (int i = 0; i < IDS.length - 1; i++) {
            getContentView().findViewById(IDS[i]).setOnClickListener(this);
        }
    }

    /**
     * Holds the content id that the favourite event carries. It stays null until this is called.
     */
    public void setId(String id) {
        this.id = id;
    }

    /** Shows the popup at the bottom of the page, with the font row when showFont. */
    public void show(boolean isFavor, boolean showFont, boolean isNight) {
        View view = getContentView();
        ((TextView) view.findViewById(R.id.favor_pop_favor)).setText(isFavor ? "取消收藏" : "收藏");
        view.findViewById(R.id.favor_pop_font).setVisibility(showFont ? View.VISIBLE : View.GONE);
        // Night mode uses a dark background with white text; day mode uses a white background with
        // dark grey text.
        view.setBackgroundColor(isNight ? 0xff2b2b2b : Color.WHITE);
        for (int res : IDS) {
            ((TextView) view.findViewById(res)).setTextColor(isNight ? Color.WHITE : 0xff333333);
        }
        // The context must be an Activity, because the popup anchors to that window's decor view.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Finds the tapped view's index in IDS. The search always ends, because only the listed
        // views have this listener.
        int i = 0;
        while (IDS[i] != v.getId()) {
            i++;
        }
        // Indexes 0 to 2 are font sizes. For example, small gives i = 0 and posts "font" with 85.
        // Index 3 is the favourite button.
        if (i < ZOOMS.length) {
            EventUtil.getInstance().post(sign, "font", ZOOMS[i]);
        } else {
            EventUtil.getInstance().post(sign, "favor", id);
        }
        dismiss();
    }
}
