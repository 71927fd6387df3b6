/*
 * Reports every shared file's MIME type as a wildcard instead of inferring one.
 */
package com.cyvaria.desi.sexy.jokes;

import android.net.Uri;
import android.support.v4.content.FileProvider;

public class ImageFileProvider extends FileProvider {
    @Override
    public String getType(Uri uri) {
        return "*/*";
    }
}
