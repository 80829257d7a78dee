/*
 * Shows a red-packet draw as a full-screen overlay whose background image starts the draw when
 * tapped. inflate binds the layout's views and hides the result widgets, showContent loads the
 * image and wires the tap to the inherited itemClick, and the callback from createResultCallback
 * fills in the outcome. The callback parses the JSON response into RedPacketInfo and switches the
 * header image, text and visibility between a prize and a no-prize state. Both showContent and the
 * callback use views bound in inflate, so inflate must run first.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.comp.clickactions.RedPacketClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.comp.model.RedPacketInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

/**
 * 功能描述：红包抽奖
 */

public class RedPacketStyleView extends HGActivityPutView<String> {

    /**
     * Log tag passed to LogUtil when a draw response cannot be used.
     */
    private static final String TAG = "RedPacketStyleView";

    private RelativeLayout rlHeader;
    private ImageView ivHeader;
    private ImageView ivContent;
    private TextView tvHeaderSubscibe;
    private TextView tvBrief;
    private LinearLayout llMoney;
    private TextView tvMoney;
    private TextView tvUnit;
    private TextView tvNoMoney;
    private TextView tvTip;

    private ImageView ivClose;

    public RedPacketStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The chained this(context) has already built a click action from the inherited sign field
     * before it is assigned here, so the action is built again with the given sign.
     */
    public RedPacketStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new RedPacketClickAction<String>(context, sign);
    }

    public RedPacketStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The click action is built from whatever the inherited sign field holds at this point;
        // the sign-taking constructor replaces it afterwards.
        itemClickAction = new RedPacketClickAction<String>(context, sign);
    }

    @Override
    public void inflate() {
        // With no context nothing is inflated and every view field stays null.
        if (mContext != null) {
            // Passing this as the root attaches the inflated layout directly to this view.
            View viewContainer = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_red_packet_layout, this);
            rlHeader = viewContainer.findViewById(R.id.rl_header);
            ivHeader = viewContainer.findViewById(R.id.iv_content_header);
            ivContent = viewContainer.findViewById(R.id.iv_content_bg);
            tvHeaderSubscibe = viewContainer.findViewById(R.id.tv_header_subscibe);
            tvBrief = viewContainer.findViewById(R.id.tv_brief);
            llMoney = viewContainer.findViewById(R.id.ll_money);
            tvMoney = viewContainer.findViewById(R.id.tv_money);
            tvUnit = viewContainer.findViewById(R.id.tv_unit);
            tvNoMoney = viewContainer.findViewById(R.id.tv_no_money);
            tvTip = viewContainer.findViewById(R.id.tv_tip);
            ivClose = viewContainer.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    closeClick();
                }
            });
            // Result widgets stay hidden until a draw response arrives; tvHeaderSubscibe is left
            // as the layout defines it.
            initVisibility();
        }
    }

    @Override
    public void showContent(final ActivityPutInfo putInfo) {
        if (mContext != null) {
            // Without image info the loader gets an empty URL and zero width and height.
            String imgUrl = "";
            int imgWidth = 0;
            int imgHeight = 0;
            ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
            if (imgInfo != null) {
                imgUrl = imgInfo.toString();
                // The image is 80 dp narrower than the screen, e.g. a 1080 px screen where 80 dp
                // converts to 240 px gives 840 px, with a fixed 320 dp height.
                imgWidth = ScreenUtil.getScreenWidth(mContext) - Util.dip2px(80);
                imgHeight = Util.dip2px(320);
            }
            ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent, imgWidth, imgHeight);
            // A tap hands the whole put info to the inherited itemClick, which presumably leads to
            // the callback below.
            ivContent.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    itemClick(putInfo);
                }
            });
        }
    }

    @Override
    public void setLocation() {

    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        // The overlay fills its parent in both directions.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ClickResultCallback<String> createResultCallback() {
        return new ClickResultCallback<String>() {
            @Override
            public void success(String response) {
                // An invalid response is only logged; the view keeps its current state and the
                // image stays tappable.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    LogUtil.i(TAG, "getLottery response is invalid");
                } else {
                    RedPacketInfo redPacketInfo = JSON.parseObject(response, RedPacketInfo.class);
                    if (redPacketInfo == null) {
                        LogUtil.i(TAG, "redPacketInfo is null");
                    } else {
                        RedPacketInfo.Prize prize = redPacketInfo.getPrize();
                        // No prize: the second header image is used and the response message goes
                        // into the no-money text.
                        if (prize == null) {
                            ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_2);
                            ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);

                            tvNoMoney.setText(redPacketInfo.getMsg());

                            showHasnotPrize();
                        } else {
                            ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_1);
                            ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);
                            // The brief falls back from the prize's own brief to the response
                            // message, then to a fixed congratulation.
                            if (!TextUtils.isEmpty(prize.getBrief())) {
                                tvBrief.setText(prize.getBrief());
                            } else if (!TextUtils.isEmpty(redPacketInfo.getMsg())) {
                                tvBrief.setText(redPacketInfo.getMsg());
                            } else {
                                tvBrief.setText("哇哦，抢到红包了");
                            }
                            // The prize's win value is shown as the amount and its title as the
                            // unit beside it.
                            tvMoney.setText(prize.getWinValue());
                            tvUnit.setText(prize.getTitle());
                            showHasPrize();
                        }
                        // Runs for both outcomes once a response parses, so the background stops
                        // reacting to taps after a result is shown.
                        ivContent.setClickable(false);
                    }
                }
            }

            @Override
            public void failed(String error) {
                // A failed request only shows a retry toast, leaving the image tappable for
                // another attempt.
                CustomToast.showToast(mContext, "请求异常，请重试");
            }
        };
    }

    /**
     * Only called from inflate, before any outcome; ivContent and ivClose are not touched, so the
     * background and close button remain visible.
     */
    private void initVisibility() {
        rlHeader.setVisibility(View.GONE);
        ivHeader.setVisibility(View.GONE);
        tvBrief.setVisibility(View.GONE);
        llMoney.setVisibility(View.GONE);
        tvMoney.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
        tvNoMoney.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
    }

    private void showHasPrize() {
        rlHeader.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.VISIBLE);
        // The prize state hides the header subtitle and the no-money text while showing brief,
        // amount, unit and tip.
        tvHeaderSubscibe.setVisibility(View.GONE);
        tvBrief.setVisibility(View.VISIBLE);
        llMoney.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.VISIBLE);
        tvUnit.setVisibility(View.VISIBLE);
        tvNoMoney.setVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);
    }

    private void showHasnotPrize() {
        rlHeader.setVisibility(View.VISIBLE);
        ivHeader.setVisibility(View.VISIBLE);
        tvHeaderSubscibe.setVisibility(View.VISIBLE);
        tvBrief.setVisibility(View.GONE);
        // The no-prize state keeps the money container visible but hides amount and unit, showing
        // the no-money text and subtitle instead.
        llMoney.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
        tvNoMoney.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
    }

}
