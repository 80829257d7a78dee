/*
 * Turns server JSON text into Journalism1Bean objects for three shapes of response: an array of
 * content items, an array of users, and a single detail object under "data". Every field is read
 * through JsonUtil.parseJsonBykey by its key and handed to the matching setter, with a few keys
 * renamed on the way. Picture objects are flattened into one string by joining host, dir, filepath
 * and filename in that order. Failures are printed and swallowed, so callers get null, a partial
 * list, or a bean with unset fields rather than an exception.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journalism1JsonUtil {

    /**
     * Returns null when the text does not parse as an array or the array is empty; otherwise one
     * bean per element. If an element is not an object, getJSONObject throws and the outer catch
     * takes over, so the list built from earlier elements is returned and later elements are
     * dropped.
     */
    public static ArrayList<Journalism1Bean> getJournalismHotInfoList(String json) {
        ArrayList<Journalism1Bean> beans = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                beans = new ArrayList<Journalism1Bean>();
                for (int i = 0, length = array.length(); i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        Journalism1Bean bean = new Journalism1Bean();
                        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
                        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
                        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                        bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                        bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
                        bean.setPraise_count(JsonUtil.parseJsonBykey(obj, "praise_count"));
                        bean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
                        bean.setIs_live(JsonUtil.parseJsonBykey(obj, "is_live"));
                        // The share URL comes from the content_url key, not from a key named
                        // share_url.
                        bean.setShare_url(JsonUtil.parseJsonBykey(obj, "content_url"));

                        try {
                            // The string check only tells whether indexpic is present; if it holds
                            // a string rather than an object, getJSONObject throws and the inner
                            // catch leaves indexpic unset while the item is still added. For
                            // example, host "h/", dir "d/", filepath "p/" and filename "f.jpg"
                            // give "h/d/p/f.jpg"; no separator is inserted, so each part must
                            // carry its own slashes.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                                JSONObject object = obj.getJSONObject("indexpic");
                                if (object != null) {
                                    bean.setIndexpic(JsonUtil.parseJsonBykey(object, "host")
                                            + JsonUtil.parseJsonBykey(object, "dir")
                                            + JsonUtil.parseJsonBykey(object, "filepath")
                                            + JsonUtil.parseJsonBykey(object, "filename"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A column_info or harvest_info that is not an object is skipped, and the
                        // item is kept without its author.
                        if (obj.optJSONObject("column_info") != null) {
                            JSONObject column_info = obj.getJSONObject("column_info");
                            if (column_info.optJSONObject("harvest_info") != null) {
                                JSONObject harvest_info = column_info.getJSONObject("harvest_info");
                                bean.setHarvest_id(JsonUtil.parseJsonBykey(harvest_info, "id"));
                                bean.setHarvest_name(JsonUtil.parseJsonBykey(harvest_info, "name"));
                                try {

                                    // A bad author picture stays inside this try, so sort_name and
                                    // type_name below are still read.
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(harvest_info, "indexpic"))) {
                                        JSONObject object = harvest_info.getJSONObject("indexpic");
                                        if (object != null) {
                                            bean.setHarvest_indexpic(JsonUtil.parseJsonBykey(object, "host")
                                                    + JsonUtil.parseJsonBykey(object, "dir")
                                                    + JsonUtil.parseJsonBykey(object, "filepath")
                                                    + JsonUtil.parseJsonBykey(object, "filename"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bean.setSort_name(JsonUtil.parseJsonBykey(harvest_info, "sort_name"));
                                bean.setType_name(JsonUtil.parseJsonBykey(harvest_info, "type_name"));
                            }
                        }
                        // Each object element is added whether or not its nested picture and
                        // author parts could be read.
                        beans.add(bean);
                    }
                }
            }

        } catch (Exception e) {
            // Printed and swallowed; beans is whatever was built up to the failure, or null if the
            // failure came before it was created.
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Same list rules as getJournalismHotInfoList, but each element is a user. Its id and name go
     * to user_id and user_name, and its picture goes to indexpic.
     */
    public static ArrayList<Journalism1Bean> getUserListInfo(String json) {
        ArrayList<Journalism1Bean> beans = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                beans = new ArrayList<Journalism1Bean>();
                for (int i = 0, length = array.length(); i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        Journalism1Bean bean = new Journalism1Bean();
                        bean.setUser_id(JsonUtil.parseJsonBykey(obj, "id"));
                        bean.setUser_name(JsonUtil.parseJsonBykey(obj, "name"));
                        bean.setSort_name(JsonUtil.parseJsonBykey(obj, "sort_name"));
                        bean.setType_name(JsonUtil.parseJsonBykey(obj, "type_name"));
                        bean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                                JSONObject object = obj.getJSONObject("indexpic");
                                if (object != null) {
                                    bean.setIndexpic(JsonUtil.parseJsonBykey(object, "host")
                                            + JsonUtil.parseJsonBykey(object, "dir")
                                            + JsonUtil.parseJsonBykey(object, "filepath")
                                            + JsonUtil.parseJsonBykey(object, "filename"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        beans.add(bean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Expects an object whose data member is itself an object. If the text does not parse, or data
     * is missing or not an object, the JSONException is caught and null is returned. Only
     * JSONException is caught here, so any other exception from this block reaches the caller.
     */
    public static Journalism1Bean getDetailData(String json) {
        JSONObject jsonObject = null;
        Journalism1Bean bean = null;
        try {
            jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject != null) {
                bean = new Journalism1Bean();
                // Here id, name and picture fill the harvest fields, the same ones the list method
                // fills from harvest_info, and current_num becomes the fans count.
                bean.setHarvest_id(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setHarvest_name(JsonUtil.parseJsonBykey(jsonObject, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"));
                bean.setFansCount(JsonUtil.parseJsonBykey(jsonObject, "current_num"));
                bean.setSort_name(JsonUtil.parseJsonBykey(jsonObject, "sort_name"));
                bean.setType_name(JsonUtil.parseJsonBykey(jsonObject, "type_name"));
                try {

                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject object = jsonObject.getJSONObject("indexpic");
                        if (object != null) {
                            bean.setHarvest_indexpic(JsonUtil.parseJsonBykey(object, "host")
                                    + JsonUtil.parseJsonBykey(object, "dir")
                                    + JsonUtil.parseJsonBykey(object, "filepath")
                                    + JsonUtil.parseJsonBykey(object, "filename"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

}
