/*
 * Draws eight dots spaced evenly around a circle and pulses the size and opacity of each dot with
 * staggered, endlessly repeating animators. createAnimation builds and starts two ValueAnimators
 * per dot. Their update listeners write into the package-visible scales and alphas arrays and call
 * postInvalidate, and draw reads those arrays on each frame. Both arrays start at full size and
 * full opacity, so the dots appear complete before any animation runs.
 */
package com.synerel.vstv.utils.loadinganimation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class DotsLoadingAnimator extends IndicatorController {
    float[] scales;
    int[] alphas;

    public DotsLoadingAnimator() {
        scales = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
        alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Integer division happens before the float conversion: a width of 120 gives a radius of
        // 10. The dot centres then lie on a circle of 60 - 10 = 50, so a dot at scale 1 just
        // reaches the edge.
        float radius = getWidth() / 12;
        for (int i = 0; i < 8; i++) {
            // save and restore around each dot keep one dot's translate and scale from building up
            // on top of the next.
            canvas.save();
            // Dot i sits at i * 45 degrees, with dot 0 on the positive x axis. Because canvas y
            // grows downward, the order runs clockwise.
            Point point = getPointPosition(getWidth(), getHeight(), getWidth() / 2 - radius, i * Math.PI / 4);
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    Point getPointPosition(int width, int height, float radius, double angle) {
        float x = (float) (width / 2 + radius * Math.cos(angle));
        float y = (float) (height / 2 + radius * Math.sin(angle));
        return new Point(x, y);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // Dot i starts delays[i] ms later, so the pulse travels around the ring. For example, dot
        // 3 starts after 360 ms.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            ValueAnimator first = ValueAnimator.ofFloat(0.2f, 0.4f, 0.6f, 0.8f, 1f);
            first.setDuration(1000);
            // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse never stops on its own.
            first.setRepeatCount(-1);
            first.setStartDelay(delays[i]);
            final int index = i;
            first.addUpdateListener(new ScaleUpdateListener(this, index));
            // The animators are already started here, as well as being returned to the caller.
            first.start();

            // Alpha rises from 0x33 (51) to 0xFF (255) over each one-second cycle, matching the
            // scale going from 0.2 to 1.
            ValueAnimator second = ValueAnimator.ofInt(0x33, 0x66, 0x99, 0xCC, 0xFF);
            second.setDuration(1000);
            second.setRepeatCount(-1);
            second.setStartDelay(delays[i]);
            second.addUpdateListener(new AlphaUpdateListener(this, index));
            second.start();

            animators.add(first);
            animators.add(second);
        }
        return animators;
    }

    /**
     * Plain holder for a dot centre in view pixels.
     */
    final class Point {
        public float x, y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}
