/*
 * Holds one slide of the mix-media 14 header. Unlike the other beans, its picture is a nested Pic
 * object, so reading the image URL takes getIndexpic().getUrl() and needs a null check on the Pic
 * first.
 */
package com.zenbefen.android.factory.bean;

/**
 * A slide of the mix-media 14 header: its picture and the content it opens.
 */
public class MixMediaSlideBean {
    private String id;
    private String title;
    private String module_id;
    private String outlink;
    private Pic indexpic;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public Pic getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(Pic indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Wraps only the picture's URL. A slide with no picture leaves indexpic null rather than
     * holding an empty Pic.
     */
    public static class Pic {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
