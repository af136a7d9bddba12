/*
 * Supplies one ImageView per frame slot for HorizontalListView. The constructor fixes the seconds
 * per item, the pixel width per item and the item count, and getView fetches the frame for a slot
 * from FrameExtractor10.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duanqu.qupai.media.FrameExtractor10;

/**
 * The frames of the trim strip: eight items span the trim window (durationValue seconds) across
 * the seek bar's width, each showing the frame at its start.
 */
public class VideoTrimAdapter extends BaseAdapter {
    private static final int ITEMS_PER_WINDOW = 8;
    private final Context context;
    private final int count;
    private final float perItemOfSecond;
    private final float itemWidth;
    private final FrameExtractor10 frames;

    public VideoTrimAdapter(Context context, int durationMs, int durationValue, FrameExtractor10 frames, VideoSliceSeekBar seekBar) {
        this.context = context;
        this.frames = frames;
        perItemOfSecond = durationValue / (float) ITEMS_PER_WINDOW;
        // Falls back to the screen width when the seek bar has not been laid out yet and reports a
        // width of 0.
        int width = seekBar.getWidth() > 0 ? seekBar.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        itemWidth = width / (float) ITEMS_PER_WINDOW;
        // Example: durationValue 16 gives 2 s per item, a 25000 ms video gives ceil(12.5) = 13
        // items, and a 720 px bar gives 90 px per item.
        count = (int) Math.ceil(durationMs / 1000f / perItemOfSecond);
    }

    public float getPerItemOfSecond() {
        return perItemOfSecond;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // The time passed is in microseconds: slot 3 at 2 s per item asks for 6,000,000.
        view.setImageBitmap(frames.getFrameAt((long) (position * perItemOfSecond * 1000000)));
        return view;
    }
}
