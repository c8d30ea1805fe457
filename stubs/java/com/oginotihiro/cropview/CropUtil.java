// Stand-in for the oginotihiro crop view: saves a cropped bitmap.
package com.oginotihiro.cropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropUtil {

    private CropUtil() {
    }

    /**
     * Writes the bitmap as a JPEG to dest (a file: or content: Uri); a null bitmap writes nothing.
     */
    public static void saveOutput(Context context, Uri dest, Bitmap bitmap, int quality) {
        if (dest == null || bitmap == null) {
            return;
        }
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(dest.getScheme())
                ? new FileOutputStream(dest.getPath())
                : context.getContentResolver().openOutputStream(dest)) {
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (IOException | SecurityException e) {
            Log.w("CropUtil", "cannot write " + dest, e);
        }
    }
}
