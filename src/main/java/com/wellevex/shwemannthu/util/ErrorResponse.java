package com.wellevex.shwemannthu.util;

/**
 * Top-level error body. The error field holds the code, the message and the individual entries.
 */
public class ErrorResponse {

    /** Wraps an array of {@link Error} objects, belonging to a single error. */
    public Errors error;
}
