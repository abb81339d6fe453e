/*
 * Carries a device response as plain data: an integer code, a path string and a nested
 * ComplicatedBean with one field per device feature. Nothing here reads or checks the values;
 * whatever builds the object fills it through the setters, and callers read the same values back
 * through the getters.
 */
package com.zalraNia.nightVison.dr;

class DeviceComplicationFunResponse {
    /**
     * Defaults to 0, and complicated and path default to null, until their setters run.
     */
    private int code;
    private ComplicatedBean complicated;
    private String path;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ComplicatedBean getComplicated() {
        return complicated;
    }

    public void setComplicated(ComplicatedBean complicated) {
        this.complicated = complicated;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Four of the six feature fields are typed Object and so hold any value, including null; only
     * fileManage and reticleCustom are limited to strings. Each getter returns exactly what its
     * setter was given, unconverted.
     */
    public static class ComplicatedBean {
        private Object ballisticsCalculation;//弹道计算
        private String fileManage;//文件管理
        private Object ranging;
        private Object remoteControl;//远程控制
        private String reticleCustom;//自定义十字线
        private Object staNetworkEdit;

        public Object getBallisticsCalculation() {
            return ballisticsCalculation;
        }

        public void setBallisticsCalculation(Object ballisticsCalculation) {
            this.ballisticsCalculation = ballisticsCalculation;
        }

        public String getFileManage() {
            return fileManage;
        }

        public void setFileManage(String fileManage) {
            this.fileManage = fileManage;
        }

        public Object getRanging() {
            return ranging;
        }

        public void setRanging(Object ranging) {
            this.ranging = ranging;
        }

        public Object getRemoteControl() {
            return remoteControl;
        }

        public void setRemoteControl(Object remoteControl) {
            this.remoteControl = remoteControl;
        }

        public String getReticleCustom() {
            return reticleCustom;
        }

        public void setReticleCustom(String reticleCustom) {
            this.reticleCustom = reticleCustom;
        }

        public Object getStaNetworkEdit() {
            return staNetworkEdit;
        }

        public void setStaNetworkEdit(Object staNetworkEdit) {
            this.staNetworkEdit = staNetworkEdit;
        }
    }
}
