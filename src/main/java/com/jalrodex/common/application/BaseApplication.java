/*
 * Application base that gives the common module the app's url table as each process starts, and
 * lets subclasses tell the package-named process apart from the others. CommonInit.init runs in
 * every process, because onCreate never checks inMainProcess.
 */
package com.jalrodex.common.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.UrlName;

import java.util.HashMap;
import java.util.List;

/**
 * Sets up the common module with the urls of the app.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first. getUrls is called here once per process start, so subclasses
        // must have the map ready by onCreate.
        CommonInit.init(this, getUrls());
    }

    protected abstract HashMap<UrlName, String> getUrls();

    /**
     * True in the process named after the package (not in a push or other service process). When
     * the process is not listed, it is taken as the main one.
     */
    protected boolean inMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager, or a null process list, falls through to the final true.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry whose pid matches this process decides the answer.
                if (info.pid == pid) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
