package com.zalraNia.nightVison.socket

/**
 * Conversions for the bytes of device frames.
 */
object DigitalTransUtil {

    /**
     * The unsigned value (0..255) of a byte, as the frame bytes 0xC0, 0xDE and 0xDF are compared.
     */
    @JvmStatic
    fun byteToInteger(byte: Byte): Int = byte.toInt() and 0xff
}
