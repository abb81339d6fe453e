package com.zalraNia.nightVison.main.bean;

/**
 * One row of a popup menu: the text shown and its value.
 */
public class PopupwindowBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
