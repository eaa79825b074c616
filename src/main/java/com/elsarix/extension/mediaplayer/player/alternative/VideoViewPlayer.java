/*
 * Wraps an Android VideoView that createPlayer builds once and places in the extension's
 * RelativeLayout, and that removePlayer takes out again. The other methods do nothing when no view
 * exists, returning false or 0 where they return a value. Bounds kept in fields let setFullscreen
 * switch between the whole layout and the last bounds set by createPlayer or resize. The class is
 * its own media listener, and its callbacks send error, completion and ready status events through
 * MediaPlayerExtension.context, starting playback on ready when autoplay was asked for.
 */
package com.elsarix.extension.mediaplayer.player.alternative;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.util.FREUtils;

import java.io.File;

public class VideoViewPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener
{
	public static final String TAG = VideoViewPlayer.class.getSimpleName();
	
	//
	//	Private vars
	//
	private MediaPlayerContext	_context;
	//
	private VideoView			_player				= null;
	private MediaController		_controls			= null;
	/**
	 * Read in onPrepared for every source, so it also applies to sources set later by load.
	 */
	private Boolean 			_autoPlay			= false;
	//
	private String 	_path			= "";
	/**
	 * Stored and logged only; nothing else in this class reads it.
	 */
	private String 	_controlsType	= "";
	/**
	 * These four hold the windowed bounds, which setFullscreen restores when leaving fullscreen.
	 */
	private int 	_x				= 0;
	private int 	_y				= 0;
	private int 	_width			= 0;
	private int 	_height			= 0;

	
	public VideoViewPlayer( MediaPlayerContext context )
	{
		_context = context;
	}
	
	
	public Boolean createPlayer( String path, Boolean autoplay, String controlsType, 
			final int x, final int y, 
			final int width, final int height,
			final Boolean autoScale )
	{
		Boolean success = false;
		
		// Only one view per instance; a second call logs and returns false until removePlayer
		// clears _player.
		if (_player == null)
		{
			try
			{
				// Get the file and convert to string path
				if (path.substring(0, 4).equals("http")) 
				{
					// A path starting with http is used as it is. A path shorter than four
					// characters makes substring throw, and the catch below turns that into a
					// false result.
					_path = path;
				}
				else
				{
					// A local path goes through File and Uri.fromFile, and the path part of that
					// Uri is kept.
					File f = new File(path);
					Uri u = Uri.fromFile( f );
					_path = u.getPath();
				}
				
				_autoPlay = autoplay;
				_controlsType = controlsType;
				_x = x;
				_y = y;
				_width = width;
				_height = height;
				
				/*
				 * Create the player
				 */
				FREUtils.log( TAG, String.format( "createPlayer( %s, %s, %s, %d, %d, %d, %d, %s )", 
						_path, (_autoPlay) ? "true" : "false", _controlsType, _x, _y, _width, _height, (autoScale) ? "true" : "false" ) );
				_player = new VideoView( _context.getActivity() );
				// Draws the video surface above the window so the layout does not cover it.
				_player.setZOrderOnTop(true);
				// The listeners are set before the source so that events from this source reach
				// this object.
				_player.setOnErrorListener(VideoViewPlayer.this);
				_player.setOnPreparedListener(VideoViewPlayer.this);
				_player.setOnCompletionListener(VideoViewPlayer.this);
				_player.setOnInfoListener(VideoViewPlayer.this);

				_player.setVideoURI( Uri.parse( _path ) );

				// The margins place the view at x, y inside the RelativeLayout, e.g. 10, 20, 320,
				// 240 gives a 320 by 240 view whose top-left corner is 10 px right and 20 px down.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( _width, _height );
				params.leftMargin = _x;
				params.topMargin = _y;

				_context.layout().addView( _player, params );

				// The controller is anchored to the video view so its bar is positioned against
				// it.
				_controls = new MediaController(_context.getActivity());
				_controls.setAnchorView(_player);
				_player.setMediaController(_controls);

				success = true;
				
			}
			catch (Exception e)
			{
				// Any failure in the steps above ends here, and the method returns false.
				FREUtils.handleException(null,e);
			}
		}
		else
		{
			FREUtils.log( TAG, "Player already created" );
		}
		
		return success;
	}
	
	
	public Boolean removePlayer()
	{
		Boolean success = false;
		if (_player != null)
		{
			_context.layout().removeView(_player);
			// Clearing the reference lets createPlayer build a new view.
			_player = null;
			success = true;
		}
		return success;
	}
	

