/*
 * Builds its view once in the constructor and keeps the message TextView, so either setMessage
 * overload can change the text before or while the dialog shows.
 */
package com.zenratro.fblive.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.dialog.base.BaseDialog;

/**
 * A spinner with one line of text.
 */
public class LoadingDialog extends BaseDialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // This fills BaseDialog's contentView field. The view is inflated without a parent, so the
        // root's layout parameters from the XML are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
