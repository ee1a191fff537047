/*
 * Dismisses a popup window only when it is non-null and currently showing, so callers need no
 * checks of their own.
 */
package com.zenratro.fblive.ui.popup;

import android.widget.PopupWindow;

public class PopupUtils {
	public static void dismissIfShowing(PopupWindow window) {
		if(window != null && window.isShowing()) {
			window.dismiss();
		}
	}

}
