/*
 * An abstract Dialog base that keeps the Context it was built with in a public field. It has three
 * constructors: one applies R.style.CommonDialog, one takes any theme, and one passes the
 * cancelable flag and cancel listener to Dialog.
 */
package com.zenratro.fblive.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zenratro.fblive.R;

public abstract class BaseDialog extends Dialog {

    /**
     * Never assigned here; subclasses fill it in.
     */
    protected View contentView;
    public Context context;


    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

}
