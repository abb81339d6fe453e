/*
 * Reacts to three kinds of USB broadcast in one onReceive. An attach makes it request permission
 * for the device, with a PendingIntent that broadcasts the package-scoped answer action. A detach
 * calls onRemove, and any other intent whose permission extra is true calls onConnect. It does
 * nothing until setOnPermListener has been called, and onConnect fires only if the answer action
 * is also delivered to this receiver.
 */
package com.zalraNia.nightVison.dr;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

/**
 * USB state receiver: asks permission for a device that is plugged in (answered by the
 * com.android.rkplayer.USB_PERMISSION broadcast), reports a granted device as connected and an
 * unplugged one as removed.
 */
public class USBBroadCastReceiver extends BroadcastReceiver {
    public interface OnPermListener {
        void onConnect();

        void onRemove();
    }

    private final Context context;
    private OnPermListener listener;

    public USBBroadCastReceiver(Context context) {
        this.context = context;
    }

    public void setOnPermListener(OnPermListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // Attach, detach and the permission answer all carry the device in EXTRA_DEVICE; an intent
        // without one is dropped.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (listener == null || device == null) return;
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            // setPackage keeps the answer inside this app; from API 31 a PendingIntent must state
            // its mutability, and FLAG_MUTABLE lets the system add the device and grant extras.
            Intent answer = new Intent("com.android.rkplayer.USB_PERMISSION").setPackage(context.getPackageName());
            ((UsbManager) context.getSystemService(Context.USB_SERVICE)).requestPermission(device,
                    PendingIntent.getBroadcast(context, 0, answer, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            listener.onRemove();
        } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            // The answer intent has neither USB action, so it reaches this branch; a denied
            // request carries false and calls nothing.
            listener.onConnect();
        }
    }
}
