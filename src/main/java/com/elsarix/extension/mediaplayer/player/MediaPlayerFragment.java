package com.elsarix.extension.mediaplayer.player;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.mediaplayer.R;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.events.MediaProgressEvent;
import com.elsarix.extension.mediaplayer.util.Assets;
import com.elsarix.extension.mediaplayer.util.FREUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Plays one media source through a MediaPlayer drawn on a TextureView, and backs
 * MediaPlayerControls. Player state changes are sent to the context as status events named
 * "mediaplayer:..." or "fullscreen:...". Every control and polling method checks _isReady, so
 * calls made before onPrepared, or after an error, return false or 0 instead of touching a player
 * that isn't prepared.
 */
public class MediaPlayerFragment extends Fragment implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayerControls.MediaPlayerControl, SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener
{
    public static final String TAG = MediaPlayerFragment.class.getSimpleName();

    // //////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC VARIABLES
    //
    // //////////////////////////////////////////////////////////////////////////
    public Boolean autoPlay = false;

    public String path = "";

    public String controlsType = "";

    /**
     * Overwritten by createPlayer.
     */
    public MediaPlayerContext context = MediaPlayerExtension.context;

    // //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE VARIABLES
    //
    // //////////////////////////////////////////////////////////////////////////
    private MediaPlayer _player;

    private TextureView _videoSurface;

    private MediaPlayerControls _controller;

    private FrameLayout _videoContainer;

    private boolean _isReady = false;

    private boolean _isFullscreen = false;

    /**
     * Position in milliseconds saved in onPause. -1 means none has been saved.
     */
    private int _resumePosition = -1;

    /**
     * _x, _y, _width and _height hold the windowed geometry that is restored when leaving
     * fullscreen.
     */
    private int _width;

    private int _height;

    private int _x;

    private int _y;

    /**
     * Assumed video size until onVideoSizeChanged reports the real one.
     */
    private int _videoWidth = 640;

    private int _videoHeight = 480;

    private Handler _handler = new Handler();

