/*
 * Launches the app's launcher Activity against the running BackendServer, then prints the
 * Activity's class name, the texts in the tab row and the texts under the tab content.
 */
package com.jalrodex.babytime;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): with the backend stand-in up, launches the launcher Activity under Robolectric
 * as Android does and prints what the screen shows. Left out of the test run; started with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("== " + activity.getClass().getName());
        // The tab row is looked up as a LinearLayout, so the launcher layout must provide ll_tabs.
        System.out.println("tabs: " + texts((LinearLayout) activity.findViewById(R.id.ll_tabs)));
        System.out.println("screen: " + texts(activity.findViewById(android.R.id.tabcontent)));
    }
}
