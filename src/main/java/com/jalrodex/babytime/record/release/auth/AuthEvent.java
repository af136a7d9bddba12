/*
 * Carries the picked visibility title and id from AuthActivity to EventBus subscribers.
 */
package com.jalrodex.babytime.record.release.auth;

/**
 * desc: 可见类别页面,返回的值
 */
public class AuthEvent {
    public String title;
    public int id;

    public AuthEvent(String title,int id){
        this.title = title;
        this.id = id;
    }
}
