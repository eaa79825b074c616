/*
 * Native function that ignores its arguments and always returns null to the ActionScript caller.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PushNotificationsGetStatusFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsGetStatusFunction.class.getSimpleName();

		
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		return null;
	}
	
	
}
