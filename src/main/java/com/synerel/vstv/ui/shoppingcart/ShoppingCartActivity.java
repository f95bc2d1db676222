/*
 * Shows the shopping cart on a TV screen and passes user actions to a presenter, which fills the
 * screen through the ShoppingCartView methods. onCreate binds the views, hides both the empty-cart
 * panel and the cart content, and sizes several views from measured text. It then creates the
 * presenter and asks it to load the cart. The pay button starts checkout and the panic-buy button
 * opens the main screen. The count-down label's visibility doubles as the flag for whether cart
 * content is showing, so the show and hide methods skip work when the screen is already in the
 * wanted state.
 */
package com.synerel.vstv.ui.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.shoppingcart.presenter.CartCountDownManager;
import com.synerel.vstv.ui.shoppingcart.presenter.ShoppingCartPresenter;
import com.synerel.vstv.ui.shoppingcart.presenter.ShoppingCartPresenterImpl;
import com.synerel.vstv.ui.shoppingcart.presenter.ShoppingCartView;
import com.synerel.vstv.ui.shoppingcart.adapter.ShoppingCartAdapter;
import com.synerel.vstv.utils.DrawableUtils;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFixLinearLayoutManager;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ShoppingCartView {

    private ShoppingCartPresenter presenter;
    /**
     * Set by start before the activity launches and read through getEntrySource for page tracking;
     * being static, it keeps the last value across instances and stays -1 if start was never
     * called.
     */
    public static int entrySource = -1;
    private TVFocusView focusView;
    private TextView titleText;
    private TextView countDownText;
    private TextView totalPriceTip;
    private TextView totalPriceTipDollar;
    private TextView totalPrice;
    private TextView productAmounts;
    private TextView countDownTip1;
    private TextView countDownTip2;
    private View titleDivider;
    private RelativeLayout emptyContainer;
    private ImageView emptyIcon;
    private TVRecyclerView recyclerView;
    /**
     * Package-private so PayFocusTask and PanicBuyFocusTask can request focus on them.
     */
    Button payButton, panicBuyButton;
    private TVFixLinearLayoutManager layoutManager;
    private ShoppingCartAdapter adapter;

    /**
     * Stores the source in the static field before starting the activity, so the new instance
     * reads it in getEntrySource.
     */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        entrySource = source;
        context.startActivity(intent);
    }

    /**
     * Views must be bound before the hide calls and adjustLayout touch them. Both panels start
     * hidden so nothing shows until the load answers. The presenter is built last because loadCart
     * immediately calls back into onReady to show the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        bindViews();
        hideEmptyCart();
        hideCartContent();
        adjustLayout();
        presenter = new ShoppingCartPresenterImpl(this, this);
        presenter.loadCart();
    }

    private void bindViews() {
        focusView = (TVFocusView) findViewById(R.id.tv_focus_view);
        titleText = (TextView) findViewById(R.id.title);
        countDownText = (TextView) findViewById(R.id.txt_count_down);
        countDownTip1 = (TextView) findViewById(R.id.txt_count_down_tip1);
        countDownTip2 = (TextView) findViewById(R.id.txt_count_down_tip2);
        totalPriceTip = (TextView) findViewById(R.id.txt_total_price_tip);
        totalPriceTipDollar = (TextView) findViewById(R.id.txt_total_price_tip_dollar);
        totalPrice = (TextView) findViewById(R.id.txt_total_price);
        payButton = (Button) findViewById(R.id.btn_pay);
        titleDivider = findViewById(R.id.title_divider);
        recyclerView = (TVRecyclerView) findViewById(R.id.recycler_view);
        productAmounts = (TextView) findViewById(R.id.product_amounts);
        emptyIcon = (ImageView) findViewById(R.id.shopping_cart_empty_icon);
        emptyContainer = (RelativeLayout) findViewById(R.id.empty_container);
        panicBuyButton = (Button) findViewById(R.id.btn_panic_buy);
        layoutManager = new TVFixLinearLayoutManager(this);
        layoutManager.setRecyclerView(recyclerView);
        layoutManager.setAlignmentRatio(0.2f);
        layoutManager.setOrientation(1);
        adapter = new ShoppingCartAdapter(activityContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        panicBuyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        panicBuyButton.setOnFocusChangeListener(this);
        payButton.setOnFocusChangeListener(this);
    }

    /**
     * Sizes views from the height of a sample string measured in the total-price or title font.
     * For example, a measured text height of 40 px gives a 44 px title icon, and with a 60 px
     * button and 30 px text the price top margin becomes the safe margin plus 10.
     */
    private void adjustLayout() {
        Rect rect = TextViewUtils.measureText(resources.getString(R.string.about_us), totalPrice);
        //计算标题drawable的尺寸
        int tf = (int) (rect.height() * 1.1);
        Drawable drawable = DrawableUtils.getDrawable2(this, R.drawable.shopping_cart_title_icon);
        drawable.setBounds(0, 0, tf, tf);
        //标题设置左drawable
        titleText.setCompoundDrawables(drawable, null, null, null);
        //计算总价文字顶部间距
        int pos = resources.getDimensionPixelOffset(R.dimen.app_base_button_mid_height) -
                TextViewUtils.measureText(resources.getString(R.string.about_us), totalPrice).height();
        int top = resources.getDimensionPixelOffset(R.dimen.app_safe_margin_top_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) totalPrice.getLayoutParams();
        layoutParams.topMargin = top + pos / 3;
        totalPrice.setLayoutParams(layoutParams);
        int top_1 = resources.getDimensionPixelOffset(R.dimen.space_260);
        int width_1 = resources.getDimensionPixelOffset(R.dimen.space_160);
        int top_2 = resources.getDimensionPixelOffset(R.dimen.space_50);
        int width_2 = resources.getDimensionPixelOffset(R.dimen.space_30);
        layoutParams = (RelativeLayout.LayoutParams) emptyContainer.getLayoutParams();
        // The empty panel and its icon both get space_260 plus half of space_50 as height, and the
        // icon width is space_160 plus half of space_30.
        layoutParams.height = top_1 + top_2 / 2;
        emptyContainer.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) emptyIcon.getLayoutParams();
        layoutParams.height = top_1 + top_2 / 2;
        layoutParams.width = width_1 + width_2 / 2;
        emptyIcon.setLayoutParams(layoutParams);
        //计算分割线的高度
        layoutParams = (RelativeLayout.LayoutParams) titleDivider.getLayoutParams();
        layoutParams.height = TextViewUtils.measureText(resources.getString(R.string.about_us), titleText).height();
        layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, R.id.txt_total_price);
        titleDivider.setLayoutParams(layoutParams);
        //设置总价与人民币标志的纵向偏移
        float offset = resources.getDimensionPixelOffset(R.dimen.space_30) / 10.0f;
        totalPrice.setTranslationY(offset);
        totalPriceTipDollar.setTranslationY(offset);
    }

    /**
     * Calls the presenter before super. presenter.onReady skips tracking on the first start and
     * records a page view with the cart count on each later start.
     */
    @Override
    protected void onStart() {
        presenter.onReady();
        super.onStart();
    }

    @Override
    protected void onResume() {
        presenter.onDone();
        super.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onResume();
        super.onStop();
    }

    /**
     * onReset removes the presenter from the count-down singleton and from EventBus; skipping it
     * would leave this destroyed screen registered and still receiving ticks and events.
     */
    @Override
    protected void onDestroy() {
        presenter.onReset();
        super.onDestroy();
    }

    /**
     * Pay shows a loading dialog and asks the server to extend the cart time; panic buy opens the
     * main screen. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                presenter.checkout();
                break;
            case R.id.btn_panic_buy:
                MainActivity.start(activityContext);
                break;
        }
    }

    /**
     * Both buttons pass their focus state to the shared focus view, telling it which button gained
     * or lost focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_pay:
                focusView.setFocusView(v, hasFocus);
                break;
            case R.id.btn_panic_buy:
                focusView.setFocusView(v, hasFocus);
                break;
        }
    }

    @Override
    public void onReady() {
        LoadingDialogHelper.show2(activityContext);
    }

    @Override
    public void onDone() {
        LoadingDialogHelper.dismiss2();
    }

    public void startCountDown(String result) {
        CartCountDownManager.getInstance().startCountDown(result);
    }

    /**
     * Clears and hides the content first, then focuses the panic-buy button after 10 ms, so focus
     * is requested on a later message-loop pass once the panel is visible.
     */
    @Override
    public void showEmptyCart() {
        hideCartContent();
        emptyContainer.setVisibility(View.VISIBLE);
        panicBuyButton.postDelayed(new PanicBuyFocusTask(this), 10);
    }

    /**
     * Returns early when the panel is already hidden, so it can be called before any display
     * change. Clearing focus keeps the hidden panic-buy button from holding focus.
     */
    @Override
    public void hideEmptyCart() {
        if (emptyContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        emptyContainer.setVisibility(View.INVISIBLE);
        panicBuyButton.clearFocus();
    }

    /**
     * The title is reset on every call. The rest runs only while the count-down text is visible,
     * that is, while content shows; it empties the adapter and hides the price area, list, divider
     * and pay button.
     */
    @Override
    public void hideCartContent() {
        titleText.setText(resources.getString(R.string.shopping_cart_title));
        if (countDownText.getVisibility() != View.VISIBLE) {
            return;
        }
        adapter.clearSuppliers();
        countDownText.setVisibility(View.INVISIBLE);
        totalPrice.setVisibility(View.INVISIBLE);
        totalPriceTip.setVisibility(View.INVISIBLE);
        totalPriceTipDollar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        titleDivider.setVisibility(View.INVISIBLE);
        payButton.setVisibility(View.INVISIBLE);
        productAmounts.setVisibility(View.INVISIBLE);
        countDownTip1.setVisibility(View.GONE);
        countDownTip2.setVisibility(View.GONE);
    }

    @Override
    public void showSuppliers(List<ShoppingCartInfo.SupplierInfo> skuSupplier) {
        hideEmptyCart();
        showCartContent();
        adapter.setSupplierList(skuSupplier);
    }

    @Override
    public void onUpdateProductNumSuccess(Event.UpdateCartProductNumSuccess event) {
        adapter.onUpdateCartProductNum(event);
    }

    @Override
    public void onDeleteProductSuccess(Event.DeleteCartProductSuccess event) {
        adapter.onDeleteCartProduct(event);
    }

    /**
     * Restarts the count-down from cartInfo.remainingTime and fills in the totals. For skuCount 3
     * the amount reads as full-width parentheses around a 3 coloured #ce0064.
     */
    @Override
    public void showCartInfo(ShoppingCartInfo.CartInfo cartInfo) {
        hideEmptyCart();
        startCountDown(cartInfo.remainingTime);
        productAmounts.setText(Html.fromHtml("（<font color=\'" + "#ce0064" + "\'>" + cartInfo.skuCount + "</font>）"));
        totalPrice.setText(StringUtils2.formatIntPrice(cartInfo.amounts.goodsTotal));
    }

    /**
     * Returns early when content is already visible. Because of that check, the presenter can call
     * this before showSuppliers, which calls it again, without redoing the work. Both count-down
     * tips stay gone either way.
     */
    @Override
    public void showCartContent() {
        if (countDownText.getVisibility() == View.VISIBLE) {
            return;
        }
        countDownText.setVisibility(View.VISIBLE);
        totalPrice.setVisibility(View.VISIBLE);
        totalPriceTip.setVisibility(View.VISIBLE);
        totalPriceTipDollar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        productAmounts.setVisibility(View.VISIBLE);
        countDownTip1.setVisibility(View.GONE);
        countDownTip2.setVisibility(View.GONE);
        // 延迟10毫秒后让支付按钮获取焦点
        payButton.postDelayed(new PayFocusTask(this), 10);
    }

    @Override
    public TVRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public Button getPayButton() {
        return payButton;
    }

    /**
     * The presenter hands this view to the count-down manager, which updates it only while it is
     * visible.
     */
    @Override
    public TextView getCountDownText() {
        return countDownText;
    }

    @Override
    public int getEntrySource() {
        return entrySource;
    }
}
