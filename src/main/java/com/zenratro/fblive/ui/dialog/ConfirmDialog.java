package com.zenratro.fblive.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.dialog.base.BaseDialog;

/**
 * Title, message and a confirm button, with a cancel button when a cancel text is given. Each
 * button dismisses the dialog until a listener is set for it; a set listener dismisses it itself.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private final String confirmText;
    private final String cancelText;
    private final CharSequence message;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * @param cancelText null for a dialog with only the confirm button
     */
    public ConfirmDialog(Context context, String confirmText, String cancelText, CharSequence message) {
        super(context);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.message = message;
        init();
    }

    /**
     * Builds the views once; later calls do nothing.
     */
    public void init() {
        if (contentView != null) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
        titleView.setText(R.string.dialog_default_title);
        messageView.setText(message);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
