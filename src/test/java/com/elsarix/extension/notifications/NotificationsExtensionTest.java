/*
 * Checks that the notifications extension turns a notification intent's extras into a
 * notification:selected event whose level is the extras as JSON. The extras arrive either through
 * the launch intent found by checkStartupData or through a later broadcast to the manifest's
 * receiver. Each test launches the main activity with a chosen intent and binds a new context to
 * it before reading the queued events.
 */
package com.elsarix.extension.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.dravevel.zipManager.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsExtensionTest
{
	/**
	 * A new extension and context per call, so events never carry over between tests.
	 */
	private FREContext launch(Intent intent)
	{
		NotificationsExtension extension = new NotificationsExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		context.setActivity(activity);
		return context;
	}

	@Test
	public void checkStartupDataDispatchesTheNotificationsExtras() throws Exception
	{
		Intent intent = new Intent("air.com.screenpapermedia.basic.mobile.launchday.disney.NOTIFICATION");
		intent.putExtra("message", "hello");
		FREContext context = launch(intent);

		// The function takes no arguments, so null is passed.
		context.getFunctions().get("checkStartupData").call(context, null);

		assertEquals(1, context.getEvents().size());
		assertEquals("notification:selected", context.getEvents().get(0)[0]);
		assertEquals("hello", new JSONObject(context.getEvents().get(0)[1]).getString("message"));
	}

	@Test
	public void theNotificationBroadcastReachesTheManifestsReceiver() throws Exception
	{
		FREContext context = launch(new Intent(Intent.ACTION_MAIN));

		// Sent to the whole application, not to the context, so the manifest's receiver must route
		// it to the live context.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("air.com.screenpapermedia.basic.mobile.launchday.disney.NOTIFICATION").putExtra("message", "hi"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("notification:selected", context.getEvents().get(0)[0]);
		assertEquals("hi", new JSONObject(context.getEvents().get(0)[1]).getString("message"));
	}

	@Test
	public void checkStartupDataOnAPlainLaunchDispatchesNothing()
	{
		FREContext context = launch(new Intent(Intent.ACTION_MAIN));

		context.getFunctions().get("checkStartupData").call(context, null);

		// A plain launch intent has no notification extras to report.
		assertTrue(context.getEvents().isEmpty());
	}

	@Test
	public void registerAndUnregisterDoNothing()
	{
		FREContext context = launch(new Intent(Intent.ACTION_MAIN));

		// register and unregister return null and queue nothing.
		assertNull(context.getFunctions().get("register").call(context, null));
		assertNull(context.getFunctions().get("unregister").call(context, null));
		assertTrue(context.getEvents().isEmpty());
	}
}
