/*
 * A permission-result callback whose granted and denied handlers are both empty, so neither
 * outcome has any effect.
 */
package com.zalraNia.nightVison.xwild

import com.hjq.permissions.OnPermission

/**
 * @Description:GPS权限回调接口
 */
class LocationPermissionCallback : OnPermission {
    override fun hasPermission(granted: MutableList<String>, all: Boolean) {

    }
    override fun noPermission(denied: MutableList<String>, quick: Boolean) {

    }
}
