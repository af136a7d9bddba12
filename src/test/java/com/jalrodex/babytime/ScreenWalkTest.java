/*
 * Walks the app from its first screen by simulated finger taps and checks every screen and dialog
 * it reaches. A tap goes through the window's root view at a control's centre, and the activity
 * shadow then reports whether a screen was started; open asserts that one was and starts it.
 * usable gathers the whole view tree and fails, in one message, on any control with an id that is
 * 0 px, or that lies off the screen outside a scrolling container. shown scrolls each RecyclerView
 * row by row until a view with the wanted id is fully visible, so tests can tap rows that start
 * out of sight.
 */
package com.jalrodex.babytime;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the first screen on a phone of 360 by 740 dp, drawn with native graphics: each way in is a touch at
 * the centre of its control, and every screen on the way shows each control and text that its code uses with a size
 * and on the screen (a list's rows may scroll).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void eachWayInFromTheFirstScreenIsReachedByTouch() throws Exception {
        Activity main = usable(launch());
        // Before anyone signs in, a tap on the Mine tab must start a screen of its own.
        usable(open(main, tab(main, MainActivity.TAB_MINE)));

        // The baby and post give the discover lists a row to tap, and the relaunch lets the first
        // screen show them.
        Store.User me = signIn("13900220001", "Walker");
        People.post(People.baby(me, "Tutu"), "first steps").video = "http://app.shop.example/files/video.mp4";
        main = usable(launch());
        usable(open(main, main.findViewById(R.id.iv_discover_city_more)));
        usable(open(main, main.findViewById(R.id.iv_discover_search)));
        Activity post = usable(open(main, shown(main, R.id.tv_discover_content_desc)));
        // These two controls must open a dialog, not a screen. Each dialog is dismissed so the
        // next getLatestDialog reports the new one.
        for (int id : new int[]{R.id.iv_right, R.id.iv_setting}) {
            touch(post, post.findViewById(id));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("a touch on " + name(id) + " opens no dialog", dialog.isShowing());
            usable(dialog.getWindow().getDecorView(), "the dialog of " + name(id));
            dialog.dismiss();
        }
        usable(open(main, shown(main, R.id.tv_discover_topic_title)));
        usable(open(main, main.findViewById(R.id.tv_discover_family)));
        Activity category = usable(open(main, shown(main, R.id.tv_category_name)));
        usable(open(category, category.findViewById(R.id.ll_category_release)));

        // Tab taps switch content inside the main screen and start nothing, so the intent touch
        // returns is ignored and the screen is checked again.
        touch(main, tab(main, MainActivity.TAB_FOCUS));
        usable(main);
        usable(open(main, main.findViewById(R.id.tv_focus_search)));
        touch(main, tab(main, MainActivity.TAB_MSG));
        usable(main);
        usable(open(main, shown(main, R.id.rl_msgitem)));
        touch(main, tab(main, MainActivity.TAB_MINE));
        usable(main);
        for (int id : new int[]{R.id.ll_tab_mine_data, R.id.ll_tab_mine_kid, R.id.ll_tab_mine_draft, R.id.ll_tab_mine_setting}) {
            usable(open(main, main.findViewById(id)));
        }
    }

    private static View tab(Activity main, int index) {
        // Tabs are found by their order among the children of ll_tabs, using MainActivity's index
        // constants.
        return ((LinearLayout) main.findViewById(R.id.ll_tabs)).getChildAt(index);
    }

    /** The first view of the id on the screen, the lists scrolled row by row, as a finger does, until one shows. */
    private static View shown(Activity activity, int id) {
        // The outer view list is gathered once, but each list's subtree is gathered again after
        // every scroll because rows are recycled.
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        for (View list : views) {
            // The instanceof test in the loop condition gives every view that is not a
            // RecyclerView zero rows. For example, with three items and the target in row 2, rows
            // 0, 1 and 2 are scrolled to.
            for (int row = 0; list instanceof RecyclerView && row < ((RecyclerView) list).getAdapter().getItemCount(); row++) {
                ((RecyclerView) list).scrollToPosition(row);
                settle();
                List<View> found = new ArrayList<>();
                all(list, found);
                for (View v : found) {
                    if (v.getId() == id && v.isShown() && onScreen(v)) {
                        return v;
                    }
                }
            }
        }
        throw new AssertionError(name(id) + " is not on the screen");
    }

    /** Touches the control at its centre and starts the screen that the touch opens. */
    private static Activity open(Activity from, View control) throws Exception {
        Intent intent = touch(from, control);
        assertNotNull("a touch on " + name(control.getId()) + " opens nothing", intent);
        return start(intent);
    }

    /** A touch at the control's centre, through its window, as a finger gives it; returns the screen it starts. */
    private static Intent touch(Activity from, View control) {
        // The whole control must lie inside the window, or the tap would miss it.
        assertTrue(name(control.getId()) + " is 0 px or off the screen", control.isShown() && onScreen(control));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // A control at (20, 100) that is 200 by 48 px is tapped at (120, 124).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        // Down and up share one down time, and the up comes 50 ms later, well under the long-press
        // timeout, so the pair reads as a tap.
        long now = SystemClock.uptimeMillis();
        View root = control.getRootView();
        // Sending the events through the root runs the parents' interception and hit testing, as a
        // real finger would.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // This takes the queued intent off the shadow and is null when the tap started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    private static Activity usable(Activity activity) {
        usable(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    /** Fails on each control or text that the window's code uses and that is 0 px, or off the screen outside a list. */
    private static void usable(View window, String screen) {
        settle();
        List<View> views = new ArrayList<>();
        all(window, views);
        List<String> faults = new ArrayList<>();
        for (View v : views) {
            // Views without an id, hidden views and views that show nothing are skipped.
            if (v.getId() == View.NO_ID || !v.isShown() || !shows(v)) {
                continue;
            }
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v.getId()) + " is 0 px");
            } else if (!inList(v) && !onScreen(v)) {
                faults.add(name(v.getId()) + " is off the screen");
            }
        }
        // Comparing the list as a string makes the failure name every fault at once, under the
        // screen's name.
        assertEquals(screen, "[]", faults.toString());
    }

    private static boolean shows(View v) {
        if (v instanceof TextView) {
            // A text view counts if it is clickable, has text, or has any non-null hint.
            return v.isClickable() || ((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null;
        }
        if (v instanceof ImageView) {
            return v.isClickable() || ((ImageView) v).getDrawable() != null;
        }
        // Any other view counts only if it is clickable or is a group with at least one child.
        return v.isClickable() || v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0;
    }

    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        // A 0 px view fails. So does a view at x = 1000 that is 100 px wide in a 1080 px root,
        // because 1100 > 1080.
        return v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
    }

    private static boolean inList(View v) {
        // The walk stops at the view root, whose parent is not a View.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView || p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p instanceof android.support.v4.view.ViewPager || p instanceof in.srain.cube.views.ptr.PtrFrameLayout) {
                return true;
            }
        }
        return false;
    }

    private static void all(View v, List<View> out) {
        // Views are added in preorder, each parent before its children.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String name(int id) {
        // Views without an id are named "a view"; any other id gives its resource entry name.
        return id == View.NO_ID ? "a view" : org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
