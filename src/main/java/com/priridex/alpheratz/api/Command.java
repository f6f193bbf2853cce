/*
 * Contract for one HTTP call: execute builds and sends the request with the given client and
 * config, and releaseConnection frees it once the response has been handled.
 */
package com.priridex.alpheratz.api;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;

public interface Command {

	public HttpResponse execute(final CloseableHttpClient httpClient,final RequestConfig config) throws ClientProtocolException, IOException, URISyntaxException;
	public void releaseConnection();
}
