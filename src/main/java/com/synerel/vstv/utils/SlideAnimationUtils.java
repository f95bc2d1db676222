/*
 * Slides views in or out along one edge, in two styles. Property animators move translationX or
 * translationY between the edge offset and 0 and set visibility at the end. View Animations are
 * loaded from slide XML resources and report start and end through optional callbacks. Directions
 * are int codes: 1, 4, 6 and 7 slide in, and 2, 3, 5 and 8 slide out. Any other code builds no
 * animation. The animator methods return an animator that has not been started. The Animation
 * methods start it or only attach it, depending on the start flag.
 */
package com.synerel.vstv.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.synerel.vstv.R;

public class SlideAnimationUtils {

    // direction: 1 from right, 4 from left, 6 from top, 7 from bottom
    public static ObjectAnimator slideInAnimator(final View v, int direction, int duration) {

        PropertyValuesHolder propertyValuesHolder = null;

        // Made visible before the animator runs, so the offset view can be seen as it slides.
        v.setVisibility(View.VISIBLE);

        switch (direction) {
            case 1:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", v.getWidth(), 0);
                // Pre-places the view at its start offset, so it doesn't show at its final spot
                // before the animator starts. Width and height are 0 before layout, in which case
                // the view does not move.
                v.setTranslationX(v.getWidth());
                break;
            case 4:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", -v.getWidth(), 0);
                v.setTranslationX(-v.getWidth());
                break;
            case 6:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", -v.getHeight(), 0);
                v.setTranslationY(-v.getHeight());
                break;
            case 7:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", v.getHeight(), 0);
                v.setTranslationY(v.getHeight());
                break;
        }

        ObjectAnimator oa;
        oa = ObjectAnimator.ofPropertyValuesHolder(v, propertyValuesHolder);

        // Also writes each animated value to the view's translation, matching the direction code.
        oa.addUpdateListener(new SlideInUpdateListener(direction, v));

        oa.addListener(new VisibleOnEndListener(v));

        // Zero or negative duration falls back to 500 ms.
        if (duration > 0) {
            oa.setDuration(duration);
        } else {
            oa.setDuration(500L);
        }

        return oa;
    }

    // direction: 2 to right, 3 to left, 5 to top, 8 to bottom
    public static ObjectAnimator slideOutAnimator(View v, int direction, int duration) {
        PropertyValuesHolder propertyValuesHolder = null;

        v.setVisibility(View.VISIBLE);

        switch (direction) {
            case 2:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0, v.getWidth());
                // Slide-outs start from translation 0, resetting any leftover offset before moving
                // to the edge.
                v.setTranslationX(0);
                break;
            case 3:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0, -v.getWidth());
                v.setTranslationX(0);
                break;
            case 5:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0, -v.getHeight());
                v.setTranslationY(0);
                break;
            case 8:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0, v.getHeight());
                v.setTranslationY(0);
                break;
        }

        ObjectAnimator oa;
        oa = ObjectAnimator.ofPropertyValuesHolder(v, propertyValuesHolder);

        oa.addUpdateListener(new SlideOutUpdateListener(direction, v));

        // Hidden as INVISIBLE when the animator ends; a cancelled animator leaves the view visible
        // at its current offset.
        oa.addListener(new HideOnEndListener(v));

        if (duration > 0) {
            oa.setDuration(duration);
        } else {
            oa.setDuration(500L);
        }

        return oa;
    }


    /**
     * Starts a 500 ms slide out to the right at once, with no callbacks.
     */
    public static Animation slideOut(View view) {

        return slideOut(view, true, 500, 2, null,
                null);
    }


    /**
     * Called from the Animation listener when a slide animation starts.
     */
    public interface StartCallback {
        void onStart();
    }

    /**
     * Called from the Animation listener when a slide animation ends.
     */
    public interface EndCallback {

        void onEnd();
    }

    public static Animation slideOut(final View view, final boolean start, int duration,
                                     int direction, final StartCallback startCallback, final EndCallback endCallback) {

        Animation a = null;
        // Only a visible view is animated out. A null, INVISIBLE or GONE view returns null with
        // nothing applied.
        if (view != null && view.getVisibility() == View.VISIBLE) {

            if (duration <= 0) {
                duration = 500;
            }

            switch (direction) {
                case 2:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right_out);
                    break;

                case 3:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_left_out);
                    break;

                case 5:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_top_out);
                    break;

                case 8:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom_out);
                    break;
            }

            if (a != null) {
                a.setDuration(duration);
                a.setInterpolator(new AccelerateDecelerateInterpolator());
                a.setAnimationListener(new SlideOutAnimationListener(startCallback, view, endCallback));
                // start true runs the animation now. false only attaches it to the view with
                // setAnimation, leaving when it starts to the view.
                if (start) {
                    view.startAnimation(a);
                } else {
                    view.setAnimation(a);
                }
            }
        }
        return a;
    }

    /**
     * Slide in from the right (direction 1) with no callbacks, started at once.
     */
    public static Animation slideIn(final View view, int duration) {

        return slideIn(view, true, duration, 1, null, null);
    }

    public static Animation slideIn(final View view, final boolean start, int time, int direction,
                                    final StartCallback startCallback, final EndCallback endCallback) {

        Animation a = null;

        // Unlike slideOut, the current visibility is not checked, so a view that is already
        // visible is still animated in.
        if (view != null) {
            if (time <= 0) {
                time = 500;
            }

            switch (direction) {
                case 1:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_right_in);
                    break;

                case 4:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_left_in);
                    break;

                case 6:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_top_in);
                    break;

                case 7:
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom_in);
                    break;
            }

            if (a != null) {
                a.setDuration(time);
                // Made visible before starting, since a View Animation is not drawn on a hidden
                // view.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                a.setAnimationListener(new SlideInAnimationListener(view, startCallback, endCallback));
                if (start) {
                    view.startAnimation(a);
                } else {
                    view.setAnimation(a);
                }
            }
        }
        return a;
    }
}
