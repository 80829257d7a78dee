/*
 * Holds one put from the server list: how it shows, its link and its picture. ImgInfo exposes the
 * picture URL only through toString, so code that needs the URL calls image.toString() or
 * concatenates the object.
 */
package com.zenbefen.android.factory.comp.model;

/**
 * One activity put of the server list.
 */
public class ActivityPutInfo {
    private String showType;
    private String entryShowType;
    /**
     * The put's target. RedPacketUtil.checkRedPacket tests it to tell a red packet activity link
     * from other links.
     */
    private String link;
    private ImgInfo image;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getEntryShowType() {
        return entryShowType;
    }

    public void setEntryShowType(String entryShowType) {
        this.entryShowType = entryShowType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImgInfo getImage() {
        return image;
    }

    public void setImage(ImgInfo image) {
        this.image = image;
    }

    public static class ImgInfo {
        private String url;
        /**
         * Width and height are kept as served text. Parse both before computing an aspect ratio;
         * for example, "750" and "300" give 2.5.
         */
        private String imgwidth;
        private String imgheight;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(String imgwidth) {
            this.imgwidth = imgwidth;
        }

        public String getImgheight() {
            return imgheight;
        }

        public void setImgheight(String imgheight) {
            this.imgheight = imgheight;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
