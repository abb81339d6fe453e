package com.zalraNia.nightVison.dr;

class MainActivity_dr$32$1 implements Runnable {
    final MainActivity_dr$32 outer;
    
    MainActivity_dr$32$1(final MainActivity_dr$32 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.dialog.dismiss();
        outer.activity.dialog1.dismiss();
        outer.activity.fileName = outer.activity.downLoadURL.substring(outer.activity.downLoadURL.lastIndexOf("/") + 1);
        outer.activity.sharedPreferences.edit().putString("fileName", outer.activity.fileName).commit();
        if (outer.activity.isUCV || outer.activity.isWiFi != 0) {
            outer.activity.showCertainUpdate();
        } else {
            outer.activity.showUpdateConnect();
        }
    }
}
