/*
 * Shows a featured video slot: a player with description text on the left and a vertical list of
 * brand ad images on the right. The constructor builds the views, wires the focus border, list,
 * player and retry listeners, then requests the video list through DataService. playVideoAt walks
 * the videoInfos array as a ring, skipping indices recorded in loadStates, and shows the error
 * layout once every index is recorded. Visibility changes stop playback or resume it at
 * selectedIndex. An EventBus event sets the index and position to resume from; the registration
 * made in the constructor is undone on detach.
 */
package com.synerel.vstv.ui.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.main.adapter.NavRecyclerViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.FullScreenVideoView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVLinearLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 视频模式的视频推荐位
 */
public class FeaturedVideoAdModeLayout extends FeaturedAdLayout {
	 
	/**
	 * Pixel sizes read in setupViews. They set both the list width and each brand item's size and
	 * margins in onBindViewHolder, so the two stay consistent.
	 */
	private int space16;
	private int space20;
	private int brandWidth;
	private int brandHeight;
	
	RelativeLayout leftLayout;
	TVRecyclerView recyclerView;

	View loadingContainer;
	View errorLayout;
	private View controlTipContainer;
	private View descContainer;
	Button retryButton;
	private TextView controlTipText;
	
	 
	private TextView orderPhoneText;
	private TextView serialText;
	private TextView descText;
	private TextView vipPriceText;
	private TextView marketPriceText;
	private ImageView loadingView;
	FullScreenVideoView videoView;
	
	/**
	 * Stays null until filled. isValidIndex treats null as having no valid index, so playVideoAt
	 * returns early.
	 */
	FeaturedVideoInfo[] videoInfos;
	
	InnerAdapter adapter;
	
	int firstIndex = 0;
	/**
	 * Index whose info is shown and whose video is loaded. playCurrent resumes from it, and the
	 * EventBus handler can overwrite it.
	 */
	int selectedIndex = firstIndex;//当前播放视频的下标
	/**
	 * Written by stopPlayback (only while playing) and by the EventBus handler.
	 */
	int savedPosition = 0;
	@SuppressWarnings("unused")
	private boolean isShown = true;
	/**
	 * Keys are video indices as decimal strings, and a present key means that index is skipped.
	 * When the map holds as many entries as videoInfos has elements, playVideoAt treats every
	 * video as failed.
	 */
	final HashMap<String,String> loadStates = new HashMap<String, String>();
	
	/**
	 * Order matters: initViews finds the views that setupViews configures, and setupViews creates
	 * the adapter that setAdImageInfoArray feeds.
	 */
	public FeaturedVideoAdModeLayout(Context context) {
		super(context); 		
		EventBus.getDefault().register(this);
		initViews();
		setupViews();
		getFeaturedVideoList();
	}

	@Override
	public void setAdImageInfoArray(FeaturedAdItemInfo[] adImageInfoArray) {
		// After the superclass handles the array, the list is fed from the inherited adInfos.
		// setItems ignores null or empty arrays and keeps any earlier items.
		super.setAdImageInfoArray(adImageInfoArray);	
		adapter.setItems(this.adInfos);
	}
	
	private void initViews(){
		// Inflating against this view with attachToRoot false keeps the layout root's parameters,
		// and the next line attaches it.
		contentView = inflater.inflate(R.layout.featured_ad_video_mode_layout, this,false);
		this.addView(contentView);
		
		leftLayout = (RelativeLayout) contentView.findViewById(R.id.left_laoyut);
		loadingContainer = contentView.findViewById(R.id.video_loading_container);
		controlTipContainer = contentView.findViewById(R.id.video_control_tip_container);
		descContainer = contentView.findViewById(R.id.video_des_container);
		errorLayout = contentView.findViewById(R.id.video_play_error2_layout);
		retryButton = (Button) contentView.findViewById(R.id.btn_retry);
		controlTipText = (TextView)contentView.findViewById(R.id.video_control_tip_text);
		
		orderPhoneText = (TextView)contentView.findViewById(R.id.order_phone);
		serialText = (TextView)contentView.findViewById(R.id.vip_channel_serial);
		descText = (TextView)contentView.findViewById(R.id.vip_channel_des);
		vipPriceText = (TextView)contentView.findViewById(R.id.product_vip_price);
		marketPriceText = (TextView)contentView.findViewById(R.id.product_market_price);
		
		loadingView = (ImageView)contentView.findViewById(R.id.video_loading_view);
		videoView = (FullScreenVideoView)contentView.findViewById(R.id.video_view);	 
		recyclerView = (TVRecyclerView) contentView.findViewById(R.id.recycler_view);

	}
	
