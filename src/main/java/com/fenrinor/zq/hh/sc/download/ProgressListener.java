/*
 * Callback receiving a download's byte count as it grows.
 */
package com.fenrinor.zq.hh.sc.download;

public interface ProgressListener {

	void onProgress(int downloadedBytes);
	
}
