package com.elsarix.extension.dialog.events;

import android.util.SparseBooleanArray;
import android.widget.ListView;

/**
 * Status event codes of the popovers, and their payload.
 */
public class PopoverEvent
{
	public static final String POPOVER_CHANGE = "popover:change";
	public static final String POPOVER_CLOSED = "popover:closed";

	/**
	 * The popover's id and the list's checked rows, counted after its header, e.g.
	 * &lt;popover id="3"&gt;&lt;selection&gt;0&lt;/selection&gt;&lt;/popover&gt;
	 */
	public static String selectionToXML( ListView list, int id )
	{
		StringBuilder xml = new StringBuilder( "<popover id=\"" + id + "\">" );
		SparseBooleanArray checked = list.getCheckedItemPositions();
		// getCheckedItemPositions is null when the list has no choice mode; the XML then holds
		// only the id.
		for (int i = 0; checked != null && i < checked.size(); i++)
		{
			// The array can also hold unchecked positions with false, so each value is tested.
			// With one header view, checked position 1 is reported as 0.
			if (checked.valueAt( i ))
				xml.append( "<selection>" ).append( checked.keyAt( i ) - list.getHeaderViewsCount() ).append( "</selection>" );
		}
		return xml.append( "</popover>" ).toString();
	}
}
