/*
 * Step progress bar made of the indicator view, which draws numbered circles and lines, and a row
 * of text labels centred under each circle. setStepTexts stores the labels and passes their count
 * to the indicator as the step number. setCurrentStep passes the completed position. The indicator
 * calls onIndicatorDraw after resizing and on each draw, and that callback rebuilds every label
 * from the current circle centres. The colour and size setters only forward values to the
 * indicator.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vstv.R;

import java.util.List;

public class HorizontalStepView extends LinearLayout implements HorizontalStepViewIndicator.OnDrawListener {

    private HorizontalStepViewIndicator indicator;
    private int uncompletedTextColor;
    private int completedTextColor;
    /**
     * Replaced in initView by a dimension resource in pixels, which is why the labels use
     * COMPLEX_UNIT_PX.
     */
    private int stepTextSize = 14;
    private RelativeLayout container;
    private List<String> stepTexts;
    private int currentStep;
    private TextView stepTextView;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        uncompletedTextColor = getResources().getColor(R.color.uncompleted_text_color);
        completedTextColor = getResources().getColor(R.color.completed_text_color);
        stepTextSize = getResources().getDimensionPixelSize(R.dimen.text_content_main);
        // Inflating with this view as root attaches the layout's children directly. Both IDs
        // looked up below must exist in that layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);
        indicator = (HorizontalStepViewIndicator) view.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        container = (RelativeLayout) view.findViewById(R.id.rl_text_container);
    }

    /**
     * The list must be non-null. Its size sets the circle count, which has to cover every text
     * that onIndicatorDraw places.
     */
    public HorizontalStepView setStepTexts(List<String> stepTexts) {
        this.stepTexts = stepTexts;
        indicator.setStepNum(this.stepTexts.size());
        return this;
    }

    /**
     * Stored here for label styling and forwarded to the indicator. Neither call invalidates, so
     * the change shows on the next indicator draw.
     */
    public HorizontalStepView setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        indicator.setComplectingPosition(currentStep);
        return this;
    }

    @Override
    public void onIndicatorDraw() {
        if (null != container) {
            // Labels are discarded and recreated on every callback, so no label state survives
            // between draws.
            container.removeAllViews();
            List<Float> stepsPointPosition = indicator.getCircleCenterPointPositionList();
            if (null != stepTexts && stepsPointPosition != null && stepsPointPosition.size() > 0) {//如果步骤文字不为空且圆心位置点知道
                // Needs at least as many centre points as texts. This holds when both counts come
                // from setStepTexts.
                for (int i = 0; i < stepTexts.size(); i++) {//遍历添加TextView到相对布局容器
                    stepTextView = new TextView(getContext());
                    stepTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stepTextSize);
                    stepTextView.setText(stepTexts.get(i));
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = w;
                    stepTextView.measure(w, h);//不在未绘制前测量那么stepTextView.getMeasuredWidth()会 = 0
                    int textWidth = stepTextView.getMeasuredWidth();
                    // Centres the label on its circle: a centre at 150 px and a 60 px label give x
                    // = 120.
                    stepTextView.setX(stepsPointPosition.get(i) - textWidth / 2);
                    stepTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Steps up to and including currentStep count as done, matching the
                    // indicator's i <= currentPosition test.
                    if (i <= currentStep) {
                        stepTextView.setTypeface(null, Typeface.BOLD);
                        stepTextView.setTextColor(completedTextColor);
                    } else {
                        stepTextView.setTextColor(uncompletedTextColor);
                    }
                    container.addView(stepTextView);
                }
            }
        }
    }

    /**
     * 设置未完成的步骤条颜色
     */
    public void setUnCompletedLineColor(int unCompletedLineColor) {
        // Like the setters below, this only stores the value in the indicator, which reads it on
        // its next draw.
        indicator.setUnCompletedLineColor(unCompletedLineColor);
    }

    /**
     * 设置完成态步骤条颜色
     */
    public void setCompletedLineColor(int completedLineColor) {
        indicator.setCompletedLineColor(completedLineColor);
    }

    /**
     * 设置完成态圆中数字颜色
     */
    public void setCompletedCircleTextColor(int completedCircleTextColor) {
        indicator.setmCompletedCircleTextColor(completedCircleTextColor);
    }

    /**
     * 设置完成态圆颜色
     */
    public void setCompletedCircleColor(int completedCircleColor) {
        indicator.setmCompletedCircleColor(completedCircleColor);
    }

    /**
     * 设置未完成态圆颜色
     */
    public void setUnCompletedCircleColor(int unCompletedCircleColor) {
        indicator.setmUnCompletedCircleColor(unCompletedCircleColor);
    }


    /**
     * 设置未完成态圆中数字颜色
     */
    public void setUnCompletedCircleTextColor(int unCompletedCircleTextColor) {
        indicator.setmUnCompletedCircleTextColor(unCompletedCircleTextColor);
    }

    /**
     * 设置圆中数字大小
     */
    public void setCircleSerialTextSize(int circleSerialTextSize) {
        // The indicator ignores sizes of zero or less, and the same applies to line width.
        indicator.setmCircleSerialTextSize(circleSerialTextSize);
    }

    /**
     * 设置步骤条线宽度
     */
    public void setLineWidth(int lineWidth) {
        indicator.setmLineWidth(lineWidth);
    }
}
