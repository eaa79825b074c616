/*
 * Returns the constant MediaPlayerContext.IMPLEMENTATION as an FREObject; the passed arguments are
 * ignored.
 */
package com.elsarix.extension.mediaplayer.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerImplementationFunction implements FREFunction
{
	
	public static String TAG = MediaPlayerImplementationFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{

		FREObject implementation = null;
		try 
		{
			// FREObject.newObject throws FREWrongThreadException when called off the runtime's
			// calling thread; it is passed to handleException and null is returned.
			implementation	= FREObject.newObject( MediaPlayerContext.IMPLEMENTATION );
			
		} 
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( context, e );
		}
		
		return implementation;
	}

}
