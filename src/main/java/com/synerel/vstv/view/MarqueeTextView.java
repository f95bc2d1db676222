/*
 * Single-line text view that paints its own text and, in marquee mode, slides it left when it is
 * wider than the view. setText and setTextSize request layout. onMeasure sizes the view and calls
 * rebuildPaints, which prepares the paint, text bounds, baseline and fade gradients that onDraw
 * uses. Each scrolling draw moves scrollX by an amount scaled to elapsed time and posts
 * scrollRunnable again. After the text wraps back to the start it pauses and posts restartRunnable
 * after restartDelay.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.TimeUtils;

public class MarqueeTextView extends View {
    Rect textBounds;
    TextPaint mainPaint;
    Paint leftFadePaint, rightFadePaint;
    RectF leftFadeRect, rightFadeRect;

    /**
     * Off by default. init calls setMarquee(false), so scrolling starts only after
     * setMarquee(true).
     */
    boolean isMarquee = false;

    int baselineY;
    int scrollX;
    /**
     * Zero means there is no previous frame, and that frame moves by one plain speed step.
     */
    long lastFrameTime = 0;
    /**
     * Negative x at which the text has left the view, plus a margin of 5% of the text width.
     */
    double scrollLimit;

    // Settable attributes
    boolean autoScroll = true;
    boolean singleLine = false;

    int textColor = Color.WHITE;
    float textSize = 20 * getResources().getDisplayMetrics().scaledDensity;

    public CharSequence text;
    int restartDelay = 3800;
    int speed = 5;

    boolean showFadeEdges = false;
    int fadePercent = 10;
    int fadeColor = Color.WHITE;

    /**
     * Cleared when the text or size changes, so the next draw restarts from x 0.
     */
    boolean scrollStarted = false;
    /**
     * While true, draws leave the text in place and schedule no further scroll.
     */
    boolean isStopped = false;
    boolean wrapped = false;

    TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Runnable restartRunnable = new MarqueeResetRunnable(this);
    Runnable scrollRunnable = new MarqueeRedrawRunnable(this);

    public MarqueeTextView(Context context) {
        super(context);
        init(null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Attributes are read before setText, so XML text goes through the same null-to-empty and trim
     * step. Afterwards text is non-null, which onMeasure and rebuildPaints depend on.
     */
    void init(AttributeSet attrs) {
        measurePaint.density = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            readAttributes(attrs);
        }
        textBounds = new Rect();
        setText(text, 100);
        setMarquee(false);
        // Runs after the attributes, so the speed resource always replaces the default. Only
        // setSpeed changes it later.
        speed = (int) getResources().getDimension(R.dimen.text_marquee_speed) ;
    }

    public void setMarquee(boolean marquee) {
        this.isMarquee = marquee;
        if (isMarquee) {
            scrollX = 0;
            scrollStarted = false;
            scheduleScroll(1000);
        }else {
            isStopped = true;
            removeCallbacks(restartRunnable);
            removeCallbacks(scrollRunnable);
            invalidate();
        }
    }

    void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize, // 0
                android.R.attr.textColor, // 1
                android.R.attr.text, // 2
                R.attr.autoScroll, // 3
                R.attr.showFadeEdges, // 4
                R.attr.fadePercent, // 5
                R.attr.fadeColor, // 6
                R.attr.restartDelay, // 7
                R.attr.singleLine // 8
        });
        textSize = a.getDimension(0, textSize);
        textColor = a.getColor(1, textColor);
        text = a.getText(2);
        autoScroll = a.getBoolean(3, autoScroll);
        showFadeEdges = a.getBoolean(4, showFadeEdges);
        fadePercent = a.getInt(5, fadePercent);
        fadeColor = a.getColor(6, fadeColor);
        restartDelay = a.getInt(7, restartDelay);
        singleLine = a.getBoolean(8, singleLine);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text == null)
            return;

        float viewWidth = getWidth();
        int textWidth = textBounds.width();

        if (textWidth + 2 < viewWidth) {
            scrollStarted = false;
            // The text fits in the view; no need to scroll.
            canvas.drawText(text.toString(), 2, baselineY, mainPaint);
            return;
        }

        // Texts of six characters or fewer never scroll, even when wider than the view.
        if (!isMarquee || text.length()<=6){
            canvas.drawText(text.toString(), 0, baselineY, mainPaint);
            return;

        }

        if (!scrollStarted) {
            // This code runs on first draw.
            scrollX = 0;
            // A 400 px wide text gives a limit of -420.
            scrollLimit = -(textWidth + (textWidth * 0.05));  //左移至无法呈现
            scrollStarted = true;
            wrapped = false;
            isStopped = false;
            lastFrameTime = 0;
        }
        canvas.drawText(text.toString(), scrollX, baselineY, mainPaint);

        if (showFadeEdges) {  //两侧渐变
            // The left fade appears once the text has moved off x 0, or always when there is no
            // pause.
            if (scrollX < 0 || restartDelay <= 0) {
                canvas.drawRect(leftFadeRect, leftFadePaint);
            }
            // Right fade edge is always present.
            canvas.drawRect(rightFadeRect, rightFadePaint);
        }

        if (!isStopped&&isMarquee) {
            if(lastFrameTime==0){
                scrollX -= speed;
                lastFrameTime = TimeUtils.getServerTimeMillis();
            }else{
                // Scroll distance scales with the time elapsed since the last frame.
                final long now = TimeUtils.getServerTimeMillis();
                final long timeGap = now - lastFrameTime;
                lastFrameTime = now;
                // Speed 5 with 40 ms since the last frame moves the text 10 px left.
                scrollX -= (int) (speed * 1.0f * timeGap / 20.0f);
            }
            // After leaving on the left, the text re-enters from the right edge.
            if (scrollX < scrollLimit) {
                scrollX = (int) viewWidth;
                wrapped = true;
            }

            // wrapped marks the run from the right edge back to x 0, and reaching x 0 ends one
            // cycle.
            if (wrapped && scrollX <= 0) {
                wrapped = false;
                // Just wrapped. Queue stop.
                if (restartDelay > 0) {
                    scrollX = 0; // Hold position at start for restartDelay
                    scheduleRestart();
                }
            }
            // Posted even during the pause; isStopped stops later draws from moving the text.
            scheduleScroll(100);
        }
    }

    /**
     * Sets isStopped to freeze scrolling. Removing an earlier post leaves one pending restart.
     */
    synchronized void scheduleRestart() {
        isStopped = true;
        removeCallbacks(restartRunnable);
        postDelayed(restartRunnable, restartDelay);
    }

    /**
     * Removing first keeps at most one scroll frame pending.
     */
    void scheduleScroll(long delay) {
            removeCallbacks(scrollRunnable);
            postDelayed(scrollRunnable, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measurePaint.setTextSize(textSize);
        // A non-exact width wraps the text, limited by the available size under AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            measurePaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
            int desiredWidth = textBounds.width() + 3;
            widthSize = widthMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, widthSize) : desiredWidth;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            float ascent = measurePaint.ascent();
            float descent = measurePaint.descent();
            // Height spans the font's full ascent-to-descent range at the current size.
            heightSize = (int) (Math.abs(ascent) + Math.abs(descent));
        }

        setMeasuredDimension(widthSize, heightSize);

        rebuildPaints();
    }

    /**
     * Should be called after paint params are set.
     */
    void rebuildPaints() {

        mainPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.density = getResources().getDisplayMetrics().density;
        mainPaint.setTextSize(textSize);
        mainPaint.setColor(textColor);

        // Integer division drops the remainder first: width 250 at 10 percent gives 2 × 10 = 20
        // px, not 25.
        int fadeWidth = getMeasuredWidth() / 100 * fadePercent;

        // The left gradient fades from fadeColor to transparent and the right one runs the other
        // way, so both edges blend into fadeColor.
        LinearGradient leftFadeGradient = new LinearGradient(0, 0, fadeWidth, 0, fadeColor, 0, Shader.TileMode.CLAMP);
        leftFadePaint = new Paint();
        leftFadePaint.setShader(leftFadeGradient);

        int rightEdge = getMeasuredWidth() - fadeWidth;
        LinearGradient rightFadeGradient = new LinearGradient(rightEdge, 0, getMeasuredWidth(), 0, 0, fadeColor,
                Shader.TileMode.CLAMP);
        rightFadePaint = new Paint();
        rightFadePaint.setShader(rightFadeGradient);

        leftFadeRect = new RectF(0, 0, fadeWidth, getMeasuredHeight());
        rightFadeRect = new RectF(rightEdge, 0, getMeasuredWidth(), getMeasuredHeight());

        mainPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        // Centres the glyphs vertically: height 30, ascent -20 and descent 6 give 15 + 7 = 22.
        baselineY = (int) ((getMeasuredHeight() / 2) - ((mainPaint.descent() + mainPaint.ascent()) / 2));
    }

    public void setSpeed(int v) {
        speed = v;
    }

    public void setMarqueeText(CharSequence newText, int length) { setText(newText, length); }

    public void setText(CharSequence newText, int length) {
        // The length parameter is ignored.
        if (newText == null) {
            newText = "";
        }
        // Null becomes empty, and surrounding whitespace is removed before measuring.
        text = newText.toString().trim();
        scrollStarted = false;
        requestLayout(); //主动调用 measure 和 layout,onDraw
    }

    public void setTextColor(int newColor) {
        textColor = newColor;
        // Before the first measure the measured size is 0, so the fade rects have no width until
        // onMeasure rebuilds them.
        rebuildPaints();
        invalidate();
    }

    public void setTextSize(float newSize) {
        textSize = newSize;
        rebuildPaints();
        scrollStarted = false;
        requestLayout();
    }

}
