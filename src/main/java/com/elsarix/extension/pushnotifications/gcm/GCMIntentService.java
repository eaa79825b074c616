package com.elsarix.extension.pushnotifications.gcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.adobe.fre.FREContext;
import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.PushNotificationsExtension;
import com.elsarix.extension.pushnotifications.PushNotificationsReceiver;
import com.elsarix.extension.pushnotifications.events.PushNotificationsEvents;
import com.elsarix.extension.pushnotifications.util.ApplicationState;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.elsarix.extension.pushnotifications.util.Resources;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Locale;

/**
 * GCM intent service that forwards registration results and messages to the running extension
 * context, or posts a notification when the app is not in the foreground.
 */
public class GCMIntentService extends GCMBaseIntentService 
{
	
    public static final String TAG = "GCMIntentService"; 
    public GCMIntentService() 
    {
        // The sender ID is read once, when the service is constructed, so it must be set before
        // GCM starts this service.
        super( PushNotificationsContext.senderID );
    }

    /**
     * Called when the device has been registered.
     * @param context
     * @param registrationId
     */
    @Override
	protected void onRegistered( Context context, String registrationId ) 
	{
    	FREUtils.log(TAG, "Device registered: regId = " + registrationId);
		// Stored even when no extension context exists, so the ID is still available once the app
		// attaches.
		PushNotificationsContext.registrationID = registrationId;
		
    	if (PushNotificationsExtension.context != null)
    		PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.REGISTER_SUCCESS, registrationId );
	}
	
	
    /**
     * Called on request to unregister
     * @param context	application's context.
     * @param registrationId  registration id
     */
    @Override
	protected void onUnregistered( Context context, String registrationId ) 
	{
		FREUtils.log(TAG, "Device unregistered");
    	// An empty string marks "not registered"; the retry receiver checks this to choose between
    	// unregister and register.
    	PushNotificationsContext.registrationID = "";	
    	
		if (PushNotificationsExtension.context != null)
			PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.UNREGISTERED, registrationId );
	}
	
	
    /**
     * Called when a cloud message has been received.
     *
     * @param context application's context.
     * @param intent intent containing the message
     *          payload in its extras.
     */
    @Override
    protected void onMessage(Context context, Intent intent) 
    {
    	FREUtils.log(TAG, "Received message");
		processMessage(context, intent, true);
    }

    /**
     * Called when the GCM server reports deleted messages.
     */
    @Override
    protected void onDeletedMessages(Context context, int total) 
    {
    	FREUtils.log(TAG, "Received deleted messages notification");
    }

    /**
     * Called when an error occurs during registration.
     *
     * @param context application's context.
     * @param errorId error id returned by the GCM service.
     */
    @Override
    public void onError(Context context, String errorId) 
    {
        FREUtils.log(TAG,"Received error: " + errorId);
    	
    	if (PushNotificationsExtension.context != null)
    		PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.ERROR, errorId );
    }

    /**
     * Called when an error occurs during registration that may be recovered
     * by trying again later. On SERVICE_NOT_AVAILABLE a retry broadcast is
     * scheduled and the backoff time is doubled.
     */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) 
    {
        FREUtils.log(TAG,"Received recoverable error: " + errorId);

    	if (PushNotificationsExtension.context != null)
    	{				
    		PushNotificationsExtension.context.dispatchStatusEventAsync( PushNotificationsEvents.ERROR, errorId );
    	}
    	
        if (errorId != null)
    	{
	        // Only SERVICE_NOT_AVAILABLE schedules a retry; any other recoverable error is just
	        // logged.
	        if("SERVICE_NOT_AVAILABLE".equals(errorId))
	        {
				if (PushNotificationsExtension.context != null) {
					((PushNotificationsContext)PushNotificationsExtension.context).initialiseRetryReceiver();
					// The alarm time is relative to elapsedRealtime, matching ELAPSED_REALTIME
					// below, so clock changes do not shift it.
					long backoff = SystemClock.elapsedRealtime() + PushNotificationsContext.backoffTimeMs;
					Intent retryIntent = new Intent("com.elsarix.extension.pushnotifications.gcm.intent.RETRY");
					retryIntent.putExtra("token", PushNotificationsContext.TOKEN);
					// Request code 0 and the same action mean that each new retry replaces any
					// pending retry alarm.
					PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, 0);

					AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					am.set(AlarmManager.ELAPSED_REALTIME, backoff, retryPendingIntent);
					// The delay doubles after each scheduled retry: 3000 ms becomes 6000, then
					// 12000.
					PushNotificationsContext.backoffTimeMs *= 2;
				}

	        }
			else
	        {
	        	FREUtils.log(TAG,"Received error: " + errorId);
	        }
    	}
    	
        // Returning false tells the GCM base service not to retry on its own; the alarm above
        // handles retries instead.
        return false;
    }
    
    /**
     * Tells whether the device's application is running or not, deduced with the presence of a valid FREContext.
     * Displays a message in the status bar if the application is not running.
     * @param context
     * @param intent
     */
    public static void processMessage(Context context, Intent intent, Boolean showNotification)
    {
    
	    // Truncated to 32 bits, so this fallback ID can be negative. It stays in place if the "id"
	    // extra is not a valid integer.
	    int id = (int) System.currentTimeMillis();
	    try
	    {
	    	if( intent.hasExtra("id") )
	    		id = Integer.parseInt( intent.getStringExtra("id") );
	    	
	    	else
	    		id = (int) System.currentTimeMillis();
	    	
	    }
	    catch (Exception e){FREUtils.handleException(PushNotificationsExtension.context, e);}
	    	
	    try
	    {
	    	FREUtils.log(TAG, String.format("processMessage(): id = %d", id) );
	    	
	    	String parameters = PushNotificationsEvents.getNotificationPayloadForEvent( intent );
	    	FREContext freContext = PushNotificationsExtension.context;
	    	
	    	//if hasExtra("tickerText"), then we want to show a message in the notification bar
	        if( showNotification && intent.hasExtra("tickerText") && intent.hasExtra("contentTitle") )
	        {
	        	FREUtils.log(TAG, "Showing a message");
	        	NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        	
				if (freContext != null)
		        {
		        	FREUtils.log(TAG, "Application is running");
		        	
		        	if( ApplicationState.isForegroundApplication( freContext ) )
		        	{
		        		FREUtils.log(TAG, "application in foreground");
		        		
		    			// In the foreground no notification is posted; the app receives both the
		    			// foreground event and the generic event.
		    			freContext.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED_FOREGROUND, parameters );
		    			freContext.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED, parameters );
		        	}
		        	else
		        	{
		        		FREUtils.log(TAG, "application in background");
		        		freContext.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED_BACKGROUND, parameters );
		        		PushNotificationsReceiver.checkActions(context);
		        		Notification notification = createNotification(context, intent);
		        		if (notification != null)
		        		{
		        			// Reusing a message ID replaces the earlier notification that has the
		        			// same ID.
		        			nm.notify(id, notification);
		        		}
		        	}
		        }
		        else 
		        {
		        	PushNotificationsReceiver.checkActions(context);
		        	Notification notification = createNotification(context, intent);
		        	if (notification != null)
		        	{
		        		nm.notify(id, notification);
		        	}
		        }
	        }
	        else if (freContext != null)
	        {
	        	//no notification to show, only dispatch NOTIFICATION_RECEIVED
	        	freContext.dispatchStatusEventAsync( PushNotificationsEvents.NOTIFICATION_RECEIVED, parameters );
	        }

	    }
	    catch (Exception e){FREUtils.handleException(PushNotificationsExtension.context, e);}
    }
    
    /**
     * Display a notification in the device's notification bar 
     * when the application is not running or when it is on the background.
     * @param context 
     * @param intent
     */
    private static Notification createNotification(Context context, Intent intent)
    {
    	Notification notification = null;
    	
    	try
    	{
			PushNotificationsReceiver.checkActions(context);
		
			int icon = Resources.getResourceIdByName(context.getPackageName(), "drawable", "icon");
			long when = System.currentTimeMillis();
			
			CharSequence tickerText = intent.getStringExtra("tickerText");
			CharSequence contentTitle = intent.getStringExtra("contentTitle");
			CharSequence contentText = intent.getStringExtra("contentText");
			CharSequence sound = intent.getStringExtra("sound");
			CharSequence vibrate = intent.getStringExtra("vibrate");
		
			String notificationId;
			
			if (intent.hasExtra("id"))
				notificationId = intent.getStringExtra("id");
			else
				notificationId = String.format(Locale.UK, "%d", (int)Math.floor(Math.random() * 10000));
			
			Intent notificationIntent = new Intent(PushNotificationsReceiver.PUSHNOTIFICATION_ACTION);
			// The data URI makes each PendingIntent distinct. Otherwise request code 0 plus
			// FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
			notificationIntent.setData(Uri.parse("dtpn://" + notificationId));
			notificationIntent.putExtras(intent.getExtras());
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 
			notification = new Notification(icon, tickerText, when);
			
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
			// Sound is enabled only for the exact value "default", vibration only for "true".
			if ("default".equals(sound))
				notification.defaults |= Notification.DEFAULT_SOUND;
			if ("true".equals(vibrate))
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			
			// Hide the notification after it's selected
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	} 
    	catch (Exception e){FREUtils.handleException(PushNotificationsExtension.context, e);}
    	
		return notification;
    }
    

}
