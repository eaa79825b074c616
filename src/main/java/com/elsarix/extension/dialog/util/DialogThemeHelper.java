/*
 * Maps theme name strings to Android theme constants.
 */
package com.elsarix.extension.dialog.util;

import android.app.AlertDialog;

public class DialogThemeHelper
{

	/**
	 * Names accepted by getTimePickerThemeId: the "default:" ones select device-default themes,
	 * and the plain ones select Holo or traditional themes.
	 */
	public static String	THEME_DEVICE_DEFAULT_DARK	= "default:dark";
	public static String	THEME_DEVICE_DEFAULT_LIGHT	= "default:light";

	public static String	THEME_DARK					= "dark";
	public static String	THEME_LIGHT					= "light";
	public static String	THEME_TRADITIONAL			= "traditional";

	/**
	 * Returns the theme id to use for android resources; the passed in theme is currently ignored
	 */
	public static int getThemeId( String theme )
	{
		return android.R.style.Theme_DeviceDefault;
	}

	/**
	 * Names match exactly and case-sensitively; null or any other name falls to device default
	 * dark, so "Dark" gives THEME_DEVICE_DEFAULT_DARK rather than THEME_HOLO_DARK.
	 */
	public static int getTimePickerThemeId( String theme )
	{
		if ( theme != null )
		{
			if ( theme.equals( THEME_DEVICE_DEFAULT_DARK ) )
			{
				return AlertDialog.THEME_DEVICE_DEFAULT_DARK;
			}

			if ( theme.equals( THEME_DEVICE_DEFAULT_LIGHT ) )
			{
				return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
			}

			if ( theme.equals( THEME_DARK ) )
			{
				return AlertDialog.THEME_HOLO_DARK;
			}

			if ( theme.equals( THEME_LIGHT ) )
			{
				return AlertDialog.THEME_HOLO_LIGHT;
			}

			if ( theme.equals( THEME_TRADITIONAL ) )
			{
				return AlertDialog.THEME_TRADITIONAL;
			}

		}

		return AlertDialog.THEME_DEVICE_DEFAULT_DARK;

	}

}
