/*
 * Holds a process-wide flag, true until setActive changes it, which isForegroundApplication
 * returns whatever context is passed.
 */
package com.elsarix.extension.pushnotifications.util;

import com.adobe.fre.FREContext;

public class ApplicationState 
{
	public static String TAG = ApplicationState.class.getSimpleName();
	
	public static Boolean applicationActive = true;
	
	public static void setActive(Boolean value)
	{
		applicationActive = value;
	}
	
	public static Boolean isForegroundApplication(FREContext context)
	{
		return applicationActive;
	}
}
