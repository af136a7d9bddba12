package com.jalrodex.babytime.main.msg;

/**
 * 新的点赞 list, paged by wp: the same rows as the 新的评论 list.
 */
public class NewZanBean extends NewCommentBean {
}
