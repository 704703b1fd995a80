/*
 * Keeps a MagicIndicator in step with a ViewPager by forwarding every scroll, selection and
 * scroll-state event to it.
 */
package com.welneto.logistics.handerpager;

import android.support.v4.view.ViewPager;

import com.welneto.commoncontrol.listener.Callback;
import com.welneto.pagerindicator.MagicIndicator;

public class ViewPagerHelper {

	public static void bind(final MagicIndicator magicIndicator,
			ViewPager viewPager) {
		bind(magicIndicator, viewPager, null);
	}

	/**
	 * Each call adds another listener, so binding the same pager twice forwards every event twice.
	 * A non-null callback receives the newly selected page index after the indicator is told.
	 */
	public static void bind(final MagicIndicator magicIndicator,
			ViewPager viewPager, final Callback<Integer> callback) {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
				if (callback != null) {
					callback.call(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}
		});
	}
}
