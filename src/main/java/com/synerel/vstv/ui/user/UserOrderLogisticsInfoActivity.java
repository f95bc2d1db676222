/*
 * Shows the tracking details of one order. start() launches it with the order number in the
 * extras, and onCreate reads that number and asks DataService for the order's logistics entries.
 * showLogistics fills the content layout with one summary header followed by one detail row per
 * entry. createItemView builds each of those views from the logisticsInfos field. showLogistics
 * first stores the first entry's carrier in transport, so detail rows can hide carrier fields that
 * merely repeat it.
 */
package com.synerel.vstv.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderLogisticsInfo;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.utils.ViewHolder;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.VerticalStepView;

import java.util.ArrayList;
import java.util.List;

public class UserOrderLogisticsInfoActivity extends BaseActivity {

    /**
     * Vertical container that receives the header and detail views; showLogistics inserts them at
     * explicit indexes.
     */
    private LinearLayout contentView;

    /**
     * Order number read from the "order_sn" extra; onCreate finishes the activity when it is empty
     * or zero.
     */
    private String orderSn;
    /**
     * Entries read by createItemView through positions. createItemView takes no array argument, so
     * this field must hold the array being shown before showLogistics builds views.
     */
    OrderLogisticsInfo[] logisticsInfos;
    /**
     * Carrier of the first entry, set by showLogistics and compared with each detail row's
     * carrier.
     */
    private String transport;

