package com.elsarix.extension.dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DialogExtension implements FREExtension
{
	/**
	 * Static so the functions and listeners can reach the tracked dialogs; each createContext call
	 * replaces it.
	 */
	public static DialogContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		// A new context on every call; the functions reach whichever context was created last.
		context = new DialogContext();
		return context;
	}

	@Override
	public void dispose()
	{
		// Until createContext runs again, functions that read the static context throw
		// NullPointerException.
		context = null;
	}
}
