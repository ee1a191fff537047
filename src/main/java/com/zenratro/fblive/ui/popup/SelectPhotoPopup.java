/*
 * Offers a choice between picking from the gallery and taking a photo. Each choice dismisses the
 * popup and starts an activity for result on the host Activity with one of the request codes
 * below, so the host's result handling can tell the choices apart by code. When multiSelect is
 * set, gallery picks go to MultiSelectPhotoActivity with a maxCount limit; otherwise they go to
 * the system image picker. Camera capture writes to photoPath, which must be set through the
 * constructor or setPhotoPath before the take-photo row is used.
 */
package com.zenratro.fblive.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.util.ActivityLauncher;

import java.io.File;

/**
 * 选择相片对话框
 */
public class SelectPhotoPopup extends BasePopup implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult, which the host matches when results come
	 * back.
	 */
	public static final int REQUEST_PICK_PHOTO = 10001;
	public static final int REQUEST_TAKE_PHOTO = 10002;
	public static final int REQUEST_MULTI_SELECT = 10003;
	public static final int REQUEST_CODE_RESERVED = 10004;
	private boolean multiSelect = false;
	/**
	 * Sent only in multi-select mode and ignored otherwise.
	 */
	private int maxCount = 1;
	
	/**
	 * File the camera app is asked to write the picture to; it stays null when the one-argument
	 * constructor is used.
	 */
	private String photoPath;


	public SelectPhotoPopup(Context context) {
		// Leaves photoPath null, so take-photo starts no camera until setPhotoPath supplies a
		// path.
		this(context, null);
	}
	
	public SelectPhotoPopup(Context context, String photoPath) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_select_photo, null);
		
        setAnimationStyle(R.style.popup_bottom_anim);
		setContentView(contentView);
		
		this.photoPath = photoPath;
		
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_photo_album).setOnClickListener(this);
		contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
		
		setContentView(contentView);
	}
	
	public void takePhoto() {
		try {
			// An empty path starts nothing; a null path throws here and lands in the catch, so
			// nothing starts either.
			if(photoPath.length() > 0) {
				Uri imageUri = Uri.fromFile(new File(photoPath));
				//启动照相Activity
		        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // With EXTRA_OUTPUT the camera writes the image to this file, so after
		        // REQUEST_TAKE_PHOTO returns the host reads the picture from getPhotoPath.
		        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		        ((Activity)context).startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
			}
		} catch(Exception e) {
			// Any failure, such as a context that is not an Activity or no app handling the
			// capture intent, is printed and swallowed.
			e.printStackTrace();
		}
	}

	public String getPhotoPath() {
		return photoPath;
	}
	
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	
	public void setMaxCount(int count) {
		maxCount = count;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_photo_album:
		{
			// The popup closes before either launch.
			dismiss();
			if(multiSelect) {
				Bundle bundle = new Bundle();
				// The limit travels under the key "maxCount", for example 9 when setMaxCount(9)
				// was called, or 1 by default.
				bundle.putInt("maxCount", maxCount);
				ActivityLauncher.startActivityForResultWithBundle((Activity)context, MultiSelectPhotoActivity.class, REQUEST_MULTI_SELECT, bundle);
			} else {
				// System picker over external images; its result comes back with
				// REQUEST_PICK_PHOTO.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        ((Activity)context).startActivityForResult(intent, REQUEST_PICK_PHOTO);
			}
		}
			break;
		case R.id.tv_take_photo:
			dismiss();
			takePhoto();
			break;
		}
	}
}
