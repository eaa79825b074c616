/*
 * Starts GCM registration for the sender ID given by ActionScript. It registers the receiver,
 * stores the sender ID and backoff in static fields of PushNotificationsContext, and runs the GCM
 * checks. It then either asks GCM for a new ID or reports the ID already stored. Its outcome
 * reaches ActionScript only through status events, since it always returns null.
 */
package com.elsarix.extension.pushnotifications.functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.events.PushNotificationsEvents;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.google.android.gcm.GCMRegistrar;

public class PushNotificationsRegisterFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsRegisterFunction.class.getSimpleName();

		
	/**
	 * Register with the GCM provider
	 * 
	 * Obtain a registration ID from GCM and dispatch it as an event
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{		
		FREUtils.log( TAG, "call" );
		try
		{
			( (PushNotificationsContext) context ).registerPushNotificationsReceiver();
			
			Context activityContext 				= context.getActivity().getApplicationContext();
			// args[0] is the sender ID, kept in a static field shared by every context.
			PushNotificationsContext.senderID  		= args[0].getAsString();			
			// The backoff is reset to one second on every call.
			PushNotificationsContext.backoffTimeMs	= 1000L;
			
			// These throw before any registration starts when the device or manifest is
			// unsuitable; that goes to the catch, which sends ERROR.
			GCMRegistrar.checkDevice( activityContext );
			GCMRegistrar.checkManifest( activityContext );
			
			PushNotificationsContext.registrationID = GCMRegistrar.getRegistrationId( activityContext );
			// The GCM library returns an empty string when no ID is stored. register works
			// asynchronously, so REGISTERING only reports that the request was sent, with the
			// sender ID as its level.
			if (PushNotificationsContext.registrationID.equals( "" ))
			{
				FREUtils.log( TAG, "Registering" );
				//obtain registration ID from GCM
				GCMRegistrar.register( activityContext, PushNotificationsContext.senderID );
				context.dispatchStatusEventAsync( PushNotificationsEvents.REGISTERING, PushNotificationsContext.senderID );
			}
			else
			{
				//Already Registered
				FREUtils.log( TAG, "Already registered::"+PushNotificationsContext.registrationID );
				// A stored ID is reported as success at once, without contacting GCM.
				context.dispatchStatusEventAsync( PushNotificationsEvents.REGISTER_SUCCESS, PushNotificationsContext.registrationID );
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
			// The level is the exception message, which can be null.
			context.dispatchStatusEventAsync( PushNotificationsEvents.ERROR, e.getMessage() );
		}
		return null;
	}
	
}
