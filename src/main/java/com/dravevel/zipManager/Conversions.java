/*
 * Converts values between ActionScript objects and Java types: strings, numbers, booleans, string
 * and integer arrays, and bitmaps. Most methods catch the runtime's exceptions and return a
 * default instead. That default is null for objects, String and Integer, 0.0 for double and false
 * for Boolean. The bitmap methods copy pixels between buffers with the red and blue bytes swapped,
 * and they touch a BitmapData's bits only while it is acquired.
 */
package com.dravevel.zipManager;

import android.graphics.Bitmap;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Conversions 
{
	//------------------------------- JAVA to AS --------------------------------------------------//
	
	// string
	public static FREObject JavatoAS3String(String str) 
	{
		// Stays null if FREWrongThreadException is thrown, such as when the call is made off the
		// runtime's thread.
		FREObject value = null;
		try {
			value = FREObject.newObject( str );
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static FREObject JavatoAS3Boolean(Boolean bool) 
	{
		FREObject value = null;
		try {
				value = FREObject.newObject( bool );
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static FREObject JavatoAS3Integer(int number) 
	{
		FREObject value = null;
		try {
			value = FREObject.newObject( number );
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static FREObject JavatoAS3Double(double number) 
	{
		FREObject value = null;
		try {
			value = FREObject.newObject( number );
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static FREArray JavatoAS3Array_type_String(ArrayList<String> strArr) 
	{
		// If creating the array fails, null is returned. If setting one element fails, only that
		// slot is skipped and the loop goes on.
		FREArray arr = null;
		int lng = strArr.size();
		
		try {
			arr = FREArray.newArray(lng);
			FREObject currStr;
			for (int i = 0; i < lng; i++) {
				currStr = FREObject.newObject(strArr.get(i) );
				try {
					arr.setObjectAt(i, currStr );
				} catch (FREInvalidObjectException e) {
					
				} catch (FRETypeMismatchException e) {
					
				}
			}
		} catch (IllegalStateException e) {
			
		} catch (FREASErrorException e) {
			
		} catch (FREWrongThreadException e) {

		}
		return arr;
	}
	
	//------------------------------- AS to JAVA --------------------------------------------------//
	
	public static String AS3toJavaString(FREObject arg) 
	{
		// Returns null on any of the caught failures, including an argument that is not a String.
		String msg = null;
		try {
			msg = arg.getAsString();
		} catch (IllegalStateException e) {	
		} catch (FRETypeMismatchException e) {
		} catch (FREInvalidObjectException e) {	
		} catch (FREWrongThreadException e) {	
		}
		
		return msg;
	}

	public static Integer AS3toJavaInteger(FREObject arg) 
	{
		Integer value = null;
		try {
			value = arg.getAsInt();
		} catch (IllegalStateException e) {
			
		} catch (FRETypeMismatchException e) {
			
		} catch (FREInvalidObjectException e) {
			
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static double AS3toJavaDouble(FREObject arg) 
	{
		// A failed read returns 0.0, the same value as an ActionScript 0.
		Double value = 0.0;
		try {
			value = arg.getAsDouble();
		} catch (IllegalStateException e) {
			
		} catch (FRETypeMismatchException e) {
			
		} catch (FREInvalidObjectException e) {
			
		} catch (FREWrongThreadException e) {
			
		}
		return value;
	}
	
	public static Boolean AS3toJavaBoolean(FREObject arg) 
	{
		// A failed read returns false, so AirCommand's cancel commands then pass false.
		Boolean result = false;
		try {
			result = arg.getAsBool();
		} catch (IllegalStateException e) {
			
		} catch (FRETypeMismatchException e) {
			
		} catch (FREInvalidObjectException e) {
			
		} catch (FREWrongThreadException e) {
			
		} 
		
		return result;
	}
	
	
	public static ArrayList<String> AS3toJavaArray_type_String(FREObject argsArr) 
	{
		// The cast sits outside the try, so a non-array argument throws ClassCastException to the
		// caller. A failure inside the loop returns the elements read up to that point.
		FREArray array 			= (FREArray) argsArr;
		ArrayList<String> arr 	= new ArrayList<String>();
		
		try {
			FREObject obj 	= null;
			String str		= "";
			for (int i = 0; i < array.getLength(); i++) {
				obj = array.getObjectAt(i);
				// An element that fails to convert is added as null, so indices stay aligned with
				// the source array.
				str = AS3toJavaString( obj );
				arr.add(str);
			}
		} catch (FREInvalidObjectException e) {
			
		} catch (FREWrongThreadException e) {
			
		}

		return arr;
	}
	
	public static ArrayList<Integer> AS3toJavaArray_type_Integer(FREObject argsArr) 
	{
		FREArray array 				= (FREArray) argsArr;
		ArrayList<Integer> arr 	= new ArrayList<Integer>();
		
		try {
			FREObject obj 	= null;
			Integer value			= 0;
			for (int i = 0; i < array.getLength(); i++) {
				obj = array.getObjectAt(i);
				// As with strings, an element that fails to convert is added as null.
				value = AS3toJavaInteger( obj );
				arr.add(value);
			}
		} catch (FREInvalidObjectException e) {
			
		} catch (FREWrongThreadException e) {
			
		}

		return arr;
	}
	
	//============================ Java Bitmap class <-> AS3 BitmapData class ==============================//
	public static FREBitmapData javaToAs3Bitmap(Bitmap bmp)
    {
		FREBitmapData freBitmapData = null;
        try
        {
        	ByteArrayOutputStream stream = new ByteArrayOutputStream();
        	bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        	
            Byte[] fillColor = {0x0F, 0x0F, 0x0F, 0x0F};   
            freBitmapData = FREBitmapData.newBitmapData
            (
                bmp.getWidth(), 
                bmp.getHeight(),
                true,
                fillColor            
            );
            
            // Bits may only be read or written between acquire and release.
            freBitmapData.acquire();
            // The Java bitmap's bytes are R, G, B, A; the BitmapData buffer's are B, G, R, A.
            bmp.copyPixelsToBuffer(freBitmapData.getBits());
            // The pixels are first copied in Java order. They are then overwritten with their
            // swapped copy.
            freBitmapData.getBits().put(swapRedAndBlue(freBitmapData.getBits()));
            freBitmapData.release();
        }
        catch( Exception error ) 
        {
        	
        }
        return freBitmapData;
    }
	
	public static Bitmap AS3toJavaBitmap(FREObject arg)
    {
		Bitmap bmp = null;
        try	
        {
        	FREBitmapData inputValue = (FREBitmapData)arg;
        	// Width and height are read under one acquire and the pixels under a second. ARGB_8888
        	// uses four bytes per pixel, which matches the stride swapRedAndBlue steps by.
        	inputValue.acquire();
	        int srcWidth = inputValue.getWidth();
	        int srcHeight = inputValue.getHeight();
	        inputValue.release();
	        
	        inputValue.acquire();
	        ByteBuffer inPixels = inputValue.getBits();
	        bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);   
	        bmp.copyPixelsFromBuffer(swapRedAndBlue(inPixels));  
	        inputValue.release();
        } 
        catch (IllegalStateException e) 
        {
        	e.printStackTrace();
        } 
        catch (FREInvalidObjectException e)
        {     	
        	e.printStackTrace();
        } 
        catch (FREWrongThreadException e) 
        {
        	e.printStackTrace();
        }
        catch( Exception error ) 
        {
        	
        }
        
        return bmp;
    }
	
	/**
	 * A copy of 4-byte pixels with the first and third byte of each swapped: R, G, B, A becomes
	 * B, G, R, A and back.
	 */
	private static ByteBuffer swapRedAndBlue(ByteBuffer pixels)
	{
		// Reads and writes use absolute indices, so neither buffer's position moves. For example,
		// eight bytes R1 G1 B1 A1 R2 G2 B2 A2 become B1 G1 R1 A1 B2 G2 R2 A2.
		ByteBuffer swapped = ByteBuffer.allocate(pixels.remaining());
		for (int i = 0; i < swapped.capacity(); i += 4)
		{
			swapped.put(i, pixels.get(i + 2));
			swapped.put(i + 1, pixels.get(i + 1));
			swapped.put(i + 2, pixels.get(i));
			swapped.put(i + 3, pixels.get(i + 3));
		}
		return swapped;
	}
}
