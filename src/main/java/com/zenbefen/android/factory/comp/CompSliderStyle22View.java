/*
 * Builds a picture slider with a title strip and a row of indicator dots, all configured from
 * module_data. initModuleData reads colours, sizes and margins and picks the pair of indicator
 * images. initBaseView inflates the layout and wires up the views, and initPageIndicator creates
 * the dots. changPinctureText then sets the title text and restyles the dots for the current page.
 * The other methods read the fields that initModuleData fills, and page_indicatorId is null until
 * it runs, so it must run first.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slide22.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle22View extends CompSliderBaseView{


    private TextSwitcher titleView;
    private RelativeLayout slider_title_rl;
    private RelativeLayout slider_layout;
    /**
     * One ImageView per dot, in the order the dots are added to indicator_layout;
     * changPinctureText indexes it by the real page position.
     */
    private  ArrayList<ImageView> mPointViews =new ArrayList<>();
    private LinearLayout indicator_layout;
    private boolean isTitleCenter;
    private String offColor;
    private String onColor;
    /**
     * Sizes in pixels after Util.toDip. indicator_select_Diameter is added to indicatorDiameter
     * for the selected dot, and indicatorSpace holds half of the configured gap.
     */
    private int indicatorDiameter,indicator_select_Diameter,indicatorSpace,title_bottom;
    private String title_bg_color;
    /**
     * Two entries, unselected at index 0 and selected at index 1. Each is either an Integer
     * drawable resource id or a Drawable object, and every reader checks which with instanceof.
     */
    private Object[] page_indicatorId;
    private int  slider_horizontal_margin,slider_vertical_margin;

    public CompSliderStyle22View(Context context) {
        super(context);
    }

    public static CompSliderStyle22View getInstance(Context context){
        return new CompSliderStyle22View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        // The default of "1" centres the title unless the module sets it otherwise.
        isTitleCenter=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/is_title_center", "1"));
        offColor=ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/offColor","#ffffff");
        onColor=ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/onColor","#ef4850");
        indicatorDiameter=Util.toDip(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/indicatorDiameter",5));
        // The default of 0 makes the selected dot the same size as the others.
        indicator_select_Diameter=Util.toDip(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/indicator_select_Diameter",0));
        // This is halved because it becomes both the left and the right margin of each dot, so two
        // neighbouring dots end up the full configured space apart. For example, 8 at density 3
        // gives 24 px, which is 12 px per side.
        indicatorSpace=Util.toDip(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/indicatorSpace",8))/2;
        title_bottom=Util.toDip(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/title_bottom",10));
        title_bg_color=ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/title_bg_color","");
        slider_horizontal_margin=Util.toDip(ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/slider_horizontal_margin",0));
        slider_vertical_margin=Util.toDip(ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/slider_vertical_margin",0));
        // Style 0 and any unknown style use dot drawables built from the two colours, style 1 uses
        // packaged drawable resources, and style 2 builds shapes sized by indicatorDiameter.
        // Color.parseColor throws IllegalArgumentException if offColor or onColor is not a valid
        // colour string.
        switch (indicatorStyle) {
            case 0:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                        SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
            case 1:
                page_indicatorId = new Object[]{
                        R.drawable.indicator_common, R.drawable.indicator_selected};
                break;
            case 2:
                page_indicatorId = new Object[]{
                        ShapeUtil.getDrawable(indicatorDiameter,
                                ColorUtil.getColor(offColor)), ShapeUtil
                        .getDrawable(indicatorDiameter,
                                ColorUtil.getColor(onColor))};
                break;
            default:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                        SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
        }



    }

    @Override
     public void initBaseView() {
        // The layout is inflated before the base call, so slideView is already set when
        // super.initBaseView runs; the lookups below also need this layout.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slide_image_view_22, null);
        super.initBaseView();
        slider_layout= slideView.findViewById(R.id.slider_layout);
        slider_title_rl=slideView.findViewById(R.id.slider_title_rl);
        titleView=slideView.findViewById(R.id.slider_title);
        indicator_layout= slideView.findViewById(R.id.indicator_layout);
        // The configured margins are applied on both opposite sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin, slider_vertical_margin);
        slider_layout.setLayoutParams(params);
        addView(slideView);

        // Touch down calls setPageStop and touch up calls setPageStart, both from the base class.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {

            @Override
            public void onTouchDown() {
                setPageStop();

            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());

            }
        });
        // The title is centred both ways in its parent when isTitleCenter is set, and otherwise
        // only vertically. The cast requires the title to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (isTitleCenter){
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.slider_title_rl);
        }else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.slider_title_rl);
        }
        titleView.setLayoutParams(layoutParams);
        // Runs after titleView has been looked up, because initTextSwitcher does nothing while
        // titleView is null.
        initTextSwitcher();
    }
    /**
     *  初始化title
     */
    public void initTextSwitcher() {
        if(titleView != null){
            // The same params object is handed to every view the factory makes.
            FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // TextSwitcher asks the factory for the two child views that take turns showing the
            // title. Each is single-line with an end ellipsis and uses the base title colour, size
            // and bold flag.
            titleView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    // Measuring with UNSPECIFIED sizes the view to its own content before it is
                    // attached.
                    final int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    tv.measure(spec, spec);
                    if (isFontBold) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }
            });

            // The fade animations crossfade the old and new title each time setText switches
            // views.
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        // With neither slider data nor titles, the title keeps whatever visibility the base call
        // left.
        if ((sliderDatas != null && sliderDatas.size()>0)||(titles != null && titles.size() > 0) ) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        }

    }

    @Override
     public void initPageIndicator() {
        if (null != indicator_layout) {
            // Clearing both the layout and the list lets this method run again without duplicating
            // dots.
            indicator_layout.removeAllViews();
            mPointViews.clear();
            ImageView pointView;
            LinearLayout.LayoutParams pointpar;// 小点点参数
            Object page_indicator;//小点点背景图片
            //小点点初始化
            if (views != null) {
                // Two entries of views get no dot. For example, 5 views run counts 0 to 2 and
                // create 3 dots, and fewer than 3 views create none.
                for (int count = 0; count < views.size() - 2; count++) {

                    pointView = new ImageView(getContext());
                    // Style 1 dots are fixed 7x3 dip bars, and the other styles use square dots of
                    // indicatorDiameter.
                    if(indicatorStyle==1){//style 1
                        pointpar = new LinearLayout.LayoutParams(Util.toDip(7),Util.toDip(3));
                    }else{
                        pointpar = new LinearLayout.LayoutParams(indicatorDiameter
                                , indicatorDiameter);
                    }
                    pointpar.leftMargin=indicatorSpace;
                    pointpar.rightMargin=indicatorSpace;

                    // The first dot starts out selected. For style 2 only its width grows, by
                    // indicator_select_Diameter; for other styles both sides become diameter plus
                    // select. For example, diameter 5 and select 3 give 8x5 for style 2 and 8x8
                    // otherwise, including style 1.
                    if (mPointViews.isEmpty()) {// 默认设定开始位置
                        page_indicator = page_indicatorId[1];

                        if(indicatorStyle==2){
                            pointpar.height=indicatorDiameter;
                            pointpar.width=indicatorDiameter+indicator_select_Diameter;

                        }else{

                            pointpar.height=indicatorDiameter+indicator_select_Diameter;
                            pointpar.width=indicatorDiameter+indicator_select_Diameter;
                        }

                    } else {
                        page_indicator = page_indicatorId[0];
                    }

                    // Resource ids are set as the image and Drawable objects as the background. In
                    // styles 0 and 2 and the default case, every dot shares the same two Drawable
                    // instances.
                    if (page_indicator instanceof Integer) {
                        pointView.setImageResource((int) page_indicator);
                    } else if (page_indicator instanceof Drawable) {
                        pointView.setBackgroundDrawable((Drawable) page_indicator);
                    }
                    mPointViews.add(pointView);

                    indicator_layout.addView(pointView, pointpar);
                }
            }
        }
    }


    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // pos indexes both the title copy and mPointViews, so it must be below both sizes.
        int pos=getRealPosition();
        // 显示title，都没有的情况下不显示
        if (sliderDatas != null && sliderDatas.size()>0&&showTitle) {
            if (titleView != null) {
                SliderDataBean sliderDataBean=null;
                // This branch looks up the title by the pager's current item rather than pos. If
                // that index is past the end of sliderDatas, the title stays unchanged; an empty
                // title is shown as "".
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                     sliderDataBean=sliderDatas.get(viewPager.getCurrentItem());
                }
                if (null!=sliderDataBean) {
                    titleView.setText(TextUtils.isEmpty(sliderDataBean.getTitle()) ? "" : sliderDataBean.getTitle());

                }
            }
        }else if(titles != null && titleView != null&&showTitle){
            // Works on a copy so titles itself is not changed. With more than one page the first
            // entry is dropped before indexing by pos, so titles [c, a, b, c] with pos 0 gives a.
            List<String> titleCopy=new ArrayList<>();
            titleCopy.addAll(titles);
            if (mCount > 1) {
                titleCopy.remove(0);
            }
            String title = titleCopy.get(pos);
            titleView.setText(title);



        }
        //点前进行改变
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
        } else {
            for (int i = 0; i < mPointViews.size(); i++) {

                // The dot at pos gets the selected image on every pass of the loop, while each
                // other dot gets the unselected image and its base size below.
                if(page_indicatorId[1] instanceof Integer){
                    mPointViews.get(pos).setImageResource((int) (page_indicatorId[1]));
                }else if(page_indicatorId[1] instanceof Drawable){
                    mPointViews.get(pos).setBackgroundDrawable((Drawable) (page_indicatorId[1]));
                }

                if(pos!=i){
                    if(page_indicatorId[0] instanceof Integer){
                        mPointViews.get(i).setImageResource((int) (page_indicatorId[0]));
                    }else if(page_indicatorId[0] instanceof Drawable){
                        mPointViews.get(i).setBackgroundDrawable((Drawable) (page_indicatorId[0]));
                    }
                    // Unselected dots shrink back to their starting size: 7x3 dip for style 1,
                    // indicatorDiameter for the others.
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                    params.width =indicatorStyle==1?Util.toDip(7):indicatorDiameter;
                    params.height=indicatorStyle==1?Util.toDip(3):indicatorDiameter;
                    mPointViews.get(i).setLayoutParams(params);
                }else{
                    // The selected dot gets the same enlarged size that initPageIndicator gives
                    // the first dot.
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                    if(indicatorStyle==2){
                        params.width =indicatorDiameter+indicator_select_Diameter;
                        params.height=indicatorDiameter;
                    }else{
                        params.width =indicatorDiameter+indicator_select_Diameter;
                        params.height=indicatorDiameter+indicator_select_Diameter;

                    }
                    mPointViews.get(i).setLayoutParams(params);
                }

            }

        }

    }
}
