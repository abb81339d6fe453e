/*
 * Holds a language code string and a checked flag, false until set; isCheck is public and can be
 * written directly as well as through setCheck.
 */
package com.zalraNia.nightVison.main.bean;

public class LanguageBean {
    private String lanType;
    public boolean isCheck=false;

    public String getLanType() {
        return lanType;
    }

    public void setLanType(String lanType) {
        this.lanType = lanType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
