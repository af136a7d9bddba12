/*
 * Drives the kid content screen. Every public method builds a string parameter map, issues one GET
 * request through the inherited networkRequest, and reports the outcome to the attached view
 * through a typed callback or onError. loadData fetches the item with its first comment page and
 * records the comment cursor wp and the isEnd flag in inherited fields. loadDataMore sends that wp
 * back to fetch the next page and overwrites both fields again, so loadData must succeed before
 * paging. The action methods show progress first and hide it on both the success and failure
 * paths, so each request opens and closes the indicator exactly once.
 */
package com.jalrodex.babytime.record.kid.content;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class KidContentPresenter extends BasePresenter<IKidContentView>{


    /**
     * Loads the item and its first comment page; the success path passes true as the refresh flag
     * of onLoadSuccess.
     */
    public void loadData(String feedId) {

        // Uses the first-load progress variant, unlike the action methods below, which call
        // showProgress.
        showFirstProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("feedId", feedId);
        networkRequest.get("http://api.sample.example/feed_content/", map, true, new NetworkCallback<KidContentBean>() {
            @Override
            protected void onSuccess(KidContentBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                // The cursor comes from the nested comments object, not the top-level response. It
                // is stored only after the view callback, so during onLoadSuccess isEnd and wp
                // still hold their previous values.
                isEnd = response.getComments().isIsEnd();
                wp = response.getComments().getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 加载评论数据
     */
    public void loadDataMore(String feedId) {
        // Fetches the comment page after the cursor saved by the last successful load. It performs
        // no isEnd check itself, so the caller decides whether another page exists, and it shows
        // no progress indicator.
        Map<String, String> map = new HashMap<>();
        // wp is the cursor returned with the previous page, sent back as received.
        map.put("wp", wp);
        map.put("feedId", feedId);
        networkRequest.get("http://api.sample.example/feed_content/comments", map, true, new NetworkCallback<KidContentBean.CommentsBean>() {
            @Override
            protected void onSuccess(KidContentBean.CommentsBean response) {
                ((IKidContentView)getView()).onLoadMoreComment(response);
                // Each success overwrites the cursor, while onFail leaves wp and isEnd untouched,
                // so after a failure the same page can be requested again.
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * 喜欢
     */
    public void setLove(String feedId){
        // Marks the item as liked; the returned LikeCountBean is handed straight to onLoveSuc, so
        // the view receives the server's like data.
        showProgress();
        Map<String, String> params=new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.sample.example/feed_content/like", params, true, new NetworkCallback<LikeCountBean>() {
            @Override
            public void onSuccess(LikeCountBean response) {
                hideProgress();
                getView().onLoveSuc(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }


    /**
     * 不喜欢
     */
    public void setUnLove(String feedId) {
        // Mirror of setLove against the unlike endpoint, reporting through onUnLoveSuc.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.sample.example/feed_content/unlike", params, true, new NetworkCallback<LikeCountBean>() {
            @Override
            public void onSuccess(LikeCountBean response) {
                hideProgress();
                getView().onUnLoveSuc(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 关注宝贝
     * @param babyId
     * @param isFav 是否已收藏
     */
    public void setFollow(final String babyId, final boolean isFav) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        // isFav is the current state and selects the request: true sends unfollow, false sends
        // follow.
        networkRequest.get(isFav?"http://api.sample.example/follow_baby/unfollow" : "http://api.sample.example/follow_baby/follow", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // Reports the new state, the inverse of isFav, and ignores the response body; e.g.
                // isFav true sends unfollow, then calls onFollowSuc(false).
                getView().onFollowSuc(!isFav);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 删除
     * @param type 删除种类：1：内容；2：评论
     * @param feedId 内容id
     * @param commentId 评论id
     */
    public void delete(final String type, String feedId, final String commentId) {
        // type and commentId are final because the callback reads them after the request returns.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("feedId", feedId);
        // commentId is sent only for type "2". For any other type, including null,
        // TextUtils.equals is false and the key is left out.
        if(TextUtils.equals(type, "2")){
            params.put("commentId", commentId);
        }
        networkRequest.get("http://api.sample.example/feed_content/delete", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // The same test picks the callback: type "2" reports which comment id went away,
                // and any other value reports onDeleteSuc.
                if(TextUtils.equals(type, "2")){
                    getView().onDeleteCommentSuc(commentId);
                }else{
                    getView().onDeleteSuc();
                }
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }


    /**
     * 举报
     * @param type 举报种类：1：内容；2：评论
     * @param feedId 内容id
     * @param commentId 评论id
     */
    public void complain(final String type, String feedId, final String commentId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("feedId", feedId);
        // Uses the same type rule as delete for including commentId, but always reports
        // onComplainSuc whatever the type.
        if(TextUtils.equals(type, "2")){
            params.put("commentId", commentId);
        }
        networkRequest.get("http://api.sample.example/feed_report", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onComplainSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 不宜观看
     * @param feedId 内容id
     */
    public void reduce(String feedId) {
        // Sends only the feed id and ignores the response body; onReduceSuc alone signals success.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.sample.example/feed_reduce", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onReduceSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 拉黑好友
     * @param userId 用户id
     */
    public void defriend(String userId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Keyed by userId rather than feedId; the response body is ignored and onDefriendSuc
        // carries no data.
        params.put("userId", userId);
        networkRequest.get("http://api.sample.example/user_friends/block", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onDefriendSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 评论
     * @param content 评论内容
     */
    public void comment(String feedId, final String content) {
        // content is sent as given, with no empty or length check here; the comment object
        // returned by the server is passed to onCommentSuc.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("content", content);
        networkRequest.get("http://api.sample.example/feed_content/comment", params, true, new NetworkCallback<KidContentBean.CommentsBean.ListBean>() {
            @Override
            public void onSuccess(KidContentBean.CommentsBean.ListBean response) {
                hideProgress();
                getView().onCommentSuc(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 回复
     * @param commentId 评论id
     */
    public void reply(String feedId, String commentId, String content) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        // Targets an existing comment by commentId; as with comment, the returned ListBean goes to
        // the view, here through onReplySuc.
        params.put("commentId", commentId);
        params.put("content", content);
        networkRequest.get("http://api.sample.example/feed_content/reply", params, true, new NetworkCallback<KidContentBean.CommentsBean.ListBean>() {
            @Override
            public void onSuccess(KidContentBean.CommentsBean.ListBean response) {
                hideProgress();
                getView().onReplySuc(response);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 设置可访问性
     */
    public void setVisibility(String feedId, final String visibility) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("visibility", visibility);
        networkRequest.get("http://api.sample.example/feed_content/visibility", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // Echoes the requested visibility rather than a server value, since the response
                // is typed Object and discarded.
                getView().onSetVisibleSuc(visibility);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
