package com.elsarix.extension.mediaplayer.util;

import android.util.Log;

import com.adobe.fre.FREContext;

public class FREUtils
{
	public static String TAG = FREUtils.class.getSimpleName();

	/**
	 * Logs the message, formatted with the args when there are any.
	 */
	public static void log( String tag, String message, Object... args )
	{
		// With no args the message is logged as given, so a literal "%" in it does not make
		// String.format throw.
		Log.d( tag, args.length > 0 ? String.format( message, args ) : message );
	}

	/**
	 * Logs the exception; the context may be null.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "Exception: " + e, e );
	}
}
