/*
 * Holds a format string, an array of link strings and a success flag. The fields are public and
 * also have getters and setters, so callers can skip the accessors. The array is stored and
 * returned by reference, so a change to it shows through both.
 */
package com.wellevex.shwemannthu.io.model;

public class DataManifest {
    public String format;

    public String[] data_links;

    public boolean success;

    public String[] getData_links() {
        return data_links;
    }

    public String getFormat() {
        return format;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData_links(String[] data_links) {
        this.data_links = data_links;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
