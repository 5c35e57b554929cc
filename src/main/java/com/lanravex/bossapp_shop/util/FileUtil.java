/*
 * Resolves a Uri to a local File in three ways: file Uris by their path, Uris from this app's
 * FileProvider by mapping the first path segment to a root folder, and other content Uris by
 * querying the media DATA column. Anything unresolved gives null.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /**
     * Uri对应的本地文件：file://、本应用FileProvider（FileProvider7）的content://、相册的content://；找不到时为null
     */
    public static File getUriFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (FileProvider7.AUTHORITY.equals(uri.getAuthority())) {
            // The first segment is a root name from res/xml/file_paths.xml.
            String root = uri.getPathSegments().get(0);
            // Strips the leading root segment: for path "/cache/a/b.jpg", root is "cache", and
            // substring(6) leaves "/a/b.jpg", placed under the cache directory.
            String rest = uri.getPath().substring(root.length() + 1);
            if ("external".equals(root)) {
                return new File(Environment.getExternalStorageDirectory(), rest);
            } else if ("cache".equals(root)) {
                return new File(context.getCacheDir(), rest);
            } else if ("files".equals(root)) {
                return new File(context.getFilesDir(), rest);
            }
            // Unknown roots give null rather than a guessed location.
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; a null DATA value gives null, and the cursor is closed
            // either way.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
