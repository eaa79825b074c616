package com.elsarix.extension.dialog;

import android.text.InputType;

/**
 * The extension's keyboard types, as the AIR side numbers them.
 */
public class KeyboardType
{
	/**
	 * These numbers must match the AIR side's values.
	 */
	public static final int DEFAULT = 0;
	public static final int ASCII_CAPABLE = 1;
	public static final int NUMBERS_AND_PUNCTUATION = 2;
	public static final int URL = 3;
	public static final int NUMBER_PAD = 4;
	public static final int PHONE_PAD = 5;
	public static final int NAME_PHONE_PAD = 6;
	public static final int EMAIL = 7;

	/**
	 * The android InputType of a keyboard type; plain text for DEFAULT and unknown types.
	 */
	public static int getInputTypeFromKeyboardType( int keyboardType )
	{
		// DEFAULT and ASCII_CAPABLE have no case of their own, so they, like any unknown number,
		// get plain text.
		switch (keyboardType)
		{
			case NUMBERS_AND_PUNCTUATION:
				// The decimal and signed flags let the field accept a point and a minus sign.
				return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			case URL:
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			case NUMBER_PAD:
				return InputType.TYPE_CLASS_NUMBER;
			case PHONE_PAD:
				return InputType.TYPE_CLASS_PHONE;
			case NAME_PHONE_PAD:
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
			case EMAIL:
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			default:
				return InputType.TYPE_CLASS_TEXT;
		}
	}
}
