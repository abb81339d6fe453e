package com.zalraNia.nightVison.xwild

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Base of the camera screens: permission checks that ask for what is missing, and a worker
 * thread for camera work.
 */
open class BaseActivity : AppCompatActivity() {
    private val workerThread = HandlerThread("camera-events").apply { start() }
    private val workerHandler = Handler(workerThread.looper)

    /** Runs the task on the worker thread after the delay. */
    fun queueEvent(task: Runnable, delayMillis: Long) {
        workerHandler.postDelayed(task, delayMillis)
    }

    fun checkPermissionWriteExternalStorage(): Boolean =
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE)

    fun checkPermissionAudio(): Boolean = checkPermission(Manifest.permission.RECORD_AUDIO, REQUEST_AUDIO)

    fun checkPermissionCamera(): Boolean = checkPermission(Manifest.permission.CAMERA, REQUEST_CAMERA)

    /** True when granted; otherwise asks for it and answers false. */
    private fun checkPermission(permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        workerThread.quitSafely()
    }

    companion object {
        private const val REQUEST_STORAGE = 11
        private const val REQUEST_AUDIO = 12
        private const val REQUEST_CAMERA = 13
    }
}
