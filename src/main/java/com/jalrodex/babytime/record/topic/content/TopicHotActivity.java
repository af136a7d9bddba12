/*
 * Shows a hot-topic feed in a two-column staggered list, filtered by a kid tab (type "0", "1" or
 * "2"), a baby id, an area code and an age, and lets the user record a video for the topic. Every
 * filter change writes the matching field and calls refreshData, which passes all current fields
 * to the presenter. The presenter answers through onLoadSuccess or onError; a refresh replaces the
 * adapter data and a further page is appended. A floating copy of the kid tab row in flKidTab
 * appears once the list's own tab row scrolls to the top. Event bus events, registered in onCreate
 * and unregistered in onDestroy, refresh the list or patch single feeds. The release button first
 * fetches a token, and the recorder starts only after that token arrives and a topic has loaded.
 */
package com.jalrodex.babytime.record.topic.content;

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
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.SelectCityView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 热门话题详情
 */
public class TopicHotActivity extends BaseMvpActivity<ITopicView, TopicPresenter> implements ITopicView, PtrRecyclerView.OnRefreshListener {
    private final String TAG = TopicHotActivity.class.getSimpleName();
    private TextView tvCity;
    private ImageView ivCityMore;
    private PtrRecyclerView rvTopicHot;
    /**
     * Read from the launch query; when empty, the presenter leaves topicId out of the request.
     */
    private String topicId;
    private TopicAdapter topicAdapter;
    private SelectCityView selectCityView;
    /**
     * Name of the last chosen age entry; it is used to ignore a repeated choice and to preselect
     * the wheel.
     */
    private String selectedSingleWheel;
    private SingleWheelView singleWheelView;
    /**
     * Age options, filled by onLoadAgeSuc; whether the list is empty decides if the wheel is shown
     * or the ages are fetched first.
     */
    private List<SingleWheelView.ItemBean> singleWheelList;
    /**
     * Holds a separately inflated copy of the kid tab row and stays hidden until the list's tab
     * row reaches the top.
     */
    private FrameLayout flKidTab;
    private TextView tvMyKid;
    private TextView tvNearbyKid;
    private TextView tvAllKid;
    private View vMyKid;
    private View vNearbyKid;
    private View vAllKid;
    private RelativeLayout rlMyKid;
    private RelativeLayout rlNearbyKid;
    private RelativeLayout rlAllKid;
    private TextView tvTitle;
    private String type = "2";//全部宝贝
    /**
     * Sent only while type is "0"; null until a baby is tapped.
     */
    private String babyId = null;
    /**
     * Read from the shared CustomConstant.currentAdCode when the activity is created, and written
     * back there whenever this screen changes it.
     */
    private String adcode = CustomConstant.currentAdCode;
    /**
     * Sent only while type is "2", so "-1" is sent until a choice is made on the age wheel.
     */
    private String age = "-1";
    /**
     * Last refreshed response; null until the first successful refresh, and onLoadTokenSuc does
     * nothing while it is null.
     */
    private TopicBean topicBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_hot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topicId must be set here, before refreshData at the end of onCreate sends it.
        topicId = getQueryParameter("topicId");

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("热门话题");

        initBackView();
        initRightView();
        initRecyclerView();
        initSelectCityView();
        initSingleWheelView();
        initReleaseView();
        // Every view, including flKidTab and the tab fields that updateKidTab uses, must be bound
        // before refreshData can lead to onLoadSuccess.
        initKidTabView();

