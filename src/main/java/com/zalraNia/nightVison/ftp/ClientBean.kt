package com.zalraNia.nightVison.ftp

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import java.io.IOException

/**
 * One FTP session with the device: where and as whom to log in, and the commons-net client that
 * FtpClientUtil's tasks and the album screens use once connect has reported success.
 */
class ClientBean {
    var _id = 0
    var host: String? = null
    var port = 21
    var userName: String? = null
    var password: String? = null

    /** In seconds. */
    var connectTimeout = 10

    val client = FTPClient()

    /**
     * Connects and logs in on a worker thread, in binary passive mode, then calls back there:
     * (true, null), or (false, the error).
     */
    fun connect(callback: (Boolean, Exception?) -> Unit) {
        Thread {
            try {
                client.connectTimeout = connectTimeout * 1000
                client.connect(host, Integer.getInteger(FTP_PORT_PROPERTY, port))
                if (!client.login(userName, password)) {
                    throw IOException("login refused: " + client.replyString.trim())
                }
                client.enterLocalPassiveMode()
                client.setFileType(FTP.BINARY_FILE_TYPE)
                callback(true, null)
            } catch (e: IOException) {
                runCatching { client.disconnect() }
                callback(false, e)
            }
        }.start()
    }

    companion object {
        /** The device's FTP port, when not the standard 21 (which needs root to serve). */
        const val FTP_PORT_PROPERTY = "nightvision.device.ftpPort"
    }
}
