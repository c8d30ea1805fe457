package com.vellatec.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vellatec.videowatermark.longimage.ApplicationLL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapReadUtils {

    /**
     * Upper bound of the common side (width, or height when joining side by side) in px.
     */
    private static final int MAX_COMMON_SIDE = 1080;

    /**
     * Joins the images into one new JPEG and returns its path: top to bottom, each scaled to the
     * first image's width (isHor false), or side by side, each scaled to the first image's height
     * (isHor true), keeping each aspect. The common side is at most 1080 px. Paths that do not
     * decode are skipped; returns null when none decodes or the file cannot be written. Slow:
     * call it off the main thread.
     */
    public static String newJointMuchBitmapPath(List<String> paths, boolean isHor) {
        if (paths == null) {
            return null;
        }
        // First pass reads only the sizes, so one source bitmap at a time is in memory below.
        List<String> usablePaths = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                usablePaths.add(path);
                sizes.add(new int[]{options.outWidth, options.outHeight});
            }
        }
        if (usablePaths.isEmpty()) {
            return null;
        }

        int common = Math.min(isHor ? sizes.get(0)[1] : sizes.get(0)[0], MAX_COMMON_SIDE);
        // Length of each part along the join, e.g. a 2000x1500 photo joined at width 1080 is
        // 810 high.
        int[] lengths = new int[sizes.size()];
        int total = 0;
        for (int i = 0; i < sizes.size(); i++) {
            int width = sizes.get(i)[0];
            int height = sizes.get(i)[1];
            lengths[i] = isHor ? Math.max(1, Math.round((float) width * common / height))
                    : Math.max(1, Math.round((float) height * common / width));
            total += lengths[i];
        }

        Bitmap result = isHor ? Bitmap.createBitmap(total, common, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(common, total, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Transparent areas of PNGs would turn black in the JPEG.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int offset = 0;
        for (int i = 0; i < usablePaths.size(); i++) {
            int[] size = sizes.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(isHor ? size[1] : size[0], common);
            Bitmap part = BitmapFactory.decodeFile(usablePaths.get(i), options);
            Rect dst = isHor ? new Rect(offset, 0, offset + lengths[i], common)
                    : new Rect(0, offset, common, offset + lengths[i]);
            if (part != null) {
                canvas.drawBitmap(part, null, dst, paint);
                part.recycle();
            }
            offset += lengths[i];
        }

        String jointPath = ApplicationLL.getRandomFileName("joint.jpg");
        File file = new File(jointPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            result.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jointPath;
    }

    /**
     * The largest power of two that keeps the decoded side at least target, so big images are
     * down-sampled while decoding: a 4000 px side for a 1080 target gives 2 (2000 px).
     */
    private static int sampleSize(int side, int target) {
        int sample = 1;
        while (side / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }
}
