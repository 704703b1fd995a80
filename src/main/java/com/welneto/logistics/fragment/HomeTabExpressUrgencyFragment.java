/*
 * Urgent-delivery tab showing a sender card and a recipient card, each with a title line, a detail
 * line and a cancel button. Taps on a card or a cancel button are forwarded to the hosting
 * MainActivity, and onStateLocationChanged redraws both cards from a MainState.
 */
package com.welneto.logistics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.commom.MainState;
import com.welneto.logistics.R;
import com.welneto.logistics.itemDecoration.ListItemDecoration;
import com.welneto.logistics.ui.MainActivity;
import com.welneto.logistics.utils.StringUtils;

public class HomeTabExpressUrgencyFragment extends BasicsUseFragment{
    /**
     * Both are static, so all instances share one tab name and position, and whichever onCreate
     * ran last sets them.
     */
    protected static String tabName;
    public static int tab_position;
    ListItemDecoration  decor;
    MainActivity mainActivity;

    /**
     * onCreate sets mainActivity again from the host, so a fragment the system re-creates has it
     * too; the click listener calls it without a null check.
     */
    public static HomeTabExpressUrgencyFragment newInstance(String tabName, int position, MainActivity activity) {
        HomeTabExpressUrgencyFragment fragment = new HomeTabExpressUrgencyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STRING, tabName);
        args.putInt(ARG_INTEGER, position);
        fragment.setArguments(args);
        fragment.setMainActivity(activity);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            tabName = getArguments().getString(ARG_STRING);
            tab_position = getArguments().getInt(ARG_INTEGER);
        }
        System.out.println("HomePageFragmentItem-----------HomeTabRecommendComicFragment  -----------     position = "+tab_position+"  tabName = "+tabName);
    }


    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_express_urgency, null);

        LinearLayout addressFromLayout = (LinearLayout) view.findViewById(R.id.linearlayout_address_from);
        LinearLayout addressToLayout = (LinearLayout) view.findViewById(R.id.linearlayout_address_to);

        // Whole card rows are clickable and are routed by view id in clickListener.
        addressFromLayout.setOnClickListener(clickListener);
        addressToLayout.setOnClickListener(clickListener);


        textViewAddressFromName = (TextView) view.findViewById(R.id.textView_address_from_name);
        textViewAddressFromDetail = (TextView) view.findViewById(R.id.textView_address_from_detail);
        textViewAddressToName = (TextView) view.findViewById(R.id.textView_address_to_name);
        textViewAddressToDetail = (TextView) view.findViewById(R.id.textView_address_to_detail);

        buttonCancelFrom = (Button) view.findViewById(R.id.button_cancel_from);
        buttonCancelTo = (Button) view.findViewById(R.id.button_cancel_to);
        buttonCancelFrom.setOnClickListener(clickListener);
        buttonCancelTo.setOnClickListener(clickListener);
        // Cancel buttons start hidden; onStateLocationChanged shows each one only when that side's
        // location is complete.
        buttonCancelFrom.setVisibility(View.INVISIBLE);
        buttonCancelTo.setVisibility(View.INVISIBLE);


        return view;
    }

    TextView textViewAddressFromName;
    TextView textViewAddressFromDetail;
    TextView textViewAddressToName;
    TextView textViewAddressToDetail;
    Button buttonCancelFrom;
    Button buttonCancelTo;

    /**
     * Both cancel buttons call the same activity method, so the activity is not told which side
     * was cancelled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.linearlayout_address_from:
                    mainActivity.onFragmentAddressFromClicked();
                    break;
                case R.id.linearlayout_address_to:
                    mainActivity.onFragmentAddressToClicked();
                    break;
                case R.id.button_cancel_from:
                    mainActivity.onFrameAddressCancelClicked();
                    break;
                case R.id.button_cancel_to:
                    mainActivity.onFrameAddressCancelClicked();
                    break;
            }
        }
    };

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Does nothing until initView has run, using the from-name view as a sign that all card views
     * are set, since initView assigns them together. Each side has three cases. With no location,
     * the title is hidden and a prompt shows at size 13. With a location lacking full details, the
     * title shows and a prompt to complete the contact shows at size 11, with cancel hidden. With
     * a full location, name and mobile show at size 11, with cancel visible.
     */
    public void onStateLocationChanged(MainState state) {
        if (textViewAddressFromName != null) {
            if (state.fromLocation.isHaveLocation()) {
                String addressFromName = state.fromLocation.poi.title;
                // The door is appended only when StringUtils.valid accepts it; title "Central
                // Station" and door "Gate 3" give "Central Station Gate 3".
                if (StringUtils.valid(state.fromLocation.door)) {
                    addressFromName += " " + state.fromLocation.door;
                }
                textViewAddressFromName.setText(addressFromName);
                textViewAddressFromName.setVisibility(View.VISIBLE);

                if (state.fromLocation.isLocationFull()) {
                    // Shown only when isLocationFull holds: the contact name and mobile, separated
                    // by one space.
                    textViewAddressFromDetail.setText(state.fromLocation.name + " " + state.fromLocation.mobile);
                    buttonCancelFrom.setVisibility(View.VISIBLE);
                } else {
                    textViewAddressFromDetail.setText("请完善物品寄出人信息");
                    buttonCancelFrom.setVisibility(View.INVISIBLE);
                }
                textViewAddressFromDetail.setTextSize(11);
            } else {
                textViewAddressFromName.setText("");
                // GONE frees the title's space when there is no address, unlike the INVISIBLE used
                // for the cancel button.
                textViewAddressFromName.setVisibility(View.GONE);
                textViewAddressFromDetail.setText("物品从哪里寄出");
                textViewAddressFromDetail.setTextSize(13);

                buttonCancelFrom.setVisibility(View.INVISIBLE);
            }

            // Mirrors the sender branch for the recipient, with its own prompts and cancel button.
            if (state.toLocation.isHaveLocation()) {
                String addressToName = state.toLocation.poi.title;
                if (StringUtils.valid(state.toLocation.door)) {
                    addressToName += " " + state.toLocation.door;
                }
                textViewAddressToName.setText(addressToName);
                textViewAddressToName.setVisibility(View.VISIBLE);

                if (state.toLocation.isLocationFull()) {
                    textViewAddressToDetail.setText(state.toLocation.name + " " + state.toLocation.mobile);
                    buttonCancelTo.setVisibility(View.VISIBLE);
                } else {
                    textViewAddressToDetail.setText("请完善物品收件人信息");
                    buttonCancelTo.setVisibility(View.INVISIBLE);
                }
                textViewAddressToDetail.setTextSize(11);
            } else {
                textViewAddressToName.setText("");
                textViewAddressToName.setVisibility(View.GONE);
                textViewAddressToDetail.setText("物品寄到哪里去");
                textViewAddressToDetail.setTextSize(13);

                buttonCancelTo.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onInvisible() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
