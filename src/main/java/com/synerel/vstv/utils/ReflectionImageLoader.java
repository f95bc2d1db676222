/*
 * Draws mirrored, faded reflections for image views off the main thread. loadReflectionImage
 * queues a ReflectionLoadTask on a shared pool, and that path ends in createReflection.
 * createReflection takes the bottom slice of the source, flips it vertically, clips it to a
 * rounded or plain rectangle of the target size, and fades it with an alpha gradient.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReflectionImageLoader {
	/**
	 * Shared by every call. At most four reflections load at once, and further tasks wait in the
	 * pool's queue.
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(4);
	public static void loadReflectionImage(ImageView imageview,String url,int width,int height,int radius){
		executor.execute(new ReflectionLoadTask(url,imageview,width,height,radius));
	}

    // flips the bottom part of the image and fades it out
    static Bitmap createReflection(Bitmap bmp, int width, int height, int radius) {
        int screenW = bmp.getWidth();
        // The slice keeps the target's aspect ratio. A 1280x720 source for a 400x100 reflection
        // gives 1280 * 100 / 400 = 320, so h = 720 - 320 = 400 and rows 400 to 719 are used.
        int oriHeight = screenW * height / width;
        int h = bmp.getHeight()
                - oriHeight;
        if (h < 0) {
            Logger.warn("originalImage.getHeight() = " + bmp.getHeight()
                    + ", oriHeight = " + oriHeight);
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // The preScale(1, -1) matrix makes createBitmap return that slice upside down.
        Bitmap originalImage = Bitmap.createBitmap(bmp, 0, h,
                screenW, oriHeight, matrix, false);

        Bitmap bmpSrc = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpSrc);

        Paint paint = new Paint();


        Rect srcBoundRect = new Rect(0, 0, screenW,
                oriHeight);
        Rect desBoundRect = new Rect(0, 0, width, height);

        RectF rectf = new RectF(desBoundRect);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        if(radius!=0)
           canvas.drawRoundRect(rectf, radius, radius, paint);
        else
            canvas.drawRect(rectf, paint);

        // SRC_IN keeps image pixels only where the grey shape was drawn, so corners outside the
        // rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(originalImage, srcBoundRect, desBoundRect, paint);

        Paint mReplaceAlpha = new Paint();
        // Alpha runs from 0x40 at the top to 0x00 at the bottom. With DST_IN the reflection takes
        // that alpha, fading from about a quarter opacity to fully transparent.
        Shader mShader = new LinearGradient(0, 0, 0, height, 0x40ffffff, 0xffffff, Shader.TileMode.MIRROR);
        mReplaceAlpha.setShader(mShader);
        mReplaceAlpha.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, mReplaceAlpha);

        return bmpSrc;
    }
}
