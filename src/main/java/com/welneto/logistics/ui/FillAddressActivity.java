/*
 * Lets the user complete one sender or receiver contact. It receives a MainLocationModel as JSON
 * in the launching intent, shows its place title and any saved name, door and phone, and returns
 * the edited model as JSON with RESULT_OK. The address row opens AddressActivity, whose result
 * overwrites the model's poi fields before the screen is redrawn. The phonebook button first asks
 * for contacts permission if needed, then lets the user pick a contact whose first phone fills the
 * name and phone fields. The is_sender flag only changes titles, hints and placeholder text. The
 * confirm button's colour follows field validity on every edit, and onConfirmClicked repeats those
 * checks plus city, area-code and coordinate checks before returning.
 */
package com.welneto.logistics.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.T;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

public class FillAddressActivity extends BaseActivity implements FillAddressView {

    /**
     * Key under which createIntent stores the serialized MainLocationModel; initView parses it
     * back.
     */
    public static final String EXTRA_LOCATION_PARAM_JSON = "extera_location_json";
    public static final String EXTRA_IS_SENDER = "extera_is_sender";

    /**
     * Holds the same key string as EXTRA_LOCATION_PARAM_JSON, so the caller reads the returned
     * model from the result intent under that name.
     */
    public static final String EXTRA_LOCATION_RESULT_JSON = "extera_location_json";

    /**
     * These request codes keep the three asynchronous callbacks apart: 1 is matched in
     * onRequestPermissionsResult, while 2 and 3 are matched in onActivityResult.
     */
    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;
    public final int REQ_CODE_GET_MAP_ADDRESS = 3;

    BarNormalAction barAction;

    /**
     * The single model this screen edits. initView fills it, the address picker result and
     * onConfirmClicked write into it, and it is sent back as JSON.
     */
    MainLocationModel mainLocationModel = null;
    /**
     * Defaults to true when the extra is absent, and it selects only between the two sets of
     * wording.
     */
    Boolean is_sender = true;   // 是发件人

