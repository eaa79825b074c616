package com.elsarix.extension.mediaplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MediaPlayerExtension implements FREExtension
{
	public static String ID = "com.elsarix.extension.mediaplayer";

	/**
	 * Static so the players can dispatch events; each createContext call replaces it.
	 */
	public static MediaPlayerContext context;

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String contextType )
	{
		// Replaced on every createContext, so players dispatch to the newest context.
		context = new MediaPlayerContext();
		return context;
	}

	@Override
	public void dispose()
	{
		// After dispose, a player that dispatches through the static context meets null.
		context = null;
	}
}
