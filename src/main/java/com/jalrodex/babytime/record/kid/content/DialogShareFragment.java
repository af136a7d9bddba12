/*
 * A bottom sheet that shares a link, made of a title, a description, a URL and a thumbnail URL, to
 * a WeChat chat, the WeChat timeline, QQ or Sina Weibo. show keeps a single live instance in a
 * static field and stores the share fields before showing. onViewCreated creates the three SDK
 * clients and onStart binds the buttons. The WeChat and Sina paths first download the thumbnail
 * with DownLoadImageTask under a progress indicator, share only if a bitmap arrives, and then hide
 * progress and close. QQ passes the image URL straight to its SDK and closes at once, and its
 * outcome returns through onActivityResult into qqShareListener.
 */
package com.jalrodex.babytime.record.kid.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.SinaShareManager;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.share2.DownLoadImageTask;

/**
 * 分享dialog
 */
public class DialogShareFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {

    /**
     * This field is static so that dismissDialog can reach the current sheet. show asks any
     * previous sheet to dismiss and then replaces it.
     */
    private static DialogShareFragment instance;

    private View view;
    private final String TAG = "KidContentDialogShare";

    private Tencent tencentQQ;

    private SinaShareManager sinaShareManager;

    private IWXAPI wxapi;

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImg;
    private String shareSinaDesc;

    public static void show(FragmentManager fm,String shareTitle,String shareDesc,String shareUrl,String shareImg,String shareSinaDesc) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogShareFragment();
        instance.setShareMsg(shareTitle, shareDesc, shareUrl, shareImg);
        instance.setShareSinaDesc(shareSinaDesc);
        instance.show(fm, DialogSettingFragment.class.getSimpleName());
    }

    private void setShareMsg(String shareTitle,String shareDesc,String shareUrl,String shareImg) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    private void setShareSinaDesc(String shareSinaDesc) {
        this.shareSinaDesc = shareSinaDesc;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_share;
    }

    @Override
    protected int getWindowColor() {
        // The string is parsed as ARGB: black at about half opacity behind the sheet.
        return Color.parseColor("#80000000");
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The clients are created here because each factory takes the fragment's Activity. onClick
        // uses them, so they must exist before any button is tapped. registSina is called right
        // after the Sina manager is built.
        wxapi = WXAPIFactory.createWXAPI(getActivity(), AppIdConstant.WX_APP_ID, true);

        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());

        sinaShareManager = new SinaShareManager(getActivity());
        sinaShareManager.registSina();
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        getView().startAnimation(animation);
        view.findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_share_sina).setOnClickListener(this);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_wechat_space).setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        // While the dialog is showing, the real dismiss waits for the end of the out_to_bottom
        // animation; otherwise it runs at once.
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogShareFragment.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getView().startAnimation(animation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_cancel:
                dismiss();
                break;

            case R.id.ll_share_sina:
                shareToSina();
                break;

            case R.id.ll_share_wechat:
                // Without a WeChat client the tap ends here with a toast and the sheet stays open.
                // When the client is present, the app is registered with WeChat before each send.
                if (!wxapi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                regToWx();
                shareToWXFriend();
                break;

            case R.id.ll_share_qq:
                // QQ closes the sheet right after starting the share, without waiting for a
                // result. The download-based paths close only from their callbacks.
                shareToQQ();
                dismiss();
                break;

            case R.id.ll_share_wechat_space:
                if (!wxapi.isWXAppInstalled()) {
                    Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                regToWx();
                shareToWXSpace();
                break;
        }
    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        // 将该app注册到微信
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    private void shareToWXFriend() {
        // The download callback performs the share. Both the bitmap and the null-bitmap branches
        // hide progress and close the sheet, so a failed download closes the sheet without
        // sharing.
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareFriend(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
        showProgress();
    }

    private void shareToWXSpace() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    shareWX(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
        showProgress();
    }

    /**
     * Progress is shown and hidden only when the host Activity is a BaseMvpActivity; other hosts
     * get no indicator.
     */
    private void showProgress() {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).showProgress();
        }
    }

    private void hideProgress() {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).hideProgress();
        }
    }

    /**
     * 分享给微信好友
     */
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webPage = new WXWebpageObject();
        //填写网页URL
        webPage.webpageUrl = shareUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        //填写网页标题、描述、位图
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标示一个请求
        req.transaction = buildTransaction(null);
        req.message = msg;
        // WXSceneSession sends the message to a single chat. shareWX builds the same message but
        // targets the timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWX(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
// 初始化一个WXWebpageObject对象
        WXWebpageObject webPage = new WXWebpageObject();
//填写网页URL
        webPage.webpageUrl = shareUrl;
//用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
//填写网页标题、描述、位图
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
//构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
//transaction字段用于唯一标示一个请求
        req.transaction = buildTransaction(null);
        req.message = msg;
        // WXSceneTimeline posts the message to the user's timeline rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
//调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * 生成请求的唯一标识
     *
     * @param type 标识前缀，可为null
     * @return
     */
    private String buildTransaction(final String type) {
        // The id is the current time in milliseconds, with type as a prefix when given. With a
        // clock of 1234 ms, null gives "1234" and "img" gives "img1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Receives QQ share outcomes through Tencent.handleResultData in onActivityResult and reports
     * each one as a toast. An error shows the SDK's own message.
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
            Log.i(TAG, "分享失败:\n" + e.errorCode + e.errorMessage + "\n" + e.errorDetail);
            Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };


    private void shareToQQ() {
        Bundle params = new Bundle();
        // The default type sends a link card. The image goes as a URL, so this path downloads no
        // bitmap.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
//这条分享消息被好友点击后的跳转URL。
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
//分享的标题。
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
//分享的图片URL
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImg);
//分享的消息摘要
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDesc);
//手Q客户端顶部“返回”按钮的文字
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "返回");

        tencentQQ.shareToQQ(getActivity(), params, qqShareListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将QQ分享的结果交给回调处理
        if (requestCode == 11101) {
            // Only request code 11101 reaches this check, and only result -1, which is
            // Activity.RESULT_OK, is passed to the SDK. Any other code or result is ignored here.
            if (resultCode == -1) {
                Tencent.handleResultData(data, qqShareListener);

            }
        }
    }


    /**
     * 分享到新浪
     */
    private void shareToSina() {
        // The thumbnail must download first because ShareContentWebpage takes a Bitmap, and a null
        // bitmap closes the sheet without sharing. Unlike the WeChat paths, no client-installed
        // check runs before this.
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null) {
                    SinaShareManager.ShareContentWebpage webpage
                            = sinaShareManager.new ShareContentWebpage(shareTitle, shareDesc, shareUrl, bitmap);
                    sinaShareManager.shareToSina(webpage);
                }
                hideProgress();
                dismiss();
            }
        });
        downLoadImageTask.execute(shareImg);
        showProgress();
    }
}