    /**
     * Launches the screen only when context is non-null and orderSn is neither empty nor zero by
     * StringUtils.isEmptyOrZero. Otherwise it returns quietly with no error.
     */
    public static void start(Context context, String orderSn) {
        if (context != null && !StringUtils.isEmptyOrZero(orderSn)) {
            Intent intent = new Intent(context, UserOrderLogisticsInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_sn", orderSn);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs inside one try block, so an exception while inflating or reading extras is
        // printed and the activity stays open with whatever was built.
        try {
            setContentView(R.layout.user_order_track_activity);
            contentView = (LinearLayout) findViewById(R.id.content_view);
            Bundle bundle = getIntent().getExtras();
            if (bundle == null)
                finish();
            if (bundle.containsKey("order_sn")) {
                orderSn = bundle.getString("order_sn");
            }
            // Only a usable order number shows the loading dialog and starts the request;
            // otherwise the activity is finished.
            if (StringUtils.isEmptyOrZero(orderSn))
                finish();
            else {
                LoadingDialogHelper.show2(this);
                loadOrderTrackDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records a statistics page entry each time the activity becomes visible, including when
        // returning from another screen.
        CpPage page = new CpPage("page_viptv_myorder_tracking_detail");
        CpPage.enter(page);
    }

    private void loadOrderTrackDetail() {
        // The result is delivered to an OrderLogisticsCallback that holds this activity.
        DataService.getOrderTrackDetail(this, orderSn, new OrderLogisticsCallback(this));
    }


    void showLogistics(OrderLogisticsInfo[] logisticsInfos) {
        if (logisticsInfos == null || logisticsInfos.length == 0)
            return;
        // Each detail row compares its carrier with this value, so it is set before the loop
        // builds any view.
        transport = logisticsInfos[0].transport;
        // one header view followed by one view per logistics entry
        for (int i = 0, count = logisticsInfos.length; i <= count; i++) {
            // The loop bound is inclusive because view 0 is the header. For example, 2 entries
            // yield views 0, 1 and 2, where rows 1 and 2 show entries 0 and 1. Adding at index i
            // keeps that order ahead of any children the layout already holds.
            View view = createItemView(i, contentView);
            contentView.addView(view, i);
        }
    }

    /**
     * Position 0 yields the header built from entry 0 (type 2). Any other position p yields a
     * detail row for entry p - 1 (type 1). Since type is only ever 1 or 2, the returned view is
     * always an inflated layout.
     */
    public View createItemView(int position, ViewGroup parent) {
        View view = null;
        int type;
        OrderLogisticsInfo logisticsInfo;
        if (position == 0) {
            type = 2;
            logisticsInfo = logisticsInfos[0];
        } else {
            type = 1;
            logisticsInfo = logisticsInfos[position - 1];
        }
        switch (type) {

            // Each header field falls back to "-" when the entry's value is empty or zero by
            // isEmptyOrZero.
            case 2:
                view = LayoutInflater.from(this).inflate(R.layout.logistics_top_item, parent, false);
                ViewHolder myviewholder = new ViewHolder(view);
                TextView track_num = (TextView) myviewholder.findView(R.id.track_num);
                TextView track_company_name = (TextView) myviewholder.findView(R.id.track_company_name);
                TextView track_company_telephone = (TextView) myviewholder.findView(R.id.track_company_telephone);
                TextView order_sn = (TextView) myviewholder.findView(R.id.order_sn);
                TextView order_add_time = (TextView) myviewholder.findView(R.id.order_add_time);
                TextView track_arrive_time = (TextView) myviewholder.findView(R.id.track_arrive_time);
                view.setTag(myviewholder);
                if (logisticsInfo != null) {
                    // An exception while filling the header is printed and the remaining fields
                    // keep their layout text.
                    try {
                        if (!StringUtils.isEmptyOrZero(logisticsInfo.addTime))
                            order_add_time.setText(logisticsInfo.addTime);
                        else
                            order_add_time.setText("-");

                        if (!StringUtils.isEmptyOrZero(logisticsInfo.orderSn))
                            order_sn.setText(logisticsInfo.orderSn);
                        else
                            order_sn.setText("-");
                        if (!StringUtils.isEmptyOrZero(logisticsInfo.expectArriveDate))
                            track_arrive_time.setText(logisticsInfo.expectArriveDate);
                        else
                            track_arrive_time.setText("-");
                        if (!StringUtils.isEmptyOrZero(logisticsInfo.transportTel))
                            track_company_telephone.setText(logisticsInfo.transportTel);
                        else
                            track_company_telephone.setText("-");
                        // The count is the total number of entries, not a position. With 3
                        // entries, the resource text is followed by "3" passed through
                        // wrapFullWidthParens.
                        track_num.setText(getResources().getString(R.string.ip_for_logistics_num)+ com.synerel.vstv.utils.StringUtils.wrapFullWidthParens(String.valueOf(logisticsInfos.length)));
                        if (!StringUtils.isEmptyOrZero(logisticsInfo.transport))
                            track_company_name.setText(logisticsInfo.transport);
                        else
                            track_company_name.setText("-");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;


            case 1:
                view = LayoutInflater.from(this).inflate(R.layout.logistics_detail_item, parent, false);
                ViewHolder myviewholder2 = new ViewHolder(view);
                TextView track_company_name1 = (TextView) myviewholder2.findView(R.id.track_company_name);
                TextView tip_for_track_company_name = (TextView) myviewholder2.findView(R.id.tip_for_track_company_name);
                TextView track_company_telephone1 = (TextView) myviewholder2.findView(R.id.track_company_telephone);
                TextView tip_for_track_company_telephone = (TextView) myviewholder2.findView(R.id.tip_for_track_company_telephone);
                TextView logistics_sn = (TextView) myviewholder2.findView(R.id.logistics_sn);
                TextView tip_for_logistics_serial = (TextView) myviewholder2.findView(R.id.tip_for_logistics_serial);
                if (logisticsInfo != null) {
                    // Carrier name and phone, with their tip labels, are hidden when this entry's
                    // carrier equals the first entry's, and shown and filled otherwise. For
                    // example, with carriers X, X, Y, rows 1 and 2 hide them and row 3 shows Y.
                    // Row 1 always matches itself unless its carrier is empty or zero.
                    if (!StringUtils.isEmptyOrZero(transport) && !StringUtils.isEmptyOrZero(logisticsInfo.transport) && transport.equals(logisticsInfo.transport)) {
                        track_company_name1.setVisibility(View.GONE);
                        tip_for_track_company_name.setVisibility(View.GONE);
                        track_company_telephone1.setVisibility(View.GONE);
                        tip_for_track_company_telephone.setVisibility(View.GONE);
                    } else {
                        track_company_name1.setVisibility(View.VISIBLE);
                        tip_for_track_company_name.setVisibility(View.VISIBLE);
                        track_company_telephone1.setVisibility(View.VISIBLE);
                        tip_for_track_company_telephone.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmptyOrZero(logisticsInfo.transportTel))
                            track_company_telephone1.setText(logisticsInfo.transportTel);
                        else
                            track_company_telephone1.setText("-");

                        if (!StringUtils.isEmptyOrZero(logisticsInfo.transport))
                            track_company_name1.setText(logisticsInfo.transport);
                        else
                            track_company_name1.setText("-");
                    }
                    if (!StringUtils.isEmptyOrZero(logisticsInfo.trackId))
                        logistics_sn.setText(logisticsInfo.trackId);
                    else
                        logistics_sn.setText("-");
                    // The waybill label uses the 1-based row position, so the second detail row
                    // shows the fixed prefix followed by 2 in parentheses.
                    tip_for_logistics_serial.setText("运单"+ com.synerel.vstv.utils.StringUtils.wrapFullWidthParens(String.valueOf(position)));
                }
                view.setTag(myviewholder2);
                // The timeline has its own try block, so a failure here keeps the texts already
                // set above.
                try {
                    VerticalStepView verticalStepView = (VerticalStepView) myviewholder2
                            .findView(R.id.vertical_step_view);

                    if (logisticsInfo != null) {
                        OrderLogisticsInfo.OrderLogisticsTimeLineInfo[] target = logisticsInfo.timeline;
                        List<OrderLogisticsInfo.OrderLogisticsTimeLineInfo> timeLineInfos = new ArrayList<OrderLogisticsInfo.OrderLogisticsTimeLineInfo>();
                        // With no timeline, a single step carrying a fixed remark is shown, so the
                        // step view always has at least one step.
                        if (target == null || target.length == 0) {
                            OrderLogisticsInfo.OrderLogisticsTimeLineInfo timeline = new OrderLogisticsInfo.OrderLogisticsTimeLineInfo();
                            timeline.remark = "暂无物流信息";
                            timeLineInfos.add(timeline);
                        } else {
                            // newest entries first
                            for(int i =target.length-1;i>=0;i--){
                                // Walking backwards reverses the array; for example, target [a, b,
                                // c] is added as c, b, a.
                                timeLineInfos.add(target[i]);
                            }
                        }
                        // Text sizes come from dimension resources in pixels, and the steps are
                        // drawn at a 0.7 scale ratio.
                        verticalStepView
                                .setSteps(timeLineInfos)
                                .setMainTextSize(getResources().getDimensionPixelSize(R.dimen.text_content_main)).setSubTextSize(getResources().getDimensionPixelSize(R.dimen.text_content_small)).setScaleRatio(0.7f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return view;
    }


}
