/*
 * Plain data holder for one family member: identity text, phone, status, publish right, link and
 * creator flag.
 */
package com.jalrodex.babytime.record.family.familymember;

public class FamilyMemberItemBean {
    public String id;
    public String userId;
    public String strIdentify;
    public String strPhone;
    public int status;//判断是否开通，是否已经被别人绑定
    public int pubPower;//是否有发布权限，1为有，0为没有
    public String link;//要跳转的链接
    public int isCreatorNum;//0不是创建者，1是创建者

}
