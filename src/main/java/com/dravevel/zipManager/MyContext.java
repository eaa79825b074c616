/*
 * Exposes a single function, AirCommand, to the AIR side; getFunctions builds a fresh map per call
 * and dispose releases nothing.
 */
package com.dravevel.zipManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MyContext extends FREContext 
{
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("AirCommand", new AirCommand());
		return functions;
	}

	@Override
	public void dispose() {}
}
