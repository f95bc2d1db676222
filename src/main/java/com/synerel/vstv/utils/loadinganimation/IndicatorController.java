/*
 * Ties a loading animation to a target view. After setTarget, a subclass reads the view's size
 * through getWidth and getHeight to draw each frame, and its animators ask for redraws through
 * postInvalidate. Calls go setTarget, then initAnimation, then setAnimationStatus, which drives
 * the list that createAnimation returned.
 */
package com.synerel.vstv.utils.loadinganimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * Draws a loading animation into a target view: a subclass draws one frame and creates the
 * animators that change what it draws; this class runs, ends or cancels them.
 */
public abstract class IndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    /**
     * Must be set before getWidth, getHeight or postInvalidate, which all read it without a null
     * check.
     */
    private View target;
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    /**
     * Each call replaces the held list with a fresh one from createAnimation.
     */
    public void initAnimation() {
        animators = createAnimation();
    }

    /**
     * Nothing happens before initAnimation.
     */
    public void setAnimationStatus(AnimStatus status) {
        if (animators == null) {
            return;
        }
        // The isStarted checks keep a repeated START from restarting a running animator, and keep
        // END or CANCEL away from one not started.
        for (Animator animator : animators) {
            switch (status) {
                case START:
                    if (!animator.isStarted()) {
                        animator.start();
                    }
                    break;
                case END:
                    if (animator.isStarted()) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (animator.isStarted()) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }
}
