package com.zalraNia.nightVison.bean;

/**
 * One banner page: the image shown and the web page a tap opens.
 */
public class BannerBean {
    private String imgUrl;
    private String pageUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
