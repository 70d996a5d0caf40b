/*
 * Holds a point's long id and its name; EndUser_Route keeps its start and end point ids as longs
 * of the same type.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_Point {
	private long pointId;
	private String pointName;

	public long getPointId() {
		return this.pointId;
	}

	public String getPointName() {
		return this.pointName;
	}

	public void setPointId(long pointId) {
		this.pointId = pointId;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
}
