/*
 * Lets a user view and manage one family member's invitation to a child's record: opening an
 * invitation by phone number and relationship, changing the relationship, unbinding, deleting the
 * child, toggling home display and publish permission, and sharing a WeChat notice. onCreate reads
 * status, title, babyId and parentId from the launch URI; with a parentId it asks the presenter
 * for details, which arrive in onLoadSuccess, and otherwise it draws the screen from the URI
 * status alone. setViewState is the single place that maps a status code to title, hint, enabled
 * fields and visible rows. User actions go to the presenter, and its success callbacks post
 * KidChangedEvent, reload or finish the screen.
 */
package com.jalrodex.babytime.record.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.family.kidmember.KidChangedEvent;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.share2.DownLoadImageTask;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * MVP view for the invite screen; it also handles the clicks of every row it wires in initView.
 */
public class InviteFamilyMembersActivity extends BaseMvpActivity<IInviteFamilyMembersView, InviteFamilyMembersPresenter>
        implements IInviteFamilyMembersView, View.OnClickListener {
    /**
     * Invitation status codes as sent by the server and the launch URI; setViewState and mapStatus
     * are keyed by them.
     */
    private static final int STATE_WAITTING_CHECK = 0;
    private static final int STATE_WAITTING_OPEN = -1;
    private static final int STATE_HAVE_OPEN = 1;
    private static final int STATE_MEMBER_CHECK = 4;
    /**
     * Request code for the contact picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CONTACTS_CODE = 5;
    private static final int DISABLE_PUBPOWER = 0;//关闭发布权限
    private static final int ENABLE_PUBPOWER = 1;//开启发布权限

    private TextView hintTextView;
    private EditText etRelationship;
    private EditText phonenumEditText;
    private String phone;
    private String title;
    private ImageView phoneBookImageView;
    private TextView tvChangeRelationship;
    private TextView tvInviteStatus;
    private TextView tvBreakRelationship;

    /**
     * Set only in onCreate from the URI; goOpen tests this field, not the status later passed to
     * setViewState from server data.
     */
    private int status;//-1:未开启，0：等待审核，1：已开启，4：成员审核
    private String babyId;
    /**
     * An empty parentId means there is nothing to load, so the screen is drawn from the URI status
     * only.
     */
    private String parentId;
    private String userId;//用来判断显示那个view
    private boolean isCreator;//用来判断是否显示修改关系view

    /**
     * Stays null until onLoadSuccess; setViewState then takes the invite button text from it
     * instead of its local defaults.
     */
    private InviteMemberBean bean;
    private HashMap<Integer, String> mapStatus;//储存状态的标题
    private boolean isSetting;

    private TextView tvDeleteKid;
    /**
     * Relationship title, first from the URI and then overwritten by goOpen with the trimmed text
     * of etRelationship.
     */
    private String Idtitle;
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvId;
    private LinearLayout llMember;
    private boolean isShowDelete;
    private CheckBox cbShowHome;
    private RelativeLayout rlShowHome;
    /**
     * False while the code sets cbShowHome itself, so the listener does not send a request for a
     * change the user did not make.
     */
    private boolean isShowIndex;
    private CheckBox cbStartPubPower;//开启发布权限开关
    private RelativeLayout rlStartPriveliage;//开启发布权限整个视图
    /**
     * Publish permission as DISABLE_PUBPOWER or ENABLE_PUBPOWER, sent to the presenter as a string
     * such as "1".
     */
    private int pubPower;
    private TextView tvStartPubpower;//开启发布权限文案
    /**
     * Same guard as isShowIndex for cbStartPubPower; it starts false, so toggles before the first
     * load send nothing.
     */
    private boolean isPubPower;

    /**
     * Share data taken from the loaded bean by setShareMsg; these stay null if no detail was
     * loaded.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    /**
     * Created in onCreate; registerApp is called on each notice click just before sharing.
     */
    private IWXAPI wxapi;
    private RelativeLayout wechatNoticeRelativeLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_invite;
    }

    @NonNull
    @Override
    public InviteFamilyMembersPresenter createPresenter() {
        return new InviteFamilyMembersPresenter();
    }

    /**
     * The status query parameter must be an integer string, since parseInt throws on anything
     * else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = Integer.parseInt(getQueryParameter("status"));
        Idtitle = getQueryParameter("title");
        babyId = getQueryParameter("babyId");
        parentId = getQueryParameter("parentId");
        initView();
        initMemberView();
        wxapi = WXAPIFactory.createWXAPI(this, AppIdConstant.WX_APP_ID, true);
    }

    private void initView() {
        mapStatus = new HashMap<>();
        // mapStatus must be filled before setViewState runs later in this method, because
        // setViewState reads the title from it.
        initMapStatus();
        tvDeleteKid = ((TextView) findViewById(R.id.tv_delete_kid));
        tvDeleteKid.setOnClickListener(this);

        hintTextView = (TextView) findView(R.id.invite_family_members_hint_tv);
        etRelationship = (EditText) findView(R.id.et_invite_family_members_relationship);
        etRelationship.setText(Idtitle);
        tvChangeRelationship = (TextView) findView(R.id.invite_family_members_change_relationship_tv);
        tvChangeRelationship.setOnClickListener(this);

        phonenumEditText = (EditText) findView(R.id.invite_family_members_phonenum_et);

        phoneBookImageView = (ImageView) findView(R.id.invite_family_members_phone_book_iv);
        phoneBookImageView.setOnClickListener(this);

        rlStartPriveliage = ((RelativeLayout) findViewById(R.id.rl_start_priveliage));
        rlShowHome = ((RelativeLayout) findViewById(R.id.rl_show_home));
        cbShowHome = ((CheckBox) findViewById(R.id.cb_show_home));
        cbShowHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The server takes the home flag as the string "1" or "0".
                String showIndex = isChecked ? "1" : "0";
                // Programmatic setChecked calls in setViewState run with isShowIndex false, so
                // only user taps reach the presenter.
                if (isShowIndex) {//用来区分首次绘制和手动点击来区分
                    presenter.requestShowHome(parentId, showIndex);
                }
            }
        });
        tvStartPubpower = ((TextView) findViewById(R.id.tv_startPubpower));
        cbStartPubPower = ((CheckBox) findViewById(R.id.cb_startPubpower));
        cbStartPubPower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpenPub) {
                // pubPower is updated even while isPubPower is false, so it always mirrors the
                // checkbox.
                if (isOpenPub) {
                    pubPower = ENABLE_PUBPOWER;
                } else {
                    pubPower = DISABLE_PUBPOWER;
                }
                if (isPubPower) {
                    presenter.requestOpenPublish(userId, babyId, "" + pubPower);
                }
            }
        });

        tvInviteStatus = (TextView) findView(R.id.tv_invite_family_members_invite_status);
        tvBreakRelationship = (TextView) findView(R.id.tv_invite_family_members_break_relationship);
        wechatNoticeRelativeLayout = (RelativeLayout) findView(R.id.rl_invite_family_members_wechat_notice);

        tvInviteStatus.setOnClickListener(this);
        tvBreakRelationship.setOnClickListener(this);
        wechatNoticeRelativeLayout.setOnClickListener(this);

        //如果有parentId则从网络来读取数据
        if (!TextUtils.isEmpty(parentId)) {
            // The reply is drawn in onLoadSuccess, which calls setViewState with the server status
            // rather than the URI one.
            presenter.requestOpenDetail(parentId);
        } else {
            //页面进来时先绘制页面
            setViewState(status);
        }
    }

    /**
     * Titles per status; a status with no entry gives a null title in setViewState.
     */
    private void initMapStatus() {
        mapStatus.put(STATE_WAITTING_OPEN, "开通");
        mapStatus.put(STATE_HAVE_OPEN, "已加入");
        mapStatus.put(STATE_WAITTING_CHECK, "已开通");
        mapStatus.put(STATE_MEMBER_CHECK, "家庭成员");
    }

    /**
     * Hidden until onLoadSuccess finds a member with a non-empty user id.
     */
    private void initMemberView() {
        llMember = (LinearLayout) findViewById(R.id.ll_member);
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvId = (TextView) findViewById(R.id.tv_id);
        llMember.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(InviteMemberBean bean, boolean refresh) {
        if (bean != null) {
            this.bean = bean;
            userId = bean.getInvite().getUserId();
            babyId = bean.getInvite().getBabyId();
            this.parentId = bean.getInvite().getParentId();
            userId = bean.getInvite().getUserId();
            // canPub must be an integer string; 1 turns the checkbox on and any other value turns
            // it off.
            pubPower = Integer.parseInt(bean.getInvite().getCanPub());
            tvStartPubpower.setText(pubPower == ENABLE_PUBPOWER ? "发布权限开启中" : "发布权限已关闭");
            // With canPub "1", the guard stays false while setChecked(true) runs the listener,
            // which sets pubPower to 1 but skips requestOpenPublish; the guard is then restored.
            isPubPower = false;
            cbStartPubPower.setChecked(pubPower == 1);
            isPubPower = true;

            etRelationship.setText(bean.getInvite().getTitle());
            phonenumEditText.setText(bean.getInvite().getPhone());
            boolean isShowBind = bean.getCanUnbind() == 1;
            isShowDelete = bean.getCanDelete() == 1;
            isCreator = bean.getIsCreator() == 1;
            // This must run after userId, isCreator and isShowDelete are assigned, because
            // setViewState reads them to choose the visible rows.
            setViewState(Integer.parseInt(bean.getInvite().getStatus()));

            // These run after setViewState so the server flags win; setViewState also sets
            // tvBreakRelationship from the status, and this line overrides it.
            tvChangeRelationship.setVisibility(isCreator ? View.VISIBLE : View.GONE);
            tvBreakRelationship.setVisibility(isShowBind ? View.VISIBLE : View.GONE);
            tvDeleteKid.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

            //获取分享的title,desc,img,url
            if (bean != null && bean.getShare() != null) {
                setShareMsg(bean.getShare().getShareTitle(), bean.getShare().getShareDesc(),
                        bean.getShare().getShareUrl(), bean.getShare().getShareImg());
            }

            // A member row is shown only when the server returns user info with a user id.
            if (bean.getUserInfo() == null || TextUtils.isEmpty(bean.getUserInfo().getUserId())) {
                llMember.setVisibility(View.GONE);
            } else {
                llMember.setVisibility(View.VISIBLE);
                // Image load errors are caught and printed so the rest of the row still fills in.
                try {
                    Picasso.with(this).load(bean.getUserInfo().getAvatar()).into(ivAvatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvName.setText(bean.getUserInfo().getName());
                tvId.setText(bean.getUserInfo().getUserId());
                // Captured in a final local so the click listener dispatches the link from this
                // load.
                final String link = bean.getUserInfo().getLink();
                llMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UriDispatcher.getInstance().dispatch(InviteFamilyMembersActivity.this, link);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * Other screens that show the child list are told through EventBus that the child data
     * changed.
     */
    @Override
    public void showHomeSuc() {
        EventBus.getDefault().post(new KidChangedEvent());
    }

    /**
     * Reloads the detail so onLoadSuccess redraws the publish label and checkbox from the server
     * value.
     */
    @Override
    public void openPubSuc() {
        presenter.requestOpenDetail(parentId);
    }

    @Override
    public void setParentTitleSuc() {
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the screen for one status code; it reads bean, userId, isCreator and isShowDelete, so
     * callers must set them first.
     */
    private void setViewState(int status) {
        title = mapStatus.get(status);
        setTitle(title);
        // The phone field is editable only for STATE_WAITTING_OPEN and STATE_MEMBER_CHECK, the
        // same states that show the phone book icon and enable the invite button.
        boolean isEditPhone = status == STATE_WAITTING_OPEN || status == STATE_MEMBER_CHECK;
        phonenumEditText.setEnabled(isEditPhone);
        etRelationship.setEnabled(true);
        //如果已加入，isCreator和创建者切换分别显示开启和不显示开启视图
        if (status == STATE_HAVE_OPEN && isCreator && !userId.equals(UserConfig.getUserId())) {
            // The creator viewing another member's joined invite sees the publish row with its
            // switch; viewing their own invite, the row shows without the switch.
            rlStartPriveliage.setVisibility(View.VISIBLE);
            cbStartPubPower.setVisibility(View.VISIBLE);
        } else if (status == STATE_HAVE_OPEN && isCreator && userId.equals(UserConfig.getUserId())) {
            rlStartPriveliage.setVisibility(View.VISIBLE);
            cbStartPubPower.setVisibility(View.GONE);
        } else {
            rlStartPriveliage.setVisibility(View.GONE);
        }
        //如果已加入，且当前用户为加入者时，才显示用来控制首页的开关
        rlShowHome.setVisibility(status == STATE_HAVE_OPEN && userId.equals(UserConfig.getUserId()) ? View.VISIBLE : View.GONE);

        phoneBookImageView.setVisibility(status == STATE_WAITTING_OPEN || status == STATE_MEMBER_CHECK ?
                View.VISIBLE : View.GONE);
        tvBreakRelationship.setVisibility(status == STATE_WAITTING_CHECK || status == STATE_HAVE_OPEN ?
                View.VISIBLE : View.GONE);
        // The WeChat notice row appears only while the invite waits for check.
        wechatNoticeRelativeLayout.setVisibility(status == STATE_WAITTING_CHECK ? View.VISIBLE : View.GONE);

        String hint = null;
        String textInviteStatus = null;
        if (status == STATE_WAITTING_OPEN) {
            textInviteStatus = "开通";
            hint = getResources().getString(R.string.priveliage_open);
        } else if (status == STATE_HAVE_OPEN) {
            // The guard is cleared so setting the checkbox from bean data sends no
            // requestShowHome; this branch reads bean, so it needs loaded data.
            isSetting = false;
            isShowIndex = false;
            cbShowHome.setChecked(bean.getInvite().getShowIndex().equals("1") ? true : false);
            isShowIndex = true;
            if (isShowDelete) {
                hint = getResources().getString(R.string.priveliage_delete);
            } else {
                hint = getResources().getString(R.string.priveliage_have_open);
            }
        } else if (status == STATE_WAITTING_CHECK) {
            hint = getResources().getString(R.string.priveliage_wait_check);
        } else if (status == STATE_MEMBER_CHECK) {
            textInviteStatus = "家庭成员";
            hint = getResources().getString(R.string.priveliage_member_check);
        }
        // The status button is active only in the two states where goOpen sends a request.
        tvInviteStatus.setEnabled(status == STATE_WAITTING_OPEN || status == STATE_MEMBER_CHECK);
        //当有服务端返回数据时用服务端的数据
        if (bean != null) {
            tvInviteStatus.setText(bean.getTitle());
        } else {
            if (status == STATE_WAITTING_OPEN) {
                tvInviteStatus.setTextColor(Color.WHITE);
            } else {
                tvInviteStatus.setTextColor(getResources().getColor(R.color.color_common_desc_light));
            }
            tvInviteStatus.setText(textInviteStatus);
        }
        hintTextView.setText(hint);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    /**
     * Dispatches clicks from the rows wired in initView by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_family_members_change_relationship_tv:
                goChangeRelation();
                break;
            case R.id.invite_family_members_phone_book_iv:
                goEditPhone();
                break;
            case R.id.tv_invite_family_members_invite_status:
                goOpen();
                break;
            case R.id.tv_invite_family_members_break_relationship:
                // Unbinding needs confirmation; cancel does nothing and confirm sends parentId,
                // with the result handled in onBreakRelationSuc.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("是否确定解除绑定？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.breakRelationship(parentId);
                            }
                        }).create();
                alertDialog.show();
                break;
            case R.id.tv_delete_kid:
                goDeleteKid();
                break;
            case R.id.rl_invite_family_members_wechat_notice:
                // Sharing stops with a toast when the WeChat app is not installed, before any
                // image download starts.
                if (!wxapi.isWXAppInstalled()) {
                    XMToast.makeText("您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The app id is registered before the request is built in shareToWXFriend.
                regToWx();
                shareToWXFriend();
                break;
        }
    }

    /**
     * Deletion is confirmed first; on success deleteChildSuc posts the change event, returns
     * RESULT_OK and closes.
     */
    private void goDeleteKid() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否确定删除该任务?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.requestDeleteChild(babyId);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * The text is not trimmed here, so a value of only spaces counts as non-empty and is sent as
     * is.
     */
    private void goChangeRelation() {
        String relationShip = etRelationship.getText().toString();
        if (!TextUtils.isEmpty(relationShip)) {
            presenter.requestEditBabyParentName(parentId, relationShip);
        } else {
            XMToast.makeText("内容不能为空..亲", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when the launch status is STATE_WAITTING_OPEN or STATE_MEMBER_CHECK; it checks the
     * relationship before the phone, so only one toast shows at a time.
     */
    private void goOpen() {
        if (status == STATE_WAITTING_OPEN || status == STATE_MEMBER_CHECK) {
            Idtitle = etRelationship.getText().toString().trim();
            phone = phonenumEditText.getText().toString().trim();
            if (TextUtils.isEmpty(Idtitle)) {
                XMToast.makeText("请输入和小孩的关系", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                XMToast.makeText("请输入手机号码", Toast.LENGTH_SHORT).show();
            } else {
                presenter.requestOpen(phone, babyId, Idtitle);
            }
        }
    }

    /**
     * The chosen contact comes back in onActivityResult under REQUEST_CONTACTS_CODE.
     */
    private void goEditPhone() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACTS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONTACTS_CODE:
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String phoneNum = getContactPhone(cursor);
                    phonenumEditText.setText(phoneNum);
                    break;
            }
        }
    }

    @Override
    public void onInviteMembersSuc() {
        finish();
    }

    @Override
    public void deleteChildSuc() {
        EventBus.getDefault().post(new KidChangedEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBreakRelationSuc() {
        EventBus.getDefault().post(new KidChangedEvent());
        finish();
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private String getContactPhone(Cursor cursor) {

        // Returns an empty string when the contact has no phone or no number of the wanted type.
        int phoneColumn = cursor.getColumnIndex("has_phone_number");
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";

        // The contact id from this row selects the contact's phone rows in a second query.
        if (phoneNum > 0) {

            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex("_id");
            String contactId = cursor.getString(idColumn);

            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id = " + contactId, null, null);

            // The cursor is closed only inside this branch, after the loop has read every row.
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {

                    int index = phone.getColumnIndex("data1");
                    int typeindex = phone.getColumnIndex("data2");
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);

                    // Each row whose type column equals 2 overwrites phoneResult, so with row
                    // types 1, 2, 2 the third row's number is returned.
                    switch (phone_type) {
                        case 2:
                            phoneResult = phoneNumber;
                            break;
                    }
                }

                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    /**
     * Stores the share data that shareToWXFriend and shareFriend read later.
     */
    private void setShareMsg(String shareTitle, String shareDesc, String shareUrl, String shareImg) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    private void regToWx() {
        wxapi.registerApp(AppIdConstant.WX_APP_ID);
    }

    /**
     * Downloads the thumbnail first; progress shows after the task starts and hides in the
     * callback whether or not a bitmap came back, and a null bitmap skips the share.
     */
    private void shareToWXFriend() {
        DownLoadImageTask downLoadImageTask = new DownLoadImageTask(shareImg, new DownLoadImageTask.DownLoadImageListener() {
            @Override
            public void loadImage(Bitmap bmp) {
                if (bmp != null) {
                    shareFriend(bmp, shareUrl, shareTitle, shareDesc);
                }
                hideProgress();
            }
        });
        downLoadImageTask.execute(shareImg);
        showProgress();
    }

    /**
     * Builds a web page message with the link, title, description and thumbnail, and sends it to a
     * single WeChat chat.
     */
    public void shareFriend(Bitmap bmp, String shareUrl, String shareTitle, String shareDesc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With a null type the id is just the current millis, for example "12345"; with type "img"
        // it would be "img12345".
        req.transaction = buildTransaction(null);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }

    /**
     * Gives each request a transaction id made from the current time in milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
