/*
 * Carries one journalism row with no logic of its own. Every field is a String behind a plain
 * getter and setter, so parsing, defaults and checks all fall to the code that reads it, and a
 * field that is never set stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A journalism row, author or user. Times are Unix seconds; share_url comes from "content_url", fansCount from "current_num".
 */
public class Journalism1Bean {

    private String id;
    private String column_id;
    private String content_fromid;
    private String title;
    private String module_id;
    private String brief;
    private String outlink;
    /**
     * Unix seconds as text, as is end_time. Parse both to long before comparing them, since as
     * strings "999" sorts after "1000". Multiply by 1000 for APIs that take milliseconds, so
     * "1500000000" becomes 1500000000000L.
     */
    private String start_time;
    private String end_time;
    /**
     * A count held as text. Integer.parseInt throws when it is null, empty or not a number, so a
     * reader that bumps it after a praise must guard against that.
     */
    private String praise_count;
    /**
     * A flag kept as the served text, as are is_live and is_subscribe. This class gives them no
     * default, so a row whose reply lacks one reads null here.
     */
    private String is_praise;
    private String is_live;
    /**
     * Whatever fills this bean has to map a differently named source key onto this field, as it
     * must for fansCount. Matching by field name alone would leave both null.
     */
    private String share_url;
    /**
     * A picture URL as text. harvest_indexpic is a separate one, so a row may carry both, either
     * or neither.
     */
    private String indexpic;
    /**
     * The harvest_* fields travel together. Nothing here makes them exclusive with the user_*
     * fields, so a row can carry both groups.
     */
    private String harvest_id;
    private String harvest_name;
    private String harvest_indexpic;
    private String sort_name;
    private String type_name;
    private String user_id;
    private String user_name;
    private String is_subscribe;
    /**
     * Unlike its neighbours this field is in camel case. The count stays text, so format or parse
     * it before any arithmetic.
     */
    private String fansCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getHarvest_id() {
        return harvest_id;
    }

    public void setHarvest_id(String harvest_id) {
        this.harvest_id = harvest_id;
    }

    public String getHarvest_name() {
        return harvest_name;
    }

    public void setHarvest_name(String harvest_name) {
        this.harvest_name = harvest_name;
    }

    public String getHarvest_indexpic() {
        return harvest_indexpic;
    }

    public void setHarvest_indexpic(String harvest_indexpic) {
        this.harvest_indexpic = harvest_indexpic;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }
}
