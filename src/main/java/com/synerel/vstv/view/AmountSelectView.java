/*
 * A D-pad quantity picker that shows curAmount between minAmount and maxAmount, with a left and a
 * right arrow area. DPAD_LEFT decrements and DPAD_RIGHT increments, and each change updates the
 * text and goes to amountChangeListener. Arrows at the ends of the range are greyed with a colour
 * filter. highlightRight remembers which arrow area gets the app_main background. setRange must
 * come before the value is meaningful, because curAmount starts at -1 and the first setRange moves
 * it to the minimum. onFocusChange only runs where the class is registered as a focus listener;
 * nothing in this class registers it.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.callback.FocusFindListener;

/**
 * 描述: 一个数量选择+-按钮
 */

public class AmountSelectView extends LinearLayout implements View.OnFocusChangeListener {
    private int maxAmount = 1;
    private int minAmount = 1;
    /**
     * -1 means "no range set yet"; setRange checks for it to decide whether to start from the
     * minimum.
     */
    private int curAmount = -1;
    private ImageView leftArrow, rightArrow;
    /**
     * Starts as true, so the first focus highlights the increase side.
     */
    private boolean highlightRight = true; //现在是否选择右边
    private TextView contentText;
    private View root;
    private Context context;
    private View leftArrowLayout, rightArrowLayout;
    private View leftDivider, rightDivider;
    /**
     * Grey SRC_IN filter put on an arrow's background to mark a direction that is not currently
     * usable.
     */
    private ColorFilter disabledFilter;
    private AmountChangeListener amountChangeListener;
    private FocusFindListener focusFinder;

    public interface AmountChangeListener {
        void onAmountChanged(int amount);
    }

    public void setmFocusFindInterface(FocusFindListener focusFinder) {
        this.focusFinder = focusFinder;
    }

    public void setmAmountChangeInterface(AmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public AmountSelectView(Context context) {
        this(context, null);
    }

    public AmountSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        disabledFilter = new PorterDuffColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
        setFocusable(true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Inflated without attaching and then added, so root becomes the only child and the fields
        // below point into it.
        root = LayoutInflater.from(context).inflate(R.layout.base_amount_select_layout, this, false);
        contentText = (TextView) root.findViewById(R.id.content_txt);
        leftArrow = (ImageView) root.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) root.findViewById(R.id.right_arrow);
        leftDivider = root.findViewById(R.id.divider_view_left);
        rightDivider = root.findViewById(R.id.divider_view_right);
        leftArrowLayout = root.findViewById(R.id.left_arrow_layout);
        rightArrowLayout = root.findViewById(R.id.right_arrow_layout);
        addView(root);
        // Both arrows start greyed until setRange sets the range.
        setArrowEnabled(leftArrow, false);
        setArrowEnabled(rightArrow, false);
    }

    /**
     * Returns true for DPAD_LEFT and DPAD_RIGHT even when the amount does not change, so those
     * keys count as handled here. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // When min equals max there is nothing to step through, but the key is still
                // consumed.
                if (maxAmount == minAmount) {
                    break;
                }
                // At the maximum, a right press does not change the amount; it only moves the
                // highlight flag and the arrow tints to the left side.
                if (curAmount == maxAmount) {
                    highlightRight = false;
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, false);
                    break;
                } else {
                    highlightRight = true;
                }

                if (curAmount == maxAmount) {
                    highlightRight = false;
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, false);
                    highlightLeft();
                    break;
                }
                // Example in range 1..3: 2 becomes 3, the text and listener get 3, and because 3
                // is the maximum the right arrow greys out and the highlight moves left.
                curAmount++;
                contentText.setText(String.valueOf(curAmount));
                if (amountChangeListener != null) {
                    amountChangeListener.onAmountChanged(curAmount);
                }
                if (curAmount == maxAmount) {
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, false);
                    highlightRight = false;
                    highlightLeft();
                } else {
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, true);
                    highlightRight();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (maxAmount == minAmount) {
                    break;
                }
                highlightRight = false;
                // At the minimum, a left press does not change the amount; it moves the highlight
                // back to the right and greys the left arrow.
                if (curAmount == minAmount) {
                    highlightRight = true;
                    highlightRight();
                    setArrowEnabled(leftArrow, false);
                    setArrowEnabled(rightArrow, true);
                    break;
                }
                // Example in range 1..3: 2 becomes 1, which is the minimum, so the highlight jumps
                // to the right side, the only direction left.
                curAmount--;
                contentText.setText(String.valueOf(curAmount));
                if (amountChangeListener != null) {
                    amountChangeListener.onAmountChanged(curAmount);
                }
                if (curAmount == minAmount) {
                    setArrowEnabled(leftArrow, false);
                    setArrowEnabled(rightArrow, true);
                    highlightRight = true;
                    highlightRight();
                } else {
                    // Still inside the range, so both arrows stay usable and the highlight follows
                    // the key to the left.
                    highlightLeft();
                    highlightRight = false;
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, true);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    public int getCurAmount(){
        return curAmount;
    }

    /**
     * With focus, the root turns transparent and the dividers take app_main; without focus, the
     * root gets a white rounded border and the dividers turn white. Arrow tints follow curAmount's
     * position in the range. The highlight shows only while focused and is restored from
     * highlightRight.
     */
    @Override
    public void onFocusChange(View v, boolean fs) {
        if(fs){
            root.setBackgroundResource(R.color.transparent);
            leftDivider.setBackgroundResource(R.color.app_main);
            rightDivider.setBackgroundResource(R.color.app_main);
        }else{
            root.setBackgroundResource(R.drawable.white_border_round_corner);
            leftDivider.setBackgroundResource(R.color.white);
            rightDivider.setBackgroundResource(R.color.white);
        }

        // With a one-value range, both arrows stay grey and the highlight is left untouched.
        if(minAmount == maxAmount){
            setArrowEnabled(leftArrow, false);
            setArrowEnabled(rightArrow, false);
        }else{
            if(curAmount == minAmount){
                setArrowEnabled(rightArrow, true);
                setArrowEnabled(leftArrow, false);
            }else if(curAmount == maxAmount){
                setArrowEnabled(rightArrow, false);
                setArrowEnabled(leftArrow, true);
            }else{
                setArrowEnabled(rightArrow, true);
                setArrowEnabled(leftArrow, true);
            }
            if(fs){
                if(highlightRight){
                    highlightRight();
                }else{
                    highlightLeft();
                }
            }else{
                clearHighlight();
            }

        }
    }

