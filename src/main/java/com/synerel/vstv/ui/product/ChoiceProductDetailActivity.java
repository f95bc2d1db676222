/*
 * Shows one product's detail on a TV screen and cycles through its sections. Video sections play
 * in a video view. Carousel sections, and video sections that have no video id but do have an
 * image, show an auto-scrolling image pager. A bottom section list and a buy fragment sit
 * alongside. The product comes with the launch intent or is fetched by product id, after which
 * bindProductDetail queues playSection(0). One ViewState field, shared by key handling, animator
 * listeners and delayed handler messages, decides what each remote key does; transition states
 * swallow keys until an animation or timer settles them.
 */
package com.synerel.vstv.ui.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.data.model.ProductDetail.Section;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.adapter.ProductDetailRecyclerAdapter;
import com.synerel.vstv.ui.adapter.ProductImgPagerAdapter;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.fragment.ProductBuyInfoFragment;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.SlideAnimationUtils;
import com.synerel.vstv.utils.loadinganimation.TVLoadingIndicatorView;
import com.synerel.vstv.view.AutoScrollViewPager;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.HorizontalRecyclerView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.ViewPagerIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoiceProductDetailActivity extends BaseActivity{

    private RelativeLayout rootContainer, imagesLayer;
    private LinearLayout titleLayer;
    private TextView productNameText, sloganText, telText;
    AutoScrollViewPager imagesPager;
    ProductDetailRecyclerAdapter detailAdapter;
    private RelativeLayout buyLayerContainer;
    private HorizontalRecyclerView bottomNavList;
    TVImageView leftArrow, rightArrow;

    ViewPagerIndicator pagerIndicator;

    FullScreenVideoView videoView;

    ProductBuyInfoFragment buyInfoFragment;
    private FragmentManager fragmentManager;
    ProductDetail productDetail;
    private String productId;
    /**
     * Read from the intent extras and passed unchanged to the buy fragment in bindBuyInfo.
     */
    private boolean isSaleOut = false;
    /**
     * Starts as FIRST_INIT_STATE, which dispatchKeyEvent treats like any steady state, so keys
     * reach the default handling until the first section is shown.
     */
    ViewState state = ViewState.FIRST_INIT_STATE;
    /**
     * Reused for every pager section: playSection clears it, refills it and hands it to
     * imagesAdapter.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ProductImgPagerAdapter imagesAdapter;
    /**
     * Stays -1 until the first playSection; the completion listener advances with currentSection +
     * 1, which playSection wraps to 0 past the end.
     */
    int currentSection = -1;
    TVLoadingIndicatorView loadingIndicator;
    int originId;

    TextView loadingTipText;

    int carouselSectionIndex = -1;

    /**
     * Written only by preloadCarouselImages, and playSection uses it to wrap the index, so the
     * preload must run before the first playSection, as bindProductDetail does.
     */
    private int sectionCount = 0;

    LinearLayout cartIconLayer;

    /**
     * Duration in milliseconds of every bottom-bar and cart-icon slide.
     */
    private int animDuration = 500;
    /**
     * Pixel offsets read from dimensions in initTranslations: translateY and translateX are the
     * negated framed-pager offsets, and centerTranslateY is the arrow height that the animator
     * listeners compare against.
     */
    private int centerTranslateY = 0;
    private int translateY = 0;
    private int translateX = 0;
    boolean stateFlag = false;
    MessageHandler messageHandler;

    /**
     * Each show/hide pair is cancelled by its counterpart before the new one starts, and
     * cancelAnimators cancels all eight while keeping the references.
     */
    private ObjectAnimator toFullScreenAnimator;
    private ObjectAnimator toPagerAnimator;
    private ObjectAnimator hideBottomNavAnimator;
    private ObjectAnimator showBottomNavAnimator;
    private ObjectAnimator hideBuyLayerAnimator;
    private ObjectAnimator showBuyLayerAnimator;
    private ObjectAnimator hideCartAnimator;
    private ObjectAnimator showCartAnimator;

    /**
     * Four steady states say whether video or pager is up and whether it fills the screen. Four
     * "To" states mark an animation or timer in flight. RESUME_VIEW covers a section being set up.
     * dispatchKeyEvent swallows keys in the transition states and in RESUME_VIEW.
     */
    public enum ViewState {
        VideoNonFullScreenState(0),
        ViewPagerFullScreenState(1),
        ViewPagerNonFullScreenState(2),
        VideoFullScreenState(3),
        VideoNonFullToFullScreen(4),
        VideoFullToNonFullScreen(5),
        ViewPagerFullToNonFullScreen(6),
        ViewPagerNonFullToFullScreen(7),
        RESUME_VIEW(8),
        FIRST_INIT_STATE(9);

        private int code;

        ViewState(int code) {
            this.code = code;
        }
    }

    /*
     * 通过弱引用持有Activity的Handler，避免内存泄漏
     */
    public static class MessageHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while delayed messages are still
         * queued; handleMessage checks it before every use.
         */
        private WeakReference<ChoiceProductDetailActivity> activityRef;

        public MessageHandler(ChoiceProductDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 在更新数据之前首先判断一下Handler中使用的Activity的弱引用是否为空
            if (activityRef == null || activityRef.get() == null) {
                // Only code 0 is purged here; messages with other codes each hit this early return
                // as they arrive and do nothing.
                removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL);
                return;
            }

            switch (msg.what) {
            // MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER has the same value 0, so the 15-second
            // pager timer lands in this case and expands the pager to full screen.
            case MSG_SWITCH_TO_PAGER_NON_FULL:
                activityRef.get().expandPager();
                // Removing the remaining messages of the handled code drops any duplicates queued
                // for it, so a burst of sends produces one action.
                removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL);
                break;
            case MSG_SWITCH_TO_FULL:
                activityRef.get().expandPager();
                removeMessages(MSG_SWITCH_TO_FULL);
                break;
            // Sent 3 seconds after video playback starts or after the last key in video mode; it
            // slides the video chrome away.
            case MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO:
                activityRef.get().hideChromeForVideo();
                removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
                break;
            case MSG_SHOW_LOADING_TIP:
                activityRef.get().showLoadingTip();
                removeMessages(MSG_SHOW_LOADING_TIP);
                break;
            default:
                break;
            }
        }
    }

    private final static int MSG_SWITCH_TO_PAGER_NON_FULL = 0;
    private final static int MSG_SWITCH_TO_FULL = 4;
    /**
     * Shares value 0 with MSG_SWITCH_TO_PAGER_NON_FULL, so sending, removing or handling either
     * name affects the same queue entries.
     */
    private final static int MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER = 0;
    private final static int MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO = 3;
    private final static int MSG_SHOW_LOADING_TIP = 5;

    /**
     * The extra is stored only when it is a ProductDetail; otherwise loadExtras fetches the
     * product by pid. The analytics event is reported after the activity start is requested.
     */
    public static void launch(Context context, String pid, Object extra, int originId, boolean isSaleOut) {
        Intent intent = new Intent(context, ChoiceProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (extra != null && extra instanceof ProductDetail) {
            bundle.putSerializable("tag_product_detail", (ProductDetail) extra);
        }
        bundle.putBoolean("tag_product_saleout", isSaleOut);
        bundle.putString("pid", pid);
        bundle.putInt("originId", originId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // 统计
        if (originId == 220) {
            ApiStats.reportEventWithValue(context, "查看商品详情页", "订单详情页");
        } else if (originId == 130) {
            ApiStats.reportEventWithValue(context, "查看商品详情页", "我的收藏");
        } else {
            ApiStats.reportEventWithParams(context, "查看商品详情页", "首页",
                    ApiStats.createParams().put("频道", AppInstance.catId).put("板块", AppInstance.catId + "_" + AppInstance.channel));
        }
    }

    /**
     * Order matters: initViews creates the adapters, fragment and handler, and setVideoListeners
     * needs videoView. loadExtras may bind cached data at once, and that binding uses all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_fix);

        fragmentManager = this.getSupportFragmentManager();

        initViews();

        setVideoListeners();
        loadExtras();
    }

    /**
     * Looks up the views, configures the pager for cyclic 3-second auto-scroll, attaches the
     * adapters and the buy fragment, and installs the focus and auto-scroll listeners.
     */
    public void initViews() {
        imagesAdapter = new ProductImgPagerAdapter(this);
        detailAdapter = new ProductDetailRecyclerAdapter(this);

        rootContainer = (RelativeLayout) findViewById(R.id.root_container_view);

        // full screen video view
        videoView = (FullScreenVideoView) findViewById(R.id.video);

        titleLayer = (LinearLayout) findViewById(R.id.title_layer);

        // title
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        // slogan
        sloganText = (TextView) findViewById(R.id.txt_solgan);
        // tel
        telText = (TextView) findViewById(R.id.product_tel);

        // loading tip
        loadingTipText = (TextView) findViewById(R.id.tip_for_loading);

        cartIconLayer = (LinearLayout) findViewById(R.id.CartIconLayer);

        // image view pager
        imagesPager = (AutoScrollViewPager) findViewById(R.id.imgs_view_pager);
        // arrows of image view pager
        leftArrow = (TVImageView) findViewById(R.id.to_left);
        rightArrow = (TVImageView) findViewById(R.id.to_right);
        // recycler view
        bottomNavList = (HorizontalRecyclerView) findViewById(R.id.product_detail_activity_bottom_nav);

        buyLayerContainer = (RelativeLayout) findViewById(R.id.buy_layer_container);
        imagesLayer = (RelativeLayout) findViewById(R.id.product_images_layer);

        pagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);

        loadingIndicator = (TVLoadingIndicatorView) findViewById(R.id.video_loading_bar);

        // The video view is disabled and its cache turned off before any path is set.
        videoView.setEnabled(false);
        videoView.setVideoCacheEnable(false);

        imagesPager.setInterval(3000);
        imagesPager.setBorderAnimation(false);
        imagesPager.setDirection(1);
        imagesPager.setCycle(true);
        // Posting delays the first auto-scroll until the current message finishes; showViewPager
        // later stops it again for the framed layout.
        imagesPager.postDelayed(new Runnable() {
            public void run() {
                imagesPager.startAutoScroll(0);
            }
        }, 0);
        // The cart icon stays hidden until hideChromeForVideo slides it in during video playback.
        cartIconLayer.setVisibility(View.INVISIBLE);

        // Keeps up to 8 pages on each side of the current one alive, so carousel pages are not
        // rebuilt while cycling.
        imagesPager.setOffscreenPageLimit(8);
        imagesPager.setAdapter(imagesAdapter);
        bottomNavList.setAdapter(detailAdapter);

        buyInfoFragment = new ProductBuyInfoFragment();
        // FragmentTransaction.commit is asynchronous, so the fragment attaches on a later pass of
        // the main thread.
        fragmentManager.beginTransaction().add(R.id.buy_layer_container, buyInfoFragment, "tag_fragment_buy").commit();

        pagerIndicator.setViewPager(imagesPager);

        messageHandler = new MessageHandler(this);

        bottomNavList.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the section list gains focus on item 0, focus is handed to the fragment's
                // buy control and the current section is re-marked with the false flag.
                if (hasFocus && detailAdapter.focusPosition == 0) {
                    buyInfoFragment.requestBuyFocus();
                    detailAdapter.setSelectedPosition(currentSection, false);
                }
            }
        });

        initTranslations();

        // close the auto scroll when timeout
        imagesPager.setCloseAutoScrollListener(new CloseAutoScrollListener() {
            @Override
            public void closeAutoCroll() {
                // Only a full-screen pager reacts; it runs expandPager again, which resets the
                // pager's scale and translation and reruns the arrow animation.
                if (state != ViewState.ViewPagerFullScreenState)
                    return;
                expandPager();
            }
        });
        if (AppInstance.telEnabled) {
            // The phone line is the product_tel string followed by AppInstance.sourceId;
            // updateTelVisibility decides whether it shows.
            telText.setText(getResources().getText(R.string.product_tel) + AppInstance.sourceId);
        }
    }

    private void initTranslations() {
        // getDimension returns pixels, which are truncated to int; the two pager offsets are
        // negated. The arrows start at the center height that the animator update listeners use as
        // their threshold.
        translateY = -(int) getResources().getDimension(R.dimen.product_detail_viewpager_translate_y);
        translateX = -(int) getResources().getDimension(R.dimen.product_detail_viewpager_translate_x);
        centerTranslateY = (int) getResources().getDimension(R.dimen.product_detail_center_viewpager_translate_y);

        leftArrow.setTranslationY(centerTranslateY);
        rightArrow.setTranslationY(centerTranslateY);
    }

    void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, productId stays null and the fetch below runs with a null id.
        if (bundle != null && bundle.containsKey("tag_product_detail")) {
            productDetail = (ProductDetail) bundle.getSerializable("tag_product_detail");
        }
        if (bundle != null) {
            productId = bundle.getString("pid");
            isSaleOut = bundle.getBoolean("tag_product_saleout");
            originId = bundle.getInt("originId");
        }

        if (productDetail == null) {
            // by productId
            DataService.getProductDetail(this, productId, new DetailLoadCallback(this));
        } else {
            // use cached data
            bindProductDetail();
        }
    }

    /**
     * Requires productDetail to be non-null. With no sections, a finish dialog is shown and
     * nothing plays; otherwise the carousels are preloaded (which also sets sectionCount), then
     * the list and buy info are bound, and the first section is queued.
     */
    void bindProductDetail() {
        updateTelVisibility();

        if (!StringUtils.isEmpty(productDetail.productName))
            productNameText.setText(productDetail.productName);
        if (!StringUtils.isEmpty(productDetail.slogan))
            sloganText.setText(productDetail.slogan.replace(" ", ""));

        if (productDetail.section != null && productDetail.section.length > 0) {
            preloadCarouselImages(productDetail.section);
            detailAdapter.setSections(productDetail.section);
            bindBuyInfo();
            // Posting runs playSection(0) after the current call returns, so the bound list and
            // the buy fragment setup come first.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    playSection(0);
                }
            });
        } else {
            DialogUtils.showFinishDialog(this, R.string.fail_to_get_data);
        }
    }

    /**
     * The tracking property is built by hand as JSON. Whenever productDetail or its
     * productFromGoodsApi is still null, both ids are reported as UNKNOWN, for example
     * {"cat_id":"3","brand_id":"UNKNOWN","goods_id":"UNKNOWN"}.
     */
    @Override
    protected void onStart() {
        super.onStart();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("\"cat_id\":\"").append(AppInstance.catId).append("\",");
        stringBuilder.append("\"brand_id\":\"");
        if (productDetail == null || productDetail.productFromGoodsApi == null) {
            stringBuilder.append("UNKNOWN").append("\",");
        } else {
            stringBuilder.append(productDetail.productFromGoodsApi.brandId).append("\",");
        }
        stringBuilder.append("\"goods_id\":\"");
        if (productDetail == null || productDetail.productFromGoodsApi == null) {
            stringBuilder.append("UNKNOWN").append("\"");
        } else {
            stringBuilder.append(productDetail.productFromGoodsApi.gid).append("\"");
        }
        stringBuilder.append("}");
        TrackingHelper.enterPageWithOriginAndProperty("page_viptv_commodity_detail", originId, stringBuilder.toString());
    }

    void bindBuyInfo() {
        buyInfoFragment.setProductDetail(productDetail, isSaleOut);
        // The focus request is posted, so it runs after the views bound above have been processed.
        bottomNavList.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomNavList.requestFocus();
            }
        }, 0);
    }

    /**
     * Preloads only the first URL of each type-2 section's carousel and skips URLs that
     * StringUtils reports as empty or zero. As a side effect it records the section count used by
     * playSection.
     */
    private void preloadCarouselImages(Section[] sections) {
        if (sections == null || sections.length == 0)
            return;
        sectionCount = sections.length;
        for (int i = 0; i < sectionCount; i++) {
            // type 2: carousel section
            if (sections[i].type == 2 && sections[i].carousel != null && sections[i].carousel.length > 0) {
                String carouselUrl = sections[i].carousel[0];
                if (!StringUtils.isEmptyOrZero(carouselUrl))
                    imagesAdapter.preloadImage(carouselUrl);
            }
        }
    }

    /**
     * Each section is shown from a blank screen: hideAllViews resets views, animators and state.
     * Then a type-1 section plays video or shows its image, and a type-2 section shows the pager.
     * Finally the section list marks the section actually shown.
     */
    public void playSection(int sectionNo) {
        hideAllViews();
        // Indexes past the end wrap to the start: with 3 sections, playSection(3) plays section 0.
        // A negative index returns after everything was hidden, so the screen stays blank.
        if (sectionNo >= sectionCount) {
            sectionNo = 0;
        } else if (sectionNo < 0) {
            return;
        }
        loadingIndicator.setVisibility(View.INVISIBLE);
        currentSection = sectionNo;
        Section section = productDetail.section[sectionNo];
        // type 1: video section
        if (section.type == 1) {
            String url = section.video;
            String localImage = section.image;
            // A video section without a video id falls back to its image. With no image either, it
            // is skipped by recursing to the next section, wrapping at the end.
            if (StringUtils.isEmptyOrZero(section.videoId)) {
                if (StringUtils.isEmpty(localImage)) {
                    // hasPlayableSection stops the recursion from looping forever. For example,
                    // with [video without id or image, carousel], playSection(0) recurses into
                    // playSection(1), which shows the carousel; the outer call then re-marks
                    // currentSection, now 1.
                    if (!hasPlayableSection()) {
                        return;
                    } else if (currentSection + 1 >= sectionCount) {
                        playSection(0);
                    } else {
                        playSection(currentSection + 1);
                    }
                } else {
                    imageUrls.clear();
                    imageUrls.add(localImage);
                    imagesAdapter.setImageUrls(imageUrls);
                    showViewPager();
                }
            } else {
                if (videoView.isPlaying()) {
                    if (videoView.isPlaying())
                        videoView.pause();
                    videoView.releasePlayer();
                }
                // The view is made visible before starting, because onResume and onPause restart
                // and pause playback only while the view is visible.
                videoView.setVisibility(View.VISIBLE);
                if (StringUtils.isEmptyOrZero(section.videoId)) {
                    videoView.setVideoPath(url);
                } else {
                    videoView.setVideoId(section.videoId);
                }
                startVideoPlayback();
            }
        } else if (section.type == 2) {
            carouselSectionIndex = sectionNo;
            String[] carouselUrlArray = section.carousel;
            String localImage = section.image;
            // The list is cleared first because the adapter keeps showing whatever was set last.
            imageUrls.clear();
            // A non-empty image replaces the whole carousel with one page; otherwise each
            // non-empty carousel URL becomes a page, in order.
            if (StringUtils.isEmpty(localImage)) {
                if (carouselUrlArray != null) {
                    int length = carouselUrlArray.length;
                    for (int i = 0; i < length; i++) {
                        if (StringUtils.isEmpty(carouselUrlArray[i]))
                            continue;
                        imageUrls.add(carouselUrlArray[i]);
                        Logger.debug("carouselUrlArray" + i + "=" + carouselUrlArray[i]);
                    }
                }
            } else
                imageUrls.add(localImage);

            imagesAdapter.setImageUrls(imageUrls);

            showViewPager();
        }

        // currentSection is read after any recursion above, so the highlight follows the section
        // that was really shown.
        detailAdapter.setSelectedPosition(currentSection, true);
    }

    /**
     * Returns true as soon as any section is not type 1, has a video id, or has an image. A
     * section of another type counts too, although playSection shows nothing for it.
     */
    private boolean hasPlayableSection() {
        for (Section s : productDetail.section) {
            if (s.type != 1 || !StringUtils.isEmptyOrZero(s.videoId) || !StringUtils.isEmpty(s.image))
                return true;
        }
        return false;
    }

    /**
     * Puts the video in its non-full state with the bottom bar shown at once. It arms the 3-second
     * chrome hide and the 5-second loading tip, which onPrepared cancels if the video prepares
     * first.
     */
    void startVideoPlayback() {
        try {
            state = ViewState.VideoNonFullScreenState;
            buyLayerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_buy_info_bg));
            showBottomBar(false);
            if (buyInfoFragment != null) {
                buyInfoFragment.showNameText();
            }
            AppInstance.exiting = true;
            videoView.start();
            loadingIndicator.setVisibility(View.VISIBLE);
            // Removing before sending leaves only one pending hide, so the 3 seconds count from
            // this start.
            messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
            messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_TIP, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setVideoListeners() {
        // Once prepared, the spinner goes away and the pending loading tip is cancelled; a tip
        // that has already appeared stays until the next hideAllViews.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingIndicator.setVisibility(View.INVISIBLE);
                messageHandler.removeMessages(MSG_SHOW_LOADING_TIP);
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the pending chrome-hide is dropped and the next section plays,
                // wrapping after the last.
                messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
                switchToPager();
                playSection(currentSection + 1);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
                // After an error the pager is expanded right away, without waiting for a timer.
                expandPager();
                // Returning false lets MediaPlayer also call the completion listener, which then
                // plays the next section.
                return false;
            }
        });
    }

    /**
     * Runs from the delayed code-3 message. The state is set back to VideoNonFullScreenState first
     * because showCartIcon moves only from that state to VideoNonFullToFullScreen, and its slide
     * end then settles VideoFullScreenState.
     */
    public void hideChromeForVideo() {
        try {
            AppInstance.exiting = true;
            state = ViewState.VideoNonFullScreenState;
            hideTel();
            hideBottomBar(true);
            showCartIcon(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the video and puts the state in ViewPagerNonFullScreenState, so the phone line may
     * show. Callers follow it with playSection, which resets the state again.
     */
    public void switchToPager() {
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.setVisibility(View.INVISIBLE);
            AppInstance.exiting = false;
            state = ViewState.ViewPagerNonFullScreenState;
            updateTelVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animators are cancelled first because cancelling a running animator fires its end listener,
     * and those listeners write state and visibility; the writes below must come after them to
     * win.
     */
    private void hideAllViews() {
        cancelAnimators();
        messageHandler.removeMessages(MSG_SHOW_LOADING_TIP);
        state = ViewState.RESUME_VIEW;
        imagesPager.stopAutoScroll();
        imagesPager.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        pagerIndicator.setVisibility(View.INVISIBLE);
        titleLayer.setVisibility(View.INVISIBLE);
        buyLayerContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        videoView.setVisibility(View.INVISIBLE);
        loadingTipText.setVisibility(View.GONE);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        hideBottomBar(false);
        hideCartIcon(false);
    }

    /**
     * Lays out the framed pager at once, with no animation, and arms the 15-second timer whose
     * message expands the pager to full screen.
     */
    public void showViewPager() {
        state = ViewState.RESUME_VIEW;
        titleLayer.setVisibility(View.VISIBLE);

        if (buyInfoFragment != null) {
            buyInfoFragment.hideNameText();
        }

        // The pager is not focusable in the framed layout, so focus stays on the section list and
        // the buy fragment.
        imagesPager.setEnabled(false);
        imagesPager.setFocusable(false);

        imagesPager.stopAutoScroll();
        imagesPager.setCurrentItem(0);
        imagesPager.setVisibility(View.VISIBLE);
        // The non-animated shrink sets ViewPagerNonFullScreenState directly, overriding the
        // RESUME_VIEW set just above.
        shrinkPager(false);
        showBottomBar(false);
        messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
        messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER, 15 * 1000);
    }

    /**
     * Moves the pager back into its framed spot at 0.8 scale and stops auto-scroll at page 0. With
     * animation, the state settles to ViewPagerNonFullScreenState only at animation end; without
     * it, the state is set immediately.
     */
    void shrinkPager(boolean animation) {
        // A still-running expand is cancelled first; its end listener fires on cancel, so callers
        // set the transition state before or after this with that in mind.
        if (toFullScreenAnimator != null) {
            toFullScreenAnimator.cancel();
            toFullScreenAnimator = null;
        }
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        pagerIndicator.setVisibility(View.INVISIBLE);
        imagesPager.setEnabled(false);
        imagesPager.setFocusable(false);
        imagesPager.stopAutoScroll();
        imagesPager.setCurrentItem(0);
        if (animation) {
            // ObjectAnimator looks up setters named setTranslateY and setTranslateX on the pager
            // for these two properties. They are separate from the View's translationY and
            // translationX, which are set directly in the other branch.
            PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofInt("translateY", 0, translateY);
            PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofInt("translateX", 0, translateX);
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.8F);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.8F);
            toPagerAnimator = ObjectAnimator.ofPropertyValuesHolder(imagesPager, pvhTranslateY, pvhTranslateX, pvhScaleX, pvhScaleY);
            toPagerAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animateY = (Integer) valueAnimator.getAnimatedValue("translateY");
                    // Once the animated value drops below centerTranslateY, the arrows follow it
                    // and stay hidden.
                    if (animateY < centerTranslateY) {
                        leftArrow.setTranslationY(animateY);
                        rightArrow.setTranslationY(animateY);
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                        pagerIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            });
            toPagerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    pagerIndicator.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    // Only the animated shrink shows the page indicator at its end; the instant
                    // branch below leaves it hidden.
                    pagerIndicator.setVisibility(View.VISIBLE);
                    state = ViewState.ViewPagerNonFullScreenState;
                    updateTelVisibility();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            toPagerAnimator.setDuration(500);
            toPagerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toPagerAnimator.start();

        } else {
            imagesPager.setTranslationX(translateX);
            imagesPager.setTranslationY(translateY);
            imagesPager.setScaleX(0.8f);
            imagesPager.setScaleY(0.8f);
            state = ViewState.ViewPagerNonFullScreenState;
            updateTelVisibility();
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            try {
                pagerIndicator.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Expands the pager to full screen with arrows and hides the bottom bar. The state is written
     * only after cancelAnimators, because a cancelled shrink's end listener would otherwise
     * overwrite it with ViewPagerNonFullScreenState.
     */
    public void expandPager() {

        cancelAnimators();

        if (toPagerAnimator != null) {
            toPagerAnimator.cancel();
            toPagerAnimator = null;
        }

        state = ViewState.ViewPagerNonFullToFullScreen;

        updateTelVisibility();

        // Translation and scale are reset at once.
        imagesPager.setTranslationY(0.0F);
        imagesPager.setTranslationX(0.0F);
        imagesPager.setScaleX(1.0F);
        imagesPager.setScaleY(1.0F);

        // Y runs from the framed offset (the same value as the translateY field) to
        // centerTranslateY, and X from the framed offset to 0, over 500 ms.
        PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofInt("translateY", -(int) getResources().getDimension(R.dimen.product_detail_viewpager_translate_y),
                centerTranslateY);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofInt("translateX", -(int) getResources().getDimension(R.dimen.product_detail_viewpager_translate_x), 0);
        toFullScreenAnimator = ObjectAnimator.ofPropertyValuesHolder(imagesPager, pvhTranslateY, pvhTranslateX);
        toFullScreenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
                state = ViewState.ViewPagerFullScreenState;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        toFullScreenAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animateY = (Integer) valueAnimator.getAnimatedValue("translateY");
                // The arrows track the pager once the value reaches the center height, and become
                // visible from then on.
                if (animateY >= centerTranslateY) {
                    leftArrow.setTranslationY(animateY);
                    rightArrow.setTranslationY(animateY);
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    pagerIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });

        toFullScreenAnimator.setDuration(500);
        toFullScreenAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        toFullScreenAnimator.start();
        hideBottomBar(true);
    }

    /**
     * Only the two framed states react. Choosing the section already shown just restarts its idle
     * timer (15 s for the pager, 3 s for video). Any other choice switches sections. In every
     * other state the call is ignored.
     */
    public void selectSection(int position) {
        try {
            switch (state) {
            case ViewPagerNonFullScreenState:
                messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
                if (position == currentSection)
                    messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER, 15 * 1000);
                else
                    playSection(position);
                break;
            case VideoNonFullScreenState:
                messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
                if (position == currentSection)
                    messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
                else {
                    // In video mode the video is taken down through switchToPager before the new
                    // section plays.
                    currentSection = position;
                    switchToPager();
                    playSection(position);
                }
                break;
            default:
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Back acts on every action except ACTION_UP, so the matching up event falls to the else
        // branch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (state != ViewState.ViewPagerFullScreenState) {
                finish();
            } else {
                messageHandler.removeCallbacks(autoHideRunnable);
                messageHandler.removeMessages(MSG_SWITCH_TO_FULL);
                state = ViewState.ViewPagerFullToNonFullScreen;
                shrinkPager(true);
                showBottomBar(true);
            }
            return handled;
        } else {
            Log.d("mCurrentStateWhere=", state.toString());
            switch (state) {
            // These states consume every key except back, including up events, so onKeyDown never
            // runs while they last.
            case RESUME_VIEW:
            case VideoNonFullToFullScreen:
            case VideoFullToNonFullScreen:
            case ViewPagerFullToNonFullScreen:
            case ViewPagerNonFullToFullScreen:
                // keys are consumed while switching
                return handled;
            default:
                // The action is not checked here, so center is handled on both down and up. For
                // example, a center down in VideoFullScreenState moves to VideoFullToNonFullScreen
                // through hideCartIcon, and the matching up is then swallowed above.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    switch (state) {
                    case VideoNonFullScreenState:
                        messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
                        messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
                        handled = super.dispatchKeyEvent(event);
                        return handled;
                    case ViewPagerNonFullScreenState:
                        messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
                        messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER, 15 * 1000);
                        handled = super.dispatchKeyEvent(event);
                        return handled;
                    case VideoFullScreenState:
                        // The state stays VideoFullToNonFullScreen until the 3-second message
                        // below runs hideChromeForVideo.
                        hideCartIcon(true);
                        showBottomBar(true);
                        buyLayerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_buy_info_bg));
                        if (buyInfoFragment.getStatus() == 1
                                || buyInfoFragment.getStatus() == 2) {
                            buyInfoFragment.requestBuyFocus();
                        } else {
                            detailAdapter.setSelectedPosition(currentSection, true);
                        }
                        messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
                        return handled;
                    case ViewPagerFullScreenState:
                        messageHandler.removeMessages(MSG_SWITCH_TO_FULL);
                        state = ViewState.ViewPagerFullToNonFullScreen;
                        shrinkPager(true);
                        showBottomBar(true);
                        return handled;
                    default:
                        break;
                    }
                }
                break;
            }
        }
        // Keys not handled above go to the default dispatch, which routes key-down events to
        // onKeyDown.
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the four arrows and menu are handled here; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_MENU) {
        } else
            return super.onKeyDown(keyCode, event);
        switch (state) {
        // Navigating in video mode keeps the chrome up by pushing the 3-second hide forward.
        case VideoNonFullScreenState:
            messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
            messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
            handled = super.onKeyDown(keyCode, event);
            break;
        case VideoFullScreenState:
             buyLayerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_buy_info_bg));
            // Fragment status 1 or 2 puts focus on its buy control; any other status re-marks the
            // current section in the list.
            if (buyInfoFragment.getStatus() == 1
                    || buyInfoFragment.getStatus() == 2) {
                buyInfoFragment.requestBuyFocus();
            } else {
                detailAdapter.setSelectedPosition(currentSection, true);
            }
            hideCartIcon(true);
            showBottomBar(true);
             buyLayerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_buy_info_bg));
            messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO, 3000);
            break;
        case ViewPagerNonFullScreenState:
            messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
            messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER, 15 * 1000);
            handled = super.onKeyDown(keyCode, event);
            break;
        case ViewPagerFullScreenState:
            imagesPager.stopAutoScroll(); // stop auto replay
            // Up, down and menu leave full screen; only left and right page the pager.
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                messageHandler.removeMessages(MSG_SWITCH_TO_FULL);
                state = ViewState.ViewPagerFullToNonFullScreen;
                shrinkPager(true);
                showBottomBar(true);
                handled = super.onKeyDown(keyCode, event);
                break;
            }
            // The arrows become focusable only while one of them is showing.
            if (leftArrow.getVisibility() == View.VISIBLE || rightArrow.getVisibility() == View.VISIBLE) {
                leftArrow.setFocusable(true);
                rightArrow.setFocusable(true);
            }

            if (leftArrow.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Direction 0 pages left and 1 pages right, matching the default of 1 set in
                // initViews. Auto-scroll then resumes with 3000 passed as its argument.
                imagesPager.setDirection(0);
                imagesPager.scrollOnce();
                imagesPager.startAutoScroll(3000);
            }

            if (rightArrow.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                imagesPager.setDirection(1);
                imagesPager.scrollOnce();
                imagesPager.startAutoScroll(3000);
            }

            handled = super.onKeyDown(keyCode, event);
            break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * true slides the list and buy layer in, cancelling any slide-out first. false shows them at
     * once and resets the translations left by earlier slides. The buy-layer background is cleared
     * except in the video non-full state, where startVideoPlayback sets it.
     */
    final void showBottomBar(boolean flag) {
        if (flag) {
            if (state != ViewState.VideoNonFullScreenState) {
                buyLayerContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            if (hideBottomNavAnimator != null) {
                hideBottomNavAnimator.cancel();
                hideBottomNavAnimator = null;
            }

            if (hideBuyLayerAnimator != null) {
                hideBuyLayerAnimator.cancel();
                hideBuyLayerAnimator = null;
            }

            showBottomNavAnimator = SlideAnimationUtils.slideInAnimator(bottomNavList, 7, animDuration);
            showBuyLayerAnimator = SlideAnimationUtils.slideInAnimator(buyLayerContainer, 1, animDuration);
            showBottomNavAnimator.start();
            showBuyLayerAnimator.start();
        } else {
            bottomNavList.setVisibility(View.VISIBLE);
            buyLayerContainer.setVisibility(View.VISIBLE);
            bottomNavList.setTranslationY(0.0F);
            buyLayerContainer.setTranslationX(0.0F);
        }
    }

    /**
     * true slides both out, cancelling any slide-in first. false only hides them, leaving the
     * translations for the next showBottomBar(false) to reset.
     */
    private void hideBottomBar(boolean flag) {
        if (flag) {
            if (showBottomNavAnimator != null) {
                showBottomNavAnimator.cancel();
                showBottomNavAnimator = null;
            }

            if (showBuyLayerAnimator != null) {
                showBuyLayerAnimator.cancel();
                showBuyLayerAnimator = null;
            }

            hideBottomNavAnimator = SlideAnimationUtils.slideOutAnimator(bottomNavList, 8, animDuration);
            hideBuyLayerAnimator = SlideAnimationUtils.slideOutAnimator(buyLayerContainer, 2, animDuration);
            hideBottomNavAnimator.start();
            hideBuyLayerAnimator.start();
        } else {
            bottomNavList.setVisibility(View.INVISIBLE);
            buyLayerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true slides the cart icon in and moves the state into a transition, and the listener below
     * settles the video case. false shows the icon at once.
     */
    private void showCartIcon(boolean flag) {
        if (flag) {
            // The listener ends the video transition when the slide finishes.
            if (state == ViewState.VideoNonFullScreenState)
                state = ViewState.VideoNonFullToFullScreen;
            else if (state == ViewState.ViewPagerFullScreenState) {
                state = ViewState.ViewPagerFullToNonFullScreen;
            }

            if (hideCartAnimator != null) {
                hideCartAnimator.cancel();
                hideCartAnimator = null;
            }

            showCartAnimator = SlideAnimationUtils.slideInAnimator(cartIconLayer, 1, animDuration);
            showCartAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (state == ViewState.VideoNonFullToFullScreen)
                        state = ViewState.VideoFullScreenState;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            showCartAnimator.start();
        } else {
            cartIconLayer.setVisibility(View.VISIBLE);
            cartIconLayer.setTranslationX(0.0F);
        }
    }

    /**
     * true cancels any slide-in and slides the icon out, leaving VideoFullScreenState for its
     * transition. false hides it at once.
     */
    private void hideCartIcon(boolean flag) {
        if (flag) {
            if (showCartAnimator != null) {
                showCartAnimator.cancel();
                showCartAnimator = null;
            }

            if (state == ViewState.VideoFullScreenState)
                state = ViewState.VideoFullToNonFullScreen;
            hideCartAnimator = SlideAnimationUtils.slideOutAnimator(cartIconLayer, 2, animDuration);
            hideCartAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs when the slide is cancelled, because cancel fires the end
                    // callback, so the icon ends up hidden either way.
                    cartIconLayer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideCartAnimator.start();
        } else {
            cartIconLayer.setVisibility(View.INVISIBLE);
        }
    }

    public void showLoadingTip() {
        loadingTipText.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts a visible video and re-arms the 15-second expand timer that onPause removed for the
     * framed pager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView.getVisibility() == View.VISIBLE)
            videoView.start();
        if (state == ViewState.ViewPagerNonFullScreenState) {
            messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER, 15 * 1000);
        }

    }

    @Override
    protected void onPause() {
        // Pauses a visible video and drops the pending expand, so no expand happens while the
        // activity is paused.
        super.onPause();
        if (videoView.getVisibility() == View.VISIBLE)
            videoView.pause();
        if (state == ViewState.ViewPagerNonFullScreenState) {
            messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIEWPAGER);
        messageHandler.removeMessages(MSG_SWITCH_TO_PAGER_NON_FULL_FOR_VIDEO);
        messageHandler.removeMessages(MSG_SWITCH_TO_FULL);
        cancelAnimators();
        if(videoView.isPlaying()){
            videoView.pause();
            videoView.releasePlayer();
        }
        videoView.releasePlayer();
    }

    public HorizontalRecyclerView getBottomNavList() {
        return bottomNavList;
    }

    /**
     * Cancels all eight animators but keeps their references. Each running one fires its end
     * listener on cancel, which can change state and visibility.
     */
    private void cancelAnimators() {
        if (toFullScreenAnimator != null) {
            toFullScreenAnimator.cancel();
        }

        if (toPagerAnimator != null) {
            toPagerAnimator.cancel();
        }

        if (hideBottomNavAnimator != null) {
            hideBottomNavAnimator.cancel();
        }

        if (showBottomNavAnimator != null) {
            showBottomNavAnimator.cancel();
        }

        if (hideBuyLayerAnimator != null) {
            hideBuyLayerAnimator.cancel();
        }

        if (showBuyLayerAnimator != null) {
            showBuyLayerAnimator.cancel();
        }

        if (hideCartAnimator != null) {
            hideCartAnimator.cancel();
        }
        if (showCartAnimator != null) {
            showCartAnimator.cancel();
        }
    }

    /**
     * The phone line shows only when enabled and in one of the two framed states; every other
     * state, including all transitions, hides it.
     */
    void updateTelVisibility() {
        if (AppInstance.telEnabled) {
            switch (state) {
            case ViewPagerNonFullScreenState:
            case VideoNonFullScreenState:
                telText.setVisibility(View.VISIBLE);
                return;
            default:
                break;
            }
        }
        telText.setVisibility(View.GONE);
    }

    void hideTel() {
        telText.setVisibility(View.GONE);
    }

    /**
     * Runs the animated shrink back to the framed pager; dispatchKeyEvent removes it from the
     * handler when back is pressed in full screen.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            shrinkPager(true);
        }
    };

}
