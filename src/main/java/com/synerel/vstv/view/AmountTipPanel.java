/*
 * LinearLayout that inflates amount_tip_layout and shows a total and a current position in two
 * TextViews. Each constructor calls initViews, and the setters write their int as decimal text.
 * The TextViews are public and assigned in initViews, so they are null until a constructor has
 * run.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;

public class AmountTipPanel extends LinearLayout {

    public AmountTipPanel(Context context) {
        super(context);
        initViews();
    }


    public AmountTipPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AmountTipPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only defStyleAttr is passed to the superclass; defStyleRes is not used.
     */
    public AmountTipPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TextView totalAmountView;
    public TextView nowSelectPosView;

    /**
     * Each call inflates and adds another copy of the layout and points the two fields at the
     * newest copy, so it should run once per instance.
     */
    public void initViews(){
        View root = LayoutInflater.from(getContext()).inflate(R.layout.amount_tip_layout, this, false);
        totalAmountView = (TextView) root.findViewById(R.id.total_amount);
        nowSelectPosView = (TextView) root.findViewById(R.id.now_select_pos);
        addView(root);
    }

    // 设置现在选择第几个
    public void setCurPos(int position){
        nowSelectPosView.setText(String.valueOf(position));
    }

    public void setTotalAmount(int totalAmount){
        totalAmountView.setText(String.valueOf(totalAmount));
    }

}
