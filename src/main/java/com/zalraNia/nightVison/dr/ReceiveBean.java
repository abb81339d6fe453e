package com.zalraNia.nightVison.dr;

/** A device reply that carries only its result code (0 done). */
class ReceiveBean {
    private int code;

    public int getCode() {
        return code;
    }
}
