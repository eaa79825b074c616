// Stand-in for Google's GCM client library, which no registry serves: a small working replacement
// of its receiver, which takes the device's GCM service's broadcasts (registration answers and
// messages) and starts the app's GCMIntentService with them.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// the GCMIntentService that the app's manifest declares
			for (ServiceInfo service : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services)
			{
				if (service.name.endsWith(".GCMIntentService"))
				{
					// Unlike the GCM library, no wake lock is taken before starting.
					context.startService(new Intent(intent).setComponent(new ComponentName(context, service.name)));
					return;
				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// the app's own package is always there
		}
	}
}
