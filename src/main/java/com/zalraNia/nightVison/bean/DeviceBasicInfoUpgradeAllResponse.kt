/*
 * Holds upgrade fields that are all nullable and default to null; version is an Int while
 * compVersion is a String.
 */
package com.zalraNia.nightVison.bean

data class DeviceBasicInfoUpgradeAllResponse(
    var softHardId: String? = null,
    var time: String? = null,
    var version: Int? = null,
    var compVersion: String? = null,
    var method: String? = null,
    var url: String? = null
)
