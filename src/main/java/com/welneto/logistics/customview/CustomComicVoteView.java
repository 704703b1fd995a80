package com.welneto.logistics.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.welneto.logistics.R;
import com.welneto.logistics.ui.BaseActivity;

public class CustomComicVoteView extends RecyclerView {

    private BaseActivity mBaseActivity;

    public CustomComicVoteView(Context context) {
        super(context);
    }

    public CustomComicVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomComicVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the two- and three-argument constructors, which layouts use. The context must be
     * a BaseActivity, or the cast throws ClassCastException.
     */
    private void init(Context context) {
        mBaseActivity = (BaseActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_comic_vote, this);
    }
}
