/*
 * Reports to ActionScript whether push notifications can work on this device. It runs the GCM
 * library's device and manifest checks, then checks three permissions, and returns one boolean.
 * Any failed check or exception turns the answer false instead of reaching the caller.
 */
package com.elsarix.extension.pushnotifications.functions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.pushnotifications.util.FREUtils;
import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

public class PushNotificationsIsSupportedFunction implements FREFunction
{
	
	public static String TAG = PushNotificationsIsSupportedFunction.class.getSimpleName();
	
	/**
	 * Checks if the device will support Push Notifications
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		FREObject result = null;
		try
		{
			// Starts true, and each check below can only clear it.
			boolean isOK = true;
			
			try
			{
				Context activityContext = context.getActivity().getApplicationContext();
	
				// In the GCM library, checkDevice throws UnsupportedOperationException when the
				// device cannot use GCM. checkManifest throws IllegalStateException when the
				// manifest lacks required entries. Either one skips the permission checks and
				// lands in a catch that sets false.
				GCMRegistrar.checkDevice( activityContext );
				GCMRegistrar.checkManifest( activityContext );
				
				// The three permission checks are independent, so every missing permission is
				// logged, not only the first.
				if ( PackageManager.PERMISSION_DENIED == context.getActivity().checkCallingOrSelfPermission( 
						"android.permission.GET_ACCOUNTS" ) )
				{
					FREUtils.log( TAG, String.format( Locale.UK, "You need to add the manifest permission: %s", "android.permission.GET_ACCOUNTS" ) );
					isOK = false;
				}
				
				if ( PackageManager.PERMISSION_DENIED == context.getActivity().checkCallingOrSelfPermission( 
						"android.permission.WAKE_LOCK" ) )
				{
					FREUtils.log( TAG, String.format( Locale.UK, "You need to add the manifest permission: %s", "android.permission.WAKE_LOCK" ) );
					isOK = false;
				}
				
				if ( PackageManager.PERMISSION_DENIED == context.getActivity().checkCallingOrSelfPermission( 
						"android.permission.INTERNET" ) )
				{
					FREUtils.log( TAG, String.format( Locale.UK, "You need to add the manifest permission: %s", "android.permission.INTERNET" ) );
					isOK = false;
				}			
			}
			catch (UnsupportedOperationException e)
			{
				isOK = false;
			}
			catch (IllegalStateException e)
			{
				isOK = false;
			}
			catch (Exception e)
			{
				// Any other exception also means not supported.
				isOK = false;
			}
			
			// Only this wrapping can throw FREWrongThreadException; in that case null is returned
			// rather than a boolean.
			result = FREObject.newObject( isOK );
		}
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( context, e );				
		}
		return result;
	}
		
	
}
