package com.zalraNia.nightVison.dr;

/** The reply to /getSimpleFun: the device's simple functions, each as the digit it was set to. */
class SimpleFunBean {
    private SimpleBean simple;

    public SimpleBean getSimple() {
        return simple;
    }

    public static class SimpleBean {
        private String TurnLed;//补光灯
        private String ViewLight;//黑白/彩色
        private String MultiMode;//融合/描边
        private String SoftSharp;//柔和/锐化
        private String mLightChange;//观察方式
        private String colorMode;//伪彩

        public String getTurnLed() {
            return TurnLed;
        }

        public String getViewLight() {
            return ViewLight;
        }

        public String getMultiMode() {
            return MultiMode;
        }

        public String getSoftSharp() {
            return SoftSharp;
        }

        public String getMLightChange() {
            return mLightChange;
        }

        public String getColorMode() {
            return colorMode;
        }
    }
}
