package com.zalraNia.nightVison.socket

import android.os.Handler
import android.os.Looper
import com.zalraNia.nightVison.Constants
import com.zalraNia.nightVison.tools.CacheUtil
import java.io.DataInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * The TCP control link to the device: one connection to the discovered device address and control
 * port (CacheUtil; Constants.WIFI_PORT until a port is known), opened by the first send and kept
 * until it is lost. Each send writes one frame; the device answers each request with one frame, in
 * order, and the decoded text goes to that request's listener. All callbacks run on the main thread.
 */
class BaseTcpSocket private constructor() {

    private val sender = Executors.newSingleThreadExecutor()

    /** Listeners of the requests sent and not answered yet, oldest first. */
    private val waiting = ConcurrentLinkedQueue<ISocketListener>()

    @Volatile
    private var socket: Socket? = null

    /** Listeners of the requests sent on the open link: each is told when it is lost. */
    private val linkListeners = CopyOnWriteArraySet<ISocketListener>()

    fun send(data: ByteArray, listener: ISocketListener) {
        sender.execute {
            val link = socket ?: try {
                connect(listener)
            } catch (e: IOException) {
                onMain { listener.connFaild(e) }
                return@execute
            }
            waiting.add(listener)
            linkListeners.add(listener)
            try {
                link.getOutputStream().write(data)
                link.getOutputStream().flush()
                onMain { listener.writeSuccess(data) }
            } catch (e: IOException) {
                lost(link)
            }
        }
    }

    private fun connect(listener: ISocketListener): Socket {
        val host = CacheUtil.getDeviceIp()
        if (host.isEmpty()) {
            throw IOException("no device address: discovery has found no device")
        }
        val port = CacheUtil.getDevicePort().takeIf { it > 0 } ?: Constants.WIFI_PORT
        val link = Socket()
        link.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
        socket = link
        onMain { listener.connSuccess() }
        Thread { read(link) }.start()
        return link
    }

    private fun read(link: Socket) {
        try {
            val input = DataInputStream(link.getInputStream())
            while (true) {
                // Header: [0] escape flag, [1..4] flags of the length bytes sent as 0 for 0xC0,
                // [5..8] the little-endian length of the rest of the frame.
                val head = ByteArray(9)
                input.readFully(head)
                var size = 0
                for (i in 0..3) {
                    val b = if (head[1 + i].toInt() == 1) 0xc0 else head[5 + i].toInt() and 0xff
                    size = size or (b shl (8 * i))
                }
                val frame = head + ByteArray(size).also { input.readFully(it) }
                val text = DeviceDataUtils.decodeData(frame)
                val listener = waiting.poll()
                if (text != null && listener != null) {
                    onMain { listener.recv(text, 0, frame.size) }
                }
            }
        } catch (e: IOException) {
            lost(link)
        }
    }

    @Synchronized
    private fun lost(link: Socket) {
        if (socket !== link) {
            return
        }
        socket = null
        runCatching { link.close() }
        waiting.clear()
        linkListeners.forEach { onMain { it.connClose() } }
        linkListeners.clear()
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 5000

        private val instance = BaseTcpSocket()

        @JvmStatic
        fun getInstance(): BaseTcpSocket = instance
    }
}
