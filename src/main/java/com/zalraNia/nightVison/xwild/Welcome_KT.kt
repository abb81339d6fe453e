/*
 * A splash screen that shows its layout, immediately opens MainActivity_dr and finishes. As a UDP
 * receive listener, it splits a non-empty reply into pieces and passes the pn, sn and
 * internalModel values on to MainActivity_dr with isWiFi set to 1. A null or empty reply shows a
 * connection-error toast instead.
 */
package com.zalraNia.nightVison.xwild

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.dr.MainActivity_dr
import com.zalraNia.nightVison.socket.UdpUtils
import java.util.Timer

class Welcome_KT : Activity(), UdpUtils.OnUdpReceiveListener {
    var sharedPreferences: SharedPreferences? = null
    private var mUsbDevice: UsbDevice? = null
    private var usbManager: UsbManager? = null
    private var timerEveryTime: Timer? = null
    private val TAG:String = "Welcome_KT"
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.java_splash)
        startActivity(Intent(this,MainActivity_dr::class.java))
        finish()
    }

    /**
     * Walks all attached USB devices and keeps the last one iterated. It returns null when none
     * are attached and also stores the result in mUsbDevice.
     */
    private fun getProName(): UsbDevice? {
        usbManager = getSystemService(USB_SERVICE) as UsbManager
        val deviceIterator: Iterator<UsbDevice> = usbManager!!.deviceList.values.iterator()
        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next()
        }
        return mUsbDevice
    }


    /**
     * Splitting on a quote followed by a comma leaves each value with no closing quote; for
     * example, a piece reading "sn": "ABC yields ABC.
     */
    override fun onReceived(data: String?) {
        Log.e(TAG,"onReceived:" + data)
        mDialog?.dismiss()
        if (TextUtils.isEmpty(data)) {
            mDialog?.dismiss()
            Toast.makeText(this, "连接异常", Toast.LENGTH_LONG).show()
        } else {
            //解析设备返回的数据
            val s = data!!.split("\",").toTypedArray()
            // Pieces 2, 4 and 5 of the split are read by index, so a reply with fewer than six
            // pieces throws. Each value starts a fixed offset past its key: the key, a colon, a
            // space and a quote.
            startActivity(Intent(this, MainActivity_dr::class.java)
                .putExtra("isWiFi", 1)
                .putExtra("drPn", s[4].substring(s[4].indexOf("\"pn\":") + 7, s[4].length))
                .putExtra("drSN", s[5].substring(s[5].indexOf("\"sn\":") + 7, s[5].length))
                .putExtra("drName", s[2].substring(s[2].indexOf("\"internalModel\":") + 18, s[2].length)))
            // Finishing after the start takes the splash off the back stack, so going back skips
            // it.
            finish()
        }
    }
}
