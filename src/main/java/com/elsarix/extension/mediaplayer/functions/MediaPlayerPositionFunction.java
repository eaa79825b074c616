/*
 * Returns the context player's current position() to the caller as an FREObject number.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerPositionFunction implements FREFunction 
{

	public static final String TAG = MediaPlayerPositionFunction.class.getSimpleName();
	
	
	public FREObject call( FREContext 		context,
			   			   FREObject[] 		args )
	{
		FREObject result = null;
		
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext)context;        
        	// mediaplayer() is dereferenced without a null check, so calling this with no player
        	// throws inside the try and yields null after handleException.
        	double position = ctx.mediaplayer().position();
			result = FREObject.newObject( position );
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		return result;
	}

}
