/*
 * Returns the constant MediaPlayerContext.VERSION to the caller as an FREObject, ignoring any
 * arguments.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerVersionFunction  implements FREFunction
{

	/**
	 * The log tag is the extension ID followed by "::MediaPlayerVersionFunction". Unlike most
	 * other tags in these functions, it is not final.
	 */
	public static String TAG = MediaPlayerExtension.ID + "::" + MediaPlayerVersionFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{

		FREObject version = null;
		try 
		{

			 version	= FREObject.newObject( MediaPlayerContext.VERSION );
			
		} 
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( context, e );
		}
		
		// Null when FREWrongThreadException was caught.
		return version;
	}

}
