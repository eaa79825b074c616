// Stand-in for Google's GCM client library, which no registry serves: a small working replacement
// for the calls that the push extension makes. It asks the device's GCM service (the package
// com.google.android.gsf) by intent and keeps the registration id in the app's preferences.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar
{
	static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar()
	{
	}

	/** Throws UnsupportedOperationException when the device has no GCM service. */
	public static void checkDevice(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
		}
	}

	/** Throws IllegalStateException when the app does not declare its C2D_MESSAGE permission. */
	public static void checkManifest(Context context)
	{
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try
		{
			context.getPackageManager().getPermissionInfo(permission, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/** The stored registration id, "" when there is none. */
	public static String getRegistrationId(Context context)
	{
		// No app version check here; the GCM library returns "" after the app's version changes.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds)
	{
		Intent intent = serviceIntent(context, "com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("sender", String.join(",", senderIds));
		context.startService(intent);
	}

	public static void unregister(Context context)
	{
		context.startService(serviceIntent(context, "com.google.android.c2dm.intent.UNREGISTER"));
	}

	static void setRegistrationId(Context context, String registrationId)
	{
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, registrationId).apply();
	}

	private static Intent serviceIntent(Context context, String action)
	{
		Intent intent = new Intent(action);
		intent.setPackage(GSF_PACKAGE);
		// tells the service which app asks
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return intent;
	}
}
