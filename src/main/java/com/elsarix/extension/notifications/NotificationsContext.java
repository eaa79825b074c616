/*
 * Registers the notifications extension's three native calls under the names the AIR side uses,
 * and maps each name to a new function object. dispose has no state to release.
 */
package com.elsarix.extension.notifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.notifications.functions.NotificationsCheckStartupDataFunction;
import com.elsarix.extension.notifications.functions.NotificationsRegisterFunction;
import com.elsarix.extension.notifications.functions.NotificationsUnregisterFunction;

import java.util.HashMap;
import java.util.Map;

public class NotificationsContext extends FREContext
{
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Built anew on every call, so each context gets its own function instances.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "register", new NotificationsRegisterFunction() );
		functionMap.put( "unregister", new NotificationsUnregisterFunction() );
		functionMap.put( "checkStartupData", new NotificationsCheckStartupDataFunction() );
		return functionMap;
	}

	@Override
	public void dispose()
	{
	}
}
