/*
 * Switches the player into or out of fullscreen using two Boolean arguments, fullscreen and
 * animated. It returns null to the caller on every path.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerSetFullscreenFunction implements FREFunction 
{
	public static final String TAG = MediaPlayerSetFullscreenFunction.class.getSimpleName();
	
	
	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		try
		{
			Boolean fullscreen 		= args[0].getAsBool();
			Boolean animated 		= args[1].getAsBool();
            ((MediaPlayerContext)context).mediaplayer().setFullscreen( fullscreen, animated );
            // No result is sent back, so success and failure look the same to the caller. Only
            // handleException sees a failure, such as the exception thrown when mediaplayer()
            // returns null.
            return null;
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		return null;
	}

}
