/*
 * Marker interface; the tab host treats children implementing it as tabs.
 */
package com.zenratro.fblive.ui.widget.tab;

public interface TabItem {
}
