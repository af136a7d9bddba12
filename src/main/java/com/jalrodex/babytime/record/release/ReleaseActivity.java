/*
 * Lets the user describe a recorded video and then either publish it or save it as a draft. The
 * video and cover paths arrive as query parameters, and the cover is uploaded through the
 * presenter. EventBus events fill in the cover, visibility, tag, child and categories. Publish and
 * save both require an uploaded cover URL, a child and, when categories are shown, a main
 * category. Both then append a DraftBean to the list kept by DraftUtil and return to MainActivity.
 * When onReleaseSuc is called, the single selected sync target gets a webpage share with a
 * downloaded thumbnail, and finish() deletes leftover thumbnails except the chosen cover.
 */
package com.jalrodex.babytime.record.release;

import com.jalrodex.babytime.main.home.AgeListBean;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.record.release.auth.AuthEvent;
import com.jalrodex.babytime.record.release.friend.ChooseFriendsActivity;
import com.jalrodex.babytime.record.release.kid.ReleaseKidEvent;
import com.jalrodex.babytime.record.release.max_type.MaxTypeEvent;
import com.jalrodex.babytime.record.release.tag.ReleaseTagEvent;
import com.jalrodex.babytime.select_cover.SelectCoverConstant;
import com.jalrodex.babytime.select_cover.SelectCoverEvent;
import com.jalrodex.babytime.util.FastClickUtil;
import com.jalrodex.babytime.util.SinaShareManager;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.babytime.widget.SingleWheelView;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.share2.DownLoadImageTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own click listener and as the IReleaseView that the presenter made in
 * createPresenter reports to.
 */
public class ReleaseActivity extends BaseMvpActivity<IReleaseView, ReleasePresenter> implements IReleaseView, View.OnClickListener {
    private final String TAG = "ReleaseActivity";
    /**
     * Request code for a picker whose "extra_result" list is read in onActivityResult; only its
     * first path is uploaded as the cover.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    /**
     * Request code for ChooseFriendsActivity; the names it returns are appended to the description
     * as mentions.
     */
    private final int REQUEST_CODE_AT_FRIENDS = 1;
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvRelease;
    private TextView tvSave;
    private FrameLayout flCover;
    private ImageView ivCover;
    private EditText etDesc;
    private TextView tvTag;
    private TextView tvFriend;
    private TextView tvAuth;
    private LinearLayout llAuth;
    private LinearLayout llKid;
    private TextView tvBaby;
    private LinearLayout llMaxType;
    private TextView tvMaxType;
    private LinearLayout llMiniType;
    private TextView tvMiniType;
    private LinearLayout llAge;
    private TextView tvAge;
    private ImageView ivSpace;
    private ImageView ivWechat;
    private ImageView ivSina;
    /**
     * Sync targets; the choose methods keep at most one of these three true, and onReleaseSuc
     * checks them in a fixed order.
     */
    private boolean isCHeckSpace;
    private boolean isCheckWechat;
    private boolean isCheckSina;
    /**
     * Local video path from the "videoFile" parameter; submit and save stop with a toast when no
     * file exists there.
     */
    private String videoFilePath;
    /**
     * Local path of the current cover; starts from "coverFile", is replaced on each successful
     * upload, and is the one file finish() keeps.
     */
    private String coverFilePath;
    /**
     * Set only by ReleaseKidEvent; publishing, saving and the age picker all require it.
     */
    private String babyId;
    //上传后的封面地址
    private String coverUrl;
    private String content;
    private String visible;
    /**
     * Visibility value, 1 until readConfig finds a default entry or an AuthEvent changes it; sent
     * as a string in visible.
     */
    private int authId = 1;

    /**
     * mainCategory is required for publish and save only when showCategory is true.
     */
    private String mainCategory;
    private String subCategory;
    /**
     * Age code from the wheel; set back to null whenever another child is picked.
     */
    private String age;

    //分享到微信和新浪的内容
    private String shareImg, shareTitle, shareDesc, shareUrl, videoUrl;

