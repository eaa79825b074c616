/*
 * Runs one unzip for a Decompress: doInBackground streams each entry of the archive params[0] into
 * the folder params[1], and the other callbacks update the caller's status and listener on the UI
 * thread. entryFile checks every entry path, so nothing lands outside the target folder. noteMade
 * records each outermost new file or folder so a cancel can remove only what this run created. A
 * failure goes to onError from the background thread, and its message is returned for
 * taskFinished.
 */
package com.dravevel.zipManager.lib;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

class UnzipTask extends AsyncTask<String, Integer, String> 
{	
	/**
	 * Entry count from ZipFile.size; the progress denominator.
	 */
	private int        _totalFiles;
	private final int BUFFER = 2048;
	
	private Decompress _caller      = null;
	/**
	 * Counts finished entries, folders included.
	 */
	private int        _extractedFiles = 0;
	
	
	
	public UnzipTask(Decompress caller)
	{
		super();
		
		this._caller = caller;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// Runs on the UI thread before any background work, so a second unzip call already sees
		// INPROGRESS and gets an error.
		this._caller._status = Decompress.INPROGRESS;
		this._caller._events.onStarted();
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		// Makes the target folder itself, noting it for cancel if it did not exist.
		this.createDir(params[1], "");	
		
		try
		{	
			BufferedOutputStream bufferOutputStream;
			byte[] buffer = new byte[BUFFER];
			ZipEntry zipEntry;
			FileInputStream fileInputStream = new FileInputStream(params[0]);
			ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);

			// opened only to count the entries for progress reporting
			ZipFile zip = new ZipFile(params[0]); 
			_totalFiles = zip.size();
			zip.close();

			while ((zipEntry = zipInputStream.getNextEntry()) != null)
			{
				// Returning after a cancel means AsyncTask calls onCancelled instead of
				// onPostExecute, so taskFinished and onComplete do not follow.
				if (isCancelled() == true)
				{
					zipInputStream.close();
					return null;
				}
				else
				{
					FileOutputStream fileOutputStream;
					// The percentage counts entries finished before this one: with 4 entries and 1
					// done it is (1/4)*100 = 25. The float cast keeps the division from truncating
					// to 0.
					this.publishProgress((int)(((float)this._extractedFiles/this._totalFiles) * 100));

					// Resolved for folder entries too, so a folder path leading outside the target
					// also throws.
					File entryFile = this.entryFile(params[1], zipEntry.getName());

					if (zipEntry.isDirectory() == true)
					{
						this.createDir(params[1], zipEntry.getName());
						this._extractedFiles++;
						continue;
					}
					else
					{
						// a zip need not hold an entry for each folder
						this.noteMade(entryFile);
						// Runs after noteMade, because once the parents exist the outermost new
						// folder could no longer be found.
						entryFile.getParentFile().mkdirs();
						fileOutputStream = new FileOutputStream(entryFile);
						bufferOutputStream = new BufferedOutputStream(fileOutputStream);

						int count;
						while ((count = zipInputStream.read(buffer)) != -1)
						{
							// Checked per 2048-byte read, so a large entry can stop midway and
							// leave a partial file, which noteMade has already recorded.
							if (isCancelled() == true)
							{
								zipInputStream.closeEntry();
								bufferOutputStream.flush();
								bufferOutputStream.close();
								fileOutputStream.close();
								
								zipInputStream.close();
								return null;
							}
							else
							{
								bufferOutputStream.write(buffer, 0, count);
							}
						}

						zipInputStream.closeEntry();
						bufferOutputStream.flush();
						bufferOutputStream.close();
						fileOutputStream.close();
						this._extractedFiles++;
					}
				}
			}

			zipInputStream.close();	
			
			// For an empty archive 0f/0 is NaN, and casting NaN to int gives 0, so the final
			// report is 0 rather than 100.
			this.publishProgress((int)(((float)this._extractedFiles/this._totalFiles) * 100));
			
			return null;
		}
		catch (Exception e)
		{
			// This also catches the IOException from entryFile. Returning the message makes the
			// error non-null, so taskFinished skips onComplete.
			this._caller._events.onError("" + e);
			return "" + e;
		}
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
		
		this._caller.taskFinished(error);
	}
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		
		// Only the status is reset here; Decompress.cancel swaps in the new task.
		this._caller._status = Decompress.READY;
	}
	
	/**
	 * Returns the file path+name after checking that its canonical form is the target folder or
	 * lies under it; the canonical form resolves ".." segments. path must end with a separator:
	 * with path /out and name a.txt, the file /outa.txt fails the check and throws.
	 */
	private File entryFile(String path, String name) throws IOException
	{
		String basePath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File f = new File(path + name);
		String targetPath = f.getCanonicalPath();
		
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
			throw new IOException("Entry is outside of the target dir: " + name);
		
		return f;
	}
	
	/**
	 * noteMade must run before mkdirs, since afterwards the folder exists and would not be
	 * recorded.
	 */
	private void createDir(String path, String dir)
	{
		File f = new File(path + dir);
		
		this.noteMade(f);
		if(!f.isDirectory())
			f.mkdirs();
	}
	
	/**
	 * Notes the outermost of f and its folders that is not there yet, for cancel to take away:
	 * all below it is this unzip's own.
	 */
	private void noteMade(File f)
	{
		// Walks up until an existing ancestor. With /out present and f = /out/a/b/c.txt where a is
		// absent, /out/a is recorded. If f already exists, nothing is recorded.
		File outermost = null;
		for (File p = f; p != null && !p.exists(); p = p.getParentFile())
			outermost = p;
		
		if (outermost != null)
			this._caller._made.add(outermost);
	}
}
