package com.zalraNia.nightVison.dr;

/** The reply to /tools/upgrade/before: code 0 ready (path is where the firmware goes), 1 battery low, 2 storage full. */
class DeviceToolsUpgradeBeforeResponse {
    private int code;
    private String path;

    public int getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}
