package com.zalraNia.nightVison.ftp

import android.content.Context
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.io.CopyStreamAdapter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors

/**
 * FTP tasks on a connected client (ClientBean). They run one at a time on one worker thread, since
 * the screens share one FTPClient, and call back on that thread.
 */
object FtpClientUtil {

    private val worker = Executors.newSingleThreadExecutor()

    interface DownloadCallback {
        fun onError(e: Exception)

        /** errorInfo: "" when every file arrived, else the server's answer. */
        fun onCompleted(errorInfo: String)

        /** Bytes of all files so far, of the total. */
        fun onProgress(progress: Long, total: Long)

        /** "n/count" and the name of the file that starts. */
        fun onFileProgress(file: String, state: String)

        /** Bytes per second. */
        fun onSpeed(speed: Long)
    }

    interface UploadCallback {
        fun onFileUploading(fileName: String)
        fun onError(e: Exception)
        fun onComplete(remoteDir: String)
        fun onSpeed(speed: Long)
        fun onProgress(progress: Long, total: Long)
    }

    /** Downloads the files of remoteDir into localDir, under their own names. */
    fun obtainAndStartDownloadFtpFilesTask(
        context: Context, client: FTPClient, remoteDir: String, files: Array<FTPFile>,
        localDir: String, callback: DownloadCallback
    ) {
        worker.execute {
            try {
                File(localDir).mkdirs()
                val total = files.sumOf { it.size }
                val start = System.currentTimeMillis()
                var done = 0L
                for ((i, file) in files.withIndex()) {
                    callback.onFileProgress("${i + 1}/${files.size}", file.name)
                    val before = done
                    client.copyStreamListener = progress { sent ->
                        done = before + sent
                        callback.onProgress(done, total)
                        callback.onSpeed(done * 1000 / maxOf(1L, System.currentTimeMillis() - start))
                    }
                    val ok = FileOutputStream(File(localDir, file.name)).use {
                        client.retrieveFile(path(remoteDir, file.name), it)
                    }
                    if (!ok) {
                        callback.onCompleted(client.replyString.trim())
                        return@execute
                    }
                }
                callback.onCompleted("")
            } catch (e: Exception) {
                callback.onError(e)
            } finally {
                client.copyStreamListener = null
            }
        }
    }

    /** Uploads each stream (closed afterwards) to remoteDir under the name at the same index. */
    fun obtainAndStartUploadFilesTask(
        context: Context, client: FTPClient, remoteDir: String, fileNames: List<String>,
        streams: List<InputStream>, callback: UploadCallback
    ) {
        worker.execute {
            try {
                // available() is the whole remaining size for the file streams the app passes.
                val total = streams.sumOf { it.available().toLong() }
                val start = System.currentTimeMillis()
                var done = 0L
                for ((i, name) in fileNames.withIndex()) {
                    callback.onFileUploading(name)
                    val before = done
                    client.copyStreamListener = progress { sent ->
                        done = before + sent
                        callback.onProgress(done, total)
                        callback.onSpeed(done * 1000 / maxOf(1L, System.currentTimeMillis() - start))
                    }
                    if (!streams[i].use { client.storeFile(path(remoteDir, name), it) }) {
                        throw IOException("upload of $name refused: " + client.replyString.trim())
                    }
                }
                callback.onComplete(remoteDir)
            } catch (e: Exception) {
                callback.onError(e)
            } finally {
                client.copyStreamListener = null
            }
        }
    }

    /** Deletes the files from remoteDir, then calls back with "" or the error. */
    fun deleteFTPFiles(client: FTPClient, remoteDir: String, files: Array<FTPFile>, callback: (String) -> Unit) {
        worker.execute {
            val error = try {
                files.firstOrNull { !client.deleteFile(path(remoteDir, it.name)) }
                    ?.let { "delete of ${it.name} refused: " + client.replyString.trim() } ?: ""
            } catch (e: IOException) {
                e.toString()
            }
            callback(error)
        }
    }

    private fun path(dir: String, name: String) = dir.trimEnd('/') + "/" + name

    private fun progress(onBytes: (Long) -> Unit) = object : CopyStreamAdapter() {
        override fun bytesTransferred(totalBytesTransferred: Long, bytesTransferred: Int, streamSize: Long) {
            onBytes(totalBytesTransferred)
        }
    }
}
