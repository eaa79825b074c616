/*
 * Runs the zip commands that the AIR runtime sends and reports each worker's progress back to
 * ActionScript as status events. The first parameter names the command. For zip and unzip, the
 * second and third parameters are the two paths. For either cancel command, the second parameter
 * is a flag passed to cancel. Worker callbacks are dispatched through the context that
 * MyExtension.createContext stored, so a context must exist before any callback fires.
 */
package com.dravevel.zipManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.zipManager.lib.Compress;
import com.dravevel.zipManager.lib.Decompress;
import com.dravevel.zipManager.lib.Events;

public class AirCommand implements FREFunction 
{	
	
	/**
	 * Each worker is created on first use and kept for later calls, so a cancel reaches the same
	 * instance as the zip or unzip it follows.
	 */
	private Compress _compress;
	private Decompress _decompress;
	
	/**
	 * Progress is sent as decimal text, e.g. 42 becomes "42".
	 */
	final Events onEvents = new Events() 
	{
		@Override
		public void onStarted()
		{
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onStart", "");
		}
		
		@Override
		public void onError(String msg)
		{
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onError", msg);
		}
		
		
		@Override
		public void onProgress(Integer perc)
		{
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onProgress", perc + "");
		}
		
		
		@Override
		public void onComplete() 
		{
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onCompleted", "");
		}
		
	};
	
	@Override
	public FREObject call(FREContext context, FREObject[] params)
	{
		FREObject returnObj = null;
		String cmd = Conversions.AS3toJavaString( params[0] ); // command
		// The name must match an enum constant exactly; valueOf throws IllegalArgumentException
		// for any other text.
		commands cmdType = commands.valueOf( cmd );
		
		switch( cmdType )
		{
			case zip:
				if(_compress == null) _compress = new Compress();
				_compress.addListener(onEvents);
				
				// A slash is appended to the folder path, e.g. "/sdcard/data" becomes
				// "/sdcard/data/".
				_compress.zip(
						Conversions.AS3toJavaString( params[1] ), // the zip file to write: local path in Android
						Conversions.AS3toJavaString( params[2] ) + "/" // the folder to zip
					);
				break;
			
			case cancelZipping:
				if(_compress == null) _compress = new Compress();
				// The cancel result comes back to ActionScript as a Boolean.
				returnObj = Conversions.JavatoAS3Boolean( _compress.cancel
						(
							Conversions.AS3toJavaBoolean( params[1] )
						)
					);
				break;
			
			case unzip:
				if(_decompress == null) _decompress = new Decompress();
				_decompress.addListener(onEvents);
				
				_decompress.unzip(
						Conversions.AS3toJavaString( params[1] ), // source: local path in Android
						Conversions.AS3toJavaString( params[2] ) + "/" // target
					);
				break;
			
			case cancelUnzipping:
				if(_decompress == null) _decompress = new Decompress();
				returnObj = Conversions.JavatoAS3Boolean( _decompress.cancel
						(
							Conversions.AS3toJavaBoolean( params[1] )
						)
					);
				break;

			default:
				break;
		}
		
		return returnObj;
	}
	
	private static enum commands {zip, cancelZipping, unzip, cancelUnzipping};
}
