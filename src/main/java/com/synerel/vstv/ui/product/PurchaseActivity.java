/*
 * Shows a product's QR purchase page over a blurred copy of the calling screen. launch checks its
 * inputs, keeps the caller's decor view in a static field, and starts this activity with the
 * product and sizes in its extras. onCreate adds a PurchaseFragment from those extras, and onStart
 * blurs the saved view. An order-info event makes the next start finish the activity.
 */
package com.synerel.vstv.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.BaseProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.fragment.PurchaseFragment;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.BlurLinearLayout;

import de.greenrobot.event.EventBus;

/**
 * 购买页面（二维码扫码）
 *
 */
public class PurchaseActivity extends BaseActivity {

    private BlurLinearLayout blurContainer;
    private FragmentManager fragmentManager;
    private PurchaseFragment purchaseFragment;
    /**
     * Static so onStart can blur the caller's window; it holds whichever decor view the most
     * recent launch call set.
     */
    private static View backgroundDecorView;
    boolean shouldClosed = false;

    public static void launch(BaseActivity baseActivity, Object object, ProductSize[] sizes) {

        // Each early return posts VideoResumeChange(false) on EventBus instead of starting the
        // activity. A null caller or object, or a null or empty sizes array, stops here.
        if (object == null || baseActivity == null || sizes == null || sizes.length == 0) {
            EventBus.getDefault().post(new Event.VideoResumeChange(false));
            return;
        }

        BaseProductDetail productDetail = BaseProductDetail.getProductDetail(object);

        if (productDetail == null) {
            EventBus.getDefault().post(new Event.VideoResumeChange(false));
            return;
        }

        // The decor view is saved before the QR check, so it is replaced even when launch then
        // stops for an empty sQRUrl.
        backgroundDecorView = baseActivity.getWindow().getDecorView();

        if (StringUtils.isEmpty(productDetail.sQRUrl)) {
            ToastUtils.showLong(R.string.fail_to_get_data);
            EventBus.getDefault().post(new Event.VideoResumeChange(false));
            return;
        }

        Intent intent = new Intent(baseActivity, PurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseProductDetail.class.getSimpleName(), productDetail);
        bundle.putParcelableArray(ProductSize.class.getSimpleName(), sizes);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.purchase_activity_layout);
            blurContainer = (BlurLinearLayout) findViewById(R.id.empty_container);
            fragmentManager = getSupportFragmentManager();
            // On recreation no new fragment is added; only on a fresh start does showFragment
            // create one from the intent extras.
            if (savedInstanceState != null) {
                fragmentManager.beginTransaction().hide(purchaseFragment).commit();
            } else {
                showFragment();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new Event.VideoResumeChange(false));
            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once an order-info update has set shouldClosed, the next onStart finishes the activity
        // instead of redrawing the blur and tracking the page.
        if (shouldClosed) {
            Logger.debug("shouldClosed = true");
            finish();
        } else {
            if (backgroundDecorView != null) {
                blurContainer.setBlurredView(backgroundDecorView);
                blurContainer.invalidate();
            }
            CpPage.enter(new CpPage("page_viptv_commodity_detail_scan"));
        }
    }

    protected void showFragment() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added and purchaseFragment stays null, which onKeyDown
        // checks for.
        if (bundle != null) {
            purchaseFragment = new PurchaseFragment();
            purchaseFragment.setArguments(bundle);
            fragmentManager.beginTransaction().add(R.id.empty_container, purchaseFragment).commit();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isKeyHandled = true;
        // Back finishes the activity on any action other than key up. Other keys go to the
        // fragment first and reach the default handling only when the fragment is absent or
        // returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP){
            finish();
        }else if(purchaseFragment==null || !purchaseFragment.onKey(keyCode, event)){
            isKeyHandled = super.onKeyDown(keyCode, event);
        }

        return isKeyHandled;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event.OrderInfoUpdateChange change) {
        Logger.debug("set shouldClosed = true");
        this.shouldClosed = true;
    }

}
