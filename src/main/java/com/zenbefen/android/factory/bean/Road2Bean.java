/*
 * Holds one road condition or map action type as String fields. It is Serializable and every field
 * is a String, so a whole bean can be put in an Intent or Bundle extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A road condition or a map action type; sort_title is the title of its group.
 */
public class Road2Bean implements Serializable {

    /**
     * Fixed at 1 so that a serialized copy stays readable after fields are added. Changing it
     * makes older stored copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * A colour as the served text. A reader that parses it must handle a null or malformed value.
     */
    private String color;
    private String status;
    private String create_time;
    private String user_id;
    private String order_id;
    private String icon;
    /**
     * Together with sort_id, this names the group the row belongs to, so rows sharing a sort_id go
     * under one heading.
     */
    private String sort_title;
    private String sort_id;
    private String address;
    private String live_traffic;
    /**
     * Longitude and latitude are both kept as text. Double.parseDouble turns "116.40" into 116.4
     * and throws on null or empty input, so check before use.
     */
    private String baidu_longitude;
    private String baidu_latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSort_title() {
        return sort_title;
    }

    public void setSort_title(String sort_title) {
        this.sort_title = sort_title;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLive_traffic() {
        return live_traffic;
    }

    public void setLive_traffic(String live_traffic) {
        this.live_traffic = live_traffic;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }
}
