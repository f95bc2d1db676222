/*
 * Shows one product's detail page on a focus-driven screen and turns its sale data into the state
 * of a buy button. launch packs the product id (gid), an origin code, a sold-out flag and an
 * optional prefetched CategoryProductDetail into the intent, and initViews reads them back. With a
 * prefetched detail, matchSaleProperty runs at once; otherwise loadProductDetail fetches the
 * detail through DataService with a LoadDetailCallback. matchSaleProperty finds the sale property
 * whose mid equals gid, and bindProductDetail then fills the texts, image list and help buttons
 * and works out saleStatus, which updateBuyButton renders. The buy button click and the adapter's
 * onBuyKey both lead to loadSizeList, and gotoPurchase opens PurchaseActivity with the detail and
 * sizes.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.synerel.vstv.data.model.CategoryProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.statistics.EventTracker;
import com.synerel.vstv.statistics.PageTracker;
import com.synerel.vstv.ui.adapter.AdapterCallback;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.product.adapter.CategoryRecyclerViewAdapter;
import com.synerel.vstv.ui.product.view.AboutusDialog;
import com.synerel.vstv.ui.product.view.ParamHelpDialog;
import com.synerel.vstv.ui.product.view.SizeHelpDialog;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ServerClock;
import com.synerel.vstv.utils.TextMeasureUtils;
import com.synerel.vstv.utils.ToastUtils;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialog;
import com.synerel.vstv.view.RapidProductText;

import java.util.LinkedList;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页
 */
public class CategoryProductDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterCallback {

    /**
     * is_sale_out 是否售罄<br/>
     * Boolean 类型
     */
    private static final String TAG_IS_SALE_OUT = "tag_is_sale_out";
    /**
     * Bundle keys shared by launch and initViews. Both sides must use these same constants, or
     * initViews finds the extras absent and keeps the field defaults.
     */
    private static final String TAG_GID = "tag_gid";
    private static final String TAG_ORIGIN_ID = "tag_origin_id";
    /**
     * root 容器
     */
    private RelativeLayout rootContainerView;

    /**
     * Buy button. It stays invisible until updateBuyButton handles a known saleStatus.
     */
    Button instantlyHaveButton;
    private FocusRecyclerView recyclerView;
    CategoryRecyclerViewAdapter adapter;

    CategoryProductDetail productDetail;

    /**
     * Passed unchanged to PurchaseActivity by gotoPurchase.
     */
    ProductSize[] sizes;
    /**
     * The first size with positive leavings, picked by chooseAvailableSize. It stays null when no
     * size has stock.
     */
    private ProductSize selectedSize;

    /**
     * 0 售完; 1 还有一码; 2 还有多码; 5 预开售; 6 已售罄
     */
    private int saleStatus = 0;
    /**
     * 默认未售罄
     */
    private boolean isSaleOut = false;
    /**
     * 当前商品的mid
     */
    String gid;
    /**
     * Code of the page that opened this one. 220 and 130 choose the order-detail and favorites
     * labels in launch, and they also blank the category in trackPage.
     */
    private int originId;
    /**
     * Tabular size chart used when sizeTableHtml is empty. The size dialog is built from it only
     * when it has at least one row.
     */
    LinkedList<LinkedList<String>> sizeTable;

    /**
     * Entry of productDetail.sale_props whose mid equals gid. When no entry matches it stays null
     * and bindProductDetail is never reached, because setupRecyclerView and bindSkuAndTel
     * dereference it.
     */
    private CategoryProductDetail.SaleProperties saleProperties;
    private String aboutusUrl;
    private String sizeTableHtml;
    private String url360;

