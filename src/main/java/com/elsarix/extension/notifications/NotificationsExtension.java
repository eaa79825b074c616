package com.elsarix.extension.notifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NotificationsExtension implements FREExtension
{
	public static String ID = "com.elsarix.extension.notifications";

	/**
	 * Static so the receiver can dispatch events; each createContext call replaces it.
	 */
	public static FREContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		context = new NotificationsContext();
		return context;
	}

	@Override
	public void dispose()
	{
		// Cleared so that the receiver drops intents instead of dispatching to a disposed context.
		context = null;
	}
}
