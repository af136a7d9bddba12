/*
 * Event that carries one draft entry through EventBus once an upload callback succeeds.
 */
package com.jalrodex.babytime.record.release;

import com.jalrodex.babytime.main.mine.draft.DraftListBean;

/**
 * desc: 七牛回调成功后,EventBus的传值类
 */
public class QiniuUpLoadEvent {
    public DraftListBean.DraftBean draftBean;

    public QiniuUpLoadEvent(DraftListBean.DraftBean bean) {
        draftBean = bean;
    }
}