    // Periodically dispatches progress events while playing
    private Runnable _runnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (isPlaying())
                {
                    context.dispatchStatusEventAsync("mediaplayer:progress",
                            MediaProgressEvent.formatForEvent(getCurrentPosition(), getDuration()));
                }
            }
            catch (Exception e)
            {
            }

            // The runnable reschedules itself every 200 ms whether or not it is playing and even
            // after an exception. Only removeCallbacks in start, pause, stop and onDestroy ends
            // the loop.
            _handler.postDelayed(this, 200);
        }
    };

    // //////////////////////////////////////////////////////////////////////////
    //
    // FACTORY
    //
    // //////////////////////////////////////////////////////////////////////////
    public static MediaPlayerFragment createPlayer(
            MediaPlayerContext context,
            String path,
            String controls,
            Boolean autoPlay)
    {
        // The fields are set before the fragment is attached. onCreateView reads path and
        // controlsType.
        MediaPlayerFragment p = new MediaPlayerFragment();
        p.context = context;
        p.path = path;
        p.controlsType = controls;
        p.autoPlay = autoPlay;

        return p;
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // LIFECYCLE
    //
    // //////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FREUtils.log(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.media_player_layout, container, false);

        // video surface
        _videoSurface = (TextureView) view.findViewById(R.id.videoSurface);
        _videoSurface.bringToFront();
        _videoSurface.setSurfaceTextureListener(this);

        // Get the video container so we can resize it
        _videoContainer = (FrameLayout) view.findViewById(R.id.videoSurfaceContainer);

        // The player, controller and load happen only once. A recreated view reuses the existing
        // player.
        if (_player == null)
        {
            _player = new MediaPlayer();
            _player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            _player.setOnPreparedListener(this);
            _player.setOnInfoListener(this);
            _player.setOnCompletionListener(this);
            _player.setOnErrorListener(this);
            _player.setOnVideoSizeChangedListener(this);

            _controller = new MediaPlayerControls(getActivity(), controlsType);
            _controller.setMediaPlayer(this);
            _controller.setAnchorView((ViewGroup) view.findViewById(R.id.video_container));

            load(path);
        }

        // Returns true, so every touch is consumed here. The click event and controller are
        // triggered on ACTION_DOWN only.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    context.dispatchStatusEventAsync("mediaplayer:click", "");
                    _controller.show();
                }

                v.performClick();

                return true;
            }
        });

        return view;
    }

    @Override
    public void onPause()
    {
        FREUtils.log(TAG, "onPause()");
        super.onPause();

        // Pause playback
        pause();
        // Playback is paused before the position is captured, so onResume returns to where it
        // stopped. A player that isn't ready gives 0.
        _resumePosition = getCurrentPosition();
    }

    @Override
    public void onResume()
    {
        FREUtils.log(TAG, "onResume()");
        super.onResume();

        // -1 means no position has been saved yet. seekTo itself does nothing until the player is
        // prepared.
        if (_player != null && _resumePosition != -1)
        {
            seekTo(_resumePosition);
        }
    }

    @Override
    public void onDestroy()
    {
        FREUtils.log(TAG, "onDestroy()");

        try
        {
            // Dismiss any open media controller
            _controller.hide();

            _handler.removeCallbacks(_runnable);
            // This clears every pending message on the handler, including the progress runnable.
            _handler.removeCallbacksAndMessages(null);

            if (_player != null)
            {
                // A player that is still preparing or has failed can't stop; it is released all
                // the same.
                if (_isReady)
                {
                    _player.stop();
                }
                _player.release();
                // Nulling the player makes the later null checks treat the fragment as destroyed.
                _player = null;
            }
        }
        catch (Exception e)
        {

            FREUtils.handleException(null, e);
        }
        super.onDestroy();
    }

    /**
     * Reapplies the fullscreen layout after a configuration change
     * 
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (_isFullscreen)
        {
            // Fullscreen is reapplied so the video is rescaled against the new display metrics
            // after rotation. _isFullscreen stays true.
            setFullscreen(true);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // SETTERS/GETTERS
    //
    // //////////////////////////////////////////////////////////////////////////
    public Boolean load(String path)
    {
        FREUtils.log(TAG, String.format("load( %s )", path));
        // The result is true once a source is set and preparing.
        Boolean result = false;
        if (_player != null)
        {
            // reset returns the player to idle so a new data source can be set. _isReady stays
            // false until onPrepared, so polling returns defaults in between.
            _player.reset();

            try
            {
                _isReady = false;

                // A bundled asset is tried first. Any other path is treated as a URI.
                if (Assets.exists(getActivity().getApplicationContext(), path))
                {
                    FREUtils.log(TAG, "found asset");
                    File f = Assets.getAssetFile(getActivity().getApplicationContext(), path);
                    if (f != null)
                    {
                        // The descriptor is only needed while setDataSource runs, so the stream is
                        // closed right after, whether or not the source could be set.
                        try (FileInputStream inputStream = new FileInputStream(f))
                        {
                            _player.setDataSource(inputStream.getFD());
                        }
                    }
                }
                else
                {
                    FREUtils.log(TAG, "asset not found, trying uri");
                    _player.setDataSource(getActivity().getApplicationContext(), Uri.parse(path));
                }
                // Preparation finishes in onPrepared, which sets _isReady and starts playback if
                // autoPlay is set. A source that can't be set skips it: the player stays idle
                // until the next load.
                _player.prepareAsync();
                result = true;
            }
            catch (Exception e)
            {
                FREUtils.handleException(context, e);
            }
        }
        return result;
    }

    public Boolean stop()
    {
        FREUtils.log(TAG, "stop()");
        Boolean result = false;
        _handler.removeCallbacks(_runnable);
        if (_player != null)
        {
            try
            {
                // Stopping is done with pause plus seek to 0 rather than MediaPlayer.stop, so the
                // player stays prepared and start works again without another prepare. A player
                // that was never started can't pause.
                if (_player.isPlaying())
                {
                    _player.pause();
                }
                _player.seekTo(0);

                context.dispatchStatusEventAsync("mediaplayer:stopped", "");
                result = true;
            }
            catch (Exception e)
            {
                FREUtils.handleException(context, e);
            }
        }
        return result;
    }

    public Boolean resizePlayer(int x, int y, int width, int height, Boolean autoScale)
    {
        Boolean result = false;

        if (context.mediaPlayerView() != null)
        {
            result = true;

            // Move and resize the video surface
            try
            {
                // As in createPlayer, autoScale takes the values as density independent units
                if (autoScale)
                {
                    float scale = getActivity().getResources().getDisplayMetrics().density;
                    x = (int) (x * scale);
                    y = (int) (y * scale);
                    width = (int) (width * scale);
                    height = (int) (height * scale);
                }

                // In case we're fullscreen turn it off
                if (isFullScreen())
                {
                    // Fullscreen must be left before the new values are cached. Leaving restores
                    // the old geometry from _x/_y/_width/_height and clears _isFullscreen, so the
                    // next entry caches these new values.
                    toggleFullScreen();
                }
                // Cache the new properties
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) context.mediaPlayerView().getLayoutParams();
                _x = x;
                params.leftMargin = x;
                _y = y;
                params.topMargin = y;
                _width = width;
                params.width = width;
                _height = height;
                params.height = height;

                // Apply the new properties
                context.mediaPlayerView().setLayoutParams(params);
                scaleVideoPlayerToFit(width, height);
            }
            catch (Exception e)
            {
                FREUtils.handleException(context, e);
            }
        }
        return result;
    }

    public void setFullscreen(Boolean fullscreen, Boolean animated)
    {
        // The animated flag has no effect. The state is toggled only when it differs, so repeated
        // calls do nothing and never re-cache the fullscreen geometry.
        if (fullscreen && !_isFullscreen)
        {
            toggleFullScreen();
        }
        else if (!fullscreen && _isFullscreen)
        {
            toggleFullScreen();
        }
    }

    public double duration()
    {
        double result = 0.0;
        if (_player != null)
        {
            // Converts milliseconds to seconds, e.g. 90500 ms gives 90.5. Unlike getDuration, this
            // does not check _isReady.
            result = _player.getDuration() * 0.001;
        }
        return result;
    }

    public double position()
    {
        double result = 0.0;
        if (_player != null)
        {
            // Converts milliseconds to seconds. Unlike getCurrentPosition, this does not check
            // _isReady.
            result = _player.getCurrentPosition() * 0.001;
        }
        return result;
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // SURFACE CALLBACKS
    //
    // //////////////////////////////////////////////////////////////////////////
    // Implements SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        FREUtils.log(TAG, "surfaceChanged");
        try
        {
            _player.setDisplay(holder);
        }
        catch (Exception e)
        {
            FREUtils.handleException(context, e);
        }
    }

    // Implements SurfaceHolder.Callback
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        FREUtils.log(TAG, "surfaceCreated");
        try
        {
            _player.setDisplay(holder);
        }
        catch (Exception e)
        {
            FREUtils.handleException(context, e);
        }
    }

    // Implements SurfaceHolder.Callback
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        FREUtils.log(TAG, "surfaceDestroyed");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Returning false keeps the TextureView from releasing the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        FREUtils.log(TAG, "onSurfaceTextureAvailable()");
        try
        {
            // The player renders into a Surface wrapping this texture.
            _player.setSurface(new Surface(surface));
        }
        catch (Exception e)
        {
            FREUtils.handleException(context, e);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // PLAYBACK CALLBACKS
    //
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Implements MediaPlayer.OnErrorListener
     * 
     * @param mp
     *            The media player receiving the error
     * @param what
     * @param extra
     * @return False to indicate we didn't handle this error
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false below means the framework also calls onCompletion, so a
        // "mediaplayer:complete" event follows the error event. extra is logged as hex.
        FREUtils.log(TAG, String.format("onError( ..., %d, %8x )", what, extra));
        // A failed player takes no more calls until the next load prepares it again.
        _isReady = false;
        switch (what)
        {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                FREUtils.log(TAG, "unknown media playback error");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                FREUtils.log(TAG, "server connection died");
                break;
            default:
                FREUtils.log(TAG, "generic playback error");
                break;
        }

        try
        {
            context.dispatchStatusEventAsync("mediaplayer:error", MediaErrorEvent.formatForEvent(what, extra));
        }
        catch (Exception e)
        {
        }

        // Let the framework know about the error
        return false;
    }

    /**
     * Implements MediaPlayer.OnPreparedListener
     * 
     * @param mp
     *            The media player that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        FREUtils.log(TAG, "onPrepared");

        // This must be set before start(), because start returns false while not ready.
        _isReady = true;

        try
        {
            context.dispatchStatusEventAsync("mediaplayer:ready", "");
        }
        catch (Exception e)
        {

            FREUtils.handleException(null, e);
        }

        if (autoPlay)
        {
            start();
        }
    }

    /**
     * Implements MediaPlayer.OnCompletionListener
     * 
     * @param mp
     *            The media player that completed playback
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        FREUtils.log(TAG, "onCompletion");
        // At completion the player is no longer playing, so pause only stops the progress loop and
        // sends no "paused" event.
        pause();
        try
        {
            context.dispatchStatusEventAsync("mediaplayer:complete", "");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Implements MediaPlayer.OnInfoListener
     * 
     * @param mp
     * @param what
     * @param extra
     * @return False as no info is handled
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        FREUtils.log(TAG, String.format("onInfo( ..., %d, %8x )", what, extra));
        return false;
    }

    /**
     * Implements MediaPlayer.OnVideoSizeChangedListener
     * 
     * @param mp
     *            The media player recieving the notification
     * @param width
     * @param height
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        FREUtils.log(TAG, String.format("onVideoSizeChanged( .., %d, %d )", width, height));

        // Stored for scaleVideoPlayerToFit. Until the first report, 640x480 is assumed, so a player
        // that resizePlayer has fitted already is fitted again to the real size.
        _videoWidth = width;
        _videoHeight = height;
        if (!_isFullscreen && _width > 0 && _height > 0)
        {
            scaleVideoPlayerToFit(_width, _height);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // MEDIA CONTROLLER INTERFACE
    //
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Whether the player can pause
     * 
     * @return Always true
     */
    @Override
    public boolean canPause()
    {
        return true;
    }

    /**
     * Whether the player can seek backwards
     * 
     * @return Always true
     */
    @Override
    public boolean canSeekBackward()
    {
        return true;
    }

    /**
     * Whether the player can seek forwards
     * 
     * @return Always true
     */
    @Override
    public boolean canSeekForward()
    {
        return true;
    }

    /**
     * Polling function for the buffer state
     * 
     * @return 0 as we don't currently support buffering
     */
    @Override
    public int getBufferPercentage()
    {
        return 0;
    }

    /**
     * (Polling) Get the current playback position in the media
     * 
     * @return The current playback position in milli-seconds
     */
    @Override
    public int getCurrentPosition()
    {
        int result = 0;

        if (_isReady && _player != null)
        {
            try
            {
                result = _player.getCurrentPosition();
            }
            catch (Exception e)
            {

            }
        }

        return result;
    }

    /**
     * (Polling) Get the total size of the media for playback
     * 
     * @return The size of the media in milli-seconds or 0 if unknown
     */
    @Override
    public int getDuration()
    {
        int result = 0;

        if (_isReady && _player != null)
        {
            result = _player.getDuration();
        }

        return result;
    }

    /**
     * (Polling) Tells us if the media is currently playing
     * 
     * @return Whether the media is playing or not
     */
    @Override
    public boolean isPlaying()
    {
        boolean result = false;

        if (_isReady && _player != null)
        {
            result = _player.isPlaying();
        }

        return result;
    }

    /**
     * Pause playback of the media
     * 
     * @return True if the player is ready, false if it wasn't ready
     */
    @Override
    public boolean pause()
    {
        _handler.removeCallbacks(_runnable);

        boolean result = false;

        if (_isReady && _player != null)
        {
            // "paused" is sent only on a real transition. The result is true whenever the player
            // is ready, playing or not.
            if (_player.isPlaying())
            {
                _player.pause();
                try
                {
                    context.dispatchStatusEventAsync("mediaplayer:paused", "");
                }
                catch (Exception e)
                {

                    FREUtils.handleException(null, e);
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * Seek to a position in the media to start playback from
     * 
     * @param i
     *            The position to seek in milli-seconds
     * @return True if we could seek or false if the player wasn't ready
     */
    @Override
    public boolean seekTo(int i)
    {
        boolean result = false;

        if (_isReady && _player != null)
        {
            _player.seekTo(i);
            try
            {
                context.dispatchStatusEventAsync("mediaplayer:seeking", "");
            }
            catch (Exception e)
            {

                FREUtils.handleException(null, e);
            }
            result = true;
        }

        return result;
    }

    /**
     * Start playback of the media file
     * 
     * @return True if playback started, false if the player wasn't ready
     */
    @Override
    public boolean start()
    {
        // Removing any pending run first keeps exactly one progress loop alive, even when start is
        // called repeatedly.
        _handler.removeCallbacks(_runnable);

        boolean result = false;

        if (_isReady && _player != null)
        {
            // "playing" is sent only when playback actually starts.
            if (!_player.isPlaying())
            {
                _player.start();
                try
                {
                    context.dispatchStatusEventAsync("mediaplayer:playing", "");
                }
                catch (Exception e)
                {

                    FREUtils.handleException(null, e);
                }
            }
            // The loop is restarted even if playback was already running, because the removal
            // above cancelled it.
            _handler.postDelayed(_runnable, 200);
            result = true;
        }

        return result;
    }

    /**
     * Is the player full screen at the moment
     * 
     * @return Whether we are full screen
     */
    @Override
    public boolean isFullScreen()
    {
        return _isFullscreen;
    }

    /**
     * Toggles full screen mode for the video
     */
    @Override
    public void toggleFullScreen()
    {
        if (_isFullscreen)
        {
            _isFullscreen = false;
        }
        else
        {
            _isFullscreen = true;

            // Cache the original dimension and position of the player
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) context.mediaPlayerView().getLayoutParams();
            // The current geometry is cached only when entering fullscreen, and
            // setFullscreen(false) restores it on exit. Entering twice would cache the
            // MATCH_PARENT values as the original size; setFullscreen(Boolean, Boolean) prevents
            // this by toggling only when the state differs.
            _x = params.leftMargin;
            _y = params.topMargin;
            _width = params.width;
            _height = params.height;
        }
        setFullscreen(_isFullscreen);
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // HELPER FUNCTIONS
    //
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Resize and position the video player and surface such that it's focussed
     * in the middle of the screen at the desired dimensions
     * 
     * @param width
     *            desired width
     * @param height
     *            desired height
     */
    private void scaleVideoPlayerToFit(int width, int height)
    {
        FREUtils.log(TAG, String.format("scaleVideoPlayerToFit( %d, %d ) video: (%dx%d)", width, height, _videoWidth,
                _videoHeight));

        // A size of 0 would divide by zero below. The player reports 0x0 when the source has no
        // video.
        if ((_videoWidth == 0) || (_videoHeight == 0))
        {
            return;
        }

        FrameLayout.LayoutParams videoContainerParams = (FrameLayout.LayoutParams) _videoContainer.getLayoutParams();

        float scale = Math.min((float) width / _videoWidth, (float) height / _videoHeight);

        videoContainerParams.width = (int) Math.floor(scale * _videoWidth);
        // Worked example: a 1280x720 box with 640x480 video gives scale min(2.0, 1.5) = 1.5, so
        // the container is 960x720.
        videoContainerParams.height = (int) Math.floor(scale * _videoHeight);
        videoContainerParams.topMargin = (int) Math.floor(0.5 * (height - videoContainerParams.height));
        // Centres the scaled video in the box. In the example above, topMargin = 0 and leftMargin
        // = floor(0.5 * 320) = 160.
        videoContainerParams.leftMargin = (int) Math.floor(0.5 * (width - videoContainerParams.width));

        FREUtils.log(TAG, "scaleVideoPlayerToFit() videoContainerParams: (%d, %d) (%dx%d)",
                videoContainerParams.topMargin, videoContainerParams.leftMargin, videoContainerParams.width,
                videoContainerParams.height);

        _videoContainer.setLayoutParams(videoContainerParams);
    }

    /**
     * Full screen controller for the mediaPlayer view, if passed true, we
     * expand the media player to the parent's match_parent values. When passed
     * false, the original position and size cached by toggleFullScreen are
     * restored.
     * 
     * @param fullscreen
     *            If true we become full screen, false we become the original
     *            size
     */
    private void setFullscreen(Boolean fullscreen)
    {
        if (fullscreen)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) context.mediaPlayerView().getLayoutParams();
            // MATCH_PARENT with zero margins fills the parent of the player view.
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.leftMargin = 0;
            FREUtils.log(TAG, String.format("view: %d,%d - ( %d, %d )", _x, _y, _width, _height));

            context.mediaPlayerView().setLayoutParams(params);
            context.mediaPlayerView().invalidate();
            context.mediaPlayerView().requestLayout();

            DisplayMetrics metrics = new DisplayMetrics();
            // In fullscreen, the video is fitted to the full display size in pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            scaleVideoPlayerToFit(metrics.widthPixels, metrics.heightPixels);
            try
            {
                context.dispatchStatusEventAsync("fullscreen:enter", "");
            }
            catch (Exception e)
            {
                FREUtils.handleException(null, e);
            }
        }
        else
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) context.mediaPlayerView().getLayoutParams();
            // Restores the geometry cached by toggleFullScreen or by resizePlayer.
            params.width = _width;
            params.height = _height;
            params.topMargin = _y;
            params.leftMargin = _x;
            context.mediaPlayerView().setLayoutParams(params);
            scaleVideoPlayerToFit(_width, _height);
            try
            {
                context.dispatchStatusEventAsync("fullscreen:exit", "");
            }
            catch (Exception e)
            {
                FREUtils.handleException(null, e);
            }
        }
    }

}
