package com.elsarix.extension.pushnotifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PushNotificationsExtension implements FREExtension
{
	/**
	 * Static so the receivers and the GCM service can dispatch events; each createContext call
	 * replaces it.
	 */
	public static FREContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new PushNotificationsContext();
		return context;
	}

	@Override
	public void dispose()
	{
		// Cleared so that the receivers and the service stop dispatching to a disposed context.
		context = null;
	}
}
