/*
 * Shows one baby's profile and records in a pull-to-refresh staggered grid, using the babyId query
 * parameter as the key for every request. Pull-down and age picks reload the first page through
 * the presenter, pull-up fetches the next page until the presenter reports the end, and results
 * come back through onLoadSuccess or onError. Header taps arrive through the adapter listener and
 * switch between two and three columns, open the edit screen, change the follow status, or open an
 * age wheel whose options are fetched on first use. EventBus events for deleted or re-locked
 * records patch the adapter in place while the screen is registered.
 */
package com.jalrodex.babytime.record.kid.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.babytime.record.kid.content.KidContentRemoveEvent;
import com.jalrodex.babytime.record.kid.content.KidContentVisibleEvent;
import com.jalrodex.babytime.record.kid.edit.EditKidActivity;
import com.jalrodex.babytime.widget.SingleWheelView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KidDetailActivity extends BaseMvpActivity<IKidDetailView, KidDetailPresenter> implements IKidDetailView {

    private PtrRecyclerView prvKidDetail;
    private StaggeredGridLayoutManager sglMgr;
    private KidDetailAdapter adapter;
    /**
     * The values match the adapter's MODE_RV_SHOW_TWO and MODE_RV_SHOW_MORE, because switchMode
     * compares the adapter's mode against these constants.
     */
    private static final int MODE_TWO = 1;
    private static final int MODE_MORE = 2;
    /**
     * Header bean from the last refresh, kept so a follow-status change can rebuild the list
     * without reloading it.
     */
    private KidDetailBean kidDetailBean;
    private SingleWheelView singleWheelView;
    private List<SingleWheelView.ItemBean> singleWheelList;
    private String selectedSingleWheel;
    private String babyId;
    /**
     * Age code sent with every detail request. It starts as "-1" until the user picks an entry in
     * the age wheel, and then paging and pull-down reuse the picked code.
     */
    private String age = "-1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kiddetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babyId = getQueryParameter("babyId");
        // Views and the adapter must exist before the first request, because onLoadSuccess writes
        // to both.
        initView();
        presenter.requestKidDetail(babyId, age);
        EventBus.getDefault().register(this);
    }

    private void initView() {
        prvKidDetail = (PtrRecyclerView) findViewById(R.id.prv_kid_detail);
        prvKidDetail.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestKidDetail(babyId, age);
            }

            @Override
            public void onPullUp() {
                // Paging stops once the presenter reports the end. Further pull-ups then only ask
                // nothing.
                if (!presenter.isEnd()) {
                    presenter.requestKidDetailMore(babyId, age);
                }
            }
        });
        adapter = new KidDetailAdapter(this);
        adapter.setBabyId(babyId);
        adapter.setOnCheckRefreshListener(new KidDetailAdapter.OnCheckRefreshListener() {
            @Override
            public void switchMode(int mode) {
                if (mode == MODE_TWO) {
                    // A new layout manager with 2 or 3 spans is built, and the adapter is set
                    // again so existing holders are recreated under the new column count and the
                    // new isTwo flag.
                    switchAdapter(MODE_TWO);
                    prvKidDetail.setLayoutManager(sglMgr);
                    adapter.setMode(true);
                    prvKidDetail.setAdapter(adapter);
                } else {
                    switchAdapter(MODE_MORE);
                    prvKidDetail.setLayoutManager(sglMgr);
                    adapter.setMode(false);
                    prvKidDetail.setAdapter(adapter);
                }
            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(KidDetailActivity. this, EditKidActivity. class);
                intent.putExtra("babyId", babyId);
                startActivity(intent);
            }

            @Override
            public void editAttention(int followStatus) {
                presenter.requestAttention(followStatus, babyId);
            }

            @Override
            public void secAge() {
                // The wheel options load lazily: the first tap fetches them, and requestAgeSuc
                // opens the wheel once they arrive. Later taps open it straight away.
                if(singleWheelList.size()>0){
                    singleWheelView.show(getWindow(),selectedSingleWheel);
                }else{
                    presenter.requestAges();
                }
            }
        });
        switchAdapter(MODE_TWO);
        prvKidDetail.setLayoutManager(sglMgr);
        prvKidDetail.setAdapter(adapter);
        initSingleWheelView();
    }

    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(this);
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String name, String code) {
                // Empty names and a re-pick of the current name are ignored, so only a real change
                // of age triggers a reload.
                if(!TextUtils.isEmpty(name)){
                    if(!TextUtils.equals(selectedSingleWheel,name)){
                        selectedSingleWheel = name;
                        age = code;
                        // The first page is reloaded for the new age code. The previous rows are
                        // replaced once onLoadSuccess runs with isRefresh set.
                        presenter.requestKidDetail(babyId, code);
                    }
                }
            }
        });
        singleWheelList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getAttentionStatusSuc(int followStatus) {
        // The stored header bean is patched and the whole list is rebuilt from it, so the follow
        // button redraws with the new status.
        kidDetailBean.setFollowStatus(followStatus);
        adapter.setData(kidDetailBean);
    }

    /**
     * Only builds the manager; callers must still pass sglMgr to the RecyclerView.
     */
    private void switchAdapter(int whichMode) {
        if (whichMode == MODE_TWO) {
            sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            sglMgr = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    @Override
    public void requestAgeSuc(List<AgeListBean> response) {
        // Each age becomes a wheel item pairing the display name with its numeric value as a
        // string. That string is later stored in age when the item is picked.
        for (AgeListBean ageListBean : response) {
            singleWheelList.add(new SingleWheelView.ItemBean(ageListBean.getName(),String.valueOf(ageListBean.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);
        // The wheel opens only when at least one age came back, preselecting the last chosen name.
        if(singleWheelList.size()>0){
            singleWheelView.show(getWindow(),selectedSingleWheel);
        }
    }

    @Override
    public void onLoadSuccess(KidDetailBean bean, boolean isRefresh) {
        // The refresh indicator is stopped before the null check, so it also stops on an empty
        // result.
        prvKidDetail.refreshComplete();
        if (bean != null) {
            // A refresh replaces everything and retitles the screen with the baby's name; a page
            // load only appends that page's record rows.
            if (isRefresh) {
                kidDetailBean = bean;
                setTitle(bean.getBaby().getName());
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Errors only end the refresh animation, and the rows already shown stay in place.
        prvKidDetail.refreshComplete();
    }

    @NonNull
    @Override
    public KidDetailPresenter createPresenter() {
        return new KidDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the destroyed screen no
        // longer receives feed events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent event){
        // A record deleted elsewhere is dropped from the grid, and the header's record count goes
        // down by one.
        adapter.removeFeed(event.feedId);
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent event){
        // Applies a visibility change for one record so its lock icon updates without a reload.
        adapter.updateLock(event.visibility,event.feedId);
    }
}
