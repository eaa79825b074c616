/*
 * Starts playback by calling start() on the context's player fragment and returns that Boolean as
 * an FREObject; arguments are ignored.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerFragment;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerPlayFunction  implements FREFunction {

	public static final String TAG = MediaPlayerPlayFunction.class.getSimpleName();

	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
	
		try 
		{
			// Stays false when mediaplayer() returns null, so the call reports false rather than
			// failing.
			Boolean success 		= false;
			MediaPlayerFragment mp	= ((MediaPlayerContext)context).mediaplayer();
			if (mp != null)
			{
				success = mp.start();
			}
			
			result = FREObject.newObject( success );			
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		// Null only when an exception reached the catch block and was passed to handleException.
		return result;
		
	}

}
