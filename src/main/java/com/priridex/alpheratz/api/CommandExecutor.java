/*
 * Runs a Command using the client and request config given at construction. setCommand must be
 * called before executeCommand, which fails the test through Assert if no command is set, pauses,
 * and then delegates. resetCommand releases the connection of the current command.
 */
package com.priridex.alpheratz.api;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

public class CommandExecutor {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CommandExecutor.class.getName());
	
	private Command command;
	private RequestConfig config;
	private CloseableHttpClient httpClient;
	
	public CommandExecutor(final CloseableHttpClient httpClient, final RequestConfig config) {
		this.httpClient = httpClient;
		this.config = config;
	}
	
	public void setCommand(final Command command) {
		this.command = command;
	}
	
	public HttpResponse executeCommand() throws ClientProtocolException, IOException, URISyntaxException {

		if(null == command) {
			Assert.fail("Please set a command!");
		}
		
		try {
			// Every call is delayed by a fixed 3000 ms. An interrupt is only logged at debug
			// level, and the call still goes ahead.
			Thread.sleep(3000);
		}
		catch(final Exception realCause)
		{
			LOGGER.debug(realCause.getMessage());
		}
		
		return command.execute(httpClient,config);
	}
	
	public void resetCommand() {
		
		// Throws NullPointerException if setCommand was never called.
		command.releaseConnection();
	}
}
