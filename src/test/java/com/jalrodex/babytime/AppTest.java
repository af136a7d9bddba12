/*
 * Test base for the whole app. A @BeforeClass hook starts BackendServer, and helpers sign a user
 * in, launch Activities through Robolectric's full lifecycle and then settle. Settling alternates
 * running the main looper with short sleeps until OkHttp has no running calls. texts then flattens
 * the visible TextViews, so a test can read what a screen shows.
 */
package com.jalrodex.babytime;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.network.HttpClient;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.stub.BackendServer;
import com.jalrodex.stub.Store;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs, screens are started as Android starts them,
 * and the main looper is run until the network calls have answered.
 */
public abstract class AppTest {

    /**
     * Runs once per test class, before any test in it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Signs a new user of the backend stand-in in, as the app keeps a session (UserConfig). */
    public static Store.User signIn(String phone, String name) {
        Store.User user = Store.get().addUser(phone, name, null);
        // The new user's id and sign are stored through UserConfig, so the app's later requests
        // carry this session.
        UserConfig.setUserInfo(user.userId, user.sign);
        return user;
    }

    /** Runs the main looper until no request is in flight and nothing is queued. */
    public static void settle() {
        Dispatcher dispatcher = HttpClient.getInstance().getClient().dispatcher();
        // A 15 second cap stops a hung request from blocking the test forever; after it, settle
        // returns anyway.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep lets OkHttp's background threads finish and post their callbacks,
                // which the next idle then runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while ((dispatcher.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        // One last idle runs callbacks posted by the final completed call after the loop's check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher Activity from the launcher intent, as Android does. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the Activity that the intent resolves to (a jalrodex:// route or an explicit intent). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // An explicit component names the class directly. Otherwise the package manager resolves
        // the intent, for example a deep link, to an Activity.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name), intent).setup();
        settle();
        return controller.get();
    }

    /** The texts of the visible TextViews under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in child order, so the list follows the view tree, not
        // the screen layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
