/*
 * Splits the pinned categories from a TopBean into pages of at most ten grid cells for a pager.
 * All pages are built once in the constructor, and each GridView is backed by its own slice of
 * datas. The pager methods then add, remove and identify those same prebuilt views.
 */
package com.jalrodex.babytime.record.category;

import com.jalrodex.babytime.main.home.GridViewAdapter;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

public class TopViewAdapter extends PagerAdapter {

    private static final int MAX_COUNT_PER_PAGE = 10;

    private List<CategoryBean.CategoriesBean> datas = new ArrayList<>();
    private List<GridView> pageViews;
    private Context context;

    public TopViewAdapter(Context context, CategoryAdapter.TopBean topBean) {
        this.context = context;
        // 置顶
        datas.addAll(topBean.topList);

        pageViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Rounds up, so 23 items give ceil(2.3) = 3 pages, and an empty list gives no pages; the
        // 1f forces float division.
        int pageCount = (int) Math.ceil(datas.size() * 1f / MAX_COUNT_PER_PAGE);
        for (int i = 0; i < pageCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_category_grid_view, null);
            GridView pageView = (GridView) view;
            int startIndex = i * MAX_COUNT_PER_PAGE;
            // Caps the last page, so for 23 items page 2 covers indices 20 up to 23, exclusive.
            int endIndex = Math.min(startIndex + MAX_COUNT_PER_PAGE, datas.size());
            GridViewAdapter adapter = new GridViewAdapter(context, datas.subList(startIndex, endIndex));
            pageView.setAdapter(adapter);

            pageViews.add(pageView);
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the added view itself as the key, which lets isViewFromObject match by identity.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
