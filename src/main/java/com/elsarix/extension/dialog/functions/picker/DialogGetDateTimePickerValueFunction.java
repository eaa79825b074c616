/*
 * Returns the current value of a registered date or time picker as a timestamp number, using the
 * id given as the first argument. The value stays at -1 when the picker has no dialog. On an
 * exception, FREUtils.handleException runs and null is returned.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogGetDateTimePickerValueFunction implements FREFunction 
{
	public static String					TAG				= DialogGetDateTimePickerValueFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		double timestamp = -1;
		
		try
		{
			int dialogID = args[0].getAsInt();
			
			DateTimeReference ref = ((DialogContext) context).getDateTimePickerReference( dialogID );
			if (ref.picker.dialog() != null)
			{
				timestamp = ref.picker.getTimestamp();
			}
			
			result = FREObject.newObject( timestamp );
			
		} 
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}		
		
		return result;
	}

}
