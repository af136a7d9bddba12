/*
 * Feeds a ViewPager one ImageView per advert. instantiateItem builds, loads and attaches the view
 * and returns it as the page key; isViewFromObject matches on identity; destroyItem detaches the
 * view again. Images load asynchronously through Picasso, and a tap sends the advert's link to
 * UriDispatcher.
 */
package com.jalrodex.babytime.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrodex.common.route.UriDispatcher;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of advert images; a tap opens the advert's link.
 */
public class AdvertsAdapter extends PagerAdapter {
    private Context context;
    private List<ListBean> list;

    public AdvertsAdapter(Context context, List<ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Made final so that this page's click listener can capture it.
        final ListBean bean = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(bean.getImage()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, bean.getLink());
            }
        });
        container.addView(imageView);
        // Returning the view itself is what lets isViewFromObject compare with ==.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static class ListBean {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
