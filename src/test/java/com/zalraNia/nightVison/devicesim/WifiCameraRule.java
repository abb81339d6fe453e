package com.zalraNia.nightVison.devicesim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mmkv.MMKV;
import com.zalraNia.nightVison.socket.UdpUtils;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the Wi-Fi camera stand-in on free loopback ports, points the app at it and opens MMKV as
 * App_KT does.
 */
public class WifiCameraRule extends ExternalResource {
    public WifiCameraStandIn device;

    @Override
    protected void before() throws Exception {
        for (String port : new String[]{WifiCameraStandIn.UDP_PORT, WifiCameraStandIn.CONTROL_PORT,
                WifiCameraStandIn.FTP_PORT, WifiCameraStandIn.HTTP_PORT}) {
            System.setProperty(port, "0");
        }
        System.setProperty(UdpUtils.HOST_PROPERTY, "127.0.0.1");
        MMKV.initialize(RuntimeEnvironment.getApplication().getFilesDir() + "/mmkv");
        device = new WifiCameraStandIn().start();
    }

    @Override
    protected void after() {
        device.stop();
    }

    /** Runs the main looper until done holds, or fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
