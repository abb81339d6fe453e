/*
 * Holds nine non-null fields with no defaults; Parcelize generates the Parcelable code so
 * instances can travel in Intents or Bundles.
 */
package com.zalraNia.nightVison.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceDiscoverResponse(
    var code: Int,
    var path: String,
    var api: String,
    var model: String,
    var controlPort: Int,
    var wifiMode: String,
    var internalModel: String,
    var pn: String,
    var sn: String
) :
    Parcelable
