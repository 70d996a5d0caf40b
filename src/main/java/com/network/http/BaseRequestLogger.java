package com.network.http;

import java.net.HttpURLConnection;

/**
 * A logger that writes nothing; subclasses override what they want to log.
 */
public class BaseRequestLogger implements RequestLogger {

	@Override
	public void logRequest(HttpURLConnection urlConnection, Object request) {
	}

	@Override
	public void logResponse(HttpResponse response) {
	}
}
