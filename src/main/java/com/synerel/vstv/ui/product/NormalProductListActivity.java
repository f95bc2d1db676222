/*
 * Shows a paged, four-column product grid for one of several list modes: brand, all products,
 * search, category, brand store, featured ad and featured video ad. The mode and its parameters
 * arrive as Intent extras written by the static start methods, and onCreate reads them back before
 * building the grid and asking for page 1. requestProductList picks the DataService call by mode
 * and is shared by the first load, by paging and by sort or filter reloads. Scrolling reports
 * lines through onValuesChanged, which asks for the next page near the bottom. Sort buttons and
 * filter popups re-query page 1 with the fields sortType, filterBrand, filterSize and
 * filterClassify.
 */
package com.synerel.vstv.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.BrandInfo;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.data.response.FilterBrandResult;
import com.synerel.vstv.data.response.FilterClassifyResult;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.product.adapter.NormalProductListAdapter;
import com.synerel.vstv.ui.product.adapter.ProductFilterAdapter;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.utils.callback.RangeListener;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.GlobalLeftMenuLayout;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.RoundLinearLayout;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;
import com.synerel.vstv.view.VerticalRecyclerView;

import java.util.ArrayList;

public class NormalProductListActivity extends BaseActivity implements RangeListener {
    /**
     * Mode values travel in the PARAM_mode extra, and they steer onCreate's extra parsing, onStart
     * tracking and requestProductList; MODE_FEATURED_VIDEO_AD works out to 6.
     */
    static final int MODE_BRAND = 0;
    static final int MODE_ALL_PRODUCT = 1;
    static final int MODE_SEARCH = 2;
    static final int MODE_CATEGORY = 3;
    static final int MODE_BRAND_STORE = 4;
    static final int MODE_FEATURED_AD = 5;
    static final int MODE_FEATURED_VIDEO_AD = MODE_FEATURED_AD+1;
    /**
     * Set by loadMore; while true, onValuesChanged logs nothing and asks for no more pages, so a
     * page request is not issued twice.
     */
    boolean loadingMore = false;
    boolean canMoveRight = false;
    boolean showBrandLogo = false; // 暂不显示
    /**
     * One instance of each listener is shared by all three sort buttons and all three filter
     * views, so the listener has to tell the clicked view apart itself.
     */
    View.OnFocusChangeListener focusChangeListener=new ProductListFocusListener(this);
    View.OnClickListener sortClickListener=new SortClickListener(this);
    View.OnClickListener filterClickListener=new FilterClickListener(this);

    /**
     * Scroll callback from productListView, registered through setLineChangeInterface in onCreate;
     * it runs on line changes, so it must stay cheap.
     */
    @Override
    public void onValuesChanged(int firstItem, int lastLine, int currentLine) {
        // The header is stacked vertically only while the first grid line is current, and turns
        // horizontal once the user scrolls down.
        updateHeaderLayout(currentLine == 0);
        //加载更多
        if (products.size() == totalCount && totalCount > 8) {
            // Reached only when every product is loaded and there are more than 8 of them (two
            // full lines of 4).
            adapter.loadMore();
        }
        if (loadingMore) {
            return;
        }
        Logger.debug("curline = " + currentLine + " / " + lastLine);
        // Pages ahead once fewer than 4 lines remain below the current one; for example lastLine
        // 10 and currentLine 7 gives 3, which triggers loadMore.
        if (lastLine - currentLine < 4) {
            loadMore();
        }
    }

    /**
     * Sets loadingMore even when everything is already loaded, so after the last page
     * onValuesChanged stops re-checking until the flag is cleared again.
     */
    void loadMore() {
        loadingMore = true;
        if (products.size() == totalCount) {
            Logger.info("all data is loaded...");
        } else {
            ToastUtils.show(R.string.page_load_more);
            // The next page is worked out from the number of items already held, e.g. 64 products
            // with pageSize 32 gives 64/32+1 = 3; the sort and filters in force are passed again
            // so the new page matches the ones shown.
            int page = products.size() / pageSize + 1;
            LoadMoreCallback callback = new LoadMoreCallback(this);
            requestProductList(page, sortType, filterBrand, filterSize, filterClassify, callback);
        }
    }

