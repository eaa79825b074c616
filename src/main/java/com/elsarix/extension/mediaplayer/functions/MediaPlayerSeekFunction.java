/*
 * Seeks the context's player to a time given in seconds, converts it to whole milliseconds for
 * seekTo, and returns seekTo's Boolean result as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerFragment;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerSeekFunction implements FREFunction 
{
	public static final String TAG = MediaPlayerSeekFunction.class.getSimpleName();
	
	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
	
		try 
		{
			double seconds			= args[0].getAsDouble();			
			// Stays false when no player exists.
			Boolean success 		= false;
			MediaPlayerFragment mp	= ((MediaPlayerContext)context).mediaplayer();
			if (mp != null)
			{
				// Seconds become milliseconds rounded down: 12.3456 s gives floor(12345.6) = 12345
				// ms, and -0.0005 s gives floor(-0.5) = -1 ms.
				success = mp.seekTo( (int)Math.floor(1000*seconds) );
			}
			
			result = FREObject.newObject( success );			
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		return result;
		
	}
}
