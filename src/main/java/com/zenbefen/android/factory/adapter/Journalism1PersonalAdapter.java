/*
 * Fills journalism1_personal_item rows with Journalism1Bean entries. Each row gets an avatar, a
 * plain author name, the title, a short date and a praise counter, followed by either a live
 * status with cover image or a text brief. The constructor computes the sizes once from
 * Variable.WIDTH and a density-converted margin, and every bind reuses them. Each bind also
 * registers share, praise and item-tap listeners tied to that row's bean: share posts an event
 * under sign, praise calls Journalism1Util.handlePraise with api_data, and an item tap navigates
 * through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Journalism1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class Journalism1PersonalAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Holds the same context that is passed to the base class. Unqualified uses of mContext in
     * this class, for inflation, image loading, praise and navigation, resolve to this field.
     */
    private Context mContext;
    private String sign;
    private int imgwidth = 0;
    private int width = 0;
    private int height = 0;
    private Map<String,String> api_data;

    public Journalism1PersonalAdapter(Context mContext, String sign, Map<String, String> api_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.api_data = api_data;
        // With Variable.WIDTH = 1000 and Util.dip2px(22) = 66, the avatar side is 110, the cover
        // is 934 wide and (int)(934 * 0.17) = 158 high. The cover spans the full width minus a
        // fixed 22dp, not a fraction of it.
        imgwidth = (int) (Variable.WIDTH * 0.11);
        width = Variable.WIDTH - Util.dip2px(22);
        height = (int) (width * 0.17);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        // Inflated without attaching to parent; the list adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.journalism1_personal_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isScrolling) {
        super.onBindViewHolder(viewHolder, position, isScrolling);
        // Every element of items must be a Journalism1Bean, or this cast throws. The bean is final
        // so the listeners below can capture it.
        final Journalism1Bean itemBean = (Journalism1Bean) items.get(position);
        final CircleImageView journalism1_personal_user_img = (CircleImageView) viewHolder.retrieveView(R.id.journalism1_personal_user_img);
        final TextView journalism1_personal_user_name = (TextView) viewHolder.retrieveView(R.id.journalism1_personal_user_name);
        final TextView journalism1_personal_item_status = (TextView) viewHolder.retrieveView(R.id.journalism1_personal_item_status);
        final ImageView journalism1_personal_zan_sign = (ImageView) viewHolder.retrieveView(R.id.journalism1_personal_zan_sign);
        final TextView journalism1_personal_zan_num = (TextView) viewHolder.retrieveView(R.id.journalism1_personal_zan_num);

        // The cast requires ConstraintLayout params on the avatar. Equal width and height keep it
        // square.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) journalism1_personal_user_img.getLayoutParams();
        layoutParams.width = imgwidth;
        layoutParams.height = imgwidth;
        journalism1_personal_user_img.setLayoutParams(layoutParams);
        // A load call is made in both cases, with the default icon resource, so a recycled row
        // never skips the request for its new item.
        if(!Util.isEmpty(itemBean.getHarvest_indexpic())){
            ImageLoaderUtil.loadingImg(mContext,itemBean.getHarvest_indexpic(),journalism1_personal_user_img, R.drawable.user_default_icon,imgwidth,imgwidth);
        }else{
            ImageLoaderUtil.loadingImg(mContext,"",journalism1_personal_user_img, R.drawable.user_default_icon,imgwidth,imgwidth);
        }
        // The name is set as plain text, with no sort or type name and no size styling.
        journalism1_personal_user_name.setText(itemBean.getHarvest_name());
        viewHolder.setTextView(R.id.journalism1_personal_title,itemBean.getTitle());
        // start_time holds seconds and is multiplied by 1000 to give milliseconds for
        // timestampToString. For example, 1500000000 becomes 1500000000000 before it is formatted
        // as yy-MM-dd.
        viewHolder.setTextView(R.id.journalism1_personal_item_time,DataConvertUtil.timestampToString(ConvertUtils.toLong(itemBean.getStart_time()) * 1000,"yy-MM-dd"));
        // An empty praise count displays as 0.
        if(Util.isEmpty(itemBean.getPraise_count())){
            journalism1_personal_zan_num.setText("0");
        }else{
            journalism1_personal_zan_num.setText(itemBean.getPraise_count());
        }
        // The icon and colour are set in both branches so a recycled row drops the previous item's
        // praised look. A null flag counts as not praised.
        if( TextUtils.equals(itemBean.getIs_praise(), "1") ){
            ThemeUtil.setImageResource( journalism1_personal_zan_sign, R.drawable.journalism1_personal_zaned_sign);
            journalism1_personal_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_E04339));
        }else{
            ThemeUtil.setImageResource( journalism1_personal_zan_sign, R.drawable.journalism1_personal_zan_sign);
            journalism1_personal_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_737171));
        }
        // Cleared before the branch, so rows that never set it below (non-live items and live
        // items not yet started) show no time left over from a recycled view.
        viewHolder.setTextView(R.id.journalism1_personal_item_times,"");
        // Live items show the status label and hide the brief. Other items hide the label and
        // cover and may show the brief.
        if(TextUtils.equals(itemBean.getIs_live(),"1")){
            Util.setVisibility(journalism1_personal_item_status,View.VISIBLE);
            viewHolder.setVisibility(R.id.journalism1_personal_brief,false);
            final ImageView journalism1_personal_img = (ImageView) viewHolder.retrieveView(R.id.journalism1_personal_img);
            // The cover needs LinearLayout params for this cast and takes the constructor's width
            // and height.
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) journalism1_personal_img.getLayoutParams();
            imgLayoutParams.width = width;
            imgLayoutParams.height = height;
            journalism1_personal_img.setLayoutParams(imgLayoutParams);
            // Without a cover URL the content area is hidden entirely, since the brief is already
            // hidden here.
            if(!Util.isEmpty(itemBean.getIndexpic())){
                viewHolder.setVisibility(R.id.journalism1_personal_content,true);
                viewHolder.setVisibility(R.id.journalism1_personal_img,true);
                ImageLoaderUtil.loadingImg(mContext,itemBean.getIndexpic(),journalism1_personal_img, width,height);
            }else{
                viewHolder.setVisibility(R.id.journalism1_personal_content,false);
                viewHolder.setVisibility(R.id.journalism1_personal_img,false);
            }
            // Seconds since start and since end decide the label. Example: now 1000, start 900 and
            // end 1100 give 100 and -100, so the living status shows. End 950 gives 50 and the
            // record status. Start 1200 gives -200 and the notice status.
            double start_diff = (System.currentTimeMillis()/1000-ConvertUtils.toLong(itemBean.getStart_time()));
            if(start_diff > 0){
                double end_diff = (System.currentTimeMillis()/1000-ConvertUtils.toLong(itemBean.getEnd_time()));
                if(end_diff > 0){
                    journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_record_status));
                    journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_record_bg);
                }else{
                    journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_lving_status));
                    journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_living_bg);
                }
                if(!Util.isEmpty(itemBean.getStart_time())){
                    viewHolder.setTextView(R.id.journalism1_personal_item_times, DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(itemBean.getStart_time()),"yyyy-MM-dd HH:mm"));
                }else{
                    viewHolder.setTextView(R.id.journalism1_personal_item_times,"");
                }
            }else{
                // A live item that has not started gets the notice label, and its time stays blank
                // from the reset above.
                journalism1_personal_item_status.setText(ResourceUtils.getString(R.string.journalism1_notice_status));
                journalism1_personal_item_status.setBackgroundResource(R.drawable.journalism1_notice_bg);
            }
        }else{
            // Non-live rows hide the label and cover; the content area appears only when the brief
            // is non-empty.
            Util.setVisibility(journalism1_personal_item_status,View.GONE);
            viewHolder.setVisibility(R.id.journalism1_personal_img,false);
            if(!Util.isEmpty(itemBean.getBrief())){
                viewHolder.setVisibility(R.id.journalism1_personal_content,true);
                viewHolder.setVisibility(R.id.journalism1_personal_brief,true);
                viewHolder.setTextView(R.id.journalism1_personal_brief,itemBean.getBrief());
            }else{
                viewHolder.setVisibility(R.id.journalism1_personal_content,false);
                viewHolder.setVisibility(R.id.journalism1_personal_brief,false);
            }
        }
        // A share tap only posts an ItemShare event carrying the bean under this adapter's sign;
        // the sharing itself is left to whatever receives that event.
        viewHolder.setOnClickListener(R.id.journalism1_personal_share_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(sign,"ItemShare",itemBean);
            }
        });
        viewHolder.setOnClickListener(R.id.journalism1_personal_zan_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Already praised items ignore the tap. Otherwise the request is sent, and the row
                // changes only when it succeeds.
                if(!TextUtils.equals(itemBean.getIs_praise(), "1")){
                    Journalism1Util.handlePraise(mContext, sign,api_data,itemBean.getModule_id(),itemBean.getColumn_id(),itemBean.getContent_fromid(), new Journalism1HandleListener() {
                        @Override
                        public void success(String praise_num) {
                            // The bean is written too, so the praised state and the returned count
                            // survive a later rebind of this position.
                            itemBean.setIs_praise("1");
                            itemBean.setPraise_count(praise_num);
                            journalism1_personal_zan_num.setText(praise_num);
                            ThemeUtil.setImageResource( journalism1_personal_zan_sign, R.drawable.journalism1_personal_zaned_sign);
                            journalism1_personal_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_E04339));
                        }

                        @Override
                        public void error(String e) {
                        }
                    });
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The target comes from Go2Util.join with the item's module id, an empty second
                // argument, and the id and title map. The outlink and a bundle carrying
                // moduleSignForApi are passed with it.
                Map<String,String> map = new HashMap<>();
                Bundle bundle = new Bundle();
                map.put("id",itemBean.getId());
                map.put("title",itemBean.getTitle());
                bundle.putString("moduleSignForApi", sign);
                Go2Util.goTo(mContext,Go2Util.join(itemBean.getModule_id(), "", map),itemBean.getOutlink(),"",bundle);
            }
        });
    }
}
