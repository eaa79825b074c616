package com.elsarix.extension.mediaplayer.events;

public class MediaProgressEvent
{
	/** "position:duration" in seconds, from milliseconds */
	public static String formatForEvent( int position, int duration )
	{
		// Dividing by 1000.0 keeps the fractions: 1500 and 90000 give "1.5:90.0".
		return (position / 1000.0) + ":" + (duration / 1000.0);
	}
}
