/*
 * Pairs a code and path with nested playback and upgrade records; only code lacks a default.
 */
package com.zalraNia.nightVison.bean

data class DeviceBasicInfoResponse(
    var code: Int?,
    var path: String? = null,
    var playback: DeviceBasicInfoPlayResponse? = null,
    var upgradeAll: DeviceBasicInfoUpgradeAllResponse? = null
)
