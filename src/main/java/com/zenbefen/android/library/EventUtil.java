/*
 * A single shared front for EventBus. It posts EventBean objects and matches them by sign and
 * action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Events over EventBus: subscribers get EventBean in public void onEventMainThread(EventBean).
 */
public class EventUtil {

    /**
     * Created when the class loads, and the same instance is shared everywhere.
     */
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    /** Registering an object twice is allowed and has no effect. */
    public void register(Object subscriber) {
        // The check is there because EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Every event is an EventBean, so subscribers filter by sign and action using isEvent.
     */
    public void post(String sign, String action, Object object) {
        EventBean bean = new EventBean();
        bean.sign = sign;
        bean.action = action;
        bean.object = object;
        EventBus.getDefault().post(bean);
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // The comparison is null-safe, and two null values count as equal.
        return TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
