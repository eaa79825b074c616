/*
 * Handles the retry broadcast that GCMIntentService schedules with AlarmManager after a
 * SERVICE_NOT_AVAILABLE error. Broadcasts with any other action are ignored. Whether it registers
 * or unregisters depends on the registration ID that the intent service stores on registering and
 * clears on unregistering.
 */
package com.elsarix.extension.pushnotifications.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsarix.extension.pushnotifications.PushNotificationsContext;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.google.android.gcm.GCMRegistrar;

public class GCMRetryBroadcastReceiver extends BroadcastReceiver {

	public static String TAG = "GCMRetryBroadcaseReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		FREUtils.log(TAG, "onReceive()");

		String action = intent.getAction();

		if(action.equals("com.elsarix.extension.pushnotifications.gcm.intent.RETRY"))
		{
			// If a registration ID is held, unregisters; otherwise registers again.
			if (PushNotificationsContext.registrationID != null && !PushNotificationsContext.registrationID.equals("")) {
				GCMRegistrar.unregister(context.getApplicationContext());
			}
			else
			{
				// This is the same sender ID that GCMIntentService passes to its superclass
				// constructor.
				GCMRegistrar.register(context.getApplicationContext(), PushNotificationsContext.senderID);
			}
		}
	}
}
