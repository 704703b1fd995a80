/*
 * Shows the identity-check steps and switches between two looks, driven by one flag. Before
 * finishing, the front and back photo tiles are shown and steps two and three are gray; once
 * finished, the tiles hide, the done button appears, and those steps and the dash lines turn
 * black. stateUpdated applies the flag from both onCreateView and setFinished, so a flag set
 * earlier is applied when the view is built and a later change is applied at once. Clicks go out
 * through a Listener that the host sets.
 */
package com.welneto.logistics.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

/**
 * 实名认证Fragment
 */
public class AuthenticateFragment extends Fragment {
    /**
     * Callbacks to the host; both photo tiles report the same onPhotoClicked, so the receiver is
     * not told which side was tapped.
     */
    public interface Listener {
        void onPhotoClicked();

        void onDoneButtonClicked();
    }

    private Listener mListener;
    private TextView mStepOne;
    private TextView mStepTwo;
    private TextView mStepThree;
    private TextView mStepOneTitle;
    private TextView mStepTwoTitle;
    private TextView mStepThreeTitle;
    private View mDashLineLeft;
    private View mDashLineRight;
    private LinearLayout mPhotosLayout;
    private LinearLayout mFrontPhoto;
    private LinearLayout mBackPhoto;
    private Button mDoneButton;

    private boolean mFinished;

    /**
     * One listener is shared by all three clickable views and dispatched by view id; clicks that
     * come before setListener are dropped.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.authentication_photo_front:
                case R.id.authentication_photo_back:
                    if (mListener != null) {
                        mListener.onPhotoClicked();
                    }
                    break;
                case R.id.authentication_done_button:
                    if (mListener != null) {
                        mListener.onDoneButtonClicked();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authenticate, container, false);

        mStepOne = (TextView) view.findViewById(R.id.authentication_step_one);
        mStepOneTitle = (TextView) view.findViewById(R.id.authentication_step_one_title);
        mStepTwo = (TextView) view.findViewById(R.id.authentication_step_two);
        mStepTwoTitle = (TextView) view.findViewById(R.id.authentication_step_two_title);
        mStepThree = (TextView) view.findViewById(R.id.authentication_step_three);
        mStepThreeTitle = (TextView) view.findViewById(R.id.authentication_step_three_title);

        mDashLineLeft = view.findViewById(R.id.authentication_line_left);
        mDashLineRight = view.findViewById(R.id.authentication_line_right);

        mPhotosLayout = (LinearLayout) view.findViewById(R.id.authentication_photos);
        mFrontPhoto = (LinearLayout) view.findViewById(R.id.authentication_photo_front);
        mFrontPhoto.setOnClickListener(mClickListener);
        mBackPhoto = (LinearLayout) view.findViewById(R.id.authentication_photo_back);
        mBackPhoto.setOnClickListener(mClickListener);

        mDoneButton = (Button) view.findViewById(R.id.authentication_done_button);
        mDoneButton.setOnClickListener(mClickListener);

        stateUpdated();
        return view;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
        stateUpdated();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Every view write is guarded because the fields stay null until onCreateView has run.
     * Example: with mFinished true the photos row is INVISIBLE, the done button is VISIBLE, and
     * steps two and three get the black background with exp_text_2 titles; with false, the
     * reverse. INVISIBLE keeps the hidden view's space, so the layout does not shift on the
     * switch.
     */
    private void stateUpdated() {
        if (mPhotosLayout != null) {
            mPhotosLayout.setVisibility(mFinished ? View.INVISIBLE : View.VISIBLE);
        }
        if (mDoneButton != null) {
            mDoneButton.setVisibility(mFinished ? View.VISIBLE : View.INVISIBLE);
        }


        int background = mFinished ? R.drawable.background_black_r12 : R.drawable.background_gray_r12;
        int titleColor = mFinished ? R.color.exp_text_2 : R.color.exp_text_3;
        int dashLine = mFinished ? R.drawable.dash_line_black : R.drawable.dash_line_gray;
        // getColor turns the chosen color resource id into an actual color value, reusing the same
        // variable.
        titleColor = getContext().getResources().getColor(titleColor);
        if (mStepTwo != null) {
            mStepTwo.setBackgroundResource(background);
        }
        if (mStepTwoTitle != null) {
            mStepTwoTitle.setTextColor(titleColor);
        }
        if (mStepThree != null) {
            mStepThree.setBackgroundResource(background);
        }
        if (mStepThreeTitle != null) {
            mStepThreeTitle.setTextColor(titleColor);
        }

        if (mDashLineLeft != null) {
            mDashLineLeft.setBackgroundResource(dashLine);
        }
        if (mDashLineRight != null) {
            mDashLineRight.setBackgroundResource(dashLine);
        }
    }
}
