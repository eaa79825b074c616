/*
 * Holds the event codes sent to the ActionScript side as status events, and turns a notification
 * Intent's extras into the JSON string sent as each event's level. Callers get an empty string,
 * not null, when there is nothing to convert.
 */
package com.elsarix.extension.pushnotifications.events;

import android.content.Intent;

import com.elsarix.extension.pushnotifications.PushNotificationsExtension;
import com.elsarix.extension.pushnotifications.util.FREUtils;

import java.util.Set;

import org.json.JSONObject;

public class PushNotificationsEvents
{
	
	public static String NOTIFICATION_RECEIVED					= "notification:received";
	public static String NOTIFICATION_RECEIVED_FOREGROUND		= "notification:received:foreground";
	public static String NOTIFICATION_RECEIVED_BACKGROUND		= "notification:received:background";
	
	public static String NOTIFICATION_SELECTED					= "notification:selected";
	
	public static String REGISTERING 							= "notification:registering";
	public static String REGISTER_SUCCESS 						= "notification:register:success";	
	public static String REGISTER_FAIL 							= "notification:register:fail";

	public static String UNREGISTERED 							= "notification:unregister";
	
	public static String ERROR 									= "notification:error";
	
	
	
	/**
	 * Get the json object representing the payload associated with the
	 * notification that triggered the event
	 * 
	 * @param event
	 * @return
	 */
	public static String getNotificationPayloadForEvent( Intent event )
	{
		// Stays empty when the Intent is null, has no extras, or the conversion throws.
		String parameters = "";
		try
		{
			if ( event != null &&
				 event.getExtras() != null )
			{
				//
				// Then we have received the notification
				//
				Set<String> keys = event.getExtras().keySet();
				JSONObject payload = new JSONObject();
				for (String key : keys)
				{	
					// getStringExtra gives null for extras that are not Strings, and
					// JSONObject.put with a null value removes the key, so such extras are
					// dropped. For example, extras message="hi" and count=3 (an int) give
					// {"message":"hi"}.
					payload.put( key, event.getStringExtra( key ) );
				}
				
				parameters = payload.toString();
			}
		}
		catch (Exception e)
		{
			// parameters is only assigned after the loop finishes, so a failure part way through
			// still returns "".
			FREUtils.handleException( PushNotificationsExtension.context, e );
		}
		return parameters;
	}	
	
}
