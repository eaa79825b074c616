package com.elsarix.extension.pushnotifications.util;

public class Resources
{
	public static String TAG = Resources.class.getSimpleName();

	/**
	 * Reads a resource number from the app's R class (packageName.R$type) by reflection; 0 when
	 * there is none.
	 */
	public static int getResourceIdByName( String packageName, String type, String name )
	{
		int id = 0;
		try
		{
			// getInt(null) reads a static field. For example, "com.app", "drawable" and "icon"
			// read com.app.R$drawable.icon.
			id = Class.forName( packageName + ".R$" + type ).getField( name ).getInt( null );
		}
		catch (Exception e)
		{
			// Any reflection failure leaves 0, which Android never uses as a resource id.
			FREUtils.log( TAG, "No resource " + type + "/" + name + " in " + packageName );
		}
		return id;
	}
}
