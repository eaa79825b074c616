/*
 * Zips every file under a folder into one zip file on a background ZipTask and reports to one
 * Events listener. zip starts only when the status is READY. The task sets INPROGRESS when it
 * starts and calls taskFinished when it ends, which makes a fresh task, since an AsyncTask
 * instance executes only once. Set a listener before zip, because the task's start calls it.
 */
package com.dravevel.zipManager.lib;

import android.os.AsyncTask;

import java.io.File;

public class Compress
{
	public static int READY = 1;
	public static int INPROGRESS = 2;
	
	private     String _zipFile;
	protected Events _events = null;
	private 	ZipTask _zipTask = new ZipTask(this);
	protected   int    _status  = Compress.READY;

	public void zip(String path, String folderPath)
	{		
			if (this._status == Compress.READY)
			{
				_zipFile = path;
				this._zipTask.execute(path, folderPath);
			}
			else
			{
				this._events.onError("zip is already in progress!");
			}

	}

	
	protected void taskFinished(String error)
	{
		this._zipTask = new ZipTask(this);
		this._status = Compress.READY;
		// a failed zip has reported its error already
		if (error == null)
			this._events.onComplete();
	}
	
	
	public void addListener(Events l)
	{
		this._events = l;
	}
	/**
	 * Returns true when a pending or running task was cancelled. With clearCompletedFiles it also
	 * deletes the file at the path that zip was given.
	 */
	public boolean cancel(boolean clearCompletedFiles)
	{
		boolean canceled = clearCompletedFiles;
		
		if (this._status == Compress.READY)
		{
			canceled = false;
		}
		else
		{
			if(this._zipTask.getStatus() == AsyncTask.Status.RUNNING || this._zipTask.getStatus() == AsyncTask.Status.PENDING)
			{
				this._zipTask.cancel(true);
				this._zipTask = null;
				canceled = true;
				
				if (clearCompletedFiles == true)
				{
					File f =  new File(this._zipFile);
					f.delete();
				}
				// A cancelled AsyncTask cannot be executed again, so the next zip needs this new
				// instance.
				this._zipTask = new ZipTask(this);
			}
		}
		
		return canceled;
	}
}
