/*
 * Describes one server by its WAN address, socket port and connection count, parsed from the JSON
 * keys waiip, socketport and conns.
 */
package com.zenratro.fblive.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInfo {

    public String wanIp;
    public int socketPort;
    public int connections;

    public ServerInfo(JSONObject json) {
        this.wanIp = json.optString("waiip");
        this.socketPort = json.optInt("socketport");
        this.connections = json.optInt("conns");
    }
    
    /**
     * Builds one ServerInfo per array element, in array order; a null array gives an empty list,
     * never null.
     */
    public static List<ServerInfo> parseList(JSONArray json) {
    	List<ServerInfo> infos = new ArrayList<ServerInfo>();
        if (null != json) {
        	for (int i = 0; i < json.length(); i++) {
        		infos.add(new ServerInfo(json.optJSONObject(i)));
			}
        }
        return infos;
    }
    
}