    /**
     * Only an actual CategoryProductDetail is stored, keyed by its simple class name. Null or any
     * other object is dropped, so the new page fetches the detail by gid. The page-view event is
     * sent after startActivity: origin 220 is labelled order detail, 130 is labelled favorites,
     * and anything else is labelled home.
     */
    public static void launch(Context ctx, String gid, Object productDetail, int originId, boolean isSaleOut) {
        Intent intent = new Intent(ctx, CategoryProductDetailActivity.class);
        Bundle bundle = new Bundle();

        if (productDetail != null) {

            if (productDetail instanceof CategoryProductDetail) {

                CategoryProductDetail detail = (CategoryProductDetail) productDetail;

                bundle.putSerializable(CategoryProductDetail.class.getSimpleName(), detail);

            }

        }

        bundle.putBoolean(TAG_IS_SALE_OUT, isSaleOut);
        bundle.putString(TAG_GID, gid);
        bundle.putInt(TAG_ORIGIN_ID, originId);
        intent.putExtras(bundle);
        ctx.startActivity(intent);

        if (originId == 220) {
            PageTracker.trackEvent(ctx, "查看商品详情页", "订单详情页");
        } else if (originId == 130) {
            PageTracker.trackEvent(ctx, "查看商品详情页", "我的收藏");
        } else {
            // Home-origin events carry the channel and a section key of channel and section joined
            // by an underscore, e.g. channel "A" and section "B" give "A_B".
            PageTracker.trackEventWithParams(ctx, "查看商品详情页", "首页",
                    PageTracker.newParams().put("频道", AppInstance.channelName)//首页频道
                            .put("板块", AppInstance.channelName + "_" + AppInstance.sectionName));
        }
    }

    private TextView productNameText;
    private TextView timeTipText;
    private RapidProductText rapidProductText;
    private TextView telText;
    private TextView spuText;
    FocusFindButton helpSizeButton;
    private FocusFindButton helpAboutusButton;
    private FocusFindButton helpParamButton;
    private ParamHelpDialog paramDialog;
    private SizeHelpDialog sizeDialog;
    private AboutusDialog aboutusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while inflating or in initViews is printed and swallowed, so the activity
        // stays open with whatever was set up before the failure.
        try {
            setContentView(R.layout.category_product_detail_activity);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        timeTipText = (TextView) findViewById(R.id.txt_tip_for_time);
        rapidProductText = (RapidProductText) findViewById(R.id.product_rapidProductText);
        instantlyHaveButton = (Button) findViewById(R.id.btn_instantly_have);
        recyclerView = (FocusRecyclerView) findViewById(R.id.category_recycler_view);
        telText = (TextView) findViewById(R.id.product_tel);
        spuText = (TextView) findViewById(R.id.product_spu);
        helpSizeButton = (FocusFindButton) findViewById(R.id.help_size_btn);
        helpAboutusButton = (FocusFindButton) findViewById(R.id.help_aboutus_btn);
        helpParamButton = (FocusFindButton) findViewById(R.id.help_param_btn);
        rootContainerView = (RelativeLayout) findViewById(R.id.root_container_view);
        // The view is measured with unspecified specs before the reference string is measured
        // against it.
        timeTipText.measure(0, 0);
        Rect rect = TextMeasureUtils.measureText(getString(R.string.order_detail), timeTipText);
        // The clock icon is a square 1.3 times the text height, e.g. a 20 px text bound gives a 26
        // px icon on the left of the tip.
        int text_height = (int) (rect.height() * 1.3);
        Drawable icon_clock = getResources().getDrawable(R.drawable.clock);
        icon_clock.setBounds(0, 0, text_height, text_height);
        timeTipText.setCompoundDrawables(icon_clock, null, null, null);
        rapidProductText.setShowMS(true);
        instantlyHaveButton.setVisibility(View.INVISIBLE);
        //焦点监听
        instantlyHaveButton.setOnFocusChangeListener(this);
        helpSizeButton.setOnFocusChangeListener(this);
        helpAboutusButton.setOnFocusChangeListener(this);
        helpParamButton.setOnFocusChangeListener(this);
        recyclerView.setOnFocusChangeListener(new RecyclerFocusListener(this));

        RelativeLayout.LayoutParams recycleLayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        float left_space = getResources().getDimension(R.dimen.category_product_detail_rv_item_space);
        final int left_margin = getResources().getDimensionPixelSize(R.dimen.app_safe_margin_left_right);
        // The left margin is the safe margin minus one item space, e.g. a 48 px margin and an 8 px
        // space give 40 px.
        recycleLayoutParams.leftMargin = (int) (left_margin - left_space);
        recyclerView.setLayoutParams(recycleLayoutParams);

        //点击事件
        helpAboutusButton.setOnClickListener(this);
        helpParamButton.setOnClickListener(this);
        helpSizeButton.setOnClickListener(this);
        instantlyHaveButton.setOnClickListener(this);
        adapter = new CategoryRecyclerViewAdapter(this, recyclerView, this);
        recyclerView.setAdapter(adapter);

        // Missing extras finish the page immediately. A non-null prefetched detail goes straight
        // to matching, and a null or absent one triggers a fetch by gid. Exceptions thrown while
        // matching are only printed.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TAG_ORIGIN_ID)) {
                originId = extras.getInt(TAG_ORIGIN_ID);
            }
            if (extras.containsKey(TAG_IS_SALE_OUT)) {
                isSaleOut = extras.getBoolean(TAG_IS_SALE_OUT);
            }
            if (extras.containsKey(TAG_GID)) {
                gid = extras.getString(TAG_GID);
            }
            if (extras.containsKey(CategoryProductDetail.class.getSimpleName())) {
                productDetail = (CategoryProductDetail) extras.getSerializable(CategoryProductDetail.class.getSimpleName());
                try {
                    //检测gid是否正确
                    if (productDetail != null) {
                        Logger.debug(productDetail.toString());
                        matchSaleProperty();
                    } else {
                        loadProductDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadProductDetail();
            }
        } else {
            finish();
        }
    }

