/*
 * Picasso transformation that crops a bitmap to its centered square and draws it as an
 * anti-aliased circle on a new bitmap of the same side; Picasso uses the key "circle" to tell
 * cached results of this transformation apart.
 */
package com.app.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleBitmapTransformer implements Transformation {
    @Override
    public Bitmap transform(Bitmap recourse) {
        int size = Math.min(recourse.getWidth(), recourse.getHeight());
        // Offsets center the crop: a 300x200 source gives size 200, x 50 and y 0.
        int x = (recourse.getWidth() - size) / 2;
        int y = (recourse.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(recourse, x, y, size, size);

        // createBitmap may return the source itself when the crop covers all of it, so the source
        // is recycled only when a new bitmap came back.
        if (squared != recourse) {
            recourse.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, squared.getConfig());

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / (float) 2;
        canvas.drawCircle(r, r, r, paint);

        squared.recycle();

        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
