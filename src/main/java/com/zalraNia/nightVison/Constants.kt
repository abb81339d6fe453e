/*
 * Holds the app's shared constants in one companion object, so they are read as Constants.NAME
 * without an instance. The groups cover a device address and port with request paths, local media
 * file suffixes, notice and navigation keys, server and storage base URLs, verification code and
 * register types, and language codes. All are compile-time const vals, so their values are inlined
 * at build time into each place that reads them.
 */
package com.zalraNia.nightVison

class Constants {
    companion object {
        /// wifi基础常量
        const val WIFI_IP = "192.168.11.123"
        /**
         * Built from three concatenated literals, giving text shaped like a JSON object whose code
         * field is 500, with real newline and tab characters between the braces.
         */
        const val WIFI_IP_CONNECT_FAIL = "{\n" +
                "\"code\":\t500,\n" +
                "}"
        /**
         * Stored as an Int, unlike every other wifi constant, which is a string.
         */
        const val WIFI_PORT = 20200
        /// wifi api
        const val WIFI_API_PING = "/ping"
        /**
         * Like every WIFI_API path, this starts with a slash and holds no host or port.
         */
        const val WIFI_API_DISCOVER = "/discover"
        /**
         * A bracketed, comma-separated list of numbers kept as one string, not as a byte array, so
         * code that needs the bytes has to parse it first.
         */
        const val WIFI_API_DISCOVER_BYTE = "[223,0,0,0,0,10,0,0,0,47,100,105,115,99,111,118,101,114,192]"
        const val WIFI_API_BASIC_INFO = "/basicInfo"
        const val WIFI_API_GET_SIMPLE_FUN = "/getSimpleFun"
        const val WIFI_API_GET_COMPLICATION_FUN = "/getComplicatedFun"
        const val WIFI_API_SIMPLE_FUN_SHUTTER_ACTION = "/setSimpleFun/shutterAction"
        /**
         * Most setSimpleFun paths from here on end in a slash, so text appended to them lands in a
         * new path segment. shutterAction above, and SHUTTER and FastSet below, end without one.
         */
        const val WIFI_API_SIMPLE_FUN_ZOOM_ACTION = "/setSimpleFun/zoomX/"
        const val WIFI_API_SIMPLE_FUN_PIP_SWITCH_ACTION = "/setSimpleFun/pipSwitch/"
        const val WIFI_API_SIMPLE_FUN_RETICULE_TYPE_MODE = "/setSimpleFun/reticleType/"
        const val WIFI_API_SIMPLE_FUN_RETICULE_COLOR_MODE = "/setSimpleFun/reticleColor/"
        const val WIFI_API_SIMPLE_FUN_BATTERY_VOLTAGE_MODE = "/setSimpleFun/batteryVoltage/"
        const val WIFI_API_SIMPLE_FUN_ULTRA_CLEAR_MODE = "/setSimpleFun/ultraClearModeSwitch/"
        const val WIFI_API_SIMPLE_FUN_BRIGHTNESS_MODE = "/setSimpleFun/brightness/"
        const val WIFI_API_SIMPLE_FUN_CONTRAST_MODE = "/setSimpleFun/contrast/"
        const val WIFI_API_SIMPLE_FUN_SHARPNESS_MODE = "/setSimpleFun/sharpness/"
        const val WIFI_API_SIMPLE_FUN_NIGHT_VISION_SCENE_MODE = "/setSimpleFun/nightVisionSceneMode/"
        const val WIFI_API_SIMPLE_FUN_COLOR_HUE_MODE = "/setSimpleFun/colorHue/"
        const val WIFI_API_SIMPLE_FUN_HOTSPOT_TRACKING_MODE = "/setSimpleFun/hotspotTracking/"
        const val WIFI_API_SIMPLE_FUN_MICROPHONE_MODE = "/setSimpleFun/microphoneSwitch/"
        const val WIFI_API_SIMPLE_FUN_GPS_MODE = "/setSimpleFun/gpsSwitch/"
        const val WIFI_API_SIMPLE_FUN_AUTO_DISPLAY_OFF_MODE = "/setSimpleFun/autoDisplayOffSwitch/"
        const val WIFI_API_SIMPLE_FUN_STANDBY_MODE = "/setSimpleFun/autoStandby/"
        const val WIFI_API_SIMPLE_FUN_MOTION_SENSOR_MODE = "/setSimpleFun/motionSensorSwitch/"
        const val WIFI_API_SIMPLE_FUN_COMPASS_MODE = "/setSimpleFun/compassSwitch/"
        const val WIFI_API_SIMPLE_FUN_LANGUAGE_MODE = "/setSimpleFun/language/"
        const val WIFI_API_SIMPLE_FUN_COLOR_MODE = "/setSimpleFun/colorMode/"
        const val WIFI_API_SIMPLE_FUN_SOFT_SHARP_ACTION = "/setSimpleFun/SoftSharp/"
        const val WIFI_API_SIMPLE_FUN_TURN_LED_ACTION = "/setSimpleFun/TurnLed/"
        const val WIFI_API_SIMPLE_FUN_VIEW_LIGHT_ACTION = "/setSimpleFun/ViewLight/"
        const val WIFI_API_SIMPLE_FUN_MULTI_MODE_ACTION = "/setSimpleFun/MultiMode/"
        const val WIFI_API_SIMPLE_FUN_SEE_MODE_ACTION = "/setSimpleFun/mLightChange/"
        const val WIFI_API_SIMPLE_FUN_SHUTTER_MODE = "/setSimpleFun/shutterMode/"
        /**
         * The SHUTTER_MODE path with a fixed final segment already attached, so it is complete on
         * its own.
         */
        const val WIFI_API_SIMPLE_FUN_SHUTTER = "/setSimpleFun/shutterMode/2"
        const val WIFI_API_SIMPLE_FUN_RANG_ING_SWITCH_ACTION = "/setSimpleFun/simpleRangingSwitch/"
        const val WIFI_API_SIMPLE_FUN_FAST_SET_ACTION = "/setSimpleFun/FastSet"
        /**
         * Read paths sit under getOtherFun, and the matching writes below sit under setOtherFun.
         */
        const val WIFI_API_GET_OTHER_FUN = "/getOtherFun/supported"
        const val WIFI_API_GET_OTHER_FUN_WIFI_SSID = "/getOtherFun/WiFiSSID"
        const val WIFI_API_GET_OTHER_FUN_WIFI_PSW = "/getOtherFun/WiFiPassword"
        /**
         * Shares the WiFiPassword segment with the getter above but sits under setOtherFun.
         */
        const val WIFI_API_OTHER_FUN_WIFI_PSW_MODE = "/setOtherFun/WiFiPassword"
        const val WIFI_API_GET_OTHER_FUN_STORAGE = "/getOtherFun/storage"
        const val WIFI_API_SET_OTHER_FUN_SYNC_TIME = "/setOtherFun/syncTime"
        const val WIFI_API_TOOLS_UPGRADE_BEFORE = "/tools/upgrade/before"
        const val WIFI_API_TOOLS_UPGRADE_START = "/tools/upgrade/start"
        const val WIFI_API_RETICULE_CUSTOM_INFO = "/reticleCustom/getInfo"
        const val WIFI_API_RETICULE_CUSTOM_SAVE = "/reticleCustom/save"
        /**
         * Ends in a slash, unlike getInfo and save, leaving room for a trailing segment.
         */
        const val WIFI_API_RETICULE_CUSTOM_SET = "/reticleCustom/set/"
        const val WIFI_API_RETICULE_OPEN = "/tools/payFun/open"
        /**
         * Local media file extensions
         */
        const val LOCAL_PHOTO_ENDS_WITH = ".jpg"
        /**
         * Together with .jpg above, these give three photo suffixes and one video suffix. Each is
         * lowercase and includes the dot, and String.endsWith is case-sensitive by default, so a
         * name ending in .JPG matches none of them.
         */
        const val LOCAL_PHOTO_ENDS_WITH_PNG = ".png"
        const val LOCAL_PHOTO_ENDS_WITH_JPEG = ".jpeg"
        const val LOCAL_VIDEO_ENDS_WITH = ".mp4"

        /**
         * Both values are equal to their own names.
         */
        const val DELETE = "DELETE"
        const val CANCEL = "CANCEL"

        /**
         * Language mode flag
         */
        const val NOTICE_UPDATE_LANGUAGE = "UPDATE_LANGUAGE"
        /**
         * refresh device list
         */
        const val NOTICE_DEVICE_LIST = "DEVICE_LIST"
        /**
         * setting page navigate flag
         */
        const val PARAMS_SETTING_SAVE_LOCAL = "SAVE_LOCAL"
        /**
         * Its value differs from SAVE_LOCAL above, so the two setting page flags can be told apart
         * by string comparison.
         */
        const val PARAMS_SETTING_CHANGE_PSW = "CHANGE_PSW"

        /**
         * 服务器地址
         */
        const val SERVER_URL = "http://api.server.example"
        //阿里云oss地址
        const val BASE_URL_A_LI_YUN_OSS = "https://oss-eu-central-1.aliyuncs.com/"
        //阿里云oss bucket地址
        const val BASE_URL_A_LI_YUN_OSS_BUCKET = "https://app-bucket.example/"

        /**
         * 验证码种类
         */
        const val GET_CODE_TYPE_REGISTER="register"
        /**
         * Same value as LOGIN_FORGET_PSW below, so comparing the strings alone cannot tell the two
         * apart.
         */
        const val GET_CODE_TYPE_FORGET="forget"
        /**
         * 注册类型
         */
        const val REGISTER_TYPE_EMAIL="email"
        /**
         * 登录页面跳转标识
         */
        const val LOGIN_FORGET_PSW="forget"
        /**
         * 用户的邮箱传参
         */
        const val USER_EMAIL_PARAMS="USER_EMAIL_PARAMS"
        /**
         * 自动
         */
        const val APP_LANGUAGE_AUTO="auto"
        /**
         * 法文
         */
        const val APP_LANGUAGE_FR="fr"
        /**
         * 匈牙利
         */
        const val APP_LANGUAGE_HU="hu"
        /**
         * 西班牙
         */
        const val APP_LANGUAGE_ES="es"
        /**
         * 英文
         */
        const val APP_LANGUAGE_EN="en"
        /**
         * 意大利
         */
        const val APP_LANGUAGE_IT="it"
        /**
         * 俄罗斯
         */
        const val APP_LANGUAGE_RU="ru"
        /**
         * 德文
         */
        const val APP_LANGUAGE_DE="de"
        /**
         * 中文
         */
        const val APP_LANGUAGE_ZH="zh"

    }
}
