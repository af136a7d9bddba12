/*
 * Lets the user pick friends to mention. The presenter loads a friend list grouped by initial
 * letter. getListItem flattens it into letter headers and friend rows for ChooseFriendsAdapter,
 * and a side bar of letters scrolls to each header. Checking a row, or picking a user in
 * SearchNetFriendsActivity, adds that user's id, name and avatar to listUserIds, listAts and
 * mapImageUrls, and addRoundImage then redraws a strip of avatars from the map. Tapping an avatar
 * unchecks that user through the adapter. The done button returns the chosen names under
 * REQUEST_AT_FRIENDS.
 */
package com.jalrodex.babytime.record.release.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.MySideBar;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Description: 选择朋友
 */
public class ChooseFriendsActivity extends BaseMvpActivity<IChooseFriendsView, ChooseFriendsPresentter>
        implements IChooseFriendsView, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Result extra key; goFinish stores the ArrayList of chosen names under it.
     */
    public static final String REQUEST_AT_FRIENDS = "requestatfriends";
    /**
     * Request code for SearchNetFriendsActivity, matched in onActivityResult.
     */
    public static final int REQUEST_NET_FRIENDS = 3;
    /**
     * Extra key that carries the current search text to SearchNetFriendsActivity.
     */
    public static final String GO_SEARCH_CONTENT = "searchContent";

    /**
     * Chosen user ids in selection order; the contains() checks before each add keep a user from
     * appearing twice.
     */
    private List<String> listUserIds;
    private List<String> letterList;
    /**
     * Maps each initial letter to the adapter position of its header row; getListItem fills it and
     * the side bar reads it.
     */
    private HashMap<String, Integer> mapLetter;

    private LinearLayout llTitleLeft;
    private LinearLayout llTitleRight;
    private ImageView ivSearchIcon;
    private MySideBar sbSide;
    private PtrRecyclerView prvChooseFriends;
    private EditText etInputSearch;

    private String strSearch;
    private TextView tvDialog;
    private ChooseFriendsAdapter adapter;
    /**
     * Names of the chosen users, appended together with listUserIds; this is the list handed back
     * on finish.
     */
    private ArrayList<String> listAts;
    private LinearLayout llPhotoShow;
    private HorizontalScrollView hsPhotoShow;
    private String netUserId;
    private String netUserName;
    private String netUserAvatar;
    /**
     * User id to avatar link for each chosen user; addRoundImage draws one avatar per key.
     */
    private HashMap<String, String> mapImageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView's listeners and the friend request
        // write into these collections.
        initData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_friends;
    }

    private void initData() {
        listUserIds = new ArrayList<>();
        letterList = new ArrayList<>();
        mapLetter = new HashMap<>();
        listAts = new ArrayList<>();
        mapImageUrls = new HashMap<>();
    }

    private void initView() {

        llTitleLeft = (LinearLayout) findViewById(R.id.ll_left);
        llTitleLeft.setOnClickListener(this);

        llTitleRight = (LinearLayout) findViewById(R.id.ll_right);
        llTitleRight.setOnClickListener(this);

        sbSide = (MySideBar) findViewById(R.id.sb_side);
        tvDialog = (TextView) findViewById(R.id.sidebar_dialog);
        sbSide.setTextView(tvDialog);
        // Scrolls to the header position recorded by getListItem; with headers A at 0 and B at 3,
        // touching B scrolls to position 3.
        sbSide.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                prvChooseFriends.getRefreshContentView().smoothScrollToPosition(mapLetter.get(s));
            }
        });

        hsPhotoShow = (HorizontalScrollView) findViewById(R.id.hs_photo_show);
        llPhotoShow = (LinearLayout) findViewById(R.id.ll_photo_show);
        ivSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);

        prvChooseFriends = (PtrRecyclerView) findViewById(R.id.prv_choosefriends);
        prvChooseFriends.setMode(PtrRecyclerView.Mode.PULL_UP);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvChooseFriends.setLayoutManager(llMgr);
        adapter = new ChooseFriendsAdapter(this);
        adapter.setOnCheckedListener(new ChooseFriendsAdapter.OnCheckedListener() {
            @Override
            public void onChecked(ChooseFriendsItemBean itemBean, boolean isChecked) {
                // Both branches check contains() first, so a repeated check or uncheck event
                // changes nothing; the avatar strip is rebuilt either way.
                if (isChecked) {
                    if (!listUserIds.contains(itemBean.userId)) {
                        listUserIds.add(itemBean.userId);
                        listAts.add(itemBean.name);
                        mapImageUrls.put(itemBean.userId, itemBean.avatarLink);
                    }
                } else {
                    if (listUserIds.contains(itemBean.userId)) {
                        listUserIds.remove(itemBean.userId);
                        listAts.remove(itemBean.name);
                        mapImageUrls.remove(itemBean.userId);
                    }
                }
                addRoundImage(mapImageUrls, llPhotoShow, ivSearchIcon);
            }

            @Override
            public void setSearchText(TextView tvSearch) {
                // Fills the footer row's label with the current search text; the footer is bound
                // only while a search is active.
                tvSearch.setText("搜索用户\"" + strSearch + "\"");
            }

            @Override
            public void startNetSearch() {
                //网络搜索
                Intent intent = new Intent(ChooseFriendsActivity.this, SearchNetFriendsActivity.class);
                intent.putExtra(GO_SEARCH_CONTENT, strSearch);
                startActivityForResult(intent, REQUEST_NET_FRIENDS);
            }
        });
        prvChooseFriends.setAdapter(adapter);

        etInputSearch = (EditText) findViewById(R.id.et_search);
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text drives the adapter: non-empty text shows the search footer and
                // filters rows, and empty text restores the full list with headers.
                strSearch = editable.toString().trim();
                if (!TextUtils.isEmpty(strSearch)) {
                    adapter.setHideSearch(false);
                    adapter.setSearchContent(strSearch);
                } else {
                    adapter.setHideSearch(true);
                }
            }
        });
        // Only the keyboard search action is handled; see onEditorAction.
        etInputSearch.setOnEditorActionListener(this);
        //请求好友列表
        presenter.requestFriends();
    }

    private String getAtString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                sb.append("@" + list.get(i));
            } else {
                sb.append(" @" + list.get(i));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the box runs afterTextChanged, which switches the search filter and footer off
        // whatever result came back.
        etInputSearch.setText("");//清空内容
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NET_FRIENDS) {
                // A user picked from the network search is added only if not already chosen.
                // adapter.addUserId makes that user's local row, if one exists, show as checked on
                // its next bind.
                netUserId = data.getStringExtra("userId");
                netUserName = data.getStringExtra("userName");
                netUserAvatar = data.getStringExtra("userAvatar");
                //选择好友
                if (!listUserIds.contains(netUserId)) {
                    listUserIds.add(netUserId);
                    adapter.addUserId(netUserId);
                    listAts.add(netUserName);
                    mapImageUrls.put(netUserId, netUserAvatar);
                    addRoundImage(mapImageUrls, llPhotoShow, ivSearchIcon);
                }
            }
        }
    }

    /**
     * Rebuilds the avatar strip from mapTempImageUrls. Old avatars are removed while ivLocal is
     * kept, and ivLocal shows only when nothing is chosen. One avatar view is then added per user
     * id, in HashMap key order rather than selection order. Each view is tagged with its user id,
     * so a click can uncheck the list row through adapter.setLink, drop the user from the lists
     * and the map, and rebuild the strip.
     */
    public void addRoundImage(final HashMap<String, String> mapTempImageUrls, final LinearLayout llParent, final ImageView ivLocal) {
        if (llParent.getChildCount() > 0){
            llParent.removeAllViews();
            llParent.addView(ivLocal);
        }
        if (mapTempImageUrls.size() > 0){
            ivLocal.setVisibility(View.GONE);
        }else {
            ivLocal.setVisibility(View.VISIBLE);
        }
        // The limits use integer division: on a 1080 px screen maxWidth is 1080 / 3 * 2 = 720 and
        // limitWidth is 540.
        int maxWidth = ScreenUtils.instance(ChooseFriendsActivity.this).getScreenWidth() / 3 * 2;
        int limitWidth = ScreenUtils.instance(ChooseFriendsActivity.this).getScreenWidth() / 2;
        Set<String> useIdSet = mapTempImageUrls.keySet();
        for (final String userId : useIdSet) {
            final View PhotoView = LayoutInflater.from(this).inflate(R.layout.item_top_photo, llParent, false);
            final RoundedImageView rivAvatar = (RoundedImageView) PhotoView.findViewById(R.id.riv_avatar);
            PhotoView.setTag(userId);

            Picasso.with(this).load(mapImageUrls.get(userId)).fit().into(rivAvatar);
            PhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listUserIds.contains(userId)){
                        adapter.setLink((String) PhotoView.getTag());
                        // Removing by index keeps listAts in step with listUserIds, since this
                        // code appends to both lists together.
                        int index = listUserIds.indexOf(userId);
                        if (index >= 0) {
                            listUserIds.remove(index);
                            listAts.remove(index);
                        }
                    }
                    // Removing from the map also drops the avatar from the next rebuild, and
                    // listUserIds and listAts drop the user too.
                    mapTempImageUrls.remove(PhotoView.getTag());
                    addRoundImage(mapTempImageUrls, llParent, ivLocal);
                }
            });
            llParent.addView(PhotoView);
        }
        LinearLayout.LayoutParams hsParams = (LinearLayout.LayoutParams) hsPhotoShow.getLayoutParams();
        // These widths come from the last layout pass, before the avatars just added are measured.
        // A scroll view wider than limitWidth, or a row wider than maxWidth, pins the scroll view
        // to maxWidth; a row narrower than maxWidth lets it wrap its content.
        if (hsPhotoShow.getWidth() > limitWidth || llPhotoShow.getWidth() > maxWidth) {
            hsParams.width = maxWidth;
        } else if (llPhotoShow.getWidth() < maxWidth) {
            hsParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        hsPhotoShow.setLayoutParams(hsParams);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Consumes only the keyboard search action and hides the keyboard if it is active;
        // returning false for other actions leaves them to default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                goCancel();
                break;
            case R.id.ll_right:
                goFinish();
                break;
        }
    }

    /**
     * 取消
     */
    private void goCancel() {
        finish();
    }

    /**
     * 完成
     */
    private void goFinish() {
        // RESULT_OK and the names are set only when at least one user is chosen; otherwise the
        // activity finishes without setting any result.
        if (listAts.size() > 0){
            Intent intent = new Intent();
            intent.putExtra(REQUEST_AT_FRIENDS, listAts);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onLoadSuccess(ChooseFriendsBean bean, boolean isRefresh) {
        // Acts only on refresh loads that yield at least one row; a null or empty result leaves
        // the current list and the side bar unchanged.
        if (bean != null) {
            if (isRefresh) {
                if (getListItem(bean).size() > 0) {
                    // The getListItem call in the condition has already filled letterList, so the
                    // side bar receives the current letters here.
                    sbSide.setContent(letterList);
                    adapter.setData(getListItem(bean));
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public ChooseFriendsPresentter createPresenter() {
        return new ChooseFriendsPresentter();
    }

    /**
     * 查询的结果放入适配器模型
     * @param bean
     * @return
     */
    private List<Object> getListItem(ChooseFriendsBean bean) {
        //如有重复数据,去除
        mapLetter.clear();
        letterList.clear();
        // Each header and each friend takes one position, so mapLetter stores each header's index.
        // Letters A with two friends and B with one give [A, a1, a2, B, b1], with A at 0 and B at
        // 3. A repeated letter keeps its later position.
        int position = 0;
        List<Object> listItem = new ArrayList<>();
        for (ChooseFriendsBean.UsersBean userBean : bean.getUsers()) {
            // String entries become header rows in the adapter, and ChooseFriendsItemBean entries
            // become friend rows.
            listItem.add("" + userBean.getAlpha());
            letterList.add("" + userBean.getAlpha());
            mapLetter.put(userBean.getAlpha(), position);
            position++;
            //将内容放入适配器模型
            for (ChooseFriendsBean.UsersBean.ListBean listBean : userBean.getList()) {
                ChooseFriendsItemBean itemBean = new ChooseFriendsItemBean();
                itemBean.userId = listBean.getUserId();
                itemBean.avatarLink = listBean.getAvatar();
                itemBean.name = listBean.getName();
                listItem.add(itemBean);
                position++;
            }
        }
        return listItem;
    }
}
