/*
 * Shows the signed-in user's avatar, name and id on the "mine" tab and routes taps to the
 * settings, profile-edit, kids and drafts screens through UriDispatcher. The profile is reloaded
 * through TabMinePresenter when the view is created, on each resume while visible, and whenever
 * the fragment is unhidden. The last result is cached in bean for the profile-edit link. Error
 * code 1002 opens the login screen and posts a NotLoginEvent.
 */
package com.jalrodex.babytime.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.NotLoginEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;

import org.greenrobot.eventbus.EventBus;

public class TabMineFragment extends BaseMvpFragment<ITabMineView, TabMinePresenter> implements ITabMineView, View.OnClickListener {

    private final String TAG = "TabMineFragment";

    private ImageView ivSetting;
    private TextView tvSetting;
    private LinearLayout llMyData;
    private RoundedImageView ivAvatar;
    private TextView tvMyName;
    private TextView tvMyId;
    private LinearLayout llMyKid;
    private LinearLayout llMyDraft;
    private LinearLayout llMySetting;

    /**
     * Last profile received. It stays null until the first successful load and is used only to
     * build the modifyMineData link.
     */
    private TabMineBean bean;

    public TabMineFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    @Override
    protected void initView(View view) {
        ivSetting = view.findViewById(R.id.iv_tab_mine_setting);
        ivSetting.setOnClickListener(this);
        tvSetting = view.findViewById(R.id.tv_tab_mine_setting);
        tvSetting.setOnClickListener(this);
        // The text settings button is hidden, so only the icon and the settings row lead to the
        // settings screen.
        tvSetting.setVisibility(View.GONE);

        llMyData = view.findViewById(R.id.ll_tab_mine_data);
        llMyData.setOnClickListener(this);

        ivAvatar = view.findViewById(R.id.iv_tab_mine_avatar);
        tvMyName = view.findViewById(R.id.tv_tab_mine_name);
        tvMyId = view.findViewById(R.id.tv_tab_mine_id);
        llMyKid = view.findViewById(R.id.ll_tab_mine_kid);
        llMyKid.setOnClickListener(this);
        llMyDraft = view.findViewById(R.id.ll_tab_mine_draft);
        llMyDraft.setOnClickListener(this);
        llMySetting = view.findViewById(R.id.ll_tab_mine_setting);
        llMySetting.setOnClickListener(this);

        // onResume also loads when the fragment is not hidden, so creation and the first resume
        // can each send a request.
        presenter.loadData();
    }


    @Override
    public void onLoadSuccess(TabMineBean data, boolean isFirst) {
        if (data != null) {
            bean = data;
            // Any exception from loading the avatar is logged, so the name and id below are still
            // filled in.
            try {
                Picasso.with(getActivity()).load(data.getUser().getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMyName.setText(data.getUser().getName());
            tvMyId.setText(data.getUser().getUserId());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only code 1002 is acted on, and any other error leaves the screen unchanged.
        if (errorCode == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            // Tells EventBus subscribers that the user is not logged in.
            EventBus.getDefault().post(new NotLoginEvent());
        }
    }

    @Override
    public TabMinePresenter createPresenter() {
        return new TabMinePresenter();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes when tabs are switched with show/hide, and the profile is refreshed each
        // time this tab becomes visible.
        if (!hidden) {
            presenter.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while another tab covers this fragment.
        if (!isHidden()) {
            presenter.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three different ids lead to the same settings route.
            case R.id.iv_tab_mine_setting:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://setting");
                break;
            case R.id.tv_tab_mine_setting:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://setting");
                break;
            case R.id.ll_tab_mine_data:
                // user data may not have been loaded yet
                if (bean != null) {
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://modifyMineData?name=" + bean.getUser().getName() + "&avatar=" + bean.getUser().getAvatar());
                }
                break;
            case R.id.ll_tab_mine_kid:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://myKid");
                break;
            case R.id.ll_tab_mine_draft:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://releaseDraft");
                break;
            case R.id.ll_tab_mine_setting:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://setting");
                break;
            default:
                break;
        }
    }

}
