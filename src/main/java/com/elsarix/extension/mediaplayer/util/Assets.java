package com.elsarix.extension.mediaplayer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets
{
	public static String TAG = Assets.class.getSimpleName();

	/**
	 * Whether the app's assets hold this path.
	 */
	public static boolean exists( Context context, String path )
	{
		// Opening the stream is the only check, and try-with-resources closes it at once, so
		// nothing is read.
		try (InputStream in = context.getAssets().open( path ))
		{
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * A copy of the asset in the cache, which can be opened for a file descriptor; null when it
	 * cannot be copied.
	 */
	public static File getAssetFile( Context context, String path )
	{
		// Each call writes the copy again, replacing any earlier copy at the same cache path.
		File file = new File( context.getCacheDir(), path );
		// The asset path may contain folders that the cache does not have yet. If mkdirs fails,
		// the stream below throws and null comes back.
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open( path ); OutputStream out = new FileOutputStream( file ))
		{
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read( buffer )) != -1)
			{
				out.write( buffer, 0, count );
			}
			return file;
		}
		catch (IOException e)
		{
			FREUtils.log( TAG, "Cannot copy asset " + path + ": " + e );
			return null;
		}
	}
}
