/*
 * A full-screen TV player that plays, in turn, the featured videos passed in its launching Intent.
 * It shows each video's linked products or brands in a bottom panel, and the video list in a left
 * panel. onKeyDown routes remote keys: up/down opens the left list, OK/center opens the bottom
 * panel, and back closes an open panel or else pauses and posts the current index and offset on
 * the EventBus. Switching videos goes through playPosition, which skips indexes recorded in
 * playedMarks. The handler, player listeners and animation listeners all receive this activity and
 * call back into its package-private methods, and onStop cancels handler messages and releases
 * playback so onStart can reload at curPos.
 */
package com.synerel.vstv.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedBrandInfo;
import com.synerel.vstv.data.model.FeaturedProductInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.adapter.FeaturedActivityAdapter;
import com.synerel.vstv.ui.product.adapter.FeaturedVideoChannelAdapter;
import com.synerel.vstv.utils.DrawableUtils;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.utils.SlideAnimationUtils;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.TVLinearLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.Arrays;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The fields below hold the state shared between key handling, panel animations, dialogs and
 * playback callbacks, all reached through this activity instance.
 */
public class FeaturedDetailActivity extends BaseActivity {
    /**
     * Tracking page name reported by start together with the chosen video's type, id and title.
     */
    private static final String PAGE_NAME = "page_viptv_video_full";
    private TextView vipChannelSerial;
    /**
     * Handler message codes; onKeyDown re-sends the two auto-hide codes with a 3000 ms delay on
     * every key, so the timeout always counts from the latest key press.
     */
    private static final int MSG_LEFT_PANEL_AUTO_HIDE = 102;
    /**
     * Removed in playPosition, onStop and on CommonPageJump so that a pending jump cannot override
     * a switch the user made or fire while the page is hidden.
     */
    private static final int MSG_PLAY_NEXT = 100;
    private static final int MSG_BOTTOM_PANEL_AUTO_HIDE = 101;
    private static final int MSG_REMOVE_FIRST_CONTROL_KEY_TIP = 103;
    /**
     * Intent extra key for the index of the video to open; initData defaults it to -1 when absent.
     */
    private static final String CUR_POS = "CUR_POS";

    private ImageView loadingBar;
    private TVListFocusBorder focusBorder;

    private RecyclerView leftRecyclerView;
    private RelativeLayout leftContainer;

    TVRecyclerView bottomRecyclerView;
    View bottomLayout;

    FeaturedVideoChannelAdapter channelAdapter;
    FeaturedActivityAdapter activityAdapter;


    FullScreenVideoView videoView;
    /**
     * Extra keys and open types; start always writes VideoItemDetail, so initData's switch takes
     * its empty branch for that path.
     */
    private static final String VIDEO_NOW_POS = "videoNowPos";
    private static final String OPEN_TYPE = "opentype";
    private static final int VideoItemDetail = 1;
    private static final int VideoItemBrand = 2;
    private static final int VideoItemProduct = 3;

    /**
     * Filled from the Intent extras in initData; every index-based method (nextPosition,
     * playPosition, updateCountdown) reads it.
     */
    FeaturedVideoInfo[] videoList;
    private LinearLayout bottomTipContainer;
    private TextView productSn;
    private View divideLine;
    private TextView bottomControlKeyTip;
    private TextView phone;
    /**
     * Countdown overlay for the next video, hidden whenever a panel, dialog or new playback takes
     * over.
     */
    RelativeLayout countdownPlayTipContainer;
    private TextView timeCountdown;
    private TextView countdownChannel;
    private TextView countdownChannelDes;
    View loadingLayout;
    /**
     * Both dialogs are built lazily on first use and then reused; isPlayNextShowing and
     * isErrorShowing read them to block panels and tips.
     */
    Dialog playNextVideoDialog;
    Dialog errorDialog;

    /**
     * Set true in onStart and false in onStop.
     */
    boolean started = false;
    /**
     * Becomes true on the first onStop, which lets later onStart calls reload playback even if no
     * key was ever pressed.
     */
    boolean playbackReleased = false;
    /**
     * Index of the video being played; -1 until initData reads the CUR_POS extra.
     */
    int curPos = -1;
    // linked products or brands, keyed by video id
    HashMap<String, Object[]> linkedCache = new HashMap<String, Object[]>();

    // positions marked as unplayable
    final HashMap<String, String> playedMarks = new HashMap<String, String>();
    /**
     * One-time hint image about the remote keys, shown only while the "first_show_control_key"
     * preference is still empty or zero.
     */
    ImageView firstControlKeyTipImage;

