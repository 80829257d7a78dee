/*
 * Holds the reply of one draw. prize stays null when the reply carries none, so a reader checks
 * getPrize() before reading title, brief or winValue.
 */
package com.zenbefen.android.factory.comp.model;

/**
 * Answer of a red packet draw: the message, and the prize when one was won.
 */
public class RedPacketInfo {
    private String msg;
    private Prize prize;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Prize getPrize() {
        return prize;
    }

    public void setPrize(Prize prize) {
        this.prize = prize;
    }

    public static class Prize {
        private String brief;
        /**
         * The won value kept as text, so show it as is or parse it at the reader.
         */
        private String winValue;
        private String title;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getWinValue() {
            return winValue;
        }

        public void setWinValue(String winValue) {
            this.winValue = winValue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
