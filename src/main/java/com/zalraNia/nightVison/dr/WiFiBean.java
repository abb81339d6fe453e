package com.zalraNia.nightVison.dr;

/** The reply to /getOtherFun/WiFiPassword. */
class WiFiBean {
    private String value;

    public String getValue() {
        return value;
    }
}
