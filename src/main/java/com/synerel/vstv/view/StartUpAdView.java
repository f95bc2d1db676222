/*
 * Shows the startup ad screen: a pager of up to five image or video pages built from AdInfo
 * records, which the remote keys can click through. setData fills the inner adapter and then reads
 * the "ad_type" preference. For several images it sets up auto-scroll and page listeners, for one
 * image a pre-draw listener, and for video a tip text; single-image and video ads also send a
 * page-enter tracking event. The adapter builds each page on demand, and the first image that
 * can't be shown stops scrolling and calls the finish listener. onKeyDown handles Back and OK by
 * opening another activity, releasing the video and finishing the host Activity; handler messages
 * 1 and 2 are cleared on these paths and on detach.
 */
package com.synerel.vstv.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.model.AdInfo;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.WebViewActivity;
import com.synerel.vstv.ui.common.ad.ImageCache;
import com.synerel.vstv.ui.common.ad.VideoFileDownloader;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;
import com.synerel.vstv.ui.product.NormalProductListActivity;

/**
 * 开机广告页view
 */
public class StartUpAdView extends LinearLayout {

    AutoScrollViewPager viewPager;
    TextView tipTextView;
    ViewPagerIndicator indicator;
    RelativeLayout indicatorContainer;
    private InnerAdapter adapter;
    // 结束回调
    FinishListener finishListener;
    /**
     * StartUpAdHandler made in each constructor; message 1 is re-queued 3000 ms after left/right
     * keys, and message 2 is removed on Back, on click-through, in releaseVideo and on detach.
     */
    Handler handler;
    Context context;
    /**
     * While true, onKeyDown consumes every key except Back.
     */
    boolean keyLocked = false;
    /**
     * Latch so getBitmapFailed runs only once, even though instantiateItem runs for several pages
     * and each may fail.
     */
    private boolean bitmapFailed = false;
    /**
     * Set by the adapter when a type-2 page is built and stays null until then; releaseVideo
     * pauses and releases it.
     */
    FullScreenVideoView videoView;

    // 每一页的状态标记
    String[] pageLoaded;
    /**
     * Set only by setData for AD_TYPE_VIDEO; while it is false, onKeyDown consumes every non-Back
     * key, so image ads ignore D-pad and OK.
     */
    boolean isVideoAd = false;

    public interface FinishListener {
        void onFinish();
    }

    public void setFinishInterface(FinishListener listener) {
        this.finishListener = listener;
    }

    public StartUpAdView(Context con, AttributeSet att) {
        super(con, att);
        // The handler is created before initView so that it exists before any page or listener is
        // set up.
        handler = new StartUpAdHandler(this);
        initView();
    }

    public StartUpAdView(Context con) {
        super(con);
        handler = new StartUpAdHandler(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        context = getContext();
        // Inflated without attaching, then added at the end with match-parent params so the layout
        // fills this view.
        View view = LayoutInflater.from(context).inflate(R.layout.start_up_ad_layout, this, false);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        tipTextView = (TextView) view.findViewById(R.id.start_up_ad_tip_text_view);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);
        indicatorContainer = (RelativeLayout) view.findViewById(R.id.indicator_container);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 设置viewpager的offscreen属性
        viewPager.setOffscreenPageLimit(5);

        //item动画
        viewPager.setPageTransformer(false, new ScrollPageTransformer());
        viewPager.setDirection(1);
        // The adapter starts with no infos, so the pager shows no pages until setData supplies
        // them.
        adapter = new InnerAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundResource(R.drawable.global_activity_back);
        addView(view, layoutParam);
    }


