/*
 * Shows a full-screen red-packet screen that requests a lottery result and then displays either
 * the prize or a no-prize message. onCreate finds the views, wires the close button, reads the
 * link from the launching intent and then starts the request. The request needs the link and its
 * callback fills the views, which fixes that order. The network callback picks one of two
 * visibility layouts, and closing the screen finishes it without a transition animation.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.model.RedPacketInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

public class RedPacketDialogActivity extends FragmentActivity {
    private static final String TAG = "RedPacketDialogActivity";

    private Context mContext;

    private ImageView ivClose;
    private ImageView ivHeader;
    private ImageView ivContent;
    private TextView tvHeaderSubscibe;
    private TextView tvBrief;
    private LinearLayout llMoney;
    private TextView tvMoney;
    private TextView tvUnit;
    private TextView tvNoMoney;
    private TextView tvTip;
    private RelativeLayout rlHeader;

    /**
     * Comes from the key_alert_link intent extra and stays null without it, in which case no
     * request is made.
     */
    private String link;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_activity_put_red_packet_layout);

        mContext = this;

        initView();
        setListener();
        getData();
        callRedPacketResult();
    }

    private void initView() {
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rlHeader = findViewById(R.id.rl_header);
        ivHeader = findViewById(R.id.iv_content_header);
        ivContent = findViewById(R.id.iv_content_bg);

        tvHeaderSubscibe = findViewById(R.id.tv_header_subscibe);
        tvBrief = findViewById(R.id.tv_brief);

        llMoney = findViewById(R.id.ll_money);

        tvMoney = findViewById(R.id.tv_money);
        tvUnit = findViewById(R.id.tv_unit);
        tvNoMoney = findViewById(R.id.tv_no_money);
        tvTip = findViewById(R.id.tv_tip);

        ivClose = findViewById(R.id.iv_close);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            link = intent.getStringExtra("key_alert_link");
        }
    }

    private void setListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }

    private void callRedPacketResult() {
        // For an empty or null link only a warning is logged, and the views keep their initial
        // state.
        if (TextUtils.isEmpty(link)) {
            LogUtil.w(TAG, "link is null");
            return;
        }

        String activityId = "";

        // Only links containing red-packet yield an id, and the id is everything after the first
        // activity_id=. For example, ...red-packet?activity_id=42&x=1 gives 42&x=1, which is
        // appended unchanged; any other link sends an empty activity_id.
        if (link.contains("red-packet")) {
            String[] arr = link.split("activity_id=");
            if (arr != null && arr.length >= 2) {
                activityId = arr[1];
            }
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "api/activity_put/getLottery");
        url += "&activity_id=" + activityId;

        DataRequestUtil.getInstance(ContextUtils.getApplicationContext())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A response that fails ValidateHelper's check is only logged, and no view
                        // changes.
                        if (!ValidateHelper.isValidData(mContext, response, false)) {
                            LogUtil.i(TAG, "getLottery response is invalid");
                            return;
                        }

                        // fastjson maps the response onto RedPacketInfo, and a null result is
                        // logged and ignored.
                        RedPacketInfo redPacketInfo = JSON.parseObject(response, RedPacketInfo.class);
                        if (redPacketInfo == null) {
                            LogUtil.i(TAG, "redPacketInfo is null");
                            return;
                        }

                        RedPacketInfo.Prize prize = redPacketInfo.getPrize();
                        // A missing prize means no win, so the second header is shown with the
                        // response msg as the no-money text.
                        if (prize == null) {
                            // 未中奖
                            ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_2);
                            ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);

                            tvNoMoney.setText(redPacketInfo.getMsg());
                            showHasnotPrize();
                        } else {
                            // 中奖
                            ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_1);
                            ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);

                            // The brief text falls back from the prize brief to the response msg,
                            // and then to a fixed default.
                            if (!TextUtils.isEmpty(prize.getBrief()))
                                tvBrief.setText(prize.getBrief());
                            else if (!TextUtils.isEmpty(redPacketInfo.getMsg()))
                                tvBrief.setText(redPacketInfo.getMsg());
                            else
                                tvBrief.setText("哇哦，抢到红包了");

                            // The prize amount goes in tvMoney, and the prize title serves as its
                            // unit text.
                            tvMoney.setText(prize.getWinValue());
                            tvUnit.setText(prize.getTitle());

                            showHasPrize();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A failed request only shows a retry toast, and the screen stays open.
                        CustomToast.showToast(mContext, "请求异常，请重试");
                    }
                });
    }

    /**
     * Both layouts keep llMoney visible and switch only its children. The prize layout shows the
     * brief, amount, unit and tip, and hides the subscribe header and no-money text.
     */
    private void showHasPrize() {
        rlHeader.setVisibility(View.VISIBLE);

        ivHeader.setVisibility(View.VISIBLE);

        tvHeaderSubscibe.setVisibility(View.GONE);
        tvBrief.setVisibility(View.VISIBLE);

        llMoney.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.VISIBLE);
        tvUnit.setVisibility(View.VISIBLE);
        tvNoMoney.setVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);

        ivContent.setClickable(false);
    }

    /**
     * The reverse of showHasPrize: it shows the subscribe header and no-money text, and hides the
     * brief, amount, unit and tip.
     */
    private void showHasnotPrize() {
        rlHeader.setVisibility(View.VISIBLE);

        ivHeader.setVisibility(View.VISIBLE);

        tvHeaderSubscibe.setVisibility(View.VISIBLE);
        tvBrief.setVisibility(View.GONE);

        llMoney.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
        tvNoMoney.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);

        ivContent.setClickable(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations suppresses the closing transition, and the call has to
        // follow super.finish().
        overridePendingTransition(0, 0);
    }
}
