/*
 * Wraps one Android date or time picker dialog: it creates the dialog, adds a title and buttons,
 * turns the picked value into epoch milliseconds and reports it as status events on
 * DialogExtension.context. Callers must run createDatePicker or createTimePicker first, because
 * dialog() and addDefaultActions act on whichever picker field is set, and the date picker takes
 * precedence. The chosen date is kept in _date and the chosen time in _hour and _minute;
 * getTimestamp reads these or the live DatePicker. The buttons and onTimeSet dismiss the dialog,
 * null both picker fields and remove the DateTimeReference registered under id.
 */
package com.elsarix.extension.dialog.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.adobe.fre.FREContext;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.util.FREUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimePicker implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
	public static String TAG = DateTimePicker.class.getSimpleName();
	

	/**
	 * Identifier placed in every event payload; each create call and addDefaultActions overwrites
	 * it.
	 */
	public int						id					= 0;
	public DatePickerDialog			datePicker			= null;
	public TimePickerDialog			timePicker			= null;

	/**
	 * Chosen date at local midnight; only createDatePicker creates it, so it must run before
	 * onDateSet or the date callbacks.
	 */
	private GregorianCalendar		_date;
	/**
	 * Zone captured at construction; only its raw offset, without daylight saving, feeds the time
	 * stamp.
	 */
	private TimeZone				_tz					= new GregorianCalendar().getTimeZone();
	/**
	 * Last hour (0-23) and minute reported by the time picker.
	 */
	private int						_hour				= 0;
	private int						_minute				= 0;
	

	
	public DateTimePicker()
	{
		
	}
	
	
	/**
	 * Returns the date picker if set, else the time picker, else null; callers that chain on the
	 * result need a picker to exist.
	 */
	public AlertDialog dialog()
	{
		AlertDialog a = null;
		if (datePicker != null)
			a = datePicker;
		else if (timePicker != null)
			a = timePicker;
		return a;
	}
	
	
	/**
	 * 
	 * @param context
	 * @param id
	 * @param theme
	 * @param hour
	 * @param minute
	 * @param use24HourMode
	 */
	public void createTimePicker( FREContext context, final int id, int theme, int hour, int minute, final Boolean use24HourMode )
	{
		// Seed the stored time so that getTimestamp is valid before the user moves the picker.
		_hour = hour;
		_minute = minute;
		this.id = id;
		timePicker = new TimePickerDialog( context.getActivity(), theme, this, hour, minute, use24HourMode ) {
					
			// Runs on each wheel change, stores the value and reports a running
			// DIALOG_DATE_CHANGED event.
			public void onTimeChanged( TimePicker view, int hour, int minute )
			{
				FREUtils.log( TAG, String.format("onTimeChanged: %d:%d ", hour, minute) );
				
				_hour = hour;
				_minute = minute;
				
				if (DialogExtension.context != null)
				{
					long t = getTimestamp();
					DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_DATE_CHANGED, DialogEvent.formatDateTimeForEvent(id, t) );								
				}
			}
			
		};

	}
	
	
	
	/**
	 * 
	 * @param context
	 * @param id
	 * @param theme
	 * @param year
	 * @param month
	 * @param day
	 * @param minDate
	 * @param maxDate
	 */
	public void createDatePicker( 
			FREContext context, 
			final int id, 
			int theme, 
			int year, int month, int day, 					
			final Calendar minDate, 
			final Calendar maxDate )
	{
		this.id = id;
		// Month is zero-based as in Calendar, so 0 is January.
		_date = new GregorianCalendar(year,month,day);
		
		// Before Honeycomb the range is enforced by snapping the picker back inside onDateChanged
		// instead of through setMinDate and setMaxDate.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{	
			datePicker = new DatePickerDialog( context.getActivity(), theme, this, year, month, day ) {
				public void onDateChanged( DatePicker dp, int year, int monthOfYear, int dayOfMonth )
				{
					FREUtils.log( TAG, String.format("onDateChanged( ..., %d, %d, %d )", year, monthOfYear, dayOfMonth) );
					
					_date.set(year, monthOfYear, dayOfMonth);
					
					Calendar d = Calendar.getInstance();
					d.set( Calendar.YEAR, year );
					d.set( Calendar.MONTH, monthOfYear );
					d.set( Calendar.DAY_OF_MONTH, dayOfMonth );
					
					// A date before minDate is moved to minDate, and a date after maxDate is moved
					// to maxDate.
					if ( minDate != null && d.before(minDate) )
						dp.updateDate( minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH) );
					
					if ( maxDate != null && d.after(maxDate) )
					{
						FREUtils.log(TAG, "updating");
						FREUtils.log(TAG, "max year: "+maxDate.get(Calendar.YEAR));
						dp.updateDate( maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH) );
					}
					
					// Reads the widget itself, so the stamp reflects any clamping above.
					long t = getTimestamp(dp);
					
					if (DialogExtension.context != null)
					{
						DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_DATE_CHANGED, DialogEvent.formatDateTimeForEvent(id, t) );
					}					
				}
							
			};
			
		}
		else
		{
			datePicker = new DatePickerDialog( context.getActivity(), theme, this, year, month, day ) {
				public void onDateChanged( DatePicker dp, int year, int monthOfYear, int dayOfMonth )
				{
					FREUtils.log( TAG, String.format("onDateChanged( ..., %d, %d, %d )", year, monthOfYear, dayOfMonth) );
					
					_date.set(year, monthOfYear, dayOfMonth);
					
					long t = getTimestamp(dp);
					
					if (DialogExtension.context != null)
					{
						DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_DATE_CHANGED, DialogEvent.formatDateTimeForEvent(id, t) );
					}					
				}
							
			};
		
			
			// Both bounds are epoch milliseconds; NoSuchMethodError is caught so the dialog is
			// still built where these setters are missing.
			if (  this.getDatePicker() != null )
			{
				try
				{
					if ( minDate != null )
						this.getDatePicker().setMinDate( minDate.getTimeInMillis() );

					if ( maxDate != null )
						this.getDatePicker().setMaxDate( maxDate.getTimeInMillis() );
				}
				catch( NoSuchMethodError e )
				{
					e.printStackTrace();
				}					
			}
		
		}

	}
	
	
	
	/**
	 * 
	 * @param id
	 * @param title
	 * @param message
	 * @param cancelable			can be cancelled at all (with back button too)
	 * @param cancelOnTouchOutside	can be cancelled when touching the screen outside of the dialog
	 * @param acceptLabel
	 * @param cancelLabel
	 */
	public void addDefaultActions( 
			final int id, 
			String title, 
			String message, 
			Boolean cancelable, 
			Boolean cancelOnTouchOutside,
			String acceptLabel, 
			String cancelLabel )
	{
		// Must follow a create call, because each dialog() use below needs a picker; message must
		// not be null, and an empty message leaves it unset.
		this.id = id;
		
		dialog().setTitle( title );
		
		if ( message.length() > 0 )
			dialog().setMessage( message );
		
		dialog().setCancelable( cancelable );
		dialog().setCanceledOnTouchOutside( cancelOnTouchOutside );
				
		// Back-button or outside-touch cancel acts only while a reference is still registered for
		// id, then reports DIALOG_CANCELLED with code -1.
		dialog().setOnCancelListener( new DialogInterface.OnCancelListener() {

			public void onCancel( DialogInterface dialog )
			{
				if ( DialogExtension.context != null )
				{
					DateTimeReference timePickerRef = DialogExtension.context.getDateTimePickerReference(id);
					if ( timePickerRef != null )
					{
						timePickerRef.picker.dismiss();

						DialogExtension.context.removeDateTimePickerReference(id);
					
						DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_CANCELLED, DialogEvent.formatForEvent(id,-1) );
					}
				}
				
			}
			
		} );
				
		
		// The cancel button reports code 0, which tells it apart from the -1 of a back-button
		// cancel.
		dialog().setButton( AlertDialog.BUTTON_NEGATIVE, cancelLabel, new DialogInterface.OnClickListener() {
				
			public void onClick( DialogInterface dialog, int which )
			{
				dismiss();
				
				if (DialogExtension.context != null)
				{
					DialogExtension.context.removeDateTimePickerReference(id);
					DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_CANCELLED, DialogEvent.formatForEvent(id,0) );
				}
				
			}
				
		} );
		
		// Only a date picker gets this accept button; the time picker's own positive button ends
		// in onTimeSet.
		if ( datePicker != null )
		{
			dialog().setButton( AlertDialog.BUTTON_POSITIVE, acceptLabel, new DialogInterface.OnClickListener() {

				public void onClick( DialogInterface dialog, int which )
				{
					// The stamp is taken before dismiss, because dismiss nulls both pickers and
					// getTimestamp would then return 0.
					long t = getTimestamp();
					String event = DialogEvent.DIALOG_DATE_SELECTED;
					if ( timePicker != null )
					{
						event = DialogEvent.DIALOG_TIME_SELECTED;
					}
					
					dismiss();
					
					if (DialogExtension.context != null)
					{
						DialogExtension.context.removeDateTimePickerReference(id);
						DialogExtension.context.dispatchStatusEventAsync( event, DialogEvent.formatDateTimeForEvent(id, t) );
					}
					
				}
				
			} );
		}

	}
	
	
	
	public long getTimestamp()
	{
		return getTimestamp( getDatePicker() );
	}
	
	
	/**
	 * In date mode, returns local midnight of the widget's date, or of _date when no widget is
	 * reachable. In time mode, returns the ms of day shifted to UTC: 14:30 at raw offset +1h gives
	 * 52200000 - 3600000 = 48600000. With neither picker set, returns 0.
	 */
	public long getTimestamp( DatePicker dp )
	{
		long t = 0;
		
		if ( datePicker != null )
		{
			Calendar date;
			if ( dp != null )
			{
				date = new GregorianCalendar( dp.getYear(), dp.getMonth(), dp.getDayOfMonth() );
				t = date.getTimeInMillis();
			}
			else
			{
				date = _date;
				t = date.getTimeInMillis();				
			}
		}
		else
		if ( timePicker != null )
		{						
			long ms_in_an_hour = (60 * 60 * 1000);
			long ms_in_a_minute = 60 * 1000;
			t = (_hour*ms_in_an_hour) + (_minute*ms_in_a_minute) - _tz.getRawOffset();
		}
		
		return t;
	}
	

	
	/**
	 * A picker must still be set here; afterwards dialog() returns null.
	 */
	public void dismiss()
	{
		dialog().dismiss();
		datePicker = null;
		timePicker = null;
	}
	
	
	/**
	 * Returns the inner DatePicker widget, or null when there is no date picker or the reflective
	 * read fails.
	 */
	private DatePicker getDatePicker()
	{
		if ( datePicker != null )
		{
			// From Honeycomb on, getDatePicker() is public.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				return datePicker.getDatePicker();
			}
			
			try
			{
				// Older platforms don't expose the picker, so read the private field
				Field f = datePicker.getClass().getDeclaredField("mDatePicker");
				f.setAccessible(true);
				return (DatePicker) f.get( datePicker );
			}
			catch (Exception e)
			{
				return null;
			}
			
		}
		return null;
	}
	
	

	/**
	 * Registered through the constructor; it records the date and reports DIALOG_DATE_CHANGED
	 * without dismissing or removing the reference.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		FREUtils.log(TAG,  String.format("onDateSet: %d/%d/%d", year, monthOfYear, dayOfMonth) );
				
		_date.set(year, monthOfYear, dayOfMonth);						

		long t = getTimestamp( view );
		
		if (DialogExtension.context != null)
		{
			DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_DATE_CHANGED, DialogEvent.formatDateTimeForEvent(id, t) );
		}				
		
    }

	
	/**
	 * Takes the stamp before dismiss clears the pickers, then removes the reference and reports
	 * DIALOG_TIME_SELECTED.
	 */
	public void onTimeSet(TimePicker view, int hour, int minute)
	{
		FREUtils.log( TAG, String.format("onTimeSet: %d:%d ", hour, minute) );
		
		_hour = hour;
		_minute = minute;
				
		long t = getTimestamp();
		
		dismiss();
		
		if (DialogExtension.context != null)
		{
			DialogExtension.context.removeDateTimePickerReference(id);
			DialogExtension.context.dispatchStatusEventAsync( DialogEvent.DIALOG_TIME_SELECTED, DialogEvent.formatDateTimeForEvent(id, t) );
		}				
		
	}
	

}