    /**
     * 商品详情
     */
    private void loadProductDetail() {
        // Nothing is fetched for a finishing page. The loading dialog shown here is dismissed in
        // finish at the latest.
        if (isFinishing()) {
            return;
        }
        LoadingDialog.show(this);
        DataService.getCategoryProductDetail(this, gid, new LoadDetailCallback(this));
    }

    /**
     * 商品详情加载成功
     *
     * @see #productDetail
     */
    final void matchSaleProperty() {
        // An empty property list or an empty gid only shows the product-off toast; the buy button
        // is left invisible. On a match, the loop index is stored in saleProductIndex, e.g. a
        // match in the third entry stores 2.
        if (productDetail.sale_props == null || productDetail.sale_props.length == 0 || StringUtils.isEmpty(gid)) {
            ToastUtils.show(this, R.string.fail_product_off);
            return;
        }
        int i = 0;
        for (CategoryProductDetail.SaleProperties property : productDetail.sale_props) {
            if (property.mid.equals(gid)) {
                saleProperties = property;
                productDetail.saleProductIndex = i;
                break;
            }
            i++;
        }
        // With no match, saleStatus is still its initial 0, so updateBuyButton shows the disabled
        // sold-out button after the toast.
        if (saleProperties == null) {
            ToastUtils.show(this, R.string.fail_product_off);
            updateBuyButton();
        } else {
            bindProductDetail();
        }
    }

