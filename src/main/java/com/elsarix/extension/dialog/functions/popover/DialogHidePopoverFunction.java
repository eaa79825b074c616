/*
 * Closes a popover by id through the extension's static context. It dismisses the window, removes
 * the reference and returns true, or returns false when the id is unknown. Dismissing fires the
 * window's dismiss listener, which the show function wires to send a POPOVER_CLOSED event.
 */
package com.elsarix.extension.dialog.functions.popover;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.references.PopoverReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogHidePopoverFunction implements FREFunction 
{
	public static String					TAG				= DialogHidePopoverFunction.class.getSimpleName();

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log(TAG, "call");
		
		FREObject result = null;
		
		try
		{
			int id = args[0].getAsInt();
			
			FREUtils.log(TAG, String.format("Closing popover id=%d", id));
			
			PopoverReference popover = DialogExtension.context.getPopoverReference( id );
			if ( popover != null )
			{
				FREUtils.log(TAG, "Found popover and calling dismiss");
				popover.popover.dismiss();
				// Because the reference is removed after dismissing, a second call with the same
				// id finds nothing and returns false.
				DialogExtension.context.removePopoverReference(id);
				result = FREObject.newObject( true );
			}
			else
			{
				FREUtils.log(TAG, "Popover not found");
				result = FREObject.newObject( false );
			}
			
			
		}
		catch ( Exception e ) 
		{
			FREUtils.handleException( context, e );
		}		
		
		return result;
	}

}
