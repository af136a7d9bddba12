/*
 * Holds unread counts for each message category as strings and totals them. Being Serializable, it
 * can be stored wherever Java serialization is used.
 */
package com.jalrodex.babytime.main.msg;

import java.io.Serializable;

/**
 * tabMsg的实体类
 */
public class TabMsgBean implements Serializable {
    private String fans;
    private String comment;
    private String likes;
    private String at;
    private String messages;
    private String announce;

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    /**
     * Parses each non-null count and adds it; a null count adds nothing. Example: fans "2", likes
     * "3" and the rest null give 5. A count that is not a number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getTotalUnread(){
        int unread = 0;
        if(fans!=null){
            unread = unread + Integer.valueOf(fans);
        }
        if(comment!=null){
            unread = unread + Integer.valueOf(comment);
        }
        if(likes!=null){
            unread = unread + Integer.valueOf(likes);
        }
        if(at!=null){
            unread = unread + Integer.valueOf(at);
        }
        if(messages!=null){
            unread = unread + Integer.valueOf(messages);
        }
        if(announce!=null){
            unread = unread + Integer.valueOf(announce);
        }
        return unread;
    }

}
