/*
 * Shows an image for cropping and, on confirm, saves the crop as a JPEG to a caller-given path.
 * Both paths arrive as intent extras in onCreate. The confirm branch of onClick crops, scales down
 * wide results, writes the file and then always finishes. The static listener is shared across
 * instances, so it must be registered through setResultListener before the activity is launched.
 */
package com.zenratro.fblive.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.view.crop.CropImageLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends BaseActivity implements View.OnClickListener {

	public static interface CropResultListener {
		void onImageSaved(String imgPath);
	}

	private static final int MAX_WIDTH = 1024;
	private static final int MAX_HEIGHT = 1024;
	/**
	 * Static, so it holds whichever listener was set last, and it outlives the activity instance.
	 */
	private static CropResultListener resultListener;
	public static String EXTRA_SAVE_PATH = "save_path";
	public static String EXTRA_CROP_PATH = "crop_path";
	private String savePath;
	private CropImageLayout cropLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("CropActivity");
		setContentView(R.layout.activity_crop);

		String imgPath = getIntent().getStringExtra(EXTRA_CROP_PATH);
		savePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);

		cropLayout = (CropImageLayout) findViewById(R.id.cil_content);
		cropLayout.setImageView(imgPath);

		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_sure:
			Bitmap bitmap = cropLayout.crop();
			if (bitmap == null) {
				finish();
				break;
			}
			// Scaling is triggered by width alone, and each axis then gets its own factor: a
			// 2048x1536 crop gives 0.5 and 1024/1536≈0.667, producing 1024x1024, while an 800x3000
			// crop stays unscaled.
			float scaleWidth = 1, scaleHeight = 1;
			if (MAX_WIDTH < bitmap.getWidth()) {
				scaleWidth = ((float) MAX_WIDTH) / bitmap.getWidth();
				scaleHeight = ((float) MAX_HEIGHT) / bitmap.getHeight();
			}
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			File file = new File(savePath);
			FileOutputStream fos = null;
			boolean saved = false;
			try {
				fos = new FileOutputStream(file);
				// If compress returns false, saved stays false, so the listener is never told.
				if (newBm.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
					fos.flush();
					saved = true;
				}
				// The source bitmap is recycled only when no exception is thrown before this
				// point.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				saved = false;
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						// A failed close also counts as a failed save, which suppresses the
						// listener callback.
						saved = false;
						e.printStackTrace();
					}
				}
			}
			if (saved && resultListener != null)
				resultListener.onImageSaved(savePath);
			finish();
			break;
		}
	}

	public static void setResultListener(CropResultListener listener) {
		resultListener = listener;
	}
}
