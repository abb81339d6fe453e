/*
 * Persists login, user, app and device state as key-value pairs in the MMKV instance with ID
 * "app", which each accessor fetches again by that ID rather than holding it. The user object is
 * stored as Gson JSON and everything else as plain strings, booleans, ints or longs. Getters
 * return a fixed default when a key was never written. A few entries are linked: setUser also
 * writes the login flag, clearDeviceData blanks four device strings together, and the preference
 * text is keyed by whatever PN code is stored at the moment of the call.
 */
package com.zalraNia.nightVison.tools

import android.text.TextUtils
import com.google.gson.Gson
import com.zalraNia.nightVison.bean.UserInfo
import com.tencent.mmkv.MMKV

/**
 * @Description: 类似 Application 中的一个 map 存储字段
 */
object CacheUtil {
    /**
     * 获取用户信息
     */
    fun getUser(): UserInfo? {
        val userJson: String? = MMKV.mmkvWithID("app").decodeString("user")
        // Both a missing key and the empty string that setUser(null) writes give null here, so
        // Gson is only asked to parse a non-empty value.
        return if (TextUtils.isEmpty(userJson)) {
            null
        } else {
            Gson().fromJson(userJson, UserInfo::class.java)
        }

    }

    /**
     * 设置用户信息
     */
    fun setUser(userResponse: UserInfo?) {
        val storage = MMKV.mmkvWithID("app")
        // The login flag is written together with the user: null stores an empty user and false,
        // while anything else stores its JSON and true.
        if (userResponse == null) {
            storage.encode("user", "")
            setIsLogin(false)
        } else {
            storage.encode("user", Gson().toJson(userResponse))
            setIsLogin(true)
        }
    }

    /**
     * 获取存储token
     */
    fun getToken(): String {
        // Returns an empty string when no token has been stored.
        return MMKV.mmkvWithID("app").decodeString("token", "")
    }

    /**
     * 设置存储token
     */
    fun setToken(token: String) {
        MMKV.mmkvWithID("app").encode("token", token)
    }

    /**
     * 设备区别是日间设备还是夜视设备
     */
    fun isDayNight(): Boolean {
        // False until setIsDayNight has written a value.
        return MMKV.mmkvWithID("app").decodeBool("isDayNight", false)
    }

    /**
     * 设定区别是日间设备还是夜视设备
     */
    fun setIsDayNight(isDayNight: Boolean) {
        MMKV.mmkvWithID("app").encode("isDayNight", isDayNight)
    }

    /**
     * 是否登录，true 为已登录
     */
    fun isLogin(): Boolean {
        // False until a user or the flag itself has been stored.
        return MMKV.mmkvWithID("app").decodeBool("login", false)
    }

    /**
     * 设置是否登录，true 为已登录
     */
    fun setIsLogin(isLogin: Boolean) {
        MMKV.mmkvWithID("app").encode("login", isLogin)
    }

    /**
     * 第一次打开APP，true 首次打开
     */
    fun isFirst(): Boolean {
        // Defaults to true, so a fresh install reads as first launch until setFirst(false) is
        // written.
        return MMKV.mmkvWithID("app").decodeBool("first", true)
    }

    /**
     * 设置第一次打开APP，true 首次打开
     */
    fun setFirst(first: Boolean): Boolean {
        // Returns the MMKV write result rather than the stored flag.
        return MMKV.mmkvWithID("app").encode("first", first)
    }

    /**
     * device list item
     */
    fun getSelectDeviceData(): String {
        // Empty string when no device item has been selected.
        return MMKV.mmkvWithID("app").decodeString("selectDeviceData", "")
    }

    /**
     * device list item
     */
    fun setSelectDeviceData(deviceData: String) {
        MMKV.mmkvWithID("app").encode("selectDeviceData", deviceData)
    }

    /**
     * 断开连接或退出登录时请清除缓存的设备数据
     */
    fun clearDeviceData() {
        // Only IP, PN, SN and internal model are blanked; port, SSID, versions, capacity, times
        // and the PN-keyed preference entry stay stored.
        setDeviceIp("")
        setDevicePNCode("")
        setDeviceSNCode("")
        setDeviceInternalModel("")
    }

    /**
     * save device ip
     */
    fun getDeviceIp(): String {
        // Empty string when no IP is stored; clearDeviceData also resets it to empty.
        return MMKV.mmkvWithID("app").decodeString("IP", "")
    }

