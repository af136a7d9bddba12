/*
 * Collects the server endpoints the app calls as string constants, each built by appending a path
 * to the private HOME_URL base. Every entry is a static final String made only of literals and
 * that base, so Java treats it as a compile-time constant and copies its value into each class
 * that reads it; a changed base or path takes effect only in classes compiled again.
 * HOME_DISCOVER_URL is the base itself, and KID_CONTENT_URL and PRIVACY_MSG_LIST_URL end in a
 * slash, so text appended to them lands as a new path segment.
 */
package com.jalrodex.babytime.util;

/****
 * APP的接口集合
 */
public class UrlData {

	// 域名
	private static final String HOME_URL = "http://app.service.example/";

	// 获取地区列表
	public final static String CITY_LIST_URL = HOME_URL + "utils_region/city";

	// 用户注册接口URL
	public final static String REGISTER_URL = HOME_URL + "user_user/register";

	// 发送验证码URL
	public final static String REQUEST_VERIFY_URL = HOME_URL
			+ "user_user/code";

	// 登陆接口
	public final static String LOGIN_URL = HOME_URL + "user_user/login";

	// 绑定手机号URL
	public final static String BIND_PHONE_URL = HOME_URL + "user_user/bind";

	// 快捷登陆处理
	public final static String LOGIN_3_URL = HOME_URL + "user_user/quick";
	
	/**
	 * Points at user_user/thirdbind, under the same user_user prefix as register, code, login,
	 * bind and quick; it differs from SETTING_BIND_INFO further down, which reads
	 * user_user/thirdinfo. Several other names in the class repeat a path exactly, for example
	 * BABY_URL and RELEASE_KID_URL, or KID_CONTENT_FOLLOW_URL and MINE_REQUEST_FOLLOW_URL; these
	 * are separate constants, so editing one never updates its twin.
	 */
	public final static String BIND_THIRDPART_APP			= HOME_URL + "user_user/thirdbind";

	// 分类URL
	public final static String CATEGORY_URL = HOME_URL + "category_category";

	// 首页点更多的时候的主题列表入口
	public final static String TOPIC_LIST_URL = HOME_URL + "topic_topic/list";

	// 宝宝档案URL
	public final static String BABY_URL = HOME_URL + "feed_publish/babies";

	// 修改姓名
	public final static String MODIFY_NAME_URL = HOME_URL
			+ "user_me/changename";

	// 修改信息
	public final static String MODIFY_INFO_URL = HOME_URL
			+ "user_me/changeinfo";

	// 宝宝档案列表
	public final static String RELEASE_KID_URL = HOME_URL
			+ "feed_publish/babies";

	// 发布子分类URL
	public final static String RELEASE_MINI_TYPE_URL = HOME_URL
			+ "feed_publish/sub_categories";

	// 发布主分类URL
	public final static String RELEASE_MAX_TYPE_URL = HOME_URL
			+ "feed_publish/categories";

	// 发布标签URL
	public final static String RELEASE_TAG_URL = HOME_URL
			+ "feed_publish/tags";

	/**
	 * 广场里面发现型主题列表入口
	 */
	public final static String HOME_DISCOVER_URL = HOME_URL;

	/**
	 * 主题首页
	 */
	public final static String TOPIC_HOME_URL = HOME_URL + "topic_topic";

	/**
	 * 主题今日大家说
	 */
	public final static String TOPIC_TODAY_URL = HOME_URL
			+ "topic_topic/today";

	/**
	 * 主题分页获取
	 */
	public final static String TOPIC_HOT_URL = HOME_URL + "topic_topic/hot";

	/**
	 * 首页关注列表
	 */
	public static final String FOCUS_HOME_URL = HOME_URL + "follow_baby";

	/**
	 * 我的宝宝
	 */
	public static final String FOCUS_MY_BABY_URL = HOME_URL
			+ "follow_baby/baby";
	/**
	 * 宝宝详情
	 */
	public static final String KID_DETAIL_URL = HOME_URL + "baby_baby";

	/**
	 * 宝宝内容
	 */
	public static final String KID_CONTENT_URL = HOME_URL + "feed_content/";

	/**
	 * 宝宝内容点击关注状态
	 */
	public static final String KID_CONTENT_FOLLOW_URL = HOME_URL
			+ "follow_baby/follow";

