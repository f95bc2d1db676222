/*
 * Runs the home screen: when the main handler is available, onCreate builds the nav bar, pager and
 * adapter, then loadData passes a MainDataCallback to DataService for the merged home data, which
 * bindChannelData and applyMergedData split across the nav bar, adapter, background and
 * AppInstance globals. Keys go first to an open displayFragment or subFragment, then to the nav
 * bar, and finally to back and menu handling. While a subchannel display is open, resetHideTimer
 * keeps a delayed handler message 0 that hides the nav bar after five seconds. EventBus events,
 * registered in onCreate and unregistered in onDestroy, drive update prompts, nav focus and the
 * top bar background.
 */
package com.synerel.vstv.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.data.model.MergedData;
import com.synerel.vstv.data.response.ChannelDetailResponse;
import com.synerel.vstv.service.UpdateManager;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.common.SetProxyActivity;
import com.synerel.vstv.ui.main.adapter.ChannelFragmentAdapter;
import com.synerel.vstv.ui.main.adapter.OnPositionChangedListener;
import com.synerel.vstv.ui.main.view.NavBarView;
import com.synerel.vstv.ui.product.fragment.BaseFragment;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.FocusViewDynamic;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * 应用的主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnPositionChangedListener {
    /**
     * Focus target restored when back closes the subchannel display; it is dropped when left,
     * right or enter closes the display instead.
     */
    View savedFocusView;
    ChannelFragmentAdapter channelAdapter;
    ViewPager viewPager;
    NavBarView navBarView;
    TextView subchannelTitle;
    /**
     * Non-null only while a subchannel display is open; key routing, nav bar hiding and the hide
     * timer all branch on it, and hideSubchannel sets it back to null.
     */
    MainDisplayFragment displayFragment;
    BaseFragment subFragment;

    UpdateManager updater;
    /**
     * Server time in milliseconds of the last back press that showed the exit hint; starting at 0
     * makes the first press always show the hint.
     */
    long lastBackPressTime = 0;
    /**
     * Set when the nav bar hide animation starts; while true, onKeyDown consumes every key without
     * acting on it.
     */
    boolean hiding = false;
    /**
     * Records an update prompt that arrived while the activity was stopped, so onStart can show it
     * later.
     */
    boolean pendingRefresh = false;
    boolean isStarted = false;
    /**
     * Static flag that is true from onStart until onDestroy; onStop does not clear it.
     */
    public static boolean isActive = false;
    private View topNavLayout;
    private TVImageView backgroundImage;
    private TVFocusView focusView;

    /**
     * NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes the task's
     * existing activities so the home screen becomes its root.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns false, none of the setup runs, so the views, the adapter and the
        // EventBus registration stay unset.
        if (AppInstance.ensureMainHandler()) {
            CartCounter.getInstance().refreshCount();
            AppInstance.restarting = true;
            setContentView(R.layout.main_activity);
            topNavLayout = findViewById(R.id.top_nav_layout);
            navBarView = (NavBarView) findViewById(R.id.nav_bar_view);
            navBarView.setNavBarItemSelectListener(this);
            navBarView.setFocusView((FocusViewDynamic) findViewById(R.id.focusView_dynamic));
            //全局背景图设置
            backgroundImage = (TVImageView) findViewById(R.id.global_img_back);
            viewPager = (ViewPager) findViewById(R.id.main_view_pager);
            focusView = (TVFocusView) findViewById(R.id.main_focusView);
            focusView.setBackgroundResource(R.drawable.focus_rect_white_border);
            // Keeps up to five pages on each side of the current one alive, so switching channels
            // does not recreate their fragments.
            viewPager.setOffscreenPageLimit(5);
            subchannelTitle = (TextView) findViewById(R.id.main_subchannel_title);
            channelAdapter = new ChannelFragmentAdapter(getSupportFragmentManager());
            channelAdapter.setFocusView(focusView);
            loadData();
            //订阅 接口
            EventBus.getDefault().register(this);
            if ("xiaomi".equals(AppConfig.getChannelName())) {
                findViewById(R.id.main_xiaomi_store).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
        // Shows an update prompt that was deferred while stopped, then clears the flag so it is
        // shown only once.
        if (pendingRefresh && updater != null) {
            updater.promptUpdate();
            pendingRefresh = false;
        }
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Drops any pending nav bar hide message so it cannot fire after the activity is gone.
        if (handler != null) {
            handler.removeMessages(0);
        }
        //去掉订阅 接口
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading dialog before the request; showLoadError dismisses it when the load fails.
     */
    void loadData() {
        LoadingDialogHelper.show(this);
        DataService.getMergedData(this, new MainDataCallback(this));
    }

    /**
     * 绑定接收整合的首页数据，并进行数据分离并设置给顶部栏和fragmentAdapter
     */
    void bindChannelData(MergedData data) {
        ChannelInfo[] channelData = data.channelData.list;
        ConfigInfo adConfig = null;
        ConfigInfo[] configInfos = data.configList.list;
        if (configInfos != null) {
            for (ConfigInfo configInfo : configInfos) {
                if (configInfo.name.equals("VIDEOAD")) {
                    adConfig = configInfo;
                    break;
                }
            }
        }
        ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
        Collections.addAll(channelList, channelData);
        navBarView.setData(adConfig, channelList);
        channelAdapter.setChannels(adConfig, channelList);
    }

    /**
     * Moves focus to the first nav item before showing the retry or exit dialog, and falls back to
     * the get_data_fail string when the error resolves to no message.
     */
    void showLoadError(ParamEntry error) {
        LoadingDialogHelper.dismiss();
        if (navBarView != null) {
            navBarView.requestFirstItemFocus();
        }
        DialogHelper.showConfirmDialog(this, "提示", DialogUtils.resolveErrorMessage(error, getResources().getString(R.string.get_data_fail)), "重试", "退出", true, new SyncDialogCallback(this));
    }

    /**
     * Message 0 on this handler is the nav bar hide timer and is its only message.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    //内部类，刷新顶部栏的显示
    private static class ActivityHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.displayFragment != null) {
                    activity.hideNavBar();
                }
            }
        }
    }

    /**
     * Posts an UpdateCheckTask on the nav bar's queue to run one second later.
     */
    public void showNavBarDelayed() {
        navBarView.postDelayed(new UpdateCheckTask(this), 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Routing order: the open display fragment, then menu opening the nav bar, then the
     * subFragment (only when no display is open), then the nav bar, then the switch. Left, right
     * or enter close the display when AppInstance.ready is true, but the key still continues on to
     * the nav bar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (!hiding) {
            if (displayFragment != null) {
                if (displayFragment.onKey(keyCode, event)) {
                    return result;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    showNavBar();
                    return result;
                } else if (AppInstance.ready && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideSubchannel();
                    savedFocusView = null;
                }
            } else if (subFragment != null) {
                if (subFragment.onKey(keyCode, event)) {
                    return result;
                }
            }
            // navbar点击向导栏消息传递
            if (navBarView != null && navBarView.onKeyDown(keyCode, event)) {
                return result;
            }
            switch (keyCode) {
            // With a display open, back only closes it and restores focus. Otherwise it is a
            // double press: at 10,000 ms the delta from 0 is large, so the hint shows and the time
            // is stored; a press at 11,200 (delta 1,200) exits, while one at 12,000 (delta 2,000)
            // shows the hint again.
            case KeyEvent.KEYCODE_BACK:
                if (displayFragment != null) {
                    hideSubchannel();
                    if (savedFocusView != null) {
                        savedFocusView.requestFocus();
                        savedFocusView = null;
                    }
                    break;
                }
                long currentTime = TimeUtils.getServerTimeMillis();
                long timeDelta = currentTime - lastBackPressTime;
                if (timeDelta > 1500) {
                    lastBackPressTime = currentTime;
                    ToastUtils.show(R.string.app_exit_hint);
                } else {
                    AppInstance.activityManager.exitApp();
                }
                break;
            // Reached only when no display is open and the nav bar ignored the key; outside proxy
            // mode, menu is consumed without any action.
            case KeyEvent.KEYCODE_MENU:
                if (AppConfig.isProxyMode()) {
                    SetProxyActivity.start(this);
                }
                break;
            // Other keys fall back to BaseActivity, and its result is returned.
            default:
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    /**
     * Records the chosen position in AppInstance.launchCount before switching the pager page.
     */
    @Override
    public void onPositionChanged(int position) {
        Logger.debug("switch to  " + position);
        AppInstance.launchCount = position;
        viewPager.setCurrentItem(position);
    }

    /**
     * Hides the pager while a subchannel display is open so that it is not visible behind the
     * display.
     */
    public void onEventMainThread(Event.NavFocusChange pc) {
        if (navBarView != null) {
            navBarView.releaseFocus();
        }
        if (displayFragment != null) {
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prompts right away only between onStart and onStop; otherwise it leaves pendingRefresh for
     * onStart.
     */
    public void onEventMainThread(Event.DownloadUpate upate) {
        if (isStarted && updater != null) {
            updater.promptUpdate();
            pendingRefresh = false;
        } else {
            pendingRefresh = true;
        }
    }

    public void onEventMainThread(Event.ShowNavBar showbar) {
        if (displayFragment != null) {
            showNavBar();
        }
    }

    public void onEventMainThread(Event.NavBarAssignFocus abnar) {
    }

    /**
     * A true flag makes the top bar transparent; false restores its drawable background.
     */
    public void onEventMainThread(Event.TopNavLayoutChangeBack changeBack) {
        if (changeBack.isFlag()) {
            topNavLayout.setBackgroundResource(R.color.transparent);
        } else {
            topNavLayout.setBackgroundResource(R.drawable.top_nav_layout_back);
        }
    }

    /**
     * Pops the back stack, hides the display container and title, then clears displayFragment
     * before showNavBar so that no new hide timer is started, and finally removes any pending hide
     * message.
     */
    void hideSubchannel() {
        if (displayFragment != null) {
            viewPager.setVisibility(View.VISIBLE);

            getSupportFragmentManager().popBackStack();
            findViewById(R.id.main_subchannel_FL).setVisibility(View.GONE);
            subchannelTitle.setVisibility(View.GONE);
            displayFragment = null;
            showNavBar();
            //移除5秒回收navbar
            handler.removeMessages(0);
        }
    }

    /**
     * If the bar is already visible, only the hide timer is restarted, and only while a display is
     * open. Otherwise it slides the bar in, hides the subchannel title and starts the timer under
     * the same condition.
     */
    protected void showNavBar() {
        if (navBarView.getVisibility() == View.VISIBLE) {
            if (displayFragment != null) {
                resetHideTimer();
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
            navBarView.setVisibility(View.VISIBLE);
            navBarView.startAnimation(animation);
            subchannelTitle.setVisibility(View.GONE);
            // 5秒回收navbar
            if (displayFragment != null) {
                resetHideTimer();
            }
        }
    }

    /**
     * When AppInstance.ready is true the bar is not hidden; the timer is only re-armed, so with a
     * display open it fires again every five seconds. Otherwise a visible bar slides out with keys
     * blocked through hiding.
     */
    protected void hideNavBar() {
        if (AppInstance.ready) {
            if (displayFragment != null) {
                resetHideTimer();
            }
        } else if (navBarView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
            animation.setAnimationListener(new AnimationEndListener(this));
            hiding = true;
            navBarView.startAnimation(animation);
        }
    }

    /**
     * The warehouse is resolved only when none is set yet. The server value comes first, then the
     * saved preferences, then VIP_SH with an empty province. The province is saved only when it is
     * non-empty.
     */
    void applyMergedData(MergedData data) {
    	//obtain warehouse info 设置或初始化 仓库信息
        if (StringUtils.isEmptyOrZero(AppInstance.warehouse)) {
            if (data.warehouse != null && data.warehouse.warehouse != null && data.warehouse.warehouse.length() > 0) {
                AppInstance.warehouse = data.warehouse.warehouse;
                AppInstance.warehouseProvince = data.warehouse.privince;
                Prefs.putString(this, "warehouse", AppInstance.warehouse);
                if (!StringUtils.isEmptyOrZero(AppInstance.warehouseProvince)) {
                    Prefs.putString(this, "warehouse_privince", AppInstance.warehouseProvince);
                }
            } else {
                String savedWarehouse = Prefs.getStringFromApp("warehouse");
                String savedPrivince = Prefs.getStringFromApp("warehouse_privince");
                if (!StringUtils.isEmptyOrZero(savedWarehouse)) {
                    AppInstance.warehouse = savedWarehouse;
                } else {
                    AppInstance.warehouse = "VIP_SH";
                }
                if (!StringUtils.isEmptyOrZero(savedPrivince)) {
                    AppInstance.warehouseProvince = savedPrivince;
                } else {
                    AppInstance.warehouseProvince = "";
                }
            }

        }
        //为频道设置多个plate
        if (data.plateData != null) {
            for (ChannelDetailResponse response : data.plateData) {
                if (response.list == null || response.list.length == 0)
                    continue;
                int channelId = response.list[0].channel_id;
                for (ChannelInfo info : data.channelData.list) {
                    if (info.id == channelId) {
                        info.plateList = response.list;
                        break;
                    }
                }
            }
        }
        //刷新结果中服务器时间的更新
        TimeUtils.setServerTime(data.time);
        // apply config list
        if (data.configList != null && data.configList.list != null) {
            ConfigInfo[] configList = data.configList.list;
            for (ConfigInfo config : configList) {
                if ("TVTel".equals(config.name)) {
                    AppInstance.initialized = true;
                    AppInstance.sourceId = config.remarks;
                }
                //设置 MAINPAGE 图片
                if ("MAINPAGE".equals(config.name)) {
                    AppInstance.appSource = config.remarks;
                }
                //设置MAINLOGO
                if ("MAINLOGO".equalsIgnoreCase(config.name)) {
                    AppInstance.campaignId = config.remarks;
                }
            }
        }
        // Loads the background only when a MAINPAGE value was received now or is already set, then
        // refreshes the logo after campaignId may have changed.
        if (!StringUtils.isEmptyOrZero(AppInstance.appSource)) {
            backgroundImage.loadImage(AppInstance.appSource);
        }
        navBarView.updateLogo();
    }

    /**
     * Removing before sending keeps at most one hide message pending, so each call restarts the
     * full 5000 ms.
     */
    void resetHideTimer() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            navBarView.showFocusTip();
        } else {
            navBarView.hideFocusTip();
        }
    }

    //fragment 出现动画效果
    public class CustomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pagerWidth = view.getWidth();
            if (position <= -1) {
                view.setVisibility(View.INVISIBLE);
            } else if (position >= 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                // Alpha is stepped to multiples of 0.2. At position 0.5, sqrt gives 0.7071, so 100
                // times 0.2929 truncates to 29; 29 / 20 * 20 gives 20, so alpha is 0.2. At
                // position 0, alpha is 1.
                int changeValue = (int) (100 * (1 - Math.sqrt(Math.abs(position))));
                view.setAlpha(changeValue / 20 * 20 / (float) 100);
                view.setTranslationX(pagerWidth * -position);
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
}
