package com.synerel.vstv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.utils.DrawableUtils;
import com.synerel.vstv.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper {

    /**
     * Only one dialog is tracked at a time. The weak reference lets a dialog be collected once
     * nothing else holds it.
     */
    private static WeakReference<LoadingDialog> dialogRef;

    public static void show2(Context context) {
        try {
            // A dialog already showing blocks a new one, so repeated calls stack nothing.
            if (dialogRef != null && dialogRef.get() != null) {
                if (dialogRef.get().isShowing()) {
                    return;
                }
            }
            LoadingDialog dialog = new LoadingDialog(context,
                    R.style.SimpleProgressDialog);
            dialog.initView();
            dialog.show();
            // The reference is stored only after show() succeeds.
            dialogRef = new WeakReference<>(dialog);
        } catch (Exception e) {
            e.printStackTrace();
            dialogRef = null;
        } catch (Error e) {
            e.printStackTrace();
            dialogRef = null;
        }
    }

    public static void showDefault(Context context) {
        showWithMessage(context, null);
    }

    /**
     * Uses a different style than show2 and fills the whole screen. A null message leaves the tip
     * as the layout defines it.
     */
    public static void showWithMessage(Context context, String message) {
        try {
            if (dialogRef != null && dialogRef.get() != null) {
                if (dialogRef.get().isShowing()) {
                    return;
                }
            }
            LoadingDialog dialog = new LoadingDialog(context,
                    R.style.SimpleProgressDialog2);
            dialog.initView();
            dialog.setTip(message);
            dialog.showFullScreen();
            dialogRef = new WeakReference<>(dialog);
        } catch (Exception e) {
            e.printStackTrace();
            dialogRef = null;
        } catch (Error e) {
            e.printStackTrace();
            dialogRef = null;
        }
    }

    public static void dismiss2() {
        try {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // The reference is cleared even when dismissing fails.
        dialogRef = null;
    }

    public static void show(Context context) { show2(context); }

    public static void dismiss() { dismiss2(); }

    static class LoadingDialog extends Dialog {

        View contentView;
        TextView tipView;

        public LoadingDialog(Context context, int theme) {
            super(context, theme);
        }

        public void initView() {
            // The back key closes the dialog, but a touch outside it doesn't.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.app_loading_anim_layout, null, false);
            tipView = (TextView) contentView.findViewById(R.id.tip_for_loading);
            ImageView iv = (ImageView) contentView.findViewById(R.id.loading_image_view);
            DrawableUtils.playFrameAnimation(getContext(), iv, R.drawable.loading_animation1);
            setContentView(contentView);
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }

        @Override
        public void dismiss() {
            if (isShowing()) {
                super.dismiss();
            }
        }

        @Override
        public void show() {
            if (!isShowing()) {
                super.show();
            }
        }

        public void showFullScreen() {
            show();
            // The size is applied after show(). The window then spans the full screen width and
            // height.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ScreenUtils.getScreenHeight();
            getWindow().setAttributes(layoutParams);
        }

        public void setTip(String text) {
            if (tipView != null) {
                if (text != null) {
                    // Text that StringUtils.isEmptyOrZero accepts hides the tip instead of showing
                    // it.
                    if (StringUtils.isEmptyOrZero(text)) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        tipView.setText(text);
                        tipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
