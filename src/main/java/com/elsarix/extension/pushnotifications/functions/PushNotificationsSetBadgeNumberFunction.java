/*
 * Native function that ignores its arguments and returns null to the ActionScript caller without
 * setting any badge.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PushNotificationsSetBadgeNumberFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsSetBadgeNumberFunction.class.getSimpleName();

		
	/**
	 * setBadgeNumber	
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		return null;
	}
	
	
}
