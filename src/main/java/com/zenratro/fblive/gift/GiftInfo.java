/*
 * Describes one catalogue gift: id, price, image, names, a continued value, placement, order and a
 * show flag, plus a selected flag kept only in memory. parse maps one JSON object onto these
 * fields, and parseList applies it to every element of an array.
 */
package com.zenratro.fblive.gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftInfo {
    public static final int DEFAULT_TYPE = 0x1;
    private int id;
    private int price;
    private String img;
    private String name;
    private String viewName;
    private int continued;
    private int located;
    private int order;
    private int isSingerShow;
    /**
     * Not read from JSON; only setSelected changes it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public int getContinued() {
        return continued;
    }

    public void setContinued(int continued) {
        this.continued = continued;
    }
    /**
     * A null array gives an empty list, never null; otherwise the list has one entry per array
     * element, in the same order.
     */
    public static List<GiftInfo> parseList(JSONArray json) {
        List<GiftInfo> gifts = new ArrayList<>();
        if (json != null) {
            for (int i = 0, len = json.length(); i < len; i++) {
                // optJSONObject gives null for an element that is not an object, and parse turns
                // that into a GiftInfo with default values instead of skipping it.
                gifts.add(parse(json.optJSONObject(i)));
            }
        }
        return gifts;
    }

    public int getLocated() {
        return located;
    }

    public void setLocated(int located) {
        this.located = located;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsSingerShow() {
        return isSingerShow;
    }

    public void setIsSingerShow(int isSingerShow) {
        this.isSingerShow = isSingerShow;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /**
     * Never returns null: a null object yields a GiftInfo with 0, null and false everywhere, while
     * a present object gives 0 and "" for absent keys.
     */
    public static GiftInfo parse(JSONObject json) {
        GiftInfo info = json == null ? new GiftInfo() : new GiftInfo();
        if(json != null){
            info.setId(json.optInt("id"));
            info.setName(json.optString("name"));
            info.setViewName(json.optString("viewName"));
            info.setPrice(json.optInt("price"));
            info.setContinued(json.optInt("continued"));
            info.setImg(json.optString("img"));
            info.setLocated(json.optInt("located"));
            info.setOrder(json.optInt("order"));
            info.setIsSingerShow(json.optInt("isSingerShow"));
        }
        return info;
    }
}
