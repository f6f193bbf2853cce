/*
 * Sends an HTTP POST whose body is the request parameters encoded as a UTF-8 URL-encoded form. The
 * URL is the scheme, "://", the host and the endpoint joined as text, so the endpoint must start
 * with a slash. Headers are copied when present. The request object is kept so that
 * releaseConnection can free it.
 */
package com.priridex.alpheratz.api;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PostCommand implements Command{

	private APIRequest request;
	/**
	 * Name-value pairs for the form body. The list is created once in the constructor and execute
	 * appends to it.
	 */
	private List<BasicNameValuePair> requestParameters;
	private CloseableHttpClient httpClient;
	private HttpPost httpPost;
	
	public PostCommand(final APIRequest request) {
		this.request = request;
		requestParameters = new ArrayList<>();
	}
	
	public HttpResponse execute(final CloseableHttpClient client, final RequestConfig config) throws ClientProtocolException, IOException, URISyntaxException {
		
		this.httpClient = client;
		
		if(null != request.getRequestParameters()) {
			
			for (final Map.Entry<String, String> entry : request.getRequestParameters().entrySet())
			{
				requestParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}	
		
		// With no parameters the body is an empty form. For example name=a b and id=7 become
		// name=a+b&id=7, in the map's iteration order.
		final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(requestParameters, Consts.UTF_8);
		
		httpPost = new HttpPost(request.getScheme()+"://"+request.getHost()+request.getApiEndPoint());
		
		if(null != request.getRequestHeaders()) {
			for (final Map.Entry<String, String> entry : request.getRequestHeaders().entrySet())
			{
				// setHeader replaces any earlier header with the same name. Headers are set before
				// the entity, which has no effect on what is sent.
				httpPost.setHeader(entry.getKey(), entry.getValue());
			}
		}
		
		httpPost.setEntity(entity);
		httpPost.setConfig(config);
		
		return httpClient.execute(httpPost);
	}

	public void releaseConnection() {
		
		if(httpPost != null) {
			// The connection is returned first and then abort cancels the request. Nothing happens
			// if execute never ran.
			httpPost.releaseConnection();
			httpPost.abort();
		}
	}

}
