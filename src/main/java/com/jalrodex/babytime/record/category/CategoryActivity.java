/*
 * Shows a category feed as a two-column staggered list, filtered by the category id from the
 * launch URI, a kid scope type, the selected baby, a region adcode and an age. Every filter change
 * writes one field and calls refreshData, which sends all five values to the presenter. The
 * presenter answers through onLoadSuccess, which replaces the list on a refresh and appends
 * otherwise, or through onError. A pinned copy of the adapter's kid-tab row appears once that row
 * scrolls above the list's top padding. The release button fetches a token first, then saves the
 * publish config and opens the recorder, while EventBus events registered from onCreate to
 * onDestroy keep the list current.
 */
package com.jalrodex.babytime.record.category;

import com.jalrodex.babytime.main.home.AgeListBean;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.record.kid.content.KidContentRemoveEvent;
import com.jalrodex.babytime.record.kid.content.KidContentVisibleEvent;
import com.jalrodex.babytime.record.release.ReleaseConfigBean;
import com.jalrodex.babytime.record.release.ReleaseEvent;
import com.jalrodex.babytime.recorder.OnRecordVideoCompletionListener;
import com.jalrodex.babytime.recorder.RecordActivity;
import com.jalrodex.babytime.util.CustomConstant;
import com.jalrodex.babytime.widget.SingleWheelView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.SelectCityView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryActivity extends BaseMvpActivity<ICategoryView, CategoryPresenter> implements ICategoryView, View.OnClickListener
        , PtrRecyclerView.OnRefreshListener {
    private final String TAG = "CategoryActivity";

    private PtrRecyclerView rvCategory;
    private CategoryAdapter categoryAdapter;
    /**
     * Last response delivered with isRefresh true; it stays null until the first refresh succeeds,
     * and onLoadTokenSuc does nothing while it is null.
     */
    private CategoryBean categoryBean;
    private ImageView ivBack, ivShare;
    private TextView tvCity, tvTitle;
    private ImageView ivCityMore;
    private CheckedTextView tvKid, tvNearby;
    private SelectCityView selectCityView;
    private FrameLayout flKidTab;
    private RelativeLayout rlMyKid, rlNearbyKid, rlAllKid;
    private TextView tvMyKid, tvNearbyKid, tvAllKid;
    private View vMyKid, vNearbyKid, vAllKid;
    private SingleWheelView singleWheelView;
    /**
     * Age options for the wheel, filled by onLoadAgeSuc; an empty list means they have not been
     * fetched yet, which onClickModifyAge uses to decide whether to request them.
     */
    private List<SingleWheelView.ItemBean> singleWheelList;
    /**
     * Name of the chosen age item, null until a pick; it preselects the wheel and lets the wheel
     * listener skip a repeated pick.
     */
    private String selectedSingleWheel;
    private String babyId;
    /**
     * Kid scope sent with each request: "0" my kid, "1" nearby, "2" all, matching the tab that
     * updateKidTab highlights; "2" is the starting scope.
     */
    private String type = "2";
    private boolean isKidChecked = true;
    /**
     * Local region code, seeded from the shared CustomConstant value; location and city events
     * update this copy and the shared one together.
     */
    private String adcode = CustomConstant.currentAdCode;
    private String cateId;
    /**
     * Sent as is until a wheel pick replaces it with that item's id.
     */
    private String age = "-1";
    private LinearLayout llRelease;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    @NonNull
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category id is read once here and is sent unchanged with every later request.
        cateId = getQueryParameter("cateId");
        initView();
        initRecyclerView();
        initSelectCityView();
        initSingleWheelView();
        initKidTabView();
        // Views, adapter and listeners are all built before registering and loading, so events and
        // the first response find every field set; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        refreshData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_tag_content_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCity.setOnClickListener(this);
        ivCityMore = (ImageView) findViewById(R.id.iv_city_more);
        ivCityMore.setOnClickListener(this);
        tvKid = (CheckedTextView) findViewById(R.id.tv_tag_content_kid);
        tvKid.setOnClickListener(this);
        tvNearby = (CheckedTextView) findViewById(R.id.tv_tag_content_nearby);
        tvNearby.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_tag_content_share);
        ivShare.setOnClickListener(this);
        llRelease = (LinearLayout) findViewById(R.id.ll_category_release);
        llRelease.setOnClickListener(this);
    }

    private void initRecyclerView() {
        rvCategory = (PtrRecyclerView) findViewById(R.id.rv_category);
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setOnClickChildListener(onClickChildListener);
        rvCategory.setAdapter(categoryAdapter);
        rvCategory.setRefreshListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For each visible child holding the adapter's kid-tab row, the pinned tab is
                // shown once the row's top rises above the top padding and hidden otherwise; for
                // example, with padding 0 and the row's top at -12 the pinned tab shows and is
                // re-highlighted for the current type. With fewer than two children, or once the
                // row is recycled off screen, nothing runs and the pinned tab keeps its last
                // visibility.
                if (recyclerView.getChildCount() >= 2) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View view = recyclerView.getChildAt(i);//得到VIEW
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);//得到VIEWHOLDER
                        if (holder instanceof CategoryAdapter.KidTabHolder) {//判断holder
                            int top = view.getTop();
                            int topEdge = recyclerView.getPaddingTop();//上边缘
                            if (top < topEdge) {//重叠
                                flKidTab.setVisibility(View.VISIBLE);
                                updateKidTab(type);
                            } else {
                                flKidTab.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Callbacks from list items; each changes one filter and reloads. The three kid-scope
     * callbacks reload even when the scope is unchanged, while onClickBaby skips a reload when the
     * same baby is picked again.
     */
    private CategoryAdapter.OnClickChildListener onClickChildListener = new CategoryAdapter.OnClickChildListener() {
        @Override
        public void onClickMyKid(String type) {
            CategoryActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickNearBy(String type) {
            CategoryActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickAllKid(String type) {
            CategoryActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickBaby(String id) {
            if (!TextUtils.equals(babyId, id)) {
                babyId = id;
                refreshData();
            }
        }

        @Override
        public void onClickLocate() {
            selectCityView.requestLocation();
        }

        @Override
        public void onClickModifyAge() {
            // The first tap fetches the ages; onLoadAgeSuc then opens the wheel, so the user sees
            // it without tapping twice.
            if (singleWheelList.size() > 0) {
                singleWheelView.show(getWindow(), selectedSingleWheel);
            } else {
                presenter.loadAgeList();
            }
        }
    };

    private void initSelectCityView() {
        selectCityView = new SelectCityView(this);
        selectCityView.setOnCitySelectedListener2(onCitySelectedListener2);
    }

    private SelectCityView.OnCitySelectedListener2 onCitySelectedListener2 = new SelectCityView.OnCitySelectedListener2() {
        @Override
        public void onLocateSuc(AMapLocationBean aMapLocationBean) {
            // The local adcode is set before refreshData so the request already carries the new
            // region. A failed location is ignored, which keeps the previous region.
            adcode = aMapLocationBean.getAdCode();
            refreshData();
            CustomConstant.currentAdCode = aMapLocationBean.getAdCode();
        }

        @Override
        public void onLocateFail(int code, String errorInfo) {

        }

    };

    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(this);
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String name, String id) {
                // Empty names and a re-pick of the current item are dropped, so no duplicate
                // request is made; the id comes from the AgeListBean value that onLoadAgeSuc
                // turned into a string.
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(selectedSingleWheel, name)) {
                    selectedSingleWheel = name;
                    age = id;
                    refreshData();
                }
            }
        });
        singleWheelList = new ArrayList<>();
    }

    private void initKidTabView() {
        flKidTab = (FrameLayout) findViewById(R.id.fl_category_kid_tab);
        // Inflated without a parent and attached through addView; it starts hidden until the
        // scroll listener finds the list's own tab row scrolled past the top.
        View kidTab = LayoutInflater.from(this).inflate(R.layout.item_category_kid_tab, null);
        rlMyKid = kidTab.findViewById(R.id.rl_my_kid);
        rlNearbyKid = kidTab.findViewById(R.id.rl_nearby_kid);
        rlAllKid = kidTab.findViewById(R.id.rl_all_kid);
        tvMyKid = kidTab.findViewById(R.id.tv_my_kid);
        tvNearbyKid = kidTab.findViewById(R.id.tv_nearby_kid);
        tvAllKid = kidTab.findViewById(R.id.tv_all_kid);
        vMyKid = kidTab.findViewById(R.id.view_my_kid);
        vNearbyKid = kidTab.findViewById(R.id.view_nearby_kid);
        vAllKid = kidTab.findViewById(R.id.view_all_kid);
        flKidTab.addView(kidTab);
        flKidTab.setVisibility(View.GONE);
    }

    /**
     * Resets all three tabs to the light colour with no underline, then highlights the one
     * matching type; any other value leaves none highlighted. The click listeners are replaced on
     * every call and capture the type passed in, so tapping the tab that was current at that call
     * does nothing, and tapping another sets the field and reloads. It runs after each refresh and
     * on every scroll frame while the pinned tab shows.
     */
    public void updateKidTab(final String type) {
        initViewColor();
        if (TextUtils.equals(type, "0")) {
            selectMyKid();
        } else if (TextUtils.equals(type, "1")) {
            selectNearbyKid();
        } else if (TextUtils.equals(type, "2")) {
            selectAllKid();
        }
        rlMyKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(type, "0")) {
                    CategoryActivity.this.type = "0";
                    refreshData();
                }
            }
        });
        rlNearbyKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(type, "1")) {
                    CategoryActivity.this.type = "1";
                    refreshData();
                }
            }
        });
        rlAllKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(type, "2")) {
                    CategoryActivity.this.type = "2";
                    refreshData();
                }
            }
        });
    }

    private void initViewColor() {
        tvMyKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        tvNearbyKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        tvAllKid.setTextColor(getResources().getColor(R.color.color_common_text_light));
        vMyKid.setVisibility(View.GONE);
        vNearbyKid.setVisibility(View.GONE);
        vAllKid.setVisibility(View.GONE);
    }

    private void selectMyKid() {
        tvMyKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vMyKid.setVisibility(View.VISIBLE);
    }

    private void selectNearbyKid() {
        tvNearbyKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vNearbyKid.setVisibility(View.VISIBLE);
    }

    private void selectAllKid() {
        tvAllKid.setTextColor(getResources().getColor(R.color.color_common_text));
        vAllKid.setVisibility(View.VISIBLE);
    }

    /**
     * Every request carries all five filters; the presenter's isRefresh flag in onLoadSuccess
     * tells whether this replaced or extended the list.
     */
    private void refreshData() {
        presenter.loadData(cateId, type, babyId, adcode, age);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(CategoryBean categoryBean, boolean isRefresh) {
        // The pull indicator is stopped first so that it clears on both refresh and load-more
        // results.
        rvCategory.refreshComplete();
        if (isRefresh) {
            this.categoryBean = categoryBean;
            categoryAdapter.setData(categoryBean, type);
            updateKidTab(type);
            tvTitle.setText(categoryBean.getTitle());
            // The city label is only replaced when the response has a city, so a response without
            // one leaves the previous name.
            if(categoryBean.getCity() != null ) {
                tvCity.setText(categoryBean.getCity().getName());
            }
        } else {
            // A load-more page only extends the adapter; the stored bean, title and city keep the
            // values from the last refresh.
            categoryAdapter.addData(categoryBean);
        }
    }

    /**
     * Copies the server publish config into a ReleaseConfigBean and stores it as JSON under
     * "release_config_info" for the release screen. The main category is copied only when
     * showCategory is true, the sub category only when present, and visibility options only when
     * the list is non-empty; anything skipped stays unset in the saved JSON.
     */
    private void saveReleaseConfig(CategoryBean.PublishConfigBean publishConfigBean) {
        ReleaseConfigBean releaseConfigBean = new ReleaseConfigBean();
        releaseConfigBean.setShowCategory(publishConfigBean.isShowCategory());
        if (publishConfigBean.isShowCategory()) {
            ReleaseConfigBean.MainCategoryBean mainCategoryBean = new ReleaseConfigBean.MainCategoryBean();
            mainCategoryBean.setId(publishConfigBean.getMainCategory().getId());
            mainCategoryBean.setName(publishConfigBean.getMainCategory().getName());
            mainCategoryBean.setFixed(publishConfigBean.getMainCategory().isFixed());
            releaseConfigBean.setMainCategory(mainCategoryBean);
            if (publishConfigBean.getSubCategory() != null) {
                ReleaseConfigBean.SubCategoryBean subCategoryBean = new ReleaseConfigBean.SubCategoryBean();
                subCategoryBean.setName(publishConfigBean.getSubCategory().getName());
                subCategoryBean.setId(publishConfigBean.getSubCategory().getId());
                subCategoryBean.setFixed(publishConfigBean.getSubCategory().isFixed());
                releaseConfigBean.setSubCategory(subCategoryBean);
            }
        }
        if (publishConfigBean.getVisibility() != null && publishConfigBean.getVisibility().size() > 0) {
            List<ReleaseConfigBean.VisibilityBean> visibilityBeanList = new ArrayList<>();
            for (CategoryBean.PublishConfigBean.VisibilityBean visibilityBean : publishConfigBean.getVisibility()) {
                ReleaseConfigBean.VisibilityBean visibilityBean1 = new ReleaseConfigBean.VisibilityBean();
                visibilityBean1.setName(visibilityBean.getName());
                visibilityBean1.setValue(visibilityBean.getValue());
                visibilityBean1.setIsDefault(visibilityBean.isDefault());
                visibilityBeanList.add(visibilityBean1);
            }
            releaseConfigBean.setVisibility(visibilityBeanList);
        }
        releaseConfigBean.setEnableImport(publishConfigBean.isEnableImport());
        Preferences.putString("release_config_info", new Gson().toJson(releaseConfigBean));
    }

    @Override
    public void onError(int errorNo, String msg) {
        // Only the pull indicator is stopped; the list already shown is kept.
        rvCategory.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tag_content_back:
                finish();
                break;
            case R.id.tv_tag_content_kid:
                isKidChecked = true;
                break;
            case R.id.tv_tag_content_nearby:
                isKidChecked = false;
                break;
            case R.id.tv_city:
            case R.id.iv_city_more:
                // Both the city label and its arrow open the city list through the URI router; the
                // choice comes back as a CityOnlySelectedEvent.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://cityList");
                break;
            case R.id.ll_category_release:
                // Recording does not start here; it starts in onLoadTokenSuc once the presenter
                // reports the token.
                presenter.downLoadToken();
                break;
        }
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Once the presenter reports the end, no further page is requested.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        }
    }

    @Subscribe
    public void onEvent(CityOnlySelectedEvent event) {
        // A city equal to the current adcode causes no reload; otherwise the local and shared
        // codes are both updated.
        if (!TextUtils.equals(adcode, event.code)) {
            adcode = event.code;
            refreshData();
            CustomConstant.currentAdCode = event.code;
        }
    }

    @Override
    public void onLoadAgeSuc(List<AgeListBean> ageListBeans) {
        // Items are appended, so calling this again would add duplicates; onClickModifyAge
        // requests ages only while the list is empty. Each numeric value becomes the item id as a
        // string.
        for (AgeListBean ageListBean : ageListBeans) {
            singleWheelList.add(new SingleWheelView.ItemBean(ageListBean.getName(), String.valueOf(ageListBean.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);
        if (singleWheelList.size() > 0) {
            singleWheelView.show(getWindow(), selectedSingleWheel);
        }
    }

    @Override
    public void onLoadTokenSuc(Object obj) {
        // Without a successful refresh there is no publish config, so the tap is silently dropped.
        if (categoryBean == null) {
            return;
        }
        // The config is saved before the recorder opens so that the release screen reached
        // afterwards can read it; length, bit rate and the import flag come from the same config.
        saveReleaseConfig(categoryBean.getPublishConfig());
        boolean isHasImporter = categoryBean.getPublishConfig().isEnableImport();
        int maxDuration = categoryBean.getPublishConfig().getLength();
        int bps = categoryBean.getPublishConfig().getBitRate();
        RecordActivity.startRecorder(this, maxDuration, bps, isHasImporter, videoCompletionListener);
    }

    private OnRecordVideoCompletionListener videoCompletionListener = new OnRecordVideoCompletionListener() {
        @Override
        public void onCompletionListener(String videoPath, String coverPath, long size) {
            MainActivity.videoFile = videoPath;
            MainActivity.thum = new String[]{coverPath};
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("jalrodex").authority("releaseVideo")
                    .appendQueryParameter("videoFile", MainActivity.videoFile)
                    .appendQueryParameter("coverFile", MainActivity.thum[0]);
            UriDispatcher.getInstance().dispatch(CategoryActivity.this, builder.build());
            Log.i(TAG, "videoFile=" + MainActivity.videoFile + ";" + MainActivity.thum.toString() + ";" + size);
        }
    };

    @Subscribe
    public void onEvent(ReleaseEvent releaseEvent) {
        // Any completed release reloads the whole list with the current filters.
        refreshData();
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent event) {
        // Removes the feed with this id from the adapter without a reload.
        categoryAdapter.removeFeed(event.feedId);
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent event) {
        // Updates the lock state of the feed with this id in place, also without a reload.
        categoryAdapter.updateLock(event.visibility, event.feedId);
    }
}
