/*
 * Implementors supply a string key naming the request task and the Android Context it runs in.
 */
package com.duanqu.qupai.license;

import android.content.Context;

/**
 * What a caller of the licence request gives it: a task key and a context.
 */
public interface MyHttpCycleContext {

    String getHttpTaskKey();

    Context getContext();
}
