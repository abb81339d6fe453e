/*
 * A dialog click listener with an empty handler, so any button press has no effect.
 */
package com.zalraNia.nightVison.xwild

import android.content.DialogInterface

/**
 * @Description:GPS弹框接口
 */
class GpsDialogClickListener : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