    /**
     * Steps must stay in this order. Help data and texts come first. setupRecyclerView and
     * bindSkuAndTel read saleProperties. saleStatus is settled from the sale window, isSaleOut,
     * QRUrl and stock. updateBuyButton runs last so it renders the final status.
     */
    private void bindProductDetail() {
        instantlyHaveButton.setVisibility(View.INVISIBLE);
        sizeTableHtml = productDetail.size_table_html;
        paramDialog = new ParamHelpDialog(this, productDetail.item_properties);
        aboutusUrl = productDetail.aboutus_url;
        String product_name = productDetail.product_name;
        if (!StringUtils.isEmpty(product_name)) {
            product_name = product_name.trim();
            productNameText.setText(product_name);
        }

        bindSkuAndTel();
        url360 = productDetail.url_360;
        setupRecyclerView();
        // Without HTML, the size chart is fetched through ProductSizeDetailService with a
        // SizeDetailCallback. With HTML, the size help button is shown and made focusable right
        // away.
        if (StringUtils.isEmpty(sizeTableHtml)) {
            loadSizeDetail();
        } else {
            boolean hasSizeTable = hasSizeTable();
            helpSizeButton.setFocusable(hasSizeTable);
        }
        String sell_time_from = productDetail.sell_time_from;
        String sell_time_to = productDetail.sell_time_to;
        // Server time in seconds, compared with the sale window fields parsed as whole numbers.
        long now = ServerClock.currentTimeMillis() / 1000;

        if (StringUtils.isEmpty(sell_time_from) && now < Long.valueOf(sell_time_from)) {
            saleStatus = 5;//即将开售
            // In the pre-sale state the countdown to the start time runs only when ServerClock
            // accepts the parsed start time; the tip text is set regardless.
            rapidProductText.setVisibility(View.VISIBLE);
            timeTipText.setVisibility(View.VISIBLE);
            timeTipText.setText(R.string.to_start_time_tip);
            long startTime = ServerClock.parseTime(sell_time_from);
            if (ServerClock.isValidTime(startTime)) {
                rapidProductText.setEndTime(startTime);
                rapidProductText.startCountdown();
            }
        } else if (StringUtils.isEmpty(sell_time_to) && now > Long.valueOf(sell_time_to)) {
            saleStatus = 6;// 售罄
        } else if (isSaleOut) {
            saleStatus = 0;
        } else {
            // Placeholders in the buy URL are filled with fixed values: {SRC} with TV, {WH} with
            // the current warehouse, {NUM} with 1 and {CPSCH} with the CPS channel. An empty URL
            // or a failure while filling sets status 0 and refreshes the button early.
            try {
                if (!StringUtils.isEmpty(productDetail.QRUrl)) {
                    // 正常的返回
                    productDetail.QRUrl = productDetail.QRUrl.replace("{SRC}", "TV").replace("{WH}", AppInstance.warehouse).replace(
                            "{NUM}", "1").replace("{CPSCH}", AppConfig.getCpsChannel());
                } else {
                    saleStatus = 0;
                    updateBuyButton();
                }
            } catch (Exception e) {
                saleStatus = 0; // 购物URL处理失败就算售罄
                updateBuyButton();
            }
            // {MARSCID} is replaced only when a promotion channel id is set; otherwise the
            // placeholder stays in the URL.
            if (productDetail.QRUrl.contains("{MARSCID}")) {
                // 替换推广渠道ID
                if (!StringUtils.isBlank(AppInstance.marsCid)) {
                    productDetail.QRUrl = productDetail.QRUrl.replace("{MARSCID}", AppInstance.marsCid);
                }
            }
            // Stock of the matched property's sizes decides between status 0, 1 and 2.
            applySizeItems(saleProperties.size);
        }

        boolean hasAboutus = hasAboutus();
        helpAboutusButton.setFocusable(hasAboutus);
        boolean hasItemProperties = hasItemProperties();
        helpParamButton.setFocusable(hasItemProperties);

        updateBuyButton();

    }


    /**
     * Shows the parameter button and returns true when any item properties exist. It never hides
     * the button when there are none. hasSizeTable and hasAboutus follow the same pattern.
     */
    public boolean hasItemProperties() {
        boolean hasItemProperties = false;
        if (productDetail != null && productDetail.item_properties != null
                && productDetail.item_properties.length != 0) {
            helpParamButton.setVisibility(View.VISIBLE);
            hasItemProperties = true;
        }
        return hasItemProperties;
    }


    /**
     * True when a tabular chart object exists, even an empty one, or the HTML chart is non-empty.
     * An empty table is handled later in onClick by hiding the button.
     */
    public boolean hasSizeTable() {
        boolean hasSizeTable = false;
        if (sizeTable != null || !StringUtils.isEmpty(sizeTableHtml)) {
            helpSizeButton.setVisibility(View.VISIBLE);
            hasSizeTable = true;
        }
        return hasSizeTable;
    }

    public boolean hasAboutus() {
        boolean hasAboutus = false;
        if (!StringUtils.isEmpty(aboutusUrl)) {
            helpAboutusButton.setVisibility(View.VISIBLE);
            hasAboutus = true;
        }
        return hasAboutus;
    }


