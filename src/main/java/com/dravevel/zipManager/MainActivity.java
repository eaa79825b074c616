/*
 * Activity whose creation does nothing beyond the default Activity behavior.
 */
package com.dravevel.zipManager;

import android.app.Activity;
import android.os.Bundle;

// empty placeholder activity
public class MainActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
