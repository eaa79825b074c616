/*
 * Pairs a caller-chosen id with a popup; lookups return the newest match.
 */
package com.elsarix.extension.dialog.references;

import android.widget.PopupWindow;

public class PopoverReference
{
	public int id;
	public PopupWindow popover;
}
