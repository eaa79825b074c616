package com.elsarix.extension.dialog.util;

public class DialogThemeHelper
{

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
	 * Unknown or null names fall back to the same value as "default:dark".
	 */
	public static int getTimePickerThemeId( String theme )
	{
		if ( theme != null )
		{
			if ( theme.equals( THEME_DEVICE_DEFAULT_DARK ) )
			{
				return 4;
			}

			if ( theme.equals( THEME_DEVICE_DEFAULT_LIGHT ) )
			{
				return 5;
			}

			if ( theme.equals( THEME_DARK ) )
			{
				return 2;
			}

			if ( theme.equals( THEME_LIGHT ) )
			{
				return 3;
			}

			if ( theme.equals( THEME_TRADITIONAL ) )
			{
				return 1;
			}

		}

		return 4;

	}

}
