/*
 * Pairs a caller-chosen id with its picker for lookup in DialogContext.
 */
package com.elsarix.extension.dialog.references;

import com.elsarix.extension.dialog.picker.DateTimePicker;

public class DateTimeReference
{
	public int id;
	public DateTimePicker picker;
}