	public void setupViews(){
		
		focusBorder = new TVListFocusBorder(getContext(), recyclerView);
		focusBorder.setBorderEnabled(true);
		Rect padding = focusBorder.getBorderPadding();
		// Bottom padding shrinks to two thirds by integer division, for example 30 becomes 20.
		focusBorder.setBorderPadding(padding.left, padding.top, padding.right, padding.bottom*2/3);
		recyclerView.addItemDecoration(focusBorder);
		
		controlTipText.setText(Html.fromHtml("按遥控器<font color='#00d2ff'> OK键 </font>全屏观看"));
		
		leftLayout.setOnClickListener(new VideoAdDetailClickListener(this));
		leftLayout.setOnFocusChangeListener(new VideoEmptyFocusListener(this));
		
		final Drawable ivLoading = loadingView.getBackground();
		// The instanceof test is already false for null; the frame animation starts only if the
		// background is an AnimationDrawable.
		if(ivLoading != null && ivLoading instanceof AnimationDrawable){
			((AnimationDrawable) ivLoading).start();
		}
		
		adapter = new InnerAdapter(context);
		
		LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
		
		leftParams.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top);
		leftLayout.setLayoutParams(leftParams);
		
		space16 = resources.getDimensionPixelSize(R.dimen.featured_ad_video_mode_space16);
		space20 = resources.getDimensionPixelSize(R.dimen.featured_ad_video_mode_space20);
		brandWidth = resources.getDimensionPixelSize(R.dimen.app_base_brand_width);
		brandHeight = resources.getDimensionPixelSize(R.dimen.app_base_brand_height);
		// List width is a brand image plus its left and right margins plus the right padding. With
		// space20=20 and brandWidth=200, paddingRight is 20*2/3=13 and the width is
		// 20*2+200+13=253.
		int right = space20*2 + brandWidth;
		int paddingRight = resources.getDimensionPixelSize(R.dimen.featured_ad_video_mode_space20)*2/3;
		params.width = right  + paddingRight;
		// Subtracts space16 because each item adds a top margin of space16, so the first image
		// lines up with the left layout's top margin.
		params.topMargin = resources.getDimensionPixelSize(R.dimen.featured_content_margin_top) - space16;
		recyclerView.setLayoutParams(params);
		recyclerView.setPadding(0, 0, paddingRight, 0);
		
    	TVLinearLayoutManager manager = new TVLinearLayoutManager(context, TVLinearLayoutManager.VERTICAL, false);
    	manager.attachRecyclerView(recyclerView);
        recyclerView.setLayoutManager(manager);
        
        recyclerView.setAdapter(adapter);
        recyclerView.setOnFocusChangeListener(new VideoFocusListener(this));
        
        showOrderHotline();
        bindVideoListeners();
        
