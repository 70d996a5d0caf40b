/*
 * Holds one member discount type. It has names, descriptions and limitations in two sets of
 * strings (plain and my-prefixed), an int discount amount and percent, booking time, credit and
 * deposit values, and the id, operator, deleted and sync fields, all passed through getters and
 * setters unchanged.
 */
package com.wellevex.shwemannthu.io.model;

public class MemberDiscountType {
	/**
	 * bookingTimeLimit, creditLimit and depositAmount are ints with no units or ranges set here,
	 * and each reads 0 until set.
	 */
	private int bookingTimeLimit;
	private int creditLimit;
	/**
	 * deleted is read through isDeleted and, like the other fields, is false until set.
	 */
	private boolean deleted;
	private int depositAmount;
	private String description;
	/**
	 * Both discountAmount and discountPercent are stored, and nothing in this class chooses
	 * between them or applies them to a price.
	 */
	private int discountAmount;
	private int discountPercent;
	private String limitations;
	private long memberDiscountTypeId;
	/**
	 * The my-prefixed strings mirror description, limitations and name field for field. Each has
	 * its own getter and setter and is set independently of its plain counterpart.
	 */
	private String myDescription;
	private String myLimitations;
	private String myName;
	private String name;
	private long operatorId;
	/**
	 * registerDate and syncState are longs with the same names and types as in Member.
	 */
	private long registerDate;
	private long syncState;

	public int getBookingTimeLimit() {
		return this.bookingTimeLimit;
	}

	public int getCreditLimit() {
		return this.creditLimit;
	}

	public int getDepositAmount() {
		return this.depositAmount;
	}

	public String getDescription() {
		return this.description;
	}

	public int getDiscountAmount() {
		return this.discountAmount;
	}

	public int getDiscountPercent() {
		return this.discountPercent;
	}

	public String getLimitations() {
		return this.limitations;
	}

	public long getMemberDiscountTypeId() {
		return this.memberDiscountTypeId;
	}

	public String getMyDescription() {
		return this.myDescription;
	}

	public String getMyLimitations() {
		return this.myLimitations;
	}

	public String getMyName() {
		return this.myName;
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

	public boolean isDeleted() {
		return this.deleted;
	}

	public void setBookingTimeLimit(int bookingTimeLimit) {
		this.bookingTimeLimit = bookingTimeLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDepositAmount(int depositAmount) {
		this.depositAmount = depositAmount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscountAmount(int discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setDiscountPercent(int discountPercent) {
		this.discountPercent = discountPercent;
	}

	public void setLimitations(String limitations) {
		this.limitations = limitations;
	}

	public void setMemberDiscountTypeId(long memberDiscountTypeId) {
		this.memberDiscountTypeId = memberDiscountTypeId;
	}

	public void setMyDescription(String myDescription) {
		this.myDescription = myDescription;
	}

	public void setMyLimitations(String myLimitations) {
		this.myLimitations = myLimitations;
	}

	public void setMyName(String myName) {
		this.myName = myName;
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
}
