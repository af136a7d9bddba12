/*
 * Lets the user pick a category from a list, in one of two modes chosen by the categoryId query
 * parameter. With no categoryId it loads the major categories; otherwise it loads the
 * subcategories of that id and uses typeName as the title. MaxTypePresenter fetches the list and
 * calls back onLoadSuccess, which caches the bean and hands it to MaxTypeAdapter together with the
 * preset typeId. Tapping a row posts a MaxTypeEvent on the default EventBus and closes the screen.
 * An empty subcategory answer posts an event with null id and name instead.
 */
package com.jalrodex.babytime.record.release.max_type;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 功    能： 类目
 */

public class MaxTypeActivity extends BaseMvpActivity<BaseMvpView<MaxTypeBean>, MaxTypePresenter> implements BaseMvpView<MaxTypeBean> {
    private RecyclerView rvType;
    private MaxTypeAdapter typeAdapter;
    /**
     * Empty or absent means major-category mode; otherwise it is the parent id whose subcategories
     * are listed.
     */
    private String categoryId;
    /**
     * Passed to the adapter with the data on every load and read once from the query before any
     * load starts.
     */
    private String typeId;
    /**
     * 是否是大类, true 大类, false 小类
     */
    private boolean isMaxType;
    /**
     * Last loaded response, kept so the click handler can rebuild the adapter with the tapped id.
     */
    private MaxTypeBean typeBean;

    private MaxTypeAdapter.OnClickItemViewListener onClickItemViewListener = new MaxTypeAdapter.OnClickItemViewListener() {
        @Override
        public void onClickItemView(String typeId, String typeName) {
            // Rebuilds the list from the cached bean with the tapped id before the event is posted
            // and the screen closes.
            typeAdapter.setData(typeBean, typeId);
            // isMaxType tells subscribers which level the choice belongs to.
            EventBus.getDefault().post(new MaxTypeEvent(typeId, typeName, isMaxType));
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_max_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择大类");
        initBackView();
        // Both values are read before either load starts, because onLoadSuccess passes typeId to
        // the adapter.
        categoryId = getQueryParameter("categoryId");
        typeId = getQueryParameter("typeId");
        rvType = (RecyclerView) findViewById(R.id.rv_max_type);
        rvType.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new MaxTypeAdapter(this, onClickItemViewListener);
        rvType.setAdapter(typeAdapter);
        // Mode choice: null or "" gives the major list, while for example categoryId "12" lists
        // the subcategories of 12 under the typeName title. isMaxType is set before the request,
        // so the callback sees the right mode.
        if (TextUtils.isEmpty(categoryId)) {
            isMaxType = true;
            presenter.loadDataMax();
        } else {
            isMaxType = false;
            setTitle(getQueryParameter("typeName"));
            presenter.loadDataMini(categoryId);
        }
    }

    private void initBackView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        // Replaces the back icon with a dark one that has 16dp padding on every side; tapping it
        // only finishes the screen.
        ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int padding = ScreenUtils.dp2px(16);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @NonNull
    public MaxTypePresenter createPresenter() {
        return new MaxTypePresenter();
    }

    @Override
    public void onLoadSuccess(MaxTypeBean response, boolean isRefresh) {
        // Only refresh results are applied; both presenter loads always pass true.
        if (isRefresh) {
            typeBean = response;
            typeAdapter.setData(response, typeId);
            // A null or empty subcategory list posts an event with null id and name, so
            // subscribers learn that the chosen major category has none. The screen stays open. A
            // major-category list never takes this branch.
            if ((response.getCategories() == null || response.getCategories().size() == 0) && !isMaxType) {
                EventBus.getDefault().post(new MaxTypeEvent(null, null, isMaxType));
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
