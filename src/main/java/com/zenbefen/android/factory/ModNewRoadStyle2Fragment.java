/*
 * Runs a road-condition screen with two faces on a flip view: a map child fragment in front and a
 * list child fragment behind. getContentView inflates the layout, reads the default_show_is_list
 * option and builds both children in adapterModuleDataOfConfig. initActionBar puts a search box in
 * the title and a toggle item that shows either a list icon or a map label. currentPosition (0 for
 * map, 1 for list) is the state that goChild updates on each flip. Keywords typed into the box go
 * to the list child, which reloads with them.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewroadstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ModNewRoadStyle2EasyFlipView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ModNewRoadStyle2Fragment extends BaseSimpleFragment{

    /**
     * Flipped by goChild. Each flipTheView call swaps the face in front.
     */
    private ModNewRoadStyle2EasyFlipView easyFlipView;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Changed only by goChild. onMenuClick reads it to pick the opposite face.
     */
    private int currentPosition = 0;

    /**
     * Kept so search input can be forwarded. It is null-checked before each use.
     */
    private ModNewRoadStyle2ListFragment modNewRoadStyle2ListFragment;
    private EditText road2_search_edit;
    private ImageView road2_search_action,road2_search_cancel,listIconView;
    private TextView mapTextView;
    private boolean defaultShowIsList;

    /**
     * Menu id of the toggle item, so that onMenuClick can tell its clicks from others.
     */
    private final int MENU_ACTION = 101;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.road_condition2_layout,null);
        easyFlipView = mContentView.findViewById(R.id.road_condition2_flipView);
        initBaseViews(mContentView);
        // The option is read as a string with "0" as its default and turned into a boolean,
        // falling back to false. initActionBar reads the result, so it depends on this line having
        // run.
        defaultShowIsList = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/default_show_is_list","0"),false);

        // Runs after easyFlipView is found, because a list-first start flips the view at once.
        adapterModuleDataOfConfig();
        return mContentView;

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setBackView(R.drawable.newroad2_back);
        View searchView = mLayoutInflater.inflate(R.layout.road_condition2_search_layout, null);

        // The search box is 30 dp tall and fills the title width, less 44 dp on the left and 62 dp
        // on the right.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(30));
        lp.setMargins(Util.dip2px(44), 0, Util.dip2px(62), 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        searchView.setLayoutParams(lp);
        actionBar.setTitleView(searchView);

        road2_search_edit = searchView
                .findViewById(R.id.road2_search_edit);
        road2_search_action = searchView
                .findViewById(R.id.road2_search_action);
        road2_search_cancel = searchView
                .findViewById(R.id.road2_search_cancel);
        // The box is not restored after a configuration change: the list starts again without a
        // keyword, and a restored text would reach the list before its view exists.
        road2_search_edit.setSaveEnabled(false);
        // The listeners are attached to the three views found just above, so the lookups must come
        // first.
        initListener();

        // A 70 x 40 dp container holds both toggle views centred on top of each other. Only one of
        // them is visible at a time.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(Util.dip2px(70),Util.dip2px(40)));

        listIconView = new ImageView(mContext);
        ThemeUtil.setImageResource(listIconView,R.drawable.road2_condition_list_icon);

        listIconView.setPadding(Util.dip2px(12),Util.dip2px(8),Util.dip2px(12),Util.dip2px(8));
        mapTextView = new TextView(mContext);
        mapTextView.setTextColor(Color.WHITE);
        mapTextView.setTextSize(16);
        mapTextView.setText(ResourceUtils.getString(R.string.road2_right_view1_tv));
        mapTextView.setGravity(Gravity.CENTER);

        relativeLayout.addView(listIconView);
        relativeLayout.addView(mapTextView);

        // listIconView shows while the map is in front and mapTextView shows while the
        // list is in front. goChild() keeps the same pairing.
        if(defaultShowIsList){
            Util.setVisibility(listIconView,View.GONE);
            Util.setVisibility(mapTextView,View.VISIBLE);
        }else{
            Util.setVisibility(listIconView,View.VISIBLE);
            Util.setVisibility(mapTextView,View.GONE);
        }
        // Registered under MENU_ACTION so that taps reach onMenuClick.
        actionBar.addMenu(MENU_ACTION,relativeLayout,false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid){
            case MENU_ACTION:
                // The flip waits for Variable.DYNAMIC_TAB_DELAY. The target is worked out when the
                // runnable runs: with currentPosition 0 it goes to 1, and with 1 it goes to 0.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goChild(currentPosition == 0 ? 1 : 0);
                    }
                },Variable.DYNAMIC_TAB_DELAY);
                break;
            default:
                // Any other id is left to the base class.
                super.onMenuClick(mid,v);
        }
    }


    private void initListener(){
        // Tapping the box while the map is in front brings the list forward so the results can be
        // seen. With the list already in front, nothing else happens.
        road2_search_edit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(currentPosition == 0){
                    goChild(1);
                }
            }
        });
        road2_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button is visible only while the box holds text. Emptying the box in
                // any way reloads the list without a keyword.
                if (s.length() >= 1) {
                    road2_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    road2_search_cancel.setVisibility(View.GONE);
                    if (modNewRoadStyle2ListFragment != null) {
                        modNewRoadStyle2ListFragment.getSearchData("");
                    }
                }
            }
        });
        road2_search_edit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchData();
                }
                return false;
            }
        });
        road2_search_action.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getSearchData();
            }
        });
        road2_search_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when the box is already empty. Otherwise it clears the text, hides
                // the button and reloads the unfiltered list.
                if (!Util.isEmpty(road2_search_edit.getText().toString())) {
                    road2_search_edit.setText("");
                    road2_search_cancel.setVisibility(View.GONE);
                    if (modNewRoadStyle2ListFragment != null) {
                        modNewRoadStyle2ListFragment.getSearchData("");
                    }
                }
            }
        });
    }

    /**
     * 加载搜索数据
     */
    private void getSearchData() {
        // An empty box gives a reminder toast and sends no request. Any other text is passed to
        // the list child as its keyword.
        String searchText = road2_search_edit.getText().toString();
        if (Util.isEmpty(searchText)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.road2_search_remind_tv), 0);
        }else{
            if (modNewRoadStyle2ListFragment != null) {
                modNewRoadStyle2ListFragment.getSearchData(searchText);
            }
        }
    }

    private void adapterModuleDataOfConfig() {
        fragmentList.clear();
        // The order is fixed: index 0 is the map and index 1 is the list. goChild() and
        // addFragment() both rely on these indices. Children that Android restored into the two
        // faces after a configuration change are reused.
        Fragment map = getChildFragmentManager().findFragmentById(R.id.road_condition2_layout_front);
        // Whatever sits in the front container is cast to the map fragment. New children get this
        // module's sign.
        ModNewRoadStyle2MapFragment modNewRoadStyle2MapFragment = map != null ? (ModNewRoadStyle2MapFragment) map : ModNewRoadStyle2MapFragment.newInstance(sign);
        fragmentList.add(modNewRoadStyle2MapFragment);

        Fragment list = getChildFragmentManager().findFragmentById(R.id.road_condition2_layout_back);
        modNewRoadStyle2ListFragment = list != null ? (ModNewRoadStyle2ListFragment) list : ModNewRoadStyle2ListFragment.newInstance(sign);
        fragmentList.add(modNewRoadStyle2ListFragment);

        // A new map is attached at once. The list is always scheduled, because addFragment only
        // shows it if it was restored.
        if (map == null) {
            addFragment(0,fragmentList.get(0));
        }

        // Only the map is attached at once. The list is attached to the back container 1000 ms
        // later, unless this fragment has gone by then.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    addFragment(1,fragmentList.get(1));
                }
            }
        },1000);

        if(defaultShowIsList){
            // At setup currentPosition is still 0, so this flips once to the list face.
            goChild(1);
        }
    }

    /**
     * flipTheView takes no target and always swaps the faces, so callers pass the position
     * opposite currentPosition. Every caller here does. The toggle shows the icon for the other
     * face: the list icon while the map is in front, the map label while the list is.
     */
    private void goChild(int position) {
        if (position == 0) {
            Util.setVisibility(listIconView,View.VISIBLE);
            Util.setVisibility(mapTextView,View.GONE);
        }else {
            Util.setVisibility(listIconView,View.GONE);
            Util.setVisibility(mapTextView,View.VISIBLE);
        }
        easyFlipView.flipTheView();
        currentPosition = position;
        // The newly shown child has its onResume called directly, so it can refresh, for example
        // the list when moving to position 1.
        fragmentList.get(position).onResume();
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    /**
     * Position 0 goes to the front container and any other value goes to the back. A fragment that
     * is already added is resumed and shown, not added again.
     */
    public void addFragment(int pos,Fragment fragment) {
        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        try {
            if (fragment.isAdded()) {
                fragment.onResume();
                tran.show(fragment);
            } else {
                if (pos == 0) {
                    tran.add(R.id.road_condition2_layout_front, fragment);
                } else {
                    tran.add(R.id.road_condition2_layout_back, fragment);
                }
            }
        }catch (IllegalStateException e){

        }
        // commitAllowingStateLoss lets the delayed commit run even after state is saved, in which
        // case the change may not be kept.
        tran.commitAllowingStateLoss();
    }


}
