/*
 * Two-wheel province and city selector. The constructor reads area.json from the assets, parsing
 * the area0 object into a province list and the area1 object into a map from province id to its
 * cities, and fills the public name lists as it parses. onFinishInflate inflates the two
 * ScrollerNumberPicker wheels, fills them and attaches the select listeners. When the province
 * wheel settles, the city wheel is reloaded for that province and preselected at row 1. The
 * getters read the province and city fields these steps keep.
 */
package com.zenratro.fblive.ui.view.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.assets.AssetReader;
import com.zenratro.fblive.model.CityInfo;
import com.zenratro.fblive.util.ChatNameCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker extends LinearLayout {

	/**
	 * Row preselected in the city wheel after each province change; the city lookup indexes this
	 * row, so every province needs at least two cities.
	 */
	private static final int defaultRow = 1;//默认展示省份
	private Context context;
	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityPicker;
	OnSelectingListener selectingListener;
	ChatNameCache areaHelper;

    /**
     * Index of the province last settled on; onFinishInflate also uses it as the starting row of
     * both wheels.
     */
    int selectedIndex = 0;//展示的省份或城市
	private String cityCode;
	String province, city;
	private String cityText;

    int provinceIndex = -1;
    int cityIndex = -1;

    public OnCitySelectedListener cityListener;

	private List<CityInfo> provinceList = new ArrayList<>();
    HashMap<String, List<CityInfo>> cityMap = new HashMap<>();

    /**
     * AreaParser appends to these lists while parsing, so provinceNames lines up index for index
     * with provinceList. cityNames holds the cities of all provinces in one flat list.
     */
    public ArrayList<String> provinceNames = new ArrayList<>();
	public ArrayList<String> cityNames = new ArrayList<>();

	public CityPicker(Context context) {
		super(context);
		this.context = context;
        loadAreaData();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        loadAreaData();
	}

	/**
	 * Runs from the constructor, before inflation, so the data is ready when onFinishInflate fills
	 * the wheels.
	 */
	private void loadAreaData() {
		AreaParser parser = new AreaParser();
		String json = AssetReader.readAsset(context, "area.json");
		provinceList = parser.parseProvinces(json, "area0");
		cityMap = parser.parseCities(json, "area1");
	}


    /**
     * Message 0 finishes a selection: it clears the scrolling flag, reads the city wheel's item at
     * selectedIndex, and passes province and city to cityListener.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (selectingListener != null) {
					selectingListener.onSelecting(false);
				}
				city = cityPicker.getItemText(selectedIndex);
                cityText = province + " " + city;
				if (cityListener != null) {
					cityListener.onCitySelected(province, city);
				}
				break;
			}
		};
	};
    private ScrollerNumberPicker.OnSelectListener provinceSelectListener = new ScrollerNumberPicker.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            // An empty item text leaves the selection unchanged.
            if (text.equals("") || text == null)
                return;
            // id indexes provinceNames and provinceList alike, since both were filled in the same
            // parse loop.
            selectedIndex = id;
            province = provinceNames.get(selectedIndex);
            String provinceId = provinceList.get(selectedIndex).getId();
            int row = defaultRow;
            cityPicker.setData(areaHelper.getCityNames(cityMap, provinceId));
            cityPicker.setDefault(row);
            // For example, settling on the third province (id 2) loads its cities and sets city to
            // that province's second city, at row 1.
            city = cityMap.get(provinceId).get(row).getCityName();
            cityText = province + " " + city;
        }

        @Override
        public void selecting(int id, String text) {
            if (selectingListener != null) {
                selectingListener.onSelecting(true);
            }
        }
    };
    private ScrollerNumberPicker.OnSelectListener citySelectListener = new ScrollerNumberPicker.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            if (text.equals("") || text == null)
                return;
            // Stores the city's name from column 0 of its entry, looked up under the province at
            // selectedIndex.
            cityCode = cityMap.get(provinceList.get(selectedIndex).getId()).get(id).getCityName();
        }

        @Override
        public void selecting(int id, String text) {
            if (selectingListener != null) {
                selectingListener.onSelecting(true);
            }
        }
    };


	public void setOnSelectingListener(OnSelectingListener selectingListener) {
		this.selectingListener = selectingListener;
	}

	/**
	 * Reads both wheels, so it works only after onFinishInflate has assigned them.
	 */
	public boolean isScrolling() {
		return provincePicker.isScrolling() || cityPicker.isScrolling();
	}

	public String getProvince() {
		return province;
	}

	public String getCityCodeString() {
		return cityCode;
	}

	/**
	 * Built from the wheels' selected texts rather than the province and city fields.
	 */
	public String getCityString() {
        cityText = provincePicker.getSelectedText() + " " +cityPicker.getSelectedText();
		return cityText;
	}

	public String getCity() {
		return city;
	}

	public void setCity(OnCitySelectedListener cityListener){
		this.cityListener = cityListener;
	}

	public interface OnSelectingListener {
		void onSelecting(boolean status);
	}

	public interface OnCitySelectedListener {
		void onCitySelected(String province, String city);
	}

	/**
	 * Inner class, so parsing also appends to the outer provinceNames and cityNames lists.
	 */
	public class AreaParser {

		/**
		 * 　　* 解析省份
		 */
		public List<CityInfo> parseProvinces(String areaJson,
										   String areaTagName) {
			List<CityInfo> provinceList = new ArrayList<CityInfo>();
			JSONObject root = null;
			// A parse error is only printed, which leaves root null for the lookup below.
			try {
				root = new JSONObject(areaJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject areaJsonObject = root.optJSONObject(areaTagName);
			// Provinces are added in the order the object's keys iterate.
			Iterator<String> itNames = areaJsonObject.keys();
			while (itNames.hasNext()) {
				String provinceId = itNames.next();
				String provinceName = areaJsonObject.optString(provinceId);
				CityInfo provinceModel = new CityInfo();
				provinceModel.setId(provinceId);
				provinceModel.setCityName(provinceName);
				provinceNames.add(provinceName);
				provinceList.add(provinceModel);
			}
			return provinceList;
		}

		/**
		 * 　　* 解析城市
		 */
		public HashMap<String, List<CityInfo>> parseCities(String cityJson,
														  String cityTagName) {
			HashMap<String, List<CityInfo>> cityMap = new HashMap<String, List<CityInfo>>();
			JSONObject root = null;
			try {
				root = new JSONObject(cityJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject areaJsonObject = root.optJSONObject(cityTagName);
			Iterator<String> itNames = areaJsonObject.keys();
			while (itNames.hasNext()) {
				List<CityInfo> cityList = new ArrayList<CityInfo>();
				String provinceId = itNames.next();
				JSONArray cityArray = areaJsonObject.optJSONArray(provinceId);
				for (int j = 0; j < cityArray.length(); j++) {
					// Each city is a two-element array, with the name at index 0 and the id at
					// index 1.
					JSONArray cityJsonObject = cityArray.optJSONArray(j);
					CityInfo cityModel = new CityInfo();
					try {
						cityModel.setId((String) cityJsonObject.get(1));
						cityModel.setCityName((String) cityJsonObject.get(0));
						cityNames.add((String) cityJsonObject.get(0));
					} catch (JSONException e) {
						// The CityInfo is still added after a failed read, holding whatever fields
						// were set.
						e.printStackTrace();
					}
					cityList.add(cityModel);
				}
				// Keyed by the same province id as area0, which is how endSelect finds a
				// province's cities.
				cityMap.put(provinceId, cityList);
			}
			return cityMap;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		areaHelper = ChatNameCache.getInstance();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

        // The province ids used for the city wheel come from areaHelper, while the parsed province
        // list supplies the names.
        provincePicker.setData(areaHelper.getProvinceNames(provinceList));
		provincePicker.setDefault(selectedIndex);
        province = provincePicker.getItemText(selectedIndex);
        cityPicker.setData(areaHelper.getCityNames(cityMap, (String) areaHelper.getProvinceIds().get(selectedIndex)));
		cityPicker.setDefault(selectedIndex);
        city = cityPicker.getItemText(selectedIndex);

        provincePicker.setOnSelectListener(provinceSelectListener);
        cityPicker.setOnSelectListener(citySelectListener);
	}

}
