/*
 * Holds a method and a URL, both nullable and defaulting to null.
 */
package com.zalraNia.nightVison.bean

data class DeviceBasicInfoPlayResponse(
    var method: String? = null,
    var url: String? = null
)
