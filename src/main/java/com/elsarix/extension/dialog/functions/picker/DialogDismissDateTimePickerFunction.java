/*
 * Dismisses the dialog of a registered date or time picker and returns whether it did. The id of
 * that picker is the first argument. An unknown id, or a picker whose dialog is null, yields
 * false. An exception goes to FREUtils.handleException and leaves the result null.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogDismissDateTimePickerFunction implements FREFunction 
{
	public static String					TAG				= DialogDismissDateTimePickerFunction.class.getSimpleName();

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			Boolean success = false;
			
			int dialogID = args[0].getAsInt();
			
			DateTimeReference ref = ((DialogContext) context).getDateTimePickerReference( dialogID );
			if (ref != null)
			{
				if (ref.picker.dialog() != null)
				{
					ref.picker.dialog().dismiss();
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
