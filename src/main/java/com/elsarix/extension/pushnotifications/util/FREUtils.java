/*
 * Logging helpers for the push-notification extension: debug messages go under the caller's tag,
 * and exceptions go with their stack trace under this class's tag.
 */
package com.elsarix.extension.pushnotifications.util;

import android.util.Log;

import com.adobe.fre.FREContext;

public class FREUtils
{
	public static String TAG = FREUtils.class.getSimpleName();

	public static void log( String tag, String message )
	{
		Log.d( tag, message );
	}

	/**
	 * Logs the exception; the context may be null.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "Exception: " + e, e );
	}
}
