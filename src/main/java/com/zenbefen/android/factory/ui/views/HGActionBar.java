/*
 * Builds the whole bar in code: the constructor stacks a title row, the back text, the menu row
 * and the divider inside one RelativeLayout, then applies the default colours. Every clickable
 * piece goes through route, which ties its id to the single owner listener. The bar's height comes
 * only from the title row's LayoutParams, so the setters restyle or swap children and never resize
 * the bar.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * The top bar of a screen: a back view on the left, a title (or a title view) across the bar,
 * menus on the right and a divider at the bottom. A tap on a menu calls the owner's
 * onMenuClick(id, view); the back view has the id -2.
 */
public class HGActionBar extends RelativeLayout {

    /**
     * Menus added through addMenu share this id space, so a menu given -2 cannot be told apart
     * from the back view.
     */
    public static final int BACK = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    /**
     * One callback shared by every routed view; it is final, so it cannot be replaced after
     * construction.
     */
    private final OnMenuClickListener listener;
    private final RelativeLayout titleLayout;
    private final TextView titleView;
    private final TextView backView;
    private final LinearLayout menuLayout;
    private final View divider;

    public HGActionBar(Context context, OnMenuClickListener listener) {
        super(context);
        this.listener = listener;
        // Sizes are given in dp and multiplied by density here; at density 3, for example, the
        // title row is 144 px tall and the back padding is 36 px on each side.
        float density = getResources().getDisplayMetrics().density;

        titleLayout = new RelativeLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        titleLayout.addView(titleView, lp);
        // onMeasure reads this 48 dp height back as the height of the whole bar.
        addView(titleLayout, LayoutParams.MATCH_PARENT, (int) (48 * density));

        backView = new TextView(context);
        backView.setText(R.string.base_back);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        // Wired before the view is added; a tap on the back text reports BACK.
        route(BACK, backView);
        addView(backView, lp);

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, lp);

        divider = new View(context);
        // Height 1 is one raw pixel, not dp, so the divider is a hairline on every density.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);
        // Called last because setTitleColor touches both titleView and backView, which must
        // already exist.
        setTitleColor(Color.WHITE);
        // ARGB value: black at alpha 0x33, a faint line.
        setDividerColor(0x33000000);
    }

    /** As tall as the title row: MATCH_PARENT and bottom-aligned children would stretch a wrap_content bar. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the title row's pixel height as an EXACTLY spec in place of the parent's height
        // spec, so changing the title row's height changes the bar's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleLayout.getLayoutParams().height, MeasureSpec.EXACTLY));
    }

    /**
     * The id is captured in the closure so the shared listener can tell the views apart; this
     * replaces any click listener the view already had.
     */
    private void route(final int id, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(id, v);
            }
        });
    }

    /** Adds a menu view on the right; atStart puts it before the menus already there. */
    public void addMenu(int id, View view, boolean atStart) {
        route(id, view);
        // Index 0 prepends; getChildCount appends, so with atStart false the menus appear left to
        // right in the order they were added.
        menuLayout.addView(view, atStart ? 0 : menuLayout.getChildCount());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows view in place of the title; its RelativeLayout.LayoutParams place it in the bar. */
    public void setTitleView(View view) {
        // This also removes titleView, so later setTitle calls change a view that is no longer
        // shown.
        titleLayout.removeAllViews();
        titleLayout.addView(view);
    }

    /** The back text takes the colour only when opaque, so a title fading in or out leaves it readable. */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        // For example, 0x80FFFFFF changes the title but leaves the back text at its earlier
        // colour.
        if (Color.alpha(color) == 0xff) {
            backView.setTextColor(color);
        }
    }

    /** Shows the drawable in place of the back text. */
    public void setBackView(int drawableRes) {
        // Clearing the text first lets the back view shrink to the icon plus its 12 dp padding.
        backView.setText(null);
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void hideDivider() {
        // GONE takes the pixel out of the layout, unlike a transparent colour set through
        // setDividerColor.
        divider.setVisibility(GONE);
    }

    /** Hides (true) or shows the bar. */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }
}
