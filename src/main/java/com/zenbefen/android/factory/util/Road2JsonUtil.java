/*
 * Parses server JSON into Road2Bean lists, from either one flat array of actions or an array of
 * groups whose entries are flattened into a single list. Each field is copied by key through
 * JsonUtil.parseJsonBykey, and an icon object becomes one string joined from host, dir, filepath
 * and filename. Exceptions from the whole parse are swallowed without printing, so a failed parse
 * gives null or the items built before the failure.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Road2Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Road2JsonUtil {

    /**
     * Returns null for unparseable text or an empty array; otherwise one bean per element, in
     * array order. A non-object element stops the loop, and the beans collected so far are
     * returned.
     */
    public static ArrayList<Road2Bean> getMapActionList(String json) {
        ArrayList<Road2Bean> beans = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                beans = new ArrayList<Road2Bean>();
                for (int i = 0, length = array.length(); i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        Road2Bean action = new Road2Bean();
                        action.setId(JsonUtil.parseJsonBykey(object, "id"));
                        action.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                        action.setColor(JsonUtil.parseJsonBykey(object, "color"));
                        action.setStatus(JsonUtil.parseJsonBykey(object, "status"));
                        action.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
                        action.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                        action.setOrder_id(JsonUtil.parseJsonBykey(object, "order_id"));

                        try {
                            // An icon that is present but not an object makes getJSONObject throw;
                            // the inner catch leaves icon unset and the action is still added.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "icon"))) {
                                JSONObject icon_obj = object.getJSONObject("icon");
                                if (icon_obj != null) {
                                    action.setIcon(JsonUtil.parseJsonBykey(icon_obj, "host")
                                            + JsonUtil.parseJsonBykey(icon_obj, "dir")
                                            + JsonUtil.parseJsonBykey(icon_obj, "filepath")
                                            + JsonUtil.parseJsonBykey(icon_obj, "filename"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        beans.add(action);
                    }
                }
            }
        } catch (Exception e) {


        }
        return beans;
    }

    /**
     * Each top-level element is a group with a title and a list array, and every entry of list
     * becomes its own bean tagged with the group title as sort_title. For example, groups of 2 and
     * 3 entries give 5 beans, and a group with an empty list adds none. A group without a list
     * array, or an entry that is not an object, throws and ends the parse, returning the beans
     * from earlier groups and entries.
     */
    public static ArrayList<Road2Bean> getRoadList(String json) {
        ArrayList<Road2Bean> beans = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                beans = new ArrayList<Road2Bean>();
                for (int i = 0, length = array.length(); i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        JSONArray list = object.getJSONArray("list");
                        if (list != null && list.length() > 0) {
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject entity = list.getJSONObject(j);
                                Road2Bean bean = new Road2Bean();
                                // The group's title, read from object rather than entity, is
                                // repeated on every entry.
                                bean.setSort_title(JsonUtil.parseJsonBykey(object, "title"));
                                bean.setId(JsonUtil.parseJsonBykey(entity, "id"));
                                bean.setSort_id(JsonUtil.parseJsonBykey(entity, "sort_id"));
                                bean.setTitle(JsonUtil.parseJsonBykey(entity, "title"));
                                bean.setColor(JsonUtil.parseJsonBykey(entity, "color"));
                                bean.setStatus(JsonUtil.parseJsonBykey(entity, "status"));
                                bean.setCreate_time(JsonUtil.parseJsonBykey(entity, "create_time"));
                                bean.setUser_id(JsonUtil.parseJsonBykey(entity, "user_id"));
                                bean.setAddress(JsonUtil.parseJsonBykey(entity, "address"));
                                bean.setLive_traffic(JsonUtil.parseJsonBykey(entity, "live_traffic"));
                                // Coordinates are kept as the strings parseJsonBykey returns; no
                                // number conversion happens here.
                                bean.setBaidu_longitude(JsonUtil.parseJsonBykey(entity, "baidu_longitude"));
                                bean.setBaidu_latitude(JsonUtil.parseJsonBykey(entity, "baidu_latitude"));
                                try {
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(entity, "icon"))) {
                                        JSONObject icon_obj = entity.getJSONObject("icon");
                                        if (icon_obj != null) {
                                            bean.setIcon(JsonUtil.parseJsonBykey(icon_obj, "host")
                                                    + JsonUtil.parseJsonBykey(icon_obj, "dir")
                                                    + JsonUtil.parseJsonBykey(icon_obj, "filepath")
                                                    + JsonUtil.parseJsonBykey(icon_obj, "filename"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                beans.add(bean);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // Null means the text failed to parse or the array was empty. A non-empty array whose
        // groups all have empty lists yields an empty list instead.
        return beans;
    }
}
