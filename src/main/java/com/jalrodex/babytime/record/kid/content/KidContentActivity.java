/*
 * Shows one kid-content feed item with its comment list, a comment input bar and like, share and
 * settings actions, acting as the view for KidContentPresenter. The feed id comes from the
 * "feedId" query parameter; every presenter request uses it, and results come back through the
 * view callbacks, which update contentBean, the adapter rows and the like icon. While the list
 * scrolls, changeBottomPosition moves the bottom bar by trading padding between flBottom and the
 * list, so the two paddings add up to bottomHeight. A wake lock is taken in onResume and released
 * in onPause. A media player handed over by the adapter is started and paused with the lifecycle
 * and with row attach and detach, and released in finish or onDestroy. Comment actions open a
 * bottom action dialog, and typing "@" opens a friend chooser whose result is appended to the
 * input.
 */
package com.jalrodex.babytime.record.kid.content;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.release.friend.ChooseFriendsActivity;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements every listener it registers itself, so clicks, pull-up and pull-down, the send key,
 * text edits and layout passes all land in methods of this class.
 */
public class KidContentActivity extends BaseMvpActivity<IKidContentView, KidContentPresenter> implements
        IKidContentView, View.OnClickListener, PtrRecyclerView.OnRefreshListener, TextView.OnEditorActionListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {
    private ImageView ivBack, ivShare, ivLike, ivSetting;
    private TextView tvTitle;
    private PtrRecyclerView rvContent;
    private KidContentAdapter kidContentAdapter;

    private EditText etComment;
    private FrameLayout flBottom;
    private TextView tvCommentDenied, tvSend;
    /**
     * Copy of the last refreshed response. It stays null until the first refresh succeeds, which
     * is why the like, settings and share clicks check it. The like, follow and visibility
     * callbacks change it in place and then push it to the adapter.
     */
    private KidContentBean contentBean;

    /**
     * Set from pubPower on each refresh and passed to the settings dialog.
     */
    private boolean isCanSetVisibility;//能否设置可见范围

    /**
     * Read once in onCreate and sent with every load, like, delete, comment and report request.
     */
    private String feedId;

    private InputMethodManager imm;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    private Animation animationShow, animationHide;

    /**
     * A new lock is created on each onResume and released in onPause, so holds never stack across
     * resumes.
     */
    private PowerManager.WakeLock newWakeLock;
    /**
     * Null until the adapter hands one over through onNewMediaPlayer, and reset to null after
     * release in finish or onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private final String TAG = KidContentActivity.class.getSimpleName();

    /**
     * Tags the ChooseFriendsActivity request so onActivityResult can recognise its result.
     */
    private final int REQUEST_CODE_AT_FRIENDS = 11;

    /**
     * Adapter position of the comment whose delete request is pending; -1 means none. It is set in
     * clickComment and cleared in onDeleteCommentSuc.
     */
    private int deleteCommentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kid_content;
    }

    @NonNull
    @Override
    public KidContentPresenter createPresenter() {
        return new KidContentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedId = getQueryParameter("feedId");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        ivSetting = (ImageView) findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_right);
        ivShare.setOnClickListener(this);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivLike.setOnClickListener(this);
        rvContent = (PtrRecyclerView) findViewById(R.id.rv_kid_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setRefreshListener(this);
        // Pull-up triggers onPullUp, which pages in more comments until the presenter reports the
        // end.
        rvContent.setMode(PtrRecyclerView.Mode.PULL_UP);
        kidContentAdapter = new KidContentAdapter(this);
        kidContentAdapter.setOnChildClickedListener(onChildClickedListener);
        kidContentAdapter.setOnMediaPlayerListener(onMediaPlayerListener);
        // Total distance the bottom bar travels, 55dp in pixels. It must be set before the padding
        // on flBottom is applied below.
        bottomHeight = ScreenUtils.dp2px(55);
        rvContent.setAdapter(kidContentAdapter);

        // onGlobalLayout records the list's first non-zero height, which changeBottomPosition uses
        // as the baseline for spotting a shrunken list.
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Every scroll step re-evaluates where the bottom bar should sit.
        rvContent.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                changeBottomPosition();
            }
        });

        etComment = (EditText) findViewById(R.id.et_kid_content_comment);
        // These settings let the comment wrap onto at most two lines instead of scrolling
        // sideways.
        etComment.setHorizontallyScrolling(false);
        etComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etComment.setSingleLine(false);
        etComment.setMaxLines(2);
        etComment.setOnEditorActionListener(this);
        etComment.addTextChangedListener(this);
        flBottom = (FrameLayout) findViewById(R.id.fl_bottom);

        // The bar starts shifted down by the full bottomHeight; scrolling later moves its top
        // padding toward 0.
        flBottom.setPadding(0, bottomHeight, 0, 0);
        tvCommentDenied = (TextView) findViewById(R.id.tv_kid_content_comment_denied);
        tvCommentDenied.setVisibility(View.GONE);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        animationShow = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        animationHide = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The result comes back through onLoadSuccess or onError.
        presenter.loadData(feedId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "-------onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "-------onResume");
        // SCREEN_BRIGHT keeps the screen on at full brightness while this page is in front, and
        // ON_AFTER_RELEASE keeps it lit briefly after the release in onPause.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        newWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, TAG);
        newWakeLock.acquire();

        // Resumes playback only if the adapter has already supplied a player.
        mediaPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newWakeLock != null) {
            newWakeLock.release();
        }

        mediaPause();
    }

    /**
     * Null-guarded because the player exists only after the adapter's callback.
     */
    private void mediaPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void mediaPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            Log.i(TAG, "----------mediaPlayer = null");
        }
        rvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        super.finish();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "----------onDestroy");

        // Covers destruction that did not pass through finish.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Log.i(TAG, "----------mediaPlayer = null");
        }

        etComment.removeTextChangedListener(this);

        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        rvContent.refreshComplete();
        KidContentBean kidContentBean = new Gson().fromJson(new Gson().toJson(response), KidContentBean.class);
        if (isRefresh) {
            kidContentAdapter.setData(kidContentBean);

            // A second conversion gives contentBean an object of its own, distinct from the one
            // given to the adapter. Changes made to it reach the list only through updateTop or
            // updateDesc.
            contentBean = new Gson().fromJson(new Gson().toJson(response), KidContentBean.class);

            setLoved();

            // Only pubPower 1 enables editing the visibility in the settings dialog.
            if (contentBean.getPubPower() == 1) {
                isCanSetVisibility = true;
            } else {
                isCanSetVisibility = false;
            }

            // Status "0" allows anyone to comment and hides the banner; "1" and "2" show the
            // matching restriction. Any other value leaves the banner as it was.
            if (contentBean.getComments().getCommentStatus().equals("0")) {
                tvCommentDenied.setVisibility(View.GONE);
            } else if (contentBean.getComments().getCommentStatus().equals("1")) {
                tvCommentDenied.setVisibility(View.VISIBLE);
                tvCommentDenied.setText("只有作者可以评论");
            } else if (contentBean.getComments().getCommentStatus().equals("2")) {
                tvCommentDenied.setVisibility(View.VISIBLE);
                tvCommentDenied.setText("只有作者和其家人可以评论");
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Ends the refresh indicator so the list is not left spinning after a failed load.
        rvContent.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                sendComment();
                break;
            case R.id.iv_like:
                // Before the first successful refresh, the like, settings and share buttons do
                // nothing.
                if (contentBean == null) break;
                // Picks like or unlike from the current state. The icon changes only when
                // onLoveSuc or onUnLoveSuc reports success.
                if (!contentBean.isIsLiked()) {
                    presenter.setLove(feedId);
                } else {
                    presenter.setUnLove(feedId);
                }
                break;
            case R.id.iv_setting:
                if (contentBean == null) break;
                DialogSettingFragment.show(getSupportFragmentManager(), isCanSetVisibility, contentBean.getVisibility(), onDialogSettingListener);
                break;
            case R.id.iv_right:
                if (contentBean == null) break;
                DialogShareFragment.show(getSupportFragmentManager(), contentBean.getShare().getShareTitle(), contentBean.getShare().getShareDesc(), contentBean.getShare().getShareUrl()
                        , contentBean.getShare().getShareImg(), contentBean.getShare().getSinaDesc());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFollowSuc(boolean isFav) {
        if (isFav) {
            contentBean.setFollowStatus(2);
        } else {
            contentBean.setFollowStatus(1);
        }
        kidContentAdapter.updateTop(contentBean);
    }

    @Override
    public void onLoveSuc(LikeCountBean response) {
        contentBean.setIsLiked(true);
        contentBean.setLikeCount(response.getLikeCount());
        setLoved();

        kidContentAdapter.updateDesc(contentBean);
    }

    @Override
    public void onUnLoveSuc(LikeCountBean response) {
        contentBean.setIsLiked(false);
        contentBean.setLikeCount(response.getLikeCount());
        setLoved();

        kidContentAdapter.updateDesc(contentBean);
    }

    @Override
    public void onDeleteSuc() {
        toast("已删除");
        EventBus.getDefault().post(new KidContentRemoveEvent(feedId));
        finish();
    }

    @Override
    public void onComplainSuc() {
        toast("已举报");
    }

    @Override
    public void onReduceSuc() {
        toast("已要求减少");
    }

    @Override
    public void onDefriendSuc() {
        toast("已拉黑");
    }

    @Override
    public void onCommentSuc(KidContentBean.CommentsBean.ListBean response) {
        presenter.loadData(feedId);

        etComment.setText("");
    }

    @Override
    public void onReplySuc(KidContentBean.CommentsBean.ListBean response) {
        presenter.loadData(feedId);
    }

    @Override
    public void onSetVisibleSuc(String value) {
        for (KidContentBean.VisibilityBean visibilityBean :
                contentBean.getVisibility()) {
            if (TextUtils.equals(value, String.valueOf(visibilityBean.getValue()))) {
                visibilityBean.setIsDefault(true);
            } else {
                visibilityBean.setIsDefault(false);
            }
        }

        EventBus.getDefault().post(new KidContentVisibleEvent(value, feedId));
    }

    @Override
    public void onDeleteCommentSuc(String commentId) {
        if (deleteCommentPosition > -1) {
            kidContentAdapter.remove(deleteCommentPosition);

            kidContentAdapter.notifyItemRemoved(deleteCommentPosition);

            deleteCommentPosition = -1;
        }
    }

    @Override
    public void onLoadMoreComment(KidContentBean.CommentsBean response) {
        kidContentAdapter.addData(response);
    }

    private void toast(String content) {
        XMToast.makeText(content, Toast.LENGTH_SHORT).show();
    }

    private void setLoved() {
        if (contentBean.isIsLiked()) {
            ivLike.setImageResource(R.drawable.ic_love_pressed);
        } else {
            ivLike.setImageResource(R.drawable.ic_love_normal);
        }
    }

    @Override
    public void onPullDown() {
        presenter.loadData(feedId);
    }

    @Override
    public void onPullUp() {
        // Does not request more pages once the presenter reports the end.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(feedId);
        }
    }

    private KidContentAdapter.OnChildClickedListener onChildClickedListener = new KidContentAdapter.OnChildClickedListener() {
        @Override
        public void onClickFollow(boolean isFollowed) {
            // Follows or unfollows the item's baby. The new state arrives in onFollowSuc.
            presenter.setFollow(contentBean.getBaby().getBabyId(), isFollowed);
        }

        @Override
        public void onComplainComment(final String commentId) {
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this)
                    .setMessage("是否确定投诉?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Type "2" reports a single comment by its id; the settings dialog
                            // uses type "1" with a null comment id for the whole feed.
                            presenter.complain("2", feedId, commentId);
                        }
                    }).create();
            alertDialog.show();
        }

        @Override
        public void onClickComment(String userId, String userName, String commentId, String content, int position) {
            // Uses the same status rules as the banner; only status "0" opens the action dialog.
            if (contentBean.getComments().getCommentStatus().equals("0")) {
                clickComment(userId, userName, commentId, content, position);
            } else if (contentBean.getComments().getCommentStatus().equals("1")) {
                XMToast.makeText("只有作者可以评论", Toast.LENGTH_SHORT).show();
            } else if (contentBean.getComments().getCommentStatus().equals("2")) {
                XMToast.makeText("只有作者和其家人可以评论", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private DialogSettingFragment.OnDialogClickedListener onDialogSettingListener = new DialogSettingFragment.OnDialogClickedListener() {
        @Override
        public void onClickVisibility(String value) {
            // The local visibility options are updated only in onSetVisibleSuc, after the server
            // accepts the value.
            presenter.setVisibility(feedId, value);
        }

        @Override
        public void onClickEdit() {
            // Only closes the dialog.
            DialogSettingFragment.dismissDialog();
        }

        @Override
        public void onClickComplain() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this)
                    .setMessage("是否确定举报?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.complain("1", feedId, null);
                        }
                    }).create();
            alertDialog.show();
        }

        @Override
        public void onClickReduce() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this)
                    .setMessage("是否确定减少?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.reduce(feedId);
                        }
                    }).create();
            alertDialog.show();
        }

        @Override
        public void onClickDelete() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this)
                    .setMessage("是否确定删除?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Type "1" with a null comment id deletes the whole feed. clickComment
                            // uses type "2" with a comment id.
                            presenter.delete("1", feedId, null);
                        }
                    }).create();
            alertDialog.show();
        }

        @Override
        public void onClickDefriend() {
            DialogSettingFragment.dismissDialog();
            AlertDialog alertDialog = new AlertDialog.Builder(KidContentActivity.this)
                    .setMessage("是否确定拉黑?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blocks the feed's publisher, using contentBean, which is guaranteed
                            // set because the settings dialog only opens after a refresh.
                            presenter.defriend(contentBean.getPublisher().getUserId());
                        }
                    }).create();
            alertDialog.show();
        }
    };

    private DialogReplyFragment.OnDialogClickedListener onDialogReplyListener = new DialogReplyFragment.OnDialogClickedListener() {

        @Override
        public void onClickReply(String commentId, String content) {
            // Success comes back in onReplySuc, which reloads the feed.
            presenter.reply(feedId, commentId, content);
        }
    };

    /**
     * Stays 0 until a layout pass reports a non-zero list height.
     */
    int rvContentInitHeight = 0;
    /**
     * Makes the first changeBottomPosition call animate the bar; later calls move it directly with
     * the scroll.
     */
    private boolean firstScroll = true;

    private void clickComment(final String userId, final String userName, final String commentId, final String content, final int position) {

        // A platform AlertDialog is used as a bottom sheet. It is shown before its window is
        // styled and its content set, because the dialog installs its own layout when first shown.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // A transparent, unpadded, full-width window at the bottom lets the inflated layout look
        // like a sheet.
        dialog.getWindow().getDecorView().setBackgroundColor(0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        final Animation animationHide = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        // The dialog is dismissed only when the slide-out ends, so cancel, copy, delete and
        // outside taps show the animation before closing.
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_kid_content_comment, null);
        dialog.setContentView(view);
        view.startAnimation(animationShow);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startAnimation(animationHide);
            }
        });
        view.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reply closes at once, without animation, before the reply dialog opens.
                dialog.dismiss();
                DialogReplyFragment.show(getSupportFragmentManager(), commentId, userName, onDialogReplyListener);
            }
        });
        view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the comment text on the clipboard as plain text.
                clipData = ClipData.newPlainText("commentContent", content);
                clipboardManager.setPrimaryClip(clipData);
                view.startAnimation(animationHide);
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the request so onDeleteCommentSuc knows which row
                // to remove. The hide animation and the request run together.
                deleteCommentPosition = position;
                view.startAnimation(animationHide);
                presenter.delete("2", feedId, commentId);
            }
        });
        // A tap on the sheet's root, outside its buttons, also closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startAnimation(animationHide);
            }
        });

        // The ll_manage section appears only when the current user wrote the comment or published
        // the feed.
        if (TextUtils.equals(userId, UserConfig.getUserId())
                || TextUtils.equals(contentBean.getPublisher().getUserId(), UserConfig.getUserId())) {
            view.findViewById(R.id.ll_manage).setVisibility(View.VISIBLE);
            Log.i(TAG, "----------------delete----visible");
        } else {
            view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
            Log.i(TAG, "----------------delete----gone");
        }


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the IME send action: it hides the keyboard, sends the comment and returns
        // true to consume the event. Other actions return false and keep their default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            switch (v.getId()) {
                case R.id.et_kid_content_comment:
                    sendComment();
                    break;
                default:
                    break;
            }
            handled = true;
        }
        return handled;
    }

    public void sendComment() {
        // Whitespace-only input is rejected, and the trimmed text is what gets sent; for example,
        // "  hi " is sent as "hi".
        if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
            toast("请输入评论内容");
        } else {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(etComment.getApplicationWindowToken(), 0);
            }
            presenter.comment(feedId, etComment.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i(TAG, "text_changed---------=" + s + ",start=" + start + ",before=" + before + ",count=" + count);
        // Reacts only when exactly one character is inserted and it is "@". For example, typing
        // "@" at start 5 gives count 1 and before 0, so s[5..6] is checked and the chooser opens.
        // Pasting "@x" gives count 2 and does not.
        if (count > before) {
            if (count == 1) {
                if (TextUtils.equals(s.subSequence(start, start + 1).toString(), "@")) {
                    Intent intent = new Intent(this, ChooseFriendsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_AT_FRIENDS);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables send, whitespace included. sendComment then rejects blank
        // input itself.
        if (!TextUtils.isEmpty(s.toString())) {
            tvSend.setEnabled(true);
            tvSend.setBackgroundResource(R.color.color_theme);
            tvSend.setTextColor(getResources().getColor(R.color.color_common_text));
        } else {
            tvSend.setEnabled(false);
            tvSend.setBackgroundResource(R.color.color_line);
            tvSend.setTextColor(Color.WHITE);
        }
    }

    private int bottomHeight;

    /**
     * Kept in a field so a running animation can be cancelled before a new one starts.
     */
    private ValueAnimator animatorWhenCannotScroll;

    /**
     * Over 500 ms, moves flBottom's top padding from start to end, giving the list the remaining
     * bottomHeight minus that padding as bottom padding. If flBottom is null, it cancels itself.
     */
    private void animatorForChangePosition(int start, int end) {
        animatorWhenCannotScroll = ValueAnimator.ofInt(start, end);
        animatorWhenCannotScroll.setDuration(500);
        animatorWhenCannotScroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (flBottom != null) {
                    int paddingTop = (int) animation.getAnimatedValue();
                    flBottom.setPadding(0, paddingTop, 0, 0);

                    rvContent.getRefreshContentView().setPadding(0, 0, 0, bottomHeight - paddingTop);
                } else {
                    animation.cancel();
                }
            }
        });
        animatorWhenCannotScroll.start();
    }

    private void changeBottomPosition() {
        int rvHeight = rvContent.getRefreshContentView().getHeight();

        // True when there are rows, the first row's top is at or below 0 and the list cannot
        // scroll further down; that is, all content fits on screen.
        boolean canntScrollBoth = rvContent.getRefreshContentView().getChildCount() > 0 && rvContent.getRefreshContentView().getChildAt(0).getTop() >= 0 && !rvContent.getRefreshContentView().canScrollVertically(1);

        // A list shorter than its first laid-out height snaps the bar fully up and gives the list
        // the full bottomHeight as bottom padding.
        if (rvHeight < rvContentInitHeight) {
            flBottom.setPadding(0, 0, 0, 0);
            rvContent.getRefreshContentView().setPadding(0, 0, 0, bottomHeight);
        } else {
            if (canntScrollBoth) {   //顶部至底部均不可滚动
                if (animatorWhenCannotScroll != null) {
                    animatorWhenCannotScroll.cancel();
                }

                // If the bar is not already at 0, it animates up from bottomHeight, not from its
                // current padding.
                if (flBottom.getPaddingTop() != 0) {
                    animatorForChangePosition(bottomHeight, 0);
                }
            } else {

                // Otherwise the bar tracks the row at adapter position 2 when it is a DescHolder.
                // If that row is not bound, the bar stays where it is.
                RecyclerView.ViewHolder viewHolder = rvContent.getRefreshContentView().findViewHolderForAdapterPosition(2);
                if (viewHolder != null && viewHolder instanceof KidContentAdapter.DescHolder) {
                    KidContentAdapter.DescHolder descHolder = (KidContentAdapter.DescHolder) viewHolder;
                    int bottom = descHolder.itemView.getBottom();

                    // Example with bottomHeight 150 and rvHeight 1000: a row bottom of 900 gives
                    // delta 100, a paddingTop of 50 and a list padding of 100. A bottom of 1200
                    // clamps paddingTop to 150; a bottom of 700 clamps it to 0.
                    int delta = rvHeight - bottom;

                    int paddingTop = bottomHeight - delta;
                    paddingTop = Math.max(paddingTop, 0);
                    paddingTop = Math.min(paddingTop, bottomHeight);

                    int rvPaddingBottom = bottomHeight - paddingTop;
                    rvPaddingBottom = Math.max(rvPaddingBottom, 0);
                    rvPaddingBottom = Math.min(rvPaddingBottom, bottomHeight);

                    // The first call animates from the current padding; later calls follow the
                    // scroll directly.
                    if (firstScroll) {
                        animatorForChangePosition(flBottom.getPaddingTop(), paddingTop);
                    } else {
                        flBottom.setPadding(0, paddingTop, 0, 0);

                        rvContent.getRefreshContentView().setPadding(0, 0, 0, rvPaddingBottom);
                    }
                }
            }
        }

        // Cleared after any call, even one that left the bar unchanged.
        firstScroll = false;
    }

    private KidContentAdapter.OnMediaPlayerListener onMediaPlayerListener = new KidContentAdapter.OnMediaPlayerListener() {
        @Override
        public void onNewMediaPlayer(MediaPlayer mediaPlayer) {
            // The activity keeps the adapter's latest player so the lifecycle methods can start,
            // pause and release it.
            KidContentActivity.this.mediaPlayer = mediaPlayer;
        }

        @Override
        public void onMediaAttached() {
            // Playback follows the media row: it plays while attached and pauses while detached.
            mediaPlay();
        }

        @Override
        public void onMediaDetached() {
            mediaPause();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. The chooser returns names under "requestatfriends".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AT_FRIENDS:
                    ArrayList<String> friendList = data.getStringArrayListExtra("requestatfriends");
                    String friends = null;
                    int i = 0;
                    // The first name gets no "@", because the "@" typed to open the chooser
                    // already comes before it; later names get "@" and each name ends with a
                    // space. For example, ["A", "B"] gives "A @B ".
                    for (String s :
                            friendList) {
                        if (i == 0) {
                            friends = s + " ";
                        } else {
                            friends += ("@" + s + " ");
                        }
                        i++;
                    }

                    // setText fires the text watcher again, and afterTextChanged updates the send
                    // button.
                    etComment.setText(etComment.getText().toString() + friends);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Records only the first non-zero height. A layout pass that reports 0 is ignored and
        // checked again on the next pass.
        if (rvContentInitHeight == 0) {
            rvContentInitHeight = rvContent.getRefreshContentView().getHeight();
        }
    }
}
