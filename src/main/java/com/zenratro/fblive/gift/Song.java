/*
 * Holds one song from JSON: id, name, singer, source url, a ksc url and a play url derived from
 * the source url through FileNameEncoder. Either constructor keeps the raw JSON text beside the
 * parsed fields, readable through getRawJson, and parseList builds a song for each element of an
 * array.
 */
package com.zenratro.fblive.gift;

import com.zenratro.fblive.message.FileNameEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Song implements Serializable {
    private static final long SERIAL_VERSION = 2205119738382303090L;
    private int id;
    private String name;
    private String singer;
    private String url;
    private String kscUrl;
    private String playUrl;
    private boolean selected;
    private String rawJson;

    public Song() {
    }

    public Song(JSONObject json) {
        // A null object leaves every field, rawJson included, at 0, null or false.
        if (json != null) {
            rawJson = json.toString();
            id = json.optInt("id");
            name = json.optString("name");
            singer = json.optString("singer");
            url = json.optString("url");
            kscUrl = json.optString("kscurl");
            // playUrl is computed once here; a later setUrl does not update it.
            playUrl = FileNameEncoder.encode(url);
        }
    }

    public Song(String jsonStr) {
        // rawJson is stored before parsing, so invalid text stays kept while every parsed field
        // stays 0 or null.
        rawJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            id = json.optInt("id");
            name = json.optString("name");
            singer = json.optString("singer");
            url = json.optString("url");
            kscUrl = json.optString("kscurl");
            playUrl = FileNameEncoder.encode(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKscUrl() {
        return kscUrl;
    }

    public void setKscUrl(String kscUrl) {
        this.kscUrl = kscUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public static List<Song> parseList(JSONArray songJson) {
        // Unlike GiftInfo.parseList, a null array gives null rather than an empty list.
        if (songJson == null) {
            return null;
        }
        List<Song> resultSong = new ArrayList<>();
        for (int i = 0, len = songJson.length(); i < len; i++) {
            JSONObject songList = songJson.optJSONObject(i);
            // A non-object element becomes a Song with default fields, so the result has one entry
            // per array element.
            Song entity = new Song(songList);
            resultSong.add(entity);
        }
        return resultSong;
    }
}
