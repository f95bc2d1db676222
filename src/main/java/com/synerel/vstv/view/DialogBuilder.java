/*
 * Collects a title, body text or a custom view, up to two buttons and a cancel flag through
 * chained setters, and build() puts them into the base dialog layout. Without a custom view, a
 * default text body is inflated in which each button is wired to one shared DialogButtonListener.
 * That body also gets a cancel listener, and a focus listener when both buttons are present. In
 * proxy mode build() also attaches a key listener. The setters only store values, so they must all
 * be called before build().
 */
package com.synerel.vstv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;

public class DialogBuilder {
    String title;
    String contentText;
    View contentView;
    ViewGroup.LayoutParams layoutParams;
    String positiveText;
    View.OnClickListener positiveListener;
    String negativeText;
    View.OnClickListener negativeListener;
    /**
     * No setter changes this, so it stays true and the default content always adds
     * DialogCancelListener.
     */
    boolean cancelable = true;
    boolean cancelOnTouchOutside = true;
    /**
     * Applies only to the text of the default body; a custom content view never reads it.
     */
    int gravity = Gravity.LEFT;

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    Context context;

    /**
     * Private, so instances come only from create().
     */
    private DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setContent(String content) {
        this.contentText = content;
        return this;
    }

    public DialogBuilder setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        this.contentView = view;
        this.layoutParams = layoutParams;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        // A null text leaves any earlier button as it was; a listener given with no text is
        // dropped.
        if (text != null) {
            this.positiveText = text;
            this.positiveListener = listener;
        }
        return this;
    }

    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        if (text != null) {
            this.negativeText = text;
            this.negativeListener = listener;
        }
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog build() {

        final Dialog dialog = new Dialog(context, R.style.TVDialog);
        dialog.setContentView(R.layout.dialog_base_layout);
        //标题
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_layout_title)).setText(title);
        }
        FrameLayout contentContainer = (FrameLayout) dialog
                .findViewById(R.id.tv_dialog_layout_content);
        // The inflated default body is stored back into contentView before its text and gravity
        // are set.
        if (contentView == null) {
            //默认内容
            contentView = createDefaultContent(dialog, contentContainer);
            TextView textView = (TextView) contentView.findViewById(R.id.tvdialog_content_text);
            textView.setGravity(gravity);
            textView.setText(contentText);
        }
        // Without caller layout params, the content gets a fixed width and wraps its height. For
        // example, a minimum width of 600 px minus twice a 40 px left padding gives 560 px.
        if (layoutParams != null) {
            contentContainer.addView(contentView, layoutParams);
        } else {
            int minWidth = context.getResources().getDimensionPixelSize(R.dimen.tvdialog_min_width)
                    -           context.getResources().getDimensionPixelSize(R.dimen.tvdialog_content_padding_left) * 2;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(minWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentContainer.addView(contentView, lp);
        }
        dialog.setCancelable(cancelable);
        if (AppConfig.isProxyMode()) {
            setKeyListener(dialog, context);
        }
        return dialog;
    }

    /**
     * Sets up the default body. Each button that has text is labelled, counted and given the
     * shared listener; a button without text is set to GONE, so buttonCount ends at 0, 1 or 2.
     */
    private View createDefaultContent(final Dialog dialog, FrameLayout contentContainer) {
        int buttonCount = 0;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_default_content, contentContainer, false);
        DialogButtonListener listener = new DialogButtonListener(this, dialog);
        TextView negativeTextView = (TextView) view
                .findViewById(R.id.tvdialog_content_negative);
        if (negativeText != null) {
            negativeTextView.setText(negativeText);
            buttonCount++;
            negativeTextView.setOnClickListener(listener);
        } else {
            negativeTextView.setVisibility(View.GONE);
        }
        TextView positiveTextView = (TextView) view
                .findViewById(R.id.tvdialog_content_positive);
        if (positiveText != null) {
            positiveTextView.setText(positiveText);
            buttonCount++;
            positiveTextView.setOnClickListener(listener);
        } else {
            positiveTextView.setVisibility(View.GONE);
        }

        if (cancelOnTouchOutside) {
            dialog.setOnCancelListener(new DialogCancelListener(this));
        }

        //按钮少于两个时，不需要设置默认焦点
        if (buttonCount == 2) {
            // For example, with both "OK" and "Cancel" present, DialogFocusListener runs once the
            // container has been laid out.
            contentContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new DialogFocusListener(this, contentContainer, dialog));
        }

        return view;
    }

    /**
     * Replaces any key listener already set on the dialog with a ProxyMenuKeyListener bound to
     * this builder.
     */
    void setKeyListener(Dialog dialog, Context context) {
        dialog.setOnKeyListener(new ProxyMenuKeyListener(this, context));
    }

}
