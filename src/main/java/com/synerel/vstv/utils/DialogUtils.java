/*
 * Shows confirm dialogs and toasts whose text comes from a server error entry. resolveErrorMessage
 * turns an entry and an optional default into text. The overloads differ only in where the default
 * comes from: a string, a resource id, or none. Retry dialogs report the user's choice as a
 * boolean through DialogResultAdapter. Finish dialogs close the hosting Activity through
 * FinishActivityListener, and close dialogs pass no callback.
 */
package com.synerel.vstv.utils;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.view.DialogHelper;

public class DialogUtils {


    public interface ResultCallback {
        void onResult(boolean ok);
    }

    /**
     * 显示重试对话框
     */
    public static void showRetryDialog(Context context, String defaultErrorTips, ParamEntry errorEntry
            , ResultCallback resultCallback) {
        String msg = resolveErrorMessage(errorEntry, defaultErrorTips);
        // A null resultCallback is passed through as a null button callback instead of being
        // wrapped.
        DialogHelper.showConfirmDialog(context, "提示", msg, "重试", "返回",
                true, resultCallback != null ? new DialogResultAdapter(resultCallback) : null);
    }

    public static void showRetryDialog(Context context, ParamEntry errorEntry
            , ResultCallback resultCallback) {
        showRetryDialog(context, null, errorEntry, resultCallback);
    }

    public static void showFinishDialog(Context context, String msg) {
        // Without a context nothing is shown. The int and resource overloads read resources from
        // the context first, so they need a non-null one.
        if (context != null) {
            DialogHelper.showConfirmDialog(context, "提示", msg, "返回", null, true, new FinishActivityListener(context));
        }
    }

    public static void showFinishDialog(Context context, int resId) {
        showFinishDialog(context, context.getResources().getString(resId));
    }

    public static void showFinishDialog(Context context, ParamEntry error) {
        showFinishDialog(context, resolveErrorMessage(error, null));
    }

    public static void showFinishDialog(Context context, int defaultErrorTipsResId, ParamEntry error) {
        showFinishDialog(context, resolveErrorMessage(error, context.getResources().getString(defaultErrorTipsResId)));
    }

    public static void showCloseDialog(Context context, String msg) {
        DialogHelper.showConfirmDialog(context, "提示", msg, "关闭", null, true, null);
    }

    public static void showCloseDialog(Context context, int resId) {
        showCloseDialog(context, context.getResources().getString(resId));
    }

    public static void showCloseDialog(Context context, String defaultErrorTips, ParamEntry error) {
        String msg = resolveErrorMessage(error, defaultErrorTips);
        showCloseDialog(context, msg);
    }

    public static void showCloseDialog(Context context, ParamEntry error) {
        showCloseDialog(context, resolveErrorMessage(error, null));
    }

    public static void showCloseDialog(Context context, int resId, ParamEntry error) {
        // Resolves the resource into the default text; the entry can still replace it.
        String msg = context.getResources().getString(resId);
        showCloseDialog(context, msg, error);
    }

    public static void showToast(ParamEntry error) {
        ToastUtils.show(resolveErrorMessage(error, null));
    }

    public static void showToast(ParamEntry error, String defaultMsg) {
        ToastUtils.show(resolveErrorMessage(error, defaultMsg));
    }

    /**
     * Two codes get fixed text and ignore both the default and the entry: -101 gives a network
     * message and 90003 a logged-out message. Other codes above 1000 return the entry's own text
     * when it is non-empty. Any remaining case falls back to defaultMsg, or to a generic failure
     * text when that is null or "". Example: code 2001 with empty text and defaultMsg null gives
     * the generic text. A null entry returns defaultMsg untouched, which may be null.
     */
    public static String resolveErrorMessage(ParamEntry entry, String defaultMsg) {
        if (entry != null) {
            int code = entry.getCode();
            if (code == -101) {
                defaultMsg = "当前网络异常，请检查网络设置";
            } else if (code == 90003) {
                defaultMsg = "用户已登出，请重试";
            } else {
                // 90003 is above 1000 but is handled earlier, so its entry text is never used.
                if (code > 1000) {
                    String msg = entry.getText();
                    if (msg != null && msg.length() > 0) {
                        return msg;
                    }
                }

                if (defaultMsg == null || defaultMsg.equals("")) {
                    defaultMsg = "获取数据失败";
                }
            }
        }
        return defaultMsg;
    }
}
