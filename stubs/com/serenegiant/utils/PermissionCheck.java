package com.serenegiant.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for libcommon's PermissionCheck (the author's own Maven repository, not served here):
 * whether the app holds a runtime permission.
 */
public final class PermissionCheck {
    private PermissionCheck() {
    }

    public static boolean hasReadExternalStorage(Context context) {
        return has(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteExternalStorage(Context context) {
        return has(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCamera(Context context) {
        return has(context, Manifest.permission.CAMERA);
    }

    private static boolean has(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
