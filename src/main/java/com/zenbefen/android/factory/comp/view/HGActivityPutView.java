/*
 * Base for the activity entry views: a LinearLayout that inflates its layout during construction
 * and routes taps and closes to a replaceable ClickAction. Subclasses supply the layout, content,
 * position and result callback. The factory calls showContent, then setLocation, then
 * getPutLayoutParams, and sets the parent used for removal.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.interfaces.ClickAction;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;

public abstract class HGActivityPutView<T> extends LinearLayout {

    protected Context mContext;
    protected String sign;
    protected ClickAction<T> itemClickAction;
    protected ViewGroup parent;

    public HGActivityPutView(Context context) {
        this(context, null);
    }

    public HGActivityPutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HGActivityPutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is set before inflate() so subclass inflate methods can use it. inflate runs
        // before the subclass constructor body, so it cannot rely on sign or itemClickAction.
        mContext = context;
        inflate();
    }

    /**
     * 初始化布局
     */
    public abstract void inflate();

    /**
     * 显示布局中的内容
     *
     * @param putInfo 对应model中的content
     */
    public abstract void showContent(ActivityPutInfo putInfo);

    /**
     * 计算展示位置
     */
    public abstract void setLocation();

    /**
     * 设置展示位置
     *
     * @return 参数
     */
    public abstract RelativeLayout.LayoutParams getPutLayoutParams();

    /**
     * 创建获取红包结果的回调
     */
    public abstract ClickResultCallback<T> createResultCallback();

    public void itemClick(ActivityPutInfo putInfo) {
        if (itemClickAction != null) {
            // A new result callback is created on every click; when it is null, the action itself
            // decides how to proceed.
            itemClickAction.itemClick(putInfo, createResultCallback());
        }
    }

    public void closeClick() {
        if (itemClickAction != null) {
            // Without setParent the parent is null, and the dialog and red packet close actions
            // then only hide the view.
            itemClickAction.onClose(this, parent);
        }
    }

    /**
     * 设置父类控件，移除使用
     *
     * @param parent 当前view容器viewGroup
     */
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * 设置item点击处理的方式
     *
     * @param itemClickAction 处理对象，传null则点击不做处理
     */
    public void setItemClickAction(ClickAction<T> itemClickAction) {
        this.itemClickAction = itemClickAction;
    }
}
