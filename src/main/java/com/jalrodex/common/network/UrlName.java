/*
 * Keys that name each backend endpoint. Callers never build paths themselves; they pass one of
 * these keys to Urls.getUrl or to the NetworkRequest overloads, which look it up in the map given
 * to Urls.init. A key works only after a project has registered a non-empty URL for it; otherwise
 * lookup throws. Entries are grouped by app area: account, profile, cashier, search, messaging
 * friends, blacklists and groups, the mall and its b-mall counterpart, and a few app-level
 * entries.
 */
package com.jalrodex.common.network;

public enum UrlName {
    UPLOAD_IMAGE,       // 上传图片
    CITY_LIST,          // 城市列表接口


    LOGIN,              // 登录接口
    LOGOUT,             // 退出登录接口
    SMS_GET_CODE,       // 获取短信验证码接口
    SMS_CHECK,          // 核对短信验证码接口
    FORGET_PASSWORD,    // 忘记密码
    REGISTER,           // 注册用户接口

    ME,                 // 我的信息和一些简要统计信息
    ME_CHANGE_AVATAR,   // 修改头像
    ME_CHANGE_NAME,     // 修改昵称
    ME_CHANGE_GENDER,   // 修改性别
    USER_INFO,          // 非我的信息

    /**
     * These cashier keys share one line and, like every entry, carry no URL of their own; each
     * needs its own entry in the map given to Urls.init.
     */
    CASHIER, CASHIER_BALANCEPAY, CASHIER_ALIPAYSIGN, CASHIER_WXPAYSIGN,

    SEARCH,             // 搜索更新
    SEARCH_MORE,        // 搜索加载更多
    SEARCH_USER,        // 添加好友时搜索用户


    IM_FRIEND_INFO_LIST,// 根据id获取用户和群组信息
    IM_FRIEND_INFO,     // 根据id获取用户信息接口
    IM_FRIEND_MIXED_INFO,// 根据id获取用户和群组的信息接口
    IM_USER_APPLY,      // 添加好友接口
    IM_USER_APPLY_ACCEPT, // 同意好友请求
    IM_USER_APPLY_LIST, // 好友申请列表
    IM_USER_FRIEND_LIST, // 好友列表
    IM_USER_FRIEND_DELETE, // 删除好友

    IM_USER_BLACK_LIST,          // 获取黑名单列表
    IM_USER_BLACK_LIST_ADD,      // 添加黑名单列表
    IM_USER_BLACK_LIST_DELETE,   // 删除黑名单列表

    IM_GROUP_APPLY,     // 加群申请
    IM_GROUP_APPLY_ACCEPT, // 同意加群
    IM_GROUP_APPLY_REFUSE, // 拒绝加群
    IM_GROUP_MEMBER_LIST,// 获取群成员列表
    IM_GROUP_MEMBER_DELETE, // 删群成员
    IM_GROUP_CHANGE_OWNER, //转让群组
    IM_SESSION_INFO,    // 批量获取会话信息

    //===商城
    MALL,  //商城首页
    MALL_WALL, //首页wall流
    MALL_WALL_MORE, //首页遍历更多
    MALL_CONSIGNEE, //收货人信息列表
    MALL_CONSIGNEE_ADD, //添加收货人信息
    MALL_CONSIGNEE_DELETE, //删除收货人信息
    MALL_CONSIGNEE_EDIT, //修改收货人信息
    MALL_CONSIGNEE_SET_DEFAULT,//设置默认收货人
    MALL_CONSIGNEE_LIST,//收货人列表
    MALL_CONSIGNEE_LIST_MORE,//收货人列表更多
    MALL_CART, //购物车
    MALL_CART_ADD, //添加商品到购物车
    MALL_CART_CHANGE, //更改购物车中某件商品的数量
    MALL_CART_TOTAL_PRICE, //商品总价钱
    MALL_ITEM, //单个商品
    MALL_ITEM_FOLLOW, //收藏商品
    MALL_ITEM_UNFOLLOW, //取消收藏商品
    MALL_COMMENT_READY, //评论订单前所需的订单商品信息
    MALL_COMMENT_PUSH, //提交评论
    MALL_COMMENT_LIST, //评论列表
    MALL_ORDER_CONFIRM, //订单确认
    MALL_ORDER_GENERATE, //生成订单
    MALL_ORDER, //单个订单
    MALL_ORDER_CANCEL, //取消订单
    MALL_ORDER_DELETE, //删除订单
    MALL_ORDER_LIST, //订单列表
    MALL_ORDER_LIST_MORE, //订单列表更多
    MALL_ORDER_RECEIVE, //确认收货
    MALL_ORDER_AFTER_SALE_LIST,//全部订单售后
    MALL_ORDER_AFTER_SALE_LIST_MORE,//全部订单售后加载分页
    /**
     * The refund keys have no comment of their own. What each one calls depends only on the URL a
     * project maps to it.
     */
    MALL_REFUND_APPLY,
    MALL_REFUND_SUBMIT,
    MALL_REFUND_CANCEL,
    MALL_REFUND_HISTORY,
    MALL_REFUND_DETAIL,

    MALL_SHOP,  //单个商店
    MALL_SHOP_MORE,  //单个商店更多商品
    MALL_SHOP_FOLLOW,  //关注商店
    MALL_SHOP_UNFOLLOW,  //取消关注商店
    MALL_WALL_SIFT_WALL, //首页筛选流wall流
    MALL_WALL_SIFT_WALL_MORE,//首页筛选流遍历更多
    //===b商城
    BMALL_ITEM,
    BMALL_CART,
    BMALL_CART_ADD,
    BMALL_ORDER_CONFIRM,
    RENT_MALL_DETAIL, // 租满商家商品详情
    SERVICE_NUMBER, // 客服电话
    /**
     * Renaming any entry changes the key text shown in the error thrown by Urls.getUrl, and it
     * breaks every map built elsewhere with the old constant name.
     */
    CHECK_UPDATE_APP, // 检查是否有新版本
}
