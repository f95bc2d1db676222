/*
 * Shows the user's orders in a horizontal, key-driven list, loaded in pages of 18. The list calls
 * onLastPosition when it reaches its end, and that requests the next page unless no pages remain
 * or a load is in flight. UserOrderListCallback receives this activity for each reply, and
 * showOrders appends the orders and starts one CountdownTimer on the first delivery. On every
 * tick, onTick refreshes the visible pay countdowns; when one finishes, it posts
 * OrderInfoUpdateChange, which this activity also receives and uses to reload that single order.
 * The timer resumes in onStart, stops in onStop, and is reset and dropped in onDestroy.
 */
package com.synerel.vstv.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.countdown.CountdownTimer;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.data.param.GetOrderListInfoParam;
import com.synerel.vstv.shop.OrderListManager;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.user.adapter.UserOrderListAdapter;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.view.AmountTipPanel;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVListFocusBorder;

public class UserOrderListActivity extends BaseActivity implements CountdownTimer.TickListener,
        FocusRecyclerView.OnLastPosListener
{

    UserOrderListAdapter orderListAdapter;
    private TextView orderCountText;
    private FocusRecyclerView recyclerView;
    private TVFocusView focusView;
    private CountdownTimer countdownHelper;
    /**
     * Page numbers start at 1 and go up by one before each further request.
     */
    private int pageNumber = 1;
    TextView noOrderTipText;
    AmountTipPanel amountTipPanel;

    /**
     * isLoading is set before every request and blocks further page requests while it stays true.
     * loadingMore chooses a toast instead of the loading dialog. hasMorePages ends paging once it
     * is false.
     */
    boolean loadingMore = false;
    boolean hasMorePages = true;
    boolean isLoading = false;

    /**
     * A null context is ignored, and no activity is started.
     */
    public static void startUserOrderList(Context context)
    {
        if (context != null)
        {
            Intent intent = new Intent(context, UserOrderListActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order_list_activity_layout);
        initViews();
    }

    private void initViews()
    {
        // Registration happens before the first request, so OrderInfoUpdateChange events are
        // received from the start.
        de.greenrobot.event.EventBus.getDefault().register(this);
        orderCountText = (TextView) findViewById(R.id.my_order_num);
        focusView = (TVFocusView) findViewById(R.id.focus_view);
        noOrderTipText = (TextView) findViewById(R.id.tip_no_order);
        recyclerView = (FocusRecyclerView) findViewById(R.id.recycler_view);
        amountTipPanel = (AmountTipPanel) findViewById(R.id.amount_tip_panel);

        orderListAdapter = new UserOrderListAdapter(this, recyclerView, amountTipPanel);
        TVListFocusBorder listFocus = new TVListFocusBorder(activityContext, recyclerView);
        listFocus.setBorderEnabled(true);
        listFocus.setBorderResource(R.drawable.button_bg_press2);
        listFocus.setBorderSpace(AppInstance.spaceSize);
        listFocus.attach();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        orderListAdapter.setFocusView(focusView);
        recyclerView.setAdapter(orderListAdapter);

        recyclerView.setLastPosListener(this);
        recyclerView.setOnFocusChangeListener(new OrderListFocusListener(this));
        // Posted once when the screen opens, to any subscriber of NotPayOrderInfoChange.
        de.greenrobot.event.EventBus.getDefault().post(new Event.NotPayOrderInfoChange());
        loadOrders();
    }

    private void loadOrders()
    {
        GetOrderListInfoParam param = new GetOrderListInfoParam();
        // The service expects both page size and page number as strings, for example pageSize "18"
        // and page "2" for the second page.
        param.pageSize = "18";
        param.page = String.valueOf(pageNumber);

        isLoading = true;

        if (loadingMore)
        {
            ToastUtils.show(R.string.page_load_more);
        }
        else
        {
            LoadingDialogHelper.show2(this);
        }

        DataService.getOrderList(UserOrderListActivity.this, param, new UserOrderListCallback(this));

    }

    /**
     * The timer is created and started only once, on the first delivery, so later pages reuse it.
     * After each append, the list is reconfigured with the new total order count.
     */
    void showOrders(final OrderInfo[] orders)
    {
        if (countdownHelper == null)
        {
            countdownHelper = new CountdownTimer(this);
            countdownHelper.start();
        }
        orderListAdapter.addOrders(orders);
        recyclerView.setConfig(3, orderListAdapter.getOrderCount(), orderListAdapter.getOrderCount(),
                (int) getResources().getDimension(R.dimen.order_list_item_edge_margin));
    }

    /**
     * The checks run in order: with no pages left it returns silently; during a load it only shows
     * a toast; otherwise it advances the page and loads. For example, reaching the end after page
     * 1 requests page 2.
     */
    @Override
    public void onLastPosition()
    {
        Log.i("lastPosEvent = ", "" + pageNumber);

        if (!hasMorePages)
        {
            return;
        }

        if (isLoading)
        // 正在加载的过程中
        {
            ToastUtils.show(R.string.data_loading);
            return;
        }

        pageNumber++;
        loadOrders();
    }

    /**
     * The timer exists only after the first page has arrived, so the first onStart skips resume.
     * Any exception here is printed instead of thrown.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        try
        {
            if (countdownHelper != null)
            {
                countdownHelper.resume();
            }

            /**page_viptv_myorder_list 我的订单列表页*/
            CpPage.enter(new CpPage("page_viptv_myorder_list"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Resetting and nulling the timer stops it from calling onTick after teardown; the bus
     * registration from initViews is undone here.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (countdownHelper != null)
        {
            countdownHelper.reset();
            countdownHelper = null;
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads only the order named by the event's order serial, and passes the event on to the
     * callback.
     */
    public void onEventMainThread(final Event.OrderInfoUpdateChange event)
    {
        OrderListManager.getInstance().loadOrderList(event.getOrderSn(),
                new OrderInfoUpdateCallback(this, event));
    }

    /**
     * The list handles keys first, and only keys it does not consume reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (recyclerView.onKeyDown(keyCode, event))
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Walks the currently attached children and maps each to its adapter position. A child is
     * skipped when it has no countdown view, the countdown is hidden, or no order exists at that
     * position. When setCountdownText returns false, the countdown has run out and an update for
     * that order and position is posted.
     */
    @Override
    public void onTick()
    {
        int sum = recyclerView.getChildCount();
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < sum; i++)
        {
            View view = mLayoutManager.getChildAt(i);
            if (view != null)
            {
                int pos = recyclerView.getChildAdapterPosition(view);
                View left_time_to_pay = view.findViewById(R.id.left_time_to_pay);
                TextView countdownText = (TextView) left_time_to_pay;
                OrderInfo orderInfo = orderListAdapter.getOrder(pos);

                if (countdownText == null || orderInfo == null || countdownText.getVisibility() == View.INVISIBLE
                        || countdownText.getVisibility() == View.GONE)
                {
                    continue;
                }

                // countdown finished: ask for the order's current state
                if (countdownHelper != null && !countdownHelper.setCountdownText(countdownText, orderInfo.hourglass))
                {
                    Event.OrderInfoUpdateChange event = new Event.OrderInfoUpdateChange(orderInfo.orderSn, pos);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * Stopping on onStop pauses ticks while the screen is hidden, and onStart resumes them.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        try
        {
            if (countdownHelper != null)
            {
                countdownHelper.stop();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
