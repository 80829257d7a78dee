/*
 * Stand-in for the content server's new-road style 2 API (it can't be had), from stubs/data/newroad.json:
 * newroad/type_list gives the road types of location_city; newroad/location_list gives the roads in
 * their groups, only those whose title or address holds the keywords when given, and the error
 * object when no road is left.
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class NewRoadApi {

    static void register(ContentServer s) {
        final JSONObject data = s.data("newroad");
        s.route("newroad/type_list", r -> {
            JSONArray types = new JSONArray();
            for (Object o : data.getJSONArray("types")) {
                if (((JSONObject) o).getString("city").equals(r.params.get("location_city"))) {
                    types.add(o);
                }
            }
            return types.toJSONString();
        });
        s.route("newroad/location_list", r -> {
            String keywords = r.params.getOrDefault("keywords", "");
            JSONArray groups = new JSONArray();
            for (Object o : data.getJSONArray("groups")) {
                JSONArray list = new JSONArray();
                for (Object e : ((JSONObject) o).getJSONArray("list")) {
                    JSONObject road = (JSONObject) e;
                    if (road.getString("title").contains(keywords) || road.getString("address").contains(keywords)) {
                        list.add(road);
                    }
                }
                if (!list.isEmpty()) {
                    JSONObject group = new JSONObject();
                    group.put("title", ((JSONObject) o).getString("title"));
                    group.put("list", list);
                    groups.add(group);
                }
            }
            return groups.isEmpty() ? ContentServer.error("0", "没有找到相关路段") : groups.toJSONString();
        });
    }
}
