/*
 * Lets RefreshLayout ask its content child whether a downward pull should move the header.
 */
package com.zenratro.fblive.ui.widget.refresh;

public interface PullableChild {

	boolean isAtTop();
	boolean canPullUp();
}
