/*
 * Returns PushNotificationsContext.IMPLEMENTATION to the ActionScript caller, wrapped as an
 * FREObject.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.util.FREUtils;

public class PushNotificationsImplementationFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsImplementationFunction.class.getSimpleName();

		
	/**
	 * Get the platform specific implementation of the service	
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		// Stays null if wrapping fails, so the caller then receives null.
		FREObject result = null;
		try
		{
			result = FREObject.newObject( PushNotificationsContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			// FREObject.newObject throws this when it is called outside the runtime's thread.
			FREUtils.handleException( context, e );				
		}
		return result;
	}
	
	
}