	/**
	 * Returns true once the new source is set.
	 */
	public Boolean load( String path )
	{
		Boolean success = false;
		if (_player != null)
		{
			try
			{
				// Stops the current source before switching to the new one.
				if (_player.isPlaying())
				{
					_player.stopPlayback();
				}

				// Unlike createPlayer, the path is parsed as given without the File conversion,
				// and _path keeps its earlier value.
				_player.setVideoURI( Uri.parse( path ) );
				success = true;
			}
			catch (Exception e)
			{
				FREUtils.handleException(null,e);
			}
		}
		return success;
	}
	
	
	public Boolean play()
	{
		Boolean success = false;
		if (_player != null)
		{
			_player.start();
			success = true;
		}
		return success;
	}
	
	public Boolean pause()
	{
		Boolean success = false;
		if (_player != null)
		{
			_player.pause();
			success = true;
		}
		return success;
	}
	

	public Boolean stop()
	{
		Boolean success = false;
		if (_player != null)
		{
			// Returns true even when nothing was playing.
			if (_player.isPlaying())
			{
				_player.stopPlayback();
			}
			
			success = true;
		}
		return success;
	}
	
	
	/**
	 * @param time	position in seconds
	 */
	public Boolean seek( double time )
	{
		Boolean success = false;
		if (_player != null)
		{
			// Seconds become whole milliseconds, rounded down: 2.0004 s gives 2000 ms.
			_player.seekTo( (int)Math.floor( time * 1000 ) );
			success = true;
		}
		return success;
	}
	
	
	/**
	 * Returns true once the player is moved. The log prints the old bounds, since the fields are
	 * updated after it.
	 */
	public Boolean resize( int x, int y, int width, int height, Boolean autoScale )
	{
		Boolean success = false;
		if (_player != null)
		{
			FREUtils.log( TAG, String.format( "resize( %d, %d, %d, %d, %s )", _x, _y, _width, _height, (autoScale) ? "true" : "false" ) );
			// Reuses the parameters set in createPlayer, which are of RelativeLayout type.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _player.getLayoutParams();
			_x = x;
			params.leftMargin = x;
			_y = y;
			params.topMargin = y;
			_width = width;
			params.width = width;
			_height = height;
			params.height = height;
			_player.setLayoutParams( params );
			success = true;
		}
		return success;
	}
	
	
	public void setFullscreen( Boolean fullscreen, Boolean animated )
	{
		if (_player != null)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _player.getLayoutParams();
			if (fullscreen)
			{
				params.leftMargin = 0;
				params.topMargin = 0;
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
			else
			{
				// Fullscreen never changes the fields, so this restores the bounds from before it.
				params.leftMargin = _x;
				params.topMargin = _y;
				params.width = _width;
				params.height = _height;
			}
			_player.setLayoutParams( params );
		}
	}

	
	/**
	 * @return duration in seconds
	 */
	public double duration()
	{
		// The view reports milliseconds, e.g. 90500 becomes 90.5 seconds.
		return (_player != null) ? (0.001 * _player.getDuration()) : 0;
	}

	
	
	//
	//	ERROR EVENTS
	//
	
	/*
	 * MediaPlayer.OnErrorListener
	 * 
	 * Returning false causes the OnCompletionListener to be called.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		FREUtils.log( TAG, String.format( "onError( ..., %d, %8x )", what, extra ) );
		switch (what)
		{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED: FREUtils.log( TAG, "server connection died" ); break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN: FREUtils.log( TAG, "unknown media playback error" ); break;
		default: FREUtils.log( TAG, "generic audio playback error" ); break;
		}
		
		// Events go through the extension's static context, not _context; when it is null the
		// event is skipped.
		if (MediaPlayerExtension.context != null)
		{
			MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:error", MediaErrorEvent.formatForEvent(what, extra) );
		}
		
		return false;
	}
	
	
	//
	//	COMPLETION
	//
	
	/*
	 * MediaPlayer.OnCompletionListener
	 * 
	 * Called when the end of a media source has been reached during playback.
	 */
	@Override
	public void onCompletion( MediaPlayer mp )
	{
		FREUtils.log( TAG, "onCompletion" );
		if (MediaPlayerExtension.context != null)
		{
			MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:complete", "" );
		}
	}
	

	//
	//	PREPARED
	//

	/*
	 * MediaPlayer.OnPreparedListener
	 * 
	 * Called when the media file is ready for playback.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		FREUtils.log( TAG, "onPrepared" );
		if (MediaPlayerExtension.context != null)
		{
			MediaPlayerExtension.context.dispatchStatusEventAsync( "mediaplayer:ready", "" );
		}
		// The ready event is sent before autoplay starts playback.
		if (_autoPlay)
		{
			mp.start();
		}
	}


	//
	//	INFO
	//

	/*
	 * MediaPlayer.OnInfoListener
	 * 
	 * Called to indicate an info or a warning. Returning false discards the info.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) 
	{
		FREUtils.log( TAG, String.format( "onInfo( ..., %d, %8x )", what, extra ) );
		switch (what)
		{
		// Every case falls through to default, so each code is only logged.
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:			
		default:
			break;
		}
		
		return false;
	}


}
