/*
 * Handles the purchase-sizes request. It dismisses the loading dialog, filters the returned sizes
 * by the activity's gid via PurchaseFragment, and goes to purchase if any remain. A failure shows
 * a close dialog with the errors.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.ui.product.fragment.PurchaseFragment;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class NormalPurchaseCallback implements APIUtils.APICallback {

    final NormalProductDetailActivity activity;

    NormalPurchaseCallback(NormalProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LoadingDialogHelper.dismiss2();
        activity.sizes = PurchaseFragment.filterSizesByGroup(data, activity.gid);

        if (activity.sizes != null && activity.sizes.length > 0) {
            activity.goToPurchase();
        } else {
            // No size is left for this group, so the buy button shows the product_num_zero text
            // and the unused background. It is also disabled and made unfocusable, including in
            // touch mode, so it cannot be chosen again.
            activity.buyButton.setText(R.string.product_num_zero);
            activity.buyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
            activity.buyButton.setEnabled(false);
            activity.buyButton.setFocusable(false);
            activity.buyButton.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onFailed(ParamEntry errors) {
        LoadingDialogHelper.dismiss2();
        DialogUtils.showCloseDialog(activity, errors);
    }
}
