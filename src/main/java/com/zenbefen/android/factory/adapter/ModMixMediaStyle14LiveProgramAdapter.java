/*
 * Shows a live channel's program schedule from a PlayBean list, one row per program with its start
 * time, title and a status mark. Every call inflates a fresh row and no view is recycled. A row is
 * active when it is displayed and the time comparison between its start and now does not reject
 * it. Active rows can show "living", the selected row is highlighted in the configured button
 * color with "playing" text, and the other rows are greyed to a shade set by the fragment's static
 * canSeeBack flag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle14LiveProgramFragment;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle14LiveProgramAdapter extends DataListAdapter {
    private Context mContext;
    private List<PlayBean> list;
    private int buttonColor;

    public ModMixMediaStyle14LiveProgramAdapter(Context context, List<PlayBean> list, Map<String, String> modMap) {
        this.mContext = context;
        this.list = list;

        // The color is read once from attrs/button_backgroundcolor, with "#ef4850" as the default.
        buttonColor = ConfigureUtils.getMultiColor(modMap, "attrs/button_backgroundcolor", "#ef4850");
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This returns the list given to the constructor, not the inherited items list.
     */
    @Override
    public List getItems() {
        return list;
    }

    /**
     * The inherited selected value set here is what getView compares each position against.
     */
    @Override
    public void setSelected(int position) {
        super.setSelected(position);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // convertview is ignored, so each bind inflates and looks up a new row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia14_program_list_item, null);
        TextView mTime, mName, mMark;
        mTime = view.findViewById(R.id.item_time);
        mName = view.findViewById(R.id.item_name);
        mMark = view.findViewById(R.id.item_mark);
        PlayBean bean = list.get(position);
        mTime.setText(bean.getStime());
        mName.setText(bean.getTitle());

        // The program's date and start time are joined with a space, then formatted and compared
        // with the current time, both in the "yyyy-MM-dd HH:mm" pattern.
        String time = bean.getDates() + " " + bean.getStart_time();
        // The mark is hidden at the start of each bind and is shown only by the branches below.
        Util.setVisibility(mMark, View.INVISIBLE);
        // Shown and not rejected by the time comparison against now
        boolean active = !"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");

        // "Living" needs both display and zhi_play to be exactly "1", which is stricter than
        // active's "not 0" test.
        if (active && "1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {
            Util.setVisibility(mMark, View.VISIBLE);
            mMark.setText(mContext.getString(R.string.living));
        }

        if (active) {
            // For the selected row, "playing" replaces any "living" text set above.
            if (selected == position) {
                mMark.setText(mContext.getString(R.string.playing));
                Util.setVisibility(mMark, View.VISIBLE);
                mName.setTextColor(buttonColor);
                mTime.setTextColor(buttonColor);
                mMark.setTextColor(buttonColor);
            } else if (ModMixMediaStyle14LiveProgramFragment.canSeeBack) {
                mName.setTextColor(0xff666666);
                mTime.setTextColor(0xff666666);
                mMark.setTextColor(0xff666666);
            } else {
                mName.setTextColor(0xffb4b4b4);
                mTime.setTextColor(0xffb4b4b4);
                mMark.setTextColor(0xffb4b4b4);
            }
        } else {
            // Inactive rows keep the mark hidden and its color untouched.
            mName.setTextColor(0xffb4b4b4);
            mTime.setTextColor(0xffb4b4b4);
        }
        return view;
    }
}
