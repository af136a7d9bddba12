/*
 * Hosts the followed-items screen: a fixed title, a back icon that closes the activity, and a tab
 * strip bound to a pager whose pages come from MyFocusTabAdapter. The adapter is set on the pager
 * before the tab strip is linked, because the tabs are built from the pager's adapter. The
 * selected page index is kept in currentPage by a page-change listener.
 */
package com.jalrodex.babytime.record.myfocus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.ScreenUtils;

public class MyFocusActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyFocusTabAdapter tabAdapter;
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        initBackView();

        tabLayout = (TabLayout) findViewById(R.id.tab_my_focus);
        viewPager = (ViewPager) findViewById(R.id.view_pager_my_focus);
        // The support fragment manager lets the adapter register its page fragments with this
        // activity.
        tabAdapter = new MyFocusTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // Must come after setAdapter: the tab count and labels are read from the adapter's
        // getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Of the three callbacks only onPageSelected does anything, storing the new index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initBackView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        // CENTER_CROP scales the icon to fill the space left inside the padding and crops any
        // overflow.
        ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 18 dp is converted to pixels for the screen's density; the same value on all four sides
        // keeps the icon centred in the view.
        int padding = ScreenUtils.dp2px(18);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
