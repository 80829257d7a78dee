/*
 * Shows a news article in a web view built from the "newspage.html" template and adds a read-aloud
 * feature. That feature is reached only by reflective calls into a speech-service class named by a
 * string. initReadNewsService reads the configured style and binds the service. setFooterLayout
 * then uses that style to add either one listen icon, or a read icon plus a download icon, to the
 * action bar. Taps flow through onMenuClick to setReadContent, and service events later swap the
 * shared icon. The other overrides add third-party statistics and a credit action around
 * base-class hooks.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.ui.views.HGActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.FavorAndFontPopWindow;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle5;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

@SuppressLint({ "NewApi","SetJavaScriptEnabled","InflateParams","HandlerLeak" })
public class NewsDetailStyle5Activity extends NewsDetailBaseActivity implements ObservableWebView.OnScrollChangedListener{
	// img holds whichever read or listen icon setFooterLayout created. onEventMainThread and
	// setReadContent change its image, so setFooterLayout must run before either of them.
	public ImageView img,img_download;
	// Ids passed to actionBar.addMenu and matched again in onMenuClick.
	private final int MENU_READ=6,MENU_DOWNLOAD=7,MENU_LISTEN=8;
	// Every service call goes through reflection by this name. The class and method names in the
	// invoke calls must match exactly, since nothing is checked at compile time.
	private String mReflectServices_Path="com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
	
	// Holds the result of mCidEqualId from footer setup, either a Boolean or null.
	public Object mIsReading;
	private FavorAndFontPopWindow favorAndFontPopWindow;
	
	@Override
	protected void storeOfFooter() {
		// A new popup is built on each call, bound to this content id and showing the current
		// favourite and night-mode state.
		favorAndFontPopWindow = new FavorAndFontPopWindow(sign, mContext);
		favorAndFontPopWindow.setId(contentId);
		favorAndFontPopWindow.show(isFavor, true,isNight);
	}
	private int readNewsStyle;
	
	@Override
	protected void initReadNewsService() {
		// A missing setting gives "2". Only 1 selects the header listen icon under MENU_LISTEN; any
		// other value selects the reading icon under MENU_READ plus a download icon.
		readNewsStyle=ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "2"));
		// Passes the context, the parsed style and sign to the service's "BindSercice" method.
		ReflectUtil.invoke(mReflectServices_Path,"BindSercice" , new Class[]{Context.class,int.class,String.class},mContext ,readNewsStyle,sign);
	}

	@Override
	protected int getResId() {
		return R.layout.news_detail_layout_style5;
	}

	@Override
	protected String getTemplate() {
		return "newspage.html";
	}
	
	@Override
	protected void initModuleData() {
		super.initModuleData();
	}

	@Override
	protected void setFooterLayout() {
		// readNewsStyle is 0 until initReadNewsService sets it, and 0 takes the read-and-download
		// branch.
		if(readNewsStyle==1){
			setHeaderLayout();
		}else{
		    // The bottom view's comment count starts at "0" and is made visible.
		    TextView comment_num = detailBottomView.findViewById(R.id.comment_num);
		    comment_num.setText("0");
			Util.setVisibility(comment_num, View.VISIBLE);
			img = new ImageView(mContext);
			img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
			// A true result is what setReadContent treats as this article already being read, and
			// it selects reading_read. False or null selects reading_no.
			mIsReading=ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId);
			if(mIsReading!=null && (Boolean)mIsReading){
				ThemeUtil.setImageResource(mContext, img, R.drawable.reading_read);
			}else{
				ThemeUtil.setImageResource(mContext, img, R.drawable.reading_no);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,Util.toDip(40));
			img.setLayoutParams(lp);
			actionBar.addMenu(MENU_READ, img, false);
			//下载
			img_download = new ImageView(mContext);
			img_download.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
			ThemeUtil.setImageResource(mContext, img_download, R.drawable.news_style5_download);
			LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(Util.toDip(40),Util.toDip(40));
			img_download.setLayoutParams(layoutParams);
			actionBar.addMenu(MENU_DOWNLOAD, img_download, false);
		}
	}
	private void setHeaderLayout(){
		img = new ImageView(mContext);
		img.setPadding(0, Util.toDip(10), Util.toDip(0), Util.toDip(10));
		// The null check must come first, because unboxing a null result into boolean would throw
		// a NullPointerException.
		if(ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)!=null 
				&&(Boolean)ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)){
			ThemeUtil.setImageResource(mContext, img, R.drawable.news_detail_listening);
		}else{
			ThemeUtil.setImageResource(mContext, img, R.drawable.news_detail_listen);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,Util.toDip(44));
		img.setLayoutParams(lp);
		actionBar.addMenu(MENU_LISTEN, img, false);
	}
	
	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// When the service reports it has finished, the icon returns to the idle image for the
		// current style.
		if (EventUtil.isEvent(event, "ReadNewsService", "finsh_state")) {
			ThemeUtil.setImageResource(mContext, img,readNewsStyle==1?R.drawable.news_detail_listen:R.drawable.reading_no);
		}else if (EventUtil.isEvent(event, "ReadNewsService", "refrash_icon")){
			if(ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)!=null && (Boolean)ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)){
				ThemeUtil.setImageResource(mContext, img, readNewsStyle==1? R.drawable.news_detail_listening : R.drawable.reading_read);
			}else{
				ThemeUtil.setImageResource(mContext, img,readNewsStyle==1?R.drawable.news_detail_listen:R.drawable.reading_no);
			}
		}
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case HGActionBar.BACK:
			finish();
			break;
		case MENU_READ:
			// Each read-style button passes the "active" icon for its own style. setReadContent
			// shows it once a speech file is found.
			setReadContent(R.drawable.reading_read);
			break;
		case MENU_DOWNLOAD:
			// The download button opens the speech download dialog directly, with no file check.
			ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class},getSupportFragmentManager());
			break;
		case MENU_LISTEN:
			setReadContent(R.drawable.news_detail_listening);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void showDataToView(String result) {
		super.showDataToView(result);
		// The article-view statistic and the "watch_news" credit are sent only after the base
		// class has displayed the result.
		ThirdStatisticsUtil.onArticalClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
		CCMemberCreditUtil.creditOpration("watch_news", null);
	}

	@Override
	protected void videoPlayStatics() {
		super.videoPlayStatics();
		ThirdStatisticsUtil.onVideoClickAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
	}

	/**
	 * 设置朗读的内容
	 */
	private void setReadContent(final int iconRes){
		//判断是否有下载文件，没下载的话需要下载
		if(ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{})!=null && !(Boolean)ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{})){
			ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class},getSupportFragmentManager());
		}else{
				ThemeUtil.setImageResource(mContext, img,  iconRes);
				// If this content is already the one being read, only a toast is shown and reading
				// is not restarted.
				if(ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)!=null && (Boolean)ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class},contentId)){
					CustomToast.showToast(mContext, "当前新闻正在读", 0);
				}else {
					// Reading starts only with a loaded bean and the floating-window permission. Without
					// the permission it is asked for; before the data has loaded the tap reads nothing.
					if(bean!=null && FloatPermissionUtil.checkPermission(mContext)){
						// Starts reading with the content id, the bean's column id and
						// moduleSignForApi.
						ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class,String.class,String.class},contentId,bean.getColumn_id(),moduleSignForApi);
					}else if(!FloatPermissionUtil.checkPermission(mContext)){
						FloatPermissionUtil.applyPermission(mContext);
					}
				}
		}
	}
	
	@Override
	protected void initView() {
		// Base views are bound first, then this layout's own views, and setView runs last.
		initBaseViews();
		news_wabao_img = findViewById(R.id.news_wabao_img);
		mEmptySpace = findViewById(R.id.empty_space);
		audio_container = findViewById(R.id.audio_container);
		mWebView = findViewById(R.id.webView);
		// The cast fixes the bottom view type that setFooterLayout later searches for comment_num.
		detailBottomView = (NewsDetailBottomStyle5) findViewById(R.id.detail_bottom_layout5);
		setView();
	}

	@Override
	protected void handlerFavoriteAction(boolean isCollect,boolean needAnim) {
		super.handlerFavoriteAction(isCollect,needAnim);
		// The collect statistic is sent only when adding a favourite, not when removing one.
		if(isCollect){
			ThirdStatisticsUtil.onArticalCollectAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
		}
	}
	@Override
	protected void finishStatics() {
			// Unlike the other statistics overrides in this class, this one does not call super.
			ThirdStatisticsUtil.onArticalFinishAction(mContext, mNewsDetailUtil.getThirdStaticBean(bean));
	}
}
