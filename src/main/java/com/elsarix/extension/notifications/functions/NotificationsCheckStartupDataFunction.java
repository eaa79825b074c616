/*
 * Reads the intent that launched the app's activity and hands it, with that activity, to
 * NotificationsReceiver.handleIntent. Any data the launch carried reaches the receiver's handling
 * code this way. The call takes no arguments and always returns null to the caller.
 */
package com.elsarix.extension.notifications.functions;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsExtension;
import com.elsarix.extension.notifications.NotificationsReceiver;

public class NotificationsCheckStartupDataFunction implements FREFunction
{		

	private static String TAG = NotificationsExtension.ID + "::" + NotificationsCheckStartupDataFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext ctx, FREObject[] args )
	{
        Log.i( TAG, "call" );

        // -- Get the intent that launched the app
        Activity appActivity = ctx.getActivity();
        Intent intent = appActivity.getIntent();

        // The intent returned by getIntent is passed on as is, without a null check here.
        NotificationsReceiver.handleIntent( appActivity, intent );

		return null;
	}

}