	/**
	 * 宝宝内容取消关注
	 */
	public static final String KID_CONTENT_UN_FOLLOW_URL = HOME_URL
			+ "follow_baby/unfollow";

	/**
	 * 宝宝内容评论列表
	 */
	public static final String KID_CONTENT_COMMENT_URL = HOME_URL
			+ "feed_content/comment";

	/**
	 * 宝宝内容赞赏列表
	 */
	public static final String KID_CONTENT_LIKE_LIST_URL = HOME_URL
			+ "feed_content/likes";

	/**
	 * 宝宝内容点赞赏
	 */
	public static final String KID_CONTENT_LIKE = HOME_URL
			+ "feed_content/like";

	/**
	 * 宝宝内容取消赞赏
	 */
	public final static String KID_CONTENT_UNLIKE = HOME_URL
			+ "feed_content/unlike";

	/**
	 * 宝宝评论更多
	 */
	public final static String KID_CONTENT_COMMENT_MORE_URL = HOME_URL
			+ "feed_content/comments";

	/**
	 * 宝宝评论回复接口
	 */
	public final static String KID_CONTENT_COMMENT_REPLY_URL = HOME_URL
			+ "feed_content/reply";

	/**
	 * 宝宝内容投诉
	 */
	public final static String KID_CONTENT_COMPLAIN_URL = HOME_URL
			+ "feed_report";

	/**
	 * 宝宝内容删除
	 */
	public final static String KID_CONTENT_DELETE_URL = HOME_URL
			+ "feed_content/delete";

	/**
	 * 宝宝内容拉黑
	 */
	public final static String KID_CONTENT_DEFRIEND_URL = HOME_URL
			+ "user_friends/block";

	/**
	 * 宝宝内容点击减少
	 */
	public final static String KID_CONTENT_REDUCE_URL = HOME_URL
			+ "feed_reduce";

	/**
	 * 宝宝变更被查看设置
	 */
	public final static String KID_CONTENT_VISIBILITY_URL = HOME_URL
			+ "feed_content/visibility";

	/**
	 * 宝宝粉丝列表
	 */
	public final static String KID_FANS_URL = HOME_URL + "baby_friends";

	/**
	 * 搜索
	 */
	/**
	 * 用户
	 */
	public final static String SEARCH_USER_URL = HOME_URL
			+ "search_user/search";
	/**
	 * 话题
	 */
	public final static String SEARCH_TAG_URL = HOME_URL + "search_topic/search";
	/**
	 * 宝宝
	 */
	public final static String SEARCH_CHILD_URL = HOME_URL
			+ "search_baby/search";
	/**
	 * 附近
	 */
	public final static String SEARCH_NEARBY_URL = "";

	/**
	 * Unlike the user, topic and baby searches above, which each end in /search, this one stops at
	 * search_share with no further segment. The search_user prefix also serves
	 * URL_SEARCH_WEIBO_USER and URL_UPLOAD_PHONE_CONTACTS below, under the weibo and contacts
	 * segments.
	 */
	public final static String SEARCH_SHARE_URL = HOME_URL + "search_share";

	/**
	 * 赞列表
	 */
	public final static String NEWZAN_LIST_URL = HOME_URL
			+ "notify_dashboard/likes";

	/**
	 * 评论列表
	 */
	public final static String NEWCOMMENT_LIST_URL = HOME_URL
			+ "notify_dashboard/comments";

	/**
	 * 粉丝列表
	 */
	public final static String NEWFANS_LIST_URL = HOME_URL
			+ "notify_dashboard/fans";

	/**
	 * 粉丝列表关注接口
	 */
	public final static String NEWFANS_ATTENTION_URL = HOME_URL
			+ "user_friends/follow";

	/**
	 * 提到我的列表
	 */
	public final static String NEWAT_LIST_URL = HOME_URL
			+ "notify_dashboard/at";
	/**
	 * 公告列表
	 */
	public final static String NOTIFICATION_LIST_URL = HOME_URL
			+ "notify_dashboard/announcement";
	/**
	 * 公告详情
	 */
	public final static String NOTIFICATION_DETAIL_URL = HOME_URL
			+ "notify_Announcement";

