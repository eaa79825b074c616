/*
 * Moves and resizes the existing player view. Five positional arguments (x, y, width, height,
 * auto-scale flag) are read and passed unchanged to resizePlayer. Its Boolean result is returned
 * as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerFragment;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerResizeFunction  implements FREFunction
{

	public static final String TAG = MediaPlayerResizeFunction.class.getSimpleName();
	
	public FREObject call( FREContext 		context,
						   FREObject[] 		args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
	
		try 
		{
			// Argument order must match the caller's: index 0 is x and index 4 is autoScale. Fewer
			// than five arguments throws and yields null.
			int x 					= args[0].getAsInt();
			int y 					= args[1].getAsInt();
			int width				= args[2].getAsInt();
			int height 				= args[3].getAsInt();
			Boolean autoScale 		= args[4].getAsBool();
			// Left false when mediaplayer() returns null, so resizing with no player reports
			// false.
			Boolean success 		= false;
			MediaPlayerFragment mp	= ((MediaPlayerContext)context).mediaplayer();
			if (mp != null)
			{
				success = mp.resizePlayer( x, y, width, height, autoScale );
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
