/*
 * Robolectric tests of the dialog extension. Each test calls the context's functions by name with
 * ActionScript values built by the helpers, then inspects the shown dialogs and popovers and the
 * status events the context recorded. The call helper idles the main looper after every call, so
 * work the functions post to the UI thread is done before the asserts. Closing events start with
 * the caller's id, then the button (0 negative, 1 positive, 2 neutral) and any typed text, as in
 * 1:2:user:secret. Later tests cover the date and time pickers, select popovers, image conversion
 * and theme names.
 */
package com.elsarix.extension.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dravevel.zipManager.MainActivity;
import com.elsarix.extension.dialog.functions.DialogShowProgressDialogFunction;
import com.elsarix.extension.dialog.util.DialogThemeHelper;
import com.elsarix.extension.dialog.util.ImageConversion;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogExtensionTest
{
	private FREContext context;

	@Before
	public void createContext()
	{
		DialogExtension extension = new DialogExtension();
		extension.initialize();
		context = extension.createContext("");
		// The functions build their dialogs on the context's activity, so a started MainActivity
		// is attached before any call.
		context.setActivity(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** Strings, booleans, ints and other numbers become their ActionScript values. */
	private static FREObject value(Object value) throws Exception
	{
		// An FREObject passes through as it is, so nested objects and arrays can be arguments.
		if (value instanceof FREObject)
			return (FREObject) value;
		if (value instanceof String)
			return FREObject.newObject((String) value);
		if (value instanceof Boolean)
			return FREObject.newObject((Boolean) value);
		if (value instanceof Integer)
			return FREObject.newObject((Integer) value);
		// Any other value must be a Number and goes over as a double, as the long millisecond
		// timestamps in pickerOptions do.
		return FREObject.newObject(((Number) value).doubleValue());
	}

	/**
	 * Builds a plain ActionScript Object; the arguments alternate property name and value.
	 */
	private static FREObject object(Object... namesAndValues) throws Exception
	{
		FREObject object = FREObject.newObject("Object", null);
		for (int i = 0; i < namesAndValues.length; i += 2)
			object.setProperty((String) namesAndValues[i], value(namesAndValues[i + 1]));
		return object;
	}

	private static FREArray array(Object... values) throws Exception
	{
		FREArray array = FREArray.newArray(values.length);
		for (int i = 0; i < values.length; i++)
			array.setObjectAt(i, value(values[i]));
		return array;
	}

	private FREObject call(String name, Object... args) throws Exception
	{
		FREObject[] params = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			params[i] = value(args[i]);
		FREObject result = context.getFunctions().get(name).call(context, params);
		// Runs whatever the function posted to the main looper, so the dialog exists before the
		// test looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Returns null when nothing has been dispatched, otherwise the code and level of the most
	 * recent event.
	 */
	private String[] lastEvent()
	{
		List<String[]> events = context.getEvents();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	private void click(AlertDialog dialog, int button)
	{
		// Idles afterwards so that the click's listener and its event dispatch have run.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private FREObject pickerOptions(double timestamp, double min, double max) throws Exception
	{
		// Fixed labels, flags and theme; only the shown timestamp and the min and max bounds vary
		// between tests.
		return object("title", "Pick", "message", "", "acceptLabel", "Done", "cancelLabel", "Cancel",
				"minTimestamp", min, "maxTimestamp", max, "timestamp", timestamp, "is24Hour", true,
				"theme", "default:light", "cancelableWithBackKey", true, "cancelOnTouchOutside", false);
	}

	@Test
	public void loginDialogSendsWhatWasTyped() throws Exception
	{
		// Returns true once shown. With two labels in "OK,Later" the dialog gets a neutral button,
		// which the click below presses.
		assertTrue(call("showLoginAlertDialog", 1, "Login", "Please log in", "Cancel", "OK,Later").getAsBool());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextUserName)).setText("user");
		((EditText) dialog.findViewById(R.id.editTextPassword)).setText("secret");

		click(dialog, DialogInterface.BUTTON_NEUTRAL);

		// The neutral button reports 2, followed by the typed user name and password.
		assertArrayEquals(new String[] { "dialog:closed", "1:2:user:secret" }, lastEvent());
		// A closed dialog is removed from the context's list.
		assertTrue(DialogExtension.context.dialogs.isEmpty());

		call("showLoginAlertDialog", 2, "Login", "", "Cancel", "OK");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The negative button reports 0, and both fields come back empty.
		assertArrayEquals(new String[] { "dialog:closed", "2:0::" }, lastEvent());

		call("showLoginAlertDialog", 3, "Login", "", "", "OK");
		// An empty cancel label hides the negative button.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button reports 1.
		assertArrayEquals(new String[] { "dialog:closed", "3:1::" }, lastEvent());
	}

	@Test
	public void textInputDialogHoldsTheTextAndSendsIt() throws Exception
	{
		// Arguments: id, title, message, a flag that masks the field, cancel label, accept label,
		// initial text, hint and keyboard type.
		call("showTextInputAlertDialog", 4, "Name", "Your name", true, "Cancel", "OK", "Ann", "name", KeyboardType.DEFAULT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = dialog.findViewById(R.id.editTextInput);
		assertEquals("Ann", input.getText().toString());
		assertEquals("name", input.getHint().toString());
		// With the flag set and the default keyboard, the field becomes a password text field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());

		input.setText("Bob");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The edited text follows the button index, and the last field stays empty for this
		// dialog.
		assertArrayEquals(new String[] { "dialog:closed", "4:1:Bob:" }, lastEvent());

		call("showTextInputAlertDialog", 5, "Mail", "", false, "", "OK", "", "", KeyboardType.EMAIL);
		EditText mail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextInput);
		// Without the flag, the email keyboard type keeps the email variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mail.getInputType());
		// An unknown keyboard type falls back to plain text.
		assertEquals(InputType.TYPE_CLASS_TEXT, KeyboardType.getInputTypeFromKeyboardType(99));
	}

	@Test
	public void secureNumberPadFieldIsMasked() throws Exception
	{
		call("showTextInputAlertDialog", 12, "PIN", "", true, "", "OK", "", "", KeyboardType.NUMBER_PAD);
		EditText pin = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextInput);
		pin.setText("1234");

		// Each typed digit is masked, four characters for "1234".
		assertEquals("\u2022\u2022\u2022\u2022", pin.getTransformationMethod().getTransformation(pin.getText(), pin).toString());
		// The class bits still say number, so the number pad stays while the text is hidden.
		assertEquals(InputType.TYPE_CLASS_NUMBER, pin.getInputType() & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void progressDialogCancelResetsIt() throws Exception
	{
		// The function keeps the dialog and its id in static fields, which the asserts below read.
		assertTrue(call("showProgressDialog", 6, "Wait", "Loading").getAsBool());
		assertTrue(DialogShowProgressDialogFunction.myProgressDialog.isShowing());

		DialogShowProgressDialogFunction.myProgressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		// A cancel reports -1 after the id.
		assertArrayEquals(new String[] { "dialog:cancelled", "6:-1" }, lastEvent());
		// Cancelling clears both static fields, the id back to -1, so a later show starts fresh.
		assertNull(DialogShowProgressDialogFunction.myProgressDialog);
		assertEquals(-1, DialogShowProgressDialogFunction.id);
	}

	@Test
	public void dismissAllDialogsClosesEveryDialog() throws Exception
	{
		call("showLoginAlertDialog", 1, "Login", "", "Cancel", "OK");
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		call("showProgressDialog", 2, "Wait", "Loading");

		// Closes the login dialog from the context's list and the progress dialog in the
		// function's static field.
		assertTrue(call("dismissAllDialogs").getAsBool());

		assertFalse(login.isShowing());
		// Unlike a cancel, the dismiss leaves the static field holding the now hidden dialog.
		assertFalse(DialogShowProgressDialogFunction.myProgressDialog.isShowing());
		assertTrue(DialogExtension.context.dialogs.isEmpty());
	}

	@Test
	public void datePickerShowsTheDateAndSendsTheSelection() throws Exception
	{
		// Noon on 15 March; the selection is expected back at that day's midnight.
		long time = new GregorianCalendar(2024, Calendar.MARCH, 15, 12, 0).getTimeInMillis();
		long min = new GregorianCalendar(2024, Calendar.JANUARY, 1).getTimeInMillis();
		long max = new GregorianCalendar(2024, Calendar.DECEMBER, 31).getTimeInMillis();

		assertTrue(call("showDateTimePicker", 7, "mode:date", pickerOptions(time, min, max)).getAsBool());
		// A second show while id 7 is still open is refused.
		assertFalse(call("showDateTimePicker", 7, "mode:date", pickerOptions(time, min, max)).getAsBool());
		DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		DatePicker picker = dialog.getDatePicker();
		assertEquals(List.of(2024, Calendar.MARCH, 15), List.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
		// The min and max timestamps become the picker's bounds unchanged.
		assertEquals(min, picker.getMinDate());
		assertEquals(max, picker.getMaxDate());

		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Accepting a date drops the time of day: noon becomes midnight of the same day in the
		// default zone.
		long midnight = new GregorianCalendar(2024, Calendar.MARCH, 15).getTimeInMillis();
		assertArrayEquals(new String[] { "dialog:date:selected", "7:" + midnight }, lastEvent());
		// The picker is forgotten once a date is accepted, which frees id 7 for the next show.
		assertNull(DialogExtension.context.getDateTimePickerReference(7));

		call("showDateTimePicker", 7, "mode:date", pickerOptions(time, 0, 0));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// A cancel reports 0 after the id.
		assertArrayEquals(new String[] { "dialog:cancelled", "7:0" }, lastEvent());
	}

	@Test
	public void dateAndTimeModeShowsNothing() throws Exception
	{
		// The combined mode is refused and nothing is stored under id 8, so the same id then works
		// in date mode.
		assertFalse(call("showDateTimePicker", 8, "mode:dateAndTime", pickerOptions(0, 0, 0)).getAsBool());
		assertNull(DialogExtension.context.getDateTimePickerReference(8));
		assertTrue(call("showDateTimePicker", 8, "mode:date", pickerOptions(0, 0, 0)).getAsBool());
	}

	@Test
	public void timePickerSendsTheSetTime() throws Exception
	{
		call("showDateTimePicker", 9, "mode:time", pickerOptions(System.currentTimeMillis(), 0, 0));
		// Sets 14:30 on the open time picker before accepting.
		assertTrue(call("setTimePickerValue", 9, 14, 30).getAsBool());

		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		// 14:30 is 870 minutes, or 52,200,000 ms; the zone's raw offset is subtracted, so at UTC+1
		// the expected value is 52,200,000 − 3,600,000 = 48,600,000.
		long expected = (14 * 60 + 30) * 60000L - TimeZone.getDefault().getRawOffset();
		// Searches all events rather than only the last, so the check does not depend on event
		// order.
		assertTrue(context.getEvents().stream().anyMatch(e -> e[0].equals("dialog:time:selected") && e[1].equals("9:" + expected)));
		assertNull(DialogExtension.context.getDateTimePickerReference(9));
	}

	@Test
	public void pickerValueIsReadChangedAndClosed() throws Exception
	{
		long time = new GregorianCalendar(2024, Calendar.MARCH, 15).getTimeInMillis();
		long later = new GregorianCalendar(2025, Calendar.JUNE, 1).getTimeInMillis();
		call("showDateTimePicker", 10, "mode:date", pickerOptions(time, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Returns the picker's current value as a Number, here the timestamp it was shown with.
		assertEquals(time, call("getDateTimePickerValue", 10).getAsDouble(), 0);
		assertTrue(call("setDateTimePickerValue", 10, (double) later).getAsBool());
		assertEquals(later, call("getDateTimePickerValue", 10).getAsDouble(), 0);
		// Setting a time fails on a picker shown in date mode.
		assertFalse(call("setTimePickerValue", 10, 1, 2).getAsBool());

		assertTrue(call("dismissDateTimePicker", 10).getAsBool());
		assertFalse(dialog.isShowing());
		// No picker has id 11, so dismissing it gives false.
		assertFalse(call("dismissDateTimePicker", 11).getAsBool());
	}

	@Test
	public void selectPopoverListsChecksAndReportsItsRows() throws Exception
	{
		// Position and size are nested objects; multiSelect lets several rows stay checked.
		FREObject options = object("position", object("x", 10, "y", 20, "width", 100, "height", 40),
				"size", object("width", 200, "height", 300), "showNavigationBar", false, "autoScale", false, "multiSelect", true);
		// The last array lists the indices checked when the popover opens.
		assertTrue(call("showSelectPopover", 11, "Pick", array("a", "b", "c"), options, array(0, 2)).getAsBool());
		PopupWindow popover = DialogExtension.context.getPopoverReference(11).popover;
		ListView list = (ListView) popover.getContentView();
		assertTrue(popover.isShowing());
		assertEquals(3, list.getCount());
		assertEquals(List.of(true, false, true), List.of(list.isItemChecked(0), list.isItemChecked(1), list.isItemChecked(2)));

		// Clicking row 1 checks it too, so the change event lists all three indices in the XML.
		list.performItemClick(null, 1, 1);
		assertArrayEquals(new String[] { "popover:change", "<popover id=\"11\"><selection>0</selection><selection>1</selection><selection>2</selection></popover>" }, lastEvent());

		assertTrue(call("hidePopover", 11).getAsBool());
		assertFalse(popover.isShowing());
		// Hiding dispatches popover:closed, and a second hide finds no popover under that id.
		assertEquals("popover:closed", lastEvent()[0]);
		assertFalse(call("hidePopover", 11).getAsBool());
	}

	@Test
	public void theNavigationBarKeepsTheRowsIndices() throws Exception
	{
		FREObject options = object("position", object("x", 10, "y", 20, "width", 100, "height", 40),
				"size", object("width", 200, "height", 300), "showNavigationBar", true, "autoScale", false, "multiSelect", true);
		// Index 3 names no row among the three items, so only index 0 is checked.
		call("showSelectPopover", 12, "Pick", array("a", "b", "c"), options, array(0, 3));
		ListView list = (ListView) DialogExtension.context.getPopoverReference(12).popover.getContentView();
		// The navigation bar adds a first row, so item i sits at list position i + 1; item 0 is
		// checked at position 1.
		assertEquals(List.of(true, false, false, false), List.of(list.isItemChecked(1), list.isItemChecked(2), list.isItemChecked(3), list.isItemChecked(4)));

		// List position 3 toggles item 2, and the event reports item indices 0 and 2, not list
		// positions.
		list.performItemClick(null, 3, 3);
		assertArrayEquals(new String[] { "popover:change", "<popover id=\"12\"><selection>0</selection><selection>2</selection></popover>" }, lastEvent());
	}

	@Test
	public void hidePopoverClosesTheOneShownAgainAfterAnOutsideTouch() throws Exception
	{
		FREObject options = object("position", object("x", 0, "y", 0, "width", 10, "height", 10),
				"size", object("width", 100, "height", 100), "showNavigationBar", false, "autoScale", false, "multiSelect", false);
		call("showSelectPopover", 13, "Pick", array("a"), options, array());
		PopupWindow first = DialogExtension.context.getPopoverReference(13).popover;
		// A touch outside the popup closes it without hidePopover.
		first.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 500, 500, 0));
		assertFalse(first.isShowing());

		call("showSelectPopover", 13, "Pick", array("a"), options, array());
		// The second popover is read from index 1, so the dismissed first one is still listed, and
		// hidePopover must close the one that is showing.
		PopupWindow second = DialogExtension.context.popovers.get(1).popover;
		assertTrue(call("hidePopover", 13).getAsBool());
		assertFalse(second.isShowing());
	}

	@Test
	public void imageConversionWritesBlueGreenRedAlpha()
	{
		byte[] argb = new byte[2 * 2 * 4];
		// four pixels of Y 16 and one V,U pair (V 228, U 128): red 159, green and blue 0
		ImageConversion.YUV_NV21_TO_RGB(argb, new byte[] { 16, 16, 16, 16, (byte) 228, (byte) 128 }, 2, 2);
		// Bytes 12 to 15 are the last pixel, stored blue, green, red, alpha.
		assertArrayEquals(new byte[] { 0, 0, (byte) 159, (byte) 255 }, java.util.Arrays.copyOfRange(argb, 12, 16));

		Bitmap frame = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(200, 100, 50));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] rgb = new byte[2 * 4];
		// A PNG is decoded as well; each pixel of rgb(200, 100, 50) comes out as 50, 100, 200,
		// 255.
		ImageConversion.JPEG_TO_RGB(rgb, png.toByteArray(), 2, 1);
		assertArrayEquals(new byte[] { 50, 100, (byte) 200, (byte) 255, 50, 100, (byte) 200, (byte) 255 }, rgb);
	}

	@Test
	public void themeNamesMapToTheirNumbers()
	{
		// A null name maps to the same number as default:dark.
		assertEquals(List.of(4, 5, 2, 3, 1, 4), List.of(DialogThemeHelper.getTimePickerThemeId("default:dark"),
				DialogThemeHelper.getTimePickerThemeId("default:light"), DialogThemeHelper.getTimePickerThemeId("dark"),
				DialogThemeHelper.getTimePickerThemeId("light"), DialogThemeHelper.getTimePickerThemeId("traditional"),
				DialogThemeHelper.getTimePickerThemeId(null)));
		// getThemeId maps light to the device-default theme.
		assertEquals(android.R.style.Theme_DeviceDefault, DialogThemeHelper.getThemeId("light"));
	}
}
