/*
 * Groups an error code and message with their individual Error entries.
 */
package com.wellevex.shwemannthu.util;

public class Errors {


    public String code;
    public Error[] errors;
    public String message;
}
