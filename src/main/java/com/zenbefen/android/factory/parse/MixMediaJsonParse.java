/*
 * Wraps fastjson so that no parse error escapes: both helpers catch every exception and return
 * null.
 */
package com.zenbefen.android.factory.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaSlideBean;
import com.zenbefen.android.factory.bean.VodBean;

import java.util.ArrayList;

/**
 * Reads the mix-media 14 replies. Lists are JSON arrays of beans; the column replies are an object
 * {"title": .., "list": [..]}. A reply that does not have the form gives null.
 */
public class MixMediaJsonParse {

    public static ArrayList<MixMediaSlideBean> getIndexList(String json) {
        return list(json, MixMediaSlideBean.class);
    }

    public static ArrayList<VodBean> getVodList(String json) {
        return list(json, VodBean.class);
    }

    public static ArrayList<MixMediaBean> getLiveData(String json) {
        return list(json, MixMediaBean.class);
    }

    public static ArrayList<VodBean> getVodListObj(String json) {
        JSONObject obj = object(json);
        // Reads the list key back as text and parses it again as an array of VodBean.
        return obj == null ? null : list(obj.getString("list"), VodBean.class);
    }

    public static String getVodListTitle(String json) {
        JSONObject obj = object(json);
        // Gives an empty string for an unreadable reply but null when the object has no title key,
        // so callers should handle both.
        return obj == null ? "" : obj.getString("title");
    }

    private static JSONObject object(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> ArrayList<T> list(String json, Class<T> cls) {
        try {
            // A reply that is not a JSON array of objects makes parseArray throw, and this returns
            // null instead of an empty list.
            return (ArrayList<T>) JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
