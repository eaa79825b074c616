/*
 * Gives the AIR side its dialog functions by name and keeps the lists through which functions and
 * listeners find what is open: dialogs, date-time pickers and popovers, each paired with the id
 * the caller chose. Ids are not checked for uniqueness, so a list can hold several entries with
 * one id. dispose dismisses and drops only the dialogs; the picker and popover lists are left as
 * they are.
 */
package com.elsarix.extension.dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.dialog.functions.DialogDismissAllDialogsFunction;
import com.elsarix.extension.dialog.functions.DialogShowLoginAlertDialogFunction;
import com.elsarix.extension.dialog.functions.DialogShowProgressDialogFunction;
import com.elsarix.extension.dialog.functions.DialogShowTextInputAlertDialogFunction;
import com.elsarix.extension.dialog.functions.picker.DialogDismissDateTimePickerFunction;
import com.elsarix.extension.dialog.functions.picker.DialogGetDateTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogSetDateTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogSetTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogShowDateTimePickerFunction;
import com.elsarix.extension.dialog.functions.popover.DialogHidePopoverFunction;
import com.elsarix.extension.dialog.functions.popover.DialogShowSelectPopoverFunction;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.references.DialogReference;
import com.elsarix.extension.dialog.references.PopoverReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the dialog functions and tracks the open dialogs, pickers and popovers by id.
 */
public class DialogContext extends FREContext
{
	/**
	 * Public and mutable because the function classes add to these lists directly, as
	 * DialogShowProgressDialogFunction does for dialogs.
	 */
	public List<DialogReference> dialogs = new ArrayList<DialogReference>();
	public List<DateTimeReference> dateTimePickers = new ArrayList<DateTimeReference>();
	public List<PopoverReference> popovers = new ArrayList<PopoverReference>();

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "showLoginAlertDialog", new DialogShowLoginAlertDialogFunction() );
		functionMap.put( "showTextInputAlertDialog", new DialogShowTextInputAlertDialogFunction() );
		functionMap.put( "showProgressDialog", new DialogShowProgressDialogFunction() );
		functionMap.put( "dismissAllDialogs", new DialogDismissAllDialogsFunction() );
		functionMap.put( "showDateTimePicker", new DialogShowDateTimePickerFunction() );
		functionMap.put( "dismissDateTimePicker", new DialogDismissDateTimePickerFunction() );
		functionMap.put( "getDateTimePickerValue", new DialogGetDateTimePickerValueFunction() );
		functionMap.put( "setDateTimePickerValue", new DialogSetDateTimePickerValueFunction() );
		functionMap.put( "setTimePickerValue", new DialogSetTimePickerValueFunction() );
		functionMap.put( "showSelectPopover", new DialogShowSelectPopoverFunction() );
		functionMap.put( "hidePopover", new DialogHidePopoverFunction() );
		return functionMap;
	}

	@Override
	public void dispose()
	{
		removeAllDialogReferences();
	}

	/**
	 * Dismisses and forgets every tracked dialog.
	 */
	public Boolean removeAllDialogReferences()
	{
		for (DialogReference ref : dialogs)
		{
			ref.dialog.dismiss();
		}
		dialogs.clear();
		return true;
	}

	/**
	 * Dismisses and forgets the dialogs tracked under this id.
	 */
	public void removeDialogReference( int id )
	{
		// Iterates over a copy since entries are removed inside the loop; removing from the list
		// being iterated would throw ConcurrentModificationException. Every entry with the id is
		// dismissed, not only the first.
		for (DialogReference ref : new ArrayList<DialogReference>( dialogs ))
		{
			if (ref.id == id)
			{
				ref.dialog.dismiss();
				dialogs.remove( ref );
			}
		}
	}

	/**
	 * Returns the first picker with this id, or null when none matches.
	 */
	public DateTimeReference getDateTimePickerReference( int id )
	{
		for (DateTimeReference ref : dateTimePickers)
		{
			if (ref.id == id)
				return ref;
		}
		return null;
	}

	/**
	 * Forgets the picker; the picker dismisses its own dialog.
	 */
	public void removeDateTimePickerReference( int id )
	{
		// When nothing matches, remove(null) finds no element and the list is unchanged.
		dateTimePickers.remove( getDateTimePickerReference( id ) );
	}

	/**
	 * The newest popover under this id: one dismissed by an outside touch stays tracked.
	 */
	public PopoverReference getPopoverReference( int id )
	{
		// Searches from the end, so with two entries for id 3 the one added later is returned.
		for (int i = popovers.size() - 1; i >= 0; i--)
		{
			if (popovers.get( i ).id == id)
				return popovers.get( i );
		}
		return null;
	}

	public void removePopoverReference( int id )
	{
		// Drops only that newest entry; older entries with the same id stay tracked.
		popovers.remove( getPopoverReference( id ) );
	}
}