    /**
     * The header takes its prices and discount text from the matched sale property; imageUrl is
     * given that property's mid.
     */
    private void setupRecyclerView() {
        CategoryRecyclerViewAdapter.ProductHeader header = new CategoryRecyclerViewAdapter.ProductHeader();
        header.freeFreight = productDetail.is_supply_return;
        header.freightText = productDetail.free_freight_charge;
        header.vipPrice = saleProperties.vipshop_price;
        header.marketPrice = saleProperties.market_price;
        header.agioText = saleProperties.agio;
        header.title = productDetail.brand_id;
        header.imageUrl = saleProperties.mid;

        boolean hasPreviewImages = saleProperties.preview_images != null && saleProperties.preview_images.length > 0;
        boolean hasDetailImages = productDetail.detail_images != null && productDetail.detail_images.length > 0;

        adapter.setData(header, url360, saleProperties.preview_images, productDetail.detail_images);

        // With no preview images, no detail images and no 360 URL, the list cannot take focus.
        // Otherwise the buy button's down, left and right focus moves to the list, and a
        // LayoutPostRunnable is posted to the list's message queue after setupLayout.
        if (hasPreviewImages == false && hasDetailImages == false && StringUtils.isEmpty(productDetail.url_360)) {
            recyclerView.setFocusable(false);
        } else {

            instantlyHaveButton.setNextFocusDownId(R.id.category_recycler_view);
            instantlyHaveButton.setNextFocusLeftId(R.id.category_recycler_view);
            instantlyHaveButton.setNextFocusRightId(R.id.category_recycler_view);

            recyclerView.setupLayout(3, adapter.getItemCount(), adapter.getItemCount(), getResources().getDimensionPixelSize(R.dimen.category_product_detail_rv_item_space));
            recyclerView.post(new LayoutPostRunnable(this));
        }

    }


    /**
     * 更新立即购买 btn
     */
    private void updateBuyButton() {
        // Any status outside 0, 1, 2, 5 and 6 leaves the button untouched. For 1 and 2, the button
        // keeps its layout text and background, stays enabled and starts the countdown to the end
        // of sale.
        switch (saleStatus) {
            case 0:// 售完
                instantlyHaveButton.setVisibility(View.VISIBLE);
                instantlyHaveButton.setText(R.string.product_num_zero);
                instantlyHaveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                instantlyHaveButton.setEnabled(false);
                instantlyHaveButton.setFocusable(false);
                break;
            case 1:// 还有一码
            case 2:// 还有多码
                instantlyHaveButton.setVisibility(View.VISIBLE);
                startSaleCountdown();
                break;
            case 5:// 预开售
                instantlyHaveButton.setVisibility(View.VISIBLE);
                instantlyHaveButton.setText(R.string.will_to_sell);
                instantlyHaveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                instantlyHaveButton.setEnabled(false);
                instantlyHaveButton.setFocusable(false);
                break;
            case 6:// 已售罄
                instantlyHaveButton.setVisibility(View.VISIBLE);
                instantlyHaveButton.setText(R.string.sell_have_finish);
                instantlyHaveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
                instantlyHaveButton.setEnabled(false);
                instantlyHaveButton.setFocusable(false);
                break;
        }
    }

    /**
     * 绑定sku 和 客服tel
     */
    private void bindSkuAndTel() {
        // SKU and hotline are filled only when showSku is on and the SKU is non-empty; otherwise
        // both texts keep their layout values.
        if (AppInstance.showSku && saleProperties.sn != null && saleProperties.sn.length() > 0) {
            spuText.setText(getResources().getString(R.string.product_sku) + saleProperties.sn);
            telText.setText(getResources().getString(R.string.product_tel) + AppInstance.serviceTel);
        }
    }

    /**
     * 开始售卖倒计时
     */
    public void startSaleCountdown() {
        // The countdown to sell_time_to appears only when ServerClock judges the parsed end time
        // valid; otherwise both countdown views keep their current visibility.
        long endTime = ServerClock.parseTime(productDetail.sell_time_to);
        if (ServerClock.isValidTime(endTime)) {
            rapidProductText.setVisibility(View.VISIBLE);
            timeTipText.setVisibility(View.VISIBLE);
            rapidProductText.setEndTime(endTime);
            rapidProductText.startCountdown();
        }
    }

