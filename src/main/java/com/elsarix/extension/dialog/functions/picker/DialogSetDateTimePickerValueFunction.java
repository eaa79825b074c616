/*
 * Moves a registered picker to the moment given as a millisecond timestamp. The number is split
 * into calendar fields in the default time zone and applied to whichever widget the picker holds.
 * Returns true when the picker has a dialog and false otherwise. An exception is only logged, and
 * the result then stays null.
 */
package com.elsarix.extension.dialog.functions.picker;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;

import java.util.Calendar;

/**
 * Set the value of the date or time picker in Android
 *
 */
public class DialogSetDateTimePickerValueFunction implements FREFunction 
{
	public static String					TAG				= DialogSetDateTimePickerValueFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			int 	dialogID	= args[0].getAsInt();
			double 	timestamp	= args[1].getAsDouble();
			
			DateTimeReference ref = ((DialogContext) context).getDateTimePickerReference( dialogID );
			if (ref.picker.dialog() != null)
			{
				Calendar date = Calendar.getInstance();
				// The double is cast to long, so any fractional milliseconds are dropped before
				// the fields are read.
				date.setTimeInMillis( (long) timestamp );
				
				int year = date.get(Calendar.YEAR);
				int month = date.get(Calendar.MONTH);
				int day = date.get(Calendar.DAY_OF_MONTH);
				int hour = date.get(Calendar.HOUR_OF_DAY);
				int minute = date.get(Calendar.MINUTE);
				
				// The date widget takes precedence, so hour and minute are applied only when no
				// date widget exists. Calendar.MONTH is zero-based, like updateDate's month, so
				// March passes through as 2.
				if 		( ref.picker.datePicker != null )	{ ref.picker.datePicker.updateDate(  year, month, day ); }
				else if ( ref.picker.timePicker != null )	{ ref.picker.timePicker.updateTime(  hour, minute ); }
				
				result = FREObject.newObject( true );
				
			} else {
				result = FREObject.newObject( false );
			}
			
		} 
		catch (Exception e) 
		{
			Log.d(TAG, e.getMessage());
		}		
		
		return result;
	}

}
