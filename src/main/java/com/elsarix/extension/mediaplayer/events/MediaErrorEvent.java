package com.elsarix.extension.mediaplayer.events;

public class MediaErrorEvent
{
	/** "what:extra", the codes of MediaPlayer.OnErrorListener */
	public static String formatForEvent( int what, int extra )
	{
		// Both codes are passed through as given: 100 and 0 give "100:0".
		return what + ":" + extra;
	}
}
