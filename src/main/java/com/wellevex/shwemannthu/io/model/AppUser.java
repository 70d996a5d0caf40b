/*
 * Plain data holder for an app user account: member id, password and token strings, login name,
 * device id, active and deleted flags, and long-valued access and register times. Its getters and
 * setters store and return values without checks.
 */
package com.wellevex.shwemannthu.io.model;

public class AppUser {
    private long memberId;
    private String password;
    private String token;
    private boolean active;
    private long lastAccess;
    private String loginName;
    private String deviceId;
    private long registerDate;
    /**
     * Independent of active; nothing here keeps the two flags consistent.
     */
    private boolean deleted;

    public String getDeviceId() {
        return deviceId;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public String getLoginName() {
        return loginName;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getPassword() {
        return password;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public String getToken() {
        return token;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
