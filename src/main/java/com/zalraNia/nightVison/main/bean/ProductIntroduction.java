/*
 * Data holder for a product entry: id, name, description, a URL and a first-image URL as strings,
 * plus one int image value. Each field has a getter and a setter that store and return it
 * unchanged.
 */
package com.zalraNia.nightVison.main.bean;

public class ProductIntroduction {
    private String piFirstImgUrl;
    private String piId;
    private String piName;
    /**
     * The only numeric field; it is 0 until set, while the String fields start as null.
     */
    private int piImg;
    private String piDescription;
    private String piUrl;

    public String getPiFirstImgUrl() {
        return piFirstImgUrl;
    }

    public void setPiFirstImgUrl(String piFirstImgUrl) {
        this.piFirstImgUrl = piFirstImgUrl;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getPiName() {
        return piName;
    }

    public void setPiName(String piName) {
        this.piName = piName;
    }

    public int getPiImg() {
        return piImg;
    }

    public void setPiImg(int piImg) {
        this.piImg = piImg;
    }

    public String getPiDescription() {
        return piDescription;
    }

    public void setPiDescription(String piDescription) {
        this.piDescription = piDescription;
    }

    public String getPiUrl() {
        return piUrl;
    }

    public void setPiUrl(String piUrl) {
        this.piUrl = piUrl;
    }
}
