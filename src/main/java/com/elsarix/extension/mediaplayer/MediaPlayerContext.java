package com.elsarix.extension.mediaplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerCreatePlayerFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerDurationFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerImplementationFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerIsSupportedFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerLoadFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerPauseFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerPlayFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerPositionFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerResizeFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerSeekFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerSetFullscreenFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerStopFunction;
import com.elsarix.extension.mediaplayer.functions.MediaPlayerVersionFunction;
import com.elsarix.extension.mediaplayer.player.MediaPlayerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the media player functions and holds the player: a layout over the activity's
 * content, the player's container view in it, and the MediaPlayerFragment in that container.
 */
public class MediaPlayerContext extends FREContext
{
	public static String IMPLEMENTATION = "Android";
	public static String VERSION = "1.0";

	private RelativeLayout _layout;
	private FrameLayout _mediaPlayerView;
	private MediaPlayerFragment _mediaPlayer;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "createPlayer", new MediaPlayerCreatePlayerFunction() );
		functionMap.put( "load", new MediaPlayerLoadFunction() );
		functionMap.put( "play", new MediaPlayerPlayFunction() );
		functionMap.put( "pause", new MediaPlayerPauseFunction() );
		functionMap.put( "stop", new MediaPlayerStopFunction() );
		functionMap.put( "seek", new MediaPlayerSeekFunction() );
		functionMap.put( "resize", new MediaPlayerResizeFunction() );
		functionMap.put( "setFullscreen", new MediaPlayerSetFullscreenFunction() );
		functionMap.put( "duration", new MediaPlayerDurationFunction() );
		functionMap.put( "position", new MediaPlayerPositionFunction() );
		functionMap.put( "isSupported", new MediaPlayerIsSupportedFunction() );
		functionMap.put( "implementation", new MediaPlayerImplementationFunction() );
		functionMap.put( "version", new MediaPlayerVersionFunction() );
		return functionMap;
	}

	/**
	 * Takes away the player (its fragment stops and releases it) and the layout over the content.
	 */
	@Override
	public void dispose()
	{
		// The fragment goes first, then the layout. commitAllowingStateLoss lets dispose run after
		// the activity saved its state, where commit would throw IllegalStateException.
		if (_mediaPlayer != null)
		{
			getActivity().getFragmentManager().beginTransaction().remove( _mediaPlayer ).commitAllowingStateLoss();
			_mediaPlayer = null;
		}
		if (_layout != null)
		{
			((ViewGroup) _layout.getParent()).removeView( _layout );
			_layout = null;
			_mediaPlayerView = null;
		}
	}

	/**
	 * Places a player at x, y of width x height (in density independent units when autoScale) and
	 * plays url in it, replacing the player that was there.
	 */
	public Boolean createPlayer( String url, Boolean autoPlay, String controls, int x, int y, int width, int height, Boolean autoScale )
	{
		Activity activity = getActivity();
		// Multiplies by the display density and truncates. At density 2.0, x 10 becomes 20; at
		// 1.5, width 321 becomes 481.
		if (autoScale)
		{
			float scale = activity.getResources().getDisplayMetrics().density;
			x = (int) (x * scale);
			y = (int) (y * scale);
			width = (int) (width * scale);
			height = (int) (height * scale);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( width, height );
		params.leftMargin = x;
		params.topMargin = y;
		// The container is made once and then only moved and resized, so its id, and the replace
		// target, stay the same across calls.
		if (_mediaPlayerView == null)
		{
			_mediaPlayerView = new FrameLayout( activity );
			// A generated id cannot clash with resource ids, so the replace below targets this
			// container only.
			_mediaPlayerView.setId( View.generateViewId() );
			layout().addView( _mediaPlayerView, params );
		}
		else
		{
			_mediaPlayerView.setLayoutParams( params );
		}

		// The replace removes the previous fragment from the container. commit runs later on the
		// main thread and throws IllegalStateException after the activity has saved its state.
		_mediaPlayer = MediaPlayerFragment.createPlayer( this, url, controls, autoPlay );
		activity.getFragmentManager().beginTransaction().replace( _mediaPlayerView.getId(), _mediaPlayer ).commit();
		return true;
	}

	/**
	 * The layout over the activity's content that holds the player, made on first use.
	 */
	public RelativeLayout layout()
	{
		if (_layout == null)
		{
			_layout = new RelativeLayout( getActivity() );
			// Added over the existing content and filling it, so the margins from createPlayer are
			// measured from the content's top left.
			getActivity().addContentView( _layout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}
		return _layout;
	}

	/**
	 * The player's container, laid out with RelativeLayout.LayoutParams; null before createPlayer.
	 */
	public View mediaPlayerView()
	{
		return _mediaPlayerView;
	}

	/**
	 * The player; null before createPlayer.
	 */
	public MediaPlayerFragment mediaplayer()
	{
		return _mediaPlayer;
	}
}
