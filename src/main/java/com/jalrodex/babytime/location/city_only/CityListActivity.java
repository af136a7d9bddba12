/*
 * Shows a searchable, letter-grouped list of cities, plus the device's current city at the top.
 * The presenter loads the list and hands it back through onLoadSuccess, where it is kept in
 * cityListBean and given to the adapter. A location lookup fills in cityCode and cityName. Typing
 * filters the adapter, and touching the side bar scrolls to that letter's header. Tapping either
 * the current city or a list row posts a CityOnlySelectedEvent and closes the screen.
 */
package com.jalrodex.babytime.location.city_only;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.SelectCityView;
import com.jalrodex.common.widget.SideBar;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends BaseMvpActivity<BaseMvpView<CityListBean>, CityListPresenter>
        implements BaseMvpView<CityListBean> {

    private final String TAG = CityListActivity.class.getSimpleName();
    private EditText etSearch;//输入欲搜索内容
    private TextView tvCurrent;//显示当前定位位置
    private RecyclerView rvCityList;//城市列表
    private TextView tvSideBarDialog;//点击SideBar时弹出的框
    private SideBar sideBar;

    private CityListBean cityListBean;
    private CityListAdapter cityListAdapter;
    private SelectCityView selectCityView;

    /**
     * Stays null until the location callback runs; on failure it becomes "-1" together with the
     * nationwide label.
     */
    private String cityCode;//城市的code
    private String cityName;//城市名

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // cityListBean stays null until the list loads, so the adapter is only updated once
            // it exists.
            if (cityListBean != null)
                cityListAdapter.update(s.toString(), cityListBean);
            // The side bar only makes sense for the grouped list, because filtered results contain
            // no letter headers to jump to.
            if (TextUtils.isEmpty(s.toString()))
                sideBar.setVisibility(View.VISIBLE);
            else
                sideBar.setVisibility(View.GONE);
        }
    };
    /**
     * Sends whatever code and name the location callback last stored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new CityOnlySelectedEvent(cityCode, cityName));
            CityListActivity.this.finish();
        }
    };
    /**
     * Row taps report the code and name of the tapped city as bound by the adapter.
     */
    private CityListAdapter.OnClickItemListener onClickItemListener = new CityListAdapter.OnClickItemListener() {
        @Override
        public void onClickItem(String code, String name) {
            EventBus.getDefault().post(new CityOnlySelectedEvent(code, name));
            CityListActivity.this.finish();
        }
    };
    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            //滚动列表到指定首字母索引对应的位置
            if (cityListAdapter == null || s == null || cityListAdapter.getData().size() <= 0) {
                return;
            }

            // Only header entries are Strings, so this matches the letter header. Example: for
            // data ["A", a1, a2, "B", b1], touching "B" scrolls to index 3. The loop does not
            // break, so if a letter appeared twice it would end on the last match.
            for (int i = 0; i < cityListAdapter.getData().size(); i++) {
                if (cityListAdapter.getData().get(i) instanceof String &&
                        cityListAdapter.getData().get(i).equals(s)) {
                    rvCityList.scrollToPosition(i);
                }
            }

        }
    };

    private SelectCityView.OnCitySelectedListener2 citySelectedListener2 = new SelectCityView.OnCitySelectedListener2() {
        @Override
        public void onLocateSuc(AMapLocationBean aMapLocationBean) {
            Log.i(TAG, aMapLocationBean.toString());
            tvCurrent.setText(aMapLocationBean.getCity());
            cityCode = aMapLocationBean.getAdCode();
            cityName = aMapLocationBean.getCity();
        }

        @Override
        public void onLocateFail(int errorCode, String errorMsg) {
            // When location fails, the nationwide choice is used, and tapping the label then sends
            // code "-1".
            tvCurrent.setText("全国");
            cityCode = "-1";
            cityName = "全国";
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @NonNull
    @Override
    public CityListPresenter createPresenter() {
        return new CityListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        initView();
        // Must run after initView, because onLoadSuccess writes into cityListAdapter, which
        // initView creates.
        presenter.loadData();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_city_list);
        etSearch.addTextChangedListener(searchTextWatcher);
        tvCurrent = (TextView) findViewById(R.id.tv_city_list_cur);
        tvCurrent.setOnClickListener(onClickListener);
        rvCityList = (RecyclerView) findViewById(R.id.rv_city_list);
        rvCityList.setLayoutManager(new LinearLayoutManager(this));
        cityListAdapter = new CityListAdapter(this, onClickItemListener);
        rvCityList.setAdapter(cityListAdapter);
        tvSideBarDialog = (TextView) findViewById(R.id.sidebar_dialog);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        sideBar.setTextView(tvSideBarDialog);
        selectCityView = new SelectCityView(this);
        selectCityView.setOnCitySelectedListener2(citySelectedListener2);
        // The result arrives later through citySelectedListener2 and updates tvCurrent.
        selectCityView.requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onLoadSuccess(CityListBean response, boolean isRefreshSuccess) {
        // The list is only replaced on a successful refresh; the presenter always passes true.
        if (isRefreshSuccess) {
            cityListBean = response;
            cityListAdapter.setData(cityListBean);
        }
    }

    /**
     * Errors leave the list as it was, which is empty if the first load fails.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
