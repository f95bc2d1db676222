/*
 * Lets the user pick a receiving region. onCreate reads spacing sizes, sets up the title and
 * scroll view, and requests the warehouse list through WarehouseInfoCallback. addWarehouses groups
 * the returned entries in warehouseMap under a letter key, and buildWarehouseLetters renders one
 * row of region buttons per letter found, in indexLetters order. selectWarehouse applies a chosen
 * region: it clears cached data, updates and stores the choice, and restarts from MainActivity.
 */
package com.synerel.vstv.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.WareHouseInfo;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.utils.ACache;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.pinyin.PinyinHelper;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.FlowLayout;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.SmoothScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class WarehouseActivity extends BaseActivity {

    private TextView titleView;
    private TextView titleTipView;

    /**
     * Scrolls the letter rows; initViews sets its margins, scroll duration, scroll offset and
     * scroll-state listener.
     */
    SmoothScrollView scrollView;

    private LinearLayout contentLayout;

    private ImageView titleIcon;

    /**
     * Display order of the letter rows. buildWarehouseLetters renders only map keys found here, so
     * any other key, such as a lowercase letter, never gets a row.
     */
    public String[] indexLetters = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Pixel sizes of the space_20, space_40, space_80 and space_160 dimensions. They are read
     * before initViews, which uses them for margins and scroll offset.
     */
    int spaceSmall, spaceMedium, spaceLarge, spaceXLarge;

    /**
     * Regions grouped by index letter. addWarehouseByPinyin appends to an existing list or starts
     * a new one.
     */
    HashMap<String, ArrayList<WareHouseInfo>> warehouseMap;

    View placeholderView;

    public static void start(Context context) {
        // Unlike the logistics screen's start, there is no null check here, so context must be
        // non-null.
        Intent intent = new Intent(context, WarehouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_warehouse_activity);
        spaceSmall = resources.getDimensionPixelSize(R.dimen.space_20);
        spaceMedium = resources.getDimensionPixelSize(R.dimen.space_40);
        spaceLarge = resources.getDimensionPixelSize(R.dimen.space_80);
        // These must be set before initViews, whose icon and scroll-view margins are computed from
        // them.
        spaceXLarge = resources.getDimensionPixelSize(R.dimen.space_160);
        initViews();
        // addWarehouseByPinyin reads this map, so it must exist before any warehouse entry is
        // added.
        warehouseMap = new HashMap<String, ArrayList<WareHouseInfo>>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // When MainActivity is not active, back starts it and consumes the key. When it is
            // active, the switch breaks and the default handling runs.
            case KeyEvent.KEYCODE_BACK://返回键
                if(!MainActivity.isActive) {
                    MainActivity.start(activityContext);
                    return true;
                }
            break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.enterPage("page_viptv_mydistrict");
        // Binds the shared FocusView indicator to this screen's main_focusView each time the
        // activity starts.
        FocusView.findFocusView(this, R.id.main_focusView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleTipView = (TextView) findViewById(R.id.title_tip);
        scrollView = (SmoothScrollView) findViewById(R.id.scroll_view);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        // The tip shows the stored province when one is set; otherwise it shows an HTML prompt
        // with a coloured key name.
        if (!StringUtils.isEmptyOrZero(AppInstance.warehouseProvince)) {
            titleTipView.setText("（当前收货地区： "+AppInstance.warehouseProvince+"）");
        } else {
            titleTipView.setText(Html.fromHtml("(按遥控器  <font color='#00d2ff'>OK键</font>  选择您要收货的地区)"));
        }
        // Measuring first gives the title a laid-out paint state before its text height is
        // measured below.
        titleView.measure(0,0);
        // The icon is a square 1.1 times the height of the order_detail text measured with the
        // title's settings. For example, 40 px text gives a 44 px icon, shifted down by 44 / 5 = 8
        // px with integer division.
        int iconSize = (int) (TextViewUtils.measureText(getString(R.string.order_detail), titleView).height() * 1.1);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) titleIcon.getLayoutParams();
        // The left margin is space_160 minus space_20 minus space_40; with those at 160, 20 and 40
        // px, it comes to 100 px.
        iconParams.leftMargin = spaceXLarge - spaceSmall - spaceMedium;
        iconParams.height = iconSize;
        iconParams.width = iconSize;
        titleIcon.setLayoutParams(iconParams);
        titleIcon.setTranslationY(iconSize / 5);
        // The scroll view starts space_160 below the top, which leaves room for the title and icon
        // above it.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params1.topMargin = spaceXLarge;
        params1.rightMargin = spaceMedium;
        scrollView.setLayoutParams(params1);
        scrollView.setInterpolatorDuration(100);
        scrollView.setScrollOffset(spaceMedium);
        scrollView.setOnScrollStateInterface(new WarehouseScrollListener(this));
        // The request is the last step, after the scroll view has been configured.
        loadWarehouseList();
    }

    /**
     * Shows the loading dialog, then requests the warehouse list, with WarehouseInfoCallback
     * receiving the result.
     */
    public void loadWarehouseList() {
        LoadingDialogHelper.show2(this);
        DataService.getWarehouseList(this, new WarehouseInfoCallback(this));
    }

    /**
     * An empty or zero message is replaced by the generic fail_to_get_data text. The dialog offers
     * try_again and determine, and its button choices go to WarehouseDialogListener.
     */
    void showLoadError(String message) {
        if (StringUtils.isEmptyOrZero(message)) {
            message = resources.getString(R.string.fail_to_get_data);
        }
        DialogHelper.showConfirmDialog(activityContext,
                resources.getString(R.string.tip),
                message,
                resources.getString(R.string.try_again),
                resources.getString(R.string.determine),
                false, new WarehouseDialogListener(this));
    }

    /**
     * Null input adds nothing. For each entry with a non-empty province name, the key is the first
     * letter of the pinyin of the first character of short_name. Entries with an empty province
     * name keep whatever pinyin they already had. Only entries whose key is non-empty get grouped.
     */
    public void addWarehouses(WareHouseInfo[] warehouseInfos) {
        if (warehouseInfos != null) {
            for (WareHouseInfo  tempItem: warehouseInfos) {
                String proviceName = tempItem.getProviceName();
                if (!StringUtils.isEmptyOrZero(proviceName)) {
                    // These two spellings of the province get C directly instead of going through
                    // the pinyin lookup of the first character.
                    if (proviceName.equals("重庆") || proviceName.equals("重庆市")) {
                        tempItem.pinyin = "C";
                    } else {
                        // Only the first character of short_name counts; for example, if
                        // PinyinHelper returns "Shan", the key is "S".
                        String zeroChar = String.valueOf(tempItem.short_name.charAt(0));
                        String firstTmpPinyin = PinyinHelper.toPinyin(zeroChar.charAt(0));
                        tempItem.pinyin = String.valueOf(firstTmpPinyin.charAt(0));
                    }
                }
                if (!StringUtils.isEmptyOrZero(tempItem.pinyin)) {
                    tempItem.pinyin.toUpperCase();
                    addWarehouseByPinyin(tempItem);
                }
            }
        }
    }

    /**
     * Ignores null items and empty keys. Duplicates are kept, so adding the same item twice gives
     * two buttons.
     */
    public void addWarehouseByPinyin(WareHouseInfo item) {
        if (item == null || StringUtils.isEmptyOrZero(item.pinyin))
            return;
        if (warehouseMap.containsKey(item.pinyin)) {
            ArrayList<WareHouseInfo> currentList = warehouseMap.get(item.pinyin);
            if (currentList != null)
                currentList.add(item);
        } else {
            ArrayList<WareHouseInfo> itemList = new ArrayList<WareHouseInfo>();
            itemList.add(item);
            warehouseMap.put(item.pinyin, itemList);
        }
    }

    /**
     * Builds one row per index letter that has entries. Each row is inflated from
     * sub_warehouse_line_layout, titled with its letter, and holds a FlowLayout of fixed-size
     * buttons. With entries under B and S only, exactly two rows appear. Rows are appended to
     * contentLayout, and earlier rows are never removed.
     */
    public void buildWarehouseLetters() {
        int count = indexLetters.length;
        LayoutInflater inflater = LayoutInflater.from(this);
        int buttonWidth = resources.getDimensionPixelSize(R.dimen.space_160);
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.button_small_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every button in every row.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        for (int i = 0; i < count; i++) {
            String key = indexLetters[i];
            if (warehouseMap.containsKey(key) == false)
                continue;
            ArrayList<WareHouseInfo> list = warehouseMap.get(key);
            LinearLayout contentItem = (LinearLayout) inflater.inflate(R.layout.sub_warehouse_line_layout, null, false);
            TextView letterView = (TextView) contentItem.findViewById(R.id.title);
            FlowLayout flowLayout = (FlowLayout) contentItem.findViewById(R.id.flow_layout);
            flowLayout.setHorizontalSpacing(spaceMedium);
            flowLayout.setVerticalSpacing(spaceMedium);
            letterView.setText(key);
            int j = 0;
            for (WareHouseInfo info : list) {
                Button item = new Button(this);
                // The tag carries the region, and the click listener gets the same WareHouseInfo
                // directly.
                item.setTag(info);
                item.setText(info.getProviceName());
                item.setWidth(buttonWidth);
                item.setHeight(buttonHeight);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_content_main));
                item.setTextColor(resources.getColor(R.color.white));
                item.setBackgroundResource(R.drawable.button_rect_main_white_rect_sel);
                item.setOnClickListener(new WarehouseDistrictClickListener(this, info));
                item.setOnFocusChangeListener(new WarehouseFocusChangeListener(this));
                flowLayout.addView(item, btnParams);
                // The button for the stored province gets the deep blue background, so the current
                // choice stands out.
                if (!StringUtils.isEmptyOrZero(AppInstance.warehouseProvince) && AppInstance.warehouseProvince.equals(info.getProviceName())) {
                    item.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
                }
                // Only the first button of the A row receives delayed focus, 200 ms later. i is 0
                // only for A, so when no region falls under A, no button is focused here.
                if (i == 0 && j == 0) {
                    item.postDelayed(new WarehouseFocusRunnable(this, item), 200);
                }
                j++;
            }
            // Padding is applied after adding, to the row whose layout params addView has just
            // assigned.
            contentLayout.addView(contentItem, layoutParams);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) contentItem.getLayoutParams();
            contentItem.setPadding(0, spaceMedium, 0, spaceMedium);
            contentItem.setLayoutParams(lineParams);
        }
    }

    /**
     * The choice is applied in this order. Cached data is cleared and CpConfig updated, then every
     * activity is finished. The choice is then written to AppInstance and stored with Prefs under
     * "warehouse" and "warehouse_privince". Finally MainActivity is started before this screen
     * finishes.
     */
    final void selectWarehouse(WareHouseInfo item) {
        ACache.getInstance(activityContext).clear();
        CpConfig.warehouse = item.warehouse;
        AppInstance.activityManager.finishAllActivities();
        AppInstance.warehouse = item.warehouse;
        AppInstance.warehouseProvince = item.getProviceName();
        Prefs.putString(activityContext, "warehouse", AppInstance.warehouse);
        Prefs.putString(activityContext, "warehouse_privince", AppInstance.warehouseProvince);
        MainActivity.start(activityContext);
        finish();
    }
}
