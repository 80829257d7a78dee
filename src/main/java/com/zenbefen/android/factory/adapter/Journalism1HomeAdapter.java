/*
 * Binds each Journalism1Bean in the adapter's items list to a journalism1_home_item row. The
 * constructor works out the avatar and cover sizes once from Variable.WIDTH. onBindViewHolder
 * applies those sizes while filling the author line, title and praise counter, followed by either
 * a live status with cover image or a text brief. Every bind registers three click listeners that
 * capture the row's bean: one opens the author's personal page, one sends a praise request and one
 * navigates to the item itself. The sign and api_data values are passed unchanged to those calls.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class Journalism1HomeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    /**
     * Module sign handed to the personal-page launcher, to the praise request, and to the item
     * navigation bundle under moduleSignForApi.
     */
    private String sign;
    private int imgwidth = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Request parameters forwarded as they are to Journalism1Util.handlePraise; this class neither
     * reads nor changes them.
     */
    private Map<String,String> api_data;

    public Journalism1HomeAdapter(Context mContext, String sign, Map<String,String> api_data) {
        super(mContext);
        this.sign = sign;
        this.api_data = api_data;
        // Sizes are fixed at construction. With Variable.WIDTH = 1000, the avatar side is 150, the
        // live cover is 700 wide, and the cover is (int)(700 * 0.17) = 119 high.
        imgwidth = (int) (Variable.WIDTH * 0.15);
        width = (int) (Variable.WIDTH * 0.7);
        height = (int) (width * 0.17);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        // Inflated with attachToRoot false, so the list, not the inflater, attaches the row to
        // parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.journalism1_home_item,parent,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isScrolling) {
        super.onBindViewHolder(viewHolder, position, isScrolling);
        // The cast requires every element of items to be a Journalism1Bean; any other type throws
        // ClassCastException here. The bean is final so the click listeners below can capture it.
        final Journalism1Bean itemBean = (Journalism1Bean) items.get(position);
        final CircleImageView journalism1_item_user_img = (CircleImageView) viewHolder.retrieveView(R.id.journalism1_item_user_img);
        final TextView journalism1_item_user_name = (TextView) viewHolder.retrieveView(R.id.journalism1_item_user_name);
        final TextView journalism1_item_status = (TextView) viewHolder.retrieveView(R.id.journalism1_item_status);
        final ImageView journalism1_item_zan_sign = (ImageView) viewHolder.retrieveView(R.id.journalism1_item_zan_sign);
        final TextView journalism1_item_zan_num = (TextView) viewHolder.retrieveView(R.id.journalism1_item_zan_num);
        // Removes the font's extra top and bottom padding, so the status label's height follows
        // its text.
        journalism1_item_status.setIncludeFontPadding(false);

        // The avatar's params must be ConstraintLayout params for this cast to work; width and
        // height both become imgwidth, which keeps the circle square.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) journalism1_item_user_img.getLayoutParams();
        layoutParams.width = imgwidth;
        layoutParams.height = imgwidth;
        journalism1_item_user_img.setLayoutParams(layoutParams);
        // Both branches issue a load call with the default icon resource, so a recycled row always
        // gets a new request for this item. A missing picture is passed as an empty string.
        if(!Util.isEmpty(itemBean.getHarvest_indexpic())){
            ImageLoaderUtil.loadingImg(mContext,itemBean.getHarvest_indexpic(),journalism1_item_user_img, R.drawable.user_default_icon,imgwidth,imgwidth);
        }else{
            ImageLoaderUtil.loadingImg(mContext,"",journalism1_item_user_img, R.drawable.user_default_icon,imgwidth,imgwidth);
        }
        // An empty author name leaves the name blank.
        if(!Util.isEmpty(itemBean.getHarvest_name())){
            // Example: harvest name "Ann", sort name "News" and type name "Live" give "Ann News
            // Live". Characters 0 to 3 get the bold 16dp style, and characters 3 to 13, including
            // the leading space, get the normal 13dp style.
            String name = itemBean.getHarvest_name() + " " + itemBean.getSort_name() + " " + itemBean.getType_name();
            Spannable sp = new SpannableString(name);
            sp.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,Util.dip2px(16),null,null), 0, itemBean.getHarvest_name().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,Util.dip2px(13),null,null), itemBean.getHarvest_name().length(),name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            journalism1_item_user_name.setText(sp);
        }else{
            journalism1_item_user_name.setText("");
        }
        viewHolder.setTextView(R.id.journalism1_item_title,itemBean.getTitle());
        // An empty praise count is shown as 0 rather than left blank.
        if(Util.isEmpty(itemBean.getPraise_count())){
            journalism1_item_zan_num.setText("0");
        }else{
            journalism1_item_zan_num.setText(itemBean.getPraise_count());
        }
        // Both branches set the icon and colour, because a recycled row may still show the
        // previous item's state. A null is_praise compares unequal to "1" and counts as not
        // praised.
        if( TextUtils.equals(itemBean.getIs_praise(), "1") ){
            ThemeUtil.setImageResource( journalism1_item_zan_sign, R.drawable.journalism1_personal_zaned_sign);
            journalism1_item_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_E04339));
        }else{
            ThemeUtil.setImageResource( journalism1_item_zan_sign, R.drawable.journalism1_personal_zan_sign);
            journalism1_item_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_737171));
        }
        // Live items (is_live "1") show the status label and hide the brief. Every other item
        // hides the label and the cover, and may show the brief instead.
        if(TextUtils.equals(itemBean.getIs_live(),"1")){
            Util.setVisibility(journalism1_item_status,View.VISIBLE);
            viewHolder.setVisibility(R.id.journalism1_item_brief,false);
            final ImageView journalism1_item_img = (ImageView) viewHolder.retrieveView(R.id.journalism1_item_img);
            // The cover's params must be LinearLayout params; it gets the width and height
            // computed in the constructor.
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) journalism1_item_img.getLayoutParams();
            imgLayoutParams.width = width;
            imgLayoutParams.height = height;
            journalism1_item_img.setLayoutParams(imgLayoutParams);
            // Without a cover URL the whole content area is hidden, because the brief is already
            // hidden for live items.
            if(!Util.isEmpty(itemBean.getIndexpic())){
                viewHolder.setVisibility(R.id.journalism1_item_content,true);
                viewHolder.setVisibility(R.id.journalism1_item_img,true);
                ImageLoaderUtil.loadingImg(mContext,itemBean.getIndexpic(),journalism1_item_img, width,height);
            }else{
                viewHolder.setVisibility(R.id.journalism1_item_content,false);
                viewHolder.setVisibility(R.id.journalism1_item_img,false);
            }
            // Times are compared in whole seconds: start_time and end_time are parsed as longs and
            // subtracted from the current epoch second. Example: now 1000, start 900 and end 1100
            // give start_diff 100 and end_diff -100, so the living status is shown. End 950 gives
            // end_diff 50 and the record status. Start 1200 gives start_diff -200 and the notice
            // status.
            double start_diff = (System.currentTimeMillis()/1000-ConvertUtils.toLong(itemBean.getStart_time()));
            if(start_diff > 0){
                double end_diff = (System.currentTimeMillis()/1000-ConvertUtils.toLong(itemBean.getEnd_time()));
                if(end_diff > 0){
                    journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_record_status));
                    journalism1_item_status.setBackgroundResource(R.drawable.journalism1_record_bg);
                }else{
                    journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_lving_status));
                    journalism1_item_status.setBackgroundResource(R.drawable.journalism1_living_bg);
                }
                // Among live items, only those already started show a start time; the not-started
                // branch below clears the field.
                if(!Util.isEmpty(itemBean.getStart_time())){
                    viewHolder.setTextView(R.id.journalism1_item_times, DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(itemBean.getStart_time()),"yyyy-MM-dd HH:mm"));
                }else{
                    viewHolder.setTextView(R.id.journalism1_item_times,"");
                }
            }else{
                journalism1_item_status.setText(ResourceUtils.getString(R.string.journalism1_notice_status));
                journalism1_item_status.setBackgroundResource(R.drawable.journalism1_notice_bg);
                viewHolder.setTextView(R.id.journalism1_item_times,"");
            }
        }else{
            // Non-live rows hide the status label and the cover, then show the content area only
            // when a brief is present.
            Util.setVisibility(journalism1_item_status,View.GONE);
            viewHolder.setVisibility(R.id.journalism1_item_img,false);
            if(!Util.isEmpty(itemBean.getBrief())){
                viewHolder.setVisibility(R.id.journalism1_item_content,true);
                viewHolder.setVisibility(R.id.journalism1_item_brief,true);
                viewHolder.setTextView(R.id.journalism1_item_brief,itemBean.getBrief());
            }else{
                viewHolder.setVisibility(R.id.journalism1_item_content,false);
                viewHolder.setVisibility(R.id.journalism1_item_brief,false);
            }
            // Non-live rows show the start time whenever one is given, whatever its position
            // relative to now.
            if(!Util.isEmpty(itemBean.getStart_time())){
                viewHolder.setTextView(R.id.journalism1_item_times, DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(itemBean.getStart_time()),"yyyy-MM-dd HH:mm"));
            }else{
                viewHolder.setTextView(R.id.journalism1_item_times,"");
            }
        }
        // Listeners are replaced on every bind, so each tap acts on the bean most recently bound
        // to this holder and not on a bean from an earlier position.
        journalism1_item_user_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The personal page gets the author's harvest id under the key id and opens under
                // this adapter's sign.
                bundle.putString("id",itemBean.getHarvest_id());
                Go2Util.startDetailActivity(mContext,sign,"ModJournalismStyle1Personal",null,bundle);
            }
        });
        viewHolder.setOnClickListener(R.id.journalism1_item_zan_view, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap on an already praised item does nothing. Otherwise the request is sent,
                // and the row changes only if it succeeds.
                if(!TextUtils.equals(itemBean.getIs_praise(), "1")){
                    Journalism1Util.handlePraise(mContext, sign,api_data,itemBean.getModule_id(),itemBean.getColumn_id(),itemBean.getContent_fromid(), new Journalism1HandleListener() {
                        @Override
                        public void success(String praise_num) {
                            // The bean is updated along with the views, so a later rebind still
                            // shows the praised icon and the count returned by the request.
                            itemBean.setIs_praise("1");
                            itemBean.setPraise_count(praise_num);
                            journalism1_item_zan_num.setText(praise_num);
                            ThemeUtil.setImageResource( journalism1_item_zan_sign, R.drawable.journalism1_personal_zaned_sign);
                            journalism1_item_zan_num.setTextColor(ResourceUtils.getColor(R.color.color_E04339));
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
                // Go2Util.join builds the target from the item's module id, an empty second
                // argument, and a map holding the id and title. The item's outlink and a bundle
                // with the module sign are passed along with it.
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
