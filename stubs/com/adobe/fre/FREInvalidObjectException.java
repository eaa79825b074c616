// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an FREObject that no longer refers to a live ActionScript object.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
	public FREInvalidObjectException(String message)
	{
		super(message);
	}
}