    private IWXAPI wxapi;
    private SinaShareManager sinaShareManager;
    /**
     * Copied from the config; it stays false when there is no config, so the main-category check
     * is skipped.
     */
    private boolean showCategory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    protected boolean enableTransAnimation() {
        return false;
    }

    @NonNull
    @Override
    public ReleasePresenter createPresenter() {
        return new ReleasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both paths come from the launching URI; coverFilePath may later be replaced by uploads.
        videoFilePath = getQueryParameter("videoFile");
        coverFilePath = getQueryParameter("coverFile");
        Log.i(TAG, "videoFilePath=" + videoFilePath + ";cover=" + coverFilePath);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(this);

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        tvRelease = (TextView) findViewById(R.id.tv_release);
        tvRelease.setOnClickListener(this);

        ivCover = (ImageView) findViewById(R.id.iv_release_cover);
        flCover = (FrameLayout) findViewById(R.id.fl_release_cover);
        flCover.setOnClickListener(this);

        etDesc = (EditText) findViewById(R.id.et_release_desc);
        etDesc.setOnTouchListener(onTouchListener);

        tvTag = (TextView) findViewById(R.id.tv_release_tag);
        tvTag.setOnClickListener(this);

        tvFriend = (TextView) findViewById(R.id.tv_release_friend);
        tvFriend.setOnClickListener(this);

        tvAuth = (TextView) findViewById(R.id.tv_release_auth);
        llAuth = (LinearLayout) findViewById(R.id.ll_release_authority);
        llAuth.setOnClickListener(this);

        llKid = (LinearLayout) findViewById(R.id.ll_release_select_kid);
        llKid.setOnClickListener(this);

        llMaxType = (LinearLayout) findViewById(R.id.ll_release_select_max_type);
        llMaxType.setOnClickListener(this);

        llMiniType = (LinearLayout) findViewById(R.id.ll_release_select_mini_type);
        llMiniType.setOnClickListener(this);

        tvBaby = (TextView) findViewById(R.id.tv_release_baby);

        tvMaxType = (TextView) findViewById(R.id.tv_release_max_type);

        tvMiniType = (TextView) findViewById(R.id.tv_release_mini_type);

        llAge = (LinearLayout) findViewById(R.id.ll_release_select_age);
        llAge.setOnClickListener(this);

        tvAge = (TextView) findViewById(R.id.tv_release_age);

        ivSpace = (ImageView) findViewById(R.id.iv_release_sync_space);
        ivSpace.setOnClickListener(this);

        ivWechat = (ImageView) findViewById(R.id.iv_release_sync_wechat);
        ivWechat.setOnClickListener(this);

        ivSina = (ImageView) findViewById(R.id.iv_release_sync_sina);
        ivSina.setOnClickListener(this);
        // The WeChat API object is created here, but registerApp is only called just before
        // sharing in onReleaseSuc.
        wxapi = WXAPIFactory.createWXAPI(this, AppIdConstant.WX_APP_ID, true);
        initSina();
        // Must run after all views are bound, since it toggles rows and sets their texts.
        readConfig();
        initSingleWheelView();
        // The initial cover is uploaded at once so onUpLoadImgSuc can fill coverUrl; until then
        // publish and save refuse with a toast.
        if (new File(coverFilePath).exists()) {
            presenter.upLoadImg(coverFilePath);
        }
        // Registered here and unregistered in onDestroy, so the onEvent handlers only act while
        // this screen lives.
        EventBus.getDefault().register(this);
        // The slide-in from the bottom pairs with the slide-out in finish().
        overridePendingTransition(R.anim.in_from_bottom, 0);
        setSwipeBackEnable(false);
    }

