/*
 * On each timer tick, refreshes the camera shutter and sets zoom to 32768, but only while the
 * activity has auto-shutter on and is previewing.
 */
package com.zalraNia.nightVison.xwild

import com.zalraNia.nightVison.cp09.MainActivity_cp09
import java.util.TimerTask

/**
 * 自动快门timer实现方式
 */
internal class AutoShutterTask(private val activity: MainActivity_cp09) : TimerTask() {
    override fun run() {
        if (activity.autoshutter && activity.isPreviewing) {
            activity.mUVCCamera!!.whenShutRefresh()
            activity.mUVCCamera!!.setZoom(32768)
        }
    }

}
