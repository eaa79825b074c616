/*
 * Pairs a caller-chosen id with a dialog; several may share one id.
 */
package com.elsarix.extension.dialog.references;

import android.app.AlertDialog;

public class DialogReference
{
	public int id;
	public AlertDialog dialog;
}
