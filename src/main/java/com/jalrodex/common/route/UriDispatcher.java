/*
 * Turns URL strings and Uris into Intents and starts them. getUriIntent sends the app's webView
 * links and plain web links to WebViewActivity with a versionName query parameter appended. Every
 * other Uri becomes an ACTION_VIEW intent, and hosts registered through registerMainActivityTab
 * are remapped to the main host with a tab extra. dispatch starts the intent only if some activity
 * resolves it, so routes no activity handles are dropped without notice.
 */
package com.jalrodex.common.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.List;

public class UriDispatcher {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static UriDispatcher instance;

    /**
     * Maps a host name to a tab id; filled by registerMainActivityTab and read in getUriIntent.
     */
    private HashMap<String, Integer> host2Tabs;

    public static final String EXTRA_TAB_ID = "extra_tab_id";

    private UriDispatcher() {
        host2Tabs = new HashMap<>();
    }

    public static synchronized UriDispatcher getInstance() {
        if (instance == null) {
            instance = new UriDispatcher();
        }
        return instance;
    }

    public void dispatch(Context context, String url) {
        if (context != null) {
            Uri uri = Uri.parse(url);

            dispatch(context, uri);
        }
    }

    public void dispatch(Context context, Uri uri) {
        if (context != null) {
            Intent intent = getUriIntent(context, uri);

            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits matches to activities that accept intents in the DEFAULT
            // category, which is the set startActivity can launch for an implicit intent.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if(list!=null && !list.isEmpty()) {
                context.startActivity(intent);
            }
        }
    }

    public Intent getUriIntent(Context context, Uri uri) {
        Intent intent;

        String scheme = uri.getScheme();
        if ("jalrodex".equals(scheme) && "webView".equals(uri.getHost())) {
            // The target page is taken from the url query parameter of the webView link. The app
            // version is then appended, so the activity receives that page with an added
            // versionName parameter.
            Uri webUri = Uri.parse(uri.getQueryParameter("url"));
            webUri = webUri.buildUpon().appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context)).build();

            intent = new Intent(context, WebViewActivity.class);
            intent.setData(webUri);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(context, WebViewActivity.class);
            uri = uri.buildUpon().appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context)).build();
            intent.setData(uri);
            // An Application context has no task of its own, so NEW_TASK is needed to start an
            // activity from it.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW);

            String host = uri.getHost();
            Integer tabId = host2Tabs.get(host);
            if (tabId != null) {
                uri = uri.buildUpon().authority("main").build();

                intent.putExtra(EXTRA_TAB_ID, tabId);
            }
            // reuse the existing main activity instead of stacking a new one
            if(TextUtils.equals("main", uri.getHost())){
                // setFlags replaces any flags set before it, which is why NEW_TASK is added only
                // afterwards.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // a non-activity context needs a new task
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setData(uri);
        }

        return intent;
    }

    public void registerMainActivityTab(String host, int tabId) {
        // A later registration for the same host overwrites the earlier tab id.
        host2Tabs.put(host, tabId);
    }
}
