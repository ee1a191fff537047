/*
 * Controls a placeholder shown while content is loading, empty or failed.
 */
package com.zenratro.fblive.ui.widget.refresh;

public interface EmptyStateHandler {

	void showLoading();
	void updateEmptyState(final boolean success, final boolean ignore);
	void setHidden(final boolean hidden);
}