    /**
     * Reads the release config saved as JSON under "release_config_info". A missing value hides
     * the category rows, and a config without mainCategory leaves the main category unset.
     */
    private void readConfig(){
        String config = Preferences.getString("release_config_info");
        Log.i(TAG, "-----config=" + config);
        ReleaseConfigBean configBean = new Gson().fromJson(config, ReleaseConfigBean.class);
        if (configBean == null) {
            llMaxType.setVisibility(View.GONE);
            llMiniType.setVisibility(View.GONE);
            return;
        }
        showCategory = configBean.isShowCategory();
        // Both branches below show the sub-category row; they differ only in whether the main row
        // stays tappable (it is disabled when the main category is marked fixed).
        if (showCategory){
            llMaxType.setVisibility(View.VISIBLE);
            if (configBean.getMainCategory() != null && configBean.getMainCategory().isFixed()){
                llMaxType.setEnabled(false);
                llMiniType.setVisibility(View.VISIBLE);
                // A preset sub category is applied even when the main one is absent; fixed
                // disables its row.
                if (configBean.getSubCategory() != null){
                    if (configBean.getSubCategory().isFixed()) {
                        llMiniType.setEnabled(false);
                    } else {
                        llMiniType.setEnabled(true);
                    }
                    tvMiniType.setText(configBean.getSubCategory().getName());
                    subCategory = configBean.getSubCategory().getId();
                }
            } else {
                llMaxType.setEnabled(true);
                llMiniType.setVisibility(View.VISIBLE);
                if (configBean.getSubCategory() != null){
                    if (configBean.getSubCategory().isFixed()) {
                        llMiniType.setEnabled(false);
                    } else {
                        llMiniType.setEnabled(true);
                    }
                    tvMiniType.setText(configBean.getSubCategory().getName());
                    subCategory = configBean.getSubCategory().getId();
                }
            }
            // Example: a fixed main category with a non-fixed sub category gives a locked main row
            // showing its name and an editable sub row prefilled with the sub name and id.
            if (configBean.getMainCategory() != null) {
                tvMaxType.setText(configBean.getMainCategory().getName());
                mainCategory = configBean.getMainCategory().getId();
            }
        } else {
            llMaxType.setVisibility(View.GONE);
            llMiniType.setVisibility(View.GONE);
        }
        // The loop does not stop at the first default, so when several entries are marked default,
        // the last one sets authId and the label.
        if (configBean.getVisibility() != null && configBean.getVisibility().size() > 0){
            for (ReleaseConfigBean.VisibilityBean visibilityBean : configBean.getVisibility()) {
                if (visibilityBean.isIsDefault()){
                    authId = visibilityBean.getValue();
                    tvAuth.setText(visibilityBean.getName());
                }
            }
        }
        if (configBean.isEnableImport()){
            llAge.setVisibility(View.VISIBLE);
        } else {
            llAge.setVisibility(View.GONE);
        }
        // A preset tag prefills the description with a trailing space, so typed text or added tags
        // start separated.
        if (!TextUtils.isEmpty(configBean.getTag())){
            etDesc.setText(configBean.getTag() + " ");
        }
    }

    private SingleWheelView singleWheelView;
    private List<SingleWheelView.ItemBean> singleWheelList;
    private String selectedSingleWheel;

