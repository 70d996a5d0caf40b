/*
 * Carries an array of EndUser_AppUser records and a long client sync state. The fields are public
 * and also have matching getters and setters, and the array field keeps the underscore in its
 * name.
 */
package com.wellevex.shwemannthu.io.model.json;

import com.wellevex.shwemannthu.io.model.EndUser_AppUser;

public class EndUser_AppUsers {

    public EndUser_AppUser[] endUser_AppUsers;
    public long clientSyncState;

    public long getClientSyncState(){
        return clientSyncState;
    }
    public EndUser_AppUser[] getEndUser_AppUsers(){
        return endUser_AppUsers;
    }

    public void setClientSyncState(long clientSyncState){
        this.clientSyncState = clientSyncState;
    }
    public void setEndUser_AppUsers(EndUser_AppUser[] endUser_AppUsers){
        this.endUser_AppUsers = endUser_AppUsers;
    }

}