    /**
     * The device's HTTP server (photos and videos): http://192.168.0.1, or the host and port that the
     * system properties nightvision.device.host and nightvision.device.httpPort give.
     */
    fun getDeviceHttpUrl(): String = "http://" + System.getProperty("nightvision.device.host", "192.168.0.1") +
        ":" + System.getProperty("nightvision.device.httpPort", "80")

    /**
     * save device ip
     */
    fun setDeviceIp(ip: String) {
        MMKV.mmkvWithID("app").encode("IP", ip)
    }

    /**
     * save device port
     */
    fun getDevicePort(): Int {
        // -1 when no port has been stored.
        return MMKV.mmkvWithID("app").decodeInt("PORT", -1)
    }

    /**
     * save device port
     */
    fun setDevicePort(port: Int) {
        MMKV.mmkvWithID("app").encode("PORT", port)
    }

    /**
     * true 为弹窗 提示更新app
     */
    fun isShowAppUpdateDialog(): Boolean {
        // Defaults to true, so the update dialog is allowed until false is written.
        return MMKV.mmkvWithID("app").decodeBool("isShowAppUpdateDialog", true)
    }

    /**
     * true 为弹窗 提示更新app
     */
    fun setShowAppUpdateDialog(isShowAppUpdateDialog: Boolean) {
        MMKV.mmkvWithID("app").encode("isShowAppUpdateDialog", isShowAppUpdateDialog)
    }


    /**
     * save device PN
     * PN:接口返回的硬件型号
     */
    fun getDevicePNCode(): String {
        // Empty string when unset; the PN also serves as the key for getPNPreferenceData and
        // setPNPreferenceData.
        return MMKV.mmkvWithID("app").decodeString("PN", "")
    }

    /**
     * save device PN
     */
    fun setDevicePNCode(pn: String) {
        MMKV.mmkvWithID("app").encode("PN", pn)
    }

    /**
     * save device SN
     * SN:设备端接口返回的sn
     */
    fun getDeviceSNCode(): String {
        // Empty string when unset or after clearDeviceData.
        return MMKV.mmkvWithID("app").decodeString("SN", "")
    }

    /**
     * save device SN
     */
    fun setDeviceSNCode(sn: String) {
        MMKV.mmkvWithID("app").encode("SN", sn)
    }


    /**
     * 获取多种录制的时间
     */
    fun getDeviceServerMultipleTime(): Long {
        // Gives 0 when no time has been stored; the other time getters below behave the same way.
        return MMKV.mmkvWithID("app").decodeLong("multipleTime", 0)
    }

    /**
     * 设置多种录制的时间
     */
    fun setDeviceServerMultipleTime(time: Long) {
        MMKV.mmkvWithID("app").encode("multipleTime", time)
    }

    /**
     * 获取单种录制的时间
     */
    fun getDeviceServerSingleTime(): Long {
        return MMKV.mmkvWithID("app").decodeLong("singleTime", 0)
    }

    /**
     * 设置单种录制的时间
     */
    fun setDeviceServerSingleTime(time: Long) {
        MMKV.mmkvWithID("app").encode("singleTime", time)
    }

    /**
     * 设备本地更新时间
     */
    fun getDeviceUpdateLocalTime(): Long {
        return MMKV.mmkvWithID("app").decodeLong("localUpdateTime", 0)
    }

    /**
     * 设备本地更新时间
     */
    fun setDeviceUpdateLocalTime(time: Long) {
        MMKV.mmkvWithID("app").encode("localUpdateTime", time)
    }

    /**
     * 本地 下载设备成功时间记录
     */
    fun getLocalDownloadSuccessTime(): Long {
        return MMKV.mmkvWithID("app").decodeLong("localDownloadSuccessTime", 0)
    }

    /**
     * 本地 下载设备成功时间记录
     */
    fun setLocalDownloadSuccessTime(time: Long) {
        MMKV.mmkvWithID("app").encode("localDownloadSuccessTime", time)
    }

    /**
     * APP 提示更新时间记录
     */
    fun getAppUpdateNoticeTime(): Long {
        return MMKV.mmkvWithID("app").decodeLong("appUpdateNoticeTime", 0)
    }

    /**
     * APP 提示更新时间记录
     */
    fun setAppUpdateNoticeTime(time: Long) {
        MMKV.mmkvWithID("app").encode("appUpdateNoticeTime", time)
    }


