/*
 * Stand-in for the activity put API of the content server: the put list of a scene (and content id)
 * and the red packet draw, which hands each token at most one prize of an activity's stock.
 * Data: stubs/data/activity_put.json ("puts" with scene and optional contentId, "activities": id -> prize stock).
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

class ActivityPutApi {

    final JSONObject data;
    /** "activity id/token" of every prize handed out */
    final Set<String> drawn = new HashSet<>();

    ActivityPutApi(ContentServer s) {
        this.data = s.data("activity_put");
    }

    static void register(ContentServer s) {
        final ActivityPutApi api = new ActivityPutApi(s);
        s.route("activity_put/getList", api::list);
        s.route("activity_put/getLottery", api::lottery);
    }

    String list(ContentServer.Request r) {
        JSONArray puts = new JSONArray();
        for (Object o : data.getJSONArray("puts")) {
            JSONObject put = (JSONObject) o;
            String contentId = put.getString("contentId");
            if (put.getString("scene").equals(r.params.get("scene"))
                    && (contentId == null || contentId.equals(r.params.get("content_id")))) {
                puts.add(put);
            }
        }
        return puts.toJSONString();
    }

    String lottery(ContentServer.Request r) {
        String id = r.params.get("activity_id");
        JSONArray stock = data.getJSONObject("activities").getJSONArray(id);
        if (r.token().isEmpty() || stock == null) {
            return ContentServer.error("1", r.token().isEmpty() ? "请先登录" : "没有这个活动");
        }
        JSONObject o = new JSONObject();
        if (drawn.contains(id + "/" + r.token())) {
            o.put("msg", "你已经抢过这个红包了");
        } else if (stock.isEmpty()) {
            o.put("msg", "红包已经被抢光了");
        } else {
            drawn.add(id + "/" + r.token());
            o.put("msg", "恭喜你抢到红包");
            o.put("prize", stock.remove(0));
        }
        return o.toJSONString();
    }
}
