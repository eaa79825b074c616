// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an
// ActionScript Array of FREObjects.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private final FREObject[] _elements;

	private FREArray(int length)
	{
		super(null);
		_elements = new FREObject[length];
	}

	/**
	 * Unlike AIR, this stub never checks the calling thread.
	 */
	public static FREArray newArray(int numElements) throws FREASErrorException, FREWrongThreadException
	{
		return new FREArray(numElements);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _elements.length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException
	{
		return _elements[(int) index];
	}

	public void setObjectAt(long index, FREObject value) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
	{
		_elements[(int) index] = value;
	}
}
