/*
 * Bridges the caller's create request to the native player. It reads eight positional arguments
 * (URL, auto-play flag, controls string, x, y, width, height, auto-scale flag) and passes them in
 * that order to the context's createPlayer. That method's Boolean result is returned wrapped as an
 * FREObject.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerCreatePlayerFunction implements FREFunction
{

	public static final String TAG = MediaPlayerCreatePlayerFunction.class.getSimpleName();
	
	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
	
		try 
		{
			String url				= args[0].getAsString();
			Boolean autoPlay		= args[1].getAsBool();
			String controls			= args[2].getAsString();
			int x					= args[3].getAsInt();
			int y					= args[4].getAsInt();
			int width				= args[5].getAsInt();
			int height				= args[6].getAsInt();
			Boolean autoScale		= args[7].getAsBool();
			Boolean success 		= ((MediaPlayerContext)context).createPlayer( url, autoPlay, controls, x, y, width, height, autoScale );
			result 					= FREObject.newObject( success );			
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
		
		// Stays null if reading an argument, the context cast, createPlayer or newObject throws,
		// for example when fewer than eight arguments arrive; FREUtils.handleException receives
		// the exception instead.
		return result;
	}

}
