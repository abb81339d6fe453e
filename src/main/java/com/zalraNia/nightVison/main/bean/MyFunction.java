package com.zalraNia.nightVison.main.bean;

/**
 * One row of a function list (the Me tab, the connection steps): a name and icon as DevMsg has, and an id.
 */
public class MyFunction extends DevMsg {
    private String funId;

    public void setFunId(String funId) {
        this.funId = funId;
    }
}
