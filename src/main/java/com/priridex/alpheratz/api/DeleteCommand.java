/*
 * Sends an HTTP DELETE for an APIRequest. The URI is the scheme, "://", the host and the endpoint
 * joined as text, so the endpoint must begin with a slash. Request parameters are not sent, and
 * headers are copied when present. The request object is kept so that releaseConnection can free
 * it.
 */
package com.priridex.alpheratz.api;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.CloseableHttpClient;

public class DeleteCommand implements Command{

	private APIRequest request;
	private CloseableHttpClient httpClient;
	private HttpDelete httpDelete;
	
	public DeleteCommand(final APIRequest request) {
		this.request = request;
	}
	
	public HttpResponse execute(final CloseableHttpClient client,final RequestConfig config) throws ClientProtocolException, IOException, URISyntaxException {
		
		this.httpClient = client;
		
		final URI requestUri = new URI(request.getScheme()+"://"+request.getHost()+request.getApiEndPoint());
		
		httpDelete = new HttpDelete();
		httpDelete.setURI(requestUri);
		httpDelete.setConfig(config);
		
		if(null != request.getRequestHeaders()) {
			for (final Map.Entry<String, String> entry : request.getRequestHeaders().entrySet())
			{
				// setHeader replaces any earlier header with the same name.
				httpDelete.setHeader(entry.getKey(), entry.getValue());
			}
		}
		
		return httpClient.execute(httpDelete);
	}

	public void releaseConnection() {
		
		if(httpDelete != null) {
			// The connection is returned first and then abort cancels the request. Nothing happens
			// if execute never ran.
			httpDelete.releaseConnection();
			httpDelete.abort();
		}
	}

}
