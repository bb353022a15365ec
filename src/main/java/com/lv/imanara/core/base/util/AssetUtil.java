/*
 * Reads a whole asset packaged with the app into a string, copying it in 8 KB chunks and closing
 * the stream even when a read fails.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files of the app's assets.
 */
public class AssetUtil {

    /** The asset's text (UTF-8). */
    public static String getAssetsFile(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop; before that, it
            // returns at least one byte into a non-empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all the bytes are collected, keeps a multi-byte UTF-8 character
            // that spans two chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
