/*
 * Turns CityInfo lists into plain name lists; the one shared instance remembers the province ids
 * of the last getProvinceNames call, so a wheel index can be mapped back to an id.
 */
package com.zenratro.fblive.util;

import com.zenratro.fblive.model.CityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Name lists for CityPicker's wheels. getProvinceNames also keeps the province ids, in the same
 * order, for getProvinceIds.
 */
public class ChatNameCache {

	private static ChatNameCache instance;

	private final ArrayList<String> provinceIds = new ArrayList<>();

	public static ChatNameCache getInstance() {
		if (instance == null) {
			instance = new ChatNameCache();
		}
		return instance;
	}

	public ArrayList<String> getProvinceNames(List<CityInfo> provinces) {
		ArrayList<String> names = new ArrayList<>();
		// Cleared first so the ids match the names list just returned, index for index.
		provinceIds.clear();
		for (CityInfo province : provinces) {
			provinceIds.add(province.getId());
			names.add(province.getCityName());
		}
		return names;
	}

	public List<String> getProvinceIds() {
		return provinceIds;
	}

	public ArrayList<String> getCityNames(Map<String, List<CityInfo>> cityMap, String provinceId) {
		ArrayList<String> names = new ArrayList<>();
		// A province with no entry in the map gives an empty list, not null.
		List<CityInfo> cities = cityMap.get(provinceId);
		if (cities != null) {
			for (CityInfo city : cities) {
				names.add(city.getCityName());
			}
		}
		return names;
	}
}
