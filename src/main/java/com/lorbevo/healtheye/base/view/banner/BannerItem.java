/*
 * Plain holder for one banner slide's title, image address, link address and description; each
 * field starts as an empty string rather than null.
 */
package com.lorbevo.healtheye.base.view.banner;

/**
 * 图片链接，描述，标题放在一起传递  【轮播图的参数】
 */
public class BannerItem {
    /**
     * 图片标题
     */
    String title = "";
    /**
     * 图片链接
     */
    String imageUrl = "";
    /**
     * 超链接地址
     */
    String linkUrl = "";
    /**
     * 描述
     */
    String description = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The banner adapter reads this value, tags the slide's view with it and passes it to the
     * listener's loadImage.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
