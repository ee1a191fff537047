/*
 * Login response model: parses the server list and picks the server with the fewest connections.
 * It keeps the encryption key in preferences, so a response without a key reuses the last saved
 * one. The user profile is read from the nested "user" object.
 */
package com.zenratro.fblive.model.profile;

import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.model.ServerInfo;
import com.zenratro.fblive.util.PrefsHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Extend <code>{@link ProfileBase}</code> with extra login details,
 * such as <code>key</code>, <code>regLogin</code>
 */
public class LoginUserInfo extends ProfileBase {
    public LoginUserInfo(JSONObject json) {
        super(json);
    }

    @Override
    protected void fromJson(JSONObject json) {
        if (json != null) {
	        servers = ServerInfo.parseList(json.optJSONArray("servers"));
	        // With an empty list selectBestServer is skipped and getSelectedServer returns null.
	        if (servers.size() > 0) {
		        selectBestServer();
	        }
            regLogin = json.optBoolean("regLogin", false);
            bindedPhone = json.optBoolean("bindedPhone", false);
	        key = json.optString("key");
	        PrefsHelper prefs = PrefsHelper.open(FBApplication.getContext());
	        // The key is stored under "encrypt_key"; if nothing has been saved yet, the key
	        // becomes an empty string.
	        if (TextUtils.isEmpty(key)) { // try to restore key from prefs
		        key = prefs.getString("encrypt_key", "");
	        } else { // save new logged key to prefs
		        prefs.putString("encrypt_key", key);
	        }

	        JSONObject userJson = json.optJSONObject("user");
	        if (userJson != null) {
		        // When "user" is missing, location and every ProfileBase field keep their
		        // defaults. location defaults to 1 only when the object exists but lacks the key.
		        location = userJson.optInt("location", 1);
		        super.fromJson(json.optJSONObject("user"));
	        }
        }
    }

	// picks the server with the fewest connections
	private void selectBestServer() {
		// Strict less-than keeps the earliest server on ties, so connections 5, 3, 3 select the
		// second entry.
		selectedServer = servers.get(0);
		for (int i = 1; i < servers.size(); i++) {
			ServerInfo server = servers.get(i);
			if (server.connections < selectedServer.connections) {
				selectedServer = server;
			}
		}
	}

	public boolean isRegLogin() {
        return regLogin;
    }

    public void setRegLogin(boolean regLogin) {
        this.regLogin = regLogin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

	public boolean isBindedPhone() {
		return bindedPhone;
	}

	public List<ServerInfo> getServers() {
		return servers;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

    private boolean regLogin;
    private String key;
    private boolean bindedPhone;
	private List<ServerInfo> servers;
	private ServerInfo selectedServer;
	private int location;

	public ServerInfo getSelectedServer() {
		return selectedServer;
	}
}
