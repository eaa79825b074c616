package com.elsarix.extension.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsarix.extension.pushnotifications.events.PushNotificationsEvents;
import com.elsarix.extension.pushnotifications.util.FREUtils;

/**
 * Receives the notification-selected broadcast and replays its payload to the AIR side as received
 * and selected events.
 */
public class PushNotificationsReceiver extends BroadcastReceiver 
{
	
	public static String TAG										= PushNotificationsReceiver.class.getSimpleName();
	
	// Broadcast actions
	public static String PUSHNOTIFICATION_ACTION					= "com.elsarix.extension.pushnotifications.PUSHNOTIFICATION_SELECTED";
	public static String PUSHNOTIFICATION_DATASCHEME				= "dtpn";
	
	public static String notificationString							= "";

	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		FREUtils.log( TAG, "onReceive" );
		handleIntent( context, intent );
	}
	
	
	/**
	 * Get the actions relevant to our context
	 * 
	 * @param context
	 */
	public static void checkActions( Context context )
	{
		// Overwrites the static default so the action is scoped to this package, e.g.
		// "com.example.app.PUSHNOTIFICATION_SELECTED".
		PUSHNOTIFICATION_ACTION = getNotificationAction( context, "PUSHNOTIFICATION_SELECTED" );
	}
	
	/**
	 * Handle the Intent sent by the Android system.
	 * 
	 * This occurs when we receive an Intent with the PUSHNOTIFICATION_ACTION action,
	 * or when the application is started with the main action.
	 * 
	 * @param intent
	 */
	public static void handleIntent( Context context, Intent intent )
	{
		FREUtils.log( TAG, "handleIntent(): action = " + intent.getAction() );
		// Must run before the comparison below, otherwise the unscoped default action would be
		// matched.
		checkActions( context );
		
		if ( PUSHNOTIFICATION_ACTION.equals(  intent.getAction() ) )
		{
			try
			{
				//
				// Here we want to reopen the app...
				//
				String parameters	= PushNotificationsEvents.getNotificationPayloadForEvent( intent );
				// Kept in a static so the payload stays reachable after the app is relaunched.
				notificationString	= parameters;
				
				PackageManager manager = context.getPackageManager();
                Intent open = manager.getLaunchIntentForPackage( context.getPackageName() );
				// Copies the notification extras so the launched activity can rebuild the payload
				// from its own intent.
				open.putExtras( intent.getExtras() );
				// Brings an existing activity forward rather than stacking a new one.
				open.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                context.startActivity( open );
                
                // Events are only dispatched while an extension context exists; otherwise the
                // payload survives only in notificationString.
                if (PushNotificationsExtension.context != null)
                {
                	PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED, parameters );
                	PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_SELECTED, parameters );
                }				
			}
			catch (Exception e)
			{
				FREUtils.handleException( PushNotificationsExtension.context, e );
			}
		}
		
		
		// A launch from a notification arrives as the main action carrying the extras, so the
		// payload is checked here too.
		if ( Intent.ACTION_MAIN.equals( intent.getAction() ) )
		{
			//
			// If we started the application from an notification...
			//
			
			String parameters	= PushNotificationsEvents.getNotificationPayloadForEvent( intent );
			// An empty string means the intent had no extras, so a plain launch dispatches
			// nothing.
			if ( parameters.length() > 0 &&
				 PushNotificationsExtension.context != null)
            {
				PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED, parameters );
            	PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_SELECTED, parameters );
            }
		}
		
	}
		
	
	/**
	 * Get the broadcast action required to respond to notification actions 
	 * 
	 * @param context
	 * @return
	 */
	public static String getNotificationAction( Context context, String name )
	{
		return context.getPackageName() + "." + name;
	}

	
}
