package com.serenegiant.usbdr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the thermal UVC camera of the driver com.serenegiant.usbdr (native libuvc code and a
 * device this machine lacks). It takes the app's commands and keeps them, and while previewing it
 * sends, on its own thread every 100 ms, what a run or a test put into the feed fields: a plain
 * frame painted into the preview surface, the raw frame (after startCapture), the temperature
 * array (after startTemp) and the object box (while an OR callback is set).
 */
public class UVCCamera {
    /** Raw frame handed to the frame callback. */
    public static volatile byte[] frameFeed;
    /** Temperature frame: 10 header floats (0 centre, 1-2 max x,y, 4-5 min x,y), then (h-4)*w pixels in degrees C. */
    public static volatile float[] temperatureFeed;
    /** Object-recognition box {left, top, right, bottom} in sensor pixels. */
    public static volatile int[] objectBoxFeed;
    /** The device's identity, as its parameter blocks report it. */
    public static volatile String serialNumber = "XW2560001";
    public static volatile String firmwareVersion = "V1.0.0.0";
    /** The 128-byte device parameter block that getByteArrayPara reads. */
    public static final byte[] parameterBlock = new byte[128];
    /** Every setZoom command code any camera was given, oldest first. */
    public static final List<Integer> commands = new CopyOnWriteArrayList<>();

    public int palette = -1;
    public int tempRange;
    public int shutterCount;
    private USBMonitor.UsbControlBlock ctrlBlock;
    private Surface previewSurface;
    private IFrameCallback frameCallback;
    private ITemperatureCallback temperatureCallback;
    private IORCallback orCallback;
    private volatile boolean capturing, sendingTemperature;
    private volatile Thread streamThread;

    public UVCCamera(int index) {
    }

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null) throw new IllegalArgumentException("no control block");
        this.ctrlBlock = ctrlBlock;
    }

    public void setPreviewSize(int width, int height, int minFps, int maxFps, int frameFormat, float bandwidth, int mode) {
        if (ctrlBlock == null || width <= 0 || height <= 4 || maxFps < minFps) {
            throw new IllegalArgumentException("unsupported preview size " + width + "x" + height);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        previewSurface = holder.getSurface();
    }

    public void setPreviewDisplay(Surface surface) {
        previewSurface = surface;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        previewSurface = new Surface(texture);
    }

    public synchronized void startPreview() {
        if (ctrlBlock == null || streamThread != null) return;
        streamThread = new Thread(this::stream, "UVCCamera-stream");
        streamThread.start();
    }

    public synchronized void stopPreview() {
        Thread t = streamThread;
        streamThread = null;
        capturing = false;
        if (t != null) t.interrupt();
    }

    public void startCapture() {
        capturing = true;
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    public void setTemperatureCallback(ITemperatureCallback callback) {
        temperatureCallback = callback;
    }

    public void setORCallback(IORCallback callback) {
        orCallback = callback;
    }

    public void startTemp() {
        sendingTemperature = true;
    }

    public void stopTemp() {
        sendingTemperature = false;
    }

    public void setZoom(int command) {
        commands.add(command);
    }

    public void changePalette(int palette) {
        this.palette = palette;
    }

    public void whenShutRefresh() {
        shutterCount++;
    }

    public void setTempRange(int range) {
        tempRange = range;
    }

    /** Serial number at bytes 0-15, firmware version at 16-31 and again at 32-47. */
    public byte[] getByteArrayTemperaturePara(int len) {
        byte[] block = new byte[Math.max(len, 48)];
        byte[] sn = serialNumber.getBytes(StandardCharsets.US_ASCII);
        byte[] version = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(sn, 0, block, 0, Math.min(sn.length, 16));
        System.arraycopy(version, 0, block, 16, Math.min(version.length, 16));
        System.arraycopy(version, 0, block, 32, Math.min(version.length, 16));
        byte[] out = new byte[len];
        System.arraycopy(block, 0, out, 0, len);
        return out;
    }

    public byte[] getByteArrayPara(int len) {
        byte[] out = new byte[len];
        System.arraycopy(parameterBlock, 0, out, 0, Math.min(len, parameterBlock.length));
        return out;
    }

    /** The firmware update steps; each answers 0 (done) while the camera is open. */
    public int goUpdateInit() {
        return ctrlBlock != null ? 0 : -1;
    }

    public int goUpdateReadyTransfer() {
        return goUpdateInit();
    }

    public int goUpdateTransfer() {
        return goUpdateInit();
    }

    public int goExecuteCmd() {
        return goUpdateInit();
    }

    public synchronized void close() {
        stopPreview();
        ctrlBlock = null;
    }

    public void destroy() {
        close();
    }

    private void stream() {
        while (streamThread == Thread.currentThread()) {
            Surface surface = previewSurface;
            if (surface != null && surface.isValid()) {
                try {
                    Canvas canvas = surface.lockCanvas(null);
                    canvas.drawColor(Color.DKGRAY);
                    surface.unlockCanvasAndPost(canvas);
                } catch (RuntimeException e) {
                    previewSurface = null;
                }
            }
            byte[] frame = frameFeed;
            if (capturing && frameCallback != null && frame != null) frameCallback.onFrame(ByteBuffer.wrap(frame.clone()));
            float[] temperature = temperatureFeed;
            if (sendingTemperature && temperatureCallback != null && temperature != null) {
                temperatureCallback.onReceiveTemperature(temperature.clone());
            }
            int[] box = objectBoxFeed;
            IORCallback or = orCallback;
            if (or != null && box != null) or.onReceiveTemperature(box.clone());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
