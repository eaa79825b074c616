/*
 * Creates, registers and shows a native date or time picker dialog for an id, and returns whether
 * one was shown. The mode string chooses the kind. The options object supplies labels, limits,
 * theme and cancel behaviour, and its timestamp is split into the starting calendar fields. A
 * shown picker is stored as a DateTimeReference in the context's dateTimePickers list, where the
 * dismiss, get and set functions find it by id.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.picker.DateTimePicker;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.util.DialogThemeHelper;
import com.elsarix.extension.dialog.util.FREUtils;

import java.util.Calendar;

public class DialogShowDateTimePickerFunction implements FREFunction 
{
	public static String					TAG				= DialogShowDateTimePickerFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log(TAG, "call");
		
		FREObject result = null;
		
		try
		{
			Boolean success = false;
			
			int id = args[0].getAsInt();
			DateTimeReference ref = ((DialogContext) context).getDateTimePickerReference( id );
			// When the id is already registered, nothing is created and the call returns false.
			if (ref == null)
			{
				String 		mode;
				String 		title;
				String 		message;
				
				String 		acceptLabel;
				String 		cancelLabel;
				
				double		minTimestamp;
				double		maxTimestamp;
				double		timestamp;
				Boolean 	is24Hour;
				
				String 		theme;
				int			themeId;
				boolean 	cancelable;
				boolean 	cancelOnTouchOutside;
				
				
				// All options are read up front whatever the mode. is24Hour is used only by the
				// time picker, and the two limits only by the date picker.
				mode = args[1].getAsString();
				
				FREObject options = args[2];
				title = options.getProperty("title").getAsString();
				message = options.getProperty("message").getAsString();
				acceptLabel = options.getProperty("acceptLabel").getAsString();
				cancelLabel = options.getProperty("cancelLabel").getAsString();
				
				minTimestamp = options.getProperty("minTimestamp").getAsDouble();
				maxTimestamp = options.getProperty("maxTimestamp").getAsDouble();
				is24Hour = options.getProperty("is24Hour").getAsBool();
				
				theme = options.getProperty("theme").getAsString();
				// The theme name goes through the time-picker helper, and that one id serves both
				// date and time pickers.
				themeId = DialogThemeHelper.getTimePickerThemeId( theme );
				cancelable = options.getProperty("cancelableWithBackKey").getAsBool();
				cancelOnTouchOutside = options.getProperty("cancelOnTouchOutside").getAsBool();
				
				timestamp = options.getProperty("timestamp").getAsDouble();
				
				Calendar date = Calendar.getInstance();
				// The timestamp is split in the default time zone. MONTH comes out zero-based, so
				// a December date yields 11, which is passed on unchanged.
				date.setTimeInMillis( (long) timestamp );
				
				int year = date.get(Calendar.YEAR);
				int month = date.get(Calendar.MONTH);
				int day = date.get(Calendar.DAY_OF_MONTH);
				int hour = date.get(Calendar.HOUR_OF_DAY);
				int minute = date.get(Calendar.MINUTE);
				
				FREUtils.log(TAG, String.format("date= %d,%d,%d %d:%d (24H: %b)", 
						year, month, day, hour, minute, is24Hour ) );

				Calendar minDate = null;
				Calendar maxDate = null;
				
				// A limit of 0 or below leaves that end open and its Calendar null.
				if ( minTimestamp > 0 )
				{
					minDate = Calendar.getInstance();
					minDate.setTimeInMillis( (long) minTimestamp );
				}
				
				if ( maxTimestamp > 0 )
				{
					maxDate = Calendar.getInstance();
					maxDate.setTimeInMillis( (long) maxTimestamp );
				}
				
				
				DateTimePicker picker = null;
				if ( mode.equals( "mode:dateAndTime" ) )
				{
					// combined date and time mode creates no picker
				}
				else if ( mode.equals( "mode:time" ) )
				{
					picker = new DateTimePicker();
					picker.createTimePicker( context, id, themeId, hour, minute, is24Hour );
				}
				else
				{
					picker = new DateTimePicker();
					picker.createDatePicker( context, id, themeId, year, month, day, minDate, maxDate );
				}
				
				// Only a created dialog is registered and shown; mode:dateAndTime creates none.
				if ( picker != null && picker.dialog() != null )
				{
					picker.addDefaultActions( id, title, message, cancelable, cancelOnTouchOutside, acceptLabel, cancelLabel );
				
					ref = new DateTimeReference();
					ref.id = id;
					ref.picker = picker;
					((DialogContext) context).dateTimePickers.add( ref );
				
					// The reference joins the list before show(), so lookups by id already succeed
					// while the dialog is visible.
					ref.picker.dialog().show();
				
					success = true;
				}
				
			}
			
			result = FREObject.newObject( success );
			
		} 
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}		
		
		return result;
	}

}
