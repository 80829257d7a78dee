/*
 * Holds one schedule entry as plain String fields, none with a default. stime and start_time are
 * separate fields, and nothing here keeps them in agreement.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * A programme of a live channel's schedule.
 */
public class PlayBean {
    private String stime;
    private String title;
    private String dates;
    private String start_time;
    /**
     * display and zhi_play are flags kept as text. Their values come from the server and are not
     * checked here.
     */
    private String display;
    private String zhi_play;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }
}
