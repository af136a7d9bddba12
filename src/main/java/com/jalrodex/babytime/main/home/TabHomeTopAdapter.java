/*
 * Splits the top category list into pages of up to ten items and hands them to a ViewPager. Each
 * page is a GridView with its own GridViewAdapter. The constructor builds every page, so getCount
 * and instantiateItem only read the prebuilt pageViews list.
 */
package com.jalrodex.babytime.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

public class TabHomeTopAdapter extends PagerAdapter {

    private static final int MAX_COUNT_PER_PAGE = 10;

    private Context context;
    private List<TabHomeBean.CategoriesBean> datas;
    private List<GridView> pageViews;

    public TabHomeTopAdapter(Context context, TabHomeAdapter.TopBean topBean) {
        this.context = context;
        datas = new ArrayList<>();
        // The entries are copied into a new list, so adding to or removing from topList later does
        // not change the pages.
        datas.addAll(topBean.topList);
        pageViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        // 23 items give ceil(2.3) = 3 pages, and an empty list gives 0 pages, which leaves the
        // pager empty.
        int pageCount = (int) Math.ceil(datas.size() * 1.0f / MAX_COUNT_PER_PAGE);  // 总页数
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_grid_view, null);

            int startIndex = i * MAX_COUNT_PER_PAGE;   // 每一页开始数据的index
            // The last page is clipped: with 23 items, page 2 runs from index 20 to 23 and holds 3
            // items.
            int endIndex = Math.min(startIndex + MAX_COUNT_PER_PAGE, datas.size());

            // subList is a view backed by datas, which is never modified after construction.
            List<TabHomeBean.CategoriesBean> topList = datas.subList(startIndex, endIndex);
            GridViewAdapter adapter = new GridViewAdapter(context, topList);

            gridView.setAdapter(adapter);
            pageViews.add(gridView);
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the GridView itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same cached GridView is returned every time. destroyItem detaches it from the
        // container so it can be added again.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