    /**
     * 尺码列表
     */
    private void loadSizeList() {
        // An empty gid returns before the loading dialog is shown. Any other gid must be numeric,
        // because Integer.valueOf throws NumberFormatException on text such as "12a".
        if (StringUtils.isEmpty(gid)) {
            return;
        }
        LoadingDialog.show(this);
        DataService.getProductSizeList(this, Integer.valueOf(gid), new SizeListCallback(this));
    }


    /**
     * 购买页
     */
    void gotoPurchase() {
        // Posts VideoResumeChange(true) on the EventBus before opening the purchase page.
        EventBus.getDefault().post(new Event.VideoResumeChange(true));
        PurchaseActivity.launch(this, productDetail, sizes);
    }


    /**
     * A null or empty size array means status 0. Otherwise each item is converted in order and the
     * converted array decides the status.
     */
    private void applySizeItems(CategoryProductDetail.SizeItem[] items) {
        if (items == null || items.length < 1) {
            saleStatus = 0;
        } else {
            ProductSize[] currentSizes = new ProductSize[items.length];
            int i = 0;
            for (int len = currentSizes.length; i < len; i++) {
                currentSizes[i] = toProductSize(items[i]);
            }
            chooseAvailableSize(currentSizes);
        }
    }

    /**
     * 根据库存情况选择一个可用的尺码
     */
    private void chooseAvailableSize(ProductSize[] currentSizes) {
        if (currentSizes != null && currentSizes.length < 1) {
            saleStatus = 0;
        } else {
            // A single size sets status 1 only when it has stock. With several sizes, the first
            // one in array order with stock sets status 2; e.g. leavings 0, 3, 5 select the second
            // size. When nothing has stock, saleStatus and selectedSize keep their previous
            // values.
            int len = currentSizes.length;
            if (len == 1) {
                ProductSize size = currentSizes[0];
                if (size.leavings > 0) {// 还有一码
                    saleStatus = 1;
                    selectedSize = size;
                }
            } else {
                for (int i = 0; i < len; i++) {
                    ProductSize size = currentSizes[i];
                    if (size.leavings > 0) {// 仍有库存的尺码待选中
                        saleStatus = 2;
                        selectedSize = size;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null item. The stock string is parsed with Integer.valueOf, and the brand
     * and gid are copied from the activity.
     */
    private ProductSize toProductSize(CategoryProductDetail.SizeItem size) {
        ProductSize item = null;
        if (size != null) {
            item = new ProductSize();
            item.sizeId = size.size_id;
            item.leavings = Integer.valueOf(size.stock);
            item.name = size.size_name;
            item.brandId = productDetail.brand_id;
            item.gid = gid;
        }
        return item;
    }

    public void onMoreClick() {
        trackPage("page_viptv_commodity_detail_normal_more");
    }

    /**
     * Builds the event payload by hand. cat_name is the section name except for origins 220 and
     * 130, where it is empty. brand_id and goods_id fall back to UNKNOWN. For example, section S,
     * brand 12 and gid 345 give {"cat_name":"S","brand_id":"12","goods_id":"345"}.
     */
    private void trackPage(String page) {
        String baseCategory = "";
        if (originId != 220 && originId != 130) {
            baseCategory = AppInstance.sectionName;
        }
        StringBuilder trackData = new StringBuilder();
        trackData.append("{");
        trackData.append("\"cat_name\":\"").append(baseCategory + "\",");
        trackData.append("\"brand_id\":\"");
        if (productDetail != null && !StringUtils.isEmpty(productDetail.brand_id)) {
            trackData.append(productDetail.brand_id + "\",");
        } else {
            trackData.append("UNKNOWN\",");
        }
        trackData.append("\"goods_id\":\"");
        if (!StringUtils.isEmpty(gid)) {
            trackData.append(gid + "\"");
        } else {
            trackData.append("UNKNOWN\"");
        }
        trackData.append("}");
        EventTracker.track(page, originId, trackData.toString());
    }


    public void loadSizeDetail() {
        ProductSizeDetailService.getProductSizeDetail(this, gid, new SizeDetailCallback(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this is the only tracked activity, Back opens MainActivity and finishes this page.
        // The key is still offered to the list and then to super afterwards. Any key the list
        // consumes returns true.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && AppInstance.activityManager.getActivities().size() == 1
                && AppInstance.activityManager.getActivities().contains(this)) {
            // 仅剩当前页面时返回首页
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        if (recyclerView.onKeyDown(keyCode, event)) {
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Dismissing the loading dialog here covers every exit path, including the early finish
        // when extras are missing.
        LoadingDialog.dismiss();
        super.finish();
    }

    @Override
    public boolean onBuyKey(int keyCode, KeyEvent event) {
        // Adapter callback. Only a key-down of Enter or D-pad center counts: it loads sizes when
        // status is 1 or 2, tracks the tap in every case and reports the key as handled. Other
        // events are left unhandled.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // 选择了商品尺码
            if (saleStatus == 2 || saleStatus == 1) {
                loadSizeList();
            }
            PageTracker.trackEvent(this, "立即购买", "商品大图");
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown text is told the page is visible on start and resume, and that it is
        // hidden on stop.
        rapidProductText.setActivityStart(true);
        trackPage("page_viptv_commodity_detail_normal");
    }

    @Override
    protected void onResume() {
        super.onResume();
        rapidProductText.setActivityStart(true);
        // The refresh task runs 500 ms after each resume and is removed on pause, so it is never
        // left pending while the page is paused.
        rapidProductText.postDelayed(refreshRunnable, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rapidProductText.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        rapidProductText.setActivityStart(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refresh task bound to this activity, posted and removed through rapidProductText.
     */
    public Runnable refreshRunnable = new RefreshRunnable(this);

    @Override
    public void onClick(View v) {
        // Size help builds its dialog lazily, preferring HTML over the table, and hides the button
        // when neither exists. About-us is tracked before showing and builds its dialog even for
        // an empty URL. Parameter help needs the dialog created in bindProductDetail.
        switch (v.getId()) {
            case R.id.btn_instantly_have:
                loadSizeList();
                PageTracker.trackEvent(this, "立即购买", "商品详情页");
                break;
            case R.id.help_param_btn:
                if (paramDialog != null) {
                    paramDialog.show(rootContainerView);
                    trackPage("page_viptv_commodity_detail_normal_specific");
                }
                break;
            case R.id.help_size_btn:
                if (sizeDialog == null) {
                    if (!StringUtils.isEmpty(sizeTableHtml)) {
                        sizeDialog = new SizeHelpDialog(this, sizeTableHtml);
                    } else if (sizeTable != null && sizeTable.size() > 0) {
                        sizeDialog = new SizeHelpDialog(this, sizeTable);
                    } else {
                        helpSizeButton.setVisibility(View.GONE);
                    }
                }
                if (sizeDialog == null) {
                    helpSizeButton.setVisibility(View.GONE);
                } else {
                    sizeDialog.show(rootContainerView);
                    trackPage("page_viptv_commodity_detail_normal_size");
                }
                break;
            case R.id.help_aboutus_btn:
                trackPage("page_viptv_commodity_detail_normal_aboutus");
                if (aboutusDialog == null) {
                    aboutusDialog = new AboutusDialog(this, aboutusUrl);
                }
                aboutusDialog.show(rootContainerView);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The buy button is scaled on focus change with factor 1.0. The size help button only
        // tracks gaining focus. The other help buttons share this listener but have no case here.
        switch (v.getId()) {
            case R.id.btn_instantly_have:
                FocusView.scaleView(instantlyHaveButton, hasFocus, 1.0f);
                break;
            case R.id.help_size_btn:
                if (hasFocus) {
                    PageTracker.trackEvent(this, "查看尺码表", "商品详情页");
                }
                break;
        }
    }
}