        retryButton.setOnClickListener(new VideoCloseClickListener(this));
        retryButton.setOnFocusChangeListener(new VideoButtonFocusListener(this));
       
        
	}
	
	private void showOrderHotline(){
		// The hotline text is set only once AppInstance is initialized and sourceId is neither
		// empty nor zero; otherwise the layout's own text stays.
		if (AppInstance.initialized && !StringUtils.isEmptyOrZero(AppInstance.sourceId)) {
			String phone = "订购热线：" + AppInstance.sourceId;
			orderPhoneText.setText(phone);
		}
	}
	 
	/**
	 * 绑定播放器事件 
	 */
	private void bindVideoListeners(){
		videoView.setOnPreparedListener(new VideoPreparedListener2(this));
		videoView.setOnInfoListener(new VideoInfoListener(this));        
		videoView.setOnErrorListener(new VideoErrorListener2(this));
		videoView.setOnCompletionListener(new VideoCompletionListener2(this));		
	}
	
	/**
	 * Does nothing until NavRecyclerViewAdapter.hasInitialFocus is set, or when startAt is out of
	 * range, which includes videoInfos being null.
	 */
	final void playVideoAt(int startAt){

		if (!NavRecyclerViewAdapter.hasInitialFocus || !isValidIndex(startAt)) {
			return;
		}
	 
		if (loadStates.size() == videoInfos.length) {//全部加载失败
			videoView.stopVideo();
			
			// selectedIndex is set briefly so showVideoInfo numbers the label for startAt. It is
			// then reset to firstIndex, so the next attempt starts from the beginning.
			selectedIndex = startAt;
			showVideoInfo(videoInfos[startAt]);
			selectedIndex = firstIndex;
			
			errorLayout.setVisibility(View.VISIBLE);
			
			// Both branches make the left layout neither focusable nor clickable. Focus is moved
			// to the retry button only if the left layout held it, so focus is not left on a
			// disabled view.
			if( leftLayout.isFocused() ){
				
				leftLayout.setFocusable(false);
				leftLayout.setClickable(false);
				leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				retryButton.requestFocus();
			}else {
				
				leftLayout.setFocusable(false);
				leftLayout.setClickable(false);
				leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
			
			return;
		}

		selectedIndex = startAt;
		showVideoInfo(videoInfos[startAt]);
	
		// A recorded index advances by recursion. With 3 videos and only index 0 recorded,
		// playVideoAt(0) calls playVideoAt(1), which loads video 1.
		if (loadStates.containsKey(String.valueOf(selectedIndex))) {
			playVideoAt(nextIndex(selectedIndex));
		} else{
				FeaturedVideoInfo info = videoInfos[startAt];
			// A video without a leVideoId is recorded as failed and skipped, which grows
			// loadStates toward the all-failed check above.
			if(StringUtils.isEmptyOrZero(info.leVideoId)){
				markLoaded(selectedIndex);
				playVideoAt(nextIndex(selectedIndex));
			}else{
			// Loading is asynchronous; the callback gets this layout and the info being loaded.
			videoView.loadVideoById(info.leVideoId,new VideoInfoApiCallback(this,info));
			}
		}

	}
	
	
    /**
     * Mark the video info as loaded
     */
    final void markLoaded(int videoIndex) {
        // An existing entry is left untouched, so repeated calls for the same index keep the map
        // size, and with it the all-failed count, correct.
        synchronized (loadStates) {
            if(!loadStates.containsKey(String.valueOf(videoIndex))){
                loadStates.put(String.valueOf(videoIndex), "false");
            }
        }
    }

    /**
     * Mark the video info as unloaded
     */
    final void markUnloaded(int videoIndex) {
        // Removing the key makes playVideoAt try that index again instead of skipping it.
        synchronized (loadStates) {
            if(loadStates.containsKey(String.valueOf(videoIndex))){
                loadStates.remove(String.valueOf(videoIndex));
            }
        }
    }
    
    
	/**
	 * 
	 * 检测下一个值是否合法。
	 * 注意：这里不检查是否已经全部取完了，这里只做常规控制；
	 * 在调用playVideoAt时会检测
	 */
	public int nextIndex(int videoIndex){
		// Out-of-range input, including a null videoInfos, restarts at firstIndex. With 3 videos,
		// 0 gives 1 and 2 wraps to 0.
		if(!isValidIndex(videoIndex))return firstIndex;
		
		if(videoIndex == videoInfos.length-1){
			return firstIndex;
		}
		
		return videoIndex+1;
	}
	
	/**
	 * 验证下标合法性
	 */
	private boolean isValidIndex(int i){
		if(videoInfos == null || i < 0 || i >= videoInfos.length){			
			return false;
		}
		
		return true;
	}
	
	
    /**
     * 停止播放
     */
	final void stopPlayback() {
    	// The position is saved only while playing. The video is stopped in every case.
    	if (videoView.isPlaying()) {
    		savedPosition = videoView.getCurrentPosition();
    		videoView.pause();
    	}
    	videoView.stopVideo();
    }

    /**
     * 当前选中position
     */
    private void playCurrent() {
    	playVideoAt(selectedIndex);
    }
    
	/**
	 * 根据视频信息,更新界面
	 */
	void showVideoInfo(FeaturedVideoInfo info){
		
		// A null info leaves the previous texts on screen.
		if (info == null) {
			return;
		}
		
		if(!StringUtils.isEmptyOrZero(info.desc)){
			descText.setText(info.desc);
		}else{
			descText.setText("");
		}
		
		if(!StringUtils.isEmptyOrZero(info.title)){
			// The label depends on title only to decide whether to show. Its number comes from
			// selectedIndex+1, so index 2 shows "示例3台".
			serialText.setText("示例"+(selectedIndex+1)+"台");
		}else{
			serialText.setText("");
		}
		
	}
	
	/**
	 * 获取视频列表
	 */
	private void getFeaturedVideoList(){			
		DataService.getFeaturedVideoList(context, new VideoListApiCallback(this));
	  }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops playback and ends the EventBus registration made in the constructor.
		stopPlayback();
		EventBus.getDefault().unregister(this);
		
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding stops playback. Showing again restarts at selectedIndex through playVideoAt, with
		// the same guards.
		if(visibility != View.VISIBLE){
			isShown = false;
			stopPlayback();	
		}else{
			isShown = true;
			playCurrent();
		}
	}
	
	
	/**
	 * Every position reports view type 2, so each row is a brand image bound from the items array.
	 */
	public class InnerAdapter extends BaseRecycleViewAdapter {
		final FeaturedVideoAdModeLayout layout = FeaturedVideoAdModeLayout.this;
		private FeaturedAdItemInfo[] items;
		View placeholderView = null;
		int focusPosition = 0;
		
		public InnerAdapter(Context imageFetcherContext) {
			super(imageFetcherContext);
		}

		@Override
		public RecycleViewHolder onCreateViewHolder(ViewGroup parent,
		                                                   int viewType) {
			return createItemHolder(parent, viewType);
		}

		/**
		 * Only type 2 gets a holder; any other type returns null.
		 */
		public RecycleViewHolder createItemHolder(ViewGroup parent, int type) {
			View view = null;
			switch (type) {
				case 2: // 品牌
					view = inflater.inflate(R.layout.featured_ad_normal_brand_item, parent, false);
					break;

				default:
					break;
			}
			return view != null ? new RecycleViewHolder(view) : null;
		}

		/**
		 * 默认显示品牌UI
		 */
		@Override
		public void onBindViewHolder(RecycleViewHolder holder, int position) {
			// Size and margins come from the outer layout's dimensions, so items match the list
			// width computed in setupViews. The tag stores the position.
			int type = getItemViewType(position);
			switch (type) {
				case 2:
					FeaturedAdItemInfo adItemInfo = items[position];
					TVImageView imgForContent = (TVImageView) holder.getView(R.id.img_for_content);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgForContent.getLayoutParams();
					imgForContent.setTag(position);
					
					params.width = brandWidth;
					params.height = brandHeight;
					params.setMargins(space20, space16, space20, space16);
					imgForContent.setLayoutParams(params);
					
					// An empty or zero image URL shows the placeholder as a background and loads
					// nothing.
					if(!StringUtils.isEmptyOrZero(adItemInfo.ad_image)){					
						imgForContent.loadImage(adItemInfo.ad_image,R.drawable.placeholder_list_brand);
					}else{
						imgForContent.setBackgroundResource(R.drawable.placeholder_list_brand);
					}

					imgForContent.setOnClickListener(new VideoAdItemClickListener(this,adItemInfo));					
					imgForContent.setOnFocusChangeListener(new VideoAdItemFocusListener(this, position));
					
					break;
				default:
					break;
			}

		}
		
		@Override
		public int getItemCount() {
			 // Reports no rows until setItems has stored a non-empty array.
			 return items == null ? 0 : items.length;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 2;
			return type;
		}

		public  void focusCurrentItem() {
			// Ignores a focusPosition outside the current items, including when the list is empty.
			if (focusPosition > getItemCount() - 1 || focusPosition < 0) { // 容错
				return;
			}
			// The holder is looked up before scrolling, so an item not yet laid out gives null and
			// nothing is focused on this call.
			RecycleViewHolder holder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(focusPosition);
			recyclerView.scrollToPosition(focusPosition);
			
			if (holder != null) {
				int type = holder.getItemViewType();
				View target = null;
				if (type == 2) {
					target = holder.getView(R.id.img_for_content);
				} else if (type == 100) { // 回到顶部
					target = holder.getView(R.id.btn_to_top);
				}
				 
				if (target != null) {
					target.requestFocus();
				}
			}

		}
		
     
		public void setItems(FeaturedAdItemInfo[] items){
			// Null or empty input is ignored, so the list keeps its previous items.
			if(items == null || items.length == 0)return;
			
			this.items= items;
			notifyDataSetChanged();			
		}
	}
	

	/**
	 * EventBus calls this method on the main thread because of its name. A null event changes
	 * nothing.
	 */
	public void onEventMainThread(Event.VideoPlayInfo info) {
		if (info != null) {			
			selectedIndex = info.pos;
			savedPosition = info.playPosition;
		}
	}
	
}
