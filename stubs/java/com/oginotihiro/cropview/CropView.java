// Stand-in for the oginotihiro crop view: shows an image with a fixed-aspect centred crop frame.
package com.oginotihiro.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The crop area is the largest centred part of the image with the chosen aspect; it is drawn as a
 * frame over the image and getOutput() cuts it out.
 */
public class CropView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public Builder of(Uri source) {
        return new Builder(source);
    }

    /**
     * The crop area cut out of the image, or null when no image is shown.
     */
    public Bitmap getOutput() {
        Bitmap image = bitmap;
        if (image == null) {
            return null;
        }
        RectF area = cropArea(image.getWidth(), image.getHeight());
        int width = Math.max(1, Math.round(area.width()));
        int height = Math.max(1, Math.round(area.height()));
        int left = Math.min(Math.round(area.left), image.getWidth() - width);
        int top = Math.min(Math.round(area.top), image.getHeight() - height);
        return Bitmap.createBitmap(image, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        RectF frame = cropArea(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }

    private RectF cropArea(float width, float height) {
        float scale = Math.min(width / aspectX, height / aspectY);
        float cropWidth = aspectX * scale;
        float cropHeight = aspectY * scale;
        return new RectF((width - cropWidth) / 2, (height - cropHeight) / 2,
                (width + cropWidth) / 2, (height + cropHeight) / 2);
    }

    private void load(Activity activity, Uri source, int x, int y) {
        aspectX = Math.max(1, x);
        aspectY = Math.max(1, y);
        Bitmap image = null;
        if (source != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                Log.w("CropView", "cannot read " + source, e);
            }
        }
        bitmap = image;
        setImageBitmap(image);
        invalidate();
    }

    public class Builder {
        private final Uri source;
        private int aspectX = 1;
        private int aspectY = 1;

        private Builder(Uri source) {
            this.source = source;
        }

        public Builder withAspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /**
         * Loads the image through the activity's ContentResolver and shows it with the crop frame.
         */
        public void initialize(Activity activity) {
            load(activity, source, aspectX, aspectY);
        }
    }
}
