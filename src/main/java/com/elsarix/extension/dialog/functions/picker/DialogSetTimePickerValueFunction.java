/*
 * Sets hour and minute on the time widget of a registered picker; the arguments are id, hour and
 * minute. Returns true when a time widget exists and false for a date-only picker. Unlike the
 * timestamp setter, it checks the widget rather than the dialog. An exception is logged and leaves
 * the result null.
 */
package com.elsarix.extension.dialog.functions.picker;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;

/**
 * Set the time of the timepicker in Android
 *
 */
public class DialogSetTimePickerValueFunction implements FREFunction 
{
    public static String					TAG				= DialogSetTimePickerValueFunction.class.getSimpleName();


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            int 	dialogID	= args[0].getAsInt();
            int     hour        = args[1].getAsInt();
            int     minute      = args[2].getAsInt();

            DateTimeReference ref = ((DialogContext) context).getDateTimePickerReference( dialogID );
            if ( ref.picker.timePicker != null )
            {
                ref.picker.timePicker.updateTime ( hour, minute );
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
