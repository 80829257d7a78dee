/*
 * Binds MixMediaBean entries from the inherited items list into grid cells showing a logo, program
 * text, name and a mark icon. The cell image size is fixed once in the constructor at a third of
 * the screen width, less a margin, with a 0.7 height ratio. The mark chooses between three icons
 * by whether the entry is audio-only and whether the audio service is playing this entry live. A
 * tap goes either to an interactive live screen or to a detail screen, depending on the module's
 * attrs/isInteract flag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle14GridAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private int picWidth, picHeight;
    private RelativeLayout.LayoutParams imagepar;
    private String isInteract;

    public ModMixMediaStyle14GridAdapter(Context context, Map<String, String> modMap) {
        this.mContext = context;
        this.module_data = modMap;

        // For example, if WIDTH is 1080 and toDip(34) returns 102, picWidth is (1080 - 102) / 3 =
        // 326 and picHeight is (int) 228.2 = 228.
        picWidth = (Variable.WIDTH - Util.toDip(34)) / 3;
        picHeight = (int) (picWidth * 0.7);
        // Every cell's image view receives this same LayoutParams instance.
        imagepar = new RelativeLayout.LayoutParams(picWidth, picHeight);

        // The flag is read only once, at construction, and defaults to "0", so a later
        // configuration change needs a new adapter.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertview) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(mContext).inflate(R.layout.mixmedia14_header_grid_item, null);
            holder.mixmedia4_header_grid_item_image = convertview.findViewById(R.id.mixmedia_header_grid_item_image);
            holder.mixmedia4_header_grid_item_curname = convertview.findViewById(R.id.mixmedia_header_grid_item_curname);
            holder.mixmedia4_header_grid_item_name = convertview.findViewById(R.id.mixmedia_header_grid_item_name);
            holder.mixmedia4_header_grid_item_mark = convertview.findViewById(R.id.mixmedia_header_grid_item_mark);
            holder.mixmedia4_header_grid_item_image.setLayoutParams(imagepar);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // The cast requires every entry in items to be a MixMediaBean.
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        holder.mixmedia4_header_grid_item_curname.setText(bean.getProgram());
        holder.mixmedia4_header_grid_item_name.setText(bean.getName());

        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), holder.mixmedia4_header_grid_item_image, picWidth, picHeight);

        // The audio-only flag is a string turned into a boolean by ConvertUtils.toBoolean.
        if (ConvertUtils.toBoolean(bean.getAudio_only())) {
            // The "playing" icon is shown only when all three hold: the audio service is playing,
            // its mode is "live", and this bean's id equals the stored live_play_id preference. In
            // every other case the audio entry gets the idle audio icon.
            if (AudioService.playing && TextUtils.equals(AudioService.MODE, "live") &&
                    TextUtils.equals(bean.getId(), SharedPreferenceService.getInstance(mContext).get("live_play_id", ""))) {
                ThemeUtil.setImageResource(mContext, holder.mixmedia4_header_grid_item_mark, R.drawable.mixmedia14_audio_play_icon2);
            } else {
                ThemeUtil.setImageResource(mContext, holder.mixmedia4_header_grid_item_mark, R.drawable.mixmedia14_audio_play_icon);
            }
        } else {
            ThemeUtil.setImageResource(mContext, holder.mixmedia4_header_grid_item_mark, R.drawable.mixmedia14_video_play_icon);
        }


        // The listener is rebuilt on each bind so that it captures this position's bean.
        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("id", bean.getId());
                extras.put("isAudio", bean.getAudio_only());

                if (ConvertUtils.toBoolean(isInteract)) {
                    // module_data must be non-null here because its uniqueid is read directly.
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), extras, null, bean.getOutlink());
                } else {
                    // The detail screen name "ModMixMediaStyle14Detail1" is joined with the module
                    // uniqueid and the extras; no Bundle is passed.
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle14Detail1", extras), bean.getOutlink(), "", null);
                }
            }
        });

        return convertview;
    }

    class ViewHolder {
        TextView mixmedia4_header_grid_item_curname, mixmedia4_header_grid_item_name;
        ImageView mixmedia4_header_grid_item_image, mixmedia4_header_grid_item_mark;
    }
}
