/*
 * An IOException for failures while handling data, with two subclasses that callers can catch
 * separately. The two-argument constructor passes only the message to the superclass and attaches
 * the cause with initCause. toString prints the localized message followed by ": " and the cause
 * when one is set, and otherwise the message alone. Both subclasses only forward to these
 * constructors.
 */
package com.wellevex.shwemannthu.util;

import java.io.IOException;

public class HandlerException extends IOException {

    public HandlerException() {
        super();
    }

    public HandlerException(String detailMessage) {
        super(detailMessage);
    }

    public HandlerException(String detailMessage, Throwable throwable) {
        super(detailMessage);
        this.initCause(throwable);
    }

    @Override
    public String toString() {
        if (getCause() != null) {
            return getLocalizedMessage() + ": " + getCause();
        } else {
            return getLocalizedMessage();
        }
    }

    public static class NoDevsiteProfileException extends HandlerException {

        public NoDevsiteProfileException() {
            super();
        }

        public NoDevsiteProfileException(String detailMessage) {
            super(detailMessage);
        }

        public NoDevsiteProfileException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

    public static class UnauthorizedException extends HandlerException {

        public UnauthorizedException() {
            super();
        }

        public UnauthorizedException(String detailMessage) {
            super(detailMessage);
        }

        public UnauthorizedException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

}
