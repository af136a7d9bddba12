package com.jalrodex.share2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.stub.Store;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebShareViewActivityTest extends AppTest {

    @Test
    public void pageLoadsWithSignAndShareGoesToQq() throws Exception {
        Store.User user = signIn("13800011001", "网页");
        // Clearing recorded shares first makes index 0 below this test's share.
        Tencent.shared.clear();
        String page = "http://app.server.example/page/about";
        // Each value is Uri.encode'd so the nested URL stays a single query parameter.
        WebShareViewActivity a = (WebShareViewActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "jalrodex://webShare?url=" + Uri.encode(page) + "&shareTitle=" + Uri.encode("宝贝活动")
                        + "&shareUrl=" + Uri.encode("http://app.server.example/page/protocol") + "&shareDesc=desc")));
        WebView webView = a.findViewById(R.id.web_share_view);
        assertEquals(page + "?sign=" + user.sign, shadowOf(webView.getView()).getLastLoadedUrl());

        a.findViewById(R.id.tv_right).performClick();
        settle();
        // The share dialog is expected to be the only fragment, hence index 0.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.ll_share_qq).performClick();
        settle();
        Bundle qq = Tencent.shared.get(0);
        assertEquals("宝贝活动", qq.getString("title"));
        assertEquals("http://app.server.example/page/protocol", qq.getString("targetUrl"));
    }

    @Test
    public void anOutsidePageIsNotGivenTheSign() throws Exception {
        signIn("13800011002", "外站");
        String page = "http://outside.test/page?a=1";
        WebShareViewActivity a = (WebShareViewActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "jalrodex://webShare?url=" + Uri.encode(page))));
        WebView webView = a.findViewById(R.id.web_share_view);
        // The URL already has a query, yet must load exactly as given.
        assertEquals(page, shadowOf(webView.getView()).getLastLoadedUrl());
    }
}
