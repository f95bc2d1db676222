/*
 * Floating focus frame, at most one current per activity, tracked in static state. viewsByActivity
 * maps each activity's toString() to a weak reference to its FocusView, and currentView points at
 * the one most recently attached. A FocusView built in an Activity context attaches itself;
 * updateFocus then routes to the current frame or to the frame of the target's activity. That
 * frame's updateTarget records the target, sets visibility, and sizes and places itself from the
 * target's window location, measured size, scale and a margin taken from the press drawable.
 * moveTo applies the result through setX/setY and layout params, skipping unchanged values and
 * positions outside clipRect.
 */
package com.synerel.vstv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 焦点框，显示在Fragments之上。 其他控件无需修改，内部无复杂计算，只记录target引用。
 * 目前大小因image大小而定。
 */
public class FocusView extends View {

    /**
     * 背景图ninePatch的边缘距离目标view的边缘距离。
     */
    static float offsetX = 0, offsetY;
    /**
     * Set together with the offsets in initView, at twice their value, because the frame extends
     * past the target on both sides.
     */
    static float paddingWidth, paddingHeight;
    /**
     * 当前activity的FocusView
     */
    private static WeakReference<FocusView> currentView;

    /**
     * Keyed by activity.toString(), so each activity instance gets one entry; the values are weak
     * so that this map does not keep views alive.
     */
    private static HashMap<String, WeakReference<FocusView>> viewsByActivity = new HashMap<>();

    /**
     * Weak, so that the frame does not keep a removed target alive; refreshCurrent uses it to
     * reposition.
     */
    WeakReference<View> targetView;

    /**
     * Geometry last applied by moveTo, compared against new values to skip redundant updates.
     */
    public float x,y;
    public int width,height;

    /**
     * When set, moveTo ignores positions whose whole frame would not fit inside this rectangle.
     */
    Rect clipRect;

