/*
 * Shared setup and helpers for the publishing tests. setUpParent must run first in each test
 * because every other helper reads the fields it sets. Several pieces of static state span tests.
 * setUpParent overwrites MainActivity.videoFile, MainActivity.thum and two Preferences keys.
 * FastClickUtil's last tap time is reset before each test, and TabHomeFragment.isQiniuCancel is
 * cleared after it. tap moves the main looper clock forward before every click, and waitFor polls
 * in real time because the upload does not finish on the main looper alone.
 */
package com.jalrodex.babytime.record.release;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.main.home.TabHomeBean;
import com.jalrodex.babytime.main.home.TabHomeFragment;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.util.FastClickUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the publishing tests share: a signed-in parent with a child, a recorded video and cover,
 * the publish config a channel leaves, and the main screen whose home tab runs the uploads.
 */
public abstract class ReleaseTestBase extends AppTest {
    /**
     * These fields are null until setUpParent runs and are replaced by each call.
     */
    protected Store.User user;
    protected Store.Baby baby;
    protected File video;
    protected File cover;
    /**
     * Controller of the set-up main activity. Its home tab fragment runs the uploads.
     */
    protected ActivityController<MainActivity> main;

    protected void setUpParent(String phone) throws Exception {
        user = signIn(phone, "家长" + phone);
        baby = new Store.Baby();
        // Put straight into the babies map with a fresh id and the user as owner. The name ends
        // with the last two digits of the phone.
        baby.babyId = Store.get().newId();
        baby.name = "小宝" + phone.substring(phone.length() - 2);
        baby.ownerId = user.userId;
        baby.birthday = "2022-01-01";
        Store.get().babies.put(baby.babyId, baby);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record");
        dir.mkdirs();
        // nanoTime names the pair of files so each test writes its own in the shared record
        // folder.
        long now = System.nanoTime();
        video = write(new File(dir, now + ".mp4"), "video of " + phone);
        cover = write(new File(dir, now + ".png"), "cover of " + phone);
        // Points the main activity's static video path and cover list at these files. chooseCover
        // replaces thum afterwards.
        MainActivity.videoFile = video.getPath();
        MainActivity.thum = new String[]{cover.getPath()};
        // Publish config: category shown, main category id 1, two visibility options with value 1
        // as default, import enabled. The tests' expected default cateId and visible values come
        // from here.
        Preferences.putString("release_config_info", "{\"showCategory\":true,\"mainCategory\":{\"id\":\"1\",\"name\":\"才艺\",\"fixed\":false},"
                + "\"visibility\":[{\"name\":\"所有人可见\",\"value\":1,\"isDefault\":true},{\"name\":\"仅家人可见\",\"value\":2}],\"enableImport\":true}");
        // Clears any drafts an earlier test left behind.
        Preferences.putString("release_draft_data", "");
        main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        // settle runs pending main looper work so the tab fragments exist before home() is called.
        settle();
        // the home feed's answer (the home feed issue's endpoint), which the release rows join
        home().onLoadSuccess(new Gson().fromJson("{\"categories\":[],\"topics\":[],\"babies\":[{\"babyId\":\"" + baby.babyId + "\"}],\"feeds\":[],\"city\":{\"name\":\"北京\"}}",
                TabHomeBean.class), true);
    }

    /** The clock restarts with each test: forget the last tap of the previous one. */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static and set through reflection. Halving Long.MIN_VALUE keeps a
        // difference such as now minus this value from overflowing a long.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void resetCancel() {
        // The flag is static, so a cancel set in one test would otherwise carry into the next.
        TabHomeFragment.isQiniuCancel = false;
    }

    protected TabHomeFragment home() {
        return (TabHomeFragment) main.get().getTabFragment(MainActivity.TAB_HOME);
    }

    /** The release screen of the recorded video, as the recorder's listener opens it. */
    protected ReleaseActivity openRelease() throws Exception {
        return (ReleaseActivity) start(new Intent(Intent.ACTION_VIEW, Uri.parse("jalrodex://releaseVideo?videoFile="
                + video.getPath() + "&coverFile=" + cover.getPath())));
    }

    /** Taps a view as a user does, a moment after the last tap. */
    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        // Advancing the looper clock one second keeps consecutive taps apart. assertTrue fails
        // when the view has no click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        settle();
    }

    /** Runs the main looper until the condition holds (uploads go through the Qiniu SDK's own client). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows fifteen seconds of wall time. Each round runs main looper work, then sleeps 20 ms
        // so work on other threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
            Thread.sleep(20);
        }
    }

    protected Store.Post postOf(Store.User u) {
        // Returns the first post by the user in the map's iteration order, or null; each test
        // publishes at most one post per user.
        for (Store.Post p : Store.get().posts.values()) {
            if (u.userId.equals(p.userId)) {
                return p;
            }
        }
        return null;
    }

    protected static DraftListBean.DraftBean draft(int i) {
        return com.jalrodex.babytime.main.mine.draft.DraftUtil.readDraft().get(i);
    }

    /**
     * Lays the home list out so its rows bind, then returns the first row holding the re-upload
     * view. On failure the message lists the row counts and the saved drafts.
     */
    protected static View releaseRow(TabHomeFragment home) {
        RecyclerView rv = ((com.jalrodex.common.widget.PtrRecyclerView) home.getView()
                .findViewById(com.jalrodex.babytime.R.id.rv_discover)).getRefreshContentView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(com.jalrodex.babytime.R.id.ll_re_upload) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no release row among " + rv.getChildCount() + " of " + rv.getAdapter().getItemCount()
                + " drafts=" + new Gson().toJson(com.jalrodex.babytime.main.mine.draft.DraftUtil.readDraft()));
    }

    protected static File write(File f, String text) throws IOException {
        // Writes the text as UTF-8 bytes; try-with-resources closes the stream before the file is
        // returned.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }
}