    /**
     * The wheel is created once; its items are refilled in onLoadAgeSuc each time the age row is
     * tapped.
     */
    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(this);
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String name, String code) {
                // Empty names and reselecting the current name are ignored, so age and the label
                // change only on a new choice.
                if (TextUtils.isEmpty(name) || TextUtils.equals(selectedSingleWheel, name)) {
                    return;
                }
                selectedSingleWheel = name;
                // The code, not the shown name, is what goes into the draft as age.
                age = code;
                tvAge.setText(selectedSingleWheel);
            }
        });
        singleWheelList = new ArrayList<>();
    }

    //选择同步到朋友圈
    private void chooseSpace() {
        // Tapping toggles this target and always turns the other two off with gray icons, so at
        // most one sync target is on.
        if (isCHeckSpace) {
            isCHeckSpace = false;
            ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        } else {
            isCHeckSpace = true;
            ivSpace.setImageResource(R.drawable.ic_wechat_space);
        }
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
    }

    //选择同步到微信
    private void chooseWechat() {
        // Same toggle rule as chooseSpace, for the WeChat chat target.
        if (isCheckWechat) {
            isCheckWechat = false;
            ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
        } else {
            isCheckWechat = true;
            ivWechat.setImageResource(R.drawable.ic_wechat_img);
        }
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckSina = false;
        ivSina.setImageResource(R.drawable.ic_sina_img_gray);
    }

    //选择同步到新浪微博
    private void chooseSina() {
        // Same toggle rule, for Sina Weibo.
        if (isCheckSina) {
            isCheckSina = false;
            ivSina.setImageResource(R.drawable.ic_sina_img_gray);
        } else {
            isCheckSina = true;
            ivSina.setImageResource(R.drawable.ic_sina_img);
        }
        isCHeckSpace = false;
        ivSpace.setImageResource(R.drawable.ic_wechat_space_gray);
        isCheckWechat = false;
        ivWechat.setImageResource(R.drawable.ic_wechat_img_gray);
    }

    private void initSina() {
        // Created in onCreate so the manager is ready before onReleaseSuc may share to Sina.
        sinaShareManager = new SinaShareManager(this);
        sinaShareManager.registSina();
    }

    private void shareToSina() {
        // shareImg is downloaded first because the webpage share needs a thumbnail bitmap.
        // Progress shows until the callback; a null bitmap skips the share but still hides
        // progress.
        DownLoadImageTask task = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null){
                    SinaShareManager.ShareContentWebpage webpage = sinaShareManager.new ShareContentWebpage(shareTitle, shareDesc, shareUrl, bitmap);
                    sinaShareManager.shareToSina(webpage);
                }
                hideProgress();
            }
        });
        task.execute(shareImg);
        showProgress();
    }

    //注册微信
    private void regToWx() {
        // onReleaseSuc calls this right before each WeChat share.
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    private void shareToWXFriend() {
        // Same download-then-share flow as shareToSina, sending to a WeChat chat through
        // shareFriend.
        DownLoadImageTask task = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null){
                    shareFriend(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        task.execute(shareImg);
        showProgress();
    }

    private void shareToWXSpace() {
        // Same flow, posting to WeChat Moments through shareWX.
        DownLoadImageTask task = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bitmap) {
                if (bitmap != null){
                    shareWX(bitmap, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        task.execute(shareImg);
        showProgress();
    }

    /**
     * Builds a webpage message with the bitmap as its thumbnail; scene WXSceneSession sends it to
     * a chat, the only difference from shareWX.
     */
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    public void shareWX(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        // WXSceneTimeline posts to Moments instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Transaction ids come from the millisecond clock: a null type gives just the digits, and
        // a type such as "webpage" gives "webpage" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // The back icon, submit, save and the success path of onReleaseSuc all end by calling
        // this.
        super.finish();
        // The slide-out to the bottom mirrors the entry animation from onCreate.
        overridePendingTransition(0, R.anim.out_to_bottom);
        // Thumbnails in MainActivity.thum are deleted except the one equal to coverFilePath, which
        // drafts store as coverPath. Example: thum [a, b, c] with cover b deletes a and c.
        if (MainActivity.thum != null && MainActivity.thum.length > 0) {
            for (int i=0; i<MainActivity.thum.length; i++) {
                File thumFile = new File(MainActivity.thum[i]);
                if (thumFile.exists() && !TextUtils.equals(MainActivity.thum[i], coverFilePath)) {
                    thumFile.delete();
                }
            }
            Log.d(TAG, "delete thum file");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(Object response, boolean isPullToRefresh) {
    }

    @Override
    public void onError(int code, String errorMessage) {
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as fast clicks are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The right icon and the release text do the same thing.
            case R.id.iv_right:
            case R.id.tv_release:
                // Checks run in the order cover, child, main category; the first failure shows a
                // toast and stops. coverUrl is set only after an upload succeeds, so a local cover
                // alone is not enough.
                if (TextUtils.isEmpty(coverUrl)){
                    XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                    break;
                }
                content = etDesc.getText().toString();
                visible = String.valueOf(authId);
                if (TextUtils.isEmpty(babyId)){
                    XMToast.makeText("请选择孩子", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The main category is needed only when the config shows categories.
                if (TextUtils.isEmpty(mainCategory) && showCategory){
                    XMToast.makeText("请选择大类", Toast.LENGTH_SHORT).show();
                    break;
                }
                submit();
                break;
            // Uses the same checks as release, then writes a draft instead.
            case R.id.tv_save:
                if (TextUtils.isEmpty(coverUrl)){
                    XMToast.makeText("请先编辑封面", Toast.LENGTH_SHORT).show();
                    break;
                }
                content = etDesc.getText().toString();
                visible = String.valueOf(authId);
                if (TextUtils.isEmpty(babyId)){
                    XMToast.makeText("请选择孩子", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mainCategory) && showCategory){
                    XMToast.makeText("请选择大类", Toast.LENGTH_SHORT).show();
                    break;
                }
                save();
                break;
            case R.id.fl_release_cover:
                selectCover();
                break;
            case R.id.tv_release_tag:
                UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://releaseTag");
                break;
            case R.id.tv_release_friend:
                chooseFriends();
                break;
            case R.id.ll_release_authority:
                UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://openAuth?authId=" + authId);
                break;
            case R.id.ll_release_select_kid:
                UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://releaseKid?babyId=" + babyId);
                break;
            // Ages depend on the child, so one must be picked first; the list arrives in
            // onLoadAgeSuc.
            case R.id.ll_release_select_age:
                if (TextUtils.isEmpty(babyId)){
                    XMToast.makeText("请先选择孩子", Toast.LENGTH_SHORT).show();
                    break;
                }
                presenter.loadAgeList(babyId);
                break;

            case R.id.ll_release_select_max_type:
                // The main-category picker gets an empty categoryId and the current main id as
                // typeId. The sub picker below passes the main id as categoryId, plus the current
                // sub id and the main name.
                UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://maxType?categoryId=&typeId=" + mainCategory);
                break;
            case R.id.ll_release_select_mini_type:
                // Checks the shown main-category name rather than mainCategory, so a name set from
                // the config also counts.
                if (TextUtils.isEmpty(tvMaxType.getText())){
                    XMToast.makeText("请先选择大类", Toast.LENGTH_SHORT).show();
                    break;
                }
                UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://maxType?categoryId=" + mainCategory + "&typeId=" + subCategory + "&typeName=" + tvMaxType.getText().toString());
                break;
            case R.id.iv_release_sync_space:
                chooseSpace();
                break;
            case R.id.iv_release_sync_wechat:
                chooseWechat();
                break;
            case R.id.iv_release_sync_sina:
                chooseSina();
                break;
        }
    }

    private void chooseFriends() {
        Intent intent = new Intent(this, ChooseFriendsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_AT_FRIENDS);
    }

    private void selectCover() {
        // The thumbnails and video path are handed over through static fields before dispatch; a
        // chosen cover comes back as a SelectCoverEvent.
        SelectCoverConstant.imgPaths = MainActivity.thum;
        SelectCoverConstant.videoPath = MainActivity.videoFile;
        UriDispatcher.getInstance().dispatch(ReleaseActivity.this, "jalrodex://selectCover");
    }

    /**
     * Lets the description scroll its own text: the parent is told not to intercept touches during
     * a gesture on the field, and is released on ACTION_UP. Returning false keeps normal EditText
     * handling in place.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.et_release_desc) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // Only the first path is uploaded; the upload callback then replaces coverUrl
                    // and coverFilePath.
                    List<String> paths = data.getStringArrayListExtra("extra_result");
                    if (paths != null && !paths.isEmpty()) {
                        String path = paths.get(0);
                        presenter.upLoadImg(path);
                        Log.i(TAG, "imgPath=" + path);
                    }
                    break;
                case REQUEST_CODE_AT_FRIENDS:
                    ArrayList<String> atList = data.getStringArrayListExtra("requestatfriends");
                    String str = "";
                    // Each name becomes "@name " and the result is appended to the current text;
                    // for example, [Ann, Bo] adds "@Ann @Bo ".
                    for(String name : atList){
                        str += "@" + name + " ";
                    }
                    etDesc.setText(etDesc.getText().toString() + str);
                    break;
            }
        }
    }

    /**
     * Nothing is uploaded here: it records a draft with showHome true and passes it to
     * MainActivity as the "release_submit_draft" extra.
     */
    private void submit() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());
            List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
            DraftListBean.DraftBean draftBean = new DraftListBean.DraftBean();
            // The time is stored as text with millisecond precision.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            Date date = new Date();
            draftBean.setTime(formatter.format(date));
            draftBean.setCover(coverUrl);
            draftBean.setCoverPath(coverFilePath);
            // Only the local video path is stored; the video URL is left null.
            draftBean.setVideo(null);
            draftBean.setVideoPath(videoFilePath);
            draftBean.setContent(content);
            draftBean.setChildren(babyId);
            draftBean.setMainCategory(mainCategory);
            draftBean.setSubCategory(subCategory);
            draftBean.setVisible(visible);
            draftBean.setAge(age);
            draftBean.setShowHome(true);
            draftBean.setShareToSina(isCheckSina);
            draftBean.setShareToSpace(isCHeckSpace);
            draftBean.setShareToWechat(isCheckWechat);
            // Starts at status 1; the loop below changes it to 2 if this user already has a home
            // draft at status 1.
            draftBean.setTaskStatus(1);
            draftBean.setUserId(UserConfig.getUserId());

            // another release of this user is still running: this one waits
            for (DraftListBean.DraftBean draft : draftBeanList) {
                if (TextUtils.equals(UserConfig.getUserId(), draft.getUserId()) && draft.isShowHome()) {
                    if (draft.getTaskStatus() == 1) {
                        draftBean.setTaskStatus(2);
                        break;
                    }
                }
            }
            // The whole list, old entries plus this one, is written back in a new DraftListBean.
            draftBeanList.add(draftBean);
            DraftListBean draftListBean = new DraftListBean();
            draftListBean.setDraftBeanList(draftBeanList);
            DraftUtil.putDraft(draftListBean);

            Log.i(TAG, "点击发布------status=" + draftBean.getTaskStatus() + "\n" + draftBean.getTime());
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("new_intent_key", "release_submit");
            // The draft object travels as an extra, so DraftBean must be Serializable or
            // Parcelable.
            intent.putExtra("release_submit_draft", draftBean);
            // CLEAR_TOP with SINGLE_TOP closes screens above an existing MainActivity and delivers
            // this intent to it rather than creating a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // finish() also deletes the unused thumbnails.
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the same fields as submit, but with showHome false, status 4 and no check of other
     * drafts. It then returns to MainActivity with a save flag and no draft extra.
     */
    private void save() {
        File file = new File(videoFilePath);
        if (file.exists()) {
            Log.i(TAG, "video_name=" + file.getName());
            List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
            DraftListBean.DraftBean draftBean = new DraftListBean.DraftBean();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            Date date = new Date();
            draftBean.setTime(formatter.format(date));
            draftBean.setCover(coverUrl);
            draftBean.setCoverPath(coverFilePath);
            draftBean.setVideo(null);
            draftBean.setVideoPath(videoFilePath);
            draftBean.setContent(content);
            draftBean.setChildren(babyId);
            draftBean.setMainCategory(mainCategory);
            draftBean.setSubCategory(subCategory);
            draftBean.setVisible(visible);
            draftBean.setAge(age);
            draftBean.setShowHome(false);
            draftBean.setShareToSina(isCheckSina);
            draftBean.setShareToSpace(isCHeckSpace);
            draftBean.setShareToWechat(isCheckWechat);
            draftBean.setTaskStatus(4);
            draftBean.setUserId(UserConfig.getUserId());

            draftBeanList.add(draftBean);
            DraftListBean draftListBean = new DraftListBean();
            draftListBean.setDraftBeanList(draftBeanList);
            DraftUtil.putDraft(draftListBean);

            XMToast.makeText("保存草稿成功", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "点击保存------status=" + draftBean.getTaskStatus() + "\n" + draftBean.getTime());

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("new_intent_key", "release_save_success");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            XMToast.makeText("视频不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadTokenSuc(QiniuTokenBean response) {
    }

    @Override
    public void onUpLoadImgSuc(String url, String imgPath) {
        // Setting coverUrl unlocks publish and save; the path is recorded so drafts store it and
        // finish() keeps that file.
        coverUrl = url;
        Picasso.with(ReleaseActivity.this).load(new File(imgPath)).into(ivCover);
        coverFilePath = imgPath;
    }

    @Override
    public void onReleaseSuc(ReleaseShareBean response) {
        // The share fields are copied first because the share methods read them from fields inside
        // the download callback.
        shareImg = response.getShare().getShareImg();
        shareTitle = response.getShare().getShareTitle();
        shareDesc = response.getShare().getShareDesc();
        shareUrl = response.getShare().getShareUrl();
        // Only the first selected target is shared, checked as Moments, then chat, then Sina; the
        // choose methods keep at most one selected.
        if (isCHeckSpace){
            // Without WeChat installed it shows a toast and returns early, so neither the success
            // toast nor finish() runs here.
            if (!wxapi.isWXAppInstalled()){
                XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            regToWx();
            shareToWXSpace();
        }
        else if (isCheckWechat){
            if (!wxapi.isWXAppInstalled()){
                XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            regToWx();
            shareToWXFriend();
        }
        else if (isCheckSina){
            shareToSina();
        }
        // finish() runs right after the download starts; the share itself is sent from the
        // download callback.
        XMToast.makeText("发布成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onLoadAgeSuc(List<AgeListBean> response) {
        // The list is cleared and rebuilt on every load, with each value turned into a string
        // code.
        singleWheelList.clear();
        for (AgeListBean bean : response) {
            singleWheelList.add(new SingleWheelView.ItemBean(bean.getName(), String.valueOf(bean.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);
        // The wheel opens only when there is at least one age, preselecting the last name chosen
        // (null after a child change).
        if (singleWheelList.size() > 0) {
            singleWheelView.show(getWindow(), selectedSingleWheel);
        }
    }

    @Subscribe
    public void onEvent(SelectCoverEvent event) {
        // The chosen cover is uploaded; onUpLoadImgSuc then updates coverUrl and the preview.
        presenter.upLoadImg(event.coverPath);
    }

    @Subscribe
    public void onEvent(AuthEvent event){
        // Only a different id updates authId and the label.
        if (authId != event.id){
            authId = event.id;
            tvAuth.setText(event.title);
        }
    }

    @Subscribe
    public void onEvent(ReleaseTagEvent event){
        // Each tag is appended after the current text with a trailing space; for example, "hi "
        // plus tag "#a" gives "hi #a #a " only if added twice, and "hi #a " once.
        String desc = etDesc.getText().toString();
        etDesc.setText(desc + event.tag + " ");
    }

    /**
     * Picking a child puts that child's age label on the age row and clears the age code chosen
     * on the wheel until the wheel is used again.
     */
    @Subscribe
    public void onEvent(ReleaseKidEvent event){
        babyId = event.babyId;
        age = null;
        selectedSingleWheel = null;
        tvBaby.setText(event.babyName);
        tvAge.setText(event.babyAge);
    }

    @Subscribe
    public void onEvent(MaxTypeEvent event){
        // A main-type event replaces mainCategory, and a different id clears the sub category.
        // Example: main "3" to "5" clears it; "3" to "3" keeps it.
        if (event.isMaxType){
            if (!TextUtils.equals(mainCategory, event.typeId)){
                subCategory = "";
                tvMiniType.setText("");
            }
            mainCategory = event.typeId;
            tvMaxType.setText(event.typeName);
        } else {
            // A sub-type event with an empty id is ignored, keeping the current sub category.
            if (!TextUtils.isEmpty(event.typeId)){
                subCategory = event.typeId;
                tvMiniType.setText(event.typeName);
            }
        }
    }

}
