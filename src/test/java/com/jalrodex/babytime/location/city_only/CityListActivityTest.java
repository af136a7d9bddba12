/*
 * Drives the city filter of the home feed. Three posts are seeded, and the location label on the
 * home tab opens the city list route. Tapping the row named "北京" closes the list, relabels the
 * home tab and reloads the feed. Before the choice the label reads "全国" and every post is shown;
 * after it, only the posts the chosen city covers remain, newest first.
 */
package com.jalrodex.babytime.location.city_only;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.babytime.AppTest;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.main.home.TabHomeAdapter;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.baby;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.post;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.row;
import static com.jalrodex.babytime.main.home.TabHomeFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest extends AppTest {

    @Test
    public void choosingACityReloadsTheHomeFeedWithThatCitysPosts() throws Exception {
        // Posts left by earlier work in the shared Store are cleared so the row counts are exact.
        Store.get().posts.clear();
        Store.User me = signIn("13900041001", "City");
        post(baby(me, "Bj", "110105", 10), "in beijing", 1L);
        post(baby(me, "Sh", "310104", 10), "in shanghai", 2L);
        Store.Post elsewhere = post(baby(me, "Cd", "510100", 10), "posted in beijing", 3L);
        // The post's own adcode is changed while its child keeps 510100, so its appearing after
        // the choice shows the filter reads the post's adcode, not the child's.
        elsewhere.adcode = "110108";
        MainActivity main = (MainActivity) launch();
        RecyclerView home = ((PtrRecyclerView) main.findViewById(R.id.rv_discover)).getRefreshContentView();
        assertEquals(3, rows(home, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc).size());

        main.findViewById(R.id.tv_discover_location).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("jalrodex://cityList", intent.getDataString());
        CityListActivity cities = (CityListActivity) start(intent);
        assertEquals("全国", ((TextView) cities.findViewById(R.id.tv_city_list_cur)).getText().toString());
        RecyclerView list = cities.findViewById(R.id.rv_city_list);
        // Starts one past the last index, so it stays out of range if no row is named "北京". The
        // loop walks backwards and overwrites on every match, ending at the lowest matching index;
        // for example, matches at 5 and 9 give 5.
        int beijing = list.getAdapter().getItemCount();
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            beijing = "北京".equals(String.valueOf(((CityListAdapter) list.getAdapter()).getData().get(i) instanceof CityListBean.CitylistBean.ListBean
                    ? ((CityListBean.CitylistBean.ListBean) ((CityListAdapter) list.getAdapter()).getData().get(i)).getName() : "")) ? i : beijing;
        }
        row(list, beijing).findViewById(R.id.tv_city_list_name).performClick();
        settle();
        assertTrue(cities.isFinishing());
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_discover_location)).getText().toString());
        // "posted in beijing" at time 3 comes before "in beijing" at time 1, and the post under
        // 310104 is expected to drop out.
        assertEquals(Arrays.asList("posted in beijing", "in beijing"),
                rows(home, TabHomeAdapter.VIEW_TYPE_KID_CONTENT, R.id.tv_discover_content_desc));
    }
}
