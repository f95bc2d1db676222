/*
 * A TextView that can draw a focus line under its text and draw its text bold and stroked in a
 * highlight color. setDrawState and setDrawSlidLine set the two flags and redraw, and onDraw reads
 * them on every pass. The text color is swapped by writing TextView's private current-color field
 * through reflection and by setting the paint color. An optional FocusFindListener can replace the
 * view that focusSearch returns.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.DrawableUtils;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.callback.FocusFindListener;

import java.lang.reflect.Field;

/**
 * 描边的字体
 */
public class StrokeTextView extends TextView {

    // 是否画底部的线
    private boolean drawBottomLine = false;
    // 是否加粗描边绘制文字
    private boolean drawSlidLine = false;
    // selectDrawable用来绘制线
    private Drawable selectDrawable;
    // 焦点查找接口
    public FocusFindListener focusFindListener;
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor loads the same bottom-line drawable; if it comes back null, onDraw
        // skips the line.
        setSelectDrawable(R.drawable.channel_focus_item_bottom_img);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectDrawable(R.drawable.channel_focus_item_bottom_img);
    }

    public StrokeTextView(Context context) {
        super(context);
        setSelectDrawable(R.drawable.channel_focus_item_bottom_img);
    }

    private void setSelectDrawable(int resId) {
        selectDrawable = DrawableUtils.getDrawable2(getContext(), resId);
    }

    /**
     * 设置是否加粗描边绘制文字
     */
    public void setDrawSlidLine(boolean visible) {
        drawSlidLine = visible;
        invalidate();
    }

    /**
     * 设置TextView的状态：是否绘制底部的线、是否加粗描边
     */
    public void setDrawState(boolean drawBottomLine, boolean drawSlidLine) {
        this.drawBottomLine = drawBottomLine;
        this.drawSlidLine = drawSlidLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制最下面的线
        if (drawBottomLine && selectDrawable != null) {
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            // The line position uses the measured height of a fixed string resource, not this
            // view's text: top = (height + textHeight)/2 + space_20/2. For example, height 60,
            // text 20 and space 20 give 40 + 10 = 50.
            Rect rect = TextViewUtils.measureText(getResources().getString(R.string.about_us), this);
            int topMargin = (viewHeight + rect.height()) / 2;
            int margin = getResources().getDimensionPixelOffset(R.dimen.space_20) / 2;
            topMargin += margin;
            int lineHeight = getResources().getDimensionPixelSize(R.dimen.nav_down_line_height);
            // save and restore keep the translation from moving the text drawn afterwards.
            canvas.save();
            canvas.translate(0, topMargin);
            selectDrawable.setBounds(0, 0, viewWidth, lineHeight);
            selectDrawable.draw(canvas);
            canvas.restore();
        }

        // 加粗描边绘制文字
        if (drawSlidLine) {
            // The shared paint is changed only around the first super.onDraw and is then reset to
            // fill style, width 0 and white.
            Paint localPaint = getPaint();
            // 字体颜色
            setTextColorUseReflection(getResources().getColor(R.color.nav_bar_text_focus_color));
            // 描边的宽度
            localPaint.setStrokeWidth(3f);
            // 描边样式
            localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            localPaint.setFakeBoldText(true);
            localPaint.setShadowLayer(1, 0, 0, 0);
            // 绘制文字
            super.onDraw(canvas);
            // 恢复字体颜色
            setTextColorUseReflection(Color.WHITE);
            // 恢复描边的宽度
            localPaint.setStrokeWidth(0);
            localPaint.setStyle(Paint.Style.FILL);
            localPaint.setFakeBoldText(false);
            localPaint.setShadowLayer(0, 0, 0, 0);
        } else {
            // 使用默认颜色
            setTextColorUseReflection(getResources().getColor(R.color.nav_bar_nonselect_default));
        }
        // Runs in both branches: after the bold pass, it draws the text again on top with the
        // reset paint in white; otherwise it draws once in the default color.
        super.onDraw(canvas);
    }

    /**
     * 对字体进行染色
     */
    private void setTextColorUseReflection(int paramInt) {
        try {
            // Writes the private field TextView draws with; if reflection fails, the exception is
            // only printed and just the paint color changes.
            Field mTextColorField = TextView.class.getDeclaredField("mCurTextColor");
            mTextColorField.setAccessible(true);
            mTextColorField.set(this, paramInt);
            mTextColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        getPaint().setColor(paramInt);
    }


    /**
     * 获得下一次焦点自定义的接口
     */
    public void setFocusFindInterface(FocusFindListener focusListener) {
        this.focusFindListener = focusListener;
    }

    @Override
    public View focusSearch(int direction) {
        if (focusFindListener != null) {
            // The listener gets this view, the default next view and the direction, and its answer
            // is returned as-is.
            return focusFindListener.find(this, super.focusSearch(direction), direction);
        } else {
            return super.focusSearch(direction);
        }
    }
}
