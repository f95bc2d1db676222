/*
 * Plays one video at a time on this view's surface through an Android MediaPlayer, and lets a
 * MediaController drive it through the MediaPlayerControl methods. Paths, cache URLs and cache
 * hits all pass through setVideoPath into setVideoUriWithHeaders, which stores the URI and calls
 * openVideo. Ids that are not in the cache go to DataService.getVideoUrlById with a
 * VideoUrlCallback. openVideo builds a fresh player only when both the URI and surfaceHolder are
 * set, registers the internal listeners and prepares asynchronously. currentState tracks the
 * player, while targetState records what the caller last asked for, so start or pause requests
 * made before preparation are kept. Audio focus is requested when a player is opened and abandoned
 * when it is released.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.RealVideoUrlResponse;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.VideoUrlUtils;
import com.synerel.vstv.utils.cache.CacheManager;
import com.synerel.vstv.utils.cache.CachedFileResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

/**
 * A SurfaceView based video player that can be driven by a {@link MediaController}.
 * Videos can be loaded by path, URI or video id, optionally from the local video cache.
 */
public class FullScreenVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	String logTag = "VideoView";
	// internal states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused
    int currentState = 0;
    /**
     * Uses the same codes as currentState but holds the requested state; start and pause set it
     * even when the player cannot act yet, and releasePlayer(false) leaves it untouched.
     */
    int targetState = 0;
    /**
     * Zero means no session id yet; the first player's id is kept here and handed to every later
     * player, and getAudioSessionId fills it on demand.
     */
    private int audioSessionId;

    private Uri videoUri;
    private Map<String, String> headers;
    private boolean seekForwardAllowed;
    private boolean seekBackAllowed;

    private Vector<Pair<InputStream, MediaFormat>> trackInfos;

    // All the stuff we need for playing and showing a video
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    int videoWidth;
    int videoHeight;
    int targetWidth;
    int targetHeight;
    /**
     * seekTo sets this when no playback state exists; it is zeroed when a new URI is set or when a
     * seek reaches the player directly.
     */
    int seekWhenPrepared; // recording the seek position while preparing
    /**
     * Reset to 0 for each new player; getBufferPercentage reports it only while a player exists.
     */
    int bufferPercentage;
    boolean pauseAllowed;
    /**
     * setCacheVideoUrl turns this on as well as setVideoCacheEnable; loadVideoById consults the
     * cache only when it is true.
     */
    boolean videoCacheEnabled = false;
    MediaController mediaController;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    Context context;


    /**
     * The internal listeners are created once per view, each given this view, and openVideo
     * attaches all of them to every new MediaPlayer.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeListener(this);

    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);

    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

    private MediaPlayer.OnInfoListener internalInfoListener = new InfoListener(this);

    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);

    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);


    public FullScreenVideoView(Context context) {
        super(context);
        initView();
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setVideoCacheEnable(boolean flag) {
        videoCacheEnabled = flag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize falls back to the video size only for an UNSPECIFIED spec; for EXACTLY or
        // AT_MOST it takes the spec size, so under a 1920x1080 EXACTLY parent the view measures
        // 1920x1080 whatever the video's dimensions.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void initView() {
        videoWidth = 0;
        videoHeight = 0;
        // The surface callback is registered on every constructor path; openVideo cannot attach a
        // player until surfaceHolder is non-null.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        trackInfos = new Vector<Pair<InputStream, MediaFormat>>();
        currentState = 0;
        targetState = 0;
        context = getContext();
    }

    /**
     * Sets video path.
     *
     * @param path
     *            the path of the video.
     */
    public void setVideoPath(String path) {
        // An invalid path never reaches the player; the internal error listener is called with a
        // null player and what/extra of 0, so whatever handles it there must accept a null
        // MediaPlayer.
        if (VideoUrlUtils.isValidVideoUrl(path)) {
            setVideoURI(Uri.parse(path));
        } else {
            internalErrorListener.onError(null, 0, 0);
        }
    }

    public void setCacheVideoUrl(String url) {
        if (StringUtils.isEmptyOrZero(url)) {
            internalErrorListener.onError(null, 0, 0);
        } else {
            // Setting the flag here lasts: later loadVideoById calls on this view also check the
            // cache.
            videoCacheEnabled = true;
            CachedFileResolver cacheManager = CacheManager.getInstance().getProxy();
            if (cacheManager != null) {
                // A non-empty cached path is played instead of the network URL, and it still goes
                // through setVideoPath's URL check; with no resolver or no cached copy, the
                // original url is used.
                String cachePath = cacheManager.getCachedFilePath(url);
                if (!StringUtils.isEmptyOrZero(cachePath)) {
                    setVideoPath(cachePath);
                    return;
                }
            }
            setVideoPath(url);
        }
    }

    /**
     * Sets the video id.
     *
     * @param value
     *            the video id.
     */
    public void setVideoId(String value) {
        loadVideoById(value, null);
    }

    /**
     * Loads the video with the given id, from the cache if caching is enabled.
     *
     * @param value
     *            the video id.
     * @param apiCallback
     *            notified of success or failure, may be null.
     */
    public void loadVideoById(String value, final APIUtils.APICallback apiCallback) {

        // An empty id, or one that StringUtils treats as zero, only reports failure code 1 to the
        // callback; nothing about the current playback changes.
        if (StringUtils.isEmptyOrZero(value)) {
            if (apiCallback != null) {
                apiCallback.onFailed(new ParamEntry(1, "video id null"));
            }
        } else {
            if (videoCacheEnabled) {
                CacheManager cm = CacheManager.getInstance();
                CachedFileResolver proxy = cm.getProxy();
                String cachePath = proxy != null ? proxy.getCachedFilePath(value) : null;
                // On a cache hit, onSuccess runs synchronously with the id, before this method
                // returns and without any network request.
                if (cachePath != null && cachePath.length() > 0) {
                    Logger.debug("cache video found " + cachePath);
                    setVideoPath(cachePath);
                    RealVideoUrlResponse rv = new RealVideoUrlResponse();
                    rv.url = cachePath;
                    rv.vid = value;
                    if (apiCallback != null) {
                        apiCallback.onSuccess(value);
                    }
                    return;
                }
            }
            // Otherwise the lookup is asynchronous; VideoUrlCallback receives this view, the id
            // and the caller's callback.
            DataService.getVideoUrlById(
                    getContext(), value, new VideoUrlCallback(this, value, apiCallback));
        }
    }

    /**
     * Sets video URI.
     *
     * @param uri
     *            the URI of the video.
     */
    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * Sets video URI using specific headers.
     *
     * @param uri
     *            the URI of the video.
     * @param headers
     *            the headers for the URI request.
     */
    public void setVideoUriWithHeaders(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        // Zeroing the pending seek stops a position requested for the previous video from being
        // applied to the new one.
        seekWhenPrepared = 0;
        // openVideo may return without a player if the surface is not ready yet; requestLayout and
        // invalidate still run, so measurement picks up the current video size.
        openVideo();
        requestLayout();
        invalidate();
    }

    AudioManager getAudioManage() {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Unlike releasePlayer, this calls stop only when the player is past preparing and always
     * clears both states, so a pending start request is dropped too.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
            AudioManager am = getAudioManage();
            // 放弃音频焦点
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Both the URI and the surface must be present; each call that finds both replaces any
     * existing player with a new one.
     */
    final void openVideo() {
        if ((videoUri == null) || (surfaceHolder == null)) {
            // not ready for playback just yet, will try again later
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        releasePlayer(false);

        // 请求音频焦点
        AudioManager am = getAudioManage();
        // Focus is requested before every open; each release abandons it with a null listener,
        // matching the null listener passed here.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            mediaPlayer = new MediaPlayer();

            getContext();
            // Reusing one session id keeps every player of this view in the same audio session;
            // the first player contributes its own id.
            if (audioSessionId != 0) {

                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            bufferPercentage = 0;
            // setDataSource may throw IOException or IllegalArgumentException for a bad URI or
            // unreachable content; both are caught below.
            mediaPlayer.setDataSource(context, videoUri, headers);

            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and the prepared callback arrives later on
            // internalPreparedListener; until then currentState is 1, so isInPlaybackState is
            // false.
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            currentState = 1;
            // The controller is attached here but left disabled, because the state is still
            // preparing.
            attachMediaController();
        } catch (IOException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            // On failure both states become -1, and the error listener gets MEDIA_ERROR_UNKNOWN
            // together with the player that failed.
            currentState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            currentState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } finally {
            // trackInfos is emptied whether opening succeeded or failed.
            trackInfos.clear();
        }
    }

    /**
     * Sets media controller to the video view.
     *
     * @param controller
     *            the media controller.
     */
    public void setMediaController(MediaController controller) {
        // The previous controller is hidden first so it does not stay on screen after being
        // replaced.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Attaches media controller to the video view.
     */
    private void attachMediaController() {
        // Nothing happens until both a player and a controller exist; openVideo calls this again
        // after creating a player.
        if ((mediaPlayer != null) && (mediaController != null)) {
            mediaController.setMediaPlayer(this);
            // The controller anchors to the parent view when there is one, otherwise to this view.
            View anchorView = (this.getParent() instanceof View ? (View) this.getParent() : this);
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Sets up a listener to be notified when video is prepared.
     *
     * @param l
     *            the callback to be invoked when the video is prepared.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * Sets up a listener to be notified when video is at the end.
     *
     * @param l
     *            the callback to be invoked when the end of a video is reached.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Sets up callback for coping with errors during playback.
     *
     * @param l
     *            the callback to be invoked when during playback an error
     *            occurs.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /**
     * Sets up callback for handling information during playback.
     *
     * @param l
     *            the callback to be invoked upon the info event.
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void releasePlayer() { releasePlayer(true); }

    public void reset() { releasePlayer(true); }

    public void release() { releasePlayer(true); }

    public void releasePlayback() { releasePlayer(true); }

    public void stopVideo() { stopPlayback(); }

    /**
     * Reset before release returns the player to idle first. With cleartargetstate false, a start
     * or pause requested earlier survives in targetState across the release.
     */
    final void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            trackInfos.clear();
            currentState = 0;
            if (cleartargetstate) {
                targetState = 0;
            }
            AudioManager am = getAudioManage();
            // 放弃音频焦点
            am.abandonAudioFocus(null);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch and trackball input only toggles the controller, and only in states 2, 3 or 4;
        // returning false leaves the event unconsumed.
        if (isInPlaybackState() && (mediaController != null)) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && (mediaController != null)) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are never handled here and always reach
        // super.onKeyDown.
        boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE)
                && (keyCode != KeyEvent.KEYCODE_MENU)
                && (keyCode != KeyEvent.KEYCODE_CALL)
                && (keyCode != KeyEvent.KEYCODE_ENDCALL);
        if (isInPlaybackState() && isKeyCodeSupported && (mediaController != null)) {
            // Play/pause and headset-hook toggle playback, showing the controller when pausing and
            // hiding it when starting; these keys and the play, pause and stop keys are consumed
            // even when the player is already in the wanted state.
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            } else {
                // Any other key only toggles the controller and is still passed on to super.
                toggleMediaController();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public void start() {
        // Outside a playback state only targetState becomes 3, which records the request until a
        // player is ready.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        // currentState becomes 4 only if the player was actually playing; targetState becomes 4 in
        // every case.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = 4;
            }
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        // -1 means the duration is unknown because no prepared player exists.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation the position is stored instead, so seekTo(5000) while preparing
        // leaves seekWhenPrepared at 5000; a seek that reaches the player clears any stored one.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    // true when not in the error, idle or preparing state
    private boolean isInPlaybackState() {
        return (mediaPlayer != null)
                && (currentState != -1)
                && (currentState != 0)
                && (currentState != 1);
    }

    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    @Override
    public int getAudioSessionId() {
        // With no session yet, a temporary player is created only to obtain an id and is then
        // released; the cached id is handed to the next real player by openVideo.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }

    /*
     * release the media player in any state
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops and releases any player and gives up audio focus, so a detached
        // view holds no player.
        stopPlayback();
        releasePlayer(true);
    }

    /**
     * Enables or disables looping of the current player.
     *
     * @param flag
     *            whether the video should loop.
     */
    public void setLooping(boolean flag) {
        // Looping applies only to the current player; a player that openVideo creates later does
        // not inherit it.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(flag);
        }
    }
}
