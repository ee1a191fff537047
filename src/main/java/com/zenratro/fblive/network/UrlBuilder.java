/*
 * Builds a url by parsing a base and appending query parameters through Uri.Builder, which encodes
 * the names and values.
 */
package com.zenratro.fblive.network;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Appends the fields of a JSON object to a url as query parameters.
 */
public class UrlBuilder {

    private final Uri.Builder builder;

    public UrlBuilder(String url, JSONObject params) {
        builder = Uri.parse(url).buildUpon();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addParam(key, params.opt(key));
        }
    }

    public UrlBuilder addParam(String name, Object value) {
        builder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