    /**
     * Read from the Intent only in MODE_FEATURED_AD, and used as the request key in both
     * featured-ad modes.
     */
    int adId;
    private GlobalLeftMenuLayout leftMenuLayout;
    /**
     * Extra keys shared by the start methods and onCreate; a key used to write an extra must match
     * the one used to read it back.
     */
    public static final String PARAM_mode = "mode";
    public static final String PARAM_title = "strTitle";
    public static final String PARAM_brandId = "brandId";
    public static final String PARAM_queryId = "queryId";
    public static final String PARAM_keyword = "keyword";
    public static final String PARAM_searchType = "searchType";
    public static final String PARAM_adId = "adId";
    public static final String PARAM_cateId1 = "mCateId1";
    public static final String PARAM_brandStoreSn = "brandStoreSn";
    public static final String PARAM_cateId3 = "mCateId3";
    public static final String PARAM_originId = "originId";
    int originId;
    int mode;
    int brandId;
    String keyword;
    String searchType;
    String cateId1;
    String cateId3;
    String brandStoreSn;
    private String title;
    public ArrayList<ProductInfo> products;
    /**
     * Items per request; loadMore relies on this same value to work out the next page number.
     */
    final int pageSize=32;
    /**
     * Total reported for the whole result set, not the loaded count; loadMore and onValuesChanged
     * compare products.size() against it to know when paging is done.
     */
    int totalCount;
    BrandInfo brandInfo;
    TVRecyclerView productListView;

