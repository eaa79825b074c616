/*
 * Runs one zip for a Compress: it lists every file under the folder params[1], then writes each
 * into a new zip at params[0]. Each entry is named by its path after the folder prefix. Only files
 * get entries, so empty folders do not appear in the archive. Status and listener updates happen
 * on the UI thread. A failure goes to onError from the background thread, and its message is
 * passed to taskFinished.
 */
package com.dravevel.zipManager.lib;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ZipTask extends AsyncTask<String, Integer, String>
{
    /**
     * Paths of every file to zip, gathered by addFiles.
     */
    private   ArrayList<String> _filePaths;
    private   int        _totalFiles;
	private final int BUFFER = 2048;
	
	private   Compress _caller = null;
    private   int        _compressedFiles = 0;


    
    public ZipTask(Compress caller)
    {
        super();
        
        this._caller = caller;
    }
    
    @Override
    protected void onPreExecute()
    {
	    super.onPreExecute();
	    
	    this._caller._status = Compress.INPROGRESS;
	    this._caller._events.onStarted();
	    // Created before doInBackground, which fills it.
	    this._filePaths = new ArrayList<String>();
    }
    
    @Override
    protected String doInBackground(String... params) 
    {
	    try
	    {
			File f = new File(params[1]);
			// If params[1] is not a readable folder, listFiles gives null and addFiles throws; the
			// catch reports that as an error.
			File[] list = f.listFiles();
		    
			addFiles(list);
			
			// Fixed before writing, so progress has a stable denominator. An empty folder gives 0,
			// and the final report casts NaN to 0.
			this._totalFiles = this._filePaths.size();
			
		    BufferedInputStream origin = null;
		    FileOutputStream dest = new FileOutputStream(params[0]);
		    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		    byte data[] = new byte[BUFFER];
		    
		    for(int i = 0; i < this._filePaths.size(); i++) 
		    {
		    	if (this.isCancelled() == true)
			    {
			    	// The partial zip is closed and left at params[0]; Compress.cancel deletes it
			    	// when asked to.
			    	out.close();
			    	return null;
			    }
			    else
			    {
			    	this.publishProgress((int)(((float)this._compressedFiles/this._totalFiles) * 100));
			    	
				    FileInputStream fi = new FileInputStream(this._filePaths.get(i));
				    origin = new BufferedInputStream(fi, BUFFER);
				    // entry names are relative to the source folder
				    ZipEntry entry = new ZipEntry(this._filePaths.get(i).substring(params[1].length()));
				    out.putNextEntry(entry);
				    int count;
				    while((count = origin.read(data, 0, BUFFER)) != -1) 
				    {
				       if (this.isCancelled() == true)
					   {
					       origin.close();
					       out.close();
					       
					       return null;
					   }
					   else
					   {
					        out.write(data, 0, count);
					   }
				    }
				    
				    origin.close();
				    // Counted only once the whole file is written.
				    this._compressedFiles++;
			    }
		    }
		    
		    out.close();
		    this.publishProgress((int)(((float)this._compressedFiles/this._totalFiles) * 100));
	    }
	    catch(Exception e) 
	    {
	    	this._caller._events.onError("" + e);
	    	return "" + e;
	    }
	    
	    return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... percent) 
    {
	    super.onProgressUpdate(percent);
		
		this._caller._events.onProgress(percent[0]);
    }
    
    @Override
    protected void onPostExecute(String error)
    {
	    super.onPostExecute(error);
	    
	    // Reached only by tasks that were not cancelled; the list is dropped once the zip is done.
	    this._filePaths.clear();
	    this._filePaths = null;
	    
	    this._caller.taskFinished(error);
    }
    
    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        
		this._caller._status = Compress.READY;
    }
    
    /**
     * Recurses depth-first into folders and appends only file paths, so the order follows
     * listFiles at each level.
     */
    private void addFiles(File[] list)
    {
	    for (int i = 0; i < list.length; i++) 
	    {
		    if (list[i].isDirectory()) 
		    {
			    File[] subList = list[i].listFiles();
			    addFiles(subList);
		    }
		    else
		    {
			    this._filePaths.add(list[i].getPath());
		    }
	    }
    }
}