	/**
	 * 我的消息
	 */
	public final static String MSG_HOME_URL = HOME_URL
			+ "notify_dashboard";

	/**
	 * 私信列表
	 */
	public final static String PRIVACY_MSG_LIST_URL = HOME_URL
			+ "notify_message/";

	/**
	 * 私信详情
	 */
	public final static String PRIVACY_MSG_DETAIL_URL = HOME_URL
			+ "notify_message/chatting";
	/**
	 * 发送私信
	 */
	public final static String PRIVACY_MSG_SEND_URL = HOME_URL
			+ "notify_message/send";

	/*
	 * 我的
	 */

	/**
	 * 我的信息
	 */
	public static final String MINE_URL = HOME_URL + "user_me";

	/**
	 * 宝宝详情关注申请
	 */
	public static final String MINE_REQUEST_FOLLOW_URL = HOME_URL
			+ "follow_baby/follow";
	/**
	 * 宝宝详情取消关注申请
	 */
	public static final String MINE_REQUEST_UNFOLLOW_URL = HOME_URL
			+ "follow_baby/unfollow";
	/**
	 * 申请关注好友
	 */
	public static final String MINE_FRIENDS_FELLOW_URL = HOME_URL
			+ "user_friends/follow";

	/**
	 * 申请取消关注好友
	 */
	public static final String MINE_FRIENDS_UNFELLOW_URL = HOME_URL
			+ "user_friends/unfollow";
	/**
	 * 我的关注好友列表
	 */
	public static final String MY_FOCUS_FRIENDS_URL = HOME_URL
			+ "user_friends";

	/**
	 * 屏蔽用户接口
	 */
	public final static String ADD_BLACK_NAME_URL = HOME_URL
			+ "user_friends/block";

	/**
	 * 删除屏蔽列表
	 */
	public final static String DEL_BLACK_NAME_URL = HOME_URL
			+ "user_friends/unblock";

	/**
	 * Differs from ADD_BLACK_NAME_URL and DEL_BLACK_NAME_URL only in its last segment: blocked
	 * versus block and unblock. ADD_BLACK_NAME_URL holds the same string as
	 * KID_CONTENT_DEFRIEND_URL, and NEWFANS_ATTENTION_URL the same as MINE_FRIENDS_FELLOW_URL, so
	 * a path change under user_friends has to be made in each copy.
	 */
	public final static String BLACK_NAME_URL = HOME_URL
			+ "user_friends/blocked";

	/**
	 * 举报用户
	 */
	public final static String COMPLAIN_USER_URL = HOME_URL
			+ "user_report";
	/**
	 * 意见反馈接口
	 */
	public final static String ADVICE_GICEN_URL = HOME_URL + "support";

	/**
	 * 好友关系网络和宝宝关系网络
	 */
	public final static String FRIENDS_LIST_URL = HOME_URL
			+ "user_friends/friends";

	// 亲子关系接口
	public final static String BABY_RELATIONSHIPS_URL = HOME_URL
			+ "baby_baby/relationships";

	/****
	 * 自动鉴权接口
	 */
	public final static String REQUEST_USER_INFO_URL = HOME_URL
			+ "user_user/info";

	/****
	 * 上传推送id的接口
	 */
	public final static String GETUI_CID_UPLOAD_URL = HOME_URL
			+ "user_user/setpushtoken";
	/****
	 * 上传单张图片的接口
	 */
	public final static String UPLOAD_IAMGE_URL = HOME_URL + "upload/img";

	/***
	 * 七牛上传token
	 */
	public final static String QINIU_TOKEN = HOME_URL + "utils_qiniu/gettoken";
	/****
	 * 发布年龄段列表
	 */
	public final static String RELEASE_AGE_LIST_URL = HOME_URL
			+ "feed_publish/ages";

	/***
	 * 发布公开类型接口
	 */
	public final static String RELEASE_AUTH_URL = HOME_URL
			+ "feed_publish/visible";

	/***
	 * 发布内容接口
	 * */
	public final static String RELEASE_SUBMIT_URL = HOME_URL
			+ "feed_publish/publish";

	/****
	 * 搜索标签
	 */
	public final static String RELEASE_TAG_SEARCH_URL = HOME_URL
			+ "search_tag/search";

