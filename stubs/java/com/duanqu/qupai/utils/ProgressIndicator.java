/*
 * Stand-in for the Qupai recording progress types.
 */
package com.duanqu.qupai.utils;

public class ProgressIndicator {

    public interface ProgressListener {
        /** time is the clip's recorded length in ms. */
        void onProgress(long time);

        void onLimitReached();
    }
}
