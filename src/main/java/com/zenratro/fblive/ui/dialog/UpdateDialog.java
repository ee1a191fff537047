/*
 * Reads VersionInfo from the arguments in onCreate, before createContentView uses it, and reuses
 * the dialog_confirm layout. forceUpdate decides whether the dialog can be cancelled, whether the
 * cancel button shows, and whether a confirm tap dismisses it. A confirm tap starts
 * DownloadService with the url and path extras.
 */
package com.zenratro.fblive.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.VersionInfo;
import com.zenratro.fblive.service.DownloadService;
import com.zenratro.fblive.ui.dialog.base.BaseDialogFragment;

/**
 * New version notice (argument "update_info", a VersionInfo); update downloads the APK with
 * DownloadService. A forced update has no cancel and stays open.
 */
public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private VersionInfo updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UpdateDialog");
        // The fragment must be created with arguments that hold "update_info". Without arguments,
        // getArguments returns null and this line throws.
        updateInfo = (VersionInfo) getArguments().getSerializable("update_info");
        // A cancelable false blocks back presses and outside taps from dismissing a forced update.
        setCancelable(!updateInfo.forceUpdate);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(
                TextUtils.isEmpty(updateInfo.title) ? getString(R.string.update_dialog_title) : updateInfo.title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(updateInfo.content);
        TextView confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText(R.string.update_dialog_confirm);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        if (updateInfo.forceUpdate) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(R.string.cancel);
            cancel.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            Intent intent = new Intent(getActivity(), DownloadService.class);
            // These two extra keys are what DownloadService is given to download and save the APK.
            intent.putExtra("download_url", updateInfo.downloadUrl);
            intent.putExtra("download_file_path", updateInfo.apkPath);
            getActivity().startService(intent);
            showToast(R.string.update_dialog_downloading);
            // A forced update leaves the dialog open, so each further tap starts the service again
            // with the same extras.
            if (updateInfo.forceUpdate) {
                return;
            }
        }
        // Reached by cancel, or by confirm on an optional update.
        dismiss();
    }
}
