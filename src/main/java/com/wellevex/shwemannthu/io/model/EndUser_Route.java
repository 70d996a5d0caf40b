/*
 * Holds one route as its own id, a parent route id, start and end point ids and a note, all stored
 * as given.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_Route {
	private long endPointId;
	/**
	 * This is a long primitive, so an unset parent reads 0 rather than null. Nothing in this class
	 * links it to another route object.
	 */
	private long parentRouteId;
	private long routeId;
	private String routeNote;
	private long startPointId;

	public long getEndPointId() {
		return this.endPointId;
	}

	public long getParentRouteId() {
		return this.parentRouteId;
	}

	public long getRouteId() {
		return this.routeId;
	}

	public String getRouteNote() {
		return this.routeNote;
	}

	public long getStartPointId() {
		return this.startPointId;
	}

	public void setEndPointId(long endPointId) {
		this.endPointId = endPointId;
	}

	public void setParentRouteId(long parentRouteId) {
		this.parentRouteId = parentRouteId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setRouteNote(String routeNote) {
		this.routeNote = routeNote;
	}

	public void setStartPointId(long startPointId) {
		this.startPointId = startPointId;
	}
}
