/*
 * Plain holder for one language choice: a display name, a selection flag defaulting to false, a
 * tab string and an int image tab, each exposed through a getter and setter with no checks.
 */
package com.zalraNia.nightVison.bean;

public class LanguageSetBean {
    private  String langName ;//语言名称
    /**
     * Boolean wrapper: setCheck(null) stores null, and unboxing getCheck() afterwards would throw
     * NullPointerException.
     */
    private  Boolean  isCheck  = false;//是否选中
    private  String  langTab;//国际化对应的tab
    private  int  imageTab ;

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getLangTab() {
        return langTab;
    }

    public void setLangTab(String langTab) {
        this.langTab = langTab;
    }

    public int getImageTab() {
        return imageTab;
    }

    public void setImageTab(int imageTab) {
        this.imageTab = imageTab;
    }
}
