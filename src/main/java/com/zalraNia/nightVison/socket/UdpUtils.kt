package com.zalraNia.nightVison.socket

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.zalraNia.nightVison.Constants
import com.zalraNia.nightVison.bean.DeviceDiscoverResponse
import com.zalraNia.nightVison.tools.CacheUtil
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Device discovery: sends the "/discover" frame over UDP and hands the text of each device's reply
 * to the current listener on the main thread, or null when no device answers in time. The replying
 * device's address (and its control port, if the reply gives one) is kept in CacheUtil for the TCP,
 * FTP and RTSP links.
 */
class UdpUtils private constructor() {

    interface OnUdpReceiveListener {
        fun onReceived(data: String?)
    }

    @Volatile
    private var listener: OnUdpReceiveListener? = null

    fun setReceiveListener(listener: OnUdpReceiveListener?) {
        this.listener = listener
    }

    fun sendBroadcastMessage() {
        Thread {
            var answered = false
            try {
                DatagramSocket().use { socket ->
                    socket.broadcast = true
                    socket.soTimeout = REPLY_TIMEOUT_MS
                    val frame = DeviceDataUtils.encodeData(Constants.WIFI_API_DISCOVER)
                    val target = InetAddress.getByName(System.getProperty(HOST_PROPERTY, BROADCAST))
                    socket.send(DatagramPacket(frame, frame.size, target, Integer.getInteger(PORT_PROPERTY, Constants.WIFI_PORT)))
                    val buffer = ByteArray(2048)
                    // Every device answers once; the wait ends when none has answered for REPLY_TIMEOUT_MS.
                    while (true) {
                        val packet = DatagramPacket(buffer, buffer.size)
                        socket.receive(packet)
                        val text = DeviceDataUtils.decodeData(buffer.copyOf(packet.length)) ?: continue
                        CacheUtil.setDeviceIp(packet.address.hostAddress ?: "")
                        controlPort(text)?.let { CacheUtil.setDevicePort(it) }
                        answered = true
                        deliver(text)
                    }
                }
            } catch (e: IOException) {
                Log.d(TAG, "discovery ends: $e")
            }
            if (!answered) {
                deliver(null)
            }
        }.start()
    }

    private fun controlPort(reply: String): Int? =
        runCatching { GsonUtils.fromJson(reply, DeviceDiscoverResponse::class.java).controlPort }
            .getOrNull()?.takeIf { it > 0 }

    private fun deliver(text: String?) {
        Handler(Looper.getMainLooper()).post { listener?.onReceived(text) }
    }

    companion object {
        private const val TAG = "UdpUtils"
        private const val REPLY_TIMEOUT_MS = 2000
        private const val BROADCAST = "255.255.255.255"

        /** Where the discovery frame goes (default: the broadcast address); a run on one machine sets 127.0.0.1. */
        const val HOST_PROPERTY = "nightvision.device.host"

        /** The device's discovery port (default Constants.WIFI_PORT). */
        const val PORT_PROPERTY = "nightvision.device.udpPort"

        private val instance = UdpUtils()

        @JvmStatic
        fun getInstance(): UdpUtils = instance
    }
}
