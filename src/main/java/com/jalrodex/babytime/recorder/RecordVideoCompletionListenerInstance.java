/*
 * A static slot that passes the completion listener from startRecorder to RecordActivity.
 */
package com.jalrodex.babytime.recorder;

public class RecordVideoCompletionListenerInstance {

    public static OnRecordVideoCompletionListener listener;

}
