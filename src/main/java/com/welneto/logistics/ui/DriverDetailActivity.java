/*
 * Loads one driver's details from the server and fills the avatar, name, rating and plate-number
 * views bound through ButterKnife. The driver id arrives as an intent extra written by
 * createIntent and read in initView, and initData then sends the request with it, so the request
 * relies on initView running first. A successful response is stored in driverInfoData and rendered
 * by reloadData; an error response shows its message as a toast, and a transport failure is
 * ignored.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseDriverInfo;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

public class DriverDetailActivity extends BaseActivity {
    /**
     * Extra key shared by createIntent and initView; both must use it for the id to arrive.
     */
    public static String EXTRA_PARAM_DRIVER_ID = "extra_param_driver_id";
    LinearLayout layoutTradeRecord;
    BarNormalAction barAction;
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.imageView_driver_avatar)
    SimpleDraweeView imageViewDriverAvatar;
    @BindView(R.id.textView_driver_name)
    TextView textViewDriverName;
    @BindView(R.id.textView_driver_star)
    TextView textViewDriverStar;
    @BindView(R.id.textView_car_number)
    TextView textViewCarNumber;

    Integer driverId;
    /**
     * Null until the first successful response, and reloadData does nothing while it is null.
     */
    ResponseDriverInfo.DriverInfoData driverInfoData;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_info);
        // Binding follows setContentView because the annotated views must already exist in the
        // window to be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        initBar();
        // Falls back to 0 when the extra is absent, and that 0 is what the request then sends.
        driverId = getIntent().getIntExtra(EXTRA_PARAM_DRIVER_ID, 0);
    }

    @Override
    protected void initData() {
        requestDriverDetail();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }

    private void reloadData() {
        if (null != driverInfoData) {
            if (StringUtils.valid(driverInfoData.driver.avatar))
                imageViewDriverAvatar.setImageURI(driverInfoData.driver.avatar);
            else
                imageViewDriverAvatar.setImageResource(R.mipmap.driver_avatar_def);
            // Shows only the first character of the username followed by a fixed suffix; for a
            // username "Zhang" this gives "Z" plus that suffix.
            String driverName = driverInfoData.driver.username.substring(0,1) + "师傅";
            textViewDriverName.setText(driverName);
            // Without a valid score, a fixed placeholder text is shown instead.
            if (StringUtils.valid(driverInfoData.commentScore))
                textViewDriverStar.setText(driverInfoData.commentScore);
            else
                textViewDriverStar.setText("暂无评分");
            textViewCarNumber.setText(driverInfoData.carInfo.plateNum);
        }
    }

    private void requestDriverDetail() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestDriverDetail(driverId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object responseBody) {
                ResponseDriverInfo response = (ResponseDriverInfo) responseBody;
                if (response.isSuccess()) {
                    // Stored before reloadData is called because reloadData reads this field
                    // rather than taking the response as an argument.
                    driverInfoData = response.data;
                    reloadData();
                } else {
                    ToastUtils.showToastError(response.message);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * ButterKnife's binding calls this for clicks on the back button, which closes the screen.
     */
    @OnClick(R.id.button_back)
    public void onClick(View view) {
        if (view.getId() == R.id.button_back) {
            finish();
        }
    }

    /**
     * The id is stored as an Integer extra, which initView reads back as an int with default 0.
     */
    public static Intent createIntent(Context context, Integer driverId) {
        Intent intent = new Intent(context, DriverDetailActivity.class);
        intent.putExtra(EXTRA_PARAM_DRIVER_ID, driverId);
        return intent;
    }

    private void initBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
