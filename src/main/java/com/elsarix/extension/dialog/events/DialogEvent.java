package com.elsarix.extension.dialog.events;

/**
 * Status event codes of the dialogs and pickers, and their payloads.
 */
public class DialogEvent
{
	public static final String DIALOG_CLOSED = "dialog:closed";
	public static final String DIALOG_CANCELLED = "dialog:cancelled";
	public static final String DIALOG_DATE_CHANGED = "dialog:date:changed";
	public static final String DIALOG_DATE_SELECTED = "dialog:date:selected";
	public static final String DIALOG_TIME_SELECTED = "dialog:time:selected";

	/** "id:button" */
	public static String formatForEvent( int id, int button )
	{
		// Joined with ':' and nothing is escaped. For example, id 1 and button 0 give "1:0", and
		// with "ann" and "secret" added, "1:0:ann:secret". A colon inside a value adds a field.
		return id + ":" + button;
	}

	/** "id:button:first:second", e.g. the user name and password of a login dialog */
	public static String formatForEvent( int id, int button, String first, String second )
	{
		return formatForEvent( id, button ) + ":" + first + ":" + second;
	}

	/** "id:timestamp" */
	public static String formatDateTimeForEvent( int id, long timestamp )
	{
		// The timestamp is passed through as given: 3 and 1000 give "3:1000".
		return id + ":" + timestamp;
	}
}
