/*
 * Native extension function that asks the shared DialogExtension context to remove all dialog
 * references and hands back that call's Boolean result as an FREObject; on any exception the error
 * goes to FREUtils.handleException and null is returned.
 */
package com.elsarix.extension.dialog.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogDismissAllDialogsFunction
implements FREFunction
{

	public static String TAG = DialogDismissAllDialogsFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		
		try
		{
			FREUtils.log( TAG, "Closing all dialogs" );
		
			Boolean success = DialogExtension.context.removeAllDialogReferences();
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
