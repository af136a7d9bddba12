/*
 * View callbacks for topic content: the base callbacks over TopicBean, plus results for an age
 * list and a token.
 */
package com.jalrodex.babytime.record.topic.content;

import com.jalrodex.babytime.main.home.AgeListBean;
import com.jalrodex.common.ivew.BaseMvpView;

import java.util.List;

public interface ITopicView extends BaseMvpView<TopicBean> {
    void onLoadAgeSuc(List<AgeListBean> bean);

    void onLoadTokenSuc(Object o);

}
