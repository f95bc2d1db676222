/*
 * Plays the startup brand animation: three images slide in from off-screen while shrinking from
 * six times their size, and then the slogan is typed out. initLayout places the images, moves the
 * name image 1000 px to the left and the TV and buy images 1000 px to the right, and registers a
 * global-layout listener with this view. playAnimation starts the TV image at once for 500 ms, and
 * after a 500 ms delay runs the name and buy images together for 1000 ms. The start listener of
 * that set is handed the typewriter animator, whose end listener receives this view.
 */
package com.synerel.vstv.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;

/**
 * 开机动画View
 */
public class StartUpVipView extends LinearLayout {

    TextView sloganText;
    /**
     * Text shown by the typewriter; its length sets the animator's end index.
     */
    String slogan = "星购坊 一  一家专门做特卖的网站";

    ImageView vipNameImage;
    ImageView vipTvImage;
    ImageView vipBuyImage;

    private ImageView logoImage;
    private Context context;
    /**
     * Caller's completion callback, set through setAnimFinishInterface; it is not invoked directly
     * in this class.
     */
    AnimFinishListener animFinishListener;


    public interface AnimFinishListener {
        /**
         * 动画结束的回调
         */
        void onAnimFinish();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public StartUpVipView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public StartUpVipView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initLayout();
    }

    public StartUpVipView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
        initLayout();
    }

    public void setAnimFinishInterface(AnimFinishListener listener) {
        this.animFinishListener = listener;
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);;
        setLayoutParams(layoutParam);
        setOrientation(HORIZONTAL);
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.start_up_anim_layout, this, false);
        logoImage = (ImageView) view.findViewById(R.id.start_up_img);
        vipNameImage = (ImageView) view.findViewById(R.id.start_up_img_vip_name);
        vipTvImage = (ImageView) view.findViewById(R.id.start_up_img_vip_tv);
        vipBuyImage = (ImageView) view.findViewById(R.id.start_up_img_vip_buy);
        sloganText = (TextView) view.findViewById(R.id.start_up_text_slogan);
        // 设置初始位置
        vipNameImage.setX(6F);
        vipNameImage.setY(6F);
        vipTvImage.setX(6F);
        vipTvImage.setY(6F);
        vipBuyImage.setX(6F);
        vipBuyImage.setY(6F);
        vipNameImage.setTranslationX(-1000);
        vipTvImage.setTranslationX(1000);
        vipBuyImage.setTranslationX(1000);
        // 添加布局并监听布局完成
        addView(view, layoutParam);
        // The listener gets both this view and the inflated layout it watches.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new VipViewGlobalLayoutListener(this, view));
    }

    /**
     * 播放动画
     */
    public void playAnimation() {
        // 文字打字机
        ValueAnimator scriptAnimator = ValueAnimator.ofInt(0, slogan.length() - 1);
        // Runs linearly from 0 to slogan.length()-1 over 500 ms; the StringBuilder is shared with
        // the update listener, which builds the visible text from these values.
        scriptAnimator.setDuration(500);
        scriptAnimator.setInterpolator(new LinearInterpolator());
        final StringBuilder text = new StringBuilder();
        scriptAnimator.addUpdateListener(new TypewriterUpdateListener(this, text));
        scriptAnimator.addListener(new VipAnimatorEndListener(this));

        // 显示名称图片
        PropertyValuesHolder holderTX = PropertyValuesHolder.ofInt("translateX", -1000, 0);
        PropertyValuesHolder holderSX = PropertyValuesHolder.ofFloat("scaleX", 6f, 1f);
        PropertyValuesHolder holderSY = PropertyValuesHolder.ofFloat("scaleY", 6f, 1f);
        // This animator targets vipNameImage, moving it from -1000 to 0 while scaling from 6 to 1.
        ObjectAnimator vipTvAnimator = ObjectAnimator.ofPropertyValuesHolder(vipNameImage, holderTX, holderSX, holderSY);
        vipTvAnimator.addUpdateListener(new TranslateScaleListener(this));
        vipTvAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        vipTvAnimator.setDuration(1000);

        // 显示购买图片
        PropertyValuesHolder holderTX2 = PropertyValuesHolder.ofInt("translateX", 1000, 0);
        PropertyValuesHolder holderSX2 = PropertyValuesHolder.ofFloat("scaleX", 6f, 1f);
        PropertyValuesHolder holderSY2 = PropertyValuesHolder.ofFloat("scaleY", 6f, 1f);
        ObjectAnimator vipBuyAnimator = ObjectAnimator.ofPropertyValuesHolder(vipBuyImage, holderTX2, holderSX2, holderSY2);
        vipBuyAnimator.addUpdateListener(new TranslateScaleListener2(this));
        vipBuyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        vipBuyAnimator.setDuration(1000);

        // The name and buy animations run as one set; its start listener gets scriptAnimator, so
        // the typing is tied to this set.
        AnimatorSet set02 = new AnimatorSet();
        set02.setInterpolator(new LinearInterpolator());
        set02.playTogether(vipTvAnimator, vipBuyAnimator);
        set02.addListener(new VipAnimatorStartListener(this, scriptAnimator));

        // 显示TV图片
        PropertyValuesHolder holderTXV = PropertyValuesHolder.ofInt("translateX", 1000, 0);
        PropertyValuesHolder holderSXV = PropertyValuesHolder.ofFloat("scaleX", 6f, 1f);
        PropertyValuesHolder holderSYV = PropertyValuesHolder.ofFloat("scaleY", 6f, 1f);
        // The TV image moves from 1000 to 0 and scales from 6 to 1 in 500 ms, and is the first
        // animation started.
        ObjectAnimator vipVAnimator = ObjectAnimator.ofPropertyValuesHolder(vipTvImage, holderTXV, holderSXV, holderSYV);
        vipVAnimator.addUpdateListener(new TranslateScaleListener3(this));
        vipVAnimator.addListener(new VipAnimatorAdapter(this));

        vipVAnimator.setDuration(500);
        vipVAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        vipVAnimator.start();

        // The 500 ms delay matches the TV animation's 500 ms length, so the two phases play back
        // to back.
        set02.setStartDelay(500);
        set02.start();
    }


}