        // Enables the @Subscribe handlers below; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        refreshData();
    }

    /**
     * Always asks for the first page with every current filter; onPullUp uses the same endpoint
     * but sends only the paging cursor.
     */
    private void refreshData() {
        presenter.loadData(topicId, type, babyId, adcode, age, "https://app.server.example/topic_topic/hot");
    }

    private void initBackView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 18 dp of padding on each side, converted to pixels, and with FIT_CENTER the icon is
        // scaled into the space that remains.
        int padding = ScreenUtils.dp2px(18);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    /**
     * Hides the shared right icon; the city label and its arrow both open the city list route, and
     * onEvent(CityOnlySelectedEvent) applies a chosen area code.
     */
    private void initRightView() {
        ImageView ivRight = findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);

        tvCity = findViewById(R.id.tv_city);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TopicHotActivity.this, "jalrodex://cityList");
            }
        });

        ivCityMore = findViewById(R.id.iv_city_more);
        ivCityMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TopicHotActivity.this, "jalrodex://cityList");
            }
        });
    }

    /**
     * Copies the topic's publish config into a ReleaseConfigBean and stores it as JSON under
     * "release_config_info"; onLoadTokenSuc calls it before the recorder opens.
     */
    private void saveReleaseConfig(TopicBean.PublishConfigBean response) {
        ReleaseConfigBean releaseConfigBean = new ReleaseConfigBean();
        releaseConfigBean.setShowCategory(response.isShowCategory());
        // Categories are copied only when showCategory is true; the main category is then read
        // without a null check, while the sub category is optional.
        if (response.isShowCategory()) {
            ReleaseConfigBean.MainCategoryBean mainCategoryBean = new ReleaseConfigBean.MainCategoryBean();
            mainCategoryBean.setId(response.getMainCategory().getId());
            mainCategoryBean.setName(response.getMainCategory().getName());
            mainCategoryBean.setFixed(response.getMainCategory().isFixed());
            releaseConfigBean.setMainCategory(mainCategoryBean);

            if (response.getSubCategory() != null) {
                ReleaseConfigBean.SubCategoryBean subCategoryBean = new ReleaseConfigBean.SubCategoryBean();
                subCategoryBean.setName(response.getSubCategory().getName());
                subCategoryBean.setId(response.getSubCategory().getId());
                subCategoryBean.setFixed(response.getSubCategory().isFixed());
                releaseConfigBean.setSubCategory(subCategoryBean);
            }
        }
        // The visibility list is set only when the response has at least one entry; otherwise the
        // bean's visibility is never set.
        if (response.getVisibility() != null && response.getVisibility().size() > 0) {
            List<ReleaseConfigBean.VisibilityBean> visibilityBeanList = new ArrayList<>();
            for (TopicBean.PublishConfigBean.VisibilityBean visibilityBean : response.getVisibility()) {
                ReleaseConfigBean.VisibilityBean visibilityBean1 = new ReleaseConfigBean.VisibilityBean();
                visibilityBean1.setName(visibilityBean.getName());
                visibilityBean1.setValue(visibilityBean.getValue());
                visibilityBean1.setIsDefault(visibilityBean.isDefault());
                visibilityBeanList.add(visibilityBean1);
            }
            releaseConfigBean.setVisibility(visibilityBeanList);
        }
        releaseConfigBean.setEnableImport(response.isEnableImport());
        releaseConfigBean.setTag(response.getTag());
        Preferences.putString("release_config_info", new Gson().toJson(releaseConfigBean));
    }

    private void initRecyclerView() {
        rvTopicHot = findViewById(R.id.rv_topic_hot);
        topicAdapter = new TopicAdapter(this);
        topicAdapter.setOnClickChildListener(onClickChildListener);
        rvTopicHot.setAdapter(topicAdapter);
        rvTopicHot.setRefreshListener(this);

        // Two vertical columns of varying item heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvTopicHot.setLayoutManager(layoutManager);
        rvTopicHot.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Looks through the visible children for the list's tab row. If its top is at or
                // above the list's top padding (for example top -5 with padding 0), the floating
                // copy is shown and synced to type; otherwise it is hidden. When that row is not
                // among the visible children, or fewer than two children are laid out, the
                // visibility stays as it was.
                if (recyclerView.getChildCount() >= 2) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View v = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                        if (viewHolder instanceof TopicAdapter.KidTabHolder) {
                            int top = v.getTop();
                            int topEdge = recyclerView.getPaddingTop();
                            if (top <= topEdge) {
                                flKidTab.setVisibility(View.VISIBLE);
                                updateKidTab(type);
                            } else {
                                flKidTab.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSelectCityView() {
        selectCityView = new SelectCityView(this);
        // Location results come back through onCitySelectedListener2.
        selectCityView.setOnCitySelectedListener2(onCitySelectedListener2);
    }

    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(this);
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String name, String age0) {
                // Empty names and a second choice of the same name are ignored; any other choice
                // stores the name and its age value, then refreshes.
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(selectedSingleWheel, name)) {
                    selectedSingleWheel = name;
                    age = age0;
                    refreshData();
                }
            }
        });
        singleWheelList = new ArrayList<>();
    }

    private void initReleaseView() {
        LinearLayout llRelease = findViewById(R.id.ll_release);
        llRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only fetches the upload token; the recorder is started from
                // onLoadTokenSuc.
                presenter.downLoadToken();
            }
        });
    }

    private void initKidTabView() {
        flKidTab = findViewById(R.id.fl_kid_tab);

        // Inflated with no parent, so this is a separate copy of the list's tab row; its click
        // listeners are set in updateKidTab.
        View childView = LayoutInflater.from(this).inflate(R.layout.item_topic_kid_tab, null);

        rlMyKid = childView.findViewById(R.id.rl_my_kid);
        rlNearbyKid = childView.findViewById(R.id.rl_nearby_kid);
        rlAllKid = childView.findViewById(R.id.rl_all_kid);

        tvMyKid = childView.findViewById(R.id.tv_my_kid);
        tvNearbyKid = childView.findViewById(R.id.tv_nearby_kid);
        tvAllKid = childView.findViewById(R.id.tv_all_kid);

        vMyKid = childView.findViewById(R.id.view_my_kid);
        vNearbyKid = childView.findViewById(R.id.view_nearby_kid);
        vAllKid = childView.findViewById(R.id.view_all_kid);

        flKidTab.addView(childView);
        flKidTab.setVisibility(View.GONE);
    }

    /**
     * Dims all three tabs and hides their indicators, then highlights the tab for type; any other
     * value leaves none highlighted. The click listeners are set again on each call and capture
     * this parameter, which hides the field of the same name. With type "2", tapping "my kid" sets
     * the field to "0" and refreshes, while tapping "all" does nothing.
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
                    TopicHotActivity.this.type = "0";
                    refreshData();
                }
            }
        });
        rlNearbyKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(type, "1")) {
                    TopicHotActivity.this.type = "1";
                    refreshData();
                }
            }
        });
        rlAllKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(type, "2")) {
                    TopicHotActivity.this.type = "2";
                    refreshData();
                }
            }
        });
    }

    /**
     * Puts every tab back to the light text color with its indicator hidden, before one tab is
     * highlighted.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public TopicPresenter createPresenter() {
        return new TopicPresenter();
    }

    /**
     * Appends each age as its name plus its value in string form, then shows the wheel preselected
     * with selectedSingleWheel only if there is at least one option.
     */
    @Override
    public void onLoadAgeSuc(List<AgeListBean> response) {
        for (AgeListBean age : response) {
            singleWheelList.add(new SingleWheelView.ItemBean(age.getName(), String.valueOf(age.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);
        if (singleWheelList.size() > 0) {
            singleWheelView.show(getWindow(), selectedSingleWheel);
        }
    }

    //token
    @Override
    public void onLoadTokenSuc(Object response) {
        // Without a loaded topic there is no publish config, so no recorder is opened.
        if (topicBean == null) {
            return;
        }
        // The config must be saved before the recorder starts; its length gives the maximum
        // duration, its bit rate gives the bps, and its import flag is passed on as well.
        saveReleaseConfig(topicBean.getPublishConfig());
        boolean isHasImporter = topicBean.getPublishConfig().isEnableImport();
        int maxDuration = topicBean.getPublishConfig().getLength();
        int bps = topicBean.getPublishConfig().getBitRate();
        RecordActivity.startRecorder(this, maxDuration, bps, isHasImporter, videoCompletionListener);
    }

    @Override
    public void onLoadSuccess(TopicBean response, boolean isRefresh) {
        // Stops the pull indicator for both first pages and further pages.
        rvTopicHot.refreshComplete();
        // A refresh replaces the list for the current type, syncs the floating tab, and updates
        // the city and title only when the response has them; otherwise the page is appended.
        if (isRefresh) {
            topicBean = response;
            topicAdapter.setDataHot(response, type);
            updateKidTab(type);

            if (response.getCity() != null) {
                tvCity.setText(response.getCity().getName());
            }
            if (!TextUtils.isEmpty(response.getTitle())) {
                tvTitle.setText(response.getTitle());
            }
        } else {
            topicAdapter.addData(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only stops the refresh indicator; no message is shown.
        rvTopicHot.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Loads another page only while the presenter's isEnd flag from the last response is
        // false.
        if (!presenter.isEnd()) {
            presenter.loadDataMore("https://app.server.example/topic_topic/hot");
        }
    }

    /**
     * A successful location always updates the area code and refreshes, even when the code is
     * unchanged, and it writes the shared constant too; failures are ignored.
     */
    private SelectCityView.OnCitySelectedListener2 onCitySelectedListener2 = new SelectCityView.OnCitySelectedListener2() {
        @Override
        public void onLocateSuc(AMapLocationBean aMapLocationBean) {
            adcode = aMapLocationBean.getAdCode();
            refreshData();

            CustomConstant.currentAdCode = aMapLocationBean.getAdCode();
        }

        @Override
        public void onLocateFail(int errorCode, String errorMsg) {

        }
    };

    /**
     * Tab clicks inside the list set type and refresh without checking for a change. A baby click
     * refreshes only when the id differs. Locate requests a location, and modify-age shows the
     * wheel or fetches the ages first, after which onLoadAgeSuc shows it.
     */
    TopicAdapter.OnClickChildListener onClickChildListener = new TopicAdapter.OnClickChildListener() {
        @Override
        public void onClickMyKid(String type) {
            TopicHotActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickNearBy(String type) {
            TopicHotActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickAllKid(String type) {
            TopicHotActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickBaby(String babyId) {
            if (!TextUtils.equals(TopicHotActivity.this.babyId, babyId)) {
                TopicHotActivity.this.babyId = babyId;
                refreshData();
            }
        }

        @Override
        public void onClickLocate() {
            selectCityView.requestLocation();
        }

        @Override
        public void onClickModifyAge() {
            if (singleWheelList.size() > 0) {
                singleWheelView.show(getWindow(), selectedSingleWheel);
            } else {
                presenter.loadAgeList();
            }
        }
    };

    /**
     * Refreshes and updates the shared area code only when the chosen code differs from the
     * current one.
     */
    @Subscribe
    public void onEvent(CityOnlySelectedEvent e) {
        if (!TextUtils.equals(adcode, e.code)) {
            adcode = e.code;
            refreshData();

            CustomConstant.currentAdCode = e.code;
        }
    }

    @Subscribe
    public void onEvent(ReleaseEvent e) {
        // After a release the first page is reloaded, so the new content can appear.
        refreshData();
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent e) {
        // Changes the adapter in place, with no network request.
        topicAdapter.removeFeed(e.feedId);
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent e) {
        topicAdapter.updateLock(e.visibility, e.feedId);
    }

    /**
     * Stores the video and cover paths in MainActivity's static fields, then opens the video
     * release route with both paths as query parameters.
     */
    private OnRecordVideoCompletionListener videoCompletionListener = new OnRecordVideoCompletionListener() {
        @Override
        public void onCompletionListener(String videoPath, String coverPath, long fileSize) {
            MainActivity.videoFile = videoPath;
            MainActivity.thum = new String[1];
            MainActivity.thum[0] = coverPath;

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("jalrodex");
            builder.authority("releaseVideo");
            builder.appendQueryParameter("videoFile", MainActivity.videoFile);
            builder.appendQueryParameter("coverFile", MainActivity.thum[0]);
            UriDispatcher.getInstance().dispatch(TopicHotActivity.this,builder.build());
            Log.i(TAG, "videoFile=" + MainActivity.videoFile + ";" + MainActivity.thum.toString() + ";" + fileSize);
        }
    };

}
