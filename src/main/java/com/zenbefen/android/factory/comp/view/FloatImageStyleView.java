/*
 * Builds a floating column of small image entries near the right edge of the container. Each
 * showContent call inflates an item with its own image and close icon and appends it to the inner
 * LinearLayout. setLocation then sets the margins from the item count, and getPutLayoutParams
 * hands them to the container. Taps on items with a link go through FloatImageClickAction, and
 * each close icon removes only its own item.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.clickactions.FloatImageClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ScreenUtils;

public class FloatImageStyleView extends HGActivityPutView<Void> {

    private int mTopMargin;
    private int mLeftMargin;

    private LinearLayout llFloatImage;

    public FloatImageStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FloatImageStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the action built by the chained constructor, where sign was still null, with one
     * that carries the given sign.
     */
    public FloatImageStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new FloatImageClickAction(context, sign);
    }

    public FloatImageStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemClickAction = new FloatImageClickAction(context, sign);
    }

    @Override
    public void inflate() {
        if (mContext == null) {
            return;
        }
        View viewContainer = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_float_layout_1, this);
        llFloatImage = viewContainer.findViewById(R.id.ll_float_image);
    }

    @Override
    public void showContent(final ActivityPutInfo putInfo) {
        addImage(putInfo);
    }

    /**
     * The left margin is the screen width minus 90dp. If dip2px multiplies by 3, a 1080-pixel-wide
     * screen gives 1080 - 270 = 810.
     */
    @Override
    public void setLocation() {
        // 首先是左边距
        mLeftMargin = ScreenUtils.getScreenWidth() - Util.dip2px(90);

        // 顶部边距
        int size = 0;
        if (llFloatImage != null) {
            size = llFloatImage.getChildCount();
        }
        // With no items, the top margin keeps its previous value, which starts at 0. Otherwise it
        // leaves room for each 74dp item, 20dp between items and 115dp below the column. If dip2px
        // multiplies by 3, a 1920-pixel-high screen with 2 items gives 1920 - 444 - 345 - 60 =
        // 1071.
        if (size != 0) {
            mTopMargin = ScreenUtils.getScreenHeight()
                    - Util.dip2px(74) * size
                    - Util.dip2px(115)
                    - Util.dip2px(20) * (size - 1);
        }
    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both margins stay 0 until setLocation has run, which would put the column at the
        // container's top-left corner.
        layoutParams.leftMargin = mLeftMargin;
        layoutParams.topMargin = mTopMargin;
        return layoutParams;
    }

    @Override
    public ClickResultCallback<Void> createResultCallback() {
        // 暂无
        return null;
    }

    private void addImage(final ActivityPutInfo putInfo) {
        if (mContext == null || putInfo == null || llFloatImage == null) {
            return;
        }
        String imgUrl = "";
        ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
        if (imgInfo != null) {
            imgUrl = imgInfo.toString();
        }
        // The item is inflated with a null root, so it gets the LinearLayout's default layout
        // params when it is added at the end.
        final View floatView = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_float_item_layout, null);
        ImageView ivFloat = floatView.findViewById(R.id.iv_float);
        ImageLoaderUtil.loadingImg(mContext, imgUrl, ivFloat);
        ivFloat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // An item whose link is empty is still shown but ignores taps.
                if (!TextUtils.isEmpty(putInfo.getLink())) {
                    itemClick(putInfo);
                }
            }
        });
        ImageView ivFloatClose = floatView.findViewById(R.id.iv_float_close);
        ivFloatClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Removing an item does not recompute the margins, so the column keeps the
                // position computed for the original item count.
                llFloatImage.removeView(floatView);
            }
        });
        llFloatImage.addView(floatView);
    }
}
