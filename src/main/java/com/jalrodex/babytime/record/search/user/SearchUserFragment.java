/*
 * Runs a user search screen with a pull-up paged list, follow and unfollow buttons, links to the
 * phone-contacts and Weibo pages, and invitations shared to WeChat or QQ. search() saves the
 * keyword and asks the presenter for the first page, pulling up asks for the next page, and
 * onSearchSuc either replaces the list or appends to it. After a follow change succeeds, the
 * stored keyword is searched again so the list shows the new status. Sharing goes from a confirm
 * dialog to presenter.loadShareInfo, then to onShareToWechat or onShareToQQ, which fill the share
 * fields that the send methods read.
 */
package com.jalrodex.babytime.record.search.user;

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

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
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
     * Last non-empty keyword passed to search(). Pull-up paging and the reload after a follow
     * change both reuse it, so it stays null until the first non-empty search.
     */
    private String keyWord;
    private final String TAG = "SearchUserFragment";
    /**
     * Both SDK handles are created at the end of initView, so the share callbacks depend on
     * initView having run first.
     */
    private IWXAPI wxapi;
    private Tencent tencentQQ;
    /**
     * The four share fields are overwritten by each share response. The WeChat image callback
     * reads them only when the download finishes, not when it starts.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;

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
        // Only pull-up is enabled because search() loads the first page, which is why onPullDown
        // is left empty.
        rvUserList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvUserList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // isEnd comes from the last search response. Once it reports the end, pulling up
                // sends no request.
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
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://phoneContacts");
            }

            @Override
            public void checkSina() {
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://weibo");
            }

            @Override
            public void checkWeChat() {
                // The confirm dialog comes before any network call. The negative button has an
                // empty handler, so it only closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("分享到微信?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The presenter compares this value with "wechat" and sends every
                                // other value down the QQ path, so the spelling has to match.
                                presenter.loadShareInfo("wechat");
                            }
                        }).create();
                alertDialog.show();
            }


            @Override
            public void checkQQ() {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("分享到QQ?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.loadShareInfo("qq");
                            }
                        }).create();
                alertDialog.show();
            }

            @Override
            public void onFellowClick(String followed, int isFollowed) {
                // isFollowed is the status code passed in by the adapter: 1 sends a follow request
                // and 2 sends an unfollow request. Any other value sends nothing.
                if (isFollowed == 1) {
                    presenter.requestAttention("http://app.service.example/user_friends/follow", followed);
                } else if (isFollowed == 2) {
                    presenter.requestAttention("http://app.service.example/user_friends/unfollow", followed);
                }
            }
        });
        rvUserList.setAdapter(userAdapter);

        // The third argument turns on the SDK's signature check. The app id is registered again in
        // regToWx before every WeChat share.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());

    }

    @Override
    public void getAttentionStatusSuc() {
        // search() with a non-empty keyword reloads the first page with isRefresh set to true, so
        // the list is replaced and the paging state resets to the new response.
        search(keyWord);
    }

    @Override
    public void onShareToWechat(SearchShareBean response) {
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareImg = response.getShare().getShareImg();
        shareUrl = response.getShare().getShareUrl();
        // When WeChat is not installed, only a toast is shown and nothing is sent, although the
        // share fields have already been updated.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // Registration runs before shareToWXFriend because the send request goes through the
            // same wxapi instance.
            regToWx();
            shareToWXFriend();
        }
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
        //将应用的appId注册到微信
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    private void shareToWXFriend() {
        // The thumbnail is downloaded first because WeChat takes a Bitmap rather than a URL. If
        // the download gives null, nothing is shared, but the progress indicator is still hidden.
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareFriend(bitmap ,shareUrl,shareTitle,shareDesc);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(new String[]{shareImg});
        // The progress indicator is shown after the task starts, and only the download callback
        // hides it.
        showProgress();
    }

    /**
     * Builds a webpage message with a title, description and thumbnail, and sends it to a WeChat
     * chat session (WXSceneSession) rather than to the timeline. The parameters shadow the share
     * fields of the same names.
     */
    public void shareFriend(Bitmap bmp,String shareUrl,String shareTitle,String shareDesc) {
        //初始化WXWebpageObject，填写url
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;


        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;

        msg.setThumbImage(bmp);


        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Passing null gives the current time in milliseconds as a plain string.
        req.transaction = buildTransaction(null); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * With type "share" at time 1234 the result is "share1234", and with null it is just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Unlike the WeChat path, QQ gets the image as a URL string, so no download or progress
     * indicator is involved.
     */
    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);// 标题
        params.putString("summary", shareDesc);// 摘要
        params.putString("targetUrl", shareUrl);// 内容地址
        params.putString("imageUrl", shareImg);// 网络图片地址
        params.putString("appName", "返回");// 应用名称
        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * The same listener receives the direct SDK callback and the result forwarded by
     * onActivityResult, so both routes show the same toasts.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.i(TAG, "------qq分享成功");
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            // The log keeps the error code, message and detail, but the toast shows only the
            // message.
            Log.i(TAG, "分享失败:\n" + e.errorCode + e.errorMessage + "\n" + e.errorDetail);
            Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * The QQ result is forwarded to qqShareListener only when both the request code and the result
     * code match. Other results reach nothing here beyond the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101: Tencent SDK request code, -1: RESULT_OK
        if (requestCode == 11101) {
            if (resultCode == -1) {
                //qq分享
                Tencent.handleResultData(data, qqShareListener);
            }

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

    /**
     * Search results arrive through onSearchSuc, so this method has nothing to do.
     */
    @Override
    public void onLoadSuccess(SearchUserBean response, boolean isRefresh) {

    }

    /**
     * An empty or null keyword sends no request and clears the adapter with setData(null). keyWord
     * keeps its previous value in that case.
     */
    public void search(String keyWord) {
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
        // The pull-up spinner is stopped first. isRefresh is true for search(), which replaces the
        // list, and false for searchMore(), which appends to it.
        rvUserList.refreshComplete();
        if (isRefresh) {
            userAdapter.setData(response);
        } else {
            userAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the refresh indicator, and no message is shown to the user.
        rvUserList.refreshComplete();
    }

    @Override
    public void onSetFollowSuc(boolean isFollowed) {

    }
}
