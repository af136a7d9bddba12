/*
 * Pages through image paths with one PhotoView per path, building every view up front in the
 * constructor and reusing it by position. instantiateItem attaches the view for a page and has
 * Picasso load its image scaled to fit the screen. destroyItem only detaches the view, so the same
 * view returns when the page is revisited.
 */
package com.jalrodex.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BrowserImageAdapter extends PagerAdapter {

    private final String TAG = BrowserImageAdapter.class.getSimpleName();
    private Context context;
    private List<String> urls;
    private List<PhotoView> viewList;

    public BrowserImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        viewList = new ArrayList<>();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int size = urls.size();
        for (int i = 0; i < size; i++) {
            PhotoView imageView = new PhotoView(context);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewList.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // The page count is fixed at the number of paths passed to the constructor.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so object identity is the
        // match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemView = viewList.get(position);
        String url = urls.get(position);
        container.addView(itemView);
        // Resizing to the screen size with centerInside keeps the loaded bitmap no larger than the
        // display while keeping its aspect ratio.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // plain local paths get the file scheme so Picasso can load them
        String s = (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) ? url : "file://" + url;
        Picasso.with(context).load(s).resize(w, h).centerInside().into(itemView);
        return itemView;
    }
}
