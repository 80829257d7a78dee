/*
 * Holds one cached response as a plain bean. DBListBean and DBDetailBean add nothing to it, so the
 * subclass only tells which kind of cache a row belongs to.
 */
package com.zenbefen.android.factory.bean;

/**
 * A cached response: the text saved under a URL key, and when it was saved (ms).
 */
public class DBCacheBean {

    private String url;
    private String data;
    private long save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}
