/*
 * Scrolls the list so that the item which just received focus sits at leftOffset from the left
 * edge when moving forward, or at leftOffset from the right screen edge when moving back. It then
 * clears isMoving so moveFocus accepts keys again.
 */
package com.synerel.vstv.ui.user.view;

import android.view.View;

import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ScreenUtils;

/**
 *         滚动到当前焦点view位置的runnable
 */
class ScrollToFocusRunnable implements Runnable {
    final FocusRecyclerView focusRecyclerView;
    final boolean forward;

    /**
     * @param forward 是否向右移动
     */
    ScrollToFocusRunnable(FocusRecyclerView focusRecyclerView,boolean forward){
        this.focusRecyclerView=focusRecyclerView;
        this.forward=forward;
    }

    /**
     * view是否存在的验证，有必要
     */
    @Override
    public void run() {
        View view = focusRecyclerView.getFocusChild();
        // Clearing the flag here keeps keys from staying blocked when focus has left the list.
        if(view==null){
            focusRecyclerView.isMoving=false;
            return ;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Logger.info("locationX="+location[0]+";locationY="+location[1]+"pos="+view.getTag().toString());
        // Half the extra width added by scaling the item; for example, scaleX 1.1 on a 200 px item
        // gives (0.1 × 200) / 2 = 10 px.
        int w = (int) ((view.getScaleX() - 1.0) * view.getMeasuredWidth()) / 2;
        focusRecyclerView.stopScroll();
        float finalOffset;
        if(forward){
            // For example, with the item at x 500, leftOffset 100 and w 10, the list scrolls right
            // by 410 px.
            finalOffset=location[0]-focusRecyclerView.leftOffset + w;
        }else{
            int measuredWidth=view.getMeasuredWidth();
            int sw = ScreenUtils.getScreenWidth();
            int rightOffset=sw-measuredWidth-focusRecyclerView.leftOffset;
            finalOffset=location[0]-rightOffset+w;
        }
        focusRecyclerView.smoothScrollBy((int) finalOffset, 0);
        // The flag drops as soon as the smooth scroll starts; moveFocus's scroll-state check
        // covers the rest of the animation.
        focusRecyclerView.isMoving=false;
    }
}
