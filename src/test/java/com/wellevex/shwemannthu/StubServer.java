package com.wellevex.shwemannthu;

import org.junit.rules.ExternalResource;

import stub.server.BookingServer;

/**
 * Runs the replacement booking server of stubs/ for one test, on the port that the build points
 * the app at.
 */
public class StubServer extends ExternalResource {

    public BookingServer server;

    @Override
    protected void before() throws Throwable {
        server = BookingServer.start(Integer.getInteger("stub.port"));
    }

    @Override
    protected void after() {
        server.stop();
    }
}