    /**
     * 设置展示数据
     */
    public void setData(AdInfo[] infos) {
        // Null or empty input leaves the pager empty, and no listeners or tracking are set up.
        if (infos == null || infos.length == 0) {
            return;
        }
        // The adapter keeps at most five entries, but the flags and the page listener below get
        // the full input array.
        adapter.setInfos(infos);
        // The ad kind comes from the stored preference, not from the AdInfo entries; it must not
        // be null here, and any other value leaves only the adapter filled.
        String ad_type = Prefs.getString(context, "ad_type");
        if (ad_type.equals("AD_TYPE_IMAGE")) {
            // AD_TYPE_IMAGE 是图片类型
            if (infos.length > 1) {
                // 设置自动滚动间隔
                viewPager.setInterval(3000);
                // One string flag per input ad, all set to "false"; with 7 ads there are 7 flags
                // but only 5 pages.
                pageLoaded = new String[infos.length];
                for (int i = 0; i < infos.length; i++) {
                    pageLoaded[i] = "false";
                }
                // The page, click and pre-draw listeners each receive this view and run the
                // multi-image carousel.
                viewPager.setOnPageChangeListener(new AdPageChangeListener(this, infos));
                viewPager.setCloseAutoScrollListener(new AdScrollClickListener(this));
                viewPager.getViewTreeObserver().addOnPreDrawListener(new StartUpAdPreDrawListener(this));
            } else {
                // 只有一张图片
                viewPager.getViewTreeObserver().addOnPreDrawListener(new AdInfoPreDrawListener(this, infos));
                JsonBuilder jsonBuilder = JsonBuilder.create();
                jsonBuilder.addString("banner_name", infos[0].name);
                TrackingHelper.enterPageWithProperty("page_viptv_function_configuration", jsonBuilder.toJsonString());
            }
        } else if (ad_type.equals("AD_TYPE_VIDEO")) {
            // 如果是视频广告
            isVideoAd = true;
            // A non-zero actionType on the first ad means OK leads somewhere, so a different tip
            // string is shown.
            if (infos[0].actionType != 0) {
                tipTextView.setText(context.getResources().getString(R.string.start_up_ad_tip3));
            } else {
                tipTextView.setText(context.getResources().getString(R.string.start_up_ad_tip2));
            }
            JsonBuilder jsonBuilder = JsonBuilder.create();
            jsonBuilder.addString("banner_name", infos[0].name);
            TrackingHelper.enterPageWithProperty("page_viptv_function_configuration", jsonBuilder.toJsonString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：直接进入首页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Drops message 2, opens the main screen, releases the video and then finishes the
            // host; the cast requires that the view was created with an Activity context.
            handler.removeMessages(2);
            Intent intent = new Intent(getContext(), MainActivity.class);
            getContext().startActivity(intent);
            releaseVideo();
            ((Activity) getContext()).finish();
            return true;
        }

        // For image ads or while locked, everything below is skipped and the key is consumed.
        if (keyLocked || !isVideoAd) {
            return true;
        }

        // 左右键：停止自动滚动，3秒后重新发送消息
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Pauses the carousel and pushes message 1 to 3000 ms from now; removing the pending
            // one first means repeated presses keep delaying the restart.
            viewPager.stopAutoScroll();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3000);
        }

        // Only the ACTION_UP event of center or enter is handled; other events of these keys fall
        // through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_UP) {
            int current = viewPager.getCurrentItem();
            // The pager index also indexes the adapter's capped array, because pages are built
            // from it in the same order.
            AdInfo info = adapter.getInfos()[current];

            // Ads with startupType 1 do nothing on OK, but the key is still consumed.
            if (info.startupType == 1) {
                return true;
            }

            // 有跳转动作时停止自动滚动
            int actionType = info.actionType;
            // Scrolling stops and message 2 is dropped even if the target value later turns out
            // empty and nothing opens.
            if (actionType != 0) {
                viewPager.stopAutoScroll();
                handler.removeMessages(2);
            }

