/*
 * Shows a paged list of users found by keyword and lets the user follow or unfollow them, or
 * invite friends through phone contacts, Weibo, WeChat or QQ. search passes the keyword to
 * SearchUserPresenter, and results come back in onSearchSuc, which replaces the list for a new
 * search and appends for a pull-up page. After a follow or unfollow succeeds,
 * getAttentionStatusSuc reruns the last search so the statuses shown are current. Sharing goes
 * from a confirm dialog to presenter.loadShareInfo and then to onShareToWechat or onShareToQQ,
 * which store the share fields that the sending methods read afterwards.
 */
package com.jalrodex.babytime.record.focus.search2.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.babytime.record.search.user.ISearchUserView;
import com.jalrodex.babytime.record.search.user.SearchShareBean;
import com.jalrodex.babytime.record.search.user.SearchUserAdapter;
import com.jalrodex.babytime.record.search.user.SearchUserBean;
import com.jalrodex.babytime.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.share2.DownLoadImageTask;

public class SearchUserFragment extends BaseMvpFragment<ISearchUserView, SearchUserPresenter> implements ISearchUserView {
    private PtrRecyclerView rvUserList;
    private SearchUserAdapter userAdapter;
    /**
     * Last non-empty keyword given to search; pull-up paging and the refresh after a follow both
     * reuse it.
     */
    private String keyWord;
    private IWXAPI wxapi;

    /**
     * These four are filled from the share response just before sending; the WeChat path reads
     * them later inside the image download callback, so they hold whatever the most recent
     * response set.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;
    private Tencent tencentQQ;

    private final String TAG = "SearchUserFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_user_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        rvUserList = (PtrRecyclerView) view.findViewById(R.id.rv_user_list);
        // Only pull-up is enabled, so onPullDown is never used for refreshing; new searches come
        // through search instead.
        rvUserList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvUserList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // isEnd reflects the last page the presenter received; once it is true, pulling up
                // requests nothing more.
                if (!presenter.isEnd()) {
                    presenter.searchMore(keyWord);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvUserList.setLayoutManager(layoutManager);
        userAdapter = new SearchUserAdapter(getActivity());
        userAdapter.setOnItemClickListener(new SearchUserAdapter.OnItemClickListener() {
            @Override
            public void checkPhone() {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://phoneContacts2");
            }

            @Override
            public void checkSina() {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://weibo2");
            }

            @Override
            public void checkWeChat() {
                // The negative button only closes the dialog; the positive one asks for share info
                // tagged "wechat", which the presenter routes to onShareToWechat.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("分享到微信?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.loadShareInfo("wechat");
                            }
                        }).create();
                alertDialog.show();
            }

            @Override
            public void checkQQ() {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage("分享到QQ?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Any tag other than "wechat" is routed to onShareToQQ by the
                                // presenter.
                                presenter.loadShareInfo("qq");
                            }
                        }).create();
                alertDialog.show();
            }

            @Override
            public void onFellowClick(String userId, int fellowStatus) {
                // Status 1 sends a follow request and 2 an unfollow; any other value sends
                // nothing.
                if (fellowStatus == 1) {
                    presenter.requestAttention("https://api.babylog.example/user_friends/follow", userId);
                } else if (fellowStatus == 2) {
                    presenter.requestAttention("https://api.babylog.example/user_friends/unfollow", userId);
                }
            }
        });
        rvUserList.setAdapter(userAdapter);
        // Created once per view; regToWx registers it again before each WeChat share.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
    }

    @Override
    public void getAttentionStatusSuc() {
        // Runs after a follow or unfollow succeeds, reloading from the first page so every row's
        // status matches the server.
        search(keyWord);
    }

    @Override
    public void onShareToWechat(SearchShareBean response) {
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareUrl = response.getShare().getShareUrl();
        // The share fields are stored even when WeChat is missing; in that case only a toast is
        // shown and nothing is sent.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        regToWx();
        shareToWXFriend();
    }

    @Override
    public void onShareToQQ(SearchShareBean response) {
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareUrl = response.getShare().getShareUrl();
        shareToQQ();
    }

    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    /**
     * The thumbnail is downloaded asynchronously; the callback always hides progress but sends the
     * message only when a bitmap arrived, so a failed download ends without sharing.
     */
    private void shareToWXFriend() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(
                shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareFriend(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
        showProgress();
    }

    /**
     * Wraps the URL in a webpage object with title, description and thumbnail, and sends it to a
     * WeChat chat session rather than the timeline.
     */
    public void shareFriend(Bitmap bmp, String sharedUrl, String title, String description) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = sharedUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // With a null type the transaction id is just the current millisecond count; with a type
        // such as "img" it is that prefix followed by the count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a default-type QQ share from the stored fields, using the image URL directly rather
     * than a downloaded bitmap; the outcome is reported to qqShareListener.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDesc);// 摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImg);// 网络图片地址
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "返回");// 应用名称
        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * Shared by shareToQQ and onActivityResult, so results passed back through the activity reach
     * the same toasts.
     */
    private IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "------qq分享成功");
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(TAG, "分享失败:\n" + uiError.errorCode + uiError.errorMessage + "\n"
                    + uiError.errorDetail);
            Toast.makeText(getActivity(), uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 with RESULT_OK is handed to the Tencent SDK; other results stop
        // at the superclass.
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }
    }

    @Override
    public SearchUserPresenter createPresenter() {
        return new SearchUserPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void search(String keyWord) {
        // A null or empty keyword clears the list but leaves keyWord unchanged, so later paging
        // still uses the previous keyword.
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
            presenter.search(keyWord);
        } else {
            userAdapter.setData(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSearchSuc(SearchUserBean response, boolean isRefresh) {
        // The pull-up indicator is stopped first; isRefresh is true for presenter.search and false
        // for searchMore.
        rvUserList.refreshComplete();
        if (isRefresh) {
            userAdapter.setData(response);
        } else {
            userAdapter.addData(response);
        }
    }

    @Override
    public void onLoadSuccess(SearchUserBean response, boolean isRefresh) {
    }

    @Override
    public void onSetFollowSuc(boolean isFollowed) {
    }

    @Override
    public void onError(int code, String message) {
        // Errors from any request only stop the refresh indicator; the list keeps its current
        // rows.
        rvUserList.refreshComplete();
    }
}
