/*
 * Shows a product's purchase panel: name, prices, optional SN, a buy button and countdowns.
 * refreshViews runs once the view exists and again each time setProductDetail delivers data. It
 * compares server time with the sale window to pick a status and, inside the window with stock,
 * fills the QR url placeholders and requests sizes. The status field drives updateButtonState,
 * which either disables the button with a label or shows it, starts the sell-end countdown and
 * focuses it. A buy click shows a loading dialog and requests sizes again through a separate
 * callback, and selectAvailableSize sets status and selectedSize from a size list.
 */
package com.synerel.vstv.ui.product.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.PurchaseActivity;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.LoadingDialogHelper;

public class ProductBuyInfoFragment extends BaseFragment implements android.view.View.OnClickListener {
    LinearLayout buyContainer;
    Button buyButton;
    private LinearLayout timeContainer;
    private TextView marketPriceText;
    private TextView vipPriceText;
    private TextView nameText;
    private TextView spuText;
    private CountDownTextView countDownText;
    private TextView tipText;
    /**
     * Stays null until setProductDetail receives a non-null detail; refreshViews does nothing
     * until then.
     */
    ProductDetail productDetail;
    private boolean needsRefresh = true;
    private View rootView;
    /**
     * Size list handed to the purchase screen by openPurchase.
     */
    ProductSize[] sizes;
    /**
     * First size with stock, chosen by selectAvailableSize; left unchanged when no size qualifies.
     */
    private ProductSize selectedSize;
    /**
     * 0：无货，1：可购买+有货+单size(selected)，2：可购买+有货+多size(selected)，5：未开售，6：已结束
     */
    int status = 0;
    /**
     * Set only together with a detail in setProductDetail; inside the sale window it forces status
     * 0 instead of a size request.
     */
    private boolean isSoldOut = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same assignment as the base class, so context is the activity from attach until onDetach
        // clears it.
        context = activity;
    }

    @Override
    public void onDetach() {
        // Cleared on detach; updateButtonState, loadSizes, requestBuy and openPurchase read
        // context, so they need the fragment attached.
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView also serves as the "view exists" check in refreshViews.
        rootView = inflater.inflate(R.layout.product_buy_info_layout, container, false);
        buyButton = (Button) rootView.findViewById(R.id.btn_instantly_have);
        marketPriceText = (TextView) rootView.findViewById(R.id.txt_market_price);
        vipPriceText = (TextView) rootView.findViewById(R.id.txt_vip_price);
        timeContainer = (LinearLayout) rootView.findViewById(R.id.time_contaier);
        countDownText = (CountDownTextView) rootView.findViewById(R.id.product_rapidProductText);
        buyContainer = (LinearLayout) rootView.findViewById(R.id.btn_instantly_have_container);
        tipText = (TextView) rootView.findViewById(R.id.txt_tip_for_time);
        nameText = (TextView) rootView.findViewById(R.id.txt_product_name);
        spuText = (TextView) rootView.findViewById(R.id.product_spu_TV);

        buyButton.setOnClickListener(this);
        buyButton.setOnFocusChangeListener(new BuyButtonFocusListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Right, left and down all send focus to the bottom navigation id, so D-pad moves away
        // from the button land there.
        buyButton.setNextFocusRightId(R.id.product_detail_activity_bottom_nav);
        buyButton.setNextFocusLeftId(R.id.product_detail_activity_bottom_nav);
        buyButton.setNextFocusDownId(R.id.product_detail_activity_bottom_nav);
        // First refresh after the view exists. If setProductDetail ran earlier, its data appears
        // now, because that call's refresh returned early without rootView.
        refreshViews();
    }

    public void setProductDetail(ProductDetail productDetail, boolean isSoldOut) {
        // A null detail is ignored, so the last detail and status stay on screen.
        if (productDetail != null) {
            this.productDetail = productDetail;
            this.isSoldOut = isSoldOut;
            refreshViews();
        }
    }

    private void refreshViews() {
        // Needs both a detail and an inflated view, so whichever of setProductDetail and
        // onActivityCreated comes second does the work.
        if (productDetail != null && rootView != null) {
            // Server time in seconds, compared directly with sellTimeFrom and sellTimeTo.
            long systemTime = TimeUtils.getServerTimeMillis() / 1000;
            // For example, with sellTimeFrom 1000 and sellTimeTo 2000, time 900 gives status 5,
            // time 2100 gives 6, and time 1500 goes on to the stock check; a time equal to either
            // bound counts as inside the window.
            if (systemTime < productDetail.productFromGoodsApi.sellTimeFrom) {
                status = 5;
                updateButtonState();
                tipText.setText(R.string.to_start_time_tip);
                // The start countdown is shown only when under a week remains; otherwise the time
                // container keeps its layout visibility.
                long leftTime = TimeUtils.getCountdownMillis(String.valueOf(productDetail.productFromGoodsApi.sellTimeFrom));
                if (TimeUtils.isWithinOneWeek(leftTime)) {
                    timeContainer.setVisibility(View.VISIBLE);
                    countDownText.setRemainingTime(leftTime);
                    countDownText.setShowMS(true);
                    countDownText.startTimer();
                }
            } else if (systemTime > productDetail.productFromGoodsApi.sellTimeTo) {
                status = 6;
                updateButtonState();
            } else {
                // Inside the window, a sold-out flag skips the size request and shows the no-stock
                // button.
                if (isSoldOut) {
                    status = 0;
                    updateButtonState();
                } else {
                    // Fills the QR url template with source, warehouse, quantity 1 and CPS
                    // channel. QRUrl is rewritten on the detail itself, so a later refresh finds
                    // these placeholders already gone.
                    productDetail.QRUrl = productDetail.QRUrl.replace("{SRC}", "TV").replace("{WH}", AppInstance.warehouse).replace("{NUM}", "1").replace("{CPSCH}", AppConfig.getCpsChannel());
                    // The marsCid placeholder is filled only when the app has an id; otherwise it
                    // stays in the url as written.
                    if (productDetail.QRUrl.contains("{MARSCID}") && !StringUtils.isEmpty(AppInstance.marsCid)) {
                        productDetail.QRUrl = productDetail.QRUrl.replace("{MARSCID}", AppInstance.marsCid);
                    }
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        // This branch sets no status and does not call updateButtonState before
                        // the size request.
                        loadSizes();
                    }
                }
            }

            // Prices are shown in every status, including not started and ended; a zero price
            // rendered as "0.0" is skipped by the show methods.
            showMarketPrice(String.valueOf(productDetail.productFromGoodsApi.marketPrice));
            showVipPrice(String.valueOf(productDetail.productFromGoodsApi.vipshopPrice));

            // The SN line needs the app-wide showSn switch and a non-empty SN; otherwise it is
            // INVISIBLE and keeps its layout space.
            if (AppInstance.showSn && productDetail.getSN() != null && productDetail.getSN().length() > 0) {
                spuText.setText(getResources().getString(R.string.product_sku) + productDetail.getSN());
                spuText.setVisibility(View.VISIBLE);
            } else {
                spuText.setVisibility(View.INVISIBLE);
            }

            try {
                // The name is the slogan's first space-separated word, cut to 6 characters;
                // "Summer Sale" gives "Summer" and "Autumnwear x" gives "Autumn". An empty or zero
                // word is skipped, and a null slogan throws and is caught, leaving the old text.
                String nameText_text = productDetail.slogan.split(" ")[0];
                if (!StringUtils.isEmptyOrZero(nameText_text)) {
                    if (nameText_text.length() > 6) {
                        nameText_text = nameText_text.substring(0, 6);
                    }
                    nameText.setText(nameText_text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadSizes() {
        // Size request made during the display refresh; its result goes to a SizeListCallback
        // built on this fragment, separate from the callback requestBuy uses.
        DataService.getProductSizeList(context, productDetail.vipProductId, new SizeListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the buy button is wired to this listener.
            case R.id.btn_instantly_have:
                requestBuy();
                break;
        }
    }

    private void requestBuy() {
        // The loading dialog appears before a fresh size request, so stock is fetched again at
        // click time.
        LoadingDialogHelper.show2(context);
        DataService.getProductSizeList(context, productDetail.vipProductId, new SizeCheckCallback(this));
    }

    void selectAvailableSize(ProductSize[] sizeList) {
        // A null or empty list means no stock: status becomes 0 and selectedSize is untouched.
        if (sizeList == null || sizeList.length < 1) {
            status = 0;
        } else {
            int leavings = 0;
            // A single size sets status 1 only if it has stock; otherwise status and selectedSize
            // keep their previous values.
            if (sizeList.length == 1) {
                ProductSize size = sizeList[0];
                leavings = size.leavings;
                if (leavings > 0) {
                    status = 1;
                    selectedSize = size;
                }
            } else {
                // With several sizes, the first one with leavings above zero wins; leavings [0, 3,
                // 5] pick the second size and status 2. If none has stock, status is left
                // unchanged.
                for (ProductSize size : sizeList) {
                    leavings = size.leavings;
                    if (leavings > 0) {
                        status = 2;
                        selectedSize = size;
                        break;
                    }
                }
            }
        }
    }

    final void updateButtonState() {
        // Statuses 0, 5 and 6 share the same disabled look and differ only in label; any other
        // value, such as 3 or 4, changes nothing.
        switch (status) {
            case 0:
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.product_num_zero);
                buyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                // Made unfocusable as well as disabled, so D-pad focus skips the button.
                buyButton.setFocusable(false);
                break;
            case 1:
            case 2:
                buyButton.setVisibility(View.VISIBLE);
                // Buyable states show the end-of-sale countdown and take focus; the label and
                // background are left as they already were.
                startSellEndCountdown();
                requestBuyFocus();
                break;
            case 5:
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.will_to_sell);
                buyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                buyButton.setFocusable(false);
                break;
            case 6:
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.sell_have_finish);
                buyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                buyButton.setFocusable(false);
                break;
        }
    }

    public void startSellEndCountdown() {
        // Counts down to sellTimeTo and shows only when under a week remains, the same rule as the
        // start countdown in refreshViews.
        long leftTime = TimeUtils.getCountdownMillis(String.valueOf(productDetail.productFromGoodsApi.sellTimeTo));
        if (TimeUtils.isWithinOneWeek(leftTime)) {
            timeContainer.setVisibility(View.VISIBLE);
            countDownText.setRemainingTime(leftTime);
            countDownText.setShowMS(true);
            countDownText.startTimer();
        }
    }

    void openPurchase() {
        // context must be the attached activity and a BaseActivity, or this cast throws.
        PurchaseActivity.launch((BaseActivity) context, productDetail, sizes);
    }

    void showVipPrice(String vip) {
        // A price rendered as "0.0" is treated as unset and leaves the previous text.
        if (!vip.equals("0.0")) {
            SpannableString spannableString = new SpannableString(StringUtils2.formatPrice(vip));
            vipPriceText.setText(spannableString);
        }
    }

    void showMarketPrice(String market) {
        if (!market.equals("0.0")) {
            marketPriceText.getPaint().setAntiAlias(true);
            // setFlags replaces all paint flags, so anti-aliasing survives only because its flag
            // is included with strike-through here.
            marketPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceText.setText(StringUtils2.formatPrice(market));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the countdown view the screen is in the foreground; onPause sets it back to false.
        countDownText.setActivityStart(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        countDownText.setActivityStart(false);
    }

    public void requestBuyFocus() {
        // Focus is requested only in buyable states; in the other states the button was made
        // unfocusable.
        if (status == 1 || status == 2) {
            buyButton.requestFocus();
        }
    }

    public int getStatus() {
        return status;
    }

    public void hideNameText() {
        // The null check covers calls made before onCreateView has filled the view fields.
        if (nameText != null) {
            nameText.setVisibility(View.INVISIBLE);
        }
    }

    public void showNameText() {
        if (nameText != null) {
            nameText.setVisibility(View.VISIBLE);
        }
    }

}
