package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width, focusable popup that closes on an outside touch or Back. Subclasses hook in through
 * onShow/dimWindow after showing and onDismiss/restoreWindowAlpha after dismissing; those run from
 * dismiss() itself, so a caller's own OnDismissListener stays free.
 */
public class BasePopup extends PopupWindow {

    public Context context;
    public View contentView;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        onShow();
        dimWindow();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        super.dismiss();
        onDismiss();
        restoreWindowAlpha();
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void dimWindow() {
    }

    protected void restoreWindowAlpha() {
    }
}
