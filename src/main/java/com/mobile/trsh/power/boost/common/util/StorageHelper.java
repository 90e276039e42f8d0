/*
 * Classifies a path as image, audio or video from the MIME type of its extension, and asks the
 * media scanner to scan one path again.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

/** Media-file helpers used when large files are cleaned: type check and media-store update. */
public final class StorageHelper {
    public static boolean isSupportedMediaFile(String path) {
        // The extension is lowercased because the MIME lookup is case sensitive. A path with no
        // extension yields no type, so the check returns false.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
        return mime != null && (mime.startsWith("image/") || mime.startsWith("audio/") || mime.startsWith("video/"));
    }

    public static void registerFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
