// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an FREObject read as a type it does not hold.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
	public FRETypeMismatchException(String message)
	{
		super(message);
	}
}
