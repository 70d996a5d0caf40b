/*
 * Holds one error entry's domain, message and reason as public fields.
 */
package com.wellevex.shwemannthu.util;

public class Error {

    public String domain;
    public String message;
    public String reason;

}