	/****
	 * 启动页面
	 */
	public final static String HOME_PUBLISH_CONFIG_URL = HOME_URL
			+ "config/index_publish";
	/***
	 * 开放家庭对话之发布
	 */
	public final static String REQUEST_OPEN_PUBLISH_URL = HOME_URL
			+ "family_permission/pub";

	/***
	 * 开放家庭成员
	 */
	public final static String REQUEST_MEMBUER_OPEN = HOME_URL
			+ "family_invite/invite";

	/****
	 * 获取家庭信息
	 */
	public final static String REQUEST_FAMILY_BABIES = HOME_URL
			+ "family_baby";

	/***
	 * 获取年龄阶段
	 */
	public final static String UTIL_AGE_LIST_URL = HOME_URL + "utils_age";

	/**
	 * Holds exactly the same string as UTIL_AGE_LIST_URL, utils_age, while RELEASE_AGE_LIST_URL
	 * uses the different path feed_publish/ages. The two utils_age constants are independent, so
	 * changing one leaves the other pointing at the old path.
	 */
	public final static String REQUEST_AGES_URL = HOME_URL + "utils_age";

	/***
	 * 创建宝宝
	 */
	public final static String BABY_CREATE_URL = HOME_URL
			+ "baby_baby/born";

	/****
	 * 家族消息列表
	 */
	public final static String FAMILY_MESSAGE_LIST_URL = HOME_URL
			+ "family_message";

	/****
	 * 获取宝宝信息
	 */
	public final static String GET_BABY_INFO_URL = HOME_URL
			+ "baby_baby/info";

	/****
	 * 开放家庭详细信息
	 */
	public final static String REQUEST_OPEN_DETAIL = HOME_URL
			+ "family_invite/info";

	/**
	 * One of several family_invite endpoints: invite, info, unbind, edit, showindex and the bare
	 * family_invite all share that prefix. SET_BABY_PARENT_NAME_URL and FAMILY_INVITE_EDIT_URL
	 * below both hold family_invite/edit as separate copies.
	 */
	public final static String REQUEST_BREAK_RELATIONSHIP = HOME_URL
			+ "family_invite/unbind";

	// 设定个人信息
	public final static String SET_BABY_PARENT_NAME_URL = HOME_URL
			+ "family_invite/edit";
	// 家庭信息
	public final static String REQUEST_BABY_PARENT_INFO_URL = HOME_URL
			+ "family_parent";

	/***
	 * 删除宝宝
	 */
	public final static String REQUEST_CHILD_DELETE_URL = HOME_URL
			+ "baby_baby/delete";
	/***
	 * 家庭圈子成员编辑界面
	 */
	public final static String FAMILY_INVITE_EDIT_URL = HOME_URL
			+ "family_invite/edit";

	/***
	 * 开放内容根据圈子成员分类
	 */
	public final static String URL_SHOW_HOME = HOME_URL
			+ "family_invite/showindex";

	/****
	 * 开放圈成员信息
	 */

	public final static String FAMILY_MEMBER_URL = HOME_URL
			+ "family_invite";

	/***
	 * 更新宝宝信息
	 */
	public final static String UPDATE_BABY_INFO_URL = HOME_URL
			+ "baby_baby/update";

	/***
	 * 搜索微博的朋友
	 */
	public final static String URL_SEARCH_WEIBO_USER = HOME_URL
			+ "search_user/weibo";

	/***
	 * 绑定或者解绑信息
	 */
	public final static String SETTING_BIND_INFO = HOME_URL
			+ "user_user/thirdinfo";

	/***
	 * 上传手机通讯录
	 */
	public final static String URL_UPLOAD_PHONE_CONTACTS = HOME_URL
			+ "search_user/contacts";
	
	
	/**
	 * The setting path; the entry below extends it with an info segment, so a change to the
	 * setting prefix has to be made in both constants.
	 */
	public final static String REQUEST_SETTING_URL					= HOME_URL + "setting";
	/**
	 * Built straight from HOME_URL rather than from REQUEST_SETTING_URL, so it does not follow
	 * edits to the line above; with the current values it equals REQUEST_SETTING_URL plus /info.
	 */
	public final static String REQUEST_SETTING_INFO_URL				= HOME_URL + "setting/info";
}
