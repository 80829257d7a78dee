/*
 * Carries the fields that EventUtil posts and matches.
 */
package com.zenbefen.android.library.bean;

/** An event: the module sign, the action and its payload. */
public class EventBean {
    public String sign;
    public String action;
    public Object object;
}
