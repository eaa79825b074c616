/*
 * Unzips an archive into a folder on a background UnzipTask and reports to one Events listener.
 * zip-style READY and INPROGRESS states guard against a second start. _made is filled from the
 * task's thread with the outermost files and folders the running unzip created, so that cancel can
 * delete just those. unzip empties it at each start.
 */
package com.dravevel.zipManager.lib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Decompress 
{
	public static int READY = 1;
	public static int INPROGRESS = 2;
	
	private     String _location;
	protected Events _events = null;
	private 	UnzipTask _unzipTask = new UnzipTask(this);
	protected   int    _status  = Decompress.READY;
	/** What the running unzip made that was not there before. */
	protected final List<File> _made = Collections.synchronizedList(new ArrayList<File>());
	
	public void unzip(String path, String unzipToPath)
	{
			if (this._status == Decompress.READY)
			{
				this._location = unzipToPath;
				// Emptied before execute so the list holds only this run's creations. The task
				// adds to it from its background thread, which is why the list is synchronized.
				this._made.clear();
				Log.v("Decompress","status: " + this._unzipTask.getStatus());
				this._unzipTask.execute(path, unzipToPath);
			}
			else
			{
				this._events.onError("unzip is already in progress!");
			}
	}
	
	
	protected void taskFinished(String error)
	{
		this._unzipTask = new UnzipTask(this);
		this._status = Decompress.READY;
		// a failed unzip has reported its error already
		if (error == null)
			this._events.onComplete();
	}

	
	public void addListener(Events l)
	{
		this._events = l;
	}
	
	/**
	 * Returns true only if a pending or running task was cancelled. A READY state or a finished
	 * task gives false. The deletion loop walks a copy of _made, so the task thread, which may
	 * still be adding, cannot disturb it.
	 */
	public boolean cancel(boolean clearCompletedFiles)
	{
		boolean canceled = false;
		
		if (this._status == Decompress.READY)
		{
			// nothing is running, so there is nothing to cancel
		}
		else
		{
			if(this._unzipTask.getStatus() == AsyncTask.Status.RUNNING || this._unzipTask.getStatus() == AsyncTask.Status.PENDING)
			{
				this._unzipTask.cancel(true);
				this._unzipTask = null;
				canceled = true;
				
				if (clearCompletedFiles == true)
				{
					// only what this unzip made: what the folder held before stays
					for (File made : new ArrayList<File>(this._made))
						this.recursiveDelete(made);
				}
				// A cancelled AsyncTask cannot run again, so the next unzip needs a new instance.
				this._unzipTask = new UnzipTask(this);
			}
		}
		
		return canceled;
	}

	/**
	 * Deletes depth-first, because File.delete removes only empty folders. A plain file is deleted
	 * directly.
	 */
	private void recursiveDelete(File fileOrDirectory) 
	{
	    if (fileOrDirectory.isDirectory())
	    {
	        for (File child : fileOrDirectory.listFiles())
	        {
	            this.recursiveDelete(child);
	        }
	    }

	    fileOrDirectory.delete();
	}
}
