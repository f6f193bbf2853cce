/*
 * Holds what one HTTP call needs: scheme, host, endpoint path, headers and parameters, plus a
 * URIBuilder seeded with the scheme and host. The command classes read these through the getters.
 * Headers and parameters stay null until they are set, and every command skips them when they are
 * null.
 */
package com.priridex.alpheratz.api;

import java.util.Map;

import org.apache.http.client.utils.URIBuilder;

public class APIRequest {

	private Map<String, String> headers;
	private Map<String, String> urlParameters;
	
	/**
	 * GetCommand writes its path and query parameters onto this same builder, so those settings
	 * stay on the request afterwards.
	 */
	private URIBuilder uriBuilder;
	
	private String scheme;
	private String host;
	
	private String apiEndPoint;

	public APIRequest(final String scheme, final String host) {
		this.scheme = scheme;
		this.host = host;
		
		uriBuilder = new URIBuilder().setScheme(scheme).setHost(host);
	}
	
	public void setRequestHeaders(final Map<String, String> headers) {
		this.headers = headers;
	}
	
	public void setRequestParameters(final Map<String, String> uriParameters) {
		this.urlParameters = uriParameters;
	}
	
	public void setApiEndPoint(final String apiEndPoint) {
		this.apiEndPoint = apiEndPoint;
	}
	
	public Map<String, String> getRequestHeaders(){
		return headers;
	}
	
	public URIBuilder getRequestBuilder() {
		return uriBuilder;
	}
	
	public Map<String, String> getRequestParameters(){
		return urlParameters;
	}
	
	public String getApiEndPoint() {
		return apiEndPoint;
	}
	
	public String getScheme() {
		return scheme;
	}
	
	public String getHost() {
		return host;
	}
}
