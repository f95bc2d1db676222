/*
 * Inflates a cart-style quantity layout with a content text, arrow images and two
 * FocusFindRelative arrow areas, and tints the right arrow image white. Focus search goes through
 * an optional FocusFindListener in the same way as AmountSelectView, and the change listener type
 * is borrowed from AmountSelectView. contentText and the arrow areas are package-visible, so other
 * classes in this package can reach them directly. Nothing in this class changes curAmount, so
 * getCurAmount returns -1 unless package code changes it.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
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

public class AmountSelectViewForCart extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
    private int maxAmount = 1;
    private int minAmount = 1;
    private int curAmount = -1;
    private ImageView leftArrow, rightArrow;
    TextView contentText;
    private View root;
    private Context context;
    FocusFindRelative leftArrowLayout, rightArrowLayout;
    private View leftDivider, rightDivider;
    private AmountSelectView.AmountChangeListener amountChangeListener;
    private FocusFindListener focusFinder;

    public void setFocusFindInterface(FocusFindListener focusFinder) {
        this.focusFinder = focusFinder;
    }

    public void setAmountChangeInterface(AmountSelectView.AmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public AmountSelectViewForCart(Context context) {
        this(context, null);
    }

    public AmountSelectViewForCart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        
        setFocusable(true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        root = LayoutInflater.from(context).inflate(R.layout.cart_amount_select_layout, this, false);
        contentText = (TextView) root.findViewById(R.id.content_txt);
        leftArrow = (ImageView) root.findViewById(R.id.left_arrow);
        rightArrow = (ImageView) root.findViewById(R.id.right_arrow);
        leftDivider = root.findViewById(R.id.divider_view_left);
        rightDivider = root.findViewById(R.id.divider_view_right);
        // The casts need these ids to be FocusFindRelative views in cart_amount_select_layout; any
        // other view type there would throw ClassCastException.
        leftArrowLayout = (FocusFindRelative) root.findViewById(R.id.left_arrow_layout);
        rightArrowLayout = (FocusFindRelative) root.findViewById(R.id.right_arrow_layout);
        addView(root);
        
        // SRC_IN keeps the image's shape and alpha but replaces its colours with white.
        rightArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }


    public int getCurAmount(){
        return curAmount;
    }

    @Override
    public void onFocusChange(View v, boolean fs) {
    }

    @Override
    public void onClick(View view) {
        if(view == leftArrowLayout){
        }else if(view == rightArrowLayout){

        }
    }

    /**
     * The finder's non-null answer wins; otherwise the default superclass search decides, whether
     * or not a finder is set.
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


}
