/*
 * Checks how the settings screen handles sign-in. With a signed-in user, the exit row clears the
 * stored user id and request sign and sends the app to the main screen. With no sign, the screen
 * redirects to login as soon as it starts. Both tests end by checking that the screen closes
 * itself.
 */
package com.jalrodex.babytime.record.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.network.HttpConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTest {

    /**
     * One deep-link intent, reused by both tests to open the settings screen.
     */
    private static final Intent SETTING = new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://setting"));

    @Test
    public void exitSignsOutAndGoesToMain() throws Exception {
        // Setting qqId on the returned user makes the QQ row show as linked, while WeChat, left
        // unset, shows the bind label.
        signIn("13900000201", "Eli").qqId = "qq-open-201";
        Activity setting = start(SETTING);
        assertEquals("解绑", ((TextView) setting.findViewById(R.id.tv_bind_qq)).getText().toString());
        assertEquals("绑定", ((TextView) setting.findViewById(R.id.tv_bind_weixin)).getText().toString());
        setting.findViewById(R.id.tv_exit).performClick();
        // Both the saved user id and the HTTP client's sign become empty strings, not null.
        assertEquals("", UserConfig.getUserId());
        assertEquals("", HttpConnection.getInstance().getSign());
        assertEquals("jalrodex://main", shadowOf(setting).getNextStartedActivity().getDataString());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void withoutSignTheScreenGoesToLoginAndCloses() throws Exception {
        // An empty id and sign leave no signed-in user before the screen starts.
        UserConfig.setUserInfo("", "");
        Activity setting = start(SETTING);
        assertEquals("jalrodex://login", shadowOf(setting).getNextStartedActivity().getDataString());
        assertTrue(setting.isFinishing());
    }
}