    TextView textViewAddress;
    EditText editTextName;
    EditText editTextDoor;
    EditText editTextMobilePhone;
    Button buttonConfirm;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fill_address);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // fastjson parses the extra into a generic object first, then maps it to the model. A
        // mapping exception is printed and swallowed, so the field keeps its initial null.
        JSONObject jsonObject = JSONObject.parseObject(intent.getStringExtra(EXTRA_LOCATION_PARAM_JSON));
        try {
            mainLocationModel = jsonObject.toJavaObject(MainLocationModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        is_sender = intent.getBooleanExtra(EXTRA_IS_SENDER, true);

        // initBar must run after is_sender is read, because the title depends on it.
        initBar();

        findViewById(R.id.layout_address).setOnClickListener(buttonListener);
        findViewById(R.id.button_phonebook).setOnClickListener(buttonListener);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(buttonListener);

        textViewAddress = (TextView) findViewById(R.id.textView_address);
        editTextName = (EditText) findViewById(R.id.editText_name);
        editTextDoor = (EditText) findViewById(R.id.editText_door);
        editTextMobilePhone = (EditText) findViewById(R.id.editText_mobile_phone);

        // Name and phone edits recompute the confirm button's look. The door field has no watcher
        // because it plays no part in completeness.
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        editTextMobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        if (is_sender) {
            editTextName.setHint("请填写发货人姓名");
            editTextMobilePhone.setHint("请填写发货人手机号");
        } else {
            editTextName.setHint("请填写收货人姓名");
            editTextMobilePhone.setHint("请填写收货人手机号");
        }

        // This runs last, so every view it touches is already bound.
        reloadLocationData();
    }

    /**
     * Redraws from mainLocationModel. When a location is set, the address title is shown in the
     * primary text colour; otherwise a role-specific prompt is shown in the secondary colour. The
     * contact fields are overwritten only when isLocationFull reports true.
     */
    private void reloadLocationData() {
        if (mainLocationModel.isHaveLocation()) {
            textViewAddress.setText(mainLocationModel.poi.title);
            textViewAddress.setTextColor(ContextCompat.getColor(this, R.color.exp_text_1));
        } else {
            if (is_sender) {
                textViewAddress.setText("请填写发货人地址");
            } else {
                textViewAddress.setText("请填写收货人地址");
            }
            textViewAddress.setTextColor(ContextCompat.getColor(this, R.color.exp_text_2));
        }

        if (mainLocationModel.isLocationFull()) {
            // The door is copied only when it is non-empty, so an empty saved door does not clear
            // text already in the field.
            if (StringUtils.valid(mainLocationModel.door)) {
                editTextDoor.setText(mainLocationModel.door);
            }
            editTextName.setText(mainLocationModel.name);
            editTextMobilePhone.setText(mainLocationModel.mobile);
        }

        // Setting text above already fires the watchers, but this call also covers the case where
        // no field changed.
        updateConfirmButton();
    }

    /**
     * Only styles the button; it stays clickable in both states, so onConfirmClicked validates
     * again. Complete means that name and phone are non-empty and that the phone passes
     * CommonUtils.isMobile.
     */
    private void updateConfirmButton() {
        String name = editTextName.getText().toString();
        String mobilePhone = editTextMobilePhone.getText().toString();
        String door = editTextDoor.getText().toString();

        boolean isCompleted = true;
        if (!StringUtils.valid(name) || !StringUtils.valid(mobilePhone)) {
            isCompleted = false;
        }
        if (!CommonUtils.isMobile(mobilePhone)) {
            isCompleted = false;
        }

        if (isCompleted) {
            buttonConfirm.setBackgroundResource(R.drawable.background_black_r22);
        } else {
            buttonConfirm.setBackgroundResource(R.drawable.background_gray_r22);
        }
    }

    /**
     * The checks run in order, and the first failure shows one toast and returns. The name and
     * phone checks run before anything is stored. The fields are then written into the model ahead
     * of the city, area-code and coordinate checks, so a later failure still leaves the edited
     * values in the model.
     */
    private void onConfirmClicked() {
        String name = editTextName.getText().toString();
        String mobilePhone = editTextMobilePhone.getText().toString();
        String door = editTextDoor.getText().toString();

        if (!StringUtils.valid(name)) {
            T.showShort(FillAddressActivity.this, "请填写姓名");
            return;
        }

        if (!StringUtils.valid(mobilePhone)) {
            T.showShort(FillAddressActivity.this, "请填写手机号或座机");
            return;
        }

        if (!CommonUtils.isMobile(mobilePhone)) {
            T.showShort(FillAddressActivity.this, "请填写正确的手机号");
            return;
        }

        mainLocationModel.name = name;
        mainLocationModel.door = door;
        mainLocationModel.mobile = mobilePhone;

        // Whether service is available is decided per city code by the shared CacheEngine
        // singleton.
        String cityCode = mainLocationModel.poi.city_code;

        if (!CacheEngine.getInstance().isActiveCity(cityCode)) {
            ToastUtils.showToast("所选择城市尚未开通业务");
            return;
        }

        if (!StringUtils.valid(mainLocationModel.poi.ad_code)) {
            ToastUtils.showToast("没有获取到地址代码，请重新选附近的一个地址");
            return;
        }

        // A coordinate with an absolute value below 1.01 counts as unset. For example, latitude
        // 0.0 or longitude -0.5 is rejected, while 31.2, 121.5 passes; the rejected values are
        // appended to the toast.
        if (Math.abs(mainLocationModel.poi.latitude) < 1.01 || Math.abs(mainLocationModel.poi.longitude) < 1.01) {
            ToastUtils.showToast("地址定位错误，请换一个地址, " + mainLocationModel.poi.latitude + "," + mainLocationModel.poi.longitude);
            return;
        }

        // On success, the updated model is serialized and the screen closes with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION_RESULT_JSON, JSONObject.toJSONString(mainLocationModel));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        if (is_sender) {
            barAction.setTabTitle("完善发货人信息");
        } else {
            barAction.setTabTitle("完善收货人信息");
        }
        // The back control cancels, so the caller gets RESULT_CANCELED and no data.
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Spaces are stripped from the phone, so a stored number written as 138 0013 8000 becomes
     * 13800138000 before the watchers test it.
     */
    private void onPhonebookRead(String name, String mobilePhone) {
        editTextName.setText(name);
        editTextMobilePhone.setText(mobilePhone.replaceAll(" ", ""));
    }

    /**
     * One listener serves the three clickable views and dispatches by view id.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    onConfirmClicked();
                    break;
                case R.id.button_phonebook:
                    fetchPhoneBookContact();
                    break;
                case R.id.layout_address:
                    // Passes the current poi's city name, province, city code and coordinates to
                    // AddressActivity inside an ExpressCity.
                    ExpressCity c = new ExpressCity();
                    c.city_name = mainLocationModel.poi.city_name;
                    c.province_name = mainLocationModel.poi.province_name;
                    c.city_code = mainLocationModel.poi.city_code;
                    c.latitude = mainLocationModel.poi.latitude;
                    c.longitude = mainLocationModel.poi.longitude;
                    Intent intent = AddressActivity.createIntent(FillAddressActivity.this, c);
                    startActivityForResult(intent, REQ_CODE_GET_MAP_ADDRESS);
                    break;
            }
        }

    };

    /**
     * Without the permission, it requests it and returns. On grant, onRequestPermissionsResult
     * calls back here, and the else branch then opens the system contact picker.
     */
    private void fetchPhoneBookContact() {
        // check permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, REQ_CODE_PERMISSION_READ_CONTACTS);
        } else {
            // permission granted, open the activity
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQ_CODE_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_PERMISSION_READ_CONTACTS:
                // An empty grant array counts as a denial, the same as an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchPhoneBookContact();
                    Log.i("DEBUG_TAG", "user granted the permission!");
                } else {
                    Log.i("DEBUG_TAG", "user denied the permission!");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case REQ_CODE_READ_CONTACTS:

                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver cr = getContentResolver();
                    // Reads the picked contact's display name and id from the returned URI, then
                    // queries the phone table for rows with that contact id.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    //Num phones
                    Cursor cNum = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // Only the first phone row is used, so a contact with no phone leaves the
                    // fields unchanged.
                    if (cNum.moveToNext()) {
                        String phoneNo = cNum.getString(cNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.i("contact", phoneNo + " (" + name + ")");
                        onPhonebookRead(name, phoneNo);
                    }
                    cNum.close();
                }
                break;
            case REQ_CODE_GET_MAP_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // There are two result shapes. A saved address arrives as JSON and replaces
                    // the poi, door, phone, name and address id. A raw map PoiItem sets only the
                    // poi from its coordinates and clears user_address_id.
                    String json = data.getStringExtra(AddressActivity.EXTRA_RESULT_ADDRESS_JSON);
                    if (StringUtils.valid(json)) {
                        ResponseOrderInfoData.Address address = JSON.parseObject(json, ResponseOrderInfoData.Address.class);
                        mainLocationModel.poi.setFromPoi(address.poi);
                        mainLocationModel.door = address.houseNumber;
                        mainLocationModel.mobile = address.personPhone;
                        mainLocationModel.name = address.personName;
                        mainLocationModel.user_address_id = address.id;
                    } else {
                        PoiItem poiItem = data.getParcelableExtra(AddressActivity.EXTRA_RESULT_POI_ITEM);
                        LatLonPoint llPoint = poiItem.getLatLonPoint();
                        mainLocationModel.poi.setFromPoiItem(llPoint.getLatitude(), llPoint.getLongitude(), poiItem);
                        mainLocationModel.user_address_id = null;
                    }

                    // Redraws after either branch. It is skipped on cancel, so the old selection
                    // stays on screen.
                    reloadLocationData();
                }
                break;
        }
    }

    /**
     * Builds the launching intent. The model travels as a JSON string, which initView converts
     * back.
     */
    public static Intent createIntent(Context context, MainLocationModel location, Boolean is_sender) {
        String json = JSONObject.toJSONString(location);
        Intent intent = new Intent(context, FillAddressActivity.class);
        intent.putExtra(EXTRA_LOCATION_PARAM_JSON, json);
        intent.putExtra(EXTRA_IS_SENDER, is_sender);
        return  intent;
    }
}
