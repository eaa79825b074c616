/*
 * Exercises the push notifications extension against a simulated GCM exchange under Robolectric.
 * createContext resets the static registration state, marks the app active, grants the flow's
 * permissions and binds a new context to a set-up activity. Registration requests are read back as
 * started services. Replies from the service are broadcast by answer, which runs the
 * GCMIntentService the receiver started and drains every looper. Taps on posted notifications go
 * through tap. Results are read from queued events, where level gives the first event's level for
 * a code, and from the shadow notification, alarm and activity records.
 */
package com.elsarix.extension.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dravevel.zipManager.MainActivity;
import com.elsarix.extension.pushnotifications.gcm.GCMIntentService;
import com.elsarix.extension.pushnotifications.util.ApplicationState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsExtensionTest
{
	/**
	 * Broadcasts are pinned to this package so that the manifest's receiver gets them.
	 */
	private static final String PACKAGE = "air.com.screenpapermedia.basic.mobile.launchday.disney";

	private Application application;
	private Activity activity;
	private FREContext context;

	@Before
	public void createContext()
	{
		// registrationID is static and outlives any context, so it is reset before each test;
		// registration tests rely on it to see a fresh REGISTER request.
		PushNotificationsContext.registrationID = "";
		// Also static; active means foreground, where a message is only dispatched, while in the
		// background a notification is posted too.
		ApplicationState.setActive(true);
		application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions("android.permission.INTERNET", "android.permission.WAKE_LOCK", "android.permission.GET_ACCOUNTS");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PushNotificationsExtension extension = new PushNotificationsExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
	}

	/** The device's GCM service is there. */
	private void installGcmService()
	{
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// isSupported and register look for this package.
		shadowOf(application.getPackageManager()).installPackage(gsf);
	}

	private FREObject call(String name, FREObject... args)
	{
		return context.getFunctions().get(name).call(context, args);
	}

	/** The GCM service's answer, broadcast to the app; Android runs the service that the receiver starts. */
	private void answer(Intent answer)
	{
		// Cleared so that the next started service is the one this broadcast caused.
		shadowOf(application).clearStartedServices();
		application.sendBroadcast(answer.setPackage(PACKAGE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(application).getNextStartedService();
		// The receiver must pass the reply on to GCMIntentService.
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric records but does not run started services, so the service is built with the
		// started intent and its command is run here.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		// Every looper is drained, not only the main one, so work the service queued elsewhere
		// also completes.
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
	}

	/**
	 * A tap on the notification: Android sends its intent to the receivers registered for it, and
	 * to the manifest's, which the package manager resolves (Robolectric's broadcast misses it).
	 */
	private void tap(Notification notification) throws Exception
	{
		notification.contentIntent.send();
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		// Each manifest receiver is instantiated by class name and handed the intent directly.
		for (ResolveInfo receiver : application.getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(application, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> codes()
	{
		return codesSince(0);
	}

	private List<String> codesSince(int first)
	{
		List<String> codes = new ArrayList<String>();
		// Events before first are skipped so that a test sees only what one step added; a first
		// beyond the size throws.
		for (String[] event : context.getEvents().subList(first, context.getEvents().size()))
			codes.add(event[0]);
		return codes;
	}

	private String level(String code)
	{
		// Returns the level of the first match only, or null if the code never appeared.
		for (String[] event : context.getEvents())
			if (event[0].equals(code))
				return event[1];
		return null;
	}

	private Intent message(String tickerText)
	{
		// Shaped like a GCM delivery; a null tickerText leaves that extra out, and then no
		// foreground event is queued.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		if (tickerText != null)
			message.putExtra("tickerText", tickerText);
		message.putExtra("contentTitle", "Title");
		message.putExtra("contentText", "Text");
		// Matches the id used to fetch the posted notification with getNotification(7).
		message.putExtra("id", "7");
		return message;
	}

	@Test
	public void isSupportedNeedsTheGcmService() throws Exception
	{
		assertFalse(call("isSupported").getAsBool());
		installGcmService();
		assertTrue(call("isSupported").getAsBool());
	}

	@Test
	public void implementationAndVersion() throws Exception
	{
		assertEquals("Android", call("implementation").getAsString());
		assertEquals("1.0", call("version").getAsString());
	}

	@Test
	public void registerAsksTheGcmServiceAndKeepsItsAnswer() throws Exception
	{
		installGcmService();
		call("register", FREObject.newObject("sender-1"));

		// The registering event's level is the sender id.
		assertEquals("sender-1", level("notification:registering"));
		Intent request = shadowOf(application).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("sender-1", request.getStringExtra("sender"));

		answer(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		assertEquals("reg-1", level("notification:register:success"));
		assertEquals("reg-1", PushNotificationsContext.registrationID);

		int seen = context.getEvents().size();
		call("register", FREObject.newObject("sender-1"));
		// With an id already kept, a second register reports success at once and starts no new
		// REGISTER request.
		assertEquals(List.of("notification:register:success"), codesSince(seen));
		assertNull(shadowOf(application).getNextStartedService());
	}

	@Test
	public void registerWithoutTheGcmServiceIsAnError() throws Exception
	{
		call("register", FREObject.newObject("sender-1"));

		assertTrue(codes().contains("notification:error"));
		assertFalse(codes().contains("notification:registering"));
	}

	@Test
	public void serviceNotAvailableRetriesLater() throws Exception
	{
		installGcmService();
		call("register", FREObject.newObject("sender-1"));
		// Takes the REGISTER request off the queue so that answer's own check sees the receiver's
		// service.
		shadowOf(application).getNextStartedService();

		answer(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));

		assertEquals("SERVICE_NOT_AVAILABLE", level("notification:error"));
		// SERVICE_NOT_AVAILABLE sets a 2000 ms backoff and schedules a retry alarm.
		assertEquals(2000L, PushNotificationsContext.backoffTimeMs);
		// an id read at run time, and no extension context any more
		PushNotificationsContext.registrationID = new String();
		new PushNotificationsExtension().dispose();
		AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm must start a new REGISTER request even with no extension context.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(application).getNextStartedService().getAction());
	}

	@Test
	public void anotherErrorIsReported() throws Exception
	{
		// An error reply is reported even though no register call came first.
		answer(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));

		assertEquals("ACCOUNT_MISSING", level("notification:error"));
	}

	@Test
	public void aMessageInTheForegroundIsOnlyDispatched() throws Exception
	{
		answer(message("Ticker"));

		// In the foreground, a message with a ticker queues both events and posts no notification.
		assertEquals(List.of("notification:received:foreground", "notification:received"), codes());
		assertEquals("Ticker", new JSONObject(level("notification:received")).getString("tickerText"));
		NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		int seen = context.getEvents().size();
		answer(message(null));
		assertEquals(List.of("notification:received"), codesSince(seen));
	}

	@Test
	public void aMessageInTheBackgroundPostsANotificationThatOpensTheApp() throws Exception
	{
		installGcmService();
		call("register", FREObject.newObject("sender-1"));
		// false marks the app as in the background.
		call("applicationActivate", FREObject.newObject(false));
		int seen = context.getEvents().size();
		answer(message("Ticker"));

		assertEquals(List.of("notification:received:background"), codesSince(seen));
		NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(7);
		// The posted notification uses the app's own icon.
		assertEquals(air.com.screenpapermedia.basic.mobile.launchday.disney.R.drawable.icon, notification.icon);

		seen = context.getEvents().size();
		tap(notification);

		Intent opened = shadowOf(application).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Ticker", opened.getStringExtra("tickerText"));
		// The tap queues received and then selected, and opens the main activity with the
		// message's extras; only one activity is started.
		assertEquals(List.of("notification:received", "notification:selected"), codesSince(seen));
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void registerReportsALaunchFromANotification() throws Exception
	{
		installGcmService();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		// A launch intent carrying a message extra counts as a start from a notification, which
		// register reports before registering.
		context.setActivity(Robolectric.buildActivity(MainActivity.class, new Intent(launch).putExtra("contentTitle", "Title")).setup().get());
		call("register", FREObject.newObject("sender-1"));

		assertEquals(List.of("notification:received", "notification:selected", "notification:registering"), codes());
		assertEquals("Title", new JSONObject(level("notification:selected")).getString("contentTitle"));

		// A new context on a plain launch intent reports only registering.
		context = new PushNotificationsExtension().createContext("");
		context.setActivity(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
		call("register", FREObject.newObject("sender-1"));
		assertEquals(List.of("notification:registering"), codes());
	}

	@Test
	public void statusBadgeAndClearDoNothing()
	{
		assertNull(call("getStatus"));
		// The cast passes a one-element array holding null, not a null argument array.
		assertNull(call("setBadgeNumber", (FREObject) null));
		assertNull(call("clearCurrentNotification"));
		// None of these three queue an event.
		assertTrue(context.getEvents().isEmpty());
	}
}
