/*
 * Hosts a ViewPager in a black full-screen dialog. Its adapter creates one image view per page
 * when needed, loads that page's url and removes the view when the pager destroys the page. The
 * url list is read live through getCount, so it must not change while the dialog is shown;
 * ViewPager throws if the count changes without notifyDataSetChanged.
 */
package com.welneto.commom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Full-screen viewer of image urls, swiped left and right, opened at position. A tap closes it.
 */
public class PhotoShowDialog extends Dialog {

    public PhotoShowDialog(Context context, final List<String> urls, int position) {
        // The fullscreen theme hides both the title bar and the status bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                imageView.setImageURI(urls.get(index));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any page closes the whole viewer.
                        dismiss();
                    }
                });
                // Each page fills the pager, and the fit-centre scale type keeps the whole image
                // visible.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the position to the list range, so an index that is too large opens the
        // last image.
        pager.setCurrentItem(position);
        setContentView(pager);
    }
}
