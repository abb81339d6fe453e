/*
 * Shows a short, centered toast through the shared Toaster with a success, info or error layout,
 * using the layout variant ending in _h when screenDegree is 90 or 180. Each method sets the
 * Toaster view and gravity just before showing its text.
 */
package com.zalraNia.nightVison.main.baseTools

import android.view.Gravity
import com.hjq.toast.Toaster
import com.zalraNia.nightVison.R

class ToastUtil {


    fun successToast(content: String, screenDegree: Int? = 0) {
        // A null screenDegree, or any value other than 0, 90, 180 or 270, matches no branch, so no
        // view is set and the toast keeps whatever layout Toaster last had.
        when (screenDegree) {
            0,270 -> {
                Toaster.setView(R.layout.layout_toast_success)
            }
            90, 180 -> {
                Toaster.setView(R.layout.layout_toast_success_h)
            }
        }
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

    fun infoToast(content: String, screenDegree: Int? = 0) {
        when (screenDegree) {
            0,270 -> {
                Toaster.setView(R.layout.layout_toast_info)
            }
            90, 180 -> {
                Toaster.setView(R.layout.layout_toast_info_h)
            }
        }
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

    fun errorToast(content: String, screenDegree: Int? = 0) {
        when (screenDegree) {
            0,270 -> {
                Toaster.setView(R.layout.layout_toast_error)
            }
            90, 180 -> {
                Toaster.setView(R.layout.layout_toast_error_h)
            }
        }
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

}
