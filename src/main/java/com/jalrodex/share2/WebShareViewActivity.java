/*
 * Shows a web page given by the launching URI's "url" query parameter in a Tencent X5 WebView,
 * with a share button that opens a share dialog filled from other query parameters of the same
 * URI. The session sign from HttpConnection is appended to the page URL only when it is non-empty
 * and the page's host ends with the own domain. Links with the "jalrodex" scheme go to
 * UriDispatcher instead of loading, page titles replace the activity title, and Back walks web
 * history before closing. As a WeChat event handler it only logs requests and a label for each
 * response code.
 */
package com.jalrodex.share2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalrodex.babytime.record.kid.content.DialogShareFragment;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;

public class WebShareViewActivity extends BaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WebShareViewActivity";
    // The domain of the app's own sites, the only pages that are given the user's sign.
    private static final String OWN_DOMAIN = ".example";

    private WebView webView;
    private String url;
    private String shareUrl;
    private String shareDesc;
    private String shareImage;
    private String shareTitle;
    private String title;
    /**
     * Read once in onCreate; an empty value means the page is loaded without a sign.
     */
    private String sign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QbSdk.allowThirdPartyAppDownload(true);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setTitle("分享好友");
        TextView tvShare = (TextView) findViewById(R.id.tv_right);
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setText("分享");
        tvShare.setOnClickListener(onClickListener);
        url = getQueryParameter("url");
        shareUrl = getQueryParameter("shareUrl");
        shareDesc = getQueryParameter("shareDesc");
        shareTitle = getQueryParameter("shareTitle");
        shareImage = getQueryParameter("shareImage");
        title = getQueryParameter("activityTitle");
        // A non-empty activityTitle replaces the default title, and a title reported later by the
        // page replaces it again.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        sign = HttpConnection.getInstance().getSign();
        Log.i(TAG, shareUrl + ";" + shareDesc + ";" + shareTitle + ";" + shareImage);
        webView = (WebView) findViewById(R.id.web_share_view);
        // A URL without a host gives "null" from String.valueOf, which does not end with the
        // domain, so such a page loads plain.
        if (TextUtils.isEmpty(sign) || !String.valueOf(Uri.parse(url).getHost()).endsWith(OWN_DOMAIN)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "sign=" + sign);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title))
                    WebShareViewActivity.this.setTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean intercepted;
                // app-internal links are routed instead of loaded
                if (!TextUtils.isEmpty(url) && "jalrodex".equals(Uri.parse(url).getScheme())) {
                    UriDispatcher.getInstance().dispatch(WebShareViewActivity.this, url);
                    intercepted = true;
                } else {
                    // Every other link gets the default WebViewClient handling.
                    intercepted = super.shouldOverrideUrlLoading(webView, url);
                }
                return intercepted;
            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the share fields set in onCreate, so a missing query parameter reaches the
            // dialog as null.
            DialogShareFragment.show(getSupportFragmentManager(), shareTitle, shareDesc, shareUrl, shareImage, shareDesc);
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("微信分析", "WXPayEntryActivity onReq=" + baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        // Maps the response code to a label used only in the log line below; any code other than
        // the three listed is logged as unknown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i(TAG, "--------onResp(BaseResp resp)=" + result);
    }
    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only leaves the activity when there is
        // none.
        if (webView!= null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
