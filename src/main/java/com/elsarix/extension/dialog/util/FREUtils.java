/*
 * Small helpers for the dialog functions: debug logging under the caller's tag, error logging
 * under this class's tag with the stack trace, and conversion of AIR arrays to Java string or int
 * arrays.
 */
package com.elsarix.extension.dialog.util;

import android.util.Log;

import com.adobe.fre.FREArray;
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

	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		// The array length comes back as a long and is narrowed to int; any element whose getter
		// throws ends the whole conversion.
		String[] result = new String[(int) array.getLength()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = array.getObjectAt( i ).getAsString();
		}
		return result;
	}

	public static int[] GetObjectAsArrayOfNumbers( FREArray array ) throws Exception
	{
		int[] result = new int[(int) array.getLength()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = array.getObjectAt( i ).getAsInt();
		}
		return result;
	}
}
