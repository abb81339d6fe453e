/*
 * A dialog click listener whose only effect is logging a cancel click at error level.
 */
package com.zalraNia.nightVison.xwild

import android.content.DialogInterface
import android.util.Log

/**
 * @Description:特定更新取消接口
 */
class CertainUpdateCancelListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Log.e("Wx999999999","点击了取消")
    }
}
