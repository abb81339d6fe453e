/*
 * Holds the app's language setting and list state. init reads the integer "Language" from the
 * "Nightv" preferences. On first run it seeds that value from the device locale; otherwise it
 * applies the stored code to the context's resource configuration. checkLang turns a list position
 * into a language name shown in that language. Call setContextObject before init, because init
 * dereferences the preferences with !!.
 */
package com.zalraNia.nightVison.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.DisplayMetrics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalraNia.nightVison.adapter.LanguageSetAdapter
import com.zalraNia.nightVison.bean.LanguageSetBean
import com.zalraNia.nightVison.xwild.LanguageSet_KT
import java.util.Locale

class LanguageSetModel: ViewModel() {
    var mLanguagesetKt: LanguageSet_KT? = null
    var context: Context? = null
    var sharedPreferences: SharedPreferences? = null

    var isCheck: MutableLiveData<String> = MutableLiveData()


    var languages: String? = null
    var locale_language:String?=null
    var configuration: Configuration? = null
    var metrics: DisplayMetrics? = null
    var language: Int = 0

    var langAdapter: LanguageSetAdapter<LanguageSetBean>? = null
    var languageSetBeanList: ArrayList<LanguageSetBean> = ArrayList<LanguageSetBean>()

    var langData: Array<String?> = arrayOf("zh","en")

    fun setContextObject(mContext: Context) {
        context = mContext
    }

    fun initData() {

    }

    // Language codes stored in preferences: 0 = Chinese, 1 = English, 2 = Russian
    @SuppressLint("ResourceType")
    fun init() {
        // If setContextObject was never called, context is null and this stays null. The !! read
        // two lines below then throws NullPointerException.
        sharedPreferences = context?.getSharedPreferences("Nightv", Context.MODE_PRIVATE)

        configuration = context?.getResources()?.getConfiguration()
        metrics = context?.getResources()?.getDisplayMetrics()
        locale_language = Locale.getDefault().getLanguage()
        // The default of -1 means no choice has been saved yet.
        language = sharedPreferences!!.getInt("Language", -1)
        // On first run only the code is saved and the configuration is left alone, so the system
        // locale stays in effect until the next init call. For example, a device language of "zh"
        // saves 0, and the next init takes the language == 0 branch. A language that no branch
        // matches saves nothing, so -1 is read again next time.
        if (language == -1) {
            if (locale_language == "zh") {
                sharedPreferences!!.edit().putInt("Language", 0).commit()
            } else if (locale_language === "en") {
                sharedPreferences!!.edit().putInt("Language", 1).commit()
            } else if (locale_language === "ru") {
                sharedPreferences!!.edit().putInt("Language", 2).commit()
            }
        } else if (language == 0) {
            // This writes back the value just read. updateConfiguration then applies the changed
            // locale and layout direction to the context's Resources, so later resource lookups
            // through it use that language.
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
            // Code 2 sets only the locale and leaves the layout direction as it was. Stored values
            // above 2 match no branch and change nothing.
            configuration!!.locale = Locale("ru", "RU")
            context?.getResources()?.updateConfiguration(configuration, metrics)
        }



    }

    /**
     * Positions 0 to 9 each map to a fixed name, and any other value returns null. For example,
     * checkLang(9) returns "Русский".
     */
    fun checkLang(i: Int): String? {
        var lang: String? = null
        when (i) {
            0 -> {
                lang = "简体中文"
            }
            1 -> {
                lang = "English"
            }
            2 -> {
                lang = "Deutsch"
            }
            3 -> {
                lang = "español"
            }
            4 -> {
                lang = "Français"
            }
            5 -> {
                lang = "Italiano"
            }
            6 -> {
                lang = "日本"
            }
            7 -> {
                lang ="한국인"
            }
            8 -> {
                lang = "Português"
            }
            9 -> {
                lang = "Русский"
            }

        }
        return lang
    }

}