    /**
     * True until the first key; that key is spent opening the bottom panel if the hint image or
     * bottom panel is visible, and it also stops onStart from skipping the reload.
     */
    boolean firstKeyPending = true;
    /**
     * Nothing in this class changes it; while it is false, onKeyDown returns true for every key,
     * including back, without acting on it.
     */
    boolean keyEnabled = true;
    /**
     * Playback offset taken from the VIDEO_NOW_POS extra, overwritten by pausePlayback when the
     * player was playing, and posted with curPos when back is pressed.
     */
    int savedPosition = 0;

    /**
     * The handler is given this activity so that delayed messages can reach the panel and playback
     * methods.
     */
    Handler handler = new FeaturedPlaybackHandler(this);

    /**
     * Opens the player at the given video and playback offset.
     */
    public static void start(Context context, int category, int nowPos, FeaturedVideoInfo[] videos) {

        // category is an index into videos; a null context or list, or an index outside
        // 0..length-1, makes the call do nothing, with no tracking and no launch.
        if (videos != null && context != null && category >= 0 && category < videos.length) {
            FeaturedVideoInfo videoInfo = videos[category];
            TrackingHelper.enterPageWithProperty(PAGE_NAME, JsonBuilder.create().addString("video_type", videoInfo.type).addInt("video_id", videoInfo.id).addString("video_name", videoInfo.title).toJsonString());
            Intent intent = new Intent(context, FeaturedDetailActivity.class);

            Bundle extras = new Bundle();
            // The whole array goes under the class's simple name, the same key initData uses to
            // read it back.
            extras.putParcelableArray(FeaturedVideoInfo.class.getSimpleName(),
                    videos);
            extras.putInt(CUR_POS, category);
            extras.putInt(OPEN_TYPE, VideoItemDetail);
            extras.putInt(VIDEO_NOW_POS, nowPos);

            intent.putExtras(extras);
            context.startActivity(intent);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData fills channelAdapter and calls
        // playPosition, which use the views and adapters created there.
        setContentView(R.layout.featured_detail_activity);
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // On return to the page, focus is put back on the selected bottom item so that remote
        // navigation keeps working in the open panel.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            if (activityAdapter != null) {
                activityAdapter.requestSelectedFocus();
            }
        }
        // Playback is not restarted while the play-next dialog waits for an answer, nor on the
        // first start before any key, when the playPosition() call in initData starts playback.
        if (playNextVideoDialog == null || !playNextVideoDialog.isShowing()) {
            if (!firstKeyPending || playbackReleased) {
                resumePlayback();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every handler message is dropped so no auto-hide or jump runs while stopped; the offset
        // is saved before release, and the flag lets the next onStart reload.
        started = false;
        handler.removeMessages(MSG_BOTTOM_PANEL_AUTO_HIDE);
        handler.removeMessages(MSG_PLAY_NEXT);
        handler.removeMessages(MSG_LEFT_PANEL_AUTO_HIDE);
        handler.removeMessages(MSG_REMOVE_FIRST_CONTROL_KEY_TIP);
        pausePlayback();
        playbackReleased = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are consumed (true) unless a branch passes them on to super.onKeyDown.
        boolean returnVal = true;
        if (keyEnabled) {
            // Only the very first key runs this block; the pending tip message is cancelled
            // whatever key it is.
            if (firstKeyPending) {
                handler.removeMessages(MSG_REMOVE_FIRST_CONTROL_KEY_TIP);
                firstKeyPending = false;
                if (firstControlKeyTipImage.getVisibility() == View.VISIBLE ||
                        bottomLayout.getVisibility() == View.VISIBLE) {
                    firstControlKeyTipImage.setVisibility(View.GONE);
                    showBottomPanel();
                    return returnVal;
                }
            }
            // Back closes the bottom panel first, then the left panel, and only with neither open
            // pauses playback and falls through to super.onKeyDown in the last branch.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(MSG_BOTTOM_PANEL_AUTO_HIDE);
                    hideBottomPanel();
                    return returnVal;
                } else if (leftContainer.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(MSG_LEFT_PANEL_AUTO_HIDE);
                    hideLeftPanel();
                    return returnVal;
                }
                // Pausing before posting makes savedPosition hold the current offset, if the
                // player was playing, when the event is built.
                pausePlayback();

                EventBus.getDefault().post(new Event.VideoPlayInfo(curPos, savedPosition));
            }

            // Any other key while a panel is visible restarts that panel's 3000 ms auto-hide and
            // is then handled normally, for example to move focus in the list.
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(MSG_BOTTOM_PANEL_AUTO_HIDE);
                handler.sendEmptyMessageDelayed(MSG_BOTTOM_PANEL_AUTO_HIDE, 3000);
                returnVal = super.onKeyDown(keyCode, event);
            } else if (leftContainer.getVisibility() == View.VISIBLE) {
                handler.removeMessages(MSG_LEFT_PANEL_AUTO_HIDE);
                handler.sendEmptyMessageDelayed(MSG_LEFT_PANEL_AUTO_HIDE, 3000);
                returnVal = super.onKeyDown(keyCode, event);
            } else {
                // With no panel open, up/down opens the channel list and OK/center opens the
                // linked-items panel; those keys are consumed and other keys go to super.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (leftContainer.getVisibility() != View.VISIBLE) {
                            showLeftPanel();
                            return returnVal;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (bottomLayout.getVisibility() != View.VISIBLE) {
                            showBottomPanel();
                            return returnVal;
                        }
                        break;
                    default:
                        break;
                }
                returnVal = super.onKeyDown(keyCode, event);
            }
        }
        return returnVal;
    }

    private void initViews() {
        loadingBar = (ImageView) findViewById(R.id.video_loading_bar);
        // Starts the frame animation on the loading indicator as soon as the views are bound.
        DrawableUtils.playFrameAnimation(this, loadingBar, R.drawable.loading_animation1);
        countdownPlayTipContainer = (RelativeLayout) findViewById(R.id.countdown_play_tip_contianer);
        timeCountdown = (TextView) findViewById(R.id.time_countdown);
        countdownChannel = (TextView) findViewById(R.id.countdown_play_tip_channel);
        countdownChannelDes = (TextView) findViewById(R.id.countdown_play_tip_channel_des);
        bottomTipContainer = (LinearLayout) findViewById(R.id.bottom_tip_contianer);
        productSn = (TextView) findViewById(R.id.product_sn);
        divideLine = findViewById(R.id.divid_line);
        bottomControlKeyTip = (TextView) findViewById(R.id.bottom_control_key_tip);
        phone = (TextView) findViewById(R.id.phone);
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        leftRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_left);
        leftContainer = (RelativeLayout) findViewById(R.id.recycler_view_left_container);
        bottomRecyclerView = (TVRecyclerView) findViewById(R.id.recycler_view_bottom);
        bottomLayout = findViewById(R.id.recycler_view_bottom_layout);
        vipChannelSerial = (TextView) findViewById(R.id.vip_channel_serial);
        loadingLayout = findViewById(R.id.video_loading_layout);
        firstControlKeyTipImage = (ImageView) findViewById(R.id.first_control_key_tip_image);

        // The left list scrolls vertically and the bottom list horizontally; each TV layout
        // manager is bound to its own RecyclerView.
        TVLinearLayoutManager linearLayoutManager = new TVLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.bindRecyclerView(leftRecyclerView);
        leftRecyclerView.setLayoutManager(linearLayoutManager);

        TVLinearLayoutManager linearLayoutManager1 = new TVLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager1.bindRecyclerView(bottomRecyclerView);

        //add leftMargin to recyclerview view
        int leftSpace120 = getResources().getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_rv_space120);
        // This cast requires the bottom RecyclerView's parent to be a LinearLayout; the margins
        // come from dimension resources.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) (bottomRecyclerView.getLayoutParams());
        localLayoutParams.leftMargin = leftSpace120;
        int rightSpace14 = getResources().getDimensionPixelSize(R.dimen.featured_video_detail_activity_bottom_item_space14);
        localLayoutParams.rightMargin = rightSpace14;
        bottomRecyclerView.setLayoutParams(localLayoutParams);

        bottomRecyclerView.setHasFixedSize(true);
        bottomRecyclerView.setLayoutManager(linearLayoutManager1);
        // Each adapter receives its RecyclerView; the focus border is attached only to the bottom
        // list.
        channelAdapter = new FeaturedVideoChannelAdapter(this, leftRecyclerView);
        activityAdapter = new FeaturedActivityAdapter(this, bottomRecyclerView);
        focusBorder = new TVListFocusBorder(this, bottomRecyclerView);
        focusBorder.init();
        bottomRecyclerView.setAdapter(activityAdapter);
        leftRecyclerView.setAdapter(channelAdapter);

        // Keeps the TV screen on while the video view is attached.
        videoView.setKeepScreenOn(true);
        bindPlayerListeners();
    }

    private void initData() {
        // An empty or zero preference value means the hint has never been shown; showControlKeyTip
        // then writes the preference so that later launches skip it.
        String strFirstShowTip = Prefs.getString(this, "first_show_control_key");
        if (StringUtils.isEmptyOrZero(strFirstShowTip)) {
            showControlKeyTip(true);
        }

        // The divider stays hidden until updateBottomTip has a product code to show.
        divideLine.setVisibility(View.GONE);
        bottomControlKeyTip.setText(Html.fromHtml("按遥控器 <font color='#00d2ff'>上下键</font> 切换频道"));
        // The hotline text is set only when AppInstance is initialized and sourceId is neither
        // empty nor zero.
        if (AppInstance.initialized && !StringUtils.isEmptyOrZero(AppInstance.sourceId)) {
            phone.setText("订购热线：" + AppInstance.sourceId);
        }
        // Registration enables the onEventMainThread handlers below; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        Intent localExtra = getIntent();
        Bundle extras = null;
        // finish() does not return from the method; extras stays null, so loadVideoList still runs
        // on a finishing activity.
        if (localExtra == null) {
            finish();
        } else {
            extras = localExtra.getExtras();
        }
        // Without extras, the video list is requested from DataService and handled by the
        // callback, and nothing plays here.
        if (extras == null) {
            loadVideoList();
        } else {
            Parcelable[] videoListParcel = extras.getParcelableArray(FeaturedVideoInfo.class.getSimpleName());
            if (videoListParcel != null) {
                // Arrays.copyOf with an array type converts Parcelable[] to FeaturedVideoInfo[];
                // any element of another type throws ArrayStoreException.
                videoList = Arrays.copyOf(videoListParcel, videoListParcel.length, FeaturedVideoInfo[].class);
            }
            // getInt returns 0 when the extra is missing, so playback offset 0 is the default.
            savedPosition = extras.getInt(VIDEO_NOW_POS);
            curPos = extras.getInt(CUR_POS, -1);
            if (videoList == null || videoList.length < 0) {
                finish();
            }

            channelAdapter.setVideos(videoList);
            // A negative curPos, including the -1 default when CUR_POS is missing, throws here
            // instead of starting playback.
            if (curPos > videoList.length || curPos < 0) {
                // this should not happen
                throw new IllegalStateException("not right pos int video list");
            }


            switch (extras.getInt(OPEN_TYPE, -1)) {
                case VideoItemDetail:
                    break;
                case VideoItemBrand:
                    Parcelable[] brandListParcel = extras.getParcelableArray(FeaturedBrandInfo.class.getSimpleName());
                    if (brandListParcel != null) {
                        FeaturedBrandInfo[] brandsInfoList = Arrays.copyOf(brandListParcel, brandListParcel.length, FeaturedBrandInfo[].class);
                    }
                    break;
                case VideoItemProduct:
                    brandListParcel = extras.getParcelableArray(FeaturedBrandInfo.class.getSimpleName());
                    if (brandListParcel != null) {
                        FeaturedProductInfo[] productsInfoList = Arrays.copyOf(brandListParcel, brandListParcel.length, FeaturedProductInfo[].class);
                    }
                    break;
                default:
                    break;
            }
            // This first call starts playback; onStart skips its own reload on the first launch
            // because firstKeyPending is still true and playbackReleased false.
            playPosition(curPos);
        }
    }

    private void loadVideoList() {
        // The callback holds this activity and receives the list result.
        DataService.getFeaturedVideoList(this, new FeaturedVideoLoadCallback(this));
    }

    private void pausePlayback() {
        // The offset is saved only while the player is actually playing; releasePlayback runs in
        // every case, so resuming needs a full reload.
        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        videoView.releasePlayback();
    }

    private void resumePlayback() {
        // Reloads the current video through playPosition instead of resuming the released player.
        playPosition(curPos);
    }


    public void loadLinkedItems(FeaturedVideoInfo videoInfo) {
        // A null video or an empty or zero type means no linked items, so the bottom panel is
        // cleared and hidden.
        boolean isDetail = videoInfo == null || StringUtils.isEmptyOrZero(videoInfo.type);
        if (isDetail) {
            resetBottomPanel();
            return;
        }
        // No cached lookup or network request is made once the activity is finishing.
        if (!isFinishing()) {
            switch (videoInfo.type) {
                // Type "2" links products, looked up by the video id as a String. For example, a
                // cached entry for id 57 holding one product whose product_id is 9001 shows code
                // 9001, while two or more products show no code.
                case "2":
                    if (linkedCache.containsKey(String.valueOf(videoInfo.id))) {
                        Object[] products = linkedCache.get(String.valueOf(videoInfo.id));
                        activityAdapter.setItems(2, products);
                        // The cast needs the cached value to be an actual FeaturedProductInfo[] at
                        // runtime, otherwise ClassCastException is thrown.
                        if (products != null && products.length == 1) {
                            updateBottomTip(false, true, String.valueOf(((FeaturedProductInfo[]) products)[0].product_id));
                        } else {
                            updateBottomTip(false, true, null);
                        }
                    } else {
                        // On a cache miss the products are fetched, and the callback receives
                        // videoInfo along with this activity.
                        DataService.getFeaturedVideoLinkedProductList(this, videoInfo.id, new FeaturedProductsCallback(this, videoInfo));
                    }
                    break;
                // Type "1" links brands and uses the brand wording in the bottom hint; other types
                // leave the reset bottom panel empty.
                case "1":
                    if (linkedCache.get(videoInfo.id) != null) {
                        activityAdapter.setItems(1, linkedCache.get(videoInfo.id));
                        updateBottomTip(false, false, null);
                    } else {
                        DataService.getFeaturedVideoLinkedBrandList(this, videoInfo.id, new FeaturedBrandsCallback(this, videoInfo));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 重置底部板
     */
    final void resetBottomPanel() {
        // Called by playPosition before every load, so items from the previous video never stay on
        // screen; INVISIBLE keeps the layout space.
        if (activityAdapter != null) {
            activityAdapter.clearItems();
        }
        bottomControlKeyTip.setText(Html.fromHtml("按遥控器 <font color='#00d2ff'>上下键</font> 切换频道"));
        bottomLayout.setVisibility(View.INVISIBLE);
    }


    public void playPosition(int position) {
        // Every switch hides the countdown and cancels a pending MSG_PLAY_NEXT, so a timer set for
        // the previous video cannot jump away from this one.
        if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
            countdownPlayTipContainer.setVisibility(View.INVISIBLE);
        }

        handler.removeMessages(MSG_PLAY_NEXT);

        // See isPosOutOfRange: only an index at or past the end of a non-empty list stops the call
        // here.
        if (isPosOutOfRange(position)) {
            return;
        }

        // Once every index is marked unplayable, the error dialog is shown instead of searching
        // for a next video. For example, with 3 videos and 3 marks, no playback is attempted.
        if (playedMarks.size() == videoList.length) {
            showErrorDialog();
        } else {
            // curPos and the channel label are updated before the skip checks, so the recursive
            // calls below advance from this index.
            curPos = position;
            updateSerialText(position);
            FeaturedVideoInfo videoInfo = videoList[position];
            resetBottomPanel();
            // A marked index skips to the next one. Recursion stops at an unmarked index, which
            // exists because the size check above failed; for example, with 3 videos and index 1
            // marked, starting at 1 plays 2.
            if (playedMarks.containsKey(String.valueOf(curPos))) {
                playPosition(nextPosition());
            } else {
                // A video with an empty or zero leVideoId is marked first, which raises the mark
                // count, and then skipped; so the all-marked check above is eventually reached.
                if (StringUtils.isEmptyOrZero(videoInfo.leVideoId)) {
                    markPlayed(curPos);
                    playPosition(nextPosition());
                } else {
                    // Linked items are requested before the video load, so the bottom panel can
                    // fill while the video loads.
                    loadLinkedItems(videoInfo);
                    videoView.loadVideoById(videoInfo.leVideoId, new FeaturedVideoCallback(this, videoInfo));
                }
            }
        }
    }

    private void bindPlayerListeners() {
        videoView.setOnErrorListener(new FeaturedPlayerErrorListener(this));
        videoView.setOnCompletionListener(new FeaturedPlaybackCompletionListener(this));
        videoView.setOnInfoListener(new FeaturedPlayerInfoListener(this));
        videoView.setOnPreparedListener(new FeaturedPlayerPreparedListener(this));
    }

    void markPlayed(int position) {
        // playedMarks is final, so every caller locks the same object; the key is the decimal text
        // of curPos and a second mark for the same index changes nothing.
        synchronized (playedMarks) {
            if (!playedMarks.containsKey(String.valueOf(curPos))) {
                playedMarks.put(String.valueOf(curPos), "false");
            }
        }
    }

    public void onEventMainThread(Event.FeaturedVideoListItemSelect event) {
        if (event != null) {
            // An index past the end of a non-empty list throws; a marked index only shows a toast
            // and keeps the current video playing.
            if (isPosOutOfRange(event.selectPos)) throw new IllegalStateException("have error");


            if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
                countdownPlayTipContainer.setVisibility(View.INVISIBLE);
            }
            if (playedMarks.containsKey(String.valueOf(event.selectPos))) {
                ToastUtils.showLong("该视频无法播放！");
            } else {
                playPosition(event.selectPos);
            }
        }
    }

    /**
     * Before leaving to another page, focus is cleared and moved to the bottom layout, the panel
     * is hidden, the three timers are cancelled and playback is paused, saving the offset.
     */
    public void onEventMainThread(Event.CommonPageJump event) {
        if (activityAdapter != null) {
            activityAdapter.clearItemFocus();
        }
        bottomLayout.requestFocus();
        bottomLayout.setVisibility(View.INVISIBLE);
        handler.removeMessages(MSG_BOTTOM_PANEL_AUTO_HIDE);
        handler.removeMessages(MSG_PLAY_NEXT);
        handler.removeMessages(MSG_LEFT_PANEL_AUTO_HIDE);
        pausePlayback();
    }


    private boolean isPosOutOfRange(int position) {
        // Returns false for a null or empty list and for any negative index; true only when the
        // list is non-empty and position is length or more.
        return videoList != null && videoList.length != 0 && position >= 0 && videoList.length <= position;
    }


    final int nextPosition() {
        // Wraps around at the end: with 5 videos, curPos 4 gives 0 and curPos 2 gives 3.
        return curPos == videoList.length - 1 ? 0 : curPos + 1;
    }


    private void updateSerialText(int position) {
        // The label is 1-based, so position 0 shows channel number 1.
        String text = "优选" + (position + 1) + "台";
        if (!StringUtils.isEmptyOrZero(text)) {
            vipChannelSerial.setText(text);
        } else {
            vipChannelSerial.setText("");
        }
    }

    /**
     * isGone hides the tip container; otherwise it picks the product or brand wording, and the
     * product code and divider appear only for a non-empty, non-zero code.
     */
    final void updateBottomTip(boolean isGone, boolean isProduct, String productsn) {
        if (isGone) {
            if (bottomTipContainer.getVisibility() == View.VISIBLE) {
                bottomTipContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            // Only INVISIBLE is turned back to VISIBLE here; a GONE container stays hidden.
            if (bottomTipContainer.getVisibility() == View.INVISIBLE) {
                bottomTipContainer.setVisibility(View.VISIBLE);
            }
            if (isProduct) {
                if (!StringUtils.isEmptyOrZero(productsn)) {
                    productSn.setText("商品编码：" + productsn);
                    divideLine.setVisibility(View.VISIBLE);
                } else {
                    productSn.setText("");
                    divideLine.setVisibility(View.GONE);
                }
                bottomControlKeyTip.setText(Html.fromHtml("按遥控器 <font color='#00d2ff'>OK键</font> 查看商品  按 <font color='#00d2ff'>上下键</font> 切换频道"));
            } else {
                productSn.setText("");
                divideLine.setVisibility(View.GONE);
                bottomControlKeyTip.setText(Html.fromHtml("按遥控器 <font color='#00d2ff'>OK键</font> 查看品牌  按 <font color='#00d2ff'>上下键</font> 切换频道"));
            }
        }
    }

    void showControlKeyTip(boolean isShow) {
        // Tips are never animated while the error or play-next dialog is showing.
        if (!isErrorShowing() && !isPlayNextShowing()) {
            if (isShow) {
                String strFirstShowTip = Prefs.getString(this, "first_show_control_key");
                // The first true call stores the preference and slides the hint in for 800 ms; any
                // later true call only slides a visible hint out.
                if (StringUtils.isEmptyOrZero(strFirstShowTip)) {
                    Prefs.putString(this, "first_show_control_key", "first_show_control_key");
                } else {
                    if (firstControlKeyTipImage.getVisibility() == View.VISIBLE) {
                        SlideAnimationUtils.slideOut(firstControlKeyTipImage);
                    }
                    return;
                }
                if (firstControlKeyTipImage.getVisibility() != View.VISIBLE) {
                    SlideAnimationUtils.slideIn(firstControlKeyTipImage, true, 800, 1, new FeaturedHideListener(this), new FeaturedDelayedHideListener(this));
                }
            } else {
                // Any running animation is cleared first, so the slide-out starts from the hint's
                // current state.
                if (firstControlKeyTipImage.getVisibility() == View.VISIBLE) {
                    if (firstControlKeyTipImage.getAnimation() != null) {
                        firstControlKeyTipImage.clearAnimation();
                    }
                    SlideAnimationUtils.slideOut(firstControlKeyTipImage, true, 800, 2, new FeaturedAnimEndListener(this), new FeaturedHeaderAnimListener(this));
                }
            }
        }
    }

    final void updateCountdown(int restSecond) {
        // The countdown to the next video appears only when no dialog, bottom panel or key hint is
        // on screen; otherwise it is hidden.
        if (!isErrorShowing() && !isPlayNextShowing()) {
            if (bottomLayout.getVisibility() == View.VISIBLE || firstControlKeyTipImage.getVisibility() == View.VISIBLE) {
                if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
                    countdownPlayTipContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (countdownPlayTipContainer.getVisibility() != View.VISIBLE) {
                    SlideAnimationUtils.slideIn(countdownPlayTipContainer, 800);
                }

                // The overlay describes the video that nextPosition would play, wrapping to the
                // first after the last.
                int nextPos = nextPosition();
                FeaturedVideoInfo videoInfo = videoList[nextPos];
                String serial = "优选" + (nextPos + 1) + "台";
                String channelDes = videoInfo.desc;

                // Times from 10 to 30 seconds show as "00:15", and under 10 they are zero-padded,
                // so 7 shows "00:07"; values above 30 leave the previous text.
                if (restSecond <= 30 && restSecond >= 10) {
                    timeCountdown.setText("00:" + restSecond);
                } else if (restSecond < 10) {
                    timeCountdown.setText("00:0" + restSecond);
                }
                if (!StringUtils.isEmptyOrZero(channelDes)) {
                    countdownChannelDes.setText(videoInfo.desc);
                } else {
                    countdownChannelDes.setText("");
                }

                if (countdownChannel.getText() == null && !countdownChannel.getText().equals(serial)) {
                    countdownChannel.setText("");
                } else {
                    countdownChannel.setText(serial);
                }
            }
        }
    }

    final void showBottomPanel() {
        // The bottom panel opens only when no dialog is showing and the adapter has items, so a
        // video without linked products or brands never opens it.
        if (isErrorShowing() || isPlayNextShowing()) {
            return;
        }
        // Opening the bottom panel hides the countdown, left panel and key hint, so only one
        // overlay is shown at a time.
        if (bottomLayout.getVisibility() != View.VISIBLE && activityAdapter != null && activityAdapter.getItemCount() != 0) {
            if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
                countdownPlayTipContainer.setVisibility(View.INVISIBLE);
            }
            if (leftContainer.getVisibility() == View.VISIBLE) {
                leftContainer.setVisibility(View.INVISIBLE);
            }
            if (firstControlKeyTipImage.getVisibility() == View.VISIBLE) {
                firstControlKeyTipImage.setVisibility(View.INVISIBLE);
            }
            if (bottomLayout.getAnimation() != null) {
                bottomLayout.clearAnimation();
            }
            // The panel is made visible and its focus enabled before the 800 ms slide-in, so the
            // animation and key focus both apply to a visible view.
            bottomLayout.setVisibility(View.VISIBLE);
            activityAdapter.setFocusEnabled(true);
            SlideAnimationUtils.slideIn(bottomLayout, true, 800, 7, new FeaturedResetListener(this), new FeaturedShowControlsListener(this));
        }
    }

    final void hideBottomPanel() {
        // Slides out only a visible panel; the animation listeners take over when the slide ends.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            if (bottomLayout.getAnimation() != null) {
                bottomLayout.clearAnimation();
            }
            SlideAnimationUtils.slideOut(bottomLayout, true, 800, 8, new FeaturedFocusListener(this), new FeaturedProgressListener(this));
        }
    }

    private void showLeftPanel() {
        // Like the bottom panel, the channel list is not opened while a dialog is showing, and it
        // replaces the key hint.
        if (isErrorShowing() || isPlayNextShowing()) {
            return;
        }
        if (firstControlKeyTipImage.getVisibility() == View.VISIBLE) {
            firstControlKeyTipImage.setVisibility(View.INVISIBLE);
        }
        if (leftContainer.getVisibility() != View.VISIBLE) {
            leftContainer.setVisibility(View.VISIBLE);
            if (leftContainer.getAnimation() != null) {
                leftContainer.clearAnimation();
            }
            SlideAnimationUtils.slideIn(leftContainer, true, 800, 4, new FeaturedBrandResetListener(this), new FeaturedBrandShowListener(this));
        }
    }

    final void hideLeftPanel() {
        if (leftContainer.getVisibility() == View.VISIBLE) {
            if (leftContainer.getAnimation() != null) {
                leftContainer.clearAnimation();
            }
            SlideAnimationUtils.slideOut(leftContainer, true, 800, 3, new FeaturedUnlockListener(this), new FeaturedLockListener(this));
        }
    }

    final void showPlayNextDialog() {

        if (playNextVideoDialog == null) {
            playNextVideoDialog = new Dialog(this, R.style.TVDialog_fullscreen);
            playNextVideoDialog.setContentView(R.layout.featured_detail_activity_play_next_video_layout);
            // Non-cancelable, so back does not dismiss it; only the two buttons act on it.
            playNextVideoDialog.setCancelable(false);
            Window window = playNextVideoDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getScreenHeight();
            window.setAttributes(params);
        } else {
            if (playNextVideoDialog.isShowing()) {
                return;
            }
        }

        // play the next video directly unless a panel was open
        boolean pending = true;
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
            pending = false;
        }
        if (leftContainer.getVisibility() == View.VISIBLE) {
            leftContainer.setVisibility(View.INVISIBLE);
            pending = false;
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
            countdownPlayTipContainer.setVisibility(View.INVISIBLE);
        }
        if (pending) {
            playPosition(nextPosition());
        } else {
            playNextVideoDialog.show();
            // The transparent background is set after show(), on the window the dialog has just
            // attached.
            playNextVideoDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            Button cancelButton = (Button) playNextVideoDialog.findViewById(R.id.btn_cancel);
            Button okButton = (Button) playNextVideoDialog.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(new FeaturedSkipClickListener(this));
            cancelButton.setOnClickListener(new FeaturedCancelSkipClickListener(this));
            // The OK button gets focus from a runnable posted 200 ms after show(), rather than
            // during it.
            okButton.postDelayed(new FeaturedButtonFocusRunnable(this, okButton), 200);
        }
    }


    private boolean isPlayNextShowing() {
        // Guards used by the panel, tip and countdown methods so they stay hidden behind a dialog.
        return playNextVideoDialog != null && playNextVideoDialog.isShowing();
    }

    private boolean isErrorShowing() {
        return errorDialog != null && errorDialog.isShowing();

    }

    /**
     * 播放错误
     */
    final void showErrorDialog() {
        // Built once at full screen size with a fixed background and non-cancelable; playPosition
        // calls this when every video is marked unplayable.
        if (errorDialog == null) {
            errorDialog = new Dialog(this,
                    R.style.TVDialog_fullscreen);
            errorDialog.setContentView(R.layout.video_play_error_style_1);
            errorDialog.setCancelable(false);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ScreenUtils.getScreenHeight();
            window.setAttributes(lp);
            errorDialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.video_play_error_back);
        } else {
            if (errorDialog.isShowing()) {
                return;
            }
        }

        // All overlays and the loading view are hidden, so the error dialog is the only thing on
        // screen.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        if (leftContainer.getVisibility() == View.VISIBLE) {
            leftContainer.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (countdownPlayTipContainer.getVisibility() == View.VISIBLE) {
            countdownPlayTipContainer.setVisibility(View.INVISIBLE);
        }

        errorDialog.show();
        Button okButton = (Button) errorDialog.findViewById(R.id.btn_retry);
        Button cancelButton = (Button) errorDialog.findViewById(R.id.btn_go_back_main_page);
        // Retry and back-to-main buttons get their handlers, and focus moves to retry 200 ms after
        // the dialog shows.
        okButton.setOnClickListener(new FeaturedRetryClickListener(this));
        okButton.setOnFocusChangeListener(new FeaturedButtonFocusListener(this, okButton));
        cancelButton.setOnClickListener(new FeaturedExitClickListener(this));
        okButton.postDelayed(new FeaturedFocusRunnable(this, okButton), 200);
    }
}