    /**
     * Normalises the bounds first: any bound of zero or less makes the range 0..0, and a min above
     * max is lowered to max. For example, (5, 3) gives 3..3 and (0, 10) gives 0..0.
     */
    public void setRange(int min, int max){
        if(min <= 0 || max <= 0){
            min = max = 0;
        }else{
            if(min > max){
                min = max;
            }
        }
        minAmount = min;
        maxAmount = max;
        // First call: the amount starts at the minimum, and resetAmount shows it and reports it.
        if(curAmount == -1){
            curAmount = minAmount;
            if(maxAmount == minAmount){
                setArrowEnabled(leftArrow, false);
                setArrowEnabled(rightArrow, false);
                resetAmount();
            }else{
                setArrowEnabled(leftArrow, false);
                setArrowEnabled(rightArrow, true);
                resetAmount();
            }
        }else{
            // A one-value range forces the amount to that value through resetAmount, which reports
            // it even if it did not change.
            if(maxAmount == minAmount){
                setArrowEnabled(leftArrow, false);
                setArrowEnabled(rightArrow, false);
                resetAmount();
            }else{
                // Clamps and re-reports the amount when it sits at or above the new maximum, and
                // moves the highlight to the left.
                if(curAmount >= maxAmount){
                    curAmount = maxAmount;
                    highlightRight = false;
                    setArrowEnabled(rightArrow, false);
                    setArrowEnabled(leftArrow, true);
                    contentText.setText(String.valueOf(curAmount));
                    if (amountChangeListener != null) {
                        amountChangeListener.onAmountChanged(curAmount);
                    }
                }else if(curAmount == minAmount){
                    setArrowEnabled(leftArrow, false);
                    setArrowEnabled(rightArrow, true);
                }else if(curAmount < maxAmount && curAmount > minAmount){
                    setArrowEnabled(leftArrow, true);
                    setArrowEnabled(rightArrow, true);
                }
            }
        }
    }

    /**
     * Always notifies the listener, even when curAmount already equals minAmount.
     */
    public void resetAmount(){
        curAmount = minAmount;
        contentText.setText(String.valueOf(curAmount));
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(curAmount);
        }
    }

    /**
     * When a focusFinder is set, it gets the default next view from the superclass as its
     * suggestion. A null answer falls back to the default search.
     */
    @Override
    public View focusSearch(int direction) {
        View nextFocus = null;
        if (focusFinder != null) {
            nextFocus = super.focusSearch(direction);
            View result = focusFinder.find(this, nextFocus, direction);
            if (result != null) {
                return result;
            }
        }
        return super.focusSearch(direction);
    }

    /**
     * Tints the arrow's background drawable, so each arrow view needs a background; a null
     * background would throw a NullPointerException.
     */
    private void setArrowEnabled(View arrow, boolean enabled){
        if(enabled){
            arrow.getBackground().setColorFilter(null);
        }else{
            arrow.getBackground().setColorFilter(disabledFilter);
        }
    }

    /**
     * Only one arrow area carries app_main at a time; the other is set transparent.
     */
    private void highlightLeft(){
        leftArrowLayout.setBackgroundResource(R.color.app_main);
        rightArrowLayout.setBackgroundResource(R.color.transparent);
    }

    private void highlightRight(){
        rightArrowLayout.setBackgroundResource(R.color.app_main);
        leftArrowLayout.setBackgroundResource(R.color.transparent);
    }

    private void clearHighlight(){
        leftArrowLayout.setBackgroundResource(R.color.transparent);
        rightArrowLayout.setBackgroundResource(R.color.transparent);
    }
}
