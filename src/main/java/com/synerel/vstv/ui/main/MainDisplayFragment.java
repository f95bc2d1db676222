/*
 * Shows one channel as a vertical list of plate rows, fetching plate contents in batches and
 * adding more rows as the user moves down. loadChannel either uses the channel's plateList or asks
 * DataService for the channel detail. loadPlates then sends up to two requests, one for special
 * plates and one for normal plates (create_type 2), covering at most five plates per batch.
 * bindItems and bindNormalProducts attach returned items to their plates, and handleLoadResult
 * handles an error; renderPlates draws only after every request of the batch has answered.
 * onLineChanged starts the next batch when focus nears the last shown row, and the shared fields
 * shownCount, plateCount and loadingMore decide whether another batch may follow.
 */
package com.synerel.vstv.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.data.response.NormalProductMultiListResponse;
import com.synerel.vstv.ui.main.adapter.HomeRecycleViewAdapter;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.ShowcaseRecyclerView;
import com.synerel.vstv.view.SmoothLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Main页子Fragment
 */
public class MainDisplayFragment extends MainPageBaseFragment implements ShowcaseRecyclerView.OnLineMoveListener
{
    private View rootView;
    private ShowcaseRecyclerView recyclerView;
    HomeRecycleViewAdapter adapter;
    /**
     * Channel handed in through onDataEvent; reloadData reloads it, while loadedChannel is the one
     * onLineChanged pages through.
     */
    private ChannelInfo channel;
    private ChannelInfo loadedChannel; //当前加载的频道
    long lastKeyTime = 0; //上次接收按键事件的时间，防按键过快


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.main_display_fragment, container, false);
        recyclerView = (ShowcaseRecyclerView) rootView.findViewById(R.id.listView);
        // Rows are stacked vertically, one plate per row, with the banner first when there is one.
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HomeRecycleViewAdapter(context, this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLineMoveListener(this);

        context  = getActivity();
        // The recycler view is the content view and page_loading_layout is the loading view that
        // showLoading, onDataLoaded and onDataFailed swap between.
        bindViews(recyclerView, rootView.findViewById(R.id.page_loading_layout));

        // Only the first page loads at once, from the presenter's channel; other pages enter
        // DATA_DELAY and are loaded later, for example by the reload in setUserVisibleHint when
        // they become visible. loadChannel(null) does nothing, so a first page without presenter
        // data starts no request.
        if (pageIndex == 0)
        {
            if(presenter != null && presenter.data != null)
            {
                loadChannel((ChannelInfo) presenter.data);
            }
            else loadChannel(null);
        }
        else  showLoadingDelayed();
        return rootView;
    }


    @Override
    public void onDestroyView()
    {
        // Views and adapter are dropped here; renderPlates checks recyclerView for null, so
        // responses that arrive after this are ignored.
        adapter = null;
        recyclerView = null;
        rootView = null;
        super.onDestroyView();
    }

    
    @Override
    public void reloadData()
    {
        Logger.debug("reload data " + pageIndex);
        // Nothing happens until onDataEvent has supplied a channel.
        if(channel != null) loadChannel(channel);
    }


    @Override
    public void onDataEvent(ImageItem data)
    {
        // The presenter's data must be a ChannelInfo, or this cast throws.
        channel = (ChannelInfo) data.data;
    }
    

    /**
     * Starts a fresh load: shownCount and loadingMore are reset so that the next renderPlates
     * replaces the adapter data instead of appending to it.
     */
    void loadChannel(ChannelInfo channel)
    {
        if(channel == null) return;
        loadedChannel = channel;
        shownCount = 0;
        loadingMore = false;
        showLoading();
        // && binds tighter than ||, so the dialog shows for a primary page, or for page 0 while
        // the app is restarting.
        if (isPrimary || AppInstance.restarting && pageIndex == 0)
        {
            LoadingDialogHelper.show2(getActivity());
        }

        // A channel that already carries plates skips the detail request.
        if(channel.plateList != null && channel.plateList.length > 0)
        {
            Logger.debug("channel  " + channel.id + " platelist exist, type = " + channel.type);
            loadPlates(channel.plateList);
            // Shown flags are cleared after loadPlates; with loadingMore false, loadPlates does
            // not read isShow, so the batch selection is unaffected. renderPlates later sets the
            // flag on each plate it draws.
            for(PlateInfo info: channel.plateList) info.isShow = false;
        }
        else
        {
            Logger.debug("getChannel " + channel.id + ", type = " + channel.type);
            // A channel without plates is fetched first; ChannelDetailCallback gets this fragment
            // together with the channel.
            DataService.getChannelDetail(context, channel.id, new ChannelDetailCallback(this, channel));
        }
    }


    /**
     * 需要获取数据的plates在这里检查
     */
    int fetchedCount = 0;
    /**
     * As handleLoadResult and renderPlates read them, fetchedCount counts the batch's requests
     * that failed and loadedCount those that succeeded, while totalCount is how many requests the
     * batch sent.
     */
    int loadedCount = 0;
    int totalCount = 0;
    void loadPlates(PlateInfo plates[])
    {
        loadedCount = 0;
        fetchedCount = 0;
        // Starts from two possible requests, special and normal; each group that ends up with no
        // ids takes one off.
        totalCount = 2;

        StringBuilder splates = new StringBuilder();
        StringBuilder bplates = new StringBuilder();
        StringBuilder normal_splates = new StringBuilder();
        StringBuilder normal_bplates = new StringBuilder();
        int n = 0;
        for(PlateInfo info: plates)
        {
            // While loading more, plates already drawn are skipped, so only unshown ones are
            // requested.
            if(loadingMore && info.isShow) continue;

            // Plates with create_type 2 go to the normal request and all others to the special
            // one; within each, type 1 plates list products and type 2 plates list brands. Ids are
            // joined with a trailing comma, so ids 11 and 12 give "11,12,".
            if(info.create_type == 2)
            {
                if(info.type == 1)
                {
                    normal_splates.append(info.plate_id).append(",");
                    n++;
                    Logger.debug("will get normal product channel = " + info.plate_name + ", id = " + info.plate_id);
                }
                else if(info.type == 2)
                {
                    normal_bplates.append(info.plate_id).append(",");
                    n++;
                    Logger.debug("will get normal brand channel = " + info.plate_name + ", id = " + info.plate_id);
                }
                else Logger.warn("will get special brand channel = " + info.plate_name + ", id = " + info.plate_id + ", type = " + info.type);
            }
            else {
                if (info.type == 1)
                {
                    splates.append(info.plate_id).append(",");
                    n++;
                    Logger.debug("will get special product channel = " + info.plate_name + ", id = " + info.plate_id);
                }
                else if (info.type == 2)
                {
                    bplates.append(info.plate_id).append(",");
                    n++;
                    Logger.debug("will get special brand channel = " + info.plate_name + ", id = " + info.plate_id);
                }
                else Logger.warn("will get special brand channel = " + info.plate_name + ", id = " + info.plate_id + ", type = " + info.type);
            }

            // Only plates of type 1 or 2 are counted; once five are queued the batch is closed,
            // and the remaining plates wait for a later batch.
            if(n >= 5) break;
        }

        // Brand ids and product ids of one kind share a single request.
        if(bplates.length() + splates.length() > 0)
            DataService.getProductMultiList(context, bplates.toString(), splates.toString(), new PlateMultiListCallback(this, plates));
        else totalCount--;

        if(normal_bplates.length() + normal_splates.length() > 0)
            DataService.getNormalProductMultiList(context, normal_bplates.toString(), normal_splates.toString(), new PlateNormalListCallback(this, plates));
        else totalCount--;

        // With both groups empty no request is pending, so the page is finished here as loaded but
        // empty.
        if(totalCount == 0)
        {
            //no plates in this page
            onDataLoaded(true);
            if (pageIndex == 0 || isPrimary)
            {
                LoadingDialogHelper.dismiss2();
            }
            if (isVisible())
            {
                ToastUtils.show(R.string.page_channel_empty);
            }
            EventBus.getDefault().post(new Event.ShowSubChannel(false));
        }
    }


    /**
     * Attaches special-plate results to their plates. Each returned array belongs to the plate
     * whose plate_id matches the array's first item, looked up among the plates of the matching
     * type whose create_type is not 2. renderPlates is called afterwards.
     */
    void bindItems(PlateInfo plates[], ArrayList<PlateItemInfo[]> products, ArrayList<PlateItemInfo[]> brands)
    {
        Map<Object, PlateInfo> pproducts = new HashMap();
        Map<Object, PlateInfo> pbrands = new HashMap();
        for(PlateInfo info: plates)
        {
            if(info.type == 1 && info.create_type != 2) pproducts.put(info.plate_id, info);
            else if(info.type == 2 && info.create_type != 2) pbrands.put(info.plate_id, info);
        }

        if(brands != null && brands.size() > 0)
        {
            for (int i = 0, N = brands.size(); i < N; i++)
            {
                PlateItemInfo[] items = brands.get(i);
                // A null or empty array leaves its plate's list unchanged.
                if(items == null || items.length == 0) continue;

                PlateInfo belongTo = pbrands.get(items[0].plate_id);
                belongTo.list = items;
                if(items != null) for(PlateItemInfo ii: items) ii.isNormal = false;
            }
        }

        if(products != null && products.size() > 0)
        {
            for (int i = 0, N = products.size(); i < N; i++)
            {
                PlateItemInfo[] items = products.get(i);
                if(items == null || items.length == 0) continue;

                PlateInfo belongTo = pproducts.get(items[0].plate_id);
                belongTo.list = items;
                if(items != null) for(PlateItemInfo ii: items) ii.isNormal = false;
            }
        }

        renderPlates(plates);
    }
    
    
    /**
     * Uses the same matching for normal plates (create_type 2), keyed by the response's plateId;
     * product entries take innerInfo.products, brand entries take innerInfo.brands, and both copy
     * the server total.
     */
    void bindNormalProducts(PlateInfo plates[], NormalProductMultiListResponse result)
    {
        Map<Object, PlateInfo> products = new HashMap();
        Map<Object, PlateInfo> brands = new HashMap();
        for(PlateInfo info: plates)
        {
            if(info.type == 1 && info.create_type == 2) products.put(info.plate_id, info);
            else if(info.type == 2 && info.create_type == 2) brands.put(info.plate_id, info);
        }
        
        if(result.plist != null && result.plist.size() > 0)
        { 
            for(NormalProductMultiListResponse.InnerPlateInfo innerInfo: result.plist)
            {
                PlateInfo info = products.get(innerInfo.plateId);
                info.list = innerInfo.products;
                info.total = innerInfo.total;
            }
        }
        
        if(result.blist != null && result.blist.size() > 0)
        { 
            for(NormalProductMultiListResponse.InnerPlateInfo innerInfo: result.blist)
            {
                PlateInfo info = brands.get(innerInfo.plateId);
                info.list = innerInfo.brands;
                info.total = innerInfo.total;
            }
        }

        renderPlates(plates);
    }


    /**
     * Handles a failed response. Once failures reach totalCount, nothing in the batch succeeded: a
     * load-more batch only clears loadingMore so that a later move can retry, while a first load
     * shows the failure page. If at least one request succeeded, renderPlates draws what arrived.
     * If no request has succeeded yet and others are still pending, nothing happens.
     */
    protected void  handleLoadResult(PlateInfo[] plates, ParamEntry error)
    {
        if(fetchedCount >= totalCount)
        {
            if(loadingMore)
            {
                loadingMore = false;
                Logger.debug("loading more fail...");
            }
            else onDataFailed(error);
        }
        else if(loadedCount > 0) renderPlates(plates);
    }


    /**
     * Number of plates drawn since loadChannel, banner included.
     */
    int shownCount = 0;
    /**
     * Draws the plates the current batch filled in, either replacing the adapter data on the first
     * batch or appending rows on later batches, and then settles the paging flags.
     */
    void renderPlates(PlateInfo plates[])
    {
        if(recyclerView == null) return; //防止异步回调时页面已销毁
        // Waits until every request of the batch has answered; with totalCount 2, drawing happens
        // on the call that brings loadedCount plus fetchedCount to 2.
        if(loadedCount + fetchedCount < totalCount) return;
        
        if (pageIndex == 0 || isPrimary)
        {
            LoadingDialogHelper.dismiss2();
        }

        int n = 0; //本次加载到的plate数
        PlateInfo newBanner = null;
        ArrayList<PlateInfo> newPlates = new ArrayList();
        for (PlateInfo plate : plates)
        {
            // poster 1 marks a banner, which needs only a non-null list; poster 2 marks a regular
            // row, which needs at least one item.
            if(plate.poster == 1 && plate.list != null)
            {
                if(loadingMore && plate.isShow) continue;

                n++;
                // A banner is set only on the first batch; if one is met while loading more, it is
                // counted and marked shown but not added.
                if(loadingMore)
                {
                    plate.isShow = true;
                    Logger.warn("won't add " + plate.plate_name + ", as it is banner and now is loadingMore");
                }
                else {
                    plate.isShow = true;
                    newBanner = plate;
                }
            }
            else if(plate.poster == 2 && plate.list != null && plate.list.length > 0)
            {
                if(loadingMore && plate.isShow) continue;

                n++;
                newPlates.add(plate);
                plate.isShow = true; //标记显示过的plate
            }
            else
            {
                Logger.debug("won't insert data " + plate.plate_name + ", poster = " + plate.poster + ", size = " + (plate.list == null ? 0:plate.list.length));
            }
        }

        // Any failed request leaves the page in DATA_HALF_SUCCESS, so it reloads when it is shown
        // again.
        onDataLoaded(fetchedCount <= 0);

        // The batch has nothing drawable; the empty-page toast and event are raised only for a
        // primary page that has not drawn anything yet.
        if(n == 0)
        {
            Logger.warn("don't insert data, loading more = " + loadingMore);
            if(isPrimary && shownCount == 0)
            {
                if(isVisible())
                {
                    ToastUtils.show(R.string.page_channel_empty);
                }
                EventBus.getDefault().post(new Event.ShowSubChannel(false));
            }
            return;
        }

        shownCount += n;
        plateCount = plates.length;
        // shownCount equals n only on the first batch after loadChannel reset it; that batch
        // replaces the adapter data, and later batches append.
        if(shownCount == n)
        {
            Logger.debug(String.format("%d - banner num = %d, plates = %d, %d / %d", pageIndex, newBanner == null || newBanner.list == null ? 0 : newBanner.list.length, newPlates.size(), n, plateCount));
            adapter.setChannelData(0, newBanner, newPlates);
        }
        else //追加数据
        {
            adapter.appendPlates(newPlates);
            Logger.debug(pageIndex + " appending plates, num = " + n);

            // Example with plateCount 12 and batches of 5, 5 and 2 plates: shownCount becomes 5,
            // 10 and 12. After 10, loadingMore is reset to false; after 12 it stays true, so no
            // further batch starts and the bottom row gets added.
            if(shownCount < plateCount) loadingMore = false; //仍有未显示的plate，允许继续加载
        }

        // With five plates or fewer, the first batch already requested all of them, so further
        // loading is blocked; the bottom row is then added below once at least two plates are
        // shown.
        if(plateCount <= 5) loadingMore = true; //plate总数不多，不再加载更多

        //最后一行
        if( (shownCount == plateCount || loadingMore) && shownCount >= 2) adapter.addBottomRow();

        // Focus handling runs only once: for the first page, restarting is cleared, and for a sub
        // page, isSubPage is cleared; in both cases a task is posted with a 10 ms delay.
        if(AppInstance.restarting && pageIndex == 0)
        {
            // The banner focus task is posted only when the adapter has a banner.
            if (adapter.hasBanner) recyclerView.postDelayed(new BannerFocusLogTask(this), 10);

            AppInstance.restarting = false;
        }
        else if(isSubPage)
        {
            isSubPage = false;
            recyclerView.postDelayed(new BannerFocusTask(this), 10);
        }
    }


    int plateCount = 0; //总plate数
    /**
     * True while a batch is in flight, and kept true once no further batch should start;
     * onLineChanged checks it before paging.
     */
    boolean loadingMore = false;
    /**
     * Last row reported by onLineChanged; onKey uses it to decide whether DPAD_UP should open the
     * navigation bar.
     */
    int lastMoveIndex = 0;
    
    @Override
    public boolean onKey(int keyCode, KeyEvent event)
    {
    	// A key within 200 ms of the last accepted one is consumed and dropped. If the clock reads
    	// earlier than lastKeyTime, the key is accepted and the time is reset.
    	long now = TimeUtils.getServerTimeMillis();
        if(now >= lastKeyTime && now - lastKeyTime < 200)
        {
            Logger.debug("ignore key press");
            return true;
        }
        lastKeyTime = now;

        // On one of the top two rows a primary page also asks for the navigation bar, but the key
        // is still passed on.
        if (isPrimary && lastMoveIndex <= 1 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
        {
            Logger.debug("show nav bar");
            EventBus.getDefault().post(new Event.ShowNavBar());
        }
        
        // The recycler view gets the key first, and the adapter gets it only if the recycler view
        // does not consume it.
        return  (recyclerView != null && recyclerView.onKeyDown(keyCode, event)) || (adapter != null && adapter.dispatchKey(keyCode, event));
    }


    @Override
    public void onLineChanged(int row)
    {
        lastMoveIndex = row;
        // The next batch starts when the focused row is two or fewer rows short of shownCount; for
        // example, shownCount 5 and row 3 give 2. loadingMore is set before loadPlates so that
        // shown plates are skipped and no second batch starts in the meantime.
        if(!loadingMore && shownCount < plateCount  && shownCount - row <= 2)
        {
            loadingMore = true;
            // Pages through loadedChannel, the channel actually loaded, not the channel from
            // onDataEvent.
            loadPlates(loadedChannel.plateList);
            if(isVisible())
            {
                ToastUtils.show(R.string.page_load_more);
            }
        }
    }
}
