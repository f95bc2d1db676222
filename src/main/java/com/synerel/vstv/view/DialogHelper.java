package com.synerel.vstv.view;

import android.content.Context;

public class DialogHelper {

    /**
     * 显示一个确认框
     * @param context
     * @param title 标题
     * @param content 内容
     * @param posText 正向按钮文本，要使用按钮必须设置文本
     * @param negText 负向按钮文本，要使用按钮必须设置文本
     * @param cancelable 是否可取消
     * @param callback 按钮的回调，正向按钮点击时索引为1，负向按钮点击时索引为2
     */
    public static void showConfirmDialog(Context context, String title, String content,
            String posText, String negText, boolean cancelable,
            final ButtonCallback callback) {

        // A null posText or negText leaves that button out entirely, and callback may be null.
        DialogBuilder.create(context).setTitle(title).setContent(content)
                .setPositiveButton(posText, new ConfirmClickListener(callback, posText))
                .setNegativeButton(negText, new CancelClickListener(callback, negText))
                .setCancelable(cancelable)
                .build()
                .show();

    }

    /**
     * which is 1 for the positive button and 2 for the negative one.
     */
    public interface ButtonCallback {
        void onButtonClick(String text, int which);
    }

}
