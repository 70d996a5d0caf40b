/*
 * Keeps sixteen bus result values (seven long ids, four ints and five strings) as a Parcelable so
 * Android can pass them between components. writeToParcel puts every field into one Bundle under a
 * string key and writes that Bundle. CREATOR.createFromParcel reads the Bundle back, fetches each
 * value by the same key and passes the values to the sixteen-argument constructor. The key strings
 * and that constructor's argument order are what tie the two halves together, so a field added on
 * one side has to be added on the other.
 */
package com.wellevex.shwemannthu.io.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BusResultDetail_Parcelable implements Parcelable {
	private long scheduleId, operatorRouteClassId, routeId, startPointId,
			endPointId, fareId, operatorId;
	private int availableSeat, fare, busClassId, seatPlanId;
	private String routeNote, operatorName, busClassName, departTime,
			arrivalTime;

	/**
	 * Leaves all numbers 0 and all strings null; values are then filled through the setters.
	 */
	public BusResultDetail_Parcelable() {
	}

	/**
	 * Argument order differs from the field declarations: the five strings sit between the longs
	 * and the ints, so routeNote is eighth and availableSeats thirteenth. createFromParcel depends
	 * on this order, and since neighbouring arguments share types, swapping two would still
	 * compile but would mix up values.
	 */
	public BusResultDetail_Parcelable(long scheduleId,
			long operatorRouteClassId, long routeId, long startPointId,
			long endPointId, long fareId, long operatorId, String routeNote,
			String opName, String busCName, String departDay,
			String arrivalDay, int availableSeats, int defPrice, int busCId, int seatPlanId) {
		super();
		this.scheduleId = scheduleId;
		this.operatorRouteClassId = operatorRouteClassId;
		this.routeId = routeId;
		this.startPointId = startPointId;
		this.endPointId = endPointId;
		this.fareId = fareId;
		this.operatorId = operatorId;
		this.availableSeat = availableSeats;
		this.routeNote = routeNote;
		this.operatorName = opName;
		this.fare = defPrice;
		this.busClassId = busCId;
		this.busClassName = busCName;
		this.departTime = departDay;
		this.arrivalTime = arrivalDay;
		this.seatPlanId = seatPlanId;
	}

	/**
	 * Android finds a Parcelable's factory through a public static field named exactly CREATOR, so
	 * this field's name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<BusResultDetail_Parcelable> CREATOR = new Creator<BusResultDetail_Parcelable>() {

		@Override
		public BusResultDetail_Parcelable createFromParcel(
				android.os.Parcel source) {
			// Reads the single Bundle that writeToParcel wrote, so the read must happen at the
			// same position in the parcel.
			Bundle bundle = source.readBundle();
			// If a key is absent from the Bundle, getLong and getInt return 0 and getString
			// returns null. A mismatched key name therefore yields default values rather than an
			// error.
			long schedId = bundle.getLong("scheduleId");
			long operatorRouteClassId = bundle.getLong("operatorRouteClassId");
			long routeId = bundle.getLong("routeId");
			long startPointId = bundle.getLong("startPointId");
			long endPointId = bundle.getLong("endPointId");
			long fareId = bundle.getLong("fareId");
			long operatorId = bundle.getLong("operatorId");
			String routeNote = bundle.getString("routeNote");
			String opName = bundle.getString("operatorName");
			String busCName = bundle.getString("busClassName");
			String departDay = bundle.getString("departTime");
			String arrivalDay = bundle.getString("arrivalTime");
			int availableSeats = bundle.getInt("availableSeat");
			int defPrice = bundle.getInt("fare");
			int busCId = bundle.getInt("busClassId");
			int seatPlanId = bundle.getInt("seatPlanId");
			return new BusResultDetail_Parcelable(schedId,
					operatorRouteClassId, routeId, startPointId, endPointId,
					fareId, operatorId, routeNote, opName, busCName,
					departDay, arrivalDay, availableSeats, defPrice, busCId, seatPlanId);
		}

		@Override
		public BusResultDetail_Parcelable[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new BusResultDetail_Parcelable[size];
		}
	};

	/**
	 * Returns the same shared CREATOR instance on every call.
	 */
	public static Parcelable.Creator<BusResultDetail_Parcelable> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// 0 fits because the Bundle holds only longs, ints and strings, none of them file
		// descriptors.
		return 0;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public int getAvailableSeat() {
		return availableSeat;
	}

	public int getBusClassId() {
		return busClassId;
	}

	public String getBusClassName() {
		return busClassName;
	}

	public String getDepartTime() {
		return departTime;
	}

	public long getEndPointId() {
		return endPointId;
	}

	public int getFare() {
		return fare;
	}

	public long getFareId() {
		return fareId;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public long getOperatorRouteClassId() {
		return operatorRouteClassId;
	}

	public long getRouteId() {
		return routeId;
	}

	public String getRouteNote() {
		return routeNote;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public int getSeatPlanId() {
		return seatPlanId;
	}

	public long getStartPointId() {
		return startPointId;
	}

	public void setArrivalTime(String arrivalDay) {
		this.arrivalTime = arrivalDay;
	}

	public void setAvailableSeat(int availableSeat) {
		this.availableSeat = availableSeat;
	}

	public void setBusClassId(int busClassId) {
		this.busClassId = busClassId;
	}

	public void setBusClassName(String busClassName) {
		this.busClassName = busClassName;
	}

	public void setDepartTime(String departDay) {
		this.departTime = departDay;
	}

	public void setEndPointId(long endPointId) {
		this.endPointId = endPointId;
	}

	/**
	 * The parameter is named defPrice but is stored in fare, the value written under the "fare"
	 * key.
	 */
	public void setFare(int defPrice) {
		this.fare = defPrice;
	}

	public void setFareId(long fareId) {
		this.fareId = fareId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorName(String opName) {
		this.operatorName = opName;
	}

	public void setOperatorRouteClassId(long operatorRouteClassId) {
		this.operatorRouteClassId = operatorRouteClassId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setRouteNote(String routeNote) {
		this.routeNote = routeNote;
	}

	public void setScheduleId(long schedId) {
		this.scheduleId = schedId;
	}

	public void setSeatPlanId(int seatPlanId) {
		this.seatPlanId = seatPlanId;
	}

	public void setStartPointId(long startPointId) {
		this.startPointId = startPointId;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// A fresh Bundle is built on each call and the flags argument is not used.
		Bundle bundle = new Bundle();

		bundle.putLong("scheduleId", scheduleId);
		bundle.putLong("operatorRouteClassId", operatorRouteClassId);
		bundle.putLong("routeId", routeId);
		bundle.putLong("startPointId", startPointId);
		bundle.putLong("endPointId", endPointId);
		bundle.putLong("fareId", fareId);
		bundle.putLong("operatorId", operatorId);
		bundle.putInt("availableSeat", availableSeat);
		bundle.putInt("fare", fare);
		bundle.putInt("busClassId", busClassId);
		bundle.putInt("seatPlanId", seatPlanId);

		// A null string is stored under its key and read back as null, so unset text fields
		// survive the round trip as null.
		bundle.putString("routeNote", routeNote);
		bundle.putString("operatorName", operatorName);
		bundle.putString("busClassName", busClassName);
		bundle.putString("departTime", departTime);
		bundle.putString("arrivalTime", arrivalTime);

		// All sixteen values go out as one Bundle value, matched by the single readBundle call in
		// CREATOR.
		dest.writeBundle(bundle);
	}

}
