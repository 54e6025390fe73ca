// Stand-in for bither's libjpeg wrapper (net.bither.util.NativeUtil): writes the bitmap as a JPEG through
// Bitmap.compress instead of native libjpeg.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    /**
     * optimize (libjpeg's Huffman optimisation) has no counterpart in Bitmap.compress.
     */
    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
