/*
 * Reads an upload target's bucket, endpoint, file name and url from JSON, with missing keys giving
 * empty strings. payload and securityToken are not parsed and stay null until they are set
 * directly.
 */
package com.zenratro.fblive.model;

import org.json.JSONObject;

public class OssInfo {
    public String bucket;
    public String endpoint;
    public String fileName;
    public String url;
    public byte[] payload;
    public String securityToken;

    public OssInfo(JSONObject json) {
        if (json != null) {
            bucket = json.optString("bucket");
            endpoint = json.optString("endpoint");
            fileName = json.optString("filename");
            url = json.optString("url");
        }
    }
}
