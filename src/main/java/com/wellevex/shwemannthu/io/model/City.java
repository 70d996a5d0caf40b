/*
 * Holds one city record (a city id, a state-region id, the name and myName strings, and a deleted
 * flag) through plain getters and setters with no checks.
 */
package com.wellevex.shwemannthu.io.model;

public class City{

    private int cityId, stateRegionId;
    private String name, myName;
    /**
     * Starts false, so a new City counts as not deleted until setDeleted(true) is called.
     */
    private boolean deleted;

    public int getCityId() {
        return cityId;
    }

    public String getMyName() {
        return myName;
    }

    public String getName() {
        return name;
    }

    public int getStateRegionId() {
        return stateRegionId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateRegionId(int stateRegionId) {
        this.stateRegionId = stateRegionId;
    }
}
