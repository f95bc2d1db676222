/*
 * Shows banner plate items as an endless carousel with a 3D page rotation, D-pad paging, and a
 * delayed banner video for the current page while the pager has focus. setPlate hands items to
 * EndLessFragmentAdapter and starts deep inside a large position range, so both directions can
 * page. Focus changes go through setFocusBoarder, which starts or stops the video. Starting posts
 * message 0 after 1.5 s to set the video id and show the views, and message 0 posts message 3 a
 * further 1.5 s later to mark it ready. Playback begins only if startOnReady is true at that
 * moment.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.ui.main.adapter.EndLessFragmentAdapter;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.ShowcaseRecyclerView;
import com.synerel.vstv.view.SmoothViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HorizontalArrowViewPager extends SmoothViewPager {

    EndLessFragmentAdapter pagerAdapter;
    PlateInfo plateInfo;
    /**
     * -1 means no page has been chosen yet. onFocusChanged skips page work in that state, and
     * setPlate uses it to pick the starting position.
     */
    int currentPosition = -1;
    /**
     * Set only when the screen width in dp is 960 or 1280. Side-line visibility changes only when
     * it is true.
     */
    boolean antiAliasing = false;
    boolean hasFocus = false;
    PlateItemInfo[] plateItems;
    long lastKeyTime = 0;
    private ShowcaseRecyclerView showcaseList;
    ViewStub bannerStub;
    View bannerContainer;
    FullScreenVideoView bannerVideoView;
    View bannerVideoCover;
    /**
     * Read when message 3 arrives: if it is true, the video plays at once.
     */
    boolean startOnReady = false;
    boolean videoReady = false;
    /**
     * Guards against scheduling twice. Cleared by stopBannerVideo and resetBannerVideo.
     */
    private boolean videoScheduled = false;
    private boolean borderShown = false;
    private boolean bannerInflated = false;
    ArrayList<View> rotatedViews = new ArrayList<>();

    public HorizontalArrowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public void setBannerViews(ViewStub stub, View container) {
        this.bannerStub = stub;
        this.bannerContainer = container;
    }

    /**
     * Diagonal pairs get opposite rotations. The views are kept so setSideViewsHidden can toggle
     * them later.
     */
    public void rotateHideLines(View leftUp, View leftBottom, View rightUp, View rightBottom) {
        final float rot = getResources().getDimension(R.dimen.banner_hide_line_rotate);
        leftUp.setRotation(rot);
        leftBottom.setRotation(-rot);
        rightUp.setRotation(-rot);
        rightBottom.setRotation(rot);
        rotatedViews.add(leftUp);
        rotatedViews.add(leftBottom);
        rotatedViews.add(rightUp);
        rotatedViews.add(rightBottom);
        setSideViewsHidden(false);
    }

    void initPager() {
        this.setOffscreenPageLimit(3);
        this.setPageMargin((int) getResources().getDimension(R.dimen.banner_margin_between));
        addOnPageChangeListener(pageListener);
        setFocusable(true);

        setOnClickListener(new HorizontalArrowClickListener(this));
        setPageTransformer(true, new CustomPageTransformer());
        applyScroller();

        // Screen width converted to dp; for example, 1920 px at density 1.5 gives 1280, which
        // turns anti-aliasing on.
        int width = (int) (ScreenUtils.getScreenWidth() / getResources().getDisplayMetrics().density);
        if (width == 960 || width == 1280) {
            antiAliasing = true;
        } else {
            Logger.info("don't enable anti-aliasing for this devices");
        }
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        // Acts only on a real focus transition with a page chosen. On gain the page is scaled by
        // 100, which gives 1.0.
        if (this.hasFocus != hasFocus) {
            if (currentPosition != -1) {// 正常页面中
                View view = this.pagerAdapter.getCachedView(currentPosition);
                if (view != null) {
                    if (hasFocus) {
                        applyPageScale(view, 100);
                    }
                    setFocusBoarder(hasFocus);
                } else {
                    Logger.error("fail to get current fragment " + currentPosition);
                }
            }
        }

        // this.hasFocus still holds the old value here, so the channel name is stored when focus
        // is leaving.
        if (this.hasFocus) {
            AppInstance.channel = plateInfo.plate_name;// 页面离开之前，将上次位置的栏目名称赋值给AppInstance
        }
        this.hasFocus = hasFocus;

        //update list view status directly
        if (showcaseList != null) {
            showcaseList.scrollToLine(0, this.hasFocus);
        }
        FocusView.updateFocus(this, this.hasFocus, 1.0F);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initPager
     * registers it.
     */
    ViewPager.OnPageChangeListener pageListener = new PagerPageChangeListener(this);



    /**
     * Must run before setPlate, which passes the items to pagerAdapter.
     */
    public void setAdapter(android.support.v4.app.FragmentManager fm) {
        pagerAdapter = new EndLessFragmentAdapter();
        setAdapter(pagerAdapter);
    }

    public void setPlate(PlateInfo plate, ShowcaseRecyclerView showcaseList) {
        this.plateInfo = plate;
        this.plateItems = plate.list;
        pagerAdapter.setItems(getContext(), this.plateItems);
        if (currentPosition == -1) {
            // The first plate starts at length*100000 so both directions have room; with 5 items
            // that is 500000, which maps to item 0 by modulo.
            setCurrentItem(this.plateItems.length * 100000);
        } else {
            setCurrentItem(currentPosition);
        }
        this.showcaseList = showcaseList;
    }

    public void moveNext() {
        int count = pagerAdapter.getCount();
        this.currentPosition = getCurrentItem();
        // The page being left is stored first. The move happens only while it is below the adapter
        // count.
        if (this.currentPosition < count) {
            setCurrentItem(this.currentPosition + 1);
        }
    }

    public void movePrevious() {
        this.currentPosition = getCurrentItem();
        if (this.currentPosition > 0) {
            setCurrentItem(this.currentPosition - 1);
        }
    }

    void getOut() {
        setFocusBoarder(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long current = TimeUtils.getServerTimeMillis();
        // A key within 300 ms of the last accepted one is consumed and ignored. A time earlier
        // than lastKeyTime is accepted.
        if (current >= lastKeyTime && current - lastKeyTime < 300) {
            // prevent quick key space
            Logger.debug("ignore key press");
            return true;
        } else {
            lastKeyTime = current;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isFocused()) {
                    movePrevious();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isFocused()) {
                    moveNext();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // AppInstance.exiting is set by playBannerVideo, so up or down during playback
                // hides the border and stops the video.
                if (AppInstance.exiting) {
                    getOut();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    void setSideViewsHidden(boolean hidden) {
        // Has no effect unless anti-aliasing is on and rotateHideLines has stored views.
        if (antiAliasing && rotatedViews.size() > 0) {
            for (View v : rotatedViews) {
                if (!hidden) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    void initBannerVideo() {
        if (!bannerInflated) {// 延迟初始化
            // Inflates the stub only once. Views are then looked up in bannerContainer, so
            // setBannerViews must have run.
            bannerStub.inflate();
            bannerVideoView = (FullScreenVideoView) bannerContainer.findViewById(R.id.home_banner_videoview);
            bannerVideoCover = bannerContainer.findViewById(R.id.home_banner_video_before);
            bannerInflated = true;
            bannerVideoView.setOnPreparedListener(new VideoPreparedListener(this));
            bannerVideoView.setOnCompletionListener(new VideoCompletionListener(this));
            bannerVideoView.setOnErrorListener(new VideoErrorListener(this));
        }
    }

    void setBannerVideoId() {
        // Maps the endless position to an item; for example, 500003 with 5 items gives item 3. The
        // video field is tested, but videoId is what gets set.
        PlateItemInfo item = plateItems[currentPosition % plateItems.length];
        if (item.video != null && item.video.length() > 0) {
            if (!bannerInflated) {
                initBannerVideo();
            }
            bannerVideoView.setVideoId(item.videoId);
        }
    }

    void startBannerVideo() {
        if (videoScheduled == false) {
            videoScheduled = true;
            setCurrentItemVisible(true);
            PlateItemInfo item = plateItems[currentPosition % plateItems.length];
            if (item.video != null && item.video.length() > 0) {
                Logger.info("set video id = " + item.videoId);
                videoReady = false;
                // Video views left from an earlier run are hidden, so nothing shows until message
                // 0 arrives 1.5 s later.
                if (bannerInflated) {// 已初始化过，先隐藏遮盖图片和视频
                    bannerVideoCover.setVisibility(View.GONE);
                    bannerVideoView.setVisibility(View.GONE);
                }
                handler.sendEmptyMessageDelayed(0, 500 * 3);
            } else {
                Logger.info("video path is empty.");
            }
        }
    }

    /**
     * The weak reference lets the pager be collected while messages are pending; messages for a
     * collected pager are dropped.
     */
    static class PagerHandler extends Handler {
        private final WeakReference<HorizontalArrowViewPager> pagerRef;
        public PagerHandler(HorizontalArrowViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }
        @Override
        public void handleMessage(Message msg) {
            HorizontalArrowViewPager pager = pagerRef.get();
            if(pager!=null) {
                switch (msg.what) {
                    case 0:
                        pager.videoReady = false;
                        pager.setBannerVideoId();
                        pager.bannerVideoView.setVisibility(View.VISIBLE);
                        pager.bannerVideoCover.setVisibility(View.VISIBLE);
                        // Message 3 arrives 1.5 s after the views appear, 3 s after
                        // startBannerVideo.
                        sendEmptyMessageDelayed(3, 1500);
                        break;
                    case 1:
                        pager.resetBannerVideo();
                        break;
                    case 3:
                        pager.videoReady = true;
                        if (pager.startOnReady) {
                            pager.playBannerVideo();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    final PagerHandler handler = new PagerHandler(this);

    void stopBannerVideo() {
        // Removing messages 0 and 3 keeps a pending start from showing the video again after the
        // stop.
        if (videoScheduled) {// 只有调用过startBanner方法才会执行之后的代码
            videoScheduled = false;
            if (bannerInflated) {// 只有初始化了banner_video才会做之后的判断
                resetBannerVideo();
                if (bannerVideoView.isPlaying()) {
                    bannerVideoView.pause();
                }
                bannerVideoView.stopVideo();
            }
            handler.removeMessages(0);
            handler.removeMessages(3);
        }
    }

    void playBannerVideo() {
        // Hides the cover and the current page so the video shows, and sets the exiting flag that
        // onKeyDown reads.
        bannerVideoCover.setVisibility(View.GONE);
        setCurrentItemVisible(false);
        AppInstance.exiting = true;
        bannerVideoView.start();
    }

    void resetBannerVideo() {
        // Clears every scheduling flag and restores the page. Used by stopBannerVideo and by
        // message 1.
        videoScheduled = false;
        AppInstance.exiting = false;
        videoReady = false;
        startOnReady = false;
        bannerVideoCover.setVisibility(View.GONE);
        bannerVideoView.setVisibility(View.GONE);
        setCurrentItemVisible(true);
    }

    private void setCurrentItemVisible(boolean visible) {
        View view = pagerAdapter.getCachedView(currentPosition);
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the page's layout space while the video plays over it.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void applyPageScale(View view, int delta) {
        if (view != null) {
            // Stays 0.87 below 90 and rises linearly to 1.0 at 100; for example, 95 gives
            // 0.87+0.13*5/10 = 0.935.
            float scale = 0.87f;			
            if (delta >= 90) {
                scale += 0.13f * (delta - 90) / 10;

            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    public void setFocusBoarder(boolean show) {
        // Acts only when the current page view is cached and the state actually changes, so
        // repeated calls do nothing.
        if (pagerAdapter.getCachedView(currentPosition) != null && this.borderShown != show) {
            borderShown = show;
            if (show) {//获得焦点
                startBannerVideo();
            } else {// 失去焦点
                stopBannerVideo();
            }
        }
    }




    public class CustomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float delta) {
            // Pages beyond one width on either side are hidden. Pages in between rotate about
            // their center by -30*delta degrees; for example, -0.5 gives 15 and 1 gives -30.
            if (delta < -1) {//不被看到
                view.setVisibility(View.INVISIBLE);
            } else if (delta <= 0) {
                view.setVisibility(View.VISIBLE);
                view.setPivotX(view.getMeasuredWidth() / 2);
                view.setPivotY(view.getMeasuredHeight() / 2);
                view.setRotationY(-30 * delta);
                // delta is exactly 0 only for the centered page, which refreshes the focus view.
                if (delta == 0) {
                    FocusView.refreshCurrent();
                }
            } else if (delta <= 1) {
                view.setVisibility(View.VISIBLE);
                view.setPivotX(view.getMeasuredWidth() / 2);
                view.setPivotY(view.getMeasuredHeight() / 2);
                view.setRotationY(-30 * delta);
            } else {//不被看到
                view.setVisibility(View.INVISIBLE);
            }
        }

    }

}
