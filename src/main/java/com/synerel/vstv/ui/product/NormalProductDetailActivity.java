/*
 * Shows one product's detail screen on a remote-driven TV interface and decides whether and how it
 * can be bought. The product arrives either serialized in the launch bundle or is requested by ad
 * id (mode 1) or goods id (mode 2) through loadDetail. applySaleProperty picks the matching sale
 * variant, and bindProduct then fills the views, the image carousel and the help buttons.
 * bindProduct also computes stockState, which updateBuyButton turns into the buy button's label
 * and enablement. The steps share gid, mode, productDetail, saleProperties and stockState, so
 * applySaleProperty must succeed before bindProduct runs, and bindProduct must run before any buy
 * action.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.ProductSizeDetailService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.adapter.KeyHandler;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.product.adapter.NormalRecyclerViewAdapter;
import com.synerel.vstv.ui.product.view.ImagePopup;
import com.synerel.vstv.ui.product.view.PropertiesPopup;
import com.synerel.vstv.ui.product.view.SizeChartPopup;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecyclerViewCallback;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.GlobalLeftMenuLayout;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVMoveLayoutManager;
import com.synerel.vstv.view.TVRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class NormalProductDetailActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, KeyHandler {

    /**
     * Size table as rows, used by the size popup only when sizeTableHtml is empty; a non-null
     * value alone is enough for updateSizeButton to show the size button.
     */
    LinkedList<LinkedList<String>> sizeTableRows;
    private String sizeTableHtml;
    private String aboutUsUrl;
    String gid;
    private int originId;
    /**
     * 1 loads by ad id and 2 by goods id; defaults to 2 when the bundle has no "mode" key. It
     * chooses both the request parameter in loadDetail and the variant lookup in
     * applySaleProperty.
     */
    private int mode = 2;
    private int adId;
    NormalProductDetail productDetail;
    private TextView productNameView;
    private TextView tipForTimeView;
    private CountDownTextView countDownView;
    Button buyButton;
    private TVRecyclerView categoryRecyclerView;
    NormalRecyclerViewAdapter adapter;
    private String url360;
    /**
     * Buy-button state read by updateBuyButton and onKey: 0 no stock, 1 the single size is
     * buyable, 2 one of several sizes has stock, 5 not on sale yet, 6 sale ended.
     */
    private int stockState = 0;
	/**
	 * Set from the launch bundle; when true, bindProduct skips the stock check and leaves the
	 * state at 0.
	 */
	private boolean isSaleOut = false;

    private TextView telView;
    private TextView spuView;
    private TVFocusView focusView;
    FocusFindButton sizeHelpButton;
    private FocusFindButton paramHelpButton;
    private FocusFindButton aboutUsButton;
    private SizeChartPopup sizeView;
    private PropertiesPopup paramView;
    private ImagePopup aboutUsView;
    private TVListFocusBorder focusBorder;
    private RelativeLayout rootContainer;
    /**
     * Size list handed to the purchase screen by goToPurchase.
     */
    ProductSize[] sizes;
    /**
     * The in-stock size chosen by pickAvailableSize.
     */
    private ProductSize selectedSize;
    /**
     * The variant of productDetail whose mid matches gid; mode 1 uses the first variant instead.
     */
    private NormalProductDetail.SaleProperties saleProperties;
    private GlobalLeftMenuLayout leftMenuLayout;

    /**
     * Mode 1 entry: the screen fetches the product by ad id, and originId is kept for page
     * tracking.
     */
    public static void launchFromAd(Context context, int adId_, int originId_) {
        Intent intent = new Intent(context, NormalProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putInt("adid", adId_);
        bundle.putInt("tag_origin_id", originId_);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The product is bundled only when it is a NormalProductDetail; otherwise the screen loads it
     * by gid. Origins 220 and 130 report fixed source labels, and any other origin reports the
     * current channel and category as parameters.
     */
    public static void launchDetail(Context context, String gid_, Object product,
                                    int originId_, boolean isSaleOut) {
        Intent intent = new Intent(context, NormalProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if(null != product && product instanceof NormalProductDetail) {
            bundle.putSerializable(
                    NormalProductDetail.class.getSimpleName(),
                    (NormalProductDetail) product);
        }
        bundle.putInt("mode", 2);
		bundle.putBoolean("tag_is_sale_out", isSaleOut);
        bundle.putString("tag_gid", gid_);
        bundle.putInt("tag_origin_id", originId_);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (originId_ == 220) {
            ApiStats.reportEvent(context, "查看商品详情页", "订单详情页");
        } else if (originId_ == 130) {
            ApiStats.reportEvent(context, "查看商品详情页", "我的收藏");
        } else {
            ApiStats.reportEventWithParams(context, "查看商品详情页", "首页",
                    ApiStats.createParams().addString("频道", AppInstance.catId).addString("板块", AppInstance.catId + "_" + AppInstance.channel));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_product_detail_activity);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        leftMenuLayout = (GlobalLeftMenuLayout)findViewById(R.id.global_left_menu_layout);
        leftMenuLayout.setCurViewInValue(2);
        productNameView = (TextView) findViewById(R.id.txt_product_name);
        tipForTimeView = (TextView) findViewById(R.id.txt_tip_for_time);
        countDownView = (CountDownTextView) findViewById(R.id.product_rapidProductText);
        buyButton = (Button) findViewById(R.id.btn_instantly_have);
        categoryRecyclerView = (TVRecyclerView) findViewById(R.id.category_recycler_view);
        telView = (TextView) findViewById(R.id.product_tel);
        spuView = (TextView) findViewById(R.id.product_spu);
        sizeHelpButton = (FocusFindButton) findViewById(R.id.help_size_btn);
        aboutUsButton = (FocusFindButton) findViewById(R.id.help_aboutus_btn);
        paramHelpButton = (FocusFindButton) findViewById(R.id.help_param_btn);
        rootContainer = (RelativeLayout) findViewById(R.id.root_container_view);
        focusView = (TVFocusView) findViewById(R.id.main_focusView);

        // The icon is a square 1.3 times the measured text height, so text 20 px tall gives a 26
        // px icon. setBounds is required because setCompoundDrawables draws with the drawable's
        // existing bounds.
        tipForTimeView.measure(0, 0);
        int iconSize = (int) (TextViewUtils.measureText(getString(R.string.order_detail), tipForTimeView).height()*1.3);//make original icon slight larger than text
        Drawable icon = getResources().getDrawable(R.drawable.clock);
        icon.setBounds(0, 0, iconSize, iconSize);
        tipForTimeView.setCompoundDrawables(icon, null, null, null);

        focusBorder = new TVListFocusBorder(this, categoryRecyclerView);
        focusBorder.init();

        countDownView.setShowMS(true);
        // Stays hidden until bindProduct or applySaleProperty calls updateBuyButton with a known
        // state.
        buyButton.setVisibility(View.INVISIBLE);

        buyButton.setOnFocusChangeListener(this);
        sizeHelpButton.setOnFocusChangeListener(this);
        aboutUsButton.setOnFocusChangeListener(this);
        paramHelpButton.setOnFocusChangeListener(this);
        categoryRecyclerView.setOnFocusChangeListener(new NormalProductFocusListener(this));
        // Offset is the safe side margin minus half the item spacing; for example, 48 px and 16 px
        // give 40 px. The fraction is truncated by the int cast.
        int offset = (int) (getResources().getDimensionPixelSize(R.dimen.app_safe_margin_left_right) -
                getResources().getDimension(R.dimen.category_product_detail_rv_item_space) / 2.0f);

        aboutUsButton.setOnClickListener(this);
        paramHelpButton.setOnClickListener(this);
        sizeHelpButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        adapter = new NormalRecyclerViewAdapter(this, this);
        TVMoveLayoutManager layoutManager = new TVMoveLayoutManager(this, 0, false);
        layoutManager.setRecyclerView(categoryRecyclerView);
        layoutManager.setOffset(offset);
        categoryRecyclerView.setLayoutManager(layoutManager);
        adapter.setScaleAnimationListener((RecyclerViewCallback) categoryRecyclerView);
        categoryRecyclerView.setAdapter(adapter);

        // A launch with no extras cannot identify a product, so the screen closes.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("mode")) {
                mode = bundle.getInt("mode");
            }

            if (bundle.containsKey("tag_origin_id")) {
                originId = bundle.getInt("tag_origin_id");
            }

            switch (mode) {
                case 1: // from ad
                    // Without an "adid" key nothing is requested and the screen stays empty.
                    if (bundle.containsKey("adid")) {
                        adId = bundle.getInt("adid");
                        loadDetail();
                    }
                    break;
                case 2: // by goods id
                    if (bundle.containsKey("tag_is_sale_out")) {
                        isSaleOut = bundle.getBoolean("tag_is_sale_out");
                    }

                    if (bundle.containsKey("tag_gid")) {
                        gid = bundle.getString("tag_gid");
                    }

                    // A bundled product is used as is, with no network request; any exception
                    // while applying it is only printed.
                    if (bundle.containsKey(NormalProductDetail.class
                            .getSimpleName())) {
                        productDetail = (NormalProductDetail) bundle
                                .getSerializable(NormalProductDetail.class
                                        .getSimpleName());
                        try {
                            if (null != productDetail) {
                                Logger.info(productDetail.toString());
                                applySaleProperty();

                                trackPage("page_viptv_commodity_detail_normal");
                            } else {
                                loadDetail();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        loadDetail();
                    }
                    break;
                // Other mode values load nothing.
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Created with the activity so every loadDetail call reuses the same callback.
     */
    private APIUtils.APICallback loadCallback = new NormalProductDetailCallback(this);
    /**
     * Skipped while finishing. The loading dialog is shown before the parameter check; an empty
     * parameter (mode 2 without gid, or any other mode, which leaves null) shows the finish dialog
     * instead, and finish() later dismisses the loading dialog.
     */
    private void loadDetail() {
        if (!isFinishing()) {
            String param = null;
            LoadingDialogHelper.show2(this);
            switch (mode) {
                case 1:
                    param = String.valueOf(adId);
                    break;
                case 2:
                    param = gid;
                    break;
                default:
                    break;
            }

            if (!StringUtils.isEmpty(param)) {
                DataService.getNormalProductDetail(this, mode, param, loadCallback);
            } else {
                DialogUtils.showFinishDialog(this, R.string.fail_product_off);
            }
        }
    }

    /**
     * Mode 2 searches the variants for mid equal to gid and records its position; for example, gid
     * "B" in variants A, B, C sets saleProductIndex to 1. Mode 1 takes variant 0 and adopts its
     * mid as gid. No variants, an empty gid or no match shows the finish dialog. With no match,
     * updateBuyButton also runs with the current state, 0 unless changed, which shows "no stock".
     */
    final void applySaleProperty() {
        if (mode != 1) {
            if (productDetail.sale_props == null
                    || productDetail.sale_props.length == 0
                    || StringUtils.isEmptyOrZero(gid)) {
                DialogUtils.showFinishDialog(this, R.string.fail_product_off);
                return;
            }

            int index = 0;
            for (NormalProductDetail.SaleProperties p : productDetail.sale_props) {
                if (p.mid.equals(gid)) {
                    saleProperties = p;
                    productDetail.saleProductIndex = index;
                    break;
                } else
                    index++;
            }
        } else {
            if (productDetail.sale_props == null
                    || productDetail.sale_props.length == 0) {
                DialogUtils.showFinishDialog(this, R.string.fail_product_off);
                return;
            } else {
                saleProperties = productDetail.sale_props[0];
                productDetail.saleProductIndex = 0;
                gid = saleProperties.mid;
            }
        }

        if (saleProperties == null) {
            DialogUtils.showFinishDialog(this, R.string.fail_product_off);
            this.updateBuyButton();
            return;
        }

        this.bindProduct();
    }

    private void bindProduct() {
        // 重置商品状态
        buyButton.setVisibility(View.INVISIBLE);
        // Without an HTML size table, the table is requested asynchronously and the size button is
        // left to that request; otherwise the button is enabled now.
        sizeTableHtml = productDetail.size_table_html;

        paramView = new PropertiesPopup(this, productDetail.item_properties);

        aboutUsUrl = productDetail.aboutus_url;

        String name = productDetail.product_name;
        if (!StringUtils.isEmptyOrZero(name)) {
            name = name.trim();
            productNameView.setText(name);
        }

        showSkuInfo();

        url360 = productDetail.url_360;

        bindAdapter();
        if (StringUtils.isEmptyOrZero(sizeTableHtml)) {
            loadSizeDetail();
        } else {
            sizeHelpButton.setFocusable(updateSizeButton());
        }

        String startTime = productDetail.sell_time_from;
        String endTime = productDetail.sell_time_to;
        // Converted to seconds because sell_time_from and sell_time_to are compared as
        // epoch-second strings.
        long serverTime = TimeUtils.getServerTimeMillis() / 1000; // sec

        // Not started (state 5) when a start time is set and now is before it; ended (state 6)
        // when an end time is set and now is past it. Otherwise the product is in its sale window;
        // for example, start 1000 with now 900 gives state 5.
        if (!(!StringUtils.isEmptyOrZero(startTime) && serverTime < Long.valueOf(startTime))) {
            if (!(!StringUtils.isEmptyOrZero(endTime) && serverTime > Long.valueOf(endTime))) {
                if (!isSaleOut) {
                    boolean qrReady = false;
                    try {
                        if (!StringUtils.isEmptyOrZero(productDetail.QRUrl)) {
                            // Rewrites productDetail.QRUrl in place, filling its placeholders with
                            // the source, warehouse, quantity and channel name.
                            productDetail.QRUrl = productDetail.QRUrl.
                                    replace("{SRC}", "TV").
                                    replace("{WH}", AppInstance.warehouse).
                                    replace("{NUM}", "1").
                                    replace("{CPSCH}", AppConfig.getChannelName());
                            qrReady = true;
                        } else {
                            stockState = 0;
                            updateBuyButton();
                        }
                    } catch (Exception e) {
                        stockState = 0;
                        updateBuyButton();
                    }

                    // Only a prepared QR URL lets the sizes decide the state; if no size has
                    // stock, stockState stays 0.
                    if (qrReady) {
                        if (productDetail.QRUrl.contains("{MARSCID}") && !StringUtils.isEmpty(AppInstance.deviceId)) {
                            productDetail.QRUrl = productDetail.QRUrl.replace("{MARSCID}", AppInstance.deviceId);
                        }

                        applySizeItems(saleProperties.size);
                    }
                } else {
                    stockState = 0;
                }
            } else {
                stockState = 6;
            }
        } else {
            stockState = 5;

            countDownView.setVisibility(View.VISIBLE);
            tipForTimeView.setVisibility(View.VISIBLE);
            tipForTimeView.setText(R.string.to_start_time_tip);
            // The tip and countdown views are shown in every case, but the timer starts only when
            // the start time is within a week.
            long totalSecond = TimeUtils.getCountdownMillis(startTime);
            if (TimeUtils.isWithinOneWeek(totalSecond)) {
                countDownView.setRemainingTime(totalSecond);
                countDownView.startTimer();
            }
        }

        // Help buttons are focusable only when they have content to show.
        aboutUsButton.setFocusable(updateAboutUsButton());
        paramHelpButton.setFocusable(updateParamButton());

        updateBuyButton();
    }

    /**
     * Returns whether the parameters button may take focus; it only ever makes the button visible
     * and never hides it.
     */
    public boolean updateParamButton() {
        // 参数说明
        if (productDetail == null || productDetail.item_properties == null
                || productDetail.item_properties.length == 0) {
            return false;
        }

        paramHelpButton.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * True when either form of size table is available; otherwise the button is left as it is.
     */
    public boolean updateSizeButton() {
        if (sizeTableRows != null || !StringUtils.isEmptyOrZero(sizeTableHtml)) {
            sizeHelpButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * True when an about-us image URL exists; the URL is later used to build the popup.
     */
    public boolean updateAboutUsButton() {
        if (!StringUtils.isEmptyOrZero(aboutUsUrl)) {
            aboutUsButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Builds the carousel's single info item from the product and the chosen variant. When there
     * is any preview image, detail image or 360 view, focus from the buy button moves down, left
     * or right into the carousel, and the focus setup is posted to run after layout. Otherwise the
     * carousel cannot take focus.
     */
    private void bindAdapter() {
        NormalRecyclerViewAdapter.AdapterItem data = new NormalRecyclerViewAdapter.AdapterItem();
        data.flag = productDetail.is_supply_return;
        data.freightText = productDetail.free_freight_charge;
        data.vipPrice = saleProperties.vipshop_price;
        data.marketPrice = saleProperties.market_price;
        data.agioText = saleProperties.agio;
        data.type = productDetail.brand_id;
        data.data = saleProperties.mid;

        boolean isMainImg = saleProperties.preview_images != null
                && saleProperties.preview_images.length > 0;
        boolean isDetailImg = productDetail.detail_images != null
                && productDetail.detail_images.length > 0;

        adapter.setData(data, url360, saleProperties.preview_images,
                productDetail.detail_images);
        if (isMainImg || isDetailImg ||
                !StringUtils.isEmptyOrZero(productDetail.url_360)) {
            buyButton.setNextFocusDownId(R.id.category_recycler_view);
            buyButton.setNextFocusLeftId(R.id.category_recycler_view);
            buyButton.setNextFocusRightId(R.id.category_recycler_view);
            categoryRecyclerView.post(new NormalProductFocusRunnable(this));
        } else {
            categoryRecyclerView.setFocusable(false);
        }
    }

    /**
     * States 0, 5 and 6 disable the button and switch it to the unusable background. States 1 and
     * 2 keep it enabled and start the countdown to the end of sale. Any other value leaves the
     * button unchanged.
     */
    private void updateBuyButton() {
        switch (stockState) {
            case 0: // no stock
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.product_num_zero);
                buyButton
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                buyButton.setFocusable(false);
                break;
            case 1: // only available size
            case 2: // multi size
                buyButton.setVisibility(View.VISIBLE);
                startCountDown();
                break;
            case 5: // not on sale yet
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.will_to_sell);
                buyButton
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                buyButton.setFocusable(false);
                break;
            case 6: // sale ended
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(R.string.sell_have_finish);
                buyButton
                        .setBackgroundDrawable(getResources()
                                .getDrawable(
                                        R.drawable.product_instantly_have_btn_bg_unuse));
                buyButton.setEnabled(false);
                buyButton.setFocusable(false);
                break;
            default:
                break;
        }
    }

    /**
     * The SKU and phone lines are filled only once the app is initialized and the variant has a
     * non-empty sn.
     */
    private void showSkuInfo() {
        if (AppInstance.initialized) {
            if (saleProperties.sn != null && saleProperties.sn.length() > 0) {
                spuView.setText(getResources().getString(
                        R.string.product_sku)
                        + saleProperties.sn);
                telView.setText(getResources().getString(
                        R.string.product_tel)
                        + AppInstance.sourceId);
            }
        }
    }

    /**
     * Counts down to sell_time_to, and the views are revealed only when that end is within a week.
     */
    public void startCountDown() {
        long totalSecond = TimeUtils.getCountdownMillis(productDetail.sell_time_to);
        if (TimeUtils.isWithinOneWeek(totalSecond)) {
            countDownView.setVisibility(View.VISIBLE);
            tipForTimeView.setVisibility(View.VISIBLE);
            countDownView.setRemainingTime(totalSecond);
            countDownView.startTimer();
        }

    }

    /**
     * Integer.valueOf requires gid to be a decimal number. The size list is fetched afresh and
     * handled by NormalPurchaseCallback.
     */
    private void onBuyClicked() {
        if (!StringUtils.isEmptyOrZero(gid)) {
            LoadingDialogHelper.show2(this);
            DataService.getProductSizeList(this,
                    Integer.valueOf(gid),
                    new NormalPurchaseCallback(this));
        }
    }

    /**
     * Posts VideoResumeChange(true) before opening the purchase screen with the current product
     * and sizes.
     */
    void goToPurchase() {
        EventBus.getDefault().post(new Event.VideoResumeChange(true));
        PurchaseActivity.launch(NormalProductDetailActivity.this, productDetail,
                sizes);
    }

    /**
     * Converts each item one-to-one; an empty or null list means no stock.
     */
    private void applySizeItems(NormalProductDetail.SizeItem[] sizeItems) {
        if (sizeItems == null || sizeItems.length < 1) {
            stockState = 0;
            return;
        }
        final int len = sizeItems.length;
        ProductSize[] sizes = new ProductSize[len];
        for (int i = 0; i < len; i++) {
            sizes[i] = toProductSize(sizeItems[i]);
        }
        pickAvailableSize(sizes);
    }

    /**
     * A single size needs stock of at least 1 and at least buyNumMin, giving state 1; for example,
     * stock 3 with a minimum of 5 leaves state 0. With several sizes, the first size with any
     * stock is chosen and the state becomes 2, with no minimum check.
     */
    private void pickAvailableSize(ProductSize[] sizes) {
        if (sizes == null || sizes.length < 1) {
            stockState = 0;
            return;
        }
        final int len = sizes.length;
        if (len == 1) {
            ProductSize ps = sizes[0];
            if (ps.leavings > 0 && ps.leavings >= ps.buyNumMin) {
                stockState = 1;
                selectedSize = ps;
            }
        } else {
            boolean hasStock = false;
            for (int i = 0; i < len; i++) {
                ProductSize ps = sizes[i];
                if (ps.leavings > 0) {
                    hasStock = true;
                    selectedSize = ps;
                    break;
                }
            }

            if (hasStock) {
                stockState = 2;
            }
        }
    }

    /**
     * Parses the stock string as an int; a null item yields null.
     */
    private ProductSize toProductSize(NormalProductDetail.SizeItem item) {
        ProductSize size = null;
        if (item != null) {
            size = new ProductSize();
            size.sizeId = item.size_id;
            size.leavings = Integer.valueOf(item.stock);
            size.name = item.size_name;
            size.brandId = productDetail.brand_id;
            size.gid = gid;
        }
        return size;
    }

    public void onMoreClicked() {
        trackPage("page_viptv_commodity_detail_normal_more");
    }

    /**
     * A missing brand or goods id is reported as "UNKNOWN". cate_name is omitted for origins 220
     * and 130, the same origins launchDetail treats separately.
     */
    void trackPage(String pageName) {
        String brandId = productDetail != null && !StringUtils.isEmptyOrZero(productDetail.brand_id)? productDetail.brand_id :"UNKNOWN";
        String goodsId = !StringUtils.isEmptyOrZero(gid) ? gid: "UNKNOWN";

        JsonBuilder jsonBuilder = JsonBuilder.create();
        jsonBuilder.addString("brand_id", brandId).addString("goods_id", goodsId);
        if(originId != 220 && originId != 130) {
            jsonBuilder.addString("cate_name", AppInstance.channel);
        }
        TrackingHelper.enterPageWithOriginAndProperty(pageName, originId, jsonBuilder.toJsonString());
    }

    public void loadSizeDetail() {
        ProductSizeDetailService.getProductSizeDetail(this, gid, new NormalProductSizesCallback(this));
    }


    /**
     * Back, when this screen is the only tracked activity, opens the main screen first so the app
     * is not left. Every key then goes to the carousel, and the system handling runs only if the
     * carousel does not consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppInstance.activityManager.getActivities().size() == 1 &&
                    AppInstance.activityManager.getActivities().contains(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        boolean result = categoryRecyclerView
                .onKeyDown(keyCode, event);
        if (!result) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public void finish() {
        LoadingDialogHelper.dismiss2();
        super.finish();
    }

    /**
     * Called by the carousel adapter, which receives this activity as its key handler. Enter or
     * centre on key-down is always consumed and reported, but a purchase starts only in state 1 or
     * 2.
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (stockState == 2 || stockState == 1) {
                    onBuyClicked();
                }
                result = true;
                ApiStats.reportEvent(this, "立即购买", "商品大图");
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        // The countdown view is told whether the screen is visible; onResume sets the same flag
        // again.
        super.onStart();
        countDownView.setActivityStart(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDownView.setActivityStart(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        countDownView.setActivityStart(false);
    }

    /**
     * The size popup is built once, preferring the HTML table over rows; with neither, the size
     * button is hidden. The about-us popup is built on the first click from aboutUsUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_instantly_have:
                onBuyClicked();
                break;
            case R.id.help_param_btn:
                if (paramView != null) {
                    paramView.show(rootContainer);
                    trackPage("page_viptv_commodity_detail_normal_specific");
                }
                break;
            case R.id.help_size_btn:
                if (sizeView == null) {
                    if (!StringUtils.isEmptyOrZero(sizeTableHtml)) {
                        sizeView = new SizeChartPopup(this, sizeTableHtml);
                    } else if (sizeTableRows != null && sizeTableRows.size() > 0) {
                        sizeView = new SizeChartPopup(this, sizeTableRows);
                    } else {
                        sizeHelpButton.setVisibility(View.GONE);
                    }
                }

                if (sizeView != null) {
                    sizeView.show(rootContainer);
                    trackPage("page_viptv_commodity_detail_normal_size");
                } else {
                    sizeHelpButton.setVisibility(View.GONE);
                }
                break;
            case R.id.help_aboutus_btn:
                trackPage("page_viptv_commodity_detail_normal_aboutus");
                if (aboutUsView == null) {
                    aboutUsView = new ImagePopup(this, aboutUsUrl);
                }

                aboutUsView.show(rootContainer);
                break;
        }
    }

    /**
     * The buy button drives the focus highlight, and a size button gaining focus sends a stats
     * event; the other registered buttons do nothing here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_instantly_have:
                focusView.setFocusView(buyButton, hasFocus, 1.0f);
                break;
            case R.id.help_size_btn:
                if (hasFocus) {
                    ApiStats.reportEvent(this, "查看尺码表", "商品详情页");
                }
                break;
        }
    }

}
