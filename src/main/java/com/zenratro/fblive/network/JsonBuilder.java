/*
 * Builds a JSONObject through chained put calls; a JSONException from a put is printed and
 * dropped, so that field is left out and the chain carries on.
 */
package com.zenratro.fblive.network;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
