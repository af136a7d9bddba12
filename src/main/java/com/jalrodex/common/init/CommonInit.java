/*
 * Starts the shared utilities and URL table and keeps the application context for static access.
 * init must run before HttpConnection builds any request, because building a request reads
 * getAppContext.
 */
package com.jalrodex.common.init;

import android.content.Context;

import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.network.Urls;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.thirdpart.ThirdPartUtil;

import java.util.HashMap;

public class CommonInit {

    private static Context appContext;

    public static void init(Context context, HashMap<UrlName,String> urls) {
        // Storing the application context, not the given one, keeps this static field from holding
        // an Activity alive.
        appContext = context.getApplicationContext();
        Preferences.init(context);
        XMToast.init(context);
        Urls.init(urls);
        ThirdPartUtil.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
