/*
 * Loads a new URL into an existing player. It reads the URL from the first argument, calls load on
 * the context's player fragment and returns load's Boolean result as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerFragment;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerLoadFunction  implements FREFunction {

	public static final String TAG = MediaPlayerLoadFunction.class.getSimpleName();
	
	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
	
		try 
		{
			
			String url				= args[0].getAsString();
			// Starts as false so the caller gets false, not null, when mediaplayer() returns null.
			Boolean success 		= false;
			MediaPlayerFragment mp	= ((MediaPlayerContext)context).mediaplayer();
			if (mp != null)
			{
				success = mp.load( url );
			}
			
			result = FREObject.newObject( success );			
		}
		catch (Exception e) 
		{
			// A missing argument or a throwing load call lands here and leaves result null.
			FREUtils.handleException( context, e );
		}
		
		return result;
		
	}

}
