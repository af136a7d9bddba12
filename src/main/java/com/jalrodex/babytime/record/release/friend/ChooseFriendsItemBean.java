/*
 * Holds one friend row's id, name, avatar link and checked state.
 */
package com.jalrodex.babytime.record.release.friend;

/**
 * Description: 好友列表BEAN
 */
public class ChooseFriendsItemBean {
    public String userId;
    public String name;
    public String avatarLink;
    public boolean isChecked = false;
}
