/*
 * Sends a DIALOG_CANCELLED event for a cancelled progress dialog, then clears the progress dialog
 * and id that DialogShowProgressDialogFunction keeps in statics.
 */
package com.elsarix.extension.dialog.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.elsarix.extension.dialog.DialogExtension;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.functions.DialogShowProgressDialogFunction;

public class ProgressDialogListener implements DialogInterface.OnCancelListener
{
	public static String TAG = ProgressDialogListener.class.getSimpleName();

	public void onCancel(DialogInterface dialog)
	{
		Log.d(TAG, "onCancel");

		// This early return also skips the reset below, leaving the static dialog and id as they
		// were.
		if (DialogExtension.context == null)
		{
			return;
		}

		try
		{
			int id = DialogShowProgressDialogFunction.id;
			// Payload like "3:-1" for id 3.
			String data = Integer.toString(id) + ":" + Integer.toString(-1);
			DialogExtension.context.dispatchStatusEventAsync(DialogEvent.DIALOG_CANCELLED, data);
		}
		catch (Exception e)
		{
		}

		DialogShowProgressDialogFunction.myProgressDialog = null;
		DialogShowProgressDialogFunction.id = -1;

	}
}
