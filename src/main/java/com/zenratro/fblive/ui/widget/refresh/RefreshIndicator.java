/*
 * Header callbacks that RefreshLayout invokes as the pull state changes.
 */
package com.zenratro.fblive.ui.widget.refresh;

public interface RefreshIndicator {

	void startLoading();

	void showResult(boolean success);

	void rotateArrowUp();

	void showArrow(boolean noRotation);

	void resetView();

}
