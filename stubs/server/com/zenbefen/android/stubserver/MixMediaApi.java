/*
 * Stand-in for the mix-media 14 part of the content server: the home's slides, newest columns and
 * channels, and a column's slides, newest items and VOD list, from stubs/data/mixmedia.json.
 * A VOD item with column_id X belongs to column X ("0": the home); slides likewise. A programme's
 * id stands for the column that holds it.
 */
package com.zenbefen.android.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MixMediaApi {

    static void register(final ContentServer s) {
        final JSONObject d = s.data("mixmedia");
        s.route("mixmedia/broadcast", r -> d.getJSONArray("broadcast").toJSONString());
        s.route("mixmedia/column", r -> newest(in(d, "vods", "0"), 3).toJSONString());
        s.route("mixmedia/channel", r -> s.page(d.getJSONArray("channel"), r));
        s.route("mixmedia/second_channel_top", r -> {
            JSONObject column = column(d, r);
            return column == null ? noColumn() : in(d, "slides", column.getString("id")).toJSONString();
        });
        s.route("mixmedia/second_column", r -> {
            JSONObject column = column(d, r);
            return column == null ? noColumn() : reply(column.getString("name") + " · 最新",
                    newest(in(d, "vods", column.getString("id")), 3).toJSONString());
        });
        s.route("mixmedia/second_splendid_vod", r -> {
            JSONObject column = column(d, r);
            return column == null ? noColumn() : reply(column.getString("name"), s.page(in(d, "vods", column.getString("id")), r));
        });
    }

    private static JSONObject column(JSONObject d, ContentServer.Request r) {
        JSONObject row = ContentServer.find(d.getJSONArray("vods"), "id", r.params.get("id"));
        return row == null || "0".equals(row.getString("column_id")) ? row : ContentServer.find(d.getJSONArray("vods"), "id", row.getString("column_id"));
    }

    private static JSONArray in(JSONObject d, String key, String columnId) {
        JSONArray rows = new JSONArray();
        for (Object o : d.getJSONArray(key)) {
            if (columnId.equals(((JSONObject) o).getString("column_id"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** The count most recently updated rows, newest first. */
    private static JSONArray newest(JSONArray rows, int count) {
        rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("content_update_time"), ((JSONObject) a).getLongValue("content_update_time")));
        return new JSONArray(rows.subList(0, Math.min(count, rows.size())));
    }

    private static String reply(String title, String list) {
        return "{\"title\":" + JSON.toJSONString(title) + ",\"list\":" + list + "}";
    }

    private static String noColumn() {
        return ContentServer.error("404", "栏目不存在");
    }
}
