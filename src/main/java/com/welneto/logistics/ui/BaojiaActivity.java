/*
 * Collects a whole-number price from the user, shows one hundredth of it in yuan in a label, and
 * passes the chosen price back to the caller. createIntent builds the launch intent and can seed
 * the field. initView is called by the base class after the layout is set; it wires the buttons
 * and a text watcher that calls onPriceChanged on each edit. The shared click listener either
 * closes the screen, returns 0, or checks the input and returns it under EXTRA_RESULT_PRICE.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.commom.T;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.view.FillAddressView;

public class BaojiaActivity extends BaseActivity implements FillAddressView {
    BarNormalAction barAction;
    Button buttonBack;
    Button buttonConfirm;
    EditText editTextPrice;
    TextView textViewBaofei;
    CheckBox checkBoxConfirm;
    /**
     * Key under which the price is returned as an Integer in the result intent; the cancel button
     * sends 0 under it.
     */
    public static final String EXTRA_RESULT_PRICE="extra_result_price";
    public static final String EXTRA_PARAM_PRICE="extra_param_price";
    String telMobile,telPhone;
    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;
    Boolean isModeMobile = true;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baojia);
    }

    @Override
    protected void initView() {
        initBar();
        // A missing extra reads as 0, and 0 leaves the field empty, so the user starts from blank
        // text rather than "0".
        Integer price = getIntent().getIntExtra(EXTRA_PARAM_PRICE,0);
        buttonBack = (Button) findViewById(R.id.button_back);
        buttonBack.setOnClickListener(buttonListener);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        buttonConfirm.setBackgroundResource(R.color.blue_c);
        buttonConfirm.setOnClickListener(buttonListener);
        checkBoxConfirm = (CheckBox) findViewById(R.id.checkbox_confirm);
        editTextPrice = (EditText) findViewById(R.id.editText_price);
        if (price != 0)
            editTextPrice.setText(price.toString());
        textViewBaofei = (TextView) findViewById(R.id.textview_baofei);

        findViewById(R.id.button_cancel_baojia).setOnClickListener(buttonListener);
        // The watcher is attached after the field is seeded, so a starting price does not update
        // the label; the label changes only from the first edit on.
        editTextPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPriceChanged(s);
            }
        });
    }
    /**
     * Updates the label from the current text. Text that is not an integer shows a prompt to enter
     * a number. Text that passes StringUtils.valid shows the price divided by 100. Anything else
     * shows 0 yuan.
     */
    private void onPriceChanged(Editable s){
        String price = s.toString();
        if(!StringUtils.isInteger(price)) {
            textViewBaofei.setText("请输入数字");
            return;
        }
        if(StringUtils.valid(price)){
            // Integer division drops the remainder: 250 gives 2, and 99 gives 0.
            Integer baofei = Integer.valueOf(price)/100;
            textViewBaofei.setText(baofei.toString()+"元");
        }else{
            textViewBaofei.setText("0元");
        }
    }

    private void initBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no
                // data.
                case R.id.button_back:
                    finish();
                    break;
                // Unlike back, this reports RESULT_OK, carrying a price of 0.
                case R.id.button_cancel_baojia:
                    Integer price =0;
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RESULT_PRICE,price);
                    setResult(RESULT_OK,data);
                    BaojiaActivity.this.finish();
                    break;
                // Checks run in order: the text must pass StringUtils.valid, then be an integer,
                // then the agreement box must be ticked, then the value must be nonzero. Each
                // failure shows a message and leaves the screen open.
                case R.id.button_confirm:
                    String priceText = editTextPrice.getText().toString();
                    if (!StringUtils.valid(priceText)){
                        showToast("请先填写保价价格");
                        return;
                    }
                    if(!StringUtils.isInteger(priceText)) {
                        textViewBaofei.setText("请输入数字");
                        return;
                    }
                    Integer priceValue = Integer.parseInt(priceText);
                    if (!checkBoxConfirm.isChecked()) {
                        T.showShort(BaojiaActivity.this, "请先阅读保价协议");
                    } else if (priceValue.equals(0)) {
                        T.showShort(BaojiaActivity.this, "请先填写保价价格");
                    } else {
                        Intent data1 = new Intent();
                        data1.putExtra(EXTRA_RESULT_PRICE,priceValue);
                        setResult(RESULT_OK,data1);
                        BaojiaActivity.this.finish();
                    }
                    break;
            }

        }
    };

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
    }

    public static Intent createIntent(Context context,Integer initprice) {
        Intent intent = new Intent(context, BaojiaActivity.class);
        intent.putExtra(EXTRA_PARAM_PRICE,initprice);
        return intent;
    }
}
