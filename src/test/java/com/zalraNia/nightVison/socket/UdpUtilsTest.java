/*
 * Runs device discovery through UdpUtils against the simulated camera and checks each reply on the
 * main thread. With the camera up, the reply names the model and CacheUtil keeps the device's
 * address and control port. With the camera stopped, the listener gets null and the address stays
 * empty.
 */
package com.zalraNia.nightVison.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.tools.CacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpUtilsTest {
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /**
     * Filled by the listener on the main thread; await polls it until the first reply arrives.
     */
    private final List<String> replies = new ArrayList<>();

    /** As Home and WIFIConnection do: set the listener, then send. */
    private void discover() throws InterruptedException {
        UdpUtils.getInstance().setReceiveListener(data -> {
            // Replies must be delivered on the main thread.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            replies.add(data);
        });
        UdpUtils.getInstance().sendBroadcastMessage();
        WifiCameraRule.await(() -> !replies.isEmpty());
    }

    @Test
    public void discoveryDeliversTheReplyAndKeepsTheDeviceAddress() throws InterruptedException {
        discover();
        // Home reads the fields by position: the fourth is internalModel.
        assertTrue(replies.get(0).split(",")[3].contains("DR200"));
        assertEquals("127.0.0.1", CacheUtil.INSTANCE.getDeviceIp());
        // The kept port is the simulated device's control port, the same system property the TCP
        // tests connect to.
        assertEquals(Integer.getInteger("nightvision.device.controlPort").intValue(), CacheUtil.INSTANCE.getDevicePort());
    }

    @Test
    public void noDeviceAnswersGivesNull() throws InterruptedException {
        // With the device stopped, discovery still calls the listener, with null, so the await
        // returns.
        camera.device.stop();
        discover();
        assertNull(replies.get(0));
        assertEquals("", CacheUtil.INSTANCE.getDeviceIp());
    }
}
