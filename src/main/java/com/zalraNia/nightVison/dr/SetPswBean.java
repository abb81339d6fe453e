package com.zalraNia.nightVison.dr;

/** The request {"path": ..., "value": ...} that sets the device's Wi-Fi password. */
class SetPswBean {
    private String path;
    private String value;

    public void setPath(String path) {
        this.path = path;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
