/*
 * Carries one slide's title and picture URL, fixed at construction with no setters. It is
 * Serializable, so a slide list can travel in an Intent.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One slide of a slider: its title and its picture's URL.
 */
public class SliderDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String indexpic;

    public SliderDataBean(String title, String indexpic) {
        this.title = title;
        this.indexpic = indexpic;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexpic() {
        return indexpic;
    }
}
