/*
 * Holds an HTTP response's status code, status message, header map and raw body bytes, exposed
 * through read-only getters.
 */
package com.network.http;

import java.util.List;
import java.util.Map;

public class HttpResponse {

	private int statusCode;
	private Map<String, List<String>> headers;
	private byte[] body;
	private String statusMessage;

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public String getBodyString() {
		// Decodes the body with the platform default charset, and returns null when no body is
		// set.
		return null != body ? new String(body) : null;
	}

}
