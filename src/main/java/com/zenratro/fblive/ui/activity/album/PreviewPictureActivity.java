/*
 * Shows one album's photos in a swipeable pager so the user can check or uncheck each while
 * watching the count against maxCount. It receives paths, selection and start position from
 * MultiSelectPhotoActivity and ends through finishWithResult with RESULT_OK, returning the count
 * under "mCount", the position list under "selected" and the send flag under "isSend". Positions
 * are 1-based to match the grid, where 0 is the camera tile, while pager pages are 0-based;
 * PreviewPageChangeListener converts between them.
 */
package com.zenratro.fblive.ui.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.album.ThumbnailAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPictureActivity extends BaseActivity implements
        View.OnClickListener {

    private List<String> photoPaths;
    private int maxCount;
    /**
     * 1-based positions of the checked photos; changed in place and sent back to the caller.
     */
    private ArrayList<Integer> selectedPositions;

    private int selectedCount;
    private int totalCount;

    private ViewPager viewPager;
    private ThumbnailAdapter pagerAdapter;

    private TitleBarView titleBar;
    private RelativeLayout bottomLayout;

    private TextView selectCountView;

    /**
     * 1-based position of the shown photo; package-visible so PreviewPageChangeListener can set
     * it.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("PreviewPictureActivity");

        setContentView(R.layout.activity_preview_picture);

        Intent intent = getIntent();

        if (intent != null) {
            photoPaths = intent.getStringArrayListExtra("files");
            // Defaults to 0 here, in which case no further photo can be checked.
            maxCount = intent.getIntExtra(MultiSelectPhotoActivity.EXTRA_MAX_COUNT, 0);
            selectedPositions = intent.getIntegerArrayListExtra("selected");
            currentPosition = intent.getIntExtra("position", 0);
        }

        // Without the files list there is nothing to show, so the screen closes without setting a
        // result.
        if (photoPaths == null) {
            finish();
        } else {
            if (selectedPositions == null) {
                selectedPositions = new ArrayList<Integer>();
            }
            totalCount = photoPaths.size();
            // The starting count is taken from the list size, not passed separately.
            selectedCount = selectedPositions.size();

            initViews();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_picture);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);

        selectCountView = (TextView) findViewById(R.id.tv_select_count);

        updateTitle();

        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_forward).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        // setCurrentItem(0) on a new pager does not change the page, so the change listener would
        // not set up the first page. Its state is applied here instead, only when opening at
        // position 1.
        if (currentPosition == 1) {
            updatePageState(currentPosition);
        }

        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));

        pagerAdapter = new ThumbnailAdapter(photoPaths, this);
        viewPager.setAdapter(pagerAdapter);
        // Converts the 1-based position to a pager index, e.g. position 5 shows page 4.
        viewPager.setCurrentItem(currentPosition - 1);
    }

    final void updatePageState(int position) {
        updateSelectCount();
        updateTitle();

        if (selectedPositions.size() > 0) {
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            if (selectedPositions.contains(position)) {
                titleBar.getForwardTextView().setSelected(true);
            } else {
                titleBar.getForwardTextView().setSelected(false);
            }

        } else {
            titleBar.getForwardTextView().setSelected(false);
            if (bottomLayout.getVisibility() != View.INVISIBLE) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateSelectCount() {
        String selected = getResources().getString(R.string.selected)
                + selectedCount + "/" + maxCount;
        selectCountView.setText(selected);
    }

    private void updateTitle() {
        String title = getResources().getString(R.string.preview) + "("
                + currentPosition + "/" + totalCount + ")";
        titleBar.getTitleTextView().setText(title);
    }

    /**
     * Send and both back paths come through here, so the caller gets the current selection even
     * when the user backs out.
     */
    private void finishWithResult(boolean send) {
        Intent intent = getSafeIntent();
        intent.putExtra("mCount", selectedCount);
        intent.putExtra("isSend", send);
        intent.putIntegerArrayListExtra("selected", selectedPositions);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_send:
            finishWithResult(true);
            break;

        case R.id.tv_back:
            finishWithResult(false);
            break;

        case R.id.tv_forward:
            // The forward view's selected state doubles as whether the current photo is checked.
            if (titleBar.getForwardTextView().isSelected()) {
                titleBar.getForwardTextView().setSelected(false);

                selectedCount--;
                // Boxed so remove drops that value rather than the element at that index.
                selectedPositions.remove((Integer) currentPosition);
                updatePageState(currentPosition);

            } else {
                // Example: with maxCount 9 and 9 checked, checking another only shows the limit
                // toast.
                if (selectedCount < maxCount) {
                    titleBar.getForwardTextView().setSelected(true);
                    selectedCount++;
                    selectedPositions.add(currentPosition);
                    updatePageState(currentPosition);
                } else {

                    showToast(getResources().getString(
                            R.string.select_most_prefix)
                            + maxCount
                            + getResources().getString(
                            R.string.select_most_postfix));
                }
            }
            break;
        }
    }

}
