package com.zalraNia.nightVison.bean

/**
 * The logged-in user, kept by CacheUtil as Gson JSON. No screen logs in, so it holds no fields yet.
 */
class UserInfo
