/*
 * Plays one video from a Uri on a TextureView through a MediaPlayer that it builds only once a
 * source Uri and a ready surface texture both exist. The view registers itself as every texture
 * and player listener. setup, play and the texture callback all go through
 * onSurfaceTextureAvailable, which either hands the surface to the existing player or builds a new
 * one and prepares it asynchronously. Player callbacks move currentState through setState, which
 * reports each change to the optional listener. requestedState keeps what the caller asked for, so
 * onPrepared can start playback that was requested before preparation ended.
 */
package com.apptracker.android.nativead;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.apptracker.android.util.AppFileEncryption;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NativeVideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, PlayerInterface{

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i(AppFileEncryption.M(""), ATNativeAdOptions.b("") + hasFocus);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M("") + visibility);
	}

	private static final String TAG = NativeVideoView.class.getSimpleName();
    /**
     * Null until onSurfaceTextureAvailable succeeds, and null again after stop(). Most callers
     * guard against null, and setState passes it to the listener even when it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last reported video size in pixels; it stays 0 until onPrepared or a size-change callback
     * fills it.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * What the caller last asked for (dStarted, ePaused or aInit). It is kept apart from
     * currentState so that a play() issued during preparation is honoured in onPrepared.
     */
    VideoState requestedState;
    /**
     * Actual player state as tracked by setState; it is null before the first transition.
     */
    VideoState currentState;
    /**
     * Wall-clock milliseconds taken just before prepareAsync; onPrepared subtracts it to get
     * initialBufferTime.
     */
    long prepareStartTime;
    long initialBufferTime;
    /**
     * Milliseconds to seek to once preparation finishes. onPrepared consumes and clears a positive
     * value, and onCompletion zeroes it.
     */
    int pendingSeekPosition;
    private Uri sourceUri;
    private VideoStateChangeListener stateChangeListener;


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M(""));
        // A new Surface wraps the texture on every call, whether it goes to the existing player or
        // to a freshly built one.
        Surface surface = new Surface(surfaceTexture);

        // An existing player keeps its state and only receives the new surface; no new preparation
        // starts.
        if(mediaPlayer != null) {
            Log.i(TAG, ATNativeAdOptions.b(""));
            mediaPlayer.setSurface(surface);
        }
        else {
            Log.i(TAG, AppFileEncryption.M(""));
            MediaPlayer newPlayer =  new MediaPlayer();
            try{
                newPlayer.setDataSource(getContext(), sourceUri);
                newPlayer.setLooping(false);
                newPlayer.setOnBufferingUpdateListener(this);
                newPlayer.setOnCompletionListener(this);
                newPlayer.setOnErrorListener(this);
                newPlayer.setOnInfoListener(this);
                newPlayer.setOnPreparedListener(this);
                newPlayer.setSurface(surface);
                newPlayer.setOnVideoSizeChangedListener(this);
                prepareStartTime = System.currentTimeMillis();
                // prepareAsync returns at once and onPrepared arrives later. The field and the
                // state are set only if no step above threw.
                newPlayer.prepareAsync();
                mediaPlayer = newPlayer;
                setState(VideoState.bPreparing);
            }
            catch(Exception ex){
                newPlayer.release();
            }

        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M(""));
        // The player is paused here, not released, so a later texture can reuse it. Returning true
        // lets the TextureView release the SurfaceTexture itself.
        pause();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M(""));

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public NativeVideoView(Context context) {
        super(context);
        init();
    }

    public NativeVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NativeVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setup(Uri uri) {
        // Stores the source. If the texture already exists, the player is built at once; otherwise
        // the listener callback builds it when the texture appears.
        sourceUri = uri;
        this.setSurfaceTextureListener(this);
        if(isAvailable())
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
    }

    @Override
    public void play(){
        Log.i(TAG, ATNativeAdOptions.b(""));
        // Setting requestedState first lets onPrepared carry out this request if the player is
        // still preparing.
        requestedState = VideoState.dStarted;
        // Only the prepared, paused and completed states start directly. In any other state,
        // including null, nothing starts here.
        if(currentState == VideoState.cPrepared || currentState == VideoState.ePaused || currentState == VideoState.gCompleted ){
            // With no player, setup rebuilds one, and onPrepared later starts it because
            // requestedState is dStarted.
            if(mediaPlayer == null){
                Log.i(TAG, AppFileEncryption.M(""));
                setup(sourceUri);
            }
            else{
                Log.i(TAG, ATNativeAdOptions.b(""));
                mediaPlayer.start();
                setState(VideoState.dStarted);
            }
        }
        // With an available texture this re-runs onSurfaceTextureAvailable. A live player just
        // gets the surface again; with no player, a new one is created and prepared.
        if(this.isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
        }
    }

    public void setUri(Uri uri){
        sourceUri = uri;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Listeners see gCompleted and then, through stop(), aInit. The player is released, so
        // replaying needs a new prepare.
        this.setState(VideoState.gCompleted);
        stop();
        pendingSeekPosition = 0;
        Log.i(AppFileEncryption.M(""), ATNativeAdOptions.b(""));
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion, which releases the player
        // after hError has been reported.
        this.setState(VideoState.hError);
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M(""));
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only buffering start and end change the state, and buffering end maps back to dStarted.
        // Other info codes are only logged, and returning false reports them as unhandled.
        switch(what){
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:{
                this.setState(VideoState.fBufferingStart);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:{
                this.setState(VideoState.dStarted);
                break;
            }

        }
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M("") + what);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Example: prepareAsync at 10000 ms and this callback at 10450 ms give an
        // initialBufferTime of 450.
        initialBufferTime = System.currentTimeMillis() - this.prepareStartTime;
        this.setState(VideoState.cPrepared);
        Log.i(ATNativeAdOptions.b(""), AppFileEncryption.M(""));
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // Apply a pending seek, dropping it if it lies past the end of the video
        if(pendingSeekPosition > 0){
            // Example: a pending 90000 with a duration of 60000 seeks to 0, while a pending 20000
            // seeks to 20000.
            if(pendingSeekPosition > this.mediaPlayer.getDuration())
                pendingSeekPosition = 0;
            this.mediaPlayer.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        // Starts playback that was requested before preparation ended; currentState is now
        // cPrepared, so play() calls start().
        if(this.requestedState == VideoState.dStarted){
            Log.i(TAG, ATNativeAdOptions.b(""));
            play();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        this.videoWidth = mediaPlayer.getVideoWidth();
        this.videoHeight = mediaPlayer.getVideoHeight();
        // A zero dimension means the size is not known yet, so layout is requested only once both
        // values are set.
        if(videoWidth != 0 && videoHeight != 0)
            this.requestLayout();
        Log.i(AppFileEncryption.M(""), ATNativeAdOptions.b("") + width + AppFileEncryption.M("") + height);

    }

    @Override
    public void pause() {
        // This also works with no player: the state still becomes ePaused, and the recorded
        // request keeps onPrepared from starting playback on its own.
        this.requestedState = VideoState.ePaused;
        if(mediaPlayer != null)
            mediaPlayer.pause();


        setState(VideoState.ePaused);
    }

    @Override
    public void stop() {
        // requestedState aInit stops onPrepared from restarting playback. The player is stopped,
        // reset and released before the field is nulled, so the null guards elsewhere skip it
        // afterwards.
        requestedState = VideoState.aInit;

        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(VideoState.aInit);
    }

    @Override
    public void mute(boolean mute) {
    	// Volume 0 or full on both channels applies only to the current player. With no player
    	// nothing happens, and errors are printed, not thrown.
    	try {
	        if (mediaPlayer != null) {
	            if (mute) {
	              mediaPlayer.setVolume(0.0F, 0.0F);
	            } else {
	              mediaPlayer.setVolume(1.0F, 1.0F);
	            }
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    @Override
    public long getInitialBufferTime() {
        return initialBufferTime;
    }

    @Override
    public void setVideoStateChangeListener(VideoStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    @Override
    public int getCurrentPostion() {
        // Returns 0 ms when no player exists, matching getDuration.
        if(mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    @Override
    public int getDuration() {
        if(mediaPlayer == null)
            return 0;
        else
            return mediaPlayer.getDuration();
    }

    @Override
    public VideoState getState() {
        return currentState;
    }

    public void init(){
        this.setSurfaceTextureListener(this);

    }

    private void setState(VideoState state) {
        // Repeated states are dropped, so the listener sees each transition once. It receives the
        // player, which can be null after stop().
        if(state != this.currentState){
            this.currentState = state;
            if(stateChangeListener != null)
                stateChangeListener.notify(this.mediaPlayer, state);
        }
    }

}