    /**
     * initViews has to run first, because the MODE_FEATURED_AD branch below rearranges views it
     * looks up; the grid is configured only after the mode is known, and loadData comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_product_list_activity);
        initViews();
        Intent intent = getIntent();
        // A missing mode extra defaults to 0, which is MODE_BRAND.
        mode = intent.getIntExtra(PARAM_mode, 0);
        title = intent.getStringExtra(PARAM_title);
        originId = intent.getIntExtra(PARAM_originId, 0);
        switch (mode) {
            case MODE_SEARCH:
                keyword = intent.getStringExtra(PARAM_keyword);
                searchType = intent.getStringExtra(PARAM_searchType);
                break;
            case MODE_CATEGORY:
                cateId1 = intent.getStringExtra(PARAM_cateId1);
                cateId3 = intent.getStringExtra(PARAM_cateId3);
                break;
            case MODE_BRAND_STORE:
                cateId1 = intent.getStringExtra(PARAM_cateId1);
                brandStoreSn = intent.getStringExtra(PARAM_brandStoreSn);
                break;
            case MODE_FEATURED_AD:
                adId = intent.getIntExtra(PARAM_adId, 0);
                // In featured-ad mode the filter bar and the grid are re-anchored below the
                // featured header, the featured header gets the safe-area top and left margins,
                // and the common brand header is hidden.
                RelativeLayout.LayoutParams featuredHeaderParams = (RelativeLayout.LayoutParams) featuredHeaderContainer.getLayoutParams();
                //更新顶部元素位置以适应共用的列表布局
                int sapce_60 = resources.getDimensionPixelSize(R.dimen.space_60);
                View filterLayout = findViewById(R.id.product_list_filter_layout);
                RelativeLayout.LayoutParams filterLayoutParams = (RelativeLayout.LayoutParams) filterLayout.getLayoutParams();
                filterLayoutParams.addRule(RelativeLayout.BELOW, R.id.featured_recommend_header_container);
                filterLayoutParams.topMargin = sapce_60;
                filterLayout.setLayoutParams(filterLayoutParams);
                //更新列表的位置
                RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
                listViewParams.addRule(RelativeLayout.BELOW, R.id.featured_recommend_header_container);
                productListView.setLayoutParams(listViewParams);
                //更新headerContainer的margin
                int paddingTop = resources.getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom);
                int paddingLeft=resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right);
                featuredHeaderParams.topMargin = paddingTop;
                featuredHeaderParams.leftMargin = paddingLeft;
                featuredHeaderContainer.setLayoutParams(featuredHeaderParams);
                commonHeaderContainer.setVisibility(View.GONE);
                break;
            // Covers MODE_BRAND, MODE_ALL_PRODUCT and any other value, MODE_FEATURED_VIDEO_AD
            // included, so those modes read brandId and queryId.
            default:
                brandId = intent.getIntExtra(PARAM_brandId, 0);
                queryId = intent.getIntExtra(PARAM_queryId, 0);
                break;
        }
        productListView.setVisibility(View.INVISIBLE);
        // Four spans, matching the 4 passed to the adapter and to setProducts and the width sum
        // below.
        layoutManager = new TVGridLayoutManager(this, 4);
        layoutManager.setSpanLookup(new NormalProductListSpanSizeLookup(this));
		layoutManager.setAlignmentRatio(0.2f);
        layoutManager.setRecyclerView(productListView);
        // The focus border draws the white rectangle around the focused item, padded by
        // AppInstance.spaceSize; init is called after its settings are applied.
        focusBorder = new TVListFocusBorder(activityContext, productListView);
        focusBorder.setShowBorder(true);
        focusBorder.setBorderDrawable(R.drawable.focus_rect_white_border);
        focusBorder.setBorderPadding(AppInstance.spaceSize);
        focusBorder.init();
        adapter = new NormalProductListAdapter(this,4,productListView);
        adapter.setFocusView3(focusView);
        adapter.setFocusedPosition(mode);
        productListView.setFocusBorder(focusBorder);
        productListView.setLineChangeInterface(this);
        productListView.setLayoutManager(layoutManager);
        productListView.setHasFixedSize(false);
        // 列表宽度 = item宽度*4 + 间距*2
        int spanWidth = resources.getDimensionPixelSize(R.dimen.main_list_item_small_width);
        int spanSpace = resources.getDimensionPixelSize(R.dimen.listview_item_space);
        resources.getDimensionPixelSize(R.dimen.normal_product_list_filter_layout_padding_right);
        resources.getDimensionPixelSize(R.dimen.app_screen_padding_left);
        resources.getDimensionPixelSize(R.dimen.space_20);
        RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
        // For example, an item width of 300 px and spacing of 20 px give 300*4 + 20*2 = 1240 px,
        // with the spacing also added as right padding.
        listViewLayoutParams.width = spanWidth * 4 + spanSpace * 2;
        productListView.setPadding(0, 0, spanSpace, 0);
        productListView.setLayoutParams(listViewLayoutParams);
        productListView.setAdapter(adapter);
        //时间的icon和文字的高度相同，这样会好看些
        TextView text = (TextView) findViewById(R.id.left_time_text_view);
        // The clock icon is sized to 1.1 times the measured height of the sample text, e.g. a 20
        // px text height gives a 22 px square; setCompoundDrawables needs explicit bounds, hence
        // setBounds.
        int h = (int) (TextViewUtils.measureText("剩余", text).height() * 1.1);
        Drawable drawable = getResources().getDrawable(R.drawable.time_left);
        drawable.setBounds(0, 0, h, h);
        text.setCompoundDrawables(drawable, null, null, null);
        // An empty or zero title leaves the layout's default text; showProducts may fill it later
        // from brandInfo.
        if (!StringUtils.isEmptyOrZero(title)) {
            ((TextView) findViewById(R.id.product_list_brand_name_TV)).setText(title);
        }
        // initSortAndFilterViews must come before any updateFilterText or
        // updateSortButtonBackground call, because it assigns the views those methods write to.
        initSortAndFilterViews();
        loadData();
    }

    /**
     * Looks up the views used everywhere else; the favorite-brand button gets focus handling and a
     * click listener.
     */
    protected void initViews() {
        leftMenuLayout = (GlobalLeftMenuLayout) findViewById(R.id.global_left_menu_layout);
        leftMenuLayout.setCurViewInValue(1);
        focusView = (TVFocusView) findViewById(R.id.tv_focus_view);
        countDownText = (CountDownTextView) findViewById(R.id.product_list_rapidProductText);
        totalText = (TextView) findViewById(R.id.normal_product_list_total_TV);
        productListView = (TVRecyclerView) findViewById(R.id.product_list_listview);
        commonHeaderContainer = findViewById(R.id.common_product_list_header_container);
        featuredHeaderContainer = findViewById(R.id.featured_recommend_header_container);
        featuredHeaderTitle = (TextView) findViewById(R.id.featured_recommend_header_title);
        featuredHeaderDes = (TextView) findViewById(R.id.featured_recommend_header_des);
        backImage = (TVImageView) findViewById(R.id.image_view_for_activity_back);
        brandNameText = (TextView) findViewById(R.id.product_list_brand_name_TV);
        brandLogo = (TVImageView) findViewById(R.id.product_list_brand_logo_IV);
        favoriteBrandContainer = (RoundLinearLayout) findViewById(R.id.header_favorite_brand_container);
        favoriteBrandIcon = (ImageView) findViewById(R.id.header_favorite_brand_icon);
        favoriteBrandText = (TextView) findViewById(R.id.header_favorite_brand_text);
        headerTitleContainer = (LinearLayout) findViewById(R.id.header_title_container);

        favoriteBrandContainer.setCustomBackgroundColor(R.color.white);
        favoriteBrandContainer.setOnFocusChangeListener(new FavoriteBrandFocusListener(this));
        favoriteBrandContainer.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Featured-ad mode skips the countdown's start/stop flags, matching onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mode!=MODE_FEATURED_AD) {
            countDownText.setActivityStart(false);
        }
    }

    @Override
    protected void onStart() {
        // Each mode sends its own page-view event with originId and mode-specific properties;
        // MODE_CATEGORY and MODE_FEATURED_VIDEO_AD send none.
        super.onStart();
        if (mode!=MODE_FEATURED_AD) {
            countDownText.setActivityStart(true);
        }
        if (mode == MODE_BRAND) {
            TrackingHelper.enterPageWithOriginAndProperty("page_viptv_brand_list", originId
                    , JsonBuilder.create()
                            .addString("cat_name", AppInstance.channel)
                            .addInt("brand_id", brandId)
                    .toJsonString());
        } else if (mode == MODE_ALL_PRODUCT) {
            TrackingHelper.enterPageWithOriginAndProperty("page_viptv_all_product_list", originId
                    , JsonBuilder.create()
                            .addString("cat_name", AppInstance.channel)
                    .toJsonString());
        } else if (mode == MODE_SEARCH) {
            TrackingHelper.enterPageWithOriginAndProperty("page_viptv_search_product_list", originId
                    , JsonBuilder.create()
                            .addString("search_name", title)
                            .addString("search_type", searchType)
                    .toJsonString());
        } else if (mode == MODE_FEATURED_AD) {
            TrackingHelper.enterPageWithOriginAndProperty("page_viptv_adv_commodity_list",originId
                    , JsonBuilder.create()
                            .addString("adv_name",title)
                            .addInt("adv_id",adId)
                    .toJsonString());
        } else if (mode == MODE_BRAND_STORE) {
            // Brand-store mode sends only the page name, without originId or properties.
            TrackingHelper.enterPage("page_viptv_allbrand");
        } else if (mode == MODE_CATEGORY) {
        }
    }

    //请求数据结束后显示商品列表
    void showProducts(int pTotalCount, ArrayList<ProductInfo> tempProducts) {
        // Replaces the held list with the one given rather than appending to it, so callers must
        // pass the full list, already loaded pages included.
        totalCount = pTotalCount;
        products = tempProducts;
        adapter.setProducts(products, 4);
        if (mode!=MODE_FEATURED_AD) {
            totalText.setText("共 " + totalCount + " 件");
            // The brand name stands in as the title only when no title came with the Intent and
            // brandInfo has a non-empty name.
            if (StringUtils.isEmptyOrZero(title) && brandInfo != null && !StringUtils.isEmptyOrZero(brandInfo.brand_name)) {
                title = brandInfo.brand_name;
                ((TextView) findViewById(R.id.product_list_brand_name_TV)).setText(title);
            }
        }
        // An empty result opens a confirm dialog with a ConfirmFinishListener in place of the grid
        // and the countdown setup.
        if (adapter.getItemCount() == 0) {
            DialogHelper.showConfirmDialog(this, "提示", "很抱歉，此品牌卖完了。", "看看别的", null, false,
                    new ConfirmFinishListener(this));
        } else {
            int needWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.normal_product_list_filter_layout_width)
                    - getResources().getDimensionPixelSize(R.dimen.app_screen_padding_left) * 2
                    - getResources().getDimensionPixelSize(R.dimen.normal_product_list_filter_layout_padding_right);
            productListView.setAdapter(adapter);
            // Posting with a delay of 0 runs the focus step after the current message, so the
            // adapter just set can lay out first; all-product mode posts a scroll-then-focus
            // runnable instead.
            if (mode != MODE_ALL_PRODUCT) {
                productListView.postDelayed(new FocusFirstItemRunnable(this),0);
            } else {
                productListView.postDelayed(new ScrollAndFocusRunnable(this),0);
            }
            final View timeLayout = findViewById(R.id.product_list_time_layout);
            if (mode == MODE_BRAND && brandInfo != null) {
                timeLayout.setVisibility(View.VISIBLE);
                long curTime = TimeUtils.getServerTimeMillis();
                // sell_time_from and sell_time_to are read as seconds and scaled to milliseconds;
                // a value parseLongOrZero cannot parse becomes 0.
                long startTime = TimeUtils.parseLongOrZero(brandInfo.sell_time_from) * 1000L;
                long leftTime = TimeUtils.parseLongOrZero(brandInfo.sell_time_to) * 1000L - curTime;
                countDownText.setShowMS(true);
                if (startTime > curTime) {
                    // Three cases: a sale that has not started counts down to its start; a running
                    // sale with at most a week left (as isWithinOneWeek judges) shows the time
                    // left; anything longer hides the time row.
                    countDownText.setCountDown(1, startTime, leftTime);
                    countDownText.startTimer();
                } else if (TimeUtils.isWithinOneWeek(leftTime)) {
                    countDownText.setRemainingTime(leftTime);
                    countDownText.startTimer();
                } else {
                    timeLayout.setVisibility(View.GONE);
                    if (AppConfig.debugMode) {
                        // Integer division gives whole days, e.g. 900000000 ms left logs as 10
                        // days.
                        Logger.debug("don't show timeleft as it = " + (leftTime / 1000 / 3600 / 24) + " day ");
                    }
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, but the key still goes through the handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        boolean ret=true;
        // When isDoubleClick() reports true, nothing below runs and the key is consumed by
        // returning true.
        if (!isDoubleClick()){
            if (canMoveRight && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && productListView != null) {
            }
            // The grid gets the key first, and BaseActivity sees it only when the grid is null or
            // does not handle it.
            if (productListView == null || !productListView.onKeyDown(keyCode, event)) {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    TextView totalText;
    TVGridLayoutManager layoutManager;
    TVImageView backImage;
    private TextView brandNameText;
    private View commonHeaderContainer;
    View featuredHeaderContainer;
    TextView featuredHeaderTitle;
    TextView featuredHeaderDes;
    TVImageView brandLogo;
    ImageView favoriteBrandIcon;
    TextView favoriteBrandText;
    RoundLinearLayout favoriteBrandContainer;
    private LinearLayout headerTitleContainer;
    TVFocusView focusView;
    private TVListFocusBorder focusBorder;
    NormalProductListAdapter adapter;
    private CountDownTextView countDownText;
    // mode, brandId/queryId, keyword/adId
    public static void startBrandList(Context act, int brandId, String title, int queryId,int originId) {
        // Each start method sets the mode and only the extras that onCreate reads for that mode;
        // brand and search lists take originId from the caller, while the others fix their own.
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_BRAND);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_brandId, brandId);
        intent.putExtra(PARAM_queryId, queryId);
        intent.putExtra(PARAM_originId, originId);
        act.startActivity(intent);
    }

    /**
     * Passes queryId without a brandId, so onCreate's default branch reads brandId as 0.
     */
    public static void startAllProductList(Context act, String title,int queryId) {
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_ALL_PRODUCT);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_queryId, queryId);
        intent.putExtra(PARAM_originId, 112);
        act.startActivity(intent);
    }

    public static void startSearchList(Context act, String title, String keyword, String searchType,int originId) {
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_SEARCH);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_keyword, keyword);
        intent.putExtra(PARAM_searchType, searchType);
        intent.putExtra(PARAM_originId, originId);
        act.startActivity(intent);
    }

    public static void startAdList(Context act, String title, int adId,int originId) {
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_FEATURED_AD);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_adId, adId);
        intent.putExtra(PARAM_originId, originId);
        act.startActivity(intent);
    }

    public static void startCategoryList(Context act, String cateId1, String cateId3, String title) {
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_CATEGORY);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_cateId1, cateId1);
        intent.putExtra(PARAM_cateId3, cateId3);
        intent.putExtra(PARAM_originId, 281);
        act.startActivity(intent);
    }

    public static void startBrandStoreList(Context act, String cateId1, String brandStoreSn, String title) {
        Intent intent = new Intent(act, NormalProductListActivity.class);
        intent.putExtra(PARAM_mode, MODE_BRAND_STORE);
        intent.putExtra(PARAM_title, title);
        intent.putExtra(PARAM_cateId1, cateId1);
        intent.putExtra(PARAM_brandStoreSn, brandStoreSn);
        intent.putExtra(PARAM_originId, 280);
        act.startActivity(intent);
    }

    // 根据列表模式取得对应的来源id
    public static int getOriginIdByMode(int mode) {
        // Modes without a case, such as MODE_FEATURED_AD and MODE_FEATURED_VIDEO_AD, map to 0.
        int originId;
        switch (mode) {
            case MODE_BRAND:
                originId = 150;
                break;
            case MODE_ALL_PRODUCT:
                originId = 151;
                break;
            case MODE_SEARCH:
                originId = 152;
                break;
            case MODE_CATEGORY:
                originId = 281;
                break;
            case MODE_BRAND_STORE:
                originId = 280;
                break;
            default:
                originId = 0;
                break;
        }
        return originId;
    }

    int sortType=0;
    int queryId=0;
    String filterBrand;
    String filterSize;
    String filterClassify;
    private TextView brandFilterView;
    private TextView classifyFilterView;
    private TextView sizeFilterView;
    private View[] sortViews;
    /**
     * The order of sortViews is meaningful, because a button's index in the array is the sortType
     * value it stands for.
     */
    void initSortAndFilterViews() {
        // 排序部分
        final int sortViewIds[] = new int[] {R.id.product_list_sort_normal, R.id.product_list_sort_price_up, R.id.product_list_sort_price_down};//排序依次：默认排序，价格升，价格降
        sortViews = new View[3];
        for (int i = 0; i < 3; i++) {
            View view = findViewById(sortViewIds[i]);
            view.setOnClickListener(sortClickListener);
            view.setOnFocusChangeListener(focusChangeListener);
            sortViews[i] = view;
        }
        updateSortButtonBackground();
        // 筛选部分
        brandFilterView = (TextView) findViewById(R.id.product_list_filter_brand);
        // All three filter views share one click and one focus listener, the same as the sort
        // buttons.
        classifyFilterView = (TextView) findViewById(R.id.product_list_filter_classify);
        sizeFilterView = (TextView) findViewById(R.id.product_list_filter_size);
        brandFilterView.setOnClickListener(filterClickListener);
        brandFilterView.setOnFocusChangeListener(focusChangeListener);
        classifyFilterView.setOnClickListener(filterClickListener);
        classifyFilterView.setOnFocusChangeListener(focusChangeListener);
        sizeFilterView.setOnClickListener(filterClickListener);
        sizeFilterView.setOnFocusChangeListener(focusChangeListener);
        //初始化筛选文字
        for (int i = 0; i <= TYPE_CLASSIFY; i++) {
            // Runs for types 0 to 2 with a null name; since every filter field starts null, each
            // view gets its default label.
            updateFilterText(i,(String)null);
        }
    }

    final static int TYPE_BRAND=0;
    final static int TYPE_SIZE=1;
    final static int TYPE_CLASSIFY=2;
    /**
     * Highlights the button whose index equals sortType; a sortType outside 0 to 2 leaves all
     * three unhighlighted.
     */
    void updateSortButtonBackground() {
        for(int i = 0; i < 3; i++) {
            View view = sortViews[i];
            if (i == sortType) {
                view.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_rect_main_deep_blue_sel));
            } else {
                view.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_rect_main_null_sel));
            }
        }
    }

    /**
     * The choice between the default label and name is made on the stored filter field, not on
     * name, so the field must be updated before this is called.
     */
    void updateFilterText(int type, String name) {
        switch (type) {
            case TYPE_BRAND:
                if (filterBrand == null) {
                    brandFilterView.setText(""+getResources().getString(R.string.brand));
                } else {
                    brandFilterView.setText(""+name);
                }
                break;
            case TYPE_SIZE:
                if (filterSize == null) {
                    sizeFilterView.setText(""+getResources().getString(R.string.product_filter_size));
                } else {
                    sizeFilterView.setText(""+name);
                }
                break;
            case TYPE_CLASSIFY:
                if(filterClassify == null) {
                    classifyFilterView.setText(""+getResources().getString(R.string.classify));
                } else {
                    classifyFilterView.setText(""+name);
                }
                break;
        }
    }

    /**
     * options must be the array type for the given type (FilterBrandResult[], String[] or
     * FilterClassifyResult[]), or the cast throws ClassCastException; a null array throws
     * NullPointerException in the loop.
     */
    void showFilterPopup(int type, Object options) {
        final Dialog dialog = new Dialog(activityContext, R.style.TVDialog);
        dialog.setContentView(R.layout.product_list_filter_popup_layout);
        VerticalRecyclerView recyclerview = (VerticalRecyclerView) dialog.findViewById(R.id.product_list_filter_popup_recyclerview);
        TextView titleTV = (TextView) dialog.findViewById(R.id.product_list_filter_popup_title);
        ArrayList<ProductFilterAdapter.FilterOption> optionsList = new ArrayList<ProductFilterAdapter.FilterOption>();
        switch (type) {
            case TYPE_BRAND://品牌
                titleTV.setText(R.string.brand);
                // Each list starts with an "all" entry whose value is null, matching the null
                // filter field that restores the default label.
                optionsList.add(new ProductFilterAdapter.FilterOption("全部品牌", null));
                FilterBrandResult[] filterBrands = (FilterBrandResult[]) options;
                for (FilterBrandResult b : filterBrands) {
                    optionsList.add(new ProductFilterAdapter.FilterOption(b.name, b.sn));
                }
                break;
            case TYPE_SIZE://尺码
                titleTV.setText(R.string.product_filter_size);
                optionsList.add(new ProductFilterAdapter.FilterOption("全部尺码", null));
                String[] filterSizes = (String[]) options;
                for (String size : filterSizes) {
                    optionsList.add(new ProductFilterAdapter.FilterOption(size, size));
                }
                break;
            case TYPE_CLASSIFY://分类
                titleTV.setText(R.string.classify);
                optionsList.add(new ProductFilterAdapter.FilterOption("全部分类", null));
                FilterClassifyResult[] filterClassifies = (FilterClassifyResult[]) options;
                for (FilterClassifyResult clf : filterClassifies) {
                    optionsList.add(new ProductFilterAdapter.FilterOption(clf.name, clf.cat_id3));
                }
                break;
        }
        // The listener gets the dialog so it can close it once a choice is made.
        FilterSelectListener selectListener = new FilterSelectListener(this,dialog);
        // Brand options carry the brand sn, sizes carry the size text itself and classify options
        // carry cat_id3; these are the values that end up in the filter fields.
        ProductFilterAdapter fitlerAdapter = new ProductFilterAdapter(
                this.activityContext, type, optionsList, selectListener);
        recyclerview.setAdapter(fitlerAdapter);
        recyclerview.configureLayout(2, fitlerAdapter.getItemCount(), ScreenUtils.getScreenHeight()/2);
		recyclerview.postDelayed(new FocusFirstViewRunnable(this,recyclerview),0);
        dialog.setOnKeyListener(new ViewKeyListener(this,recyclerview));
        Window dialogWindow = dialog.getWindow();
        // The popup is pinned to the top-left corner at the full screen height with a fixed width;
        // recyclerview.configureLayout above is given 2, the option count and half the screen
        // height.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getResources().getDimensionPixelSize(R.dimen.product_list_filter_popup_width);
        lp.height = ScreenUtils.getScreenHeight();
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Skips the request if the activity is already finishing; otherwise it shows the loading
     * dialog and asks for page 1 with the current sortType and all filters off.
     */
    final void loadData() {
        if (isFinishing()) {
            return;
        }
        LoadingDialogHelper.show2(activityContext);
        NormalProductListCallback callback = new NormalProductListCallback(this);
        requestProductList(1,sortType,null,null,null,callback);
    }

    // 显示loading，加载第一页，回调中处理
    void loadPageWithCallback(int sortType, String brand, String size, String classify, ResultCallback resultCallback) {
        // Wraps resultCallback in a SortResultCallback, so the caller's onResult is reached
        // through that wrapper once the page-1 response is handled.
        SortResultCallback callback = new SortResultCallback(this, resultCallback);
        LoadingDialogHelper.show2(activityContext);
        requestProductList(1, sortType, brand, size, classify, callback);
    }

    /**
     * Every request path goes through here with the same sort, filter and paging arguments, and
     * only the DataService call differs by mode; the same callback is passed on unchanged.
     */
    void requestProductList(int page, int sortType, String brand, String size, String classify, APIUtils.APICallback callback) {
        if (mode == MODE_SEARCH) {
            DataService.getSearchProductList(activityContext, keyword, searchType, sortType, brand, size,
                    classify, page, pageSize, callback);
        } else if (mode == MODE_BRAND_STORE) {
            // Brand-store and category modes share one call: brand store passes true with cateId1
            // and brandStoreSn, category passes false with null and cateId3.
            DataService.getCategoryProductList(activityContext, true, cateId1, brandStoreSn, sortType, brand, size,
                    classify, page, pageSize, callback);
        } else if (mode == MODE_CATEGORY) {
            DataService.getCategoryProductList(activityContext, false, null, cateId3, sortType, brand, size,
                    classify, page, pageSize, callback);
        } else if (mode == MODE_FEATURED_AD) {
            DataService.getFeaturedADProductList(activityContext, adId, sortType, brand, size,
                    classify, page, pageSize, callback);
        } else if (mode == MODE_FEATURED_VIDEO_AD) {
            DataService.getFeaturedVideoADProductList(activityContext, brandId,adId, sortType, brand, size,
                    classify, page, pageSize, callback);
        } else {
            // MODE_BRAND, MODE_ALL_PRODUCT and any unknown mode end here, with the boolean set
            // only for all-product mode.
            DataService.getNormalProductList(activityContext, mode==MODE_ALL_PRODUCT, brandId, queryId, sortType, brand, size,
                    classify, page, pageSize, callback);
        }
    }

    /**
     * Leaving this screen reopens MainActivity when it is not active, so backing out still lands
     * on the main screen.
     */
    @Override
    public void finish() {
        super.finish();
        if (!MainActivity.isActive) {
            MainActivity.start(this);
        }
    }

    // 根据是否在第一行切换标题栏的排列方向
    private void updateHeaderLayout(boolean isCurrentLineFirst) {
        // Margins are reset to zero first so the 10 px left margin set for the horizontal layout
        // does not carry over when the user scrolls back to the first line.
        int margin10 = resources.getDimensionPixelSize(R.dimen.space_10);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) favoriteBrandContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        if (isCurrentLineFirst) {
            headerTitleContainer.setOrientation(LinearLayout.VERTICAL);
        } else {
            headerTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
            params.setMargins(margin10, 0, 0, 0);
        }
        favoriteBrandContainer.setLayoutParams(params);
        updateBrandLogoVisibility(isCurrentLineFirst);
    }

    public void updateBrandLogoVisibility(boolean isCurrentLineFirst) {
        // Acts only when the logo has a background; with showBrandLogo false the logo stays hidden
        // whichever line is current.
        if (brandLogo.getBackground() != null) {
            if (!showBrandLogo) {
                brandLogo.setVisibility(View.GONE);
            } else {
                if (isCurrentLineFirst) {
                    brandLogo.setVisibility(View.VISIBLE);
                } else {
                    brandLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One-method hook for callers of loadPageWithCallback, told only whether the page-1 reload
     * succeeded.
     */
    interface ResultCallback {
        void onResult(boolean success);
    }
}
