package com.zalraNia.nightVison.main.bean;

/**
 * A device found on the network, as Home lists it: its name, and its image and arrow as URIs for Glide.
 */
public class Device {
    private String deviceName;
    private String deviceImg;
    private String deviceId;
    private String jbImg;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getJbImg() {
        return jbImg;
    }

    public void setJbImg(String jbImg) {
        this.jbImg = jbImg;
    }
}
