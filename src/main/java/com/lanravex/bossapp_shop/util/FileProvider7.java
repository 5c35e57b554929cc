/*
 * Builds a Uri to hand a file to other apps: from API 24 on, a content Uri from FileProvider under
 * AUTHORITY, otherwise a plain file Uri.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0起不能把file://交给其他应用，改用清单里声明的FileProvider
 */
public class FileProvider7 {
    /**
     * FileUtil matches incoming Uris against this same value.
     */
    public static final String AUTHORITY = "io.dcloud.HBuilder.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
