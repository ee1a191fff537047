/*
 * Lets the user pick up to maxCount photos from the device's image media store, take a new photo
 * with the camera, or, in edit-header mode, return one tapped photo at once. onCreate builds the
 * views and, once storage permission is held, starts a worker thread that groups images into
 * per-bucket Snapshot albums plus an all-photos album keyed -1, then posts the result back to the
 * UI thread. Selection state lives here as selectedCount and selectedPositions and is swapped with
 * PreviewPictureActivity through activity results, while album changes come back from
 * AlbumActivity. Chosen paths are returned under EXTRA_PICTURE_PATH_LIST.
 */
package com.zenratro.fblive.ui.activity.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.snapshot.Snapshot;
import com.zenratro.fblive.e.storage.SdCardDir;
import com.zenratro.fblive.e.storage.StorageUtil;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.album.SelectPhotoAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.CameraLauncher;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.util.PrefsHelper;
import com.zenratro.fblive.util.ScreenMetrics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectPhotoActivity extends BaseActivity implements
		View.OnClickListener, SelectPhotoAdapter.OnPhotoSelectListener {
	public static String EXTRA_MAX_COUNT = "maxCount";
	public static String EXTRA_PICTURE_PATH_LIST = "picture_path_list";
    public static final int REQUEST_CAMERA = 10002;
    public static final int REQUEST_ALBUM = 10003;
    public static final int REQUEST_PREVIEW = 10004;
    public static final int REQUEST_GALLERY = 10005;

	private TitleBarView titleBar;
	private TextView selectCountView;
	private View bottomLayout;
	private GridView photoGrid;
	private SelectPhotoAdapter photoAdapter;

	private int maxCount;
	private int selectedCount;
	/**
	 * Grid positions of the selected photos in the order they were chosen; position 0 is the
	 * camera tile, so photo positions start at 1.
	 */
	private ArrayList<Integer> selectedPositions;

	private List<Snapshot> albumList;
	/**
	 * Albums keyed by bucket id, with the all-photos album at -1; filled by loadAlbums on the scan
	 * thread.
	 */
	private Map<Integer, Snapshot> albumsById;
	/**
	 * Package-visible so the listener and runnable classes can read it; null until loadAlbums
	 * runs.
	 */
	Snapshot currentAlbum;

	/**
	 * Where the next camera shot is written; set by openCamera and read back in onActivityResult
	 * for REQUEST_CAMERA.
	 */
	private String cameraImagePath;
    private static final int PERMISSION_EXTERNAL_STORE = 3;
    private static final int REQUEST_CAMERA_PERMISSIONS = 4;

	/**
	 * Static, so it holds the value last set by any instance; PhotoItemClickListener reads it to
	 * return a single tapped photo.
	 */
	public static boolean editHeader;
	public static final String EXTRA_EDIT_HEADER = "edit_header";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageName("MultiSelectPhotoActivity");

		setContentView(R.layout.activity_multi_select_photo);

		Intent intent = getIntent();
		if (intent != null) {
			// Only one photo may be chosen unless the caller sets EXTRA_MAX_COUNT.
			maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1);
			editHeader = intent.getBooleanExtra(EXTRA_EDIT_HEADER, false);
		}


		// These must exist before the scan thread starts, because loadAlbums fills albumsById and
		// albumList.
		albumsById = new HashMap<Integer, Snapshot>();
		albumList = new ArrayList<Snapshot>();
		selectedPositions = new ArrayList<Integer>();

		initViews();

		requestStoragePermissionAndLoad();
	}

	/**
	 * Runs on the scan thread. Queries each image's path, bucket id and bucket name, skips rows
	 * with no path or whose file is gone, drops duplicate paths, and groups the rest by bucket.
	 * Paths are inserted at the front, so each album lists them in reverse cursor order, and a
	 * bucket's url is the first path seen for it.
	 */
	final void loadAlbums() {
		String[] projectionPhotos = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
		};

		CursorLoader cursorLoader = new CursorLoader(this,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projectionPhotos, null, null, null);
		// loadInBackground runs the query on this thread; a null cursor leaves the album list
		// empty.
		Cursor cursor = cursorLoader.loadInBackground();

		// The all-photos album is keyed -1 in albumsById and is what the grid shows first.
		currentAlbum = new Snapshot();
		currentAlbum.index = -1;
		currentAlbum.title = getResources().getString(R.string.album_all);

		ArrayList<String> allItems = new ArrayList<String>();
		List<Snapshot> scannedAlbums = new ArrayList<Snapshot>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String dataPath = null;
				int bucketId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				dataPath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));

				if(dataPath == null) {
					continue;
				}
				File file = new File(dataPath);
				if(!file.exists()){
					AppLog.info(dataPath);
					continue;
				}

				// Example: rows a.jpg then b.jpg in one bucket give items [b.jpg, a.jpg], count 2
				// and url a.jpg.
				if (!allItems.contains(dataPath)) {
					allItems.add(0, dataPath);
					Snapshot album = albumsById.get(bucketId);
					if (album == null) {
						album = new Snapshot();
						String bucketDisplayName = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
						album.index = bucketId;
						album.title = bucketDisplayName;
						album.url = dataPath;
						album.items = new ArrayList<String>();
						scannedAlbums.add(album);
						albumsById.put(album.index, album);
					}
					album.count++;
					album.items.add(0, dataPath);
				}
			}
			// count comes from the deduplicated list; url is left unset when no image was found.
			currentAlbum.items = allItems;
			currentAlbum.count = currentAlbum.items.size();
			if (currentAlbum.count > 0) {
				currentAlbum.url = currentAlbum.items.get(0);
			}
			// Put first so it heads the list AlbumActivity shows.
			scannedAlbums.add(0, currentAlbum);
			// Locked here and where onClick copies the list, since this runs off the UI thread.
			synchronized (albumList) {
				albumList.addAll(scannedAlbums);
			}
			albumsById.put(currentAlbum.index, currentAlbum);

			cursor.close();
		}

		// Posted even when the query returned null, so switchAlbum still receives the all-photos
		// album built above.
		runOnUiThread(new AlbumSelectRunnable(this));
	}



    /**
     * Starts the scan on a new thread when storage access is granted or not asked for at runtime
     * (below API 23); otherwise requests WRITE_EXTERNAL_STORAGE and resumes in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndLoad() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            new Thread(new MediaScanRunnable(this)).start();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_EXTERNAL_STORE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permission[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case PERMISSION_EXTERNAL_STORE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is now held, so this call starts the scan.
                    requestStoragePermissionAndLoad();
                } else {
                    showToast(R.string.permission_file);
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSIONS: {
                // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, in the order openCamera
                // requested them; both must be granted.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast(R.string.camera_unavailable);
                } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showToast(R.string.permission_file);
                } else {
                    // Uses the path openCamera stored before asking.
                    CameraLauncher.openCamera(this, cameraImagePath, REQUEST_CAMERA);
                }
                break;
            }
        }
    }

	/**
	 * Wires the title (opens the album picker), the send and preview buttons and the grid; the
	 * adapter starts empty and is filled when switchAlbum runs after the scan.
	 */
	private void initViews() {
		selectCountView = (TextView) findViewById(R.id.tv_select_count);
		bottomLayout = findViewById(R.id.layout_bottom);
		updateSelectCount();
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.album_dropdown_selector, 0);
		titleBar.getTitleTextView().setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		findViewById(R.id.tv_preview).setOnClickListener(this);
		photoGrid = (GridView) findViewById(R.id.gv_select_photo);

		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		
		ScreenMetrics screenMetrics = new ScreenMetrics(this);
		DisplayMetrics displaymetrics = screenMetrics.getDisplayMetrics();
		
		// Cell size is the screen width minus 6dp of padding, split into 4 columns; e.g. 1080px
		// wide with 6dp as 18px gives (1080 - 18) / 4 = 265px.
		float paddingDp = 3+3;
		int padding = screenMetrics.dpToPx(paddingDp);
		int size = (displaymetrics.widthPixels - padding)/4;

		photoAdapter = new SelectPhotoAdapter(new ArrayList<String>(), this, size);
		photoGrid.setAdapter(photoAdapter);
	}

	/**
	 * Position 0 is the camera tile and is ignored. The preview gets the whole current album plus
	 * the current selection, using the same 1-based positions as the grid, and answers with
	 * REQUEST_PREVIEW.
	 */
	public void openPreview(int position) {
		if(position != 0){
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putIntegerArrayList("selected", selectedPositions);
			bundle.putInt(EXTRA_MAX_COUNT, maxCount);
			bundle.putStringArrayList("files", currentAlbum.items);

			ActivityLauncher.startActivityForResultWithBundle(this,
					PreviewPictureActivity.class, REQUEST_PREVIEW, bundle);
		}
	}

	/**
	 * Does nothing in edit-header mode. Deselecting decrements the count and hides the bottom bar
	 * at zero; selecting is refused with a toast once maxCount is reached, e.g. a fourth tap with
	 * maxCount 3 and 3 selected.
	 */
	public void toggleSelection(int position) {
		if(!editHeader){
			if (photoAdapter.isSelected(position)) {
				selectedCount--;
				// Cast to Integer so remove drops that value, not the element at that index.
				selectedPositions.remove((Integer) position);
				photoAdapter.setSelected(position, false);

				if (selectedCount != 0) {
					updateSelectCount();
				} else {
					bottomLayout.setVisibility(View.GONE);
				}
			} else {
				if (selectedCount < maxCount) {

					if (bottomLayout.getVisibility() != View.VISIBLE) {
						bottomLayout.setVisibility(View.VISIBLE);
					}

					selectedCount++;
					selectedPositions.add(position);
					photoAdapter.setSelected(position, true);
					updateSelectCount();
				} else {
					showToast(getResources().getString(
							R.string.select_most_prefix)
							+ maxCount
							+ getResources().getString(
									R.string.select_most_postfix));
				}
			}
		}
	}
	
	/**
	 * Builds a new file path in the camera directory, then launches the camera; on API 23+ it
	 * first requests CAMERA and WRITE_EXTERNAL_STORAGE if either is missing, and the request
	 * resumes in onRequestPermissionsResult.
	 */
	final void openCamera() {
		if (!StorageUtil.isExternalStorageMounted()) {
			showToast(R.string.sd_card_is_disabled);
		} else {
			cameraImagePath = new SdCardDir().getCameraDir()
					+ "/" + ImageUrlUtils.createFileName();
			if(cameraImagePath.length() > 0){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						(android.support.v4.content.ContextCompat.checkSelfPermission(MultiSelectPhotoActivity.this,
								Manifest.permission.CAMERA)
								!= PackageManager.PERMISSION_GRANTED
								|| android.support.v4.content.ContextCompat.checkSelfPermission(MultiSelectPhotoActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED)){
					ActivityCompat.requestPermissions(MultiSelectPhotoActivity.this,
							new String[] {Manifest.permission.CAMERA,
									Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_CAMERA_PERMISSIONS);
				} else {
					CameraLauncher.openCamera(this, cameraImagePath, REQUEST_CAMERA);
				}
			}
		}
	}

	private void updateSelectCount() {
		String selected = getResources().getString(R.string.selected)
				+ selectedCount + "/" + maxCount;
		selectCountView.setText(selected);
	}

	/**
	 * Ignores null, which albumsById.get gives for an unknown bucket. Moves the selected flag from
	 * the old album to the new one, loads it into the grid and titles it name(count).
	 */
	void switchAlbum(Snapshot album) {
		if (album != null) {
			if(currentAlbum != null){
				currentAlbum.selected = false;
			}
			currentAlbum = album;
			currentAlbum.selected = true;
			photoAdapter.setAlbum(currentAlbum);
			String albumTitle = currentAlbum.title + "(" + currentAlbum.count
					+ ")";
			titleBar.getTitleTextView().setText(albumTitle);
		}
	}

	@Override
	public void onPhotoSelected(Snapshot album, String filePath) {
		// Removes the path from the "all" album (key -1), then refreshes the title count from the
		// current album's items.
		Snapshot allAlbum = albumsById.get(-1);
		if (allAlbum != null) {
			allAlbum.items.remove(filePath);
		}
		if(currentAlbum != null){
			// Recomputed from items, so when the all-photos album is current the count reflects
			// the removal above.
			currentAlbum.count = currentAlbum.items.size();
			String albumTitle = currentAlbum.title + "(" + currentAlbum.count
					+ ")";
			titleBar.getTitleTextView().setText(albumTitle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera shot, leave this screen
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// With an empty field, falls back to the path kept in prefs under KEY_CAMERA_PATH.
				if(TextUtils.isEmpty(cameraImagePath)){
					cameraImagePath = PrefsHelper.open(this)
							.getString(CameraLauncher.KEY_CAMERA_PATH, "");
				}
				
				if (!TextUtils.isEmpty(cameraImagePath)) {
					ArrayList<String> photos = new ArrayList<String>();
					photos.add(cameraImagePath);
					
					if (data == null) {
						data = new Intent();
					}
					// Returns the new shot alone, ignoring any grid selection.
					data.putStringArrayListExtra(EXTRA_PICTURE_PATH_LIST, photos);
					setResult(RESULT_OK, data);
					finish();
				}
				
				break;
				
			case REQUEST_ALBUM:
				// Picking the album already shown keeps the selection; any other album clears it,
				// because stored positions index the old grid.
				Integer bucketId = data.getIntExtra("bucketId", -1);
				if(currentAlbum != null && currentAlbum.index == bucketId){
				}else{
					resetSelection();
					bottomLayout.setVisibility(View.GONE);
					switchAlbum(albumsById.get(bucketId));
				}
				break;
				
			case REQUEST_PREVIEW:
				// The preview's count and position list replace the ones held here.
				selectedCount = data.getIntExtra("mCount", 0);
				selectedPositions = data.getIntegerArrayListExtra("selected");
				photoAdapter.setSelectedPositions(selectedPositions);

				if (selectedCount != 0) {
					updateSelectCount();
				} else {
					bottomLayout.setVisibility(View.GONE);
				}
				// Set when the user tapped send inside the preview.
				if (data.getBooleanExtra("isSend", false)) {
					sendSelectedPhotos();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_send:
			sendSelectedPhotos();
			break;
			
		case R.id.tv_title:
			Bundle bundle = new Bundle();
			ArrayList<Snapshot> albums;
			// Copied under the albumList lock so the scan thread cannot change it mid-copy; the
			// copy is what gets serialized.
			synchronized (albumList) {
				albums = new ArrayList<Snapshot>(albumList);
			}
			bundle.putSerializable("album_list", (Serializable)albums);
			ActivityLauncher.startActivityForResultWithBundle(this,
					AlbumActivity.class, REQUEST_ALBUM, bundle);
			break;
			
		case R.id.tv_preview:
			// Position 1 is the first photo after the camera tile.
			openPreview(1);
			break;

		default:
			break;
		}
	}

	private void resetSelection() {
		selectedCount = 0;
		selectedPositions = new ArrayList<Integer>();
	}

	/**
	 * Needs at least one selection. Maps each selected grid position to a path through the
	 * adapter, in selection order, and returns them on the launching intent under
	 * EXTRA_PICTURE_PATH_LIST.
	 */
	private void sendSelectedPhotos() {
		if (selectedPositions.size() < 1) {
			showToast(R.string.at_least_one_photo);
			return;
		}

		Intent data = getIntent();
		if (data == null) {
			data = new Intent();
		}

		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < selectedPositions.size(); i++) {
			items.add(photoAdapter.getPhotoPath(selectedPositions.get(i)));
		}

		data.putStringArrayListExtra(EXTRA_PICTURE_PATH_LIST, items);
		setResult(RESULT_OK, data);
		finish();
	}
}
