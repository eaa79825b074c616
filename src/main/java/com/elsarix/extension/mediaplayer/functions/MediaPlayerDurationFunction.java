/*
 * Returns the context player's duration() to the caller as an FREObject number.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerDurationFunction implements FREFunction 
{

	public static final String TAG = MediaPlayerDurationFunction.class.getSimpleName();
	
	
	public FREObject call( FREContext 		context,
			   			   FREObject[] 		args )
	{
		FREObject result = null;
		
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext)context;        
        	// mediaplayer() is used without a null check, so with no player this throws inside the
        	// try, handleException runs and the caller gets null.
        	double duration = ctx.mediaplayer().duration();
			result = FREObject.newObject( duration );
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		return result;
	}

}
