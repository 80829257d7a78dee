/*
 * Stand-in for the news API of the content server (an article by id) and for the member credit
 * service (credit operations counted per user token). Data: stubs/data/news.json ("articles").
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class NewsApi {

    static void register(ContentServer s) {
        s.route("news/detail", r -> {
            JSONObject article = ContentServer.find(s.data("news").getJSONArray("articles"), "id", r.params.get("id"));
            return article == null ? ContentServer.error("404", "文章不存在") : article.toJSONString();
        });
        // token -> {operation: count}; the reply is the token's counts after the operation
        final Map<String, JSONObject> credits = new HashMap<>();
        s.route("member/credit", r -> {
            if (r.token().isEmpty()) {
                return ContentServer.error("401", "请先登录");
            }
            JSONObject counts = credits.computeIfAbsent(r.token(), t -> new JSONObject());
            String operation = r.params.get("operation");
            if (operation != null) {
                counts.put(operation, counts.getIntValue(operation) + 1);
            }
            return counts.toJSONString();
        });
    }
}
