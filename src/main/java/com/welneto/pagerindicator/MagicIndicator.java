/*
 * Frame container that hosts one pager navigator and forwards page scroll, selection and
 * scroll-state events to it, dropping them while none is set. Swapping navigators tells the old
 * one it is detached, clears the children, and adds a new one that is also a View at full size
 * before calling its attach hook.
 */
package com.welneto.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welneto.pagerindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {

	private IPagerNavigator mNavigator;
	
	public MagicIndicator(Context context) {
		super(context);
	}
	
	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mNavigator != null) {
			mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	
	public void onPageSelected(int position) {
		if (mNavigator != null) {
			mNavigator.onPageSelected(position);
		}
	}
	
	public void onPageScrollStateChanged(int state) {
		if (mNavigator != null) {
			mNavigator.onPageScrollStateChanged(state);
		}
	}

	public IPagerNavigator getNavigator() {
		return mNavigator;
	}

	public void setNavigator(IPagerNavigator navigator) {
		// The same instance returns early, so the hooks are not repeated.
		if (mNavigator == navigator) {
			return;
		}
		if (mNavigator != null) {
			mNavigator.onDetachFromMagicIndicator();
		}
		mNavigator = navigator;
		removeAllViews();
		// A non-View navigator still receives forwarded events but is neither added nor sent
		// onAttachToMagicIndicator.
		if (mNavigator instanceof View) {
			FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView((View) mNavigator, layoutParams);
			mNavigator.onAttachToMagicIndicator();
		}
	}
}
