/*
 * Shows a two-column staggered feed of topic content filtered by kid scope (type), selected baby,
 * city adcode and age. Every filter change updates one field and calls refreshData, which asks the
 * presenter for the first page. The presenter answers through onLoadSuccess, which replaces the
 * adapter data on refresh and appends it otherwise, or through onError. A pinned copy of the kid
 * tab bar in flKidTab appears once the in-list tab row scrolls to the top. City changes arrive
 * from location, from an EventBus event or from the city picker, and age options are loaded from
 * the presenter on first use; EventBus registration spans onCreate to onDestroy.
 */
package com.jalrodex.babytime.record.topic.content;

import com.jalrodex.babytime.main.home.AgeListBean;
import android.content.Intent;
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

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.qupai.common.RequestCode;
import com.jalrodex.babytime.qupai.result.RecordResult;
import com.jalrodex.babytime.record.kid.content.KidContentRemoveEvent;
import com.jalrodex.babytime.record.kid.content.KidContentVisibleEvent;
import com.jalrodex.babytime.record.release.ReleaseEvent;
import com.jalrodex.babytime.util.CustomConstant;
import com.jalrodex.babytime.widget.SingleWheelView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.SelectCityView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicActivity extends BaseMvpActivity<ITopicView, TopicPresenter> implements ITopicView, PtrRecyclerView.OnRefreshListener {
    private final String TAG = "TopicActivity";
    private TextView tvTitle;
    private PtrRecyclerView rvTopicIndex;
    private TopicAdapter topicAdapter;
    private SelectCityView selectCityView;
    private SingleWheelView singleWheelView;
    private String selectedSingleWheel;
    private List<SingleWheelView.ItemBean> singleWheelList;
    /**
     * Starts at "2", which updateKidTab maps to the all-kids tab; "0" maps to the my-kid tab and
     * "1" to the nearby tab.
     */
    private String type = "2";
    /**
     * Null until a baby is picked; TextUtils.equals treats two nulls as equal, so the first
     * non-null pick always differs.
     */
    private String babyId = null;
    /**
     * Copied from the shared CustomConstant.currentAdCode when the activity is constructed, and
     * written back whenever the city changes here.
     */
    private String adcode = CustomConstant.currentAdCode;
    /**
     * Sent as "-1" to loadData until the age wheel supplies a value.
     */
    private String age = "-1";
    private TextView tvCity;
    private ImageView ivCityMore;
    private RelativeLayout rlMyKid;
    private RelativeLayout rlNearbyKid;
    private RelativeLayout rlAllKid;
    private TextView tvMyKid;
    private TextView tvNearbyKid;
    private TextView tvAllKid;
    private View vMyKid;
    private View vNearbyKid;
    private View vAllKid;
    private FrameLayout flKidTab;
    /**
     * Holds the latest refresh response and stays null until the first successful refresh.
     */
    private TopicBean topicBean;

    /**
     * The three tab callbacks set type and reload with no equality check, so re-tapping the
     * current tab still reloads; only onClickBaby skips an unchanged value.
     */
    TopicAdapter.OnClickChildListener onClickChildListener = new TopicAdapter.OnClickChildListener() {
        @Override
        public void onClickMyKid(String type) {
            TopicActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickNearBy(String type) {
            TopicActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickAllKid(String type) {
            TopicActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickBaby(String babyId) {
            if (!TextUtils.equals(TopicActivity.this.babyId, babyId)) {
                TopicActivity.this.babyId = babyId;
                refreshData();
            }
        }

        @Override
        public void onClickLocate() {
            selectCityView.requestLocation();
        }

        @Override
        public void onClickModifyAge() {
            // An empty list means the age options have not been fetched yet, so they are requested
            // and onLoadAgeSuc fills the wheel and shows it.
            if (singleWheelList.size() > 0) {
                singleWheelView.show(getWindow(), selectedSingleWheel);
            } else {
                presenter.loadAgeList();
            }
        }
    };
    private SelectCityView.OnCitySelectedListener2 onCitySelectedListener2 = new SelectCityView.OnCitySelectedListener2() {
        @Override
        public void onLocateSuc(AMapLocationBean aMapLocationBean) {
            // Reloads with the located city's adcode and then stores it globally; onLocateFail
            // leaves adcode unchanged.
            adcode = aMapLocationBean.getAdCode();
            refreshData();
            CustomConstant.currentAdCode = aMapLocationBean.getAdCode();
        }

        @Override
        public void onLocateFail(int code, String msg) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("热门话题");

        // These views must be found before refreshData runs, because onLoadSuccess writes to
        // tvCity, tvTitle and the kid tab views.
        initBackView();
        initRightView();
        initRecyclerView();
        initSelectCityView();
        initSingleWheelView();
        initReleaseView();
        initKidTabView();
        // Registered before the first load so city, release and feed events are received while
        // this screen exists.
        EventBus.getDefault().register(this);

        refreshData();
    }

    private void refreshData() {
        // Requests the first page with the current type, babyId, adcode and age; later pages go
        // through loadDataMore in onPullUp.
        presenter.loadData(null, type, babyId, adcode, age, "http://app.sample-host.example/topic_topic");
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
        // 18dp is converted to pixels for padding, so FIT_CENTER draws the icon inside a larger
        // touch area.
        int padding = ScreenUtils.dp2px(18F);
        ivBack.setPadding(padding, padding, padding, padding);

        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    private void initRightView() {
        ImageView ivRight = findViewById(R.id.iv_right);
        // The camera button is hidden, although its click handler is still attached below.
        ivRight.setVisibility(View.GONE);
        ivRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int paddingV = ScreenUtils.dp2px(16F);
        ivRight.setPadding( paddingV,  paddingV,  paddingV,  paddingV);
        ivRight.setImageResource(R.drawable.ic_camera_black);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // topicBean is null before the first successful refresh, so the resulting
                    // exception is caught and the tap does nothing.
                    UriDispatcher.getInstance().dispatch(TopicActivity.this, topicBean.getLink());
                } catch (Exception e) {

                }
            }
        });
        tvCity = findViewById(R.id.tv_city);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city text and the arrow next to it both open the same city-list route.
                UriDispatcher.getInstance().dispatch(TopicActivity.this, "jalrodex://cityList");
            }
        });
        ivCityMore = findViewById(R.id.iv_city_more);
        ivCityMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TopicActivity.this, "jalrodex://cityList");
            }
        });
    }

    private void initRecyclerView() {
        rvTopicIndex = findViewById(R.id.rv_topic_index);
        topicAdapter = new TopicAdapter(this);
        topicAdapter.setOnClickChildListener(onClickChildListener);
        rvTopicIndex.setAdapter(topicAdapter);
        rvTopicIndex.setRefreshListener(this);

        // Two vertical columns whose items can differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvTopicIndex.setLayoutManager(staggeredGridLayoutManager);

        rvTopicIndex.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Show the pinned kid tab once the in-list tab reaches the top edge
                if (recyclerView.getChildCount() >= 2) {
                    // Looks among the attached children for the kid tab row. Example: with top
                    // padding 0, a row top of -5 shows the pinned bar and a top of 40 hides it. If
                    // the row is no longer attached, the bar keeps its last visibility.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View childView = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                        if(viewHolder instanceof TopicAdapter.KidTabHolder) {
                            int top = childView.getTop();
                            int topEdge = recyclerView.getPaddingTop();
                            if (top <= topEdge) {
                                flKidTab.setVisibility(View.VISIBLE);
                                // Re-applied on every scroll step so the pinned bar matches the
                                // current type.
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
        selectCityView.setOnCitySelectedListener2(onCitySelectedListener2);
    }

    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(this);
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String name, String value) {
                // Ignores empty names and a repeat of the current choice; age takes the value
                // string that goes with the name.
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(selectedSingleWheel, name)) {
                    selectedSingleWheel = name;
                    age = value;
                    refreshData();
                }
            }
        });
        // An empty list signals that age options still need fetching.
        singleWheelList = new ArrayList<>();
    }

    private void initReleaseView() {
        LinearLayout llRelease = findViewById(R.id.ll_release);
        llRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same null-safe dispatch as the camera button: a tap before the first load is
                    // swallowed.
                    UriDispatcher.getInstance().dispatch(TopicActivity.this, topicBean.getLink());
                } catch (Exception e) {

                }
            }
        });
    }

    private void initKidTabView() {
        flKidTab = findViewById(R.id.fl_kid_tab);

        // Inflated with no parent, so the XML root's layout params are ignored and addView applies
        // FrameLayout defaults.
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
        // Stays hidden until the scroll listener finds the in-list tab at the top edge.
        flKidTab.setVisibility(View.GONE);
    }

    /**
     * Clears every tab, then highlights the one matching type; an unknown type leaves none
     * highlighted. The click handlers capture the type argument, not the field, so they are
     * rebound on every call to keep the comparison current.
     */
    public void updateKidTab(final String type) {
        initViewColor();
        if(TextUtils.equals(type, "0")) {
            selectMyKid();
        } else if(TextUtils.equals(type, "1")) {
            selectNearbyKid();
        } else if(TextUtils.equals(type, "2")) {
            selectAllKid();
        }

        rlMyKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that was current when the handler was bound does nothing; any
                // other tab sets the field and reloads.
                if(!TextUtils.equals(type, "0")) {
                    TopicActivity.this.type = "0";
                    refreshData();
                }
            }
        });
        rlNearbyKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.equals(type, "1")) {
                    TopicActivity.this.type = "1";
                    refreshData();
                }
            }
        });
        rlAllKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.equals(type, "2")) {
                    TopicActivity.this.type = "2";
                    refreshData();
                }
            }
        });
    }

    /**
     * Resets all three tabs to light text with no underline view before one is highlighted.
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
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public TopicPresenter createPresenter() {
        return new TopicPresenter();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Stops paging once the presenter reports the end; otherwise fetches the next page from
        // the same endpoint.
        if (!presenter.isEnd())
            presenter.loadDataMore("http://app.sample-host.example/topic_topic");
    }

    @Override
    public void onLoadAgeSuc(List<AgeListBean> response) {
        // Each age item becomes a wheel entry whose value is the numeric value as a string.
        for (AgeListBean item : response) {
            singleWheelList.add(new SingleWheelView.ItemBean(item.getName(), String.valueOf(item.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);

        // An empty response leaves the wheel hidden, and the next tap on modify-age asks the
        // presenter again.
        if (singleWheelList.size() > 0) {
            singleWheelView.show(getWindow(), selectedSingleWheel);
        }
    }

    @Override
    public void onLoadTokenSuc(Object response) {

    }

    @Override
    public void onLoadSuccess(TopicBean response, boolean isRefresh) {
        // Called for both refresh and load-more results so the pull indicator always stops.
        rvTopicIndex.refreshComplete();
        if (isRefresh) {
            topicBean = response;
            // The adapter receives type so it can mark the selected tab, and the pinned bar is
            // synced to the same type.
            topicAdapter.setDataIndex(response, type);
            updateKidTab(type);
            // City name and title are replaced only when the response carries them; otherwise the
            // previous text stays.
            if(response.getCity() != null) {
                tvCity.setText(response.getCity().getName());
            }
            if (!TextUtils.isEmpty(response.getTitle())) {
                tvTitle.setText(response.getTitle());
            }
        } else {
            // A load-more page is appended to the existing items.
            topicAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // On failure only the indicator stops, and the current list stays on screen.
        rvTopicIndex.refreshComplete();
    }

    @Subscribe
    public void onEvent(CityOnlySelectedEvent event) {
        // Reloads only when the city really changed, then stores the new code globally.
        if (!TextUtils.equals(adcode, event.code)) {
            adcode = event.code;
            refreshData();
            CustomConstant.currentAdCode = event.code;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a successful recording result is handled: path and thumbnail go into static
            // MainActivity fields and then become query parameters of the release-video route,
            // with thum[0] as the cover.
            if (requestCode == RequestCode.RECORDE_SHOW) {
                RecordResult recordResult = new RecordResult(data);
                MainActivity.videoFile = recordResult.getPath();
                MainActivity.thum = recordResult.getThumbnail();

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("jalrodex").authority("releaseVideo").
                    appendQueryParameter("videoFile", MainActivity.videoFile).
                    appendQueryParameter("coverFile", MainActivity.thum[0]);
                UriDispatcher.getInstance().dispatch(TopicActivity.this, builder.build());
                long vedioSize = recordResult.getDuration();
                // The logged duration is read from the result but not used anywhere else.
                Log.i(TAG, "videoFile=" + MainActivity.videoFile + ";" + MainActivity.thum.toString() + ";" + vedioSize);
            }
        }
    }

    @Subscribe
    public void onEvent(ReleaseEvent event) {
        // A release event reloads from the first page so the new post can appear.
        refreshData();
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent event) {
        // Removal and lock-visibility events change adapter rows in place without reloading.
        topicAdapter.removeFeed(event.feedId);
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent event) {
        topicAdapter.updateLock(event.visibility, event.feedId);
    }
}
