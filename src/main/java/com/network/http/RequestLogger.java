package com.network.http;

import java.net.HttpURLConnection;

/**
 * Logs the HTTP traffic of a connection: the request as it is sent and the response as read.
 */
public interface RequestLogger {

	void logRequest(HttpURLConnection urlConnection, Object request);

	void logResponse(HttpResponse response);
}
