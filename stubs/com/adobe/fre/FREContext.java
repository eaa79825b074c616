// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an extension
// context. The host gives it the app's Activity with setActivity, and reads the status events
// that it dispatches with getEvents; each event is also printed, as the runtime hands it on to
// ActionScript.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	private Activity _activity;
	private final List<String[]> _events = Collections.synchronizedList(new ArrayList<String[]>());

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		// Null until setActivity is called; AIR supplies its own Activity.
		return _activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		System.out.println("status event: " + code + " " + level);
		_events.add(new String[] { code, level });
	}

	/** Host side: the Activity that the runtime runs in. */
	public void setActivity(Activity activity)
	{
		_activity = activity;
	}

	/** Host side: every status event dispatched so far, as { code, level }. */
	public List<String[]> getEvents()
	{
		synchronized (_events)
		{
			return new ArrayList<String[]>(_events);
		}
	}
}
