/*
 * Shows an in-screen entry as a full-size overlay with an image and a close icon. The layout is
 * inflated from the base constructor, and showContent loads the entry image and wires the image
 * tap. Taps and closes go through a DialogClickAction. The result callback is null, so no result
 * is delivered back.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.clickactions.DialogClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

public class DialogStyleView extends HGActivityPutView<Void> {

    private ImageView ivContent;
    private ImageView ivClose;

    public DialogStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The chained constructor has already built a DialogClickAction while sign was still null.
     * This one replaces it with an action that carries the given sign.
     */
    public DialogStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new DialogClickAction<>(context, sign);
    }

    public DialogStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemClickAction = new DialogClickAction<>(context, sign);
    }

    @Override
    public void inflate() {
        if (mContext == null) {
            return;
        }

        // Inflating with this as root attaches the layout to the view. The image and close
        // references stay set, because these subclass fields have no initializers to reset them
        // after the base constructor returns.
        View viewContainer = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_dialog_layout, this);
        ivContent = viewContainer.findViewById(R.id.iv_content);
        ivClose = viewContainer.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                closeClick();
            }
        });
    }

    @Override
    public void showContent(final ActivityPutInfo putInfo) {
        if (mContext == null) {
            return;
        }
        String imgUrl = "";
        int imgWidth = 0;
        int imgHeight = 0;
        ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
        if (imgInfo != null) {
            // The image's string form is used as the load address. Width and height go through
            // ConvertUtils.toInt, and if either comes out as 0 the loader is called without a
            // size. For example, width "600" with height "0" skips the sized call.
            imgUrl = imgInfo.toString();
            imgWidth = ConvertUtils.toInt(imgInfo.getImgwidth());
            imgHeight = ConvertUtils.toInt(imgInfo.getImgheight());
        }
        if (imgWidth != 0 && imgHeight != 0) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent, imgWidth, imgHeight);
        } else {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent);
        }

        ivContent.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The overlay is hidden before the action runs but stays attached to the
                // container; only the close icon removes it.
                DialogStyleView.this.setVisibility(View.GONE);
                itemClick(putInfo);
            }
        });
    }

    @Override
    public void setLocation() {
        // 不做调整
    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        // MATCH_PARENT in both directions makes the overlay cover the whole container, so
        // setLocation has nothing to compute.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ClickResultCallback<Void> createResultCallback() {
        return null;
    }
}
