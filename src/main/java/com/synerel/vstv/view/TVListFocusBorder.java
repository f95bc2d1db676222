package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.synerel.vstv.R;

/**
 * Focus border of a TVRecyclerView: a drawable drawn over the focused item, outside it by the
 * border padding, and grown with the item's scale (FocusBorderDrawListener does the drawing).
 * Nothing shows until attach() (or one of its other names) or TVRecyclerView.setFocusBorder.
 */
public class TVListFocusBorder extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener {

    private static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};

    RecyclerView.ViewHolder focusedHolder;
    Drawable borderDrawable;
    int borderPaddingLeft;
    int borderPaddingTop;
    int borderPaddingRight;
    int borderPaddingBottom;
    /**
     * Read by TVRecyclerView: focus at one end of the list goes round to the other end.
     */
    boolean circular = false;

    private final Context context;
    private final TVRecyclerView recyclerView;
    private boolean borderVisible = true;
    private boolean animEnabled = false;
    /**
     * Its value is the scale the border is drawn at.
     */
    private ValueAnimator scaleAnimator;

    public TVListFocusBorder(Context context, TVRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        setBorderDrawable(R.drawable.focus_rect_white_border);
        setScale(1f, 1f);
    }

    public void attach() {
        recyclerView.setFocusBorder(this);
    }

    public void init() { attach(); }

    public void show() { attach(); }

    public void build() { attach(); }

    /**
     * Sets the border drawable; its own padding becomes the border padding, and is returned.
     */
    public Rect setBorderDrawable(int resId) {
        borderDrawable = context.getResources().getDrawable(resId);
        borderDrawable.setState(FOCUSED_STATE);
        Rect padding = new Rect();
        borderDrawable.getPadding(padding);
        setBorderPadding(padding.left, padding.top, padding.right, padding.bottom);
        return padding;
    }

    public void setBorderResource(int resId) { setBorderDrawable(resId); }

    public void setDrawable(int resId) { setBorderDrawable(resId); }

    public void setBackgroundResource(int resId) { setBorderDrawable(resId); }

    /**
     * How far the border stands out of the item on each side.
     */
    public void setBorderPadding(int left, int top, int right, int bottom) {
        borderPaddingLeft = left;
        borderPaddingTop = top;
        borderPaddingRight = right;
        borderPaddingBottom = bottom;
        recyclerView.invalidate();
    }

    public void setPadding(int left, int top, int right, int bottom) { setBorderPadding(left, top, right, bottom); }

    public void setBorderInsets(int left, int top, int right, int bottom) { setBorderPadding(left, top, right, bottom); }

    public void setBorderRect(int left, int top, int right, int bottom) { setBorderPadding(left, top, right, bottom); }

    /**
     * The same padding on all four sides.
     */
    public void setBorderPadding(int space) {
        setBorderPadding(space, space, space, space);
    }

    public void setSpaceSize(int space) { setBorderPadding(space); }

    public void setBorderSpace(int space) { setBorderPadding(space); }

    public void setOffset(int space) { setBorderPadding(space); }

    public void setBorderOffset(int space) { setBorderPadding(space); }

    public Rect getBorderPadding() {
        return new Rect(borderPaddingLeft, borderPaddingTop, borderPaddingRight, borderPaddingBottom);
    }

    public Rect getBorderRect() { return getBorderPadding(); }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
        recyclerView.invalidate();
    }

    public void setBorderEnabled(boolean enabled) { setBorderVisible(enabled); }

    public void setShowBorder(boolean show) { setBorderVisible(show); }

    /**
     * With animation on, the border grows to a new item's scale over TVRecyclerView.SCALE_DURATION
     * instead of taking it at once.
     */
    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /**
     * The item of holder is focused at scale.
     */
    void moveTo(RecyclerView.ViewHolder holder, float scale) {
        if (holder == null) {
            return;
        }
        float from = 1f;
        if (holder == focusedHolder) {
            from = (Float) scaleAnimator.getAnimatedValue();
        }
        focusedHolder = holder;
        setScale(animEnabled ? from : scale, scale);
        recyclerView.invalidate();
    }

    private void setScale(float from, float to) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(from, to);
        scaleAnimator.setDuration(TVRecyclerView.SCALE_DURATION);
        if (from != to) {
            scaleAnimator.addUpdateListener(this);
            scaleAnimator.start();
        } else {
            scaleAnimator.setCurrentPlayTime(0);
        }
    }

    /**
     * Each frame of the border's scale animation redraws the list.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        recyclerView.invalidate();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!borderVisible || borderDrawable == null) {
            return;
        }
        View item = parent.getFocusedChild();
        if (item == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(item);
        if (holder != focusedHolder) {
            // Focus came to an item whose scale nobody reported: take the scale it shows.
            focusedHolder = holder;
            setScale(item.getScaleX(), item.getScaleX());
        }
        new FocusBorderDrawListener(this, parent, canvas).onAnimationUpdate(scaleAnimator);
    }

    /**
     * Left edge of the item in the list's drawing coordinates.
     */
    int getItemLeft(RecyclerView.ViewHolder holder, RecyclerView parent) {
        return holder.itemView.getLeft() + (int) holder.itemView.getTranslationX();
    }

    int getItemTop(RecyclerView.ViewHolder holder, RecyclerView parent) {
        return holder.itemView.getTop() + (int) holder.itemView.getTranslationY();
    }
}
