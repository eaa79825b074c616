/*
 * Each created context replaces the static one that AirCommand's callbacks dispatch through;
 * dispose releases that context and clears the field.
 */
package com.dravevel.zipManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MyExtension implements FREExtension 
{	

	public static FREContext AS3_CONTEXT;
	
	@Override
	public void initialize() {}

	@Override
	public FREContext createContext(String contextType) 
	{
		AS3_CONTEXT = new MyContext();
		return AS3_CONTEXT;
	}

	@Override
	public void dispose() 
	{
		AS3_CONTEXT.dispose();
		AS3_CONTEXT = null;
	}

}
