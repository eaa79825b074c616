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

	public static String senderID;
	public static String registrationID = "";
	public static long backoffTimeMs = 1000L;
	/** Carried by the retry alarm's intent as its "token" extra. */
	public static String TOKEN = Long.toBinaryString( new Random().nextLong() );

	private BroadcastReceiver _pushNotificationsReceiver;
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
	 * Listens on the activity for the broadcast of a selected notification.
	 */
	public void registerPushNotificationsReceiver()
	{
		if (_pushNotificationsReceiver == null)
		{
			_pushNotificationsReceiver = new PushNotificationsReceiver();
			IntentFilter filter = new IntentFilter( PushNotificationsReceiver.getNotificationAction( getActivity(), "PUSHNOTIFICATION_SELECTED" ) );
			// each notification's intent carries a dtpn: uri
			filter.addDataScheme( PushNotificationsReceiver.PUSHNOTIFICATION_DATASCHEME );
			getActivity().registerReceiver( _pushNotificationsReceiver, filter );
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
			getActivity().registerReceiver( _retryReceiver, new IntentFilter( "com.elsarix.extension.pushnotifications.gcm.intent.RETRY" ) );
		}
	}

	@Override
	public void dispose()
	{
		if (_pushNotificationsReceiver != null)
			getActivity().unregisterReceiver( _pushNotificationsReceiver );
		if (_retryReceiver != null)
			getActivity().unregisterReceiver( _retryReceiver );
		_pushNotificationsReceiver = null;
		_retryReceiver = null;
	}
}
