/*
 * Keeps two pieces of state. The first is permissionIntent, whose presence means registered;
 * register and unregister both return early on it, and requestPermission cancels when it is null.
 * The second is the opened map, keyed by device name. A connect for a name that is already open
 * closes the old block, then reports createNew false. On detach, the device's block is removed and
 * reported through onDisconnect before it is closed, and onDettach follows. Call register before
 * requestPermission so that a permission answer can arrive.
 */
package com.serenegiant.usbdr;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the USB monitor of the UVC camera driver (package com.serenegiant.usbdr, a vendor
 * fork of the UVCCamera library that no registry serves). Works over Android's UsbManager: while
 * registered it reports devices already attached and those attached later, asks for permission,
 * opens a granted device into a UsbControlBlock, and reports disconnect and detach. Every callback
 * comes on the main thread.
 */
public final class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.usbdr.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened device, handed to UVCCamera.open. */
    public static final class UsbControlBlock {
        private final UsbDeviceConnection connection;

        UsbControlBlock(UsbDeviceConnection connection) {
            this.connection = connection;
        }

        void close() {
            if (connection != null) connection.close();
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> opened = new HashMap<>();
    private PendingIntent permissionIntent;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) return;
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) connect(device);
                else listener.onCancel(device);
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock block = opened.remove(device.getDeviceName());
                if (block != null) {
                    listener.onDisconnect(device, block);
                    block.close();
                }
                listener.onDettach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    /** Starts watching; devices that are attached already are reported as attached. */
    public synchronized void register() {
        if (permissionIntent != null) return;
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        permissionIntent = PendingIntent.getBroadcast(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            mainHandler.post(() -> listener.onAttach(device));
        }
    }

    public synchronized void unregister() {
        if (permissionIntent == null) return;
        context.unregisterReceiver(receiver);
        permissionIntent = null;
    }

    public synchronized boolean isRegistered() {
        return permissionIntent != null;
    }

    public void destroy() {
        unregister();
        for (UsbControlBlock block : opened.values()) block.close();
        opened.clear();
    }

    /** Connects at once when permission is held; otherwise asks the user (the answer comes as a broadcast). */
    public void requestPermission(UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            mainHandler.post(() -> connect(device));
        } else if (permissionIntent != null) {
            usbManager.requestPermission(device, permissionIntent);
        } else {
            mainHandler.post(() -> listener.onCancel(device));
        }
    }

    private void connect(UsbDevice device) {
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            listener.onCancel(device);
            return;
        }
        UsbControlBlock block = new UsbControlBlock(connection);
        UsbControlBlock old = opened.put(device.getDeviceName(), block);
        if (old != null) old.close();
        listener.onConnect(device, block, old == null);
    }
}
