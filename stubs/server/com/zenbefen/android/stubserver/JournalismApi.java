/*
 * Stand-in for the journalism API of the content server: the hot list (all items or one author's),
 * an author's detail, follow / unfollow an author and praise a content item, keeping the counts per
 * user token. Data: stubs/data/journalism.json ("authors" with current_num fans, "items" with
 * harvest_id naming the author and praise_count).
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class JournalismApi {

    final ContentServer s;
    final JSONObject data;
    /** author id -> tokens following; content_fromid -> tokens that praised it */
    final Map<String, Set<String>> follows = new HashMap<>(), praises = new HashMap<>();

    JournalismApi(ContentServer s) {
        this.s = s;
        this.data = s.data("journalism");
    }

    static void register(ContentServer s) {
        final JournalismApi api = new JournalismApi(s);
        s.route("journalism/concern_action", api::concern);
        s.route("journalism/praise", api::praise);
        s.route("journalism/hot_list", api::hotList);
        s.route("journalism/detail_info", api::detailInfo);
    }

    String concern(ContentServer.Request r) {
        JSONObject author = ContentServer.find(data.getJSONArray("authors"), "id", r.params.get("id"));
        if (r.token().isEmpty() || author == null) {
            return ContentServer.error("1", r.token().isEmpty() ? "请先登录" : "没有这位记者");
        }
        Set<String> fans = follows.computeIfAbsent(author.getString("id"), k -> new HashSet<>());
        boolean sub = "sub".equals(r.params.get("operation"));
        if (sub ? fans.add(r.token()) : fans.remove(r.token())) {
            author.put("current_num", String.valueOf(author.getIntValue("current_num") + (sub ? 1 : -1)));
        }
        JSONObject o = new JSONObject();
        o.put("is_subscribe", sub ? "1" : "0");
        o.put("current_num", author.getString("current_num"));
        return o.toJSONString();
    }

    String praise(ContentServer.Request r) {
        JSONObject item = ContentServer.find(data.getJSONArray("items"), "content_fromid", r.params.get("content_fromid"));
        if (r.token().isEmpty() || item == null) {
            return ContentServer.error("1", r.token().isEmpty() ? "请先登录" : "没有这条内容");
        }
        if (praises.computeIfAbsent(item.getString("content_fromid"), k -> new HashSet<>()).add(r.token())) {
            item.put("praise_count", String.valueOf(item.getIntValue("praise_count") + 1));
        }
        JSONObject o = new JSONObject();
        o.put("praise_num", item.getIntValue("praise_count"));
        return "[" + o.toJSONString() + "]";
    }

    /** A page of items (one author's with harvest_id), each with its author and the caller's is_praise. */
    String hotList(ContentServer.Request r) {
        String harvest = r.params.get("harvest_id");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < data.getJSONArray("items").size(); i++) {
            JSONObject row = (JSONObject) data.getJSONArray("items").getJSONObject(i).clone();
            if (harvest == null || harvest.equals(row.getString("harvest_id"))) {
                Set<String> praised = praises.get(row.getString("content_fromid"));
                row.put("is_praise", praised != null && praised.contains(r.token()) ? "1" : "0");
                JSONObject info = new JSONObject();
                info.put("harvest_info", ContentServer.find(data.getJSONArray("authors"), "id", row.getString("harvest_id")));
                row.put("column_info", info);
                rows.add(row);
            }
        }
        return s.page(rows, r);
    }

    /** {"data": author} with the caller's is_subscribe. */
    String detailInfo(ContentServer.Request r) {
        JSONObject author = ContentServer.find(data.getJSONArray("authors"), "id", r.params.get("user_id"));
        if (author == null) {
            return ContentServer.error("1", "没有这位记者");
        }
        JSONObject o = (JSONObject) author.clone();
        Set<String> fans = follows.get(author.getString("id"));
        o.put("is_subscribe", fans != null && fans.contains(r.token()) ? "1" : "0");
        JSONObject wrap = new JSONObject();
        wrap.put("data", o);
        return wrap.toJSONString();
    }
}
