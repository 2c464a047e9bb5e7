/*
 * Replacement for com.baoyz.swipemenulistview (not served): builds the menu of each row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
