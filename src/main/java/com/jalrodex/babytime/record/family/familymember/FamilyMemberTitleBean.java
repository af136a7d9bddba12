/*
 * Holds the two values the title row displays: the member count and the baby's name.
 */
package com.jalrodex.babytime.record.family.familymember;

public class FamilyMemberTitleBean {
	public int memberNum;//家庭成员数量
	public String babyName;//baby名称，例如 "小米"

	public FamilyMemberTitleBean(){}

	public FamilyMemberTitleBean(int memberNum, String babyName) {
		this.memberNum = memberNum;
		this.babyName = babyName;
	}
}
