/*
 * Checks an HTTP response inside TestNG tests by asserting its status code and that its body
 * parses as JSON. The parsed object is kept in jsonObject for later checks, and reading the body
 * also resets the command executor's command.
 */
package com.priridex.alpheratz.validator;

import com.priridex.alpheratz.api.CommandExecutor;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.testng.Assert;

public class ResponseValidator {

    protected final HttpResponse response;
    protected CommandExecutor commandExecutor;

    protected JsonObjectExtractor jsonObjExtractor;
    /**
     * Stays null until verifyValidJsonFormat parses the body without error.
     */
    protected JSONObject jsonObject;

    public ResponseValidator(HttpResponse response, CommandExecutor commandExecutor) throws IllegalStateException,
            JSONException, IOException {
        this.response = response;
        this.commandExecutor = commandExecutor;
    }

    public void verifyStatusCode(int statusCode) {
        // TestNG takes the actual value first, so the response code is reported as actual.
        Assert.assertEquals(response.getStatusLine().getStatusCode(), statusCode, "Status code do not match!");
    }

    public void verifyValidJsonFormat() throws IllegalStateException, IOException {

        // The extractor consumes the entity and resets the executor's command in its finally
        // block, even when reading fails.
        jsonObjExtractor = new JsonObjectExtractor(response, commandExecutor);

        try {
            jsonObject = jsonObjExtractor.getJsonObject();
        } catch (SocketException ex) {
            // Assert.fail throws AssertionError, so jsonObject keeps its previous value.
            Assert.fail("Socket is closed!");
        } catch (JSONException e) {
            Assert.fail("Invalid json format!");
        }
    }
}
