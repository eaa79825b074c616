// Stand-in for the Adobe AIR runtime's com.adobe.fre API, which no registry serves: an
// ActionScript BitmapData, width x height pixels of 4 bytes each in a ByteBuffer.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final ByteBuffer _bits;

	private FREBitmapData(int width, int height, Byte[] fillColor)
	{
		super(null);
		_width = width;
		_height = height;
		_bits = ByteBuffer.allocate(width * height * 4);
		for (int i = 0; i < _bits.capacity(); i++)
			_bits.put(i, fillColor[i % 4]);
	}

	public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor) throws FREASErrorException, FREWrongThreadException
	{
		return new FREBitmapData(width, height, fillColor);
	}

	/**
	 * Empty here; in AIR, acquire locks the bitmap so its bits can be read.
	 */
	public void acquire() throws FREInvalidObjectException, FREWrongThreadException
	{
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException
	{
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _height;
	}

	/** The pixels, from their first byte. */
	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException
	{
		return _bits.duplicate();
	}
}
