/*
 * Loads an image with Glide into an ImageView as a circle with a border. Both overloads apply the
 * same options: a red error and black placeholder drawable, plus a circle-crop transform with a 5
 * dp ring coloured cool_black. The transform cuts a centred square from the source, paints it as a
 * circle through a bitmap shader, strokes a ring inside its edge, and keys its cache on class
 * name, border width and colour.
 */
package com.vellatec.videowatermark.longimage.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.vellatec.videowatermark.longimage.R;

import java.security.MessageDigest;

public class GlideUtils {
    /**
     * The border colour comes from R.color.cool_black for every call.
     */
    public static void LoadCircleImage(Context context, String url, ImageView imageView, int picColor) {
        Glide.with(context).load(url).apply(new RequestOptionsStrategy()
                .transform(new GlideCircleTransform(context, 5, context.getResources().getColor(R.color.cool_black))))
                .into(imageView);
    }

    public static void LoadCircleImage(Context context, int res, ImageView imageView, int picColor) {
        Glide.with(context).load(res).apply(new RequestOptionsStrategy()
                .transform(new GlideCircleTransform(context, 5, context.getResources().getColor(R.color.cool_black))))
                .into(imageView);
    }

    static class RequestOptionsStrategy extends RequestOptions {
        @SuppressLint("CheckResult")
        public RequestOptionsStrategy() {
            error(R.color.red);
            placeholder(R.color.black);
        }
    }


    static class GlideCircleTransform extends BitmapTransformation {

        private Paint mBorderPaint;
        private float mBorderWidth;

        public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
            // Converts dp to pixels with the system density: 5 dp at density 3.0 gives a 15-pixel
            // border.
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidthDp;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }


        private Bitmap circleCrop(BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) return null;

            // Diameter is the shorter side minus half the border, truncated: a 300×200 bitmap with
            // a 15-pixel border gives (int)(200 - 7.5) = 192.
            int diameter = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) - mBorderWidth / 2);
            // Offsets centre the square in the source: (300 - 192) / 2 = 54 across and (200 - 192)
            // / 2 = 4 down.
            final int width = (bitmap.getWidth() - diameter) / 2;
            final int height = (bitmap.getHeight() - diameter) / 2;

            // TODO this could be acquired from the pool too
            Bitmap squared = Bitmap.createBitmap(bitmap, width, height, diameter, diameter);

            // Reuses a pooled bitmap of the needed size when one is available, otherwise allocates
            // one.
            Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints squared from the origin, so a circle of radius r centred at (r, r)
            // covers it exactly; CLAMP only affects pixels beyond its edges.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = diameter / 2f;
            canvas.drawCircle(r, r, r, paint);
            //绘制边图
            if (mBorderPaint != null) {
                // A stroke is centred on its path, so radius r minus half the width keeps the ring
                // inside: with r = 96 and width 15 the path sits at 88.5 and the ring spans 81 to
                // 96.
                canvas.drawCircle(r, r, r - mBorderWidth / 2, mBorderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Disk cache key, equals and hashCode all derive from key(), so they stay consistent
            // with each other.
            messageDigest.update(key().getBytes(CHARSET));
        }

        // The class name, border width and colour, so other transforms and borders cache apart.
        private String key() {
            return GlideCircleTransform.class.getName() + mBorderWidth + mBorderPaint.getColor();
        }

        @Override
        public boolean equals(Object o) {
            // Two transforms with the same border width and colour are equal, which lets Glide
            // reuse results cached for either.
            return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).key().equals(key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }

}
