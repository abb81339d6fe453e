/*
 * Checks DeviceDataUtils' framing: encoding the discovery command must give the expected bytes, a
 * reply whose length byte is 0xC0 must decode back intact, and a truncated frame must decode to
 * null.
 */
package com.zalraNia.nightVison.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalraNia.nightVison.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataUtilsTest {

    /**
     * Prints bytes as unsigned values without spaces, for example bytes -64 and 1 become
     * "[192,1]", to match the text form of the expected constant.
     */
    private static String unsigned(byte[] frame) {
        int[] values = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            values[i] = frame[i] & 0xff;
        }
        return Arrays.toString(values).replace(" ", "");
    }

    @Test
    public void framesTheDiscoverCommand() {
        assertEquals(Constants.WIFI_API_DISCOVER_BYTE, unsigned(DeviceDataUtils.encodeData(Constants.WIFI_API_DISCOVER)));
    }

    @Test
    public void readsAFrameBackIncludingALengthByteOf0xC0() {
        // 191 characters plus the terminator make the length 192 = 0xC0, which travels as a flag.
        String start = "{\"code\": 0, \"value\": \"";
        // The reply is 191 characters: the start, then 191 − start.length − 2 x's, then the
        // closing quote and brace.
        String reply = start + "x".repeat(191 - start.length() - 2) + "\"}";
        byte[] frame = DeviceDataUtils.encodeData(reply);
        assertEquals(1, frame[1]);
        assertEquals(reply, DeviceDataUtils.decodeData(frame));
        // A frame missing its last five bytes must decode to null rather than to a partial string.
        assertNull(DeviceDataUtils.decodeData(Arrays.copyOf(frame, frame.length - 5)));
    }
}
