/*
 * Shows short, centered toasts through Toaster with a fixed success, info or error layout. Each
 * call sets the shared Toaster view and gravity first, so it does not depend on what earlier
 * callers set.
 */
package com.zalraNia.nightVison.tools

import android.view.Gravity
import com.hjq.toast.Toaster
import com.zalraNia.nightVison.R

object ToastUtil {

    fun successToast(content: String) {
        Toaster.setView(R.layout.layout_toast_success)
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

    fun infoToast(content: String) {
        Toaster.setView(R.layout.layout_toast_info)
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

    fun errorToast(content: String) {
        Toaster.setView(R.layout.layout_toast_error)
        Toaster.setGravity(Gravity.CENTER)
        Toaster.showShort(content)
    }

    fun errorToast(id: Int) {
        Toaster.setView(R.layout.layout_toast_error)
        Toaster.setGravity(Gravity.CENTER)
        // The integer is passed to Toaster as a string resource ID to resolve.
        Toaster.showShort(id)
    }
}
