/*
 * Serializable holder that pairs a city's string id with its name; toString prints both fields.
 */
package com.zenratro.fblive.model;

import java.io.Serializable;

public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String cityName;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", cityName=" + cityName + "]";
	}

}
