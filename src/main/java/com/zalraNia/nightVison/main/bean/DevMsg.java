package com.zalraNia.nightVison.main.bean;

/**
 * One row of the add-device lists: a series or model name and its image (a drawable id, 0 for none).
 */
public class DevMsg {
    private String funName;
    private int funImg;

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public int getFunImg() {
        return funImg;
    }

    public void setFunImg(int funImg) {
        this.funImg = funImg;
    }
}
