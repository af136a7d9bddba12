/*
 * Issues the settings screen's two server calls: loading the setting info and binding or unbinding
 * one third-party account. Both show progress, hide it on either outcome, and report back to the
 * view through onLoadSuccess or bindSuccess, or through onError.
 */
package com.jalrodex.babytime.record.setting;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SettingHomePresenter extends BasePresenter<ISettingHomeView> {
    //设置首页信息
    public void requestSettingInfo(){
        showProgress();
        networkRequest.get("http://app.server.example/setting/info",null,true, new NetworkCallback<SettingHomeBean>() {
            @Override
            protected void onSuccess(SettingHomeBean result) {
                hideProgress();
                // isCache is always passed as true.
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode,errMsg);
            }
        });
    }
    //绑定第三方账号
    public void requestBindThirdPart(String weiboId ,String wechatId,String qqId){
        showProgress();
        HashMap<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(weiboId)){
            map.put("weiboId",weiboId);
        }else if(!TextUtils.isEmpty(wechatId)){
            map.put("wechatId",wechatId);
        }else if(!TextUtils.isEmpty(qqId)){
            map.put("qqId",qqId);
        }
        networkRequest.get("http://app.server.example/setting", map,true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().bindSuccess();
            }
            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode,errMsg);
            }
        });
    }
}
