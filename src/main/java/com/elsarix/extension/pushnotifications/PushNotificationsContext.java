/*
 * Push-notification context that maps eight ActionScript call names to function objects. Its
 * public static fields hold state kept for the life of the process rather than per context: sender
 * and registration IDs, a retry backoff and a random token. Two instance methods each do their
 * work at most once per context. One hands the activity's launching intent to
 * PushNotificationsReceiver. The other registers a retry receiver on the activity, which dispose
 * unregisters.
 */
package com.elsarix.extension.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsApplicationActivateFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsClearCurrentNotificationFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsGetStatusFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsImplementationFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsIsSupportedFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsRegisterFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsSetBadgeNumberFunction;
import com.elsarix.extension.pushnotifications.functions.PushNotificationsVersionFunction;
import com.elsarix.extension.pushnotifications.gcm.GCMRetryBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushNotificationsContext extends FREContext
{
	public static String IMPLEMENTATION = "Android";
	public static String VERSION = "1.0";

	/**
	 * Static and with no default, so it stays null until some code assigns it.
	 */
	public static String senderID;
	/**
	 * Empty rather than null until a registration ID is stored.
	 */
	public static String registrationID = "";
	/**
	 * Initial retry delay of 1000 ms, kept statically so it outlives any one context.
	 */
	public static long backoffTimeMs = 1000L;
	/** Carried by the retry alarm's intent as its "token" extra. */
	public static String TOKEN = Long.toBinaryString( new Random().nextLong() );

	/**
	 * Per-instance flag, so a new context created by the extension hands the launch intent over
	 * again.
	 */
	private boolean _startIntentHandled = false;
	/**
	 * Non-null exactly while registered on the activity; initialiseRetryReceiver and dispose keep
	 * that true.
	 */
	private BroadcastReceiver _retryReceiver;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "isSupported", new PushNotificationsIsSupportedFunction() );
		functionMap.put( "implementation", new PushNotificationsImplementationFunction() );
		functionMap.put( "version", new PushNotificationsVersionFunction() );
		functionMap.put( "register", new PushNotificationsRegisterFunction() );
		functionMap.put( "getStatus", new PushNotificationsGetStatusFunction() );
		functionMap.put( "setBadgeNumber", new PushNotificationsSetBadgeNumberFunction() );
		functionMap.put( "clearCurrentNotification", new PushNotificationsClearCurrentNotificationFunction() );
		functionMap.put( "applicationActivate", new PushNotificationsApplicationActivateFunction() );
		return functionMap;
	}

	/**
	 * Hands the intent that started the activity to PushNotificationsReceiver once, so that a
	 * launch from a notification is reported. The broadcast of a selected notification goes to the
	 * receiver that the manifest declares, whether the app runs or not.
	 */
	public void registerPushNotificationsReceiver()
	{
		// The flag is set before the handoff, so the intent is never handed over twice even if
		// handleIntent throws.
		if (!_startIntentHandled)
		{
			_startIntentHandled = true;
			PushNotificationsReceiver.handleIntent( getActivity(), getActivity().getIntent() );
		}
	}

	/**
	 * Listens on the activity for the retry alarm that GCMIntentService sets.
	 */
	public void initialiseRetryReceiver()
	{
		if (_retryReceiver == null)
		{
			_retryReceiver = new GCMRetryBroadcastReceiver();
			// Only broadcasts carrying exactly this action reach the receiver.
			getActivity().registerReceiver( _retryReceiver, new IntentFilter( "com.elsarix.extension.pushnotifications.gcm.intent.RETRY" ) );
		}
	}

	@Override
	public void dispose()
	{
		// Guarded because Android throws when unregistering a receiver that was never registered.
		if (_retryReceiver != null)
			getActivity().unregisterReceiver( _retryReceiver );
		// Cleared so that a later initialiseRetryReceiver call registers a fresh receiver.
		_retryReceiver = null;
	}
}
