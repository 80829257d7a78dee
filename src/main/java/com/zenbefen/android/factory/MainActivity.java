/*
 * Builds the launcher's views in code: a bottom bar of equal-width text items, one per module sign
 * in the config's "menu" list, and a container filling the space above it. A tap calls show, which
 * creates a module's fragment by reflection the first time and afterwards only hides or shows the
 * fragments already added, so each module keeps its state. The fragments array and the bar's
 * children share indexes with signs, so all three must stay in the same order.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.comp.factory.ActivityPutFactory;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * The launcher: the modules of config.json's main menu as a bottom menu, and the picked module's
 * fragment above it.
 */
public class MainActivity extends FragmentActivity {

    private RelativeLayout root;
    private LinearLayout menu;
    private List<String> signs;
    private Fragment[] fragments;
    private int menuHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attrs/menuHeight, or 50 when absent, goes through Util.toDip only for the bar's height;
        // each module fragment receives the raw number under Constants.MENU_HEIGHT.
        menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
        root = new RelativeLayout(this);
        menu = new LinearLayout(this);
        menu.setId(R.id.main_menu);
        menu.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(menuHeight));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(menu, params);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.main_menu);
        // ABOVE ends the container at the menu's top edge, so fragments never sit behind the bar;
        // index 0 keeps the menu last in drawing order.
        root.addView(container, 0, params);
        signs = JSON.parseArray(ConfigureUtils.config_map.get("menu"), String.class);
        fragments = new Fragment[signs.size()];
        for (int i = 0; i < signs.size(); i++) {
            final int index = i;
            // After a recreate the fragment manager already holds the fragments under their sign
            // tags, and picking them up here stops show from adding a second copy; on a first
            // start this is null.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(signs.get(i));
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setText(ConfigureUtils.getModuleData(signs.get(i)).get("name"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(index);
                }
            });
            // Width 0 with weight 1 gives every item an equal share of the bar.
            menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(root);
        // The first menu entry is shown at start; an empty "menu" list leaves fragments with no
        // index 0, and show fails.
        show(0);
        ActivityPutFactory.request(this, null, ConfigureUtils.getUrl(ConfigureUtils.config_map, "api/activity_put/getList"),
                null, ConfigureUtils.config_map.get("scene"), root);
    }

    /** Shows the module's fragment, created once and then kept (hidden while another is shown). */
    private void show(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ((TextView) menu.getChildAt(i)).setTextColor(i == index ? ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff2f0f") : Color.GRAY);
            if (fragments[i] != null && i != index) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            Map<String, String> module = ConfigureUtils.getModuleData(signs.get(index));
            try {
                // The class name is the app's package name, a dot and the module's "ui" value; any
                // failure to find or create the class ends the app with an IllegalStateException.
                fragments[index] = (Fragment) Class.forName(getPackageName() + "." + module.get("ui")).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Bundle args = new Bundle();
            args.putString("sign", signs.get(index));
            args.putInt(Constants.MENU_HEIGHT, menuHeight);
            fragments[index].setArguments(args);
            transaction.add(R.id.main_container, fragments[index], signs.get(index));
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the hide, add and show before show returns, rather than later on the
        // main loop.
        transaction.commitNow();
    }
}
