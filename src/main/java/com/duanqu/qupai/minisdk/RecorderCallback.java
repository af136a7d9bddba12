/*
 * Receives recorder events: completion, errors, progress, finished clip durations and low CPU.
 */
package com.duanqu.qupai.minisdk;

public interface RecorderCallback {
	void OnCompletion();
	void onError(Throwable e);
	void onProgress(long pos);
	void onPartCompletion(long clipDuration);
	void poorCpu();
}
