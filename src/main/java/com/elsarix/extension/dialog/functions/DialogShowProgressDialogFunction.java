package com.elsarix.extension.dialog.functions;

import android.app.ProgressDialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.listeners.ProgressDialogListener;
import com.elsarix.extension.dialog.references.DialogReference;
import com.elsarix.extension.dialog.util.FREUtils;

public class DialogShowProgressDialogFunction implements FREFunction
{

	public static String TAG = DialogShowProgressDialogFunction.class.getSimpleName();

	/**
	 * The open progress dialog and its id; ProgressDialogListener resets them to null and -1.
	 */
	public static ProgressDialog myProgressDialog = null;
	/**
	 * Static and shared: a second call overwrites both, while the earlier dialog stays tracked in
	 * the context's dialogs.
	 */
	public static int id = -1;


	/**
	 * Reads three args: id, title and message. Returns true once the dialog is shown, or null on
	 * any failure.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREUtils.log( TAG, "call" );

		FREObject result = null;

		try
		{
			// A missing or mistyped argument throws into the catch below. If only the title or
			// message fails, id has already been overwritten.
			id = args[0].getAsInt();
			String title = args[1].getAsString();
			String message = args[2].getAsString();

			myProgressDialog = new ProgressDialog( context.getActivity() );
			myProgressDialog.setTitle( title );
			myProgressDialog.setMessage( message );
			myProgressDialog.setCancelable( true );
			myProgressDialog.setOnCancelListener( new ProgressDialogListener() );

			// Tracked like the other dialogs, so that dismissAllDialogs closes it too.
			DialogReference ref = new DialogReference();
			ref.id = id;
			ref.dialog = myProgressDialog;
			// Tracked before show, so a dialog whose show throws is still closed by
			// dismissAllDialogs. With no live context this line throws, and the dialog is never
			// shown.
			DialogExtension.context.dialogs.add( ref );
			myProgressDialog.show();
			// Reached only once show has returned; on failure result stays null.
			result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