    /**
     * save device internal model
     */
    fun getDeviceInternalModel(): String {
        // Empty string when unset; clearDeviceData resets it as well.
        return MMKV.mmkvWithID("app").decodeString("internalModel", "")
    }

    /**
     * save device internal model
     */
    fun setDeviceInternalModel(internalModel: String) {
        MMKV.mmkvWithID("app").encode("internalModel", internalModel)
    }

    /**
     * 获取参数声明
     */
    fun getPNPreferenceData(): String {
        // Reads the key named by the current PN code, so each hardware model keeps its own text;
        // returns an empty string when that model has none.
        return MMKV.mmkvWithID("app").decodeString(getDevicePNCode(), "")
    }

    /**
     * 设置参数声明
     */
    fun setPNPreferenceData(preferenceData: String) {
        // Nothing is written while no PN code is stored, so the text is never saved under an empty
        // key.
        if (!TextUtils.isEmpty(getDevicePNCode())) {
            MMKV.mmkvWithID("app").encode(getDevicePNCode(), preferenceData)
        }
    }


    /**
     * 获取app 语言
     */
    fun getAppLanguage(): String {
        // Falls back to "en" until a language is chosen.
        return MMKV.mmkvWithID("app").decodeString("appLanguage", "en")
    }

    /**
     * 设置app 语言
     */
    fun setAppLanguage(language: String) {
        MMKV.mmkvWithID("app").encode("appLanguage", language)
    }


    /**
     * 获取分划应用时间
     */
    fun getReticuleApplicationTime(): String {
        // Falls back to a fixed timestamp string until a time is recorded; the value is kept as
        // text and not parsed here.
        return MMKV.mmkvWithID("app").decodeString("reticuleApplicationTime", "2023-12-15 00:00:00")
    }

    /**
     * 记录分划应用时间
     */
    fun setReticuleApplicationTime(time: String) {
        MMKV.mmkvWithID("app").encode("reticuleApplicationTime", time)
    }


    /**
     * 日夜切换动画执行时间 毫秒
     */
    fun getDayNightDuration(): Long {
        // Gives 0 until a duration is stored.
        return MMKV.mmkvWithID("app").decodeLong("dayNightDuration", 0)
    }

    /**
     * 日夜切换动画执行时间 毫秒
     */
    fun setDayNightDuration(duration: Long) {
        MMKV.mmkvWithID("app").encode("dayNightDuration", duration)
    }


    /**
     * 设备存储容量
     */
    fun getDeviceCapacity(): String {
        // Capacity is kept as a string, empty until set.
        return MMKV.mmkvWithID("app").decodeString("capacity", "")
    }

    /**
     * 设备存储容量
     */
    fun setDeviceCapacity(capacity: String) {
        MMKV.mmkvWithID("app").encode("capacity", capacity)
    }

    /**
     * 设备存储剩余空间
     */
    fun getDeviceAvailable(): String {
        // Empty string until a value is stored.
        return MMKV.mmkvWithID("app").decodeString("available", "")
    }

    /**
     * 设备存储剩余空间
     */
    fun setDeviceAvailable(available: String) {
        MMKV.mmkvWithID("app").encode("available", available)
    }

    /**
     * 设备软件版本号
     */
    fun getDeviceSoftVersion(): String {
        // Empty string until a version is stored.
        return MMKV.mmkvWithID("app").decodeString("softVersion", "")
    }

    /**
     * 设备软件版本号
     */
    fun setDeviceSoftVersion(softVersion: String) {
        MMKV.mmkvWithID("app").encode("softVersion", softVersion)
    }

    /**
     * 设备硬件版本号
     */
    fun getDeviceHardVersion(): String {
        return MMKV.mmkvWithID("app").decodeString("hardVersion", "")
    }

    /**
     * 设备硬件版本号
     */
    fun setDeviceHardVersion(hardVersion: String) {
        MMKV.mmkvWithID("app").encode("hardVersion", hardVersion)
    }

    /**
     * 设备热点名字
     */
    fun getDeviceSSID(): String {
        // Empty string until an SSID is stored.
        return MMKV.mmkvWithID("app").decodeString("ssid", "")
    }

    /**
     * 设备热点名字
     */
    fun setDeviceSSID(ssid: String) {
        MMKV.mmkvWithID("app").encode("ssid", ssid)
    }
}
