/*
 * Groups an AppUser, a Member and a MemberDiscountType in one holder. Each reference is stored and
 * returned as is and starts null, and nothing checks that the three belong together.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_AppUser {
	
	private AppUser appUser;
	private Member member;
	private MemberDiscountType memberDiscountType;
	
	public AppUser getAppUser() {
		return appUser;
	}
	public Member getMember() {
		return member;
	}
	public MemberDiscountType getMemberDiscountType() {
		return memberDiscountType;
	}
	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}
	public void setMember(Member member) {
		this.member = member;
	}
	public void setMemberDiscountType(MemberDiscountType memberDiscountType) {
		this.memberDiscountType = memberDiscountType;
	}

}
