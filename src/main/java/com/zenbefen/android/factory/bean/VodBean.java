/*
 * Holds one VOD item or column as plain String fields. MixMediaJsonParse builds lists of it from
 * array replies or from the list key of an object reply. Since one class serves both shapes, a row
 * may leave some fields null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A VOD item or column of mix-media 14: the newest rows and the column grid.
 */
public class VodBean {
    private String id;
    private String name;
    /**
     * icon and indexpic are separate picture URLs; either may be null.
     */
    private String icon;
    private String indexpic;
    private String belong;
    private String brief;
    private String content_update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }
}
