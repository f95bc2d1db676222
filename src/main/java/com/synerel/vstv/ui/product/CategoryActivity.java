/*
 * Runs a two-pane browse screen in one of two modes taken from an int extra: 0 shows brands and 1
 * shows categories with their products. onCreate registers on the EventBus and wires the three
 * lists and their focus listeners. setupFromIntent then reads the mode, sizes the panes and picks
 * adapters, and loadCategories fetches the top-level list behind a loading dialog. A
 * CategoryClickEvent on the main thread drives the right side: brand mode requests that category's
 * brands, while category mode refills the sub-category strip and product grid from the categories
 * field. Each onStart reports a page name for the current mode to tracking.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.adapter.CategorySecondSelectListener;
import com.synerel.vstv.ui.product.adapter.ShowCategoryAdapter;
import com.synerel.vstv.ui.product.adapter.ShowCategoryBrandAdapter;
import com.synerel.vstv.ui.product.adapter.ShowCategoryProductAdapter;
import com.synerel.vstv.ui.product.adapter.ShowCategorySecondTitleAdapter;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVLinearLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import de.greenrobot.event.EventBus;

/**
 * 品牌/分类列表页
 */
public class CategoryActivity extends BaseActivity {


    /**
     * Only the class's simple name is used, as the intent extra key for the mode; with source
     * retention it is never read as an annotation at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtraKey {
    }

    /**
     * When the type extra is absent it reads as -1, which makes setupFromIntent finish the
     * activity.
     */
    public static void start(Context context, int parentId, int type) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ExtraKey.class.getSimpleName(), type);
        context.startActivity(intent);
    }


    /**
     * Adapter of the left-hand list; in category mode a click updates its selection.
     */
    ShowCategoryAdapter categoryAdapter;
    ShowCategorySecondTitleAdapter secondTitleAdapter;
    BaseRecycleViewAdapter contentAdapter;//中间部分的适配器
    /**
     * Stays -1 until setupFromIntent reads the extra.
     */
    public int categoryType = -1;//标识是那种类型，是品牌还是分类

    /**
     * 品牌分类一级列表
     * 左边的category，右边的上面的子分类和下面的内容都有可能使有的。参见{@link com.synerel.vstv.data.model.CategoryInfo#children}
     */
    CategoryInfo[] categories;


    public TextView titleView;

    /**
     * Left-hand vertical list of top-level categories.
     */
    public TVRecyclerView keyRecyclerView;

    /**
     * Five-column grid showing brands in mode 0 and products in mode 1.
     */
    public TVRecyclerView valueRecyclerView;

    /**
     * Horizontal strip of sub-category titles, made visible only in mode 1.
     */
    public TVRecyclerView secondTitleRecyclerView;
    private RelativeLayout secondTitleLayout;
    CategorySecondSelectListener secondTitleListener = new CategorySecondInfoListener(this);
    private TVListFocusBorder keyFocusBorder;
    private TVListFocusBorder valueFocusBorder;
    /**
     * Background panel behind the product grid, made visible only in mode 1.
     */
    private View productSpaceView;

    /**
     * initViews must run before setupFromIntent, which attaches borders and adapters to the views
     * it finds. If setupFromIntent calls finish, loadCategories sees isFinishing and sends no
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        EventBus.getDefault().register(this);
        initViews();
        setupFromIntent();
        loadCategories();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any mode other than 0 or 1 sends no page name.
        if (categoryType == 0) {
            TrackingHelper.enterPage("page_viptv_allbrand");
        } else if (categoryType == 1) {
            TrackingHelper.enterPage("page_viptv_category");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        keyRecyclerView = (TVRecyclerView) findViewById(R.id.key_recycler_view);
        valueRecyclerView = (TVRecyclerView) findViewById(R.id.value_recycler_view);
        secondTitleRecyclerView = (TVRecyclerView) findViewById(R.id.rv_second_category_title);
        secondTitleLayout = (RelativeLayout) findViewById(R.id.rv_second_category_title_layout);
        productSpaceView = findViewById(R.id.category_product_space_back_layout);
        // Only the left list gets its layout manager here; the grid and strip get theirs per mode
        // in setupFromIntent.
        TVLinearLayoutManager layoutManager = new TVLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecyclerView(keyRecyclerView);
        keyRecyclerView.setLayoutManager(layoutManager);
        keyRecyclerView.setHasFixedSize(true);
        valueRecyclerView.setHasFixedSize(true);
        // Blocking descendants keeps focus on the strip itself rather than on its title items, so
        // the strip's own focus listener sees every focus change.
        secondTitleRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        secondTitleRecyclerView.setOnFocusChangeListener(new CategoryFocusListener(this));
        keyRecyclerView.setOnFocusChangeListener(new CategoryAltFocusListener(this));
        valueRecyclerView.setOnFocusChangeListener(new CategoryFocusListener2(this));
    }

    /**
     * The left list's height is rounded down to whole rows, then half a row and space30 are added,
     * e.g. 700 px available with 60 px rows gives 11 * 60 + 30 + space30.
     */
    private void applyBrandLayout() {
        int screenHeight = ScreenUtils.getScreenHeight();
        int space30 = resources.getDimensionPixelSize(R.dimen.space_30);
        // These spacings come from integer division, e.g. a space30 of 30 gives 10, and a space_10
        // of 10 gives 5; odd sizes round down.
        int space10 = space30 / 3;
        int space5 = resources.getDimensionPixelSize(R.dimen.space_10) / 2;
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.app_base_button_small_height) + space5 * 2;
        int buttonWidth = resources.getDimensionPixelSize(R.dimen.app_base_button_small_width);

        // Twice space_100 less a fifth of space_40, e.g. 200 - 8 = 192 with 100 and 40 px values;
        // both panes start below this offset.
        int shiftTop = resources.getDimensionPixelSize(R.dimen.space_100) * 2 - resources.getDimensionPixelSize(R.dimen.space_40) / 5;
        RelativeLayout.LayoutParams keyLp = (RelativeLayout.LayoutParams) keyRecyclerView.getLayoutParams();
        keyLp.topMargin = shiftTop - space5;
        keyLp.height = (screenHeight - space30 - (shiftTop - space5) - resources.getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom)) / buttonHeight * buttonHeight + buttonHeight / 2 + space30;
        keyLp.width = buttonWidth + space30;
        keyRecyclerView.setPadding(space30 / 2, space30 / 2, space30 / 2, space30 / 2);
        keyRecyclerView.setLayoutParams(keyLp);
        RelativeLayout.LayoutParams valueLp = (RelativeLayout.LayoutParams) valueRecyclerView.getLayoutParams();
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.space_260);
        // Width for five brand cells, each with space10 on both sides, plus half of space30, e.g.
        // (260 + 20) * 5 + 15 = 1415 px.
        valueLp.width = (itemWidth + space10 * 2) * 5 + space30 / 2;
        valueLp.topMargin = shiftTop - space10;
        valueLp.leftMargin = space30 - space10;
        // The brand grid sits to the right of the left list and shares its bottom edge.
        valueLp.addRule(RelativeLayout.RIGHT_OF, R.id.key_recycler_view);
        valueLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.key_recycler_view);
        valueRecyclerView.setPadding(space30 / 2, space30 / 2, space30, space30 / 2);
        valueRecyclerView.setLayoutParams(valueLp);
    }

    /**
     * Beyond the brand layout, also shows and sizes the background panel and sub-category strip;
     * the grid is fixed at two rows of five cells, and the panel matches the left list's height.
     */
    private void applyProductLayout() {
        int space30 = resources.getDimensionPixelSize(R.dimen.space_30);
        int space10 = space30 / 3;
        int buttonHeight = resources.getDimensionPixelOffset(R.dimen.sort_activity_product_list_height);
        int buttonWidth = resources.getDimensionPixelOffset(R.dimen.sort_activity_product_list_width);
        int sort_second_title_marginTop = resources.getDimensionPixelSize(R.dimen.space_160) - resources.getDimensionPixelSize(R.dimen.space_20);
        productSpaceView.setVisibility(View.VISIBLE);
        secondTitleLayout.setVisibility(View.VISIBLE);
        int screenHeight = ScreenUtils.getScreenHeight();
        int space5 = resources.getDimensionPixelSize(R.dimen.space_10) / 2;
        int height = resources.getDimensionPixelSize(R.dimen.app_base_button_small_height) + space5 * 2;
        int width = resources.getDimensionPixelSize(R.dimen.app_base_button_small_width);

        int shiftTop = resources.getDimensionPixelSize(R.dimen.space_100) * 2 - resources.getDimensionPixelSize(R.dimen.space_40) / 5;
        RelativeLayout.LayoutParams keyLp = (RelativeLayout.LayoutParams) keyRecyclerView.getLayoutParams();
        keyLp.topMargin = shiftTop - space5;
        // Same whole-row rounding as the brand layout, held in keyRowCount.
        int keyRowCount = (screenHeight - space30 - (shiftTop - space5) - resources.getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom)) / height;
        RelativeLayout.LayoutParams spaceLp = (RelativeLayout.LayoutParams) productSpaceView.getLayoutParams();
        spaceLp.topMargin = shiftTop;
        keyLp.height = keyRowCount * height + height / 2 + space30;
        keyLp.width = width + space30;
        keyRecyclerView.setPadding(space30 / 2, space30 / 2, space30 / 2, space30 / 2);
        keyRecyclerView.setLayoutParams(keyLp);
        RelativeLayout.LayoutParams valueLp = (RelativeLayout.LayoutParams) valueRecyclerView.getLayoutParams();
        // The grid is anchored to the panel's top-left corner and pushed down by space_160 minus
        // space_20.
        valueLp.addRule(RelativeLayout.ALIGN_TOP, R.id.category_product_space_back_layout);
        valueLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.category_product_space_back_layout);
        valueLp.width = (buttonWidth + space10 * 2) * 5 + space30 / 3;
        valueLp.height = (buttonHeight + space10 * 2) * 2;
        valueLp.topMargin = sort_second_title_marginTop + 0 * space30;
        valueLp.leftMargin = space30 - space10;
        // The panel is wider than the grid by 2 * space30 - space10, e.g. 1415 + 60 - 10 = 1465,
        // and the strip takes the panel width less space30.
        spaceLp.width = valueLp.width + space30 * 2 - space10;
        spaceLp.height = keyLp.height;
        spaceLp.leftMargin = space30;
        valueRecyclerView.setPadding(space30 / 2, space30 / 2, space30, space30 / 2);
        valueRecyclerView.setLayoutParams(valueLp);
        productSpaceView.setLayoutParams(spaceLp);

        RelativeLayout.LayoutParams secondTitleLp = (RelativeLayout.LayoutParams) secondTitleLayout.getLayoutParams();
        secondTitleLp.leftMargin = space30;
        secondTitleLp.width = spaceLp.width - space30;
        secondTitleLayout.setLayoutParams(secondTitleLp);
    }

    /**
     * Finishes without further setup when there is no intent or no mode extra; otherwise it builds
     * the focus borders for both lists and the chosen mode's layout, managers and adapters.
     */
    public void setupFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        categoryType = intent.getIntExtra(ExtraKey.class.getSimpleName(), -1);
        if (categoryType == -1) {
            finish();
            return;
        }
        categoryAdapter = new ShowCategoryAdapter(this);
        keyFocusBorder = new TVListFocusBorder(this, keyRecyclerView);
        keyFocusBorder.setBorderDrawable(R.drawable.button_bg_press2);
        keyFocusBorder.setBorderOffset(0);
        keyFocusBorder.attach();
        /**
         * 有的焦点图片的四边距离焦点view有一定的距离，此时需要对位置进行重新的调整。使得图片和内容大小一致。
         */
        valueFocusBorder = new TVListFocusBorder(this, valueRecyclerView);
        // Half of each side of the returned rect becomes the matching inset, e.g. a 20 px left
        // side gives 10.
        Rect border = valueFocusBorder.setBorderDrawable(R.drawable.vip_color_focus_border);
        valueFocusBorder.setBorderInsets(border.left / 2, border.top / 2, border.right / 2, border.bottom / 2);
        valueFocusBorder.attach();
        if (categoryType == 0) {
            applyBrandLayout();
            TVGridLayoutManager layoutManager = new TVGridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
            layoutManager.setRecyclerView(valueRecyclerView);
            // Only the brand grid sets this alignment ratio.
            layoutManager.setAlignmentRatio(0.5f);
            valueRecyclerView.setLayoutManager(layoutManager);
            contentAdapter = new ShowCategoryBrandAdapter(this);
            //设置标题
            titleView.setText(R.string.brand_sort);
            titleView.measure(0, 0);
            // The title icon is a square 1.1 times the measured height of the order_detail string
            // in the title's font, e.g. 30 px text gives 33 px.
            int width = (int) (TextViewUtils.measureText(getString(R.string.order_detail), titleView).height() * 1.1);
            Drawable drawable = getResources().getDrawable(R.drawable.category_brand_title_icon);
            drawable.setBounds(0, 0, width, width);
            titleView.setCompoundDrawables(drawable, null, null, null);
        } else if (categoryType == 1) {
            applyProductLayout();
            //二级标题
            secondTitleAdapter = new ShowCategorySecondTitleAdapter(this);
            // Picks in the sub-category strip go to secondTitleListener, which is created along
            // with the activity.
            secondTitleAdapter.setListener(secondTitleListener);
            TVLinearLayoutManager layoutManager2 = new TVLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            layoutManager2.setRecyclerView(secondTitleRecyclerView);
            secondTitleRecyclerView.setLayoutManager(layoutManager2);
            secondTitleRecyclerView.setAdapter(secondTitleAdapter);
            //product
            TVGridLayoutManager layoutManager = new TVGridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
            layoutManager.setRecyclerView(valueRecyclerView);
            valueRecyclerView.setLayoutManager(layoutManager);
            contentAdapter = new ShowCategoryProductAdapter(this);
            valueRecyclerView.setAdapter(contentAdapter);
            //设置标题
            titleView.setText(R.string.product_sort);
            titleView.measure(0, 0);
            int width = (int) (TextViewUtils.measureText(getString(R.string.order_detail), titleView).height() * 1.1);
            Drawable drawable = getResources().getDrawable(R.drawable.category_product_title_icon);
            drawable.setBounds(0, 0, width, width);
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
        keyRecyclerView.setAdapter(categoryAdapter);
        valueRecyclerView.setAdapter(contentAdapter);
    }

    /**
     * Once the activity is finishing, neither the dialog nor the request is started.
     */
    public void loadCategories() {
        if (!isFinishing()) {
            LoadingDialogHelper.show(this);
            DataService.getCategoryList(this, new CategoryLoadCallback(this));
        }
    }


    /**
     * The caller's callback is wrapped in CategoryCallbackForwarder together with this activity
     * before the request is made.
     */
    public void loadBrandList(String categoryId, APIUtils.APICallback callback) {
        DataService.getCategoryBrandList(this, categoryId, new CategoryCallbackForwarder(this, callback));
    }

    //设置二级菜单

    /**
     * 响应用户选中左边的列表的事件，这里需要重新设置二级标题的内容。不管该分类的二级是不是为空都需要设置。
     * 中间的内容先清除，再判断该分类的二级分类是不是为空，不为空则设置为新的信息，否则不用管。
     */
    public void onEventMainThread(Event.CategoryClickEvent event) {
        // Brand mode shows the loading dialog and requests the brands of event.cateId, with
        // CategoryBrandLoadCallback receiving the result.
        if (categoryType == 0) {
            LoadingDialogHelper.show(this);
            loadBrandList(event.cateId, new CategoryBrandLoadCallback(this, event));
        } else if (categoryType == 1) {
            // Runs only when the grid holds the product adapter, which setupFromIntent installs in
            // mode 1.
            if (contentAdapter instanceof ShowCategoryProductAdapter) {
                //先更新二级标题
                secondTitleAdapter.clear();
                ((ShowCategoryProductAdapter) contentAdapter).clear();
                // event.pos indexes the categories field, so the list must already be loaded. The
                // grid is filled only when at least one sub-category exists, and it then shows the
                // first sub-category's own children as products.
                secondTitleAdapter.setCategories(categories[event.pos].children);
                //需要scroller到第一项
                secondTitleRecyclerView.scrollToPosition(0);
                //还需要更新内容
                if (categories[event.pos].children != null && categories[event.pos].children.length > 0) {
                    ((ShowCategoryProductAdapter) contentAdapter).setCategory(categories[event.pos]);
                    ((ShowCategoryProductAdapter) contentAdapter).setSecondCategory(categories[event.pos].children[0]);
                    ((ShowCategoryProductAdapter) contentAdapter).setProducts(categories[event.pos].children[0].children);
                }
                // Both lists return to the top and the left list marks event.pos as selected, even
                // when the grid was left empty.
                valueRecyclerView.scrollToPosition(0);
                categoryAdapter.updateSelection(event.pos);
            }
        }
    }
}
