/*
 * Native function that reads its first argument as a boolean and passes it to ApplicationState as
 * the app's active flag.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pushnotifications.util.ApplicationState;
import com.elsarix.extension.pushnotifications.util.FREUtils;

public class PushNotificationsApplicationActivateFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsApplicationActivateFunction.class.getSimpleName();

		
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// A missing or non-boolean argument throws here, and the catch below handles it; null
			// is returned either way.
			Boolean isActive = args[0].getAsBool();
			ApplicationState.setActive( isActive );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return null;
	}
	
	
}
