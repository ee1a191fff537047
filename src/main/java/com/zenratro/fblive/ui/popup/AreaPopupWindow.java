/*
 * Bottom popup holding a CityPicker; cancel and confirm both close it, and only confirm passes the
 * picker's current city string to the listener set through setOnAreaSelectListener.
 */
package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.view.setting.CityPicker;

/**
 * 选择省市对话框。确定时把 "省 市" 交给 AreaSelectListener
 */
public class AreaPopupWindow extends BasePopup implements View.OnClickListener {

	public interface AreaSelectListener {
		void onSelect(String area);
	}

	private CityPicker cityPicker;
	private AreaSelectListener selectListener;

	public AreaPopupWindow(Context context) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.popup_area, null);
		cityPicker = (CityPicker) contentView.findViewById(R.id.city_picker);
		setAnimationStyle(R.style.popup_bottom_anim);
		setContentView(contentView);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	public void setOnAreaSelectListener(AreaSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onClick(View v) {
		// When no listener was set, a confirm tap just closes the popup and the picked area goes
		// nowhere.
		if (v.getId() == R.id.tv_sure && selectListener != null) {
			selectListener.onSelect(cityPicker.getCityString());
		}
		dismiss();
	}
}
