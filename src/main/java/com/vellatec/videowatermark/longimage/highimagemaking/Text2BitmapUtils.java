/*
 * Renders a string into a bitmap of the given width, split into lines of a fixed character count.
 * Glyphs are sized so one full line spans nine tenths of the width. A missing or unusable color or
 * font falls back to a default color and a bold named family.
 */
package com.vellatec.videowatermark.longimage.highimagemaking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

public class Text2BitmapUtils {

    public static Bitmap getBitmap(Context activity, String textStr, int width, int textSize, int minTextSize, String textColor, String textFontPath, int bgColor) {
        // A zero width, a zero per-line count or empty text gives null instead of a bitmap.
        if (width == 0 || textSize == 0) {
            return null;
        }

        if (TextUtils.isEmpty(textStr)) {
            return null;
        }

        // textSize acts as characters per line. Text no longer than minTextSize uses minTextSize
        // per line, text shorter than textSize uses its own length, and longer text is split; e.g.
        // 23 chars at 10 per line gives (22/10)+1 = 3 lines.
        int allSize = textStr.length();
        int textLineCount = 1;
        if (allSize <= minTextSize) {
            textSize = minTextSize;
        } else if (allSize < textSize) {
            textSize = allSize;
        } else {
            textLineCount = (allSize - 1) / textSize + 1;
        }

        // E.g. width 600 at 10 per line gives glyph size 540/10 = 54 px, bitmap height 3*54 + 18 =
        // 180, and a left indent of (600 - 540)/2 = 30.
        int characterSize = width * 9 / 10 / textSize;
        int height = textLineCount * characterSize + characterSize / 3;

        int characterColor = 0xFF221133;//默认文字颜色
        try {
            if (!TextUtils.isEmpty(textColor)) {
                characterColor = Color.parseColor(textColor);
            }
        } catch (Exception e) {
        }

        Typeface typeface;
        try {
            if (TextUtils.isEmpty(textFontPath)) {
                typeface = Typeface.create("宋体", Typeface.BOLD);
            } else {
                typeface = Typeface.createFromAsset(activity.getAssets(), textFontPath);
            }

        } catch (Exception e) {
            typeface = Typeface.create("宋体", Typeface.BOLD);
        }

        Paint textPaint = new Paint();
        textPaint.setColor(characterColor);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setFilterBitmap(true);//显示质量
        textPaint.setTextSize(characterSize);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        for (int i = 0; i < textLineCount; i++) {
            // Line i draws characters from i*textSize up to the next boundary or the end of the
            // text. The x offset uses the full line width, so a shorter last line starts at the
            // same left edge as the others.
            canvas.drawText(textStr, i * textSize, (i + 1) * textSize >= allSize ? allSize : (i + 1) * textSize,
                    allSize < textSize ? (width - allSize * characterSize) / 2 : (width - textSize * characterSize) / 2,
                    (i + 1) * characterSize, textPaint);
        }
        return bitmap;
    }
}
