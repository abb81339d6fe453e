package com.zalraNia.nightVison.socket

/**
 * Callbacks of one BaseTcpSocket.send, all on the main thread.
 */
interface ISocketListener {
    /** The decoded reply text of the device to this request; len is the frame's length in bytes. */
    fun recv(left: String, code: Int, len: Int)

    /** A new link to the device was opened for this request. */
    fun connSuccess()

    /** No link could be opened, so the request was not sent. */
    fun connFaild(error: Throwable)

    /** The link that carried this request was lost. */
    fun connClose()

    fun writeSuccess(data: ByteArray)
}
