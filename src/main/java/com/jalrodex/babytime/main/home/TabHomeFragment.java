/*
 * Drives the home tab: it loads a paged two-column feed filtered by city code, selected child and
 * age value, and runs a one-at-a-time queue that uploads draft videos to Qiniu storage and then
 * publishes them through the presenter. Location results, city picks, child taps, age wheel picks
 * and EventBus events change one filter field and call refreshData; the presenter answers through
 * onLoadSuccess or onError. Drafts are persisted through DraftUtil and matched to stored entries
 * by their time value, and curDraftBean is the single task in progress. A task goes token request,
 * file put, release call, then local cleanup; after any success or failure the next shown draft
 * with status 2 or 3 becomes current. The static isQiniuCancel flag is polled by the SDK's cancel
 * signal and set by logout or the cancel dialog.
 */
package com.jalrodex.babytime.main.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.babytime.main.UnReadFamilyEvent;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.record.family.kidmember.KidChangedEvent;
import com.jalrodex.babytime.record.kid.content.KidContentRemoveEvent;
import com.jalrodex.babytime.record.kid.content.KidContentVisibleEvent;
import com.jalrodex.babytime.record.kid.create.NewKidEvent;
import com.jalrodex.babytime.record.message.family.FamilyMessageEvent;
import com.jalrodex.babytime.record.release.QiniuTokenBean;
import com.jalrodex.babytime.record.release.ReleaseEvent;
import com.jalrodex.babytime.record.release.ReleaseShareBean;
import com.jalrodex.babytime.util.CustomConstant;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.babytime.widget.SingleWheelView;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.SelectCityView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TabHomeFragment extends BaseMvpFragment<ITabHomeView, TabHomePresenter> implements ITabHomeView, View.OnClickListener, PtrRecyclerView.OnRefreshListener {
    private final String TAG = "TabHomeFragment";

    /**
     * Static, so it is shared by every instance. The upload's cancellation signal polls it. Logout
     * and the cancel dialog set it true. A login or a -2 (cancelled) completion sets it back to
     * false.
     */
    public static boolean isQiniuCancel = false;

    private ImageView ivSearch;
    private TextView tvLocation;
    private TextView tvFamily;
    private PtrRecyclerView rvDiscover;
    private TabHomeAdapter homeAdapter;

    private SelectCityView selectCityView;
    private SingleWheelView singleWheelView;

    /**
     * Filter values sent with every load. City and age start as "-1", and city returns to "-1"
     * when location fails. babyId stays null until a child is tapped.
     */
    private String cityCode = "-1";
    private String babyId;
    private String age = "-1";

    /**
     * Set by onLoadTokenSuc right before each file put, so every upload requests a fresh token.
     */
    private String qiniuToken;
    /**
     * Last refreshed feed, kept so the upload code can redraw the adapter with setData and show
     * draft states without a new request.
     */
    private TabHomeBean tabHomeBean;
    /**
     * The one draft whose upload or release is running; null means the queue is idle. Stored
     * entries are matched to it by getTime(), not by reference.
     */
    private DraftListBean.DraftBean curDraftBean = null;
    /**
     * Name of the last picked age item. A repeat of the same name is ignored, and the name is
     * passed to show() to preselect the wheel.
     */
    private String selectedSingleWheel;

    /**
     * Filled by onLoadAgeSuc. While it is empty, tapping modify-age fetches the list instead of
     * showing the wheel.
     */
    private List<SingleWheelView.ItemBean> singleWheelList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected void initView(View view) {
        ivSearch = (ImageView) view.findViewById(R.id.iv_discover_search);
        ivSearch.setOnClickListener(this);

        tvLocation = (TextView) view.findViewById(R.id.tv_discover_location);
        tvLocation.setOnClickListener(this);

        view.findViewById(R.id.iv_discover_city_more).setOnClickListener(this);

        tvFamily = (TextView) view.findViewById(R.id.tv_discover_family);
        tvFamily.setOnClickListener(this);

        rvDiscover = (PtrRecyclerView) view.findViewById(R.id.rv_discover);
        homeAdapter = new TabHomeAdapter(getActivity(), onClickChildListener);
        rvDiscover.setAdapter(homeAdapter);
        rvDiscover.setRefreshListener(this);

        // Two-column staggered grid. The upload progress handler casts the content view's layout
        // manager back to this type.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvDiscover.setLayoutManager(layoutManager);

        selectCityView = new SelectCityView(getActivity());
        selectCityView.setOnCitySelectedListener2(onCitySelectedListener2);

        initSingleWheelView();

        // Registered here and unregistered in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
    }

    private void initSingleWheelView() {
        singleWheelView = new SingleWheelView(getActivity());
        singleWheelView.setOnWheelSelectedListener(new SingleWheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(String itemName, String itemCode) {
                // Empty names and a repeat of the current choice cause no reload; otherwise the
                // item code becomes the age filter.
                if (!TextUtils.isEmpty(itemName) && !TextUtils.equals(selectedSingleWheel, itemName)) {
                    selectedSingleWheel = itemName;
                    age = itemCode;
                    refreshData();
                }
            }
        });
        singleWheelList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //定位
        selectCityView.requestLocation();

        // Runs on each view creation, right after the location request, to reset drafts left
        // unfinished by a previous run.
        initDraftList();
    }

    /**
     * Normalises the current user's stored drafts: hides them from home and turns any unfinished
     * state into a retryable one. Statuses 1, 2 and 4 become 4 with progress 0, so a retry uploads
     * the video again. Statuses 3 and 6 become 6 with progress 100, so reUpload can go straight to
     * the release call. Other users' drafts and other statuses are written back unchanged.
     */
    private void initDraftList() {
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean:draftBeanList) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                draftBean.setShowHome(false);

                if (draftBean.getTaskStatus() == 1 || draftBean.getTaskStatus() == 2 || draftBean.getTaskStatus() == 4) {
                    draftBean.setTaskStatus(4);
                    draftBean.setUploadProgress(0);
                } else if (draftBean.getTaskStatus() == 3 || draftBean.getTaskStatus() == 6) {
                    draftBean.setTaskStatus(6);
                    draftBean.setUploadProgress(100);
                }
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);

        // The whole list is rewritten, not only the entries that changed.
        DraftUtil.putDraft(draftListBean);
    }

    @Override
    public void onLoadSuccess(TabHomeBean response, boolean isRefresh) {
        // Called for both refresh and load-more results, so the pull indicator stops in either
        // case.
        rvDiscover.refreshComplete();
        if (isRefresh) {
            // Only a refresh replaces the kept feed. Load-more pages go to the adapter alone
            // through addData, so tabHomeBean keeps the first page.
            tabHomeBean = response;
            homeAdapter.setData(response);
            tvLocation.setText(response.getCity().getName());

            if (response.getMessage() != null) {
                if (!TextUtils.isEmpty(response.getMessage().getUnreadCount())) {
                    String count = response.getMessage().getUnreadCount();
                    // The unread count arrives as a string; Integer.valueOf throws
                    // NumberFormatException if it is not a decimal integer.
                    EventBus.getDefault().post(new UnReadFamilyEvent(Integer.valueOf(count)));
                }
            }
        } else {
            homeAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only ends the pull animation; the list keeps its current content.
        rvDiscover.refreshComplete();
    }

    @Override
    public TabHomePresenter createPresenter() {
        return new TabHomePresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void refreshData() {
        // Every filter change funnels here. The presenter gets all three current values, so
        // changing one filter reloads with the other two kept.
        presenter.loadData(cityCode, babyId, age);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_discover_search:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://searchHome");
                break;
            case R.id.tv_discover_location:
            case R.id.iv_discover_city_more:
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://cityList");
                break;
            case R.id.tv_discover_family:
                //家人关系
                UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://familyMember");
                break;
        }
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Load-more is skipped once the presenter reports the end, so extra pull-ups send no
        // request.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        }
    }

    @Subscribe
    public void onEvent(CityOnlySelectedEvent event) {
        // Reloads only when the chosen city differs. The code is also written to the static
        // CustomConstant.currentAdCode.
        if (!TextUtils.equals(cityCode, event.code)) {
            cityCode = event.code;
            tvLocation.setText(event.name);
            refreshData();
            CustomConstant.currentAdCode = event.code;
        }
    }

    @Override
    public void onLoadAgeSuc(List<AgeListBean> response) {
        // Items are appended, so the list is filled by the first successful load. The wheel is
        // shown only if the response had items.
        for (AgeListBean bean:response) {
            singleWheelList.add(new SingleWheelView.ItemBean(bean.getName(), String.valueOf(bean.getValue())));
        }
        singleWheelView.setItemList(singleWheelList);

        if (singleWheelList.size() > 0) {
            singleWheelView.show(getActivity().getWindow(), selectedSingleWheel);
        }
    }

    @Override
    public void onLoadTokenSuc(QiniuTokenBean response) {
        // The upload starts at once with the new token, using the curDraftBean that was current
        // when the token was requested.
        qiniuToken = response.getToken();
        qiniuUpLoadNow();

        Log.i("TabHomeFragment", "-----------获取七牛上传凭证");
    }

    @Override
    public void onLoadTokenFail(int errorCode, String errorMsg) {
        XMToast.makeText("获取七牛上传凭证失败",0).show();
        // Status 4 marks a failure before the file put, so a retry uploads the video again.
        releaseFail(4);
    }

    /**
     * Runs after the server accepts a release. It drops the draft from storage (matched by user
     * and time), deletes its local video and cover files, and picks the next queued draft. It then
     * persists, posts ReleaseEvent, reloads the feed and continues the queue.
     */
    @Override
    public void onReleaseSuc(ReleaseShareBean response) {
        Log.d(TAG, "-----onReleaseSuc="+this);
        //删除本地草稿
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean:draftBeanList) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && TextUtils.equals(draftBean.getTime(), curDraftBean.getTime())) {
                // The removal inside the for-each is followed at once by break, so the iterator is
                // not advanced after the change.
                draftBeanList.remove(draftBean);
                break;
            }
        }

        String videoPath = curDraftBean.getVideoPath();
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            videoFile.delete();
            Log.d(TAG, "delete video file");
        }

        //删除本地封面
        String coverPath = curDraftBean.getCoverPath();
        File coverFile = new File(coverPath);
        if (coverFile.exists()) {
            coverFile.delete();
        }

        // Next task: the first draft in stored order that is shown on home and is either waiting
        // (status 2, promoted to 1 here) or holds an uploaded video (status 3). If none is found,
        // curDraftBean stays null and qiniuUpload only logs.
        curDraftBean = null;
        for (DraftListBean.DraftBean draftBean:draftBeanList) {
            if (draftBean.isShowHome() && (draftBean.getTaskStatus() == 2)) {
                draftBean.setTaskStatus(1);
                curDraftBean = draftBean;
                break;
            } else if (draftBean.isShowHome() && (draftBean.getTaskStatus() == 3)) {
                curDraftBean = draftBean;
                break;
            }
        }
        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);

        XMToast.makeText("发布成功", 0).show();
        EventBus.getDefault().post(new ReleaseEvent());
        refreshData();
        // Works on the draft just chosen above.
        qiniuUpload();
    }

    @Override
    public void onReleaseFail(int errorCode, String errorMsg) {
        // Status 6 keeps the uploaded video key on the stored draft, because releaseFail copies
        // it. A retry then repeats only the release call.
        releaseFail(6);
    }

    @Subscribe
    public void onEvent(FamilyMessageEvent event ) {
        // Any family message event clears the message entry from the feed without reloading.
        homeAdapter.removeMsg();
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Reloads for the logged-out state and cancels any running Qiniu upload through the shared
        // flag.
        refreshData();
        isQiniuCancel = true;
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // A new login clears the cancel flag that logout may have set, so that later uploads are
        // not cancelled as soon as they start.
        isQiniuCancel = false;
        refreshData();
    }

    @Subscribe
    public void onEvent(KidContentRemoveEvent event) {
        // Removes the feed item locally without a reload.
        homeAdapter.removeFeed(event.feedId);
    }

    @Subscribe
    public void onEvent(NewKidEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(KidChangedEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(KidContentVisibleEvent event) {
        // Updates the lock state of one feed item in place.
        homeAdapter.updateLock(event.visibility, event.feedId);
    }

    //-------------------------------------------------------------发布开始----------------------------------------------------------------------------------

    public void qiniuUpload(DraftListBean.DraftBean taskBean) {
        // Status 2 only shows a waiting toast; the draft stays queued for the next-task step.
        // Status 1 becomes current and starts at once. Other statuses start nothing. The adapter
        // is redrawn from the kept feed in every case.
        if (taskBean.getTaskStatus() == 2) {
            XMToast.makeText("有任务正在上传,已加入等待", 0).show();
        } else if (taskBean.getTaskStatus() == 1) {
            curDraftBean = taskBean;
            qiniuUpload();
        }
        homeAdapter.setData(tabHomeBean);
    }

    /**
     * Queue step. It does nothing when curDraftBean is null. A draft with status 3 and a stored
     * video key skips the upload and goes straight to release. Otherwise a token is requested, and
     * onLoadTokenSuc or onLoadTokenFail carries on.
     */
    private void qiniuUpload() {
        Log.i("TabHomeFragment", "-------qiniuUpload() curDraftBean="+curDraftBean);
        if (curDraftBean == null) {
            Log.i("TabHomeFragment", "-----------当前已没有待发布任务");
            return;
        }

        if (curDraftBean.getTaskStatus() == 3 && !TextUtils.isEmpty(curDraftBean.getVideo())) {
            release(curDraftBean.getVideo());
            Log.i("TabHomeFragment", "-----------现在发布之前发布失败的任务");
            return;
        }

        presenter.downLoadToken();
    }

    /**
     * Puts the local video with a null key, so the stored name is read from the response. A
     * missing file fails the task with status 4 and moves on to the next draft.
     */
    private void qiniuUpLoadNow() {
        File file = new File(curDraftBean.getVideoPath());
        if (file.exists()) {
            // A new manager is made for each upload; the field holds the latest one.
            uploadManager = new UploadManager();
            /*UploadOptions{
                           params,
                           mimeType,//设置为null就好
                           checkCrc,
                           UpProgressHandler progressHandler,
                           UpCancellationSignal cancellationSignal*/

            UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                // Finds the releasing item's view from the adapter position and sets its bar.
                // percent runs from 0 to 1, so 0.42 shows 42. An item scrolled off screen has no
                // view and is skipped.
                @Override
                public void progress(String key, double percent) {
                    Log.i("TabHomeFragment", "七牛上传progress:"+percent+"\n"+key);
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rvDiscover.getRefreshContentView().getLayoutManager();
                    View view = layoutManager.findViewByPosition(homeAdapter.getReleasingPosition());
                    if (view != null) {
                        ProgressBar seekBar = (ProgressBar) view.findViewById(R.id.seek_bar);
                        if (seekBar != null) {
                            seekBar.setProgress((int) (percent * 100));
                        }
                    }
                }
            }, new UpCancellationSignal() {
                // Polled by the SDK while the put runs. Once the shared flag is true the put
                // stops, and the completion below handles status -2 as a cancel.
                @Override
                public boolean isCancelled() {
                    return isQiniuCancel;
                }
            });

            uploadManager.put(file, null, qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(final String key, final ResponseInfo info, final JSONObject response) {
                    // The SDK reports failures and cancels on its network thread: go on on the main thread.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-enters this same method on the main thread with the same
                                // arguments, where the thread check passes.
                                complete(key, info, response);
                            }
                        });
                        return;
                    }
                    Log.i("TabHomeFragment", "七牛上传complete:"+key+",\n"+info.toString()+","+response);

                    if (info.isOK()) {
                        String fileName = null;
                        try {
                            // The key is read from the response JSON. If that read throws,
                            // fileName stays null and release is still called with it.
                            fileName = response.getString("key");
                        } catch (Exception ignore){}
                        // Stored on curDraftBean so that releaseFail copies it into storage if the
                        // release call fails.
                        curDraftBean.setVideo(fileName);
                        //视频发布到服务器
                        release(fileName);
                    } else {
                        // Every failed put first records status 4 and advances the queue; the
                        // status code then only chooses the toast.
                        releaseFail(4);
                        if (info.statusCode == -1001 || info.statusCode == -1003 || info.statusCode == -1004 || info.statusCode == -1005 || info.statusCode == -1) {
                            XMToast.makeText("视频上传失败,请检查网络后重试", 0).show();
                        } else if (info.statusCode == -2) {//用户手动取消了上传
                            XMToast.makeText("已取消上传", 0).show();
                            // Reset here so the next upload is not cancelled as soon as it starts.
                            isQiniuCancel = false;
                            // Closes the progress that the cancel dialog opened.
                            hideProgress();
                        } else if (info.statusCode == -3 || info.statusCode == -6) {
                            XMToast.makeText("无效的文件", 0).show();
                        } else if (info.statusCode == -5) {
                            XMToast.makeText("无效的七牛上传凭证", 0).show();
                        }
                    }
                }
            }, uploadOptions);
        } else {
            releaseFail(4);
            XMToast.makeText("文件不存在", 0).show();
        }
    }

    /**
     * Records taskStatus on the stored draft whose time matches curDraftBean, together with its
     * current video key. It then picks the next draft the same way onReleaseSuc does, persists,
     * redraws and continues the queue. The status chosen by the caller decides the retry path in
     * reUpload: 4 uploads again, 6 only re-releases.
     */
    private void releaseFail(int taskStatus) {
        //把任务状态修改为上传失败
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean:draftBeanList) {
            if (TextUtils.equals(draftBean.getTime(), curDraftBean.getTime())) {
                draftBean.setTaskStatus(taskStatus);
                draftBean.setVideo(curDraftBean.getVideo());
                break;
            }
        }

        //继续上传下一个
        curDraftBean = null;
        for (DraftListBean.DraftBean draftBean:draftBeanList) {
            if (draftBean.isShowHome() && (draftBean.getTaskStatus() == 2)) {
                draftBean.setTaskStatus(1);
                curDraftBean = draftBean;
                break;
            } else if (draftBean.isShowHome() && (draftBean.getTaskStatus() == 3)) {
                curDraftBean = draftBean;
                break;
            }
        }

        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);
        DraftUtil.putDraft(draftListBean);

        homeAdapter.setData(tabHomeBean);

        qiniuUpload();
    }

    /**
     * Sends the draft's stored fields with the Qiniu key; onReleaseSuc or onReleaseFail follows.
     */
    private void release(String fileName) {
        presenter.release(curDraftBean.getCover(), fileName, curDraftBean.getContent(), curDraftBean.getChildren(), curDraftBean.getMainCategory(), curDraftBean.getSubCategory(), curDraftBean.getVisible(), curDraftBean.getAge());
    }

    /**
     * Retry from a failed draft card. Status 4 resets progress to 0 and becomes 1; status 6 sets
     * progress to 100 and becomes 3. Either starts now only if no other shown draft of this user
     * is at 1 or 3. Example: retrying A (4) while B is at 3 turns A into 2, and A starts when B
     * ends and the next-task step promotes it.
     */
    public void reUpload(final DraftListBean.DraftBean taskBean) {
        List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
        if (taskBean.getTaskStatus() == 4) { //七牛上传阶段－手动取消了上传，重试
            taskBean.setUploadProgress(0);
            taskBean.setTaskStatus(1);
            for (DraftListBean.DraftBean draftBean:draftBeanList) {
                if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())
                        && draftBean.isShowHome()
                        && (draftBean.getTaskStatus() == 1 || draftBean.getTaskStatus() == 3)
                        && !TextUtils.equals(draftBean.getTime(), taskBean.getTime())) {
                    // Status 2 means waiting; the next-task step turns it into 1 once the running
                    // task ends.
                    taskBean.setTaskStatus(2);
                    break;
                }
            }
            //开始七牛上传
            if (taskBean.getTaskStatus() == 1) {
                curDraftBean = taskBean;
                qiniuUpload();
            } else {
                XMToast.makeText("有任务正在上传,已加入等待", 0).show();
            }
        } else if (taskBean.getTaskStatus() == 6) {  //发布接口发布失败－重试
            taskBean.setUploadProgress(100);

            taskBean.setTaskStatus(3);
            boolean flag = false;
            for (DraftListBean.DraftBean draftBean:draftBeanList) {
                if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome() && (draftBean.getTaskStatus() == 1 || draftBean.getTaskStatus() == 3)
                        && !TextUtils.equals(draftBean.getTime(), taskBean.getTime())) {
                    // A release retry that must wait keeps status 3, which the next-task step also
                    // picks.
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                curDraftBean = taskBean;
                // With a stored video key, qiniuUpload releases at once; without one, it requests
                // a token and uploads the file again.
                qiniuUpload();
            } else {
                XMToast.makeText("有任务正在上传,已加入等待", 0).show();
            }
        }

        // Writes the changed bean over the stored entry with the same time. If no entry matches,
        // the list is saved as it was read.
        for (int i = 0; i < draftBeanList.size(); i++) {
            if (TextUtils.equals(draftBeanList.get(i).getTime(), taskBean.getTime())) {
                draftBeanList.set(i, taskBean);
                break;
            }
        }

        DraftListBean draftListBean = new DraftListBean();
        draftListBean.setDraftBeanList(draftBeanList);

        DraftUtil.putDraft(draftListBean);

        homeAdapter.setData(tabHomeBean);
    }

    private UploadManager uploadManager;
    //-------------------------------------------------------------发布结束----------------------------------------------------------------------------------

    private TabHomeAdapter.OnClickChildListener onClickChildListener = new TabHomeAdapter.OnClickChildListener() {
        @Override
        public void onClickBaby(String babyId) {
            // Tapping the child that is already selected does not reload.
            if (!TextUtils.equals(TabHomeFragment.this.babyId, babyId)) {
                TabHomeFragment.this.babyId = babyId;
                refreshData();
            }
        }

        @Override
        public void onClickModifyAge() {
            // The age list is fetched only while it is empty; onLoadAgeSuc then fills it and shows
            // the wheel.
            if (singleWheelList.size() > 0) {
                singleWheelView.show(getActivity().getWindow(), selectedSingleWheel);
            } else {
                presenter.loadAgeList();
            }
        }

        @Override
        public void onClickReUpload(DraftListBean.DraftBean bean) {
            reUpload(bean);
        }

        @Override
        public void onClickCancelUpload(final DraftListBean.DraftBean taskBean) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage("是否确定删除该任务?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming on status 1 acts only on the running task. It raises the
                            // cancel flag and shows progress until the put completes with -2,
                            // which marks the draft 4 and moves the queue on. A status-1 draft
                            // that is not current is left as it is. Any other status hides the
                            // stored draft from home with status 4 and redraws.
                            if (taskBean.getTaskStatus() == 1) {
                                if (curDraftBean != null && TextUtils.equals(curDraftBean.getTime(), taskBean.getTime())) {
                                    isQiniuCancel = true;
                                    Log.i(TAG, "--------isQiniuCancel = true;");
                                    showProgress();
                                }
                            } else {
                                List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
                                for (DraftListBean.DraftBean draftBean:draftBeanList) {
                                    if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && TextUtils.equals(taskBean.getTime(), draftBean.getTime())) {
                                        draftBean.setShowHome(false);
                                        draftBean.setTaskStatus(4);
                                        break;
                                    }
                                }
                                DraftListBean draftListBean = new DraftListBean();
                                draftListBean.setDraftBeanList(draftBeanList);
                                DraftUtil.putDraft(draftListBean);
                                homeAdapter.setData(tabHomeBean);
                            }
                        }
                    }).create();
            alertDialog.show();
        }
    };

    private SelectCityView.OnCitySelectedListener2 onCitySelectedListener2 = new SelectCityView.OnCitySelectedListener2() {
        @Override
        public void onLocateSuc(AMapLocationBean bean) {
            Log.i(TAG, bean.toString());
            if (!TextUtils.equals(cityCode, bean.getAdCode())) {
                tvLocation.setText(bean.getCity());
                cityCode = bean.getAdCode();
                refreshData();
                CustomConstant.currentAdCode = bean.getAdCode();
            }
        }

        @Override
        public void onLocateFail(int code, String msg) {
            // A location failure resets the city to "-1" and reloads, even if the code was already
            // "-1".
            cityCode = "-1";
            refreshData();
            CustomConstant.currentAdCode = "-1";
        }
    };
}
