package com.wellevex.shwemannthu.io.model;

import java.io.Serializable;

/**
 * A bus operator of a search result, named in Myanmar and in English.
 */
public class EndUser_Operator implements Serializable {

	private long operatorId;
	private String name, engName;

	public long getOperatorId() {
		return operatorId;
	}

	public String getName() {
		return name;
	}

	public String getEngName() {
		return engName;
	}
}
