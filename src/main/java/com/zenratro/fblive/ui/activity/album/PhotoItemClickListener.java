/*
 * Handles grid taps: position 0 opens the camera, and any other position maps to
 * currentAlbum.items at position - 1, so a tap at 3 is items[2]. In edit-header mode that one path
 * is returned at once with RESULT_OK and the picker closes; otherwise the photo opens in the
 * preview.
 */
package com.zenratro.fblive.ui.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MultiSelectPhotoActivity activity;
    PhotoItemClickListener(MultiSelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            activity.openCamera();
        } else {
            if (MultiSelectPhotoActivity.editHeader) {
                Intent data1 = new Intent();
                ArrayList<String> editItems = new ArrayList<String>();
                editItems.add(activity.currentAlbum.items.get(position - 1));
                data1.putStringArrayListExtra(MultiSelectPhotoActivity.EXTRA_PICTURE_PATH_LIST, editItems);
                activity.setResult(MultiSelectPhotoActivity.RESULT_OK, data1);
                activity.finish();
            } else {
                activity.openPreview(position);
            }
        }
    }
}
