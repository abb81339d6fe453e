/*
 * Sends framed commands over the app's single TCP socket to the simulated camera's control port
 * and records each listener callback in order. One test checks that two commands get their replies
 * in the order sent and that stopping the device closes the link, reported to both listeners. The
 * other checks that a connection with nothing listening fails and that the failure arrives on the
 * main thread.
 */
package com.zalraNia.nightVison.socket;

import static org.junit.Assert.assertEquals;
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
public class BaseTcpSocketTest {
    /**
     * The simulated camera listens on the control port for each test until a test stops it.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /** Records the callbacks, as MainActivity_dr's listeners receive them (on the main thread). */
    private final List<String> events = new ArrayList<>();

    /**
     * Each call registers its own listener, so with two sends every link event is recorded twice.
     */
    private void send(String command) {
        BaseTcpSocket.getInstance().send(DeviceDataUtils.encodeData(command), new ISocketListener() {
            @Override
            public void recv(String left, int code, int len) {
                events.add(left);
            }

            @Override
            public void connSuccess() {
            }

            @Override
            public void connFaild(Throwable error) {
                // A failed connection must be reported on the main thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add("connFaild");
            }

            @Override
            public void connClose() {
                events.add("connClose");
            }

            @Override
            public void writeSuccess(byte[] data) {
            }
        });
    }

    @Test
    public void commandsAreAnsweredInOrderUntilTheLinkIsLost() throws InterruptedException {
        // The socket connects to the address kept in CacheUtil; here it points at the simulated
        // device's control port, taken from a system property.
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
        CacheUtil.INSTANCE.setDevicePort(Integer.getInteger("nightvision.device.controlPort"));
        send("/setSimpleFun/TurnLed/1");
        send("/getSimpleFun");
        WifiCameraRule.await(() -> events.size() == 2);
        // The first reply carries the set command's code 0, and the second is the read showing
        // TurnLed at 1, so the replies kept the order of the commands.
        assertTrue(events.get(0), events.get(0).contains("\"code\": 0"));
        assertTrue(events.get(1), events.get(1).contains("\"TurnLed\":\"1\""));

        // Stopping the device drops the link, and both listeners get connClose.
        camera.device.stop();
        WifiCameraRule.await(() -> events.size() == 4);
        assertEquals(List.of("connClose", "connClose"), events.subList(2, 4));
    }

    @Test
    public void noDeviceListeningFailsTheConnection() throws InterruptedException {
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
        CacheUtil.INSTANCE.setDevicePort(Integer.getInteger("nightvision.device.controlPort"));
        camera.device.stop();
        send("/basicInfo");
        WifiCameraRule.await(() -> !events.isEmpty());
        if (events.get(0).equals("connClose")) {
            // a link that an earlier test left open was lost first: the next request connects anew
            events.clear();
            send("/basicInfo");
            WifiCameraRule.await(() -> !events.isEmpty());
        }
        assertEquals("connFaild", events.get(0));
    }
}
