/*
 * Holds one payment type: display strings in plain and my-prefixed pairs, an image name, a payment
 * link, a short name, an int id, a deleted flag and two process values, all stored and returned
 * unchanged.
 */
package com.wellevex.shwemannthu.io.model;

public class PaymentType {
	private boolean deleted;
	private String description;
	/**
	 * imageName and paymentLink are plain strings that are not checked here.
	 */
	private String imageName;
	private String myDescription;
	private String myName;
	private String name;
	private String paymentLink;
	/**
	 * paymentTypeId is an int, unlike the long ids in the member classes.
	 */
	private int paymentTypeId;
	/**
	 * processam is an int while processper is a float, so the two are separate values. For
	 * example, setting 100 in processam and 2.5f in processper stores both as given, and this
	 * class combines neither.
	 */
	private int processam;
	private float processper;
	private String shortName;
 
	public String getDescription() {
		return this.description;
	}

	public String getImageName() {
		return this.imageName;
	}

	public String getMyDescription() {
		return this.myDescription;
	}

	public String getMyName() {
		return this.myName;
	}

	public String getName() {
		return this.name;
	}

	public String getPaymentLink() {
		return this.paymentLink;
	}

	public int getPaymentTypeId() {
		return this.paymentTypeId;
	}

	public int getProcessam() {
		return this.processam;
	}

	public float getProcessper() {
		return this.processper;
	}

	public String getShortName() {
		return this.shortName;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setMyDescription(String myDescription) {
		this.myDescription = myDescription;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaymentLink(String paymentLink) {
		this.paymentLink = paymentLink;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public void setProcessam(int processam) {
		this.processam = processam;
	}

	public void setProcessper(float processper) {
		this.processper = processper;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
