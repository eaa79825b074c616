/*
 * Returns PushNotificationsContext.VERSION to the ActionScript caller, wrapped as an FREObject.
 */
package com.elsarix.extension.pushnotifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.util.FREUtils;

public class PushNotificationsVersionFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsVersionFunction.class.getSimpleName();

		
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		FREObject result = null;
		try
		{
			// When called off the runtime's thread this throws, and the caller receives null.
			result = FREObject.newObject( PushNotificationsContext.VERSION );
		}
		catch ( FREWrongThreadException e )
		{
			FREUtils.handleException( context, e );			
		}
		return result;
	}


}