    public FocusView(Context context) {
        super(context);
        initView();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static FocusView findFocusView(Activity activity, int id) {
        // The id must name a FocusView in the activity's layout; the cast fails otherwise.
        FocusView view = (FocusView) activity.findViewById(id);
        attachAndPrune(activity, view);
        return view;
    }

    public static void attachAndPrune(Activity activity, FocusView view) {
        attachToActivity(activity, view);
        // Repositions the now-current frame over its last target.
        refreshCurrent();
        //清除一个已失效的条目。
        int originCount = viewsByActivity.size();
        Set<Map.Entry<String, WeakReference<FocusView>>> entrys = viewsByActivity.entrySet();
        for (Map.Entry<String, WeakReference<FocusView>> entry : entrys) {
            String key = entry.getKey();
            WeakReference<FocusView> value = entry.getValue();
            if (value == null || value.get() == null) {
                viewsByActivity.remove(key);
                if (AppConfig.debugMode)
                    Logger.debug("remove one, FocusView list = " + (originCount - 1));
                // Returning right after the remove avoids continuing to iterate the HashMap after
                // changing it, which would throw ConcurrentModificationException, so at most one
                // stale entry goes per call.
                return;
            }
        }
        if (AppConfig.debugMode)
            Logger.debug("FocusView list = " + originCount);
    }

    public static void attachToActivity(Activity activity, FocusView view) {
        String name = activity.toString();
        // Does nothing when this view is already current. Otherwise it reuses the stored reference
        // if it holds this view, or replaces the activity's entry.
        if (currentView == null || currentView.get() != view) {
            WeakReference<FocusView> oldView = viewsByActivity.get(name);
            if (oldView != null) {
                FocusView ov = oldView.get();
                if (ov == view)// 不用换
                    currentView = oldView;
                else {
                    if (AppConfig.debugMode)
                        Logger.error("two focusview on the same " + name);
                    currentView = new WeakReference<>(view);
                    viewsByActivity.put(name, currentView);
                }
            } else {
                currentView = new WeakReference<FocusView>(view);
                viewsByActivity.put(name, currentView);
            }
            if (AppConfig.debugMode)
                Logger.debug("focus attach " + name);
        }

    }

    /**
     * 按上次的显示状态和缩放重新定位当前焦点框。
     */
    public static void refreshCurrent() {
        if (currentView != null && currentView.get() != null) {
            FocusView view = currentView.get();
            if (view.targetView != null && view.targetView.get() != null) {
                // Scale -1 reuses the frame's last scale; the three-argument overload animates by
                // default.
                updateFocus(view.targetView.get(), view.visible, -1);
            }
        }
    }

    /**
     * 打开或关闭焦点指示
     * <p/>
     * 需要view在layout同时，更新FocusView的布局和位置。
     *
     * @param view  需要绑定的View
     * @param v     true：显示， false: 不能显示
     * @param scale 缩放系数， -1：表示与上次一致。
     */
    public static void updateFocus(View view, boolean v, float scale, boolean animate) {
        // Returns silently until some frame has been attached.
        if (view == null || currentView == null)
            return;
        if (currentView.get() != null && view.getContext() == currentView.get().getContext()) {
            if (animate)
                currentView.get().updateTarget(view, v, scale, true);
            else
                currentView.get().updateTarget(view, v, scale, false);
        } else {
            // The view's context must be an Activity here, or the cast fails; a missing or
            // collected frame only logs.
            String name = ((Activity) view.getContext()).toString();
            WeakReference<FocusView> oldView = viewsByActivity.get(name);
            if (oldView == null || oldView.get() == null) {
                if (AppConfig.debugMode)
                    Logger.warn("don't exist focusView, at " + name);
            } else {
                if (AppConfig.debugMode)
                    Logger.warn("update not current activity focusview, at " + name);
                if (animate)
                    oldView.get().updateTarget(view, v, scale, true);
                else
                    oldView.get().updateTarget(view, v, scale, false);
            }
        }
    }

    public static void updateFocus(View view, boolean v, float scale) {
        updateFocus(view, v, scale, true);
    }

    public static void setVisible(int v) {
        if (currentView != null && currentView.get() != null)
            currentView.get().setVisibility(v);
    }

    public static void hideCurrent() {
        // Zeroing the cached geometry makes the next moveTo reapply position and size even for the
        // same target.
        if (currentView != null && currentView.get() != null) {
            currentView.get().setVisibility(INVISIBLE);
            currentView.get().x = 0;
            currentView.get().y = 0;
            currentView.get().width = 0;
            currentView.get().height = 0;
        }
    }

    /**
     * 初始化边距，并绑定到所在activity
     */
    void initView() {
        // offsetX being 0 marks the offsets as not yet computed, so the drawable is decoded once
        // per process; a 186-pixel-wide image gives offsetX 46 and paddingWidth 92.
        if (offsetX == 0) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.button_bg_press2);
            offsetX = bm.getWidth() * 23.0f / 93;
            offsetY = bm.getHeight() * 23.0f / 73;
            paddingWidth = 2 * offsetX;
            paddingHeight = 2 * offsetY;
        }
        Context c = this.getContext();
        // Only views created in an Activity context register themselves; others must be attached
        // explicitly.
        if (c instanceof Activity)
            FocusView.attachToActivity((Activity) c, this);
    }

    public void setClipRect(int left, int top, int right, int bottom) {
        this.clipRect = new Rect(left, top, right, bottom);
    }

    float lastScale = -1;

    /**
     * 更新边框的target
     */
    public void updateTarget(View view, boolean bool, float scale, boolean animate) {
        if (this.targetView == null || this.targetView.get() != view) {
            // A new reference is made only when the target changes.
            this.targetView = new WeakReference<View>(view);
        }
        if (bool)
            setVisibility(VISIBLE);
        else
            setVisibility(INVISIBLE);
        // Remembered so that refreshCurrent can redraw with the same visibility.
        visible = bool;
        if (bool) {
            // -1 means reuse the last scale given.
            if (scale == -1)
                scale = lastScale;
            else
                lastScale = scale;

            int loc[] = new int[2];
            view.getLocationInWindow(loc);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // A target measured at 200×100 with scale 1.1 and padding 92×92 gives a 312×202 frame,
            // placed offsetX/offsetY up and left of the target's window location.
            int tarWidth = (int) (width * scale + paddingWidth);
            int tarHeight = (int) (height * scale + paddingHeight);
            if (animate)
                moveTo(loc[0] - offsetX, loc[1] - offsetY,tarWidth,tarHeight );
            else
                moveTo(loc[0] - offsetX, loc[1] - offsetY,tarWidth,tarHeight);
        }
    }

    /**
     * 是否显示
     */
    boolean visible = false;

    void moveTo(float targetX, float targetY, int targetWidth, int targetHeight) {
        // The whole frame rectangle must fit in clipRect; otherwise the frame keeps its old
        // position and size, although visibility has already been updated.
        if (clipRect != null && !clipRect.contains((int)targetX,(int)targetY,(int)(targetWidth+targetX),(int)(targetHeight+targetY)))
            return;
        boolean changed = false;
        if(this.x !=targetX || this.y!=targetY){
            setX(targetX);
            setY(targetY);
            this.x=targetX;
            this.y=targetY;
            changed = true;
        }
        if(this.width!=targetWidth||this.height!=targetHeight){
            // Requires this view to already have layout params from its parent; setLayoutParams
            // then triggers a new layout.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width=targetWidth;
            layoutParams.height=targetHeight;
            setLayoutParams(layoutParams);
            this.width = targetWidth;
            this.height = targetHeight;
            changed = true;
        }
        if(AppConfig.debugMode && changed){
            Logger.debug(String.format("move to (%d,%d), range=(%d,%d)", (int) this.x, (int) this.y, this.width,
                    this.height));
        }
    }

}
