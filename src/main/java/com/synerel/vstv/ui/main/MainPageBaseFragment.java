/*
 * Shared base for the main-screen pages, holding the page index, the primary and sub-page flags,
 * and a load state that subclasses drive. setup passes the presenter to onDataEvent and stores the
 * page parameters. Subclasses call bindViews, then showLoading or showLoadingDelayed, and finally
 * onDataLoaded or onDataFailed, which set dataState and swap the content and loading views. When a
 * page becomes visible, setUserVisibleHint reloads it if it is incomplete and records the page
 * visit for statistics.
 */
package com.synerel.vstv.ui.main;

import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.ui.product.fragment.BaseFragment;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * Base of all page on VipMain
 */
public abstract class MainPageBaseFragment extends BaseFragment
{
    protected String channelName;

    protected int pageIndex = 0;
    protected boolean isPrimary = false;
    protected int retryCount = 0;
    boolean isSubPage;
    private View contentView;
    private View loadingView;

    /**
     * DATA_DELAY marks a page whose first load was put off; DATA_HALF_SUCCESS marks a page where
     * only some requests succeeded.
     */
    protected enum PageState { DATA_LOADING, DATA_SUCCESS, DATA_FAIL, DATA_DELAY, DATA_HALF_SUCCESS }
    PageState dataState = PageState.DATA_LOADING;


    /**
     * 设置页面数据与参数
     */
    public void setup(ImageItem presenter, String name, int pageIndex, boolean isSubPage)
    {
        // onDataEvent runs before presenter is stored, and subclasses cast data.data, so the item
        // must carry the data type that the subclass expects.
        onDataEvent(presenter);
        this.presenter = presenter;
        this.pageIndex = pageIndex;
        this.isSubPage = isSubPage;
        this.channelName = name;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // A page that was never set up ignores visibility changes.
        if(presenter == null) return;

        if(isVisibleToUser)
        {
            // Failed, delayed and partly loaded pages reload each time they become visible;
            // loading and fully loaded pages do not.
            if (dataState == PageState.DATA_FAIL || dataState == PageState.DATA_DELAY || dataState == PageState.DATA_HALF_SUCCESS)
            {
                reloadData(); //数据未完全加载，重新加载
            }

            AppInstance.catId = channelName;
            // cp进入子页面统计
            CpPage cpPage = null;
            // Display and more-channel pages share one statistics page name plus a channel_name
            // property, the other two kinds get their own names, and any other subclass records no
            // page.
            if(this instanceof MainDisplayFragment || this instanceof MoreChanelsFragment)
            {
                cpPage = new CpPage("page_viptv_home");
                CpPage.property(cpPage,  CpEvent.JsonKeyValuePairToString("channel_name", "" + channelName));
                ApiStats.reportEventWithValue(getActivity(), "切换频道", channelName);
            }
            else if(this instanceof MainCommingFragment)
            {
                cpPage = new CpPage("page_viptv_nextshow");
                ApiStats.reportEventWithValue(getActivity(), "切换频道", channelName);
            }
            else if(this instanceof MainFeaturedFragment)
            {
                cpPage = new CpPage("page_viptv_special");
                ApiStats.reportEventWithValue(getActivity(), "切换频道", channelName);
            }

            if (cpPage != null) {
                CpPage.enter(cpPage);
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    
    public abstract void reloadData();

    
    
    /**
     * 接收页面数据
     */
    public abstract void onDataEvent(ImageItem data);
    

    protected void bindViews(View contentView, View loadingView) {
        this.loadingView = loadingView;
        this.contentView = contentView;
    }


    /**
     * 显示loading页面
     */
    void showLoading()
    {
        dataState = PageState.DATA_LOADING;
        // While the app restarts on page 0, both views stay hidden, because the callers show the
        // loading dialog in that case.
        if (AppInstance.restarting && pageIndex == 0)
        {
            if (contentView != null) contentView.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.GONE);
        }
        else
        {
            if (contentView != null) contentView.setVisibility(View.GONE);
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) loadingView.findViewById(R.id.main_page_loading_textview);
                if (textView != null) textView.setText(getResources().getString(R.string.page_loading));
            }
        }
    }


    /**
     * 延迟3-4秒加载数据
     */
    void showLoadingDelayed()
    {
        dataState = PageState.DATA_DELAY;
        // Pages 0 to 2 wait 3000 ms and later pages wait 4000 ms, so pageIndex 3 gives 4000.
        // contentView must already be bound, since the task is posted on it.
        int delay = pageIndex > 2 ? 4000 : 3000;
        contentView.postDelayed(new DataDelayLoadTask(this), delay);
        if(AppConfig.debugMode) Logger.debug(String.format("%d will delay %d ms", pageIndex, delay));
    }


    protected void onDataLoaded(boolean isAllLoaded)
    {
        if(AppConfig.debugMode) Logger.debug(pageIndex + " data loaded...");

        // Passing false leaves DATA_HALF_SUCCESS, so setUserVisibleHint reloads the page the next
        // time it is shown.
        if(isAllLoaded) dataState = PageState.DATA_SUCCESS;
        else dataState = PageState.DATA_HALF_SUCCESS;

        if (contentView != null) contentView.setVisibility(View.VISIBLE);
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }


    protected void onDataFailed(final ParamEntry error)
    {
        // The state is set even for a detached fragment, so a later visible hint still triggers a
        // reload.
        dataState = PageState.DATA_FAIL;
        Logger.debug(pageIndex + " data load fail.");
        if (isDetached() || !isAdded())  return;

        if (pageIndex == 0 || isPrimary)
        {
            LoadingDialogHelper.dismiss2();
        }

        if (contentView != null) contentView.setVisibility(View.GONE);
        if (loadingView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) loadingView.findViewById(R.id.main_page_loading_textview);
            if (textView != null) textView.setText(getResources().getString(R.string.page_load_fail));
        }

        String msg = DialogUtils.resolveErrorMessage(error, null);
        // A restart on page 0 gets a confirm dialog with retry and exit buttons, a primary page
        // gets the retry dialog, and other pages show only the failure text.
        if (AppInstance.restarting && pageIndex == 0)
        {
            DialogHelper.showConfirmDialog(context,
                    "提示",
                    msg,
                    "重试", "退出", true, new ResultDialogListener(this));
        }
        else if (isPrimary)
        {
            DialogUtils.showRetryDialog(context, error, new SubChannelToggleListener(this));
        }
    }
}
