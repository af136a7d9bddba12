/*
 * Robolectric tests for the publish screen's option pickers and for the tag search screen. The
 * pickers cover visibility, category and sub category, tag, friends to mention and cover. Most
 * tests tap an entry on the publish screen, run the screen it started, tap a row there and check
 * that the choice shows up on the publish screen. Publishing passes the publish screen's started
 * intent to the main screen's newIntent and then waits until the Store holds the signed-in user's
 * post. The tag search tests check that a late search reply does not replace a cleared list and
 * that paging appends without repeats.
 */
package com.jalrodex.babytime.record.release;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.record.release.kid.ReleaseKidEvent;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseOptionsTest extends ReleaseTestBase {

    /** Taps a row of the option screen that the tap on the release screen opened; returns the route. */
    private String pick(ReleaseActivity release, int open, int list, int row, int rowChild) throws Exception {
        // The option screen is started as a plain activity, not for a result; the route it was
        // opened with is returned for the caller's check.
        tap(release, open);
        Intent route = shadowOf(release).getNextStartedActivity();
        Activity screen = start(route);
        View v = screen.findViewById(list);
        RecyclerView rv = v instanceof PtrRecyclerView ? ((PtrRecyclerView) v).getRefreshContentView() : (RecyclerView) v;
        // An exact 1080 by 2000 measure and layout gives the list children, so getChildAt can
        // reach the row by its position on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        View item = rv.getChildAt(row);
        // A rowChild of 0 means the row itself is tapped instead of a view inside it.
        tap(rowChild == 0 ? item : item.findViewById(rowChild));
        assertTrue(screen.isFinishing());
        return route.getDataString();
    }

    /** Checks the first friend on the @ screen, then taps the avatar of takeOff if given, and hands the screen's result back. */
    private static void chooseFriend(ReleaseActivity release, String takeOff) throws Exception {
        tap(release, R.id.tv_release_friend);
        Intent open = shadowOf(release).getNextStartedActivityForResult().intent;
        Activity friends = start(open);
        RecyclerView rv = ((PtrRecyclerView) friends.findViewById(R.id.prv_choosefriends)).getRefreshContentView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Child 0 of the chooser list is a section header, so child 1 is the first friend.
        tap(rv.getChildAt(1).findViewById(R.id.rl_item_check_photo));
        if (takeOff != null) {
            // The friend's avatar in the picked strip is found by a tag equal to the user id;
            // tapping it takes that friend off again.
            tap(friends.getWindow().getDecorView().findViewWithTag(takeOff));
        }
        tap(friends, R.id.ll_right);
        // The chooser's result is handed back to the publish screen by hand.
        shadowOf(release).receiveResult(open, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Visibility, category and sub category, and a tag, each chosen on its screen, go into the post. */
    @Test
    public void chooseOptionsAndPublish() throws Exception {
        setUpParent("13800070031");
        ReleaseActivity release = openRelease();
        assertEquals("所有人可见", text(release, R.id.tv_release_auth));
        // The route carries the current setting, authId=1, and row 1 switches the label to the
        // family-only choice.
        assertEquals("jalrodex://openAuth?authId=1", pick(release, R.id.ll_release_authority, R.id.rv_auth, 1, 0));
        assertEquals("仅家人可见", text(release, R.id.tv_release_auth));

        // The first-level route has an empty categoryId; row 2 picks the category stored as "3",
        // and the sub-category route then carries categoryId=3 with its name.
        assertEquals("jalrodex://maxType?categoryId=&typeId=1", pick(release, R.id.ll_release_select_max_type, R.id.rv_max_type, 2, 0));
        assertEquals("运动", text(release, R.id.tv_release_max_type));
        assertEquals("jalrodex://maxType?categoryId=3&typeId=&typeName=运动",
                pick(release, R.id.ll_release_select_mini_type, R.id.rv_max_type, 0, 0));
        assertEquals("游泳", text(release, R.id.tv_release_mini_type));

        pick(release, R.id.tv_release_tag, R.id.rv_release_tags, 0, R.id.tv_release_tag_name);
        // Tag row 0 is inserted into the text with hash signs and a trailing space.
        assertEquals("#第一次# ", ((EditText) release.findViewById(R.id.et_release_desc)).getText().toString());

        // Posting the event picks the baby directly without opening a baby picker.
        release.onEvent(new ReleaseKidEvent(baby.babyId, baby.name, ""));
        tap(release, R.id.tv_release);
        // The publish screen hands its work to the main screen, so the post appears in the Store
        // only after that runs.
        main.newIntent(shadowOf(release).getNextStartedActivity());
        waitFor(() -> postOf(user) != null);
        Store.Post post = postOf(user);
        // Row 1 of the visibility list becomes visible 2, and the second-level row 0 becomes
        // sub-category "31".
        assertEquals(2, post.visible);
        assertEquals("3", post.cateId);
        assertEquals("31", post.subCateId);
        assertEquals("#第一次# ", post.content);
        for (String[] channel : new String[][]{{"3", "运动"}, {"31", "游泳"}}) {
            // Each category screen, opened by its link, shows its title and lists the new post.
            Activity a = start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://category?cateId=" + channel[0])));
            assertEquals(channel[1], text(a, R.id.tv_title));
            assertTrue(com.jalrodex.babytime.record.category.CategoryAndTopicTest.rows(a, R.id.rv_category).contains("#第一次# "));
        }
    }

    /** Friends chosen on the @ screen are added to the text as @names. */
    @Test
    public void atFriends() throws Exception {
        setUpParent("13800070032");
        Store.User friend = Store.get().addUser("13800070033", "Amy",
                Store.get().saveFile(new Store.Upload("amy.png", "image/png", new byte[]{1, 2, 3})));
        Store.setOf(Store.get().followedUsers, user.userId).add(friend.userId);
        ReleaseActivity release = openRelease();
        chooseFriend(release, null);
        assertEquals("@Amy ", ((EditText) release.findViewById(R.id.et_release_desc)).getText().toString());

        release.onEvent(new ReleaseKidEvent(baby.babyId, baby.name, ""));
        tap(release, R.id.tv_release);
        main.newIntent(shadowOf(release).getNextStartedActivity());
        waitFor(() -> postOf(user) != null);
        // Switching the saved identity to the friend's makes the next main screen belong to the
        // friend.
        com.jalrodex.babytime.util.UserConfig.setUserInfo(friend.userId, friend.sign);
        MainActivity amy = (MainActivity) launch();
        amy.selectTab(MainActivity.TAB_MSG);
        settle();
        // The fourth child of the message list opens the screen of posts mentioning the signed-in
        // user.
        com.jalrodex.babytime.main.msg.MsgTest.rows(amy.getTabFragment(MainActivity.TAB_MSG).getView(), R.id.prv_msghome)
                .getChildAt(3).performClick();
        Activity ats = start(shadowOf(amy).getNextStartedActivity());
        assertTrue(texts(ats.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(user.name + " 提到了你", "@Amy ")));
    }

    /** A friend picked and then taken off again by a tap on the avatar is not mentioned. */
    @Test
    public void aFriendTakenOffIsNotMentioned() throws Exception {
        setUpParent("13800070035");
        Store.User friend = Store.get().addUser("13800070036", "Bob", null);
        Store.setOf(Store.get().followedUsers, user.userId).add(friend.userId);
        ReleaseActivity release = openRelease();
        chooseFriend(release, friend.userId);
        // With the friend taken off, no mention is added to the text.
        assertEquals("", ((EditText) release.findViewById(R.id.et_release_desc)).getText().toString());
    }

    /** A cover picked on the cover screen is uploaded and becomes the post's cover. */
    @Test
    public void chooseCover() throws Exception {
        setUpParent("13800070034");
        java.io.File other = write(new java.io.File(cover.getParent(), "other.png"), "another cover");
        // The cover screen shows one choice per path in this static array, two here.
        com.jalrodex.babytime.main.MainActivity.thum = new String[]{cover.getPath(), other.getPath()};
        ReleaseActivity release = openRelease();
        int files = Store.get().files.size();
        tap(release, R.id.fl_release_cover);
        Activity covers = start(shadowOf(release).getNextStartedActivity());
        android.view.ViewGroup row = covers.findViewById(R.id.ll_covers);
        assertEquals(2, row.getChildCount());
        // Picking the second cover uploads it, so the Store holds exactly one more file.
        tap(row.getChildAt(1));
        assertTrue(covers.isFinishing());
        assertEquals(files + 1, Store.get().files.size());
        release.onEvent(new ReleaseKidEvent(baby.babyId, baby.name, ""));
        // Saving a draft instead of publishing keeps both the local path and the uploaded URL on
        // the draft.
        tap(release, R.id.tv_save);
        assertEquals(other.getPath(), draft(0).getCoverPath());
        // File keys are numeric strings; the largest one is the newest upload.
        int newest = Store.get().files.keySet().stream().mapToInt(Integer::parseInt).max().getAsInt();
        assertTrue(draft(0).getCover().endsWith("/" + newest + ".png"));
    }

    @Test
    public void theTagSearchListsTheTagsThatHoldTheKeyword() throws Exception {
        signIn("13800070099", "TagMum");
        Activity tags = start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://releaseTag")));
        EditText box = tags.findViewById(R.id.et_release_search);
        box.setText("生");
        settle();
        assertEquals(java.util.Collections.singletonList("#生日#"), tagTexts(tags));
        // A search still on its way when the box is cleared leaves the full tag list in place.
        box.setText("");
        // The full list is read right after clearing, before settle.
        java.util.List<String> all = tagTexts(tags);
        box.setText("生");
        // The keyword is typed and cleared with no settle in between, so the search reply arrives
        // after the clear and must leave the full list in place.
        box.setText("");
        settle();
        assertEquals(all, tagTexts(tags));
    }

    private static java.util.List<String> tagTexts(Activity tags) {
        RecyclerView rv = ((PtrRecyclerView) tags.findViewById(R.id.rv_release_tags)).getRefreshContentView();
        // An exact 480 by 4000 layout gives every tag row a view before the texts are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return texts(rv);
    }

    /** Pulling up adds the next page of tags instead of the first one again. */
    @Test
    public void theTagSearchPagesOn() throws Exception {
        Store.User mum = signIn("13800070098", "TagPager");
        for (int i = 0; i < 12; i++) {
            // Twelve posts each carry their own tag, and each tag holds the search keyword.
            com.jalrodex.babytime.record.kid.content.KidContentActivityTest.post(mum, "页" + i, 0).content = "#翻页" + i + "#";
        }
        com.jalrodex.babytime.record.release.tag.ReleaseTagActivity tags = (com.jalrodex.babytime.record.release.tag.ReleaseTagActivity)
                start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("jalrodex://releaseTag")));
        ((EditText) tags.findViewById(R.id.et_release_search)).setText("翻页");
        settle();
        // Pulling up requests the next page of results.
        tags.onPullUp();
        settle();
        RecyclerView rv = ((PtrRecyclerView) tags.findViewById(R.id.rv_release_tags)).getRefreshContentView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        // Twelve rows that are all distinct show the second page was appended without repeating
        // the first.
        assertEquals(12, new java.util.HashSet<>(texts(rv)).size());
        assertEquals(12, texts(rv).size());
    }
}
