/*
 * Receives a plate's brand list and, on success, opens PlateBrandListActivity with the response,
 * passing on the stored title, queryId and fromOrginId as intent extras. Errors go to a close
 * dialog when showErrorToast is true, otherwise to a toast.
 */
package com.synerel.vstv.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.GetPlateBrandListResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

final class PlateBrandListCallback implements APIUtils.APICallback {

    final Context context;
    final String title;
    final int queryId;
    final int fromOrginId;
    final boolean showErrorToast;

    PlateBrandListCallback(Context context, String title, int queryId, int fromOrginId, boolean showErrorToast) {
        this.context = context;
        this.title = title;
        this.queryId = queryId;
        this.fromOrginId = fromOrginId;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onSuccess(Object data) {
        // The loading dialog is dismissed before the finishing check, so it closes even when the
        // result is dropped.
        LoadingDialogHelper.dismiss();

        // Only an Activity context can be checked for finishing; any other context goes straight
        // on to the result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        GetPlateBrandListResponse response = (GetPlateBrandListResponse) data;
        // A null response or null brand list shows a close dialog with code 400 instead of opening
        // the screen.
        if (response == null || response.brands == null) {
            DialogUtils.showCloseDialog(context, new ParamEntry(400, "暂时没有数据"));
        } else {
            Intent intent = new Intent(context, PlateBrandListActivity.class);
            intent.putExtra("strTitle", title);
            intent.putExtra("queryId", queryId);
            intent.putExtra("response", response);
            intent.putExtra("fromOrginId", fromOrginId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
        LoadingDialogHelper.dismiss();

        if (showErrorToast) {
            DialogUtils.showCloseDialog(context, e);
        } else {
            DialogUtils.showToast(e);
        }
    }

}
