package com.dravevel.zipManager.lib;

/**
 * Listener for the progress of a zip or unzip task.
 */
public interface Events 
{
	/**
	 * Each method reports one stage of the same zip or unzip task.
	 */
	void onStarted();

	void onError(String msg);

	void onProgress(Integer perc);

	void onComplete();
}
