/*
 * Holds one member record: contact and identity strings, a balance, ids for city, township,
 * operator, bank account and discount type, a deleted flag and a sync state. The getters and
 * setters store and return values unchanged.
 */
package com.wellevex.shwemannthu.io.model;

public class Member {
	private String address;
	/**
	 * The balance is an int, so it holds whole amounts only and reads 0 when unset.
	 */
	private int balance;
	/**
	 * bankAccountId and memberDiscountTypeId are longs. memberDiscountTypeId has the same name and
	 * type as the id in MemberDiscountType, so a member can be matched to its type by comparing
	 * the two values.
	 */
	private long bankAccountId;
	/**
	 * cityId and townshipId are ints, while the other ids here are longs.
	 */
	private int cityId;
	private String contactNo;
	/**
	 * Deletion is only this flag: the object and all its fields stay in place, and isDeleted reads
	 * it.
	 */
	private boolean deleted;
	/**
	 * dob, expiryDate and issueDate are strings held exactly as set, with no date parsing, unlike
	 * registerDate, which is a long.
	 */
	private String dob;
	private String email;
	private String expiryDate;
	private String facebook;
	private String gender;
	private String identityCardNo;
	private String issueDate;
	private String memberCardNo;
	private long memberDiscountTypeId;
	/**
	 * memberId is a long primitive, so a member that was never given an id reads 0.
	 */
	private long memberId;
	private String name;
	private long operatorId;
	/**
	 * registerDate and syncState are longs that read 0 when never set, and this class gives their
	 * values no meaning.
	 */
	private long registerDate;
	private long syncState;
	private int townshipId;

	public String getAddress() {
		return this.address;
	}
 
	public int getBalance() {
		return this.balance;
	}

	public long getBankAccountId() {
		return this.bankAccountId;
	}

	public int getCityId() {
		return this.cityId;
	}

	public String getContactNo() {
		return this.contactNo;
	}

	public String getDob() {
		return this.dob;
	}

	public String getEmail() {
		return this.email;
	}

	public String getExpiryDate() {
		return this.expiryDate;
	}

	public String getFacebook() {
		return this.facebook;
	}

	public String getGender() {
		return this.gender;
	}

	public String getIdentityCardNo() {
		return this.identityCardNo;
	}

	public String getIssueDate() {
		return this.issueDate;
	}

	public String getMemberCardNo() {
		return this.memberCardNo;
	}

	public long getMemberDiscountTypeId() {
		return this.memberDiscountTypeId;
	}

	public long getMemberId() {
		return this.memberId;
	}

	public String getName() {
		return this.name;
	}

	public long getOperatorId() {
		return this.operatorId;
	}

	public long getRegisterDate() {
		return this.registerDate;
	}

	public long getSyncState() {
		return this.syncState;
	}

	public int getTownshipId() {
		return this.townshipId;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setBankAccountId(long bankAccountId) {
		this.bankAccountId = bankAccountId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIdentityCardNo(String identityCardNo) {
		this.identityCardNo = identityCardNo;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}

	public void setMemberDiscountTypeId(long memberDiscountTypeId) {
		this.memberDiscountTypeId = memberDiscountTypeId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}

	public void setSyncState(long syncState) {
		this.syncState = syncState;
	}

	public void setTownshipId(int townshipId) {
		this.townshipId = townshipId;
	}
}
