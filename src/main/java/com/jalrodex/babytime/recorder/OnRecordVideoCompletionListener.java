/*
 * Callback that receives a recorded video's path, its cover path and its duration.
 */
package com.jalrodex.babytime.recorder;

public interface OnRecordVideoCompletionListener {
    public void onCompletionListener(String video, String cover, long duration);
}
