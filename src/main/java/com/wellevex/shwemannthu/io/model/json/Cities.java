/*
 * Carries an array of City records and a long client sync state. The fields are public and also
 * have matching getters and setters, so either gives the same access.
 */
package com.wellevex.shwemannthu.io.model.json;

import com.wellevex.shwemannthu.io.model.City;

public class Cities {

    public City[] cities;
    public long clientSyncState;

    public City[] getCities() {
        return cities;
    }

    public long getClientSyncState() {
        return clientSyncState;
    }

    public void setCities(City[] cities) {
        this.cities = cities;
    }

    public void setClientSyncState(long clientSyncState) {
        this.clientSyncState = clientSyncState;
    }
}
