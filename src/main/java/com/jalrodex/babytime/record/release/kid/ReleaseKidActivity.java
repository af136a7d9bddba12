/*
 * A picker for choosing one child. It lists the children the presenter loads and checks the one
 * whose id came in as the "babyId" query parameter. Choosing a row posts a ReleaseKidEvent with
 * that child's id, name and age on the default EventBus, then closes. Pull-down reloads the list,
 * and the create button opens the new-kid screen. A NewKidEvent received while the screen is
 * registered also reloads, so the new child appears.
 */
package com.jalrodex.babytime.record.release.kid;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.kid.create.NewKidEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReleaseKidActivity extends BaseMvpActivity<BaseMvpView<ReleaseKidBean>, ReleaseKidPresenter> implements BaseMvpView<ReleaseKidBean>, PtrRecyclerView.OnRefreshListener {

	private TextView tvCreate;
	private PtrRecyclerView rvKid;

	private ReleaseKidAdapter kidAdapter;
	/**
	 * Last loaded list, kept so the click handler can redraw the rows with the new selection.
	 */
	private ReleaseKidBean kidBean;

	/**
	 * Id of the selected child. It starts from the query parameter, is updated on a click, and is
	 * passed to the adapter on every load.
	 */
	private String babyId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_release_kid;
	}

	@NonNull
	@Override
	public ReleaseKidPresenter createPresenter() {
		return new ReleaseKidPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择小孩");
		initBackView();
		babyId = getQueryParameter("babyId");
		//创建
		tvCreate = findViewById(R.id.tv_release_create);
		tvCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UriDispatcher.getInstance().dispatch(ReleaseKidActivity.this, "jalrodex://newKid");
			}
		});
		//小孩列表
		rvKid = findViewById(R.id.rv_release_kid);
		rvKid.setLayoutManager(new LinearLayoutManager(this));
		rvKid.setMode(PtrRecyclerView.Mode.PULL_DOWN);
		rvKid.setRefreshListener(this);
		kidAdapter = new ReleaseKidAdapter(this, onClickItemViewListener);
		rvKid.setAdapter(kidAdapter);
		presenter.loadData();
		// Registration here is paired with unregister in onDestroy; only in between does onEvent
		// receive NewKidEvent.
		EventBus.getDefault().register(this);
	}

	private void initBackView() {
		ImageView ivBack = findViewById(R.id.iv_back);
		ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		int padding = ScreenUtils.dp2px(18);
		ivBack.setPadding(padding, padding, padding, padding);
		ivBack.setImageResource(R.drawable.ic_back_black);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private ReleaseKidAdapter.OnClickItemViewListener onClickItemViewListener = new ReleaseKidAdapter.OnClickItemViewListener() {
		@Override
		public void onClickItemView(String babyId, String babyName, String babyAge) {
			// The selection is stored and redrawn before the event is posted and the screen
			// closes.
			ReleaseKidActivity.this.babyId = babyId;
			kidAdapter.setData(kidBean, babyId);
			EventBus.getDefault().post(new ReleaseKidEvent(babyId, babyName, babyAge));
			ReleaseKidActivity.this.finish();
		}
	};

	@Override
	public void onLoadSuccess(ReleaseKidBean response, boolean isRefresh) {
		rvKid.refreshComplete();
		// Only refresh results are shown; the list has no paging, and onPullUp does nothing.
		if (isRefresh) {
			kidAdapter.setData(response, babyId);
			kidBean = response;
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// The indicator is stopped, but no error message is shown.
		rvKid.refreshComplete();
	}

	@Override
	public void onPullDown() {
		presenter.loadData();
	}

	@Override
	public void onPullUp() {
	}

	@Subscribe
	public void onEvent(NewKidEvent event) {
		// A newly created child triggers a fresh load, which redraws with the current selection.
		presenter.loadData();
	}
}
