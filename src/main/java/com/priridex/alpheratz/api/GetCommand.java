/*
 * Sends an HTTP GET built through the request's shared URIBuilder, with the endpoint as the path
 * and each request parameter as a query parameter. Headers are copied when present. The request
 * object is kept so that releaseConnection can free it.
 */
package com.priridex.alpheratz.api;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;

public class GetCommand implements Command {

	private APIRequest request;
	private URIBuilder builder;
	private CloseableHttpClient httpClient;
	private HttpGet httpGet;
	
	public GetCommand(final APIRequest request) {
		this.request = request;
	}
	
	public HttpResponse execute(final CloseableHttpClient client, final RequestConfig config) throws ClientProtocolException, IOException, URISyntaxException {
		
		this.httpClient = client;
		final String apiEndPoint = request.getApiEndPoint();
		
		// This is the builder held by the APIRequest itself, so the path and parameters set here
		// remain on it for later commands that use the same request.
		builder = request.getRequestBuilder();
		builder.setPath(apiEndPoint);
		
		if(null != request.getRequestParameters()) {
			for (final Map.Entry<String, String> entry : request.getRequestParameters().entrySet())
			{
				// setParameter replaces a parameter with the same name, so running execute again
				// does not duplicate it, but names from an earlier map that are missing now are
				// kept.
				builder.setParameter(entry.getKey(), entry.getValue());
			}
		}
		
		// build() encodes the path and query and may throw URISyntaxException, which execute
		// passes on.
		httpGet = new HttpGet(builder.build());
		httpGet.setConfig(config);
		
		if(null != request.getRequestHeaders()) {
			for (final Map.Entry<String, String> entry : request.getRequestHeaders().entrySet())
			{
				httpGet.setHeader(entry.getKey(), entry.getValue());
			}
		}
		
		return httpClient.execute(httpGet);
	}

	public void releaseConnection() {
		
		if(httpGet != null) {
			httpGet.releaseConnection();
			// abort after release cancels the request. Nothing happens if execute never ran.
			httpGet.abort();
		}
	}

}
