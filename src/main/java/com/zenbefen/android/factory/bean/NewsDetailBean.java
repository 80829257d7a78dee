/*
 * Holds one article of the news detail reply as six String fields with one-line accessors. No
 * field has a default, so anything the reply omits reads null.
 */
package com.zenbefen.android.factory.bean;

/**
 * An article of the news module's detail API.
 */
public class NewsDetailBean {
    /**
     * Kept exactly as given; nothing here formats time or body.
     */
    private String id, title, time, source, body, column_id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getColumn_id() { return column_id; }
    public void setColumn_id(String column_id) { this.column_id = column_id; }
}
