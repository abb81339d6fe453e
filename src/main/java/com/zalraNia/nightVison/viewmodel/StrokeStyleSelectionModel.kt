/*
 * Holds the stroke style selection. init loads the saved "StrokeStyleSelection" index from the
 * "Nightv" preferences into language, with a default of 0. Call setContextObject first, or init
 * throws NullPointerException.
 */
package com.zalraNia.nightVison.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.adapter.StrokeStyleSelectionAdapter
import com.zalraNia.nightVison.bean.LanguageSetBean

class StrokeStyleSelectionModel: ViewModel() {
    var context: Context? = null
    var sharedPreferences: SharedPreferences? = null
    var language: Int = 0
    var langAdapter: StrokeStyleSelectionAdapter<LanguageSetBean>? = null
    var languageSetBeanList: ArrayList<LanguageSetBean> = ArrayList<LanguageSetBean>()
    var mData: Array<Int?> = arrayOf(R.mipmap.t2, R.mipmap.t3, R.mipmap.t1)
    fun setContextObject(mContext: Context) {
        context = mContext
    }
    fun init() {
        sharedPreferences = context?.getSharedPreferences("Nightv", Context.MODE_PRIVATE)
        // Here language holds a stroke style index, not a language code.
        language = sharedPreferences!!.getInt("StrokeStyleSelection", 0)
    }

}
