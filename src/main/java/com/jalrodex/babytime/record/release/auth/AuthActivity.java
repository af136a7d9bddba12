/*
 * Lets the user pick who can see a post. The choices come from a JSON config stored in
 * preferences; they are converted into AuthBean entries and given to an AuthAdapter along with the
 * current authId. Tapping a row re-sends the list with the tapped id, posts an AuthEvent with its
 * title and id on the default EventBus and closes the screen, so the caller learns the choice
 * through the event. A result from AuthPresent can also replace the list, but only when it arrives
 * flagged as a refresh.
 */
package com.jalrodex.babytime.record.release.auth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.release.ReleaseConfigBean;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc: 可见类别
 */
public class AuthActivity extends BaseMvpActivity<BaseMvpView<AuthBean>, AuthPresent> implements BaseMvpView<AuthBean> {

    private RecyclerView rvAuth;
    private AuthAdapter authAdapter;
    /**
     * Id of the current choice, read from the launch query; it is passed to the adapter with every
     * list it receives.
     */
    private int authId;
    private AuthBean authBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @NonNull
    @Override
    public AuthPresent createPresenter() {
        return new AuthPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("可见类别");
        initBackView();
        // Integer.valueOf throws NumberFormatException when this parameter is absent or not
        // numeric, so the screen must be opened with a numeric authId.
        authId = Integer.valueOf(getQueryParameter("authId"));
        rvAuth = findViewById(R.id.rv_auth);
        rvAuth.setLayoutManager(new LinearLayoutManager(this));
        authAdapter = new AuthAdapter(this, onClickItemViewListener);
        rvAuth.setAdapter(authAdapter);
        // Runs after the adapter is attached, because readConfig fills the adapter directly.
        readConfig();
    }

    private void initBackView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pads the back icon by 16dp on every side, converted to pixels for the current screen
        // density.
        int padding = ScreenUtils.dp2px(16.0F);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    private void readConfig() {
        // Gson returns null for a missing or empty preference, so the config is checked before use.
        String config = Preferences.getString("release_config_info");
        ReleaseConfigBean configBean = new Gson().fromJson(config, ReleaseConfigBean.class);
        // With no config or no visibility entries, authBean stays null and the list stays empty.
        if (configBean != null && configBean.getVisibility() != null && configBean.getVisibility().size() > 0) {
            authBean = new AuthBean();
            List<AuthBean.VisibleBean> vList = new ArrayList<>();
            // Each config entry maps its value to id and its name to title, so the ids this screen
            // emits are the config's values.
            for (ReleaseConfigBean.VisibilityBean visibilityBean : configBean.getVisibility()) {
                AuthBean.VisibleBean vBean = new AuthBean.VisibleBean();
                vBean.setId(visibilityBean.getValue());
                vBean.setTitle(visibilityBean.getName());
                vList.add(vBean);
            }
            authBean.setVisible(vList);
            authAdapter.setData(authBean, authId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(AuthBean response, boolean isRefresh) {
        if (isRefresh) {
            authAdapter.setData(response, authId);
            // Kept so that a later tap can redraw this same list with the new selection.
            this.authBean = response;
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    private AuthAdapter.OnClickItemViewListener onClickItemViewListener = new AuthAdapter.OnClickItemViewListener() {
        @Override
        public void onClickItemView(String title, int id) {
            // authBean holds the list from readConfig or from the last refresh result; re-sending
            // it with the tapped id moves the selection before the event is posted.
            authAdapter.setData(authBean, id);
            AuthEvent event = new AuthEvent(title, id);
            EventBus.getDefault().post(event);
            finish();
        }
    };
}
