package com.elsarix.extension.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elsarix.extension.notifications.util.NotificationsHelper;

import org.json.JSONObject;

/**
 * Tells the AIR side that the app was opened from one of its notifications.
 */
public class NotificationsReceiver extends BroadcastReceiver
{
	public static String TAG = NotificationsExtension.ID + "::" + NotificationsReceiver.class.getSimpleName();

	@Override
	public void onReceive( Context context, Intent intent )
	{
		handleIntent( context, intent );
	}

	/**
	 * Dispatches "notification:selected" with the intent's extras as JSON, when the intent carries
	 * this app's notification action.
	 */
	public static void handleIntent( Context context, Intent intent )
	{
		// Without a live context there is nowhere to dispatch, so the intent is dropped. An intent
		// with a null action never matches.
		if ( intent == null || NotificationsExtension.context == null
				|| !NotificationsHelper.getNotificationAction( context, NotificationsHelper.NOTIFICATION_TYPE ).equals( intent.getAction() ) )
		{
			return;
		}

		try
		{
			JSONObject payload = new JSONObject();
			if ( intent.getExtras() != null )
			{
				for ( String key : intent.getExtras().keySet() )
				{
					// JSONObject.wrap gives null for a value it cannot convert, and putting null
					// removes the key, so such extras are left out.
					payload.put( key, JSONObject.wrap( intent.getExtras().get( key ) ) );
				}
			}
			NotificationsExtension.context.dispatchStatusEventAsync( "notification:selected", payload.toString() );
		}
		catch ( Exception e )
		{
			// Any failure while building or dispatching is only logged, so onReceive never throws.
			Log.e( TAG, "handleIntent", e );
		}
	}
}
