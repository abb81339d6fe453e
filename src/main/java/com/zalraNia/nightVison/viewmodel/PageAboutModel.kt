/*
 * Applies the app's saved language to the given context's resources. It uses the same "Nightv"
 * preferences file, "Language" key and codes as LanguageSetModel.init, so both models read and
 * write one shared setting. Call setContextObject before init.
 */
package com.zalraNia.nightVison.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.DisplayMetrics
import androidx.lifecycle.ViewModel
import java.util.Locale

class PageAboutModel: ViewModel() {
    var context: Context? = null
    /**
     * This is null until init runs. init fails with NullPointerException if the context was never
     * set.
     */
    private var sharedPreferences: SharedPreferences? = null
    var locale_language:String?=null
    var configuration: Configuration? = null
    var metrics: DisplayMetrics? = null
    private var language: Int = 0
    fun setContextObject(mContext: Context) {
        context = mContext
    }
    // Language codes stored in preferences: 0 = Chinese, 1 = English, 2 = Russian
    @SuppressLint("ResourceType")
    fun init() {
        sharedPreferences = context?.getSharedPreferences("Nightv", Context.MODE_PRIVATE)

        configuration = context?.getResources()?.getConfiguration()
        metrics = context?.getResources()?.getDisplayMetrics()
        locale_language = Locale.getDefault().getLanguage()
        // A result of -1 means no language has been saved.
        language = sharedPreferences!!.getInt("Language", -1)
        // On first run the device language is only recorded, not applied, so the system locale
        // stays in effect for this call.
        if (language == -1) {
            if (locale_language == "zh") {
                sharedPreferences!!.edit().putInt("Language", 0).commit()
            } else if (locale_language === "en") {
                sharedPreferences!!.edit().putInt("Language", 1).commit()
            } else if (locale_language === "ru") {
                sharedPreferences!!.edit().putInt("Language", 2).commit()
            }
        } else if (language == 0) {
            // For codes 0 and 1, updateConfiguration applies both the locale and the layout
            // direction.
            sharedPreferences!!.edit().putInt("Language", 0).commit()
            configuration!!.locale = Locale.SIMPLIFIED_CHINESE
            configuration!!.setLayoutDirection(Locale.SIMPLIFIED_CHINESE)
            context?.getResources()?.updateConfiguration(configuration, metrics)
        }else if (language == 1) {
            sharedPreferences!!.edit().putInt("Language", 1).commit()
            configuration!!.locale = Locale.ENGLISH
            configuration!!.setLayoutDirection(Locale.ENGLISH)
            context?.getResources()?.updateConfiguration(configuration, metrics)
        }  else if (language == 2) {
            sharedPreferences!!.edit().putInt("Language", 2).commit()
            // Only the locale changes here, and values outside 0 to 2 leave resources untouched.
            configuration!!.locale = Locale("ru", "RU")
            context?.getResources()?.updateConfiguration(configuration, metrics)
        }
    }
}
