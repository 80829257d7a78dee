/*
 * Shows each MixMediaBean as a half-width logo tile in a mix_media14_item row and opens the item
 * when it is tapped. The constructor reads the module's attrs/isInteract setting once, with "0" as
 * the default. That setting decides whether taps go to the live interactive screen or to a
 * ModMixMediaStyle14Detail1 page under the module's uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ModMixMedia14Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    private String isInteract;
    private int width = 0;
    private int height = 0;

    public ModMixMedia14Adapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        // With Variable.WIDTH = 1000, each tile is 500 wide and (int)(500 * 0.54) = 270 high.
        width = Variable.WIDTH /2;
        height = (int) (width * 0.54);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media14_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isScrolling) {
        super.onBindViewHolder(viewHolder, position, isScrolling);
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        // For a null entry the row gets no image load and no new click listener.
        if(bean != null){
            ImageView item_img = (ImageView) viewHolder.retrieveView(R.id.mix_media14_item_img);
            // This cast requires the image to have RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_img.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            item_img.setLayoutParams(layoutParams);
            ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), item_img,width,height);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both routes receive the item id, its audio-only flag under isAudio, and the
                    // outlink. Only the detail route also names the ModMixMediaStyle14Detail1
                    // page.
                    Map<String,String> args = new HashMap<>();
                    args.put("id", bean.getId());
                    args.put("isAudio", bean.getAudio_only());
                    // isInteract is fixed when the adapter is built, so every tile of one adapter
                    // takes the same route.
                    if(ConvertUtils.toBoolean(isInteract)){
                        Go2Util.goLiveInteractive(mContext,module_data.get("uniqueid"),args,null,bean.getOutlink());
                    }else{
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle14Detail1", args),bean.getOutlink(),"",null);
                    }
                }
            });
        }
    }
}
