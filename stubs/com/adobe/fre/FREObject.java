// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an
// ActionScript value held as a Java value (String, Integer, Double, Boolean), or an Object with
// named properties. A getter for another type throws FRETypeMismatchException.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject(Object value)
	{
		_value = value;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	/** Host side: a new ActionScript Object, whose properties are set with setProperty. */
	public static FREObject newObject(String className, FREObject[] constructorArgs) throws FREWrongThreadException
	{
		// Class name and arguments are ignored here; AIR builds an instance of the named
		// ActionScript class.
		return new FREObject(null);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return value(String.class);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return value(Integer.class);
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		// an ActionScript int is a Number too
		return value(Number.class).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return value(Boolean.class);
	}

	public FREObject getProperty(String name) throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException
	{
		if (!_properties.containsKey(name))
			throw new FREASErrorException("no property " + name);
		return _properties.get(name);
	}

	public void setProperty(String name, FREObject value) throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FREWrongThreadException
	{
		_properties.put(name, value);
	}

	private <T> T value(Class<T> type) throws FRETypeMismatchException
	{
		if (!type.isInstance(_value))
			throw new FRETypeMismatchException("not a " + type.getSimpleName() + ": " + _value);
		return type.cast(_value);
	}
}
