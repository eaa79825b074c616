/*
 * Native function that ignores its arguments, changes nothing on the device and returns null to
 * the ActionScript caller.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PushNotificationsClearCurrentNotificationFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsClearCurrentNotificationFunction.class.getSimpleName();

		
	/**
	 * clearCurrentNotification
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		return null;
	}
	
	
}
