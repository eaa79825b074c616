/*
 * Answers the support query with a constant true, independent of device state or arguments.
 */
package com.elsarix.extension.mediaplayer.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.mediaplayer.util.FREUtils;

public class MediaPlayerIsSupportedFunction  implements FREFunction
{

	public static String TAG = MediaPlayerIsSupportedFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext theContext, FREObject[] passedArgs )
	{
		// Logs through android.util.Log directly, where the other functions use FREUtils.log.
		Log.d( TAG, "call" );
		
		FREObject isCapable = null;
		try 
		{

			isCapable = FREObject.newObject( true );
			
		} 
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( theContext, e );
		}
		
		// Null only when creating the Boolean object failed with FREWrongThreadException.
		return isCapable;
	}
	
}
