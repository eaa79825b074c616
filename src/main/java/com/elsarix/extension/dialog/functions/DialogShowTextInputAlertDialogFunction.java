/*
 * Builds and shows a text input alert dialog from nine positional arguments: id, title, message,
 * secure flag, cancel label, comma-separated other labels, initial text, placeholder and keyboard
 * type. The field is prefilled, given the placeholder as its hint, and given an input type mapped
 * from the keyboard type. Each button reads the field when clicked, dispatches DIALOG_CLOSED
 * through the shared DialogExtension.context with the id, a button index, the text and an empty
 * fourth value, and then removes the dialog's reference.
 */
package com.elsarix.extension.dialog.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.KeyboardType;
import com.elsarix.extension.dialog.R;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.references.DialogReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogShowTextInputAlertDialogFunction implements FREFunction {

	public static String TAG = DialogShowTextInputAlertDialogFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREUtils.log( TAG, "call" );
		
		FREObject result = null;
		
		try
		{
						
			// Fewer than nine arguments or a mistyped one throws inside the try, so null is
			// returned and no dialog is built.
			int id 					= args[0].getAsInt();
			String title 			= args[1].getAsString();
			String message 			= args[2].getAsString();
			boolean isSecure 	= args[3].getAsBool();
			String cancelLabel 		= args[4].getAsString();
			String otherLabels 		= args[5].getAsString();
			String text 			= args[6].getAsString();
			String placeHolder 		= args[7].getAsString();
			int keyboardType 		= args[8].getAsInt();
	
			Context c = context.getActivity();
			LayoutInflater factory = LayoutInflater.from(c);
			final View inputTextView = factory.inflate(R.layout.dialog_textinput_dialog, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(c);			
			
			builder.setTitle( title );
			builder.setMessage( message );
			builder.setView(inputTextView);
			
			final EditText et = ((EditText) inputTextView.findViewById(R.id.editTextInput));
			// If the user edits nothing, a button reports this initial text; the hint shows only
			// while the field is empty.
			et.setText(text);
			et.setHint(placeHolder);
			if (isSecure) {
				// The password variation is OR-ed onto the input type from the keyboard type, so
				// the mapped keyboard still applies; that alone is no password type for the number
				// and phone classes or the URI and email variations, so the transformation masks
				// the characters whatever the keyboard.
				et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | KeyboardType.getInputTypeFromKeyboardType(keyboardType));
				et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				// Without the secure flag, the mapped input type is used as is and no masking is
				// applied.
				et.setInputType(KeyboardType.getInputTypeFromKeyboardType(keyboardType));
			}
			

			
			
			// An empty cancel label means no negative button; when present, it reports index 0.
			if (cancelLabel.length() > 0) {
				builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int whichButton) {
								try
								{
									// grab the entered text from the view
									String text = ((EditText) inputTextView.findViewById(R.id.editTextInput)).getText().toString();
									if (DialogExtension.context != null)
									{
										// The fourth value is empty because this dialog has one
										// field, while formatForEvent takes two strings as in the
										// login dialog.
										DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 0, text, ""));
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
				// Labels past the second are ignored: "OK,Retry,Skip" gives a positive OK
				// reporting 1 and a neutral Retry reporting 2. A lone "," splits to an empty
				// array, so no button is added.
				String[] labels = otherLabels.split(",");
				if (labels.length > 0) {
					builder.setPositiveButton(labels[0],new DialogInterface.OnClickListener() {
	        		    public void onClick(DialogInterface dialog, int item) {
	        		    	try
	        		    	{
	        		    		// grab the entered text from the view
								String text = ((EditText) inputTextView.findViewById(R.id.editTextInput)).getText().toString();
								// Checked at click time; with no context, the click dispatches
								// nothing and leaves the reference in place.
								if (DialogExtension.context != null) {
									DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 1, text, ""));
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
	        		    		// grab the entered text from the view
								String text = ((EditText) inputTextView.findViewById(R.id.editTextInput)).getText().toString();
								if (DialogExtension.context != null) {
									DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CLOSED, DialogEvent.formatForEvent(id, 2, text, ""));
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
			
			// Added to the shared list before show, so it is present when any button's
			// removeDialogReference(id) runs.
			DialogReference ref = new DialogReference();
			ref.id = id;
			ref.dialog = builder.create();
			DialogExtension.context.dialogs.add( ref );
			ref.dialog.show();
			// True means only that the dialog was shown; the entered text comes later in the
			// event.
			result = FREObject.newObject( true );	
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
