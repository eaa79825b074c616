// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an ActionScript error raised while the runtime ran a call.
package com.adobe.fre;

public class FREASErrorException extends Exception
{
	public FREASErrorException(String message)
	{
		super(message);
	}
}
