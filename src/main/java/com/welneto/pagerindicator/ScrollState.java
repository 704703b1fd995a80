/*
 * Page scroll state codes: idle 0, dragging 1, settling 2.
 */
package com.welneto.pagerindicator;

/**
 * 页面滑动状态
 */
public interface ScrollState {

	int SCROLL_STATE_IDLE = 0;
	
	int SCROLL_STATE_DRAGGING = 1;
	
	int SCROLL_STATE_SETTLING = 2;
}