            switch (actionType) {
                case 1: // url地址
                    // Each case launches only when its value is neither empty nor zero; otherwise
                    // the view stays and the key is still consumed.
                    if (!StringUtils.isEmptyOrZero(info.actionValue)) {
                        WebViewActivity.launch(101, getContext(), info.name,
                                info.actionValue, MainActivity.class);
                        releaseVideo();
                        ((Activity) getContext()).finish();
                    }
                    break;
                case 2: // 打开频道
                    // The chosen channel value must parse as an int, because Integer.valueOf
                    // throws on anything else.
                    String brandStoreSn = findWarehouseValue(info.actionValue);
                    if (!StringUtils.isEmptyOrZero(brandStoreSn)) {
                        NormalProductListActivity.startBrandList(getContext(), Integer.valueOf(brandStoreSn), null, ApiConfig.NOT_SET, 101);
                        releaseVideo();
                        ((Activity) getContext()).finish();
                    }
                    break;
                case 3: // 打开商品详情
                    String s = info.actionValue;
                    String warehouseValue = findWarehouseValue(s);
                    if (!StringUtils.isEmptyOrZero(warehouseValue)) {
                        String pms_id = warehouseValue;
                        NormalProductDetailActivity.launchDetail(getContext(), pms_id, null, 101, false);
                        releaseVideo();
                        ((Activity) getContext()).finish();
                    }
                    break;
                case 0: // 无动作
                default:
                    break;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 从“仓库:值”列表中取出当前仓库对应的值
     */
    private String findWarehouseValue(String startWarehouse) {
        // Parses values such as "a:1,b:2": with a comma, it returns the value of the pair whose
        // key matches the stored warehouse ignoring case, and a later match wins; without a comma,
        // a single "key:value" returns its value without checking the key. With warehouse "b",
        // "a:1,b:2" gives "2" and "c:3" gives "3"; pairs not of exactly two parts are skipped, and
        // null comes back when nothing matches.
        String value = null;
        // 获取warehouse的值，如果没有的话，默认是vip_nh
        String warehouse = Prefs.getStringFromApp("warehouse");
        // A missing warehouse preference falls back to a fixed default key.
        if (warehouse == null) {
            warehouse = "vip_nh";
        }
        if (!StringUtils.isEmptyOrZero(startWarehouse)) {
            if (startWarehouse.contains(",")) {
                String[] storeWarehouse = startWarehouse.split(",");
                for (String s : storeWarehouse) {
                    if (s.contains(":")) {
                        String[] s1 = s.split(":");
                        if (s1.length == 2 && s1[0].equalsIgnoreCase(warehouse)) {
                            value = s1[1];
                        }
                    }
                }
            } else if (startWarehouse.contains(":")) {
                String[] storeWarehouse = startWarehouse.split(":");
                if (storeWarehouse.length == 2) {
                    value = storeWarehouse[1];
                }
            }
        }
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending messages are cleared and the handler reference dropped, so releaseVideo and the
        // key paths that use the handler need the view still attached.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler = null;
    }


    /**
     * 图片加载失败，做失败处理
     */
    private void getBitmapFailed() {
        // finishListener must be set before pages are built, because it is called here without a
        // null check.
        viewPager.stopAutoScroll();
        finishListener.onFinish();
    }


    /**
     * 释放
     */
    final void releaseVideo() {
        // Only pauses when the video is playing and can pause, but always releases the player when
        // a video view exists; with no video page it only removes message 2.
        handler.removeMessages(2);
        if (videoView != null) {
            if (videoView.isPlaying() && videoView.canPause()) {
                videoView.pause();
            }
            videoView.releasePlayer();
        }
    }

    /**
     * 自定义viewPager的Adapter
     */
    public class InnerAdapter extends PagerAdapter {
        final StartUpAdView adView = StartUpAdView.this;
        LayoutInflater inflater;
        Context context;
        AdInfo[] infos;

        public InnerAdapter(Context mContext) {
            context = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Zero until setInfos gets a non-empty array.
            return infos == null ? 0 : infos.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is its own view, because instantiateItem returns the view it adds.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = null;
            AdInfo info = infos[position];
            // recommendType picks the page: 1 builds an image page, 2 a video page, and anything
            // else an empty LinearLayout.
            int type = info.recommendType;
            String name = info.recommendValue;
            View v = null;
            if (type == 1) {
                // 图片推荐位
                v = inflater.inflate(R.layout.start_up_ad_view_img_item, container, false);
                TVImageView imageView = (TVImageView) v.findViewById(R.id.tv_image_view);
                imageView.setTag(position);
                if (!StringUtils.isEmptyOrZero(name)) {
                    // The bitmap must already be in ImageCache; a cache miss or an empty
                    // recommendValue counts as failure and ends the ad through getBitmapFailed.
                    Bitmap bitmap = ImageCache.loadBitmap(name);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        if (!bitmapFailed) {
                            bitmapFailed = true;
                            getBitmapFailed();
                        }
                    }
                } else {
                    if (!bitmapFailed) {
                        bitmapFailed = true;
                        getBitmapFailed();
                    }
                }
                obj = v;
            } else if (type == 2) {
                // 视频推荐位
                v = inflater.inflate(R.layout.start_up_ad_view_video_item, container, false);
                // Each video page overwrites the shared field, so releaseVideo acts on the most
                // recently built video page.
                videoView = (FullScreenVideoView) v.findViewById(R.id.video_view);
                ImageView loadingView = (ImageView) v.findViewById(R.id.loading_video);
                loadingView.setImageResource(R.drawable.loading_animation1);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                // Plays the locally cached file for videoId; start is called before the prepared,
                // error and completion listeners are attached.
                String filePath = VideoFileDownloader.getCachedFilePath(info.videoId);
                videoView.setTag(position);
                videoView.setVideoURI(Uri.parse(filePath));
                videoView.start();
                videoView.setOnPreparedListener(new VideoPreparedListener(this, loadingView));
                videoView.setOnErrorListener(new VideoErrorListener(this));
                videoView.setOnCompletionListener(new VideoCompletionListener(this));
                obj = v;
            }

            if (v != null) {
                container.addView(v);
            } else {
                // Any other recommendType gets an empty placeholder page.
                obj = new LinearLayout(context);
                container.addView((View) obj);
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts to LinearLayout, so every page object must be one; the placeholder page is.
            container.removeView((LinearLayout) object);
        }

        public void setInfos(AdInfo[] infos) {
            // Null or empty input keeps the previous data and sends no change notice.
            if (infos == null || infos.length == 0) {
                return;
            }
            // 最多展示5项
            if (infos.length > 5) {
                // With 8 ads, the first 5 are copied into a new array; 5 or fewer keep the
                // caller's array itself.
                this.infos = new AdInfo[5];
                System.arraycopy(infos, 0, this.infos, 0, 5);
            } else {
                this.infos = infos;
            }
            // 通知数据已经改变
            notifyDataSetChanged();
        }

        public AdInfo[] getInfos() {
            return infos;
        }
    }

}
