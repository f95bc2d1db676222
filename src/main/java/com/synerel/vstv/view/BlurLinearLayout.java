/*
 * Draws a blurred, downscaled copy of another view behind this layout's children, with a tint
 * color painted over it. On each draw, onDraw calls prepareBitmaps, which rebuilds the small input
 * and output bitmaps, the input canvas scaled by 1/downsampleFactor and the RenderScript
 * allocations whenever the source size or the factor changed. The source view is then painted into
 * that canvas, blur passes it through the intrinsic blur into the output bitmap, and onDraw draws
 * the result scaled back up. The RenderScript context is destroyed on detach and recreated on the
 * next attach, which also forces the buffers to be rebuilt.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.vstv.R;

public class BlurLinearLayout extends LinearLayout {

    private View blurredView;
    private int overlayColor;
    private boolean sizeChanged;

    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    private Allocation outputAllocation;
    private Allocation inputAllocation;

    private int lastWidth;
    private int lastHeight;

    private Bitmap inputBitmap;
    private Bitmap outputBitmap;

    private Canvas inputCanvas;

    private int downsampleFactor;
    private int blurRadius;

    public BlurLinearLayout(Context context) {
        this(context, null);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout draws itself only when told so, or when it has a background.
        setWillNotDraw(false);
        // Any exception from the resource lookups, RenderScript creation or attribute reading is
        // printed and swallowed, so the view is still built but the remaining settings keep their
        // Java defaults.
        try {
            Resources resources = getResources();
            int defaultBlurRadius = resources.getInteger(R.integer.default_blur_radius);
            int defaultDownsample = resources.getInteger(R.integer.default_downsample_factor);
            int defaultOverlayColor = resources.getColor(R.color.default_overlay_color);

            // Must come before setBlurRadius below, because setBlurRadius calls into blurScript,
            // which this creates.
            initRenderScript(context);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurLinearLayout, 0, 0);

            // Attributes are read by index in styleable order (radius, downsample, overlay), each
            // falling back to the resource default when it is absent from the XML.
            setBlurRadius(a.getInt(0, defaultBlurRadius));
            setDownsampleFactor(a.getInt(1, defaultDownsample));
            setOverlayColor(a.getColor(2, defaultOverlayColor));

            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view whose drawing is copied and blurred; while it is null, onDraw paints only the
     * overlay color.
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(blurredView == null) {
            return;
        }
        if (prepareBitmaps()) {
            // The padded strip beyond the source's drawn area keeps this erase color, so a
            // solid-color source gets matching edges instead of transparent ones.
            if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable)
                inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
            else {
                inputBitmap.eraseColor(Color.TRANSPARENT);
            }
            blurredView.draw(inputCanvas);
            blur();
            canvas.save();
            // Undoes the downscale: with factor 4, a 100×60 output bitmap covers 400×240 pixels of
            // this layout.
            canvas.scale(downsampleFactor, downsampleFactor);
            canvas.drawBitmap(outputBitmap, 0, 0, null);
            canvas.restore();
        }
        // The tint is painted even when there is no source or the bitmaps could not be created.
        canvas.drawColor(overlayColor);
    }

    public void setBlurRadius(int radius) {
        // Stored so onAttachedToWindow can reapply it to a recreated script; ScriptIntrinsicBlur
        // accepts only radii above 0 and up to 25.
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    public void setDownsampleFactor(int factor) {
        // The factor is used as a divisor for the bitmap size and as the draw scale, so zero or
        // negative values are rejected.
        if (factor <= 0)
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");

        // Only a real change sets sizeChanged, which makes the next prepareBitmaps rebuild the
        // canvas and allocations.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            sizeChanged = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * Returns false only when bitmap creation yields null. It rebuilds on the first draw, after
     * sizeChanged is set, or when the source size differs from the last one seen.
     */
    protected boolean prepareBitmaps() {
        final int width = blurredView.getWidth();
        final int height = blurredView.getHeight();
        if (inputCanvas == null || sizeChanged || lastWidth != width || lastHeight != height) {
            sizeChanged = false;
            lastWidth = width;
            lastHeight = height;
            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;
            // Pad both dimensions up to a multiple of 4
            scaledWidth = scaledWidth - (scaledWidth % 4) + 4;
            scaledHeight = scaledHeight - (scaledHeight % 4) + 4;
            // The bitmaps are reused when the padded size is unchanged, but the canvas and
            // allocations below are always rebuilt.
            if (outputBitmap == null || outputBitmap.getWidth() != scaledWidth || outputBitmap.getHeight() != scaledHeight) {
                inputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }
                outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (outputBitmap == null) {
                    return false;
                }
            }
            inputCanvas = new Canvas(inputBitmap);
            // Lets blurredView.draw paint at full size while landing downscaled in the small
            // bitmap.
            inputCanvas.scale(1 / (float) downsampleFactor, 1 / (float) downsampleFactor);
            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation copies the input's type, so both share the same size and pixel
            // format.
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }
        return true;
    }

    /**
     * Copies the input bitmap into its allocation, runs the blur into the output allocation and
     * copies that back into outputBitmap; it relies on prepareBitmaps having built all four
     * objects.
     */
    protected void blur() {
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
    }

    /**
     * Creates the RenderScript context again when an earlier detach released it. The next draw
     * then builds new allocations.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // blurScript is non-null only if the constructor's setup succeeded. renderScript is null
        // only after a detach, so a first attach does nothing here.
        if (renderScript == null && blurScript != null) {
            initRenderScript(getContext());
            setBlurRadius(blurRadius);
            sizeChanged = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context created in the constructor or at the last attach.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
