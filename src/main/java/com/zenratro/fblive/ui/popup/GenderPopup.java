/*
 * Bottom popup with male, female and cancel entries. Only cancel is wired here, and it closes the
 * popup. Male and female taps go to listeners the caller sets, and these must dismiss the popup
 * themselves if it should close.
 */
package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.fblive.R;

/**
 * 选择性别对话框
 */
public class GenderPopup extends BasePopup implements View.OnClickListener {

	public GenderPopup(Context context) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.popup_gender, null);
		setAnimationStyle(R.style.popup_bottom_anim);
		setContentView(contentView);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setOnMaleClickListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.tv_male).setOnClickListener(listener);
	}

	public void setOnFemaleClickListener(View.OnClickListener listener) {
		contentView.findViewById(R.id.tv_female).setOnClickListener(listener);
	}
}
