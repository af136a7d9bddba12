/*
 * Stand-in for the Qupai import listener.
 */
package com.duanqu.qupai.importsdk;

public interface QupaiImportListener {
    void onCompletion();

    void onProgress(int progress);

    void onError(QupaiImportTask.ReturnCode code);
}
