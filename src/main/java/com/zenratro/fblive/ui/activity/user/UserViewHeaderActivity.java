/*
 * Shows a user's avatar full-width and, for the user's own avatar, lets them take a new photo or
 * pick one from the album. For any other user the nickname is shown instead. Either choice starts
 * another activity, and onActivityResult returns the chosen file path to the caller under the
 * "path" extra before finishing. On Android M and above, the camera is opened only after the
 * camera and storage permissions are granted.
 */
package com.zenratro.fblive.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.storage.SdCardDir;
import com.zenratro.fblive.e.storage.StorageUtil;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.album.MultiSelectPhotoActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.CameraLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserViewHeaderActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Request codes told apart in onActivityResult, for the camera and album results.
	 */
	public static final int cameraRequestCode = 10002;

	public static final int albumRequestCode = 10003;

	public static String headerUrlExtra = "header_url";

	public static String nicknameExtra = "nickname";

	/**
	 * Boolean extra: true shows the camera and replace buttons and hides the name.
	 */
	public static String isMyHeadExtra = "ismyhead";

	public static String pathExtra = "path";

	private String headerUrl;

	private String nickname;

	private boolean isMine;

	/**
	 * Target file for the camera photo, chosen in openCamera before any permission prompt so the
	 * permission callback can reuse it.
	 */
	private String photoPath;

	private SimpleDraweeView headerImage;

	private TextView cameraText;

	private TextView replaceText;

	private TextView nameText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setPageName("UserViewHeaderActivity");
		setContentView(R.layout.activity_view_header);

		initViews();
		loadHeader();
	}

	private void initViews()
	{
		headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
		cameraText = (TextView) findViewById(R.id.tv_camera);
		replaceText = (TextView) findViewById(R.id.tv_replace);
		nameText = (TextView) findViewById(R.id.tv_name);
		cameraText.setOnClickListener(this);
		replaceText.setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		// Sets the image height to the screen width, so a square avatar fills the screen width.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = headerImage.getLayoutParams();
		params.height = screenWidth;
		headerImage.setLayoutParams(params);
	}

	private void loadHeader()
	{
		Intent intent = getIntent();
		headerUrl = intent.getStringExtra(headerUrlExtra);
		nickname = intent.getStringExtra(nicknameExtra);
		isMine = intent.getBooleanExtra(isMyHeadExtra, false);
		// With no URL extra the image view is left as laid out.
		if (headerUrl != null) { headerImage.setImageURI(UriUtil.parseUriOrNull(headerUrl)); }

		if (isMine)
		{
			cameraText.setVisibility(View.VISIBLE);
			replaceText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
		}
		else
		{
			cameraText.setVisibility(View.GONE);
			replaceText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(nickname);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_close:
			finish();
			break;
			
		case R.id.tv_camera:
			openCamera();
			break;

		case R.id.tv_replace:
			Bundle args = new Bundle();
			args.putInt(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 1); // 只能选择一张头像
			// Passed along with the count limit of one so the picker can tell it is choosing an
			// avatar.
			args.putBoolean("edit_header", true);
			ActivityLauncher.startActivityForResultWithBundle(this, MultiSelectPhotoActivity.class, albumRequestCode,
					args);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case albumRequestCode:
				// Only the first path in the returned list is used.
				String fromAlbum = data.getStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST).get(
						0);
				setResult(Activity.RESULT_OK, new Intent().putExtra(pathExtra, fromAlbum));
				finish();
				break;

			case cameraRequestCode:
				// If the field is empty here, the path is read back from the
				// CameraLauncher.KEY_CAMERA_PATH preference, with "" as default.
				if (TextUtils.isEmpty(photoPath))
				{
					photoPath = PrefsHelper.open(this).getString(CameraLauncher.KEY_CAMERA_PATH, "");
				}
				setResult(Activity.RESULT_OK, new Intent().putExtra(pathExtra, photoPath));
				finish();
				break;
			}
		}
	}

	private void openCamera()
	{
		// 判断sd卡状态
		if (!StorageUtil.isExternalStorageMounted())
		{
			showToast(R.string.sd_card_is_disabled);
		}
		else
		{
			// The file name is built from the camera directory plus
			// ImageUrlUtils.createFileName().
			photoPath = new SdCardDir().getCameraDir() + "/" + ImageUrlUtils.createFileName();
			if (photoPath.length() > 0)
			{
				// Runtime permissions apply from Android M onward; older versions open the camera
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// 检查是否有相机权限
					int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
					int writePermission = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (cameraPermission != PackageManager.PERMISSION_GRANTED
							|| writePermission != PackageManager.PERMISSION_GRANTED)
					{
						// Request code 4 and the order CAMERA then WRITE_EXTERNAL_STORAGE match
						// the indices 0 and 1 checked in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
					}
					else
					{
						CameraLauncher.openCamera(this, photoPath, cameraRequestCode);
					}
				}
				else
				{
					CameraLauncher.openCamera(this, photoPath, cameraRequestCode);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A result with fewer than two entries, such as an interrupted request, does nothing.
		if (requestCode == 4 && grantResults.length >= 2)
		{
			// A camera denial is reported first; the storage result is checked only when the
			// camera was granted.
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				showToast(R.string.camera_unavailable);
			}
			else if (grantResults[1] != PackageManager.PERMISSION_GRANTED)
			{
				showToast(R.string.permission_file);
			}
			else
			{
				CameraLauncher.openCamera(this, photoPath, cameraRequestCode);
			}
		}
	}
}
