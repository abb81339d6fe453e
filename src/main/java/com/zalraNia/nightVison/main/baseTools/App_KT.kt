/*
 * Sets up process-wide services when the app starts and keeps the Application object in a static
 * instance. onCreate stores instance first, then starts battery monitoring through BroadCastHandle
 * and opens the "Nightv" preferences. It then initializes LitePal, MMKV, Toaster and the crash
 * handler, in that order.
 */
package com.zalraNia.nightVison.main.baseTools

import android.app.Application
import android.content.SharedPreferences
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.hjq.language.MultiLanguages
import com.hjq.language.OnLanguageListener
import com.hjq.toast.Toaster
import com.zalraNia.nightVison.main.Main
import com.zalraNia.nightVison.tools.BroadCastHandle
import com.zalraNia.nightVison.tools.CacheUtil
import com.tencent.mmkv.MMKV
import java.util.Locale
import org.litepal.LitePal

class App_KT : Application() {
    var isLittleBee = 0
    var deviceName = ""
    var sharedPreferences: SharedPreferences? = null
    var broadCastHandle: BroadCastHandle? = null

    override fun onCreate() {

        super.onCreate()
        // instance is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        instance = this

        broadCastHandle= BroadCastHandle()
        broadCastHandle!!.initMonitoringPower()
        sharedPreferences = getSharedPreferences("Nightv", MODE_PRIVATE)
        LitePal.initialize(this) //数据库初始化
        // MMKV keeps its files in an mmkv folder under the app's internal files directory.
        MMKV.initialize(
            filesDir.absolutePath + "/mmkv"
        )
        initToast()
        crashConfig()
        initDB()

    }

    private fun initToast() {
        Toaster.init(this)
    }

    private fun crashConfig(){
        // Crashes are handled silently with no details and no restart button. Restarts go to Main
        // and errors go to ErrorActivity. The 2000 ms value is the crash interval the library uses
        // to decide whether a crash is a repeat.
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .enabled(true)
            .showErrorDetails(false)
            .showRestartButton(false)
            .logErrorOnRestart(false)
            .trackActivities(true)
            .minTimeBetweenCrashesMs(2000)
            .restartActivity(Main::class.java)
            .errorActivity(ErrorActivity::class.java)
            .apply()
    }

    /**
     * If no BDLanguage is stored, or it is empty, the system language is saved and the app locale
     * is left alone. Otherwise the locale comes from CacheUtil.getAppLanguage() and not from the
     * preference read here.
     */
    private fun initLanguage(){
        MultiLanguages.init(this)
        // commit() writes the preference synchronously before the method continues.
        if(sharedPreferences!!.getString("BDLanguage",null) == null||sharedPreferences!!.getString("BDLanguage",null)==""){
            sharedPreferences!!.edit().putString("BDLanguage", Tools.getSystemLanguage()).commit()
        } else {
            MultiLanguages.setAppLanguage(this,
                Locale(
                    CacheUtil.getAppLanguage())
            )
            MultiLanguages.setOnLanguageListener(object : OnLanguageListener {
                override fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale) {
                }
                override fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale) {
                }
            })
        }
    }

    private fun initDB(){

    }

    companion object {
        lateinit var instance: App_KT
    }
}
