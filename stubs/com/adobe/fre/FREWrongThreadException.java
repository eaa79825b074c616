// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: a call made off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException(String message)
	{
		super(message);
	}
}
