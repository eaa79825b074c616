/*
 * Builds and shows a login alert dialog from five positional arguments: id, title, message, cancel
 * label and a comma-separated list of other labels. The inflated login layout holds the user name
 * and password fields. Each button's listener reads both fields, dispatches a DIALOG_CLOSED status
 * event through the shared DialogExtension.context with the id, a button index and the two
 * strings, and then removes the dialog's reference by id.
 */
package com.elsarix.extension.dialog.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.R;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.references.DialogReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogShowLoginAlertDialogFunction
implements FREFunction
{

	public static String TAG = DialogShowLoginAlertDialogFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
		
		try
		{
						
			// Arguments are read by position; if fewer than five are passed or one has the wrong
			// type, the exception lands in the catch below and null is returned instead of true.
			int id 					= args[0].getAsInt();
			String title 			= args[1].getAsString();
			String message 			= args[2].getAsString();
			String cancelLabel 		= args[3].getAsString();
			String otherLabels 		= args[4].getAsString();
			
			Context c = context.getActivity();
			LayoutInflater factory = LayoutInflater.from(c);
			// The reference is final so every button listener below reads the fields from this
			// same view when clicked.
			final View loginDialogView = factory.inflate(R.layout.dialog_login_dialog, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(c);			
			
			builder.setTitle( title );
			builder.setMessage( message );
			builder.setView(loginDialogView);
			
			// An empty cancel label leaves out the negative button; when present, pressing it
			// reports button index 0.
			if (cancelLabel.length() > 0) {
				builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int whichButton) {
								try
								{
									// grab username and password from views
									String username = ((EditText) loginDialogView.findViewById(R.id.editTextUserName)).getText().toString();
									String password = ((EditText) loginDialogView.findViewById(R.id.editTextPassword)).getText().toString();
									// Checked at click time, after call has returned; with no
									// context, nothing is dispatched and the reference is not
									// removed.
									if (DialogExtension.context != null)
									{
										DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 0, username, password));
										DialogExtension.context.removeDialogReference( id );
									}
								}
								catch (Exception e)
								{
									FREUtils.handleException( null, e );
								}
					}
				});
			}

			
			if (otherLabels.length() > 0) {
				// Only the first two labels become buttons: "Log in,Help,Later" gives a positive
				// Log in (index 1) and a neutral Help (index 2), and Later is dropped. A string of
				// only commas splits to an empty array, hence the length check.
				String[] labels = otherLabels.split(",");
				if (labels.length > 0) {
					builder.setPositiveButton(labels[0],new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int item) {
	        		    	try
	        		    	{
	        		    		// grab username and password from views
								String username = ((EditText) loginDialogView.findViewById(R.id.editTextUserName)).getText().toString();
								String password = ((EditText) loginDialogView.findViewById(R.id.editTextPassword)).getText().toString();
								if (DialogExtension.context != null) {
									DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 1, username, password));
									DialogExtension.context.removeDialogReference( id );
								}
	        		    	} 
	        		    	catch (Exception e)
	        		    	{
	        		    		FREUtils.handleException( null, e);
	        		    	}

	        		    }
	        		});
				}
				
				if (labels.length > 1) {
					builder.setNeutralButton(labels[1],new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int item) {
	        		    	try
	        		    	{
	        		    		// grab username and password from views
								String username = ((EditText) loginDialogView.findViewById(R.id.editTextUserName)).getText().toString();
								String password = ((EditText) loginDialogView.findViewById(R.id.editTextPassword)).getText().toString();
								if (DialogExtension.context != null) {
									DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 2, username, password));
									DialogExtension.context.removeDialogReference( id );
								}
								
	        		    	} 
	        		    	catch (Exception e)
	        		    	{
	        		    		FREUtils.handleException( null, e);
	        		    	}
	        		    }
	        		});
				}
			}
			
			// Registered in the shared dialogs list before show, so it is already there when any
			// button runs removeDialogReference(id).
			DialogReference ref = new DialogReference();
			ref.id = id;
			ref.dialog = builder.create();
			DialogExtension.context.dialogs.add( ref );
			ref.dialog.show();
			// True only signals that the dialog was shown; the user's choice and credentials
			// arrive later through the DIALOG_CLOSED event.
			result = FREObject.newObject( true );	
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
