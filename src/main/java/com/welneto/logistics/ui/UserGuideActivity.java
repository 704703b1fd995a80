/*
 * First-launch guide that pages through four full-screen images. The enter button is revealed once
 * the last page is selected. Tapping it saves the guide version in preferences, opens MainActivity
 * and finishes. shouldShowUserGuide compares that saved value with UserGuideVersion, so changing
 * the constant makes the guide appear again.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.R;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Preference key and the version value stored under it once the guide is dismissed.
     */
    private static final String ShowedUserGuide = "ShowedUserGuide";
    private static final String UserGuideVersion = "1.0";

    private ViewPager mViewPager;
    private Button mEnterButton;

    private int[] mUserGuideImages;
    private List<View> mUserGuideViews;
    private UserGuideAdapter mAdapter;

    /**
     * Returns true when nothing is saved or the saved value differs from UserGuideVersion; a saved
     * "1.0" returns false.
     */
    public static boolean shouldShowUserGuide() {
        String value = PreferenceManager.getString(ShowedUserGuide, null);
        if (value == null || !value.equals(UserGuideVersion)) {
            return true;
        }

        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UserGuideActivity.class);
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_guide);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.user_guide_pager);
        mViewPager.addOnPageChangeListener(this);
        mEnterButton = findViewById(R.id.user_guide_enter);
        mEnterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The array order is the page order, and its length sets which page counts as last for the
        // enter button.
        mUserGuideImages = new int[]{R.mipmap.user_guide_0, R.mipmap.user_guide_1, R.mipmap.user_guide_2, R.mipmap.user_guide_3};
        mUserGuideViews = new ArrayList<>();

        // One shared params object fills each image view to the pager's size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int resId : mUserGuideImages) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(resId);
            mUserGuideViews.add(imageView);
        }

        mAdapter = new UserGuideAdapter(mUserGuideViews);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.user_guide_enter) {
            PreferenceManager.saveString(ShowedUserGuide, UserGuideVersion);
            startActivity(MainActivity.createIntent(this, false));
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images the button appears at position 3. Nothing here hides it again when the
        // user pages back.
        if (position == mUserGuideViews.size() - 1) {
            mEnterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the pre-built views. instantiateItem adds the same view instance it returns, and
     * destroyItem removes it. Because of this, the identity check in isViewFromObject is enough to
     * match a page to its view.
     */
    class UserGuideAdapter extends PagerAdapter {
        private List<View> mViews;

        public UserGuideAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException.
            if (mViews != null) {
                return mViews.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
