/*
 * Callbacks the kid content presenter calls after each server action succeeds, each carrying what
 * the screen needs to update in place, such as a new comment, the new follow state, a deleted
 * comment id or the next comment page.
 */
package com.jalrodex.babytime.record.kid.content;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IKidContentView extends BaseMvpView{


    void onCommentSuc(KidContentBean.CommentsBean.ListBean listBean);

    void onReplySuc(KidContentBean.CommentsBean.ListBean listBean);

    void onFollowSuc(boolean isFav);

    void onDeleteSuc();

    void onComplainSuc();

    void onDeleteCommentSuc(String commentId);

    void onSetVisibleSuc(String visibility);

    void onLoveSuc(LikeCountBean bean);

    void onUnLoveSuc(LikeCountBean bean);

    void onReduceSuc();

    void onDefriendSuc();

    void onLoadMoreComment(KidContentBean.CommentsBean commentsBean);
}
