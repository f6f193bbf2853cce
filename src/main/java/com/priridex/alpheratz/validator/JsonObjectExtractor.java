package com.priridex.alpheratz.validator;

import com.priridex.alpheratz.api.CommandExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonObjectExtractor {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonObjectExtractor.class.getName());

    private final HttpResponse response;
    private CommandExecutor commandExecutor;

    public JsonObjectExtractor(HttpResponse response, CommandExecutor commandExecutor) {
        this.response = response;
        this.commandExecutor = commandExecutor;
    }

    /**
     * Get a JSON object by parsing the response
     * 
     * @return a JSONObject
     * @throws IllegalStateException
     * @throws IOException
     * @throws JSONException
     */
    public JSONObject getJsonObject() throws IllegalStateException, IOException, JSONException {

        InputStream inputStream = response.getEntity().getContent();

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder result = new StringBuilder();

        try {
            String line = "";
            // Reading stops at end of stream.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }

        } catch (SocketException se) {
            LOGGER.debug(se.getLocalizedMessage());
            // Handed on, so the caller reports the closed socket rather than a partial body.
            throw se;
        } finally {
            // Consuming the entity releases the connection even when reading failed, and
            // resetCommand runs on every path.
            EntityUtils.consume(response.getEntity());
            inputStream.close();
            bufferedReader.close();
            commandExecutor.resetCommand();
        }

        // An empty or malformed body makes the JSONObject constructor throw JSONException.
        return new JSONObject(result.toString().trim());
    }
}
