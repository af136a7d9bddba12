/*
 * Turns a file or content Uri into a local file path. A content Uri that exposes a readable DATA
 * path is used as it is. Otherwise its bytes are copied into the cache directory and the copy's
 * path is returned. Query and copy errors are logged and give null.
 */
package com.jalrodex.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The file path behind a file:// or content:// Uri. A content Uri with no file path of its own
     * is copied, under its display name, into the cache directory. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = null;
        try {
            // The query is read for one row only, to get the DATA path or, failing that, the
            // DISPLAY_NAME.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                // The DATA path is returned only when the file is actually readable; otherwise the
                // code goes on to copy the content.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            }
        } catch (Exception e) {
            Logger.p(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no display name, the Uri's last path segment names the copy, and "import" is used
        // if even that is null.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // getName() drops any directory part of the name, so the copy lands directly in the cache
        // directory. A later copy with the same name overwrites the earlier one.
        File file = new File(context.getCacheDir(), new File(name == null ? "import" : name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // The stream is copied in 8 KB chunks until read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.p(e);
            return null;
        }
    }
}
