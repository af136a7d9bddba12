/*
 * Shows a list of image paths in a full-screen pager and lets the user tick images into a
 * selection set capped at a maximum count, then hands that set back to the caller. onCreate reads
 * the start index, paths, current selection and cap from the launching Intent. onPageSelected
 * keeps the checkbox and the "n/total" counter in step with the visible page, and onCheckedChanged
 * edits the set for the page at pagePosition. finish attaches the set to the result, with
 * RESULT_OK only once confirm has run.
 */
package com.jalrodex.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrodex.common.R;
import com.jalrodex.common.adapter.BrowserImageAdapter;
import com.jalrodex.common.util.XMToast;

import java.util.HashSet;
import java.util.List;

public class PhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent keys shared with the caller; EXTRA_URLS_CHECKED also names the extra that carries the
     * result back.
     */
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_URLS = "extra_urls";
    public static final String EXTRA_URLS_CHECKED = "extra_urls_checked";
    public static final String EXTRA_MAX_COUNT = "extra_max_count";
    private TextView tvCount;
    private AppCompatCheckBox cb;

    private int clickPosition;
    private ViewPager viewPager;

    private List<String> urls;
    private HashSet<String> urlsChecked;
    private BrowserImageAdapter adapter;
    /**
     * Index of the page whose path onCheckedChanged edits. The initializer runs before onCreate
     * assigns clickPosition, so it starts at 0, and onPageSelected moves it.
     */
    private int pagePosition = clickPosition;
    /**
     * Stays RESULT_CANCELED unless confirm sets RESULT_OK.
     */
    private int resultCode = RESULT_CANCELED;
    private int maxCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCount = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        cb = (AppCompatCheckBox) findViewById(R.id.cb);
        cb.setOnCheckedChangeListener(this);
        clickPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);
        urls = (List<String>) getIntent().getSerializableExtra(EXTRA_URLS);
        // With no paths there is nothing to page through, so the activity closes at once and
        // finish still returns a cancelled result.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        urlsChecked = (HashSet<String>) getIntent().getSerializableExtra(EXTRA_URLS_CHECKED);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        adapter = new BrowserImageAdapter(this, urls);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(clickPosition);
        cb.setChecked(urlsChecked.contains(urls.get(clickPosition)));
        tvCount.setText(String.format("%d/%d", clickPosition + 1, urls.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This must be set before the setChecked call below, which fires onCheckedChanged;
        // otherwise the new page's state would be applied to the previous page's path.
        pagePosition = position;
        cb.setChecked(urlsChecked.contains(urls.get(position)));
        tvCount.setText(String.format("%d/%d", position + 1, urls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String url = urls.get(pagePosition);
        if (isChecked) {
            if (!urlsChecked.contains(url)) {
                // Example with maxCount 3: when three paths are already selected, ticking a fourth
                // shows the limit toast and unticks the box.
                if (urlsChecked.size() < maxCount) {
                    urlsChecked.add(url);
                } else {
                    XMToast.makeText(String.format("最多选择%d张图", maxCount), 1).show();
                    // Unticking re-enters this method with isChecked false, and remove then does
                    // nothing because the path was never added.
                    cb.setChecked(false);
                }
            }
        } else {
            urlsChecked.remove(url);
        }
    }

    public void confirm(View view) {
        // With nothing selected, confirm does nothing and the activity stays open.
        if (!urlsChecked.isEmpty()) {
            resultCode = RESULT_OK;
            finish();
        }
    }

    @Override
    public void finish() {
        // The set is attached on every finish, cancelled or not, so it carries whatever edits were
        // made here.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URLS_CHECKED, urlsChecked);
        setResult(resultCode, intent);
        super.finish();
    }
}
