/*
 * Registration entry point whose call ignores its context and arguments and always returns null.
 */
package com.elsarix.extension.notifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NotificationsRegisterFunction implements FREFunction
{		

	@Override
	public FREObject call( FREContext ctx, FREObject[] args )
	{
		return null;
	}

}
