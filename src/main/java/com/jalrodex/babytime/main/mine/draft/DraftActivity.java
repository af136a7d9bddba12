/*
 * Lists saved drafts read through DraftUtil and lets the user resubmit, preview or delete each
 * one. Taps from DraftAdapter arrive through onClickChildListener. Release hands the draft back to
 * MainActivity and closes this screen, an item tap opens a dialog offering play, delete or cancel,
 * and a cover tap plays the video straight away. Playback uses the single mediaPlayer field,
 * created once the dialog's TextureView surface is ready and released when a dialog is dismissed
 * or the activity is destroyed. Deleting rewrites the stored draft list, removes the draft's video
 * and cover files, and reloads the adapter.
 */
package com.jalrodex.babytime.main.mine.draft;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DraftActivity extends BaseActivity {

    private final String TAG = "DraftActivity";

    private RecyclerView rvDraft;
    private DraftAdapter draftAdapter;
    /**
     * Screen width in pixels, set in onCreate, which play uses to make the video view square.
     */
    private int screenWidth;

    private DraftAdapter.OnClickChildListener onClickChildListener = new DraftAdapter.OnClickChildListener() {
        @Override
        public void onClickRelease(DraftListBean.DraftBean bean) {
            // The flag is set before the bean goes into the intent, so it is carried along. The
            // delete path leaves drafts with this flag untouched.
            bean.setShowHome(true);
            Log.i(TAG, "点击发布------" + "status=" + bean.getTaskStatus() + "\n" + bean.getTime());
            Intent intent = new Intent(DraftActivity.this, MainActivity.class);
            intent.putExtra("new_intent_key", "release_re_upload");
            intent.putExtra("release_submit_draft", bean);
            // CLEAR_TOP with SINGLE_TOP makes an existing MainActivity in the task receive this
            // intent through onNewIntent after the activities above it are cleared. finish() then
            // closes the draft list.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        public void onClickItem(DraftListBean.DraftBean bean) {
            // The dialog layout holds a management row (play, delete, cancel) and a TextureView
            // that stays hidden until play is chosen.
            AlertDialog alertDialog = new AlertDialog.Builder(DraftActivity.this).create();
            View view = LayoutInflater.from(DraftActivity.this).inflate(R.layout.dialog_draft, null);
            alertDialog.setView(view);
            alertDialog.show();
            TextureView textureView = view.findViewById(R.id.texture_video_view);
            // Tapping the video closes the dialog, and its dismiss listener then releases the
            // player.
            textureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(bean.getVideoPath());
                    // A draft can point to a video that is no longer on storage. In that case a
                    // toast is shown and the dialog closes.
                    if (file.exists()) {
                        // Hides the button row so only the video is visible.
                        view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
                        textureView.setVisibility(View.VISIBLE);
                        play(textureView, bean.getVideoPath());
                    } else {
                        XMToast.makeText("文件不存在", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The options dialog closes before the confirmation dialog opens.
                    alertDialog.dismiss();
                    AlertDialog alertDialog1 = new AlertDialog.Builder(DraftActivity.this).setMessage("是否确定删除该任务?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A draft whose showHome flag is set is skipped, so confirming
                                    // does nothing for it.
                                    if (!bean.isShowHome()) {
                                        // The full stored list is reread because it can hold other
                                        // users' drafts. The entry is matched by the current user
                                        // id and an equal time value.
                                        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
                                        for (DraftListBean.DraftBean draftBean : draftBeanList) {
                                            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                                                if (TextUtils.equals(bean.getTime(), draftBean.getTime())) {
                                                    // break follows the removal immediately, so the
                                                    // for-each never resumes over the modified list.
                                                    draftBeanList.remove(draftBean);
                                                    File file = new File(bean.getVideoPath());
                                                    if (file.exists()) {
                                                        // The draft's video and cover files are deleted
                                                        // together with its list entry.
                                                        file.delete();
                                                        Log.d(TAG, "delete video file");
                                                    }
                                                    File file1 = new File(bean.getCoverPath());
                                                    if (file1.exists()) {
                                                        file1.delete();
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // The remaining list is written back and then read again,
                                        // so the adapter shows exactly what was stored.
                                        DraftListBean draftListBean = new DraftListBean();
                                        draftListBean.setDraftBeanList(draftBeanList);
                                        DraftUtil.putDraft(draftListBean);
                                        draftAdapter.setDatas(DraftUtil.readDraft());
                                    }
                                }
                            })
                            .create();
                    alertDialog1.show();
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Releasing and nulling the shared player on every dismissal means the next
                    // play creates a fresh one.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
        }

        @Override
        public void onClickCover(DraftListBean.DraftBean bean) {
            // Unlike onClickItem, the file is checked before any dialog is built, so a missing
            // video only shows a toast.
            File file = new File(bean.getVideoPath());
            if (file.exists()) {
                AlertDialog alertDialog = new AlertDialog.Builder(DraftActivity.this).create();
                View view = LayoutInflater.from(DraftActivity.this).inflate(R.layout.dialog_draft, null);
                // This dialog only plays, so the management row is hidden at once.
                view.findViewById(R.id.ll_manage).setVisibility(View.GONE);
                TextureView textureView = view.findViewById(R.id.texture_video_view);
                textureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                textureView.setVisibility(View.VISIBLE);
                alertDialog.setView(view);
                alertDialog.show();

                // play only registers a surface listener, and playback begins once the
                // TextureView's surface becomes available.
                play(textureView, bean.getVideoPath());

                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });

            } else {
                XMToast.makeText("文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("草稿箱");
        rvDraft = findViewById(R.id.rv_draft);
        rvDraft.setLayoutManager(new LinearLayoutManager(this));
        draftAdapter = new DraftAdapter(this);
        draftAdapter.setOnClickChildListener(onClickChildListener);
        rvDraft.setAdapter(draftAdapter);
        draftAdapter.setDatas(DraftUtil.readDraft());
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
    }

    @Override
    protected void onDestroy() {
        // Releases the player in case the activity ends while a dialog is still playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shared by both dialogs and null when nothing is playing. It is created only while null, so
     * at most one player exists.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Sizes the view as a screen-width square. Once the surface exists, the player is created if
     * needed, given the source and prepared asynchronously, and the surface is attached. Playback
     * starts in onPrepared, after the aspect adjustment.
     */
    private void play(TextureView textureView, String path) {
        Uri uri = Uri.parse(path);
        // On a 1080-pixel-wide screen the view becomes 1080 x 1080.
        textureView.getLayoutParams().width = screenWidth;
        textureView.getLayoutParams().height = screenWidth;

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Surface mSurface = new Surface(surface);
                // run() executes synchronously, so mediaPlayer is set before setSurface below
                new Thread() {
                    @Override
                    public void run() {
                        // When a player already exists, the listeners and the new source are not
                        // set, and the existing player only receives the new surface.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Log.i(TAG, "------播放结束");
                                    // The player restarts when it finishes, so the video loops
                                    // until the dialog is dismissed.
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    int videoWidth = mp.getVideoWidth();
                                    int videoHeight = mp.getVideoHeight();
                                    // The real video size is known only after preparing, so the
                                    // transform is computed here before start.
                                    adjustAspectRatio(textureView, videoWidth, videoHeight);
                                    mp.start();
                                }
                            });
                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    return false;
                                }
                            });
                            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                @Override
                                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                    Log.i(TAG, "------onBufferingUpdate=" + percent);
                                }
                            });
                            try {
                                // If setDataSource throws, the exception is logged and the player
                                // is never prepared, so onPrepared never starts playback.
                                mediaPlayer.setDataSource(DraftActivity.this, uri);
                                // 准备播放
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.run();

                // 设置Surface
                mediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is only logged here. It is released on dialog dismissal or in
                // onDestroy.
                if (mediaPlayer != null) {
                    Log.i(TAG, "----------media release");
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }

    /**
     * TextureView stretches each frame to fill the view, so the matrix scales the frame back to
     * the video's proportions relative to the view size. Centering offsets are added, and whatever
     * lies outside the view is cropped.
     */
    private void adjustAspectRatio(TextureView textureView, int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        float newVideoWidth;
        float newVideoHeight;

        // scale the video to fill the view, keeping its aspect ratio
        if (videoWidth > videoHeight) {
            // Landscape: heights are matched and the width overflows. A 1920x1080 video in a
            // 1080x1080 view gives scale 1, a width of 1920 and xoff -420. Square videos take the
            // else branch.
            float scale = viewHeight * 1.0f / videoHeight;
            newVideoWidth = scale * videoWidth;
            newVideoHeight = viewHeight;
        } else {
            // Portrait: widths are matched. A 720x1280 video in a 1080x1080 view gives scale 1.5,
            // a height of 1920 and yoff -420.
            float scale = viewWidth * 1.0f / videoWidth;
            newVideoWidth = viewWidth;
            newVideoHeight = scale * videoHeight;
        }

        float xoff = (viewWidth - newVideoWidth) / 2.0f;
        float yoff = (viewHeight - newVideoHeight) / 2.0f;
        Matrix txform = new Matrix();
        // In the landscape example the scale is 1920/1080 ≈ 1.78 on x and 1 on y, and the
        // translation then shifts the view left by 420 to center it.
        txform.setScale(newVideoWidth / viewWidth, newVideoHeight / viewHeight);
        txform.postTranslate(xoff, yoff);

        textureView.setTransform(txform);
    }

}
