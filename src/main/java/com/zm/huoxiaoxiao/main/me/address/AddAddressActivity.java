/*
 * Form for adding a delivery address: name, phone, a city from a popup picker, a detailed address
 * and a tag. On save, the fields are read into strings, the tag is derived, and check validates
 * everything before Data2Server.addAddress is sent. OnRunFinish posts SUCC or ERROR, and
 * dispatchHandler closes the screen on SUCC. The chosen tag is kept only as the enabled state of
 * the four tag views: MyOnClickListener writes that state and getTag reads it.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Checker;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 添加收货地址
 */
public class AddAddressActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_city;
    private EditText et_self_address;
    private View layout_sel_city;
    private TextView tv_tag_company;
    private TextView tv_tag_home;
    private TextView tv_tag_school;
    private TextView tv_tag_other;
    private TextView tv_save;
    private String provinceId;
    private String cityId;
    private String regionId;
    private String provinceName;
    private String cityName;
    private String regionName;
    //姓名
    private String name;
    //手机号
    private String phone;
    //收货地址
    private String address;
    //详细地址
    private String selfAddress;
    //标签
    private String tag = "";
    //跳转添加地址标识
    private int flag = 0;
    //请求类型
    private int REQ_ADD = 1;
    private String ids = "";

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                // SUCC is posted only after a successful add, so the screen closes without a
                // toast.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle("新增地址");
        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();

    }

    private void initView() {
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        tv_city = findViewById(R.id.tv_city);
        et_self_address = findViewById(R.id.et_self_address);
        layout_sel_city = findViewById(R.id.layout_sel_city);
        tv_tag_company = findViewById(R.id.tv_tag_company);
        tv_tag_home = findViewById(R.id.tv_tag_home);
        tv_tag_school = findViewById(R.id.tv_tag_school);
        tv_tag_other = findViewById(R.id.tv_tag_other);
        tv_save = findViewById(R.id.tv_save);
    }

    private void initData() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the 11th character hides the keyboard. The number itself is checked only
                // on save, in check.
                if (et_phone.getText().toString().length() == 11) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                }
            }
        });

        layout_sel_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every click, so no selection carries over between
                // openings.
                popwinCityPicker = new PopwinCityPicker(v.getContext());
                popwinCityPicker.show(v);
                //确定回调
                popwinCityPicker.pickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
                    String cityString = "";
                    @Override
                    public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                        cityString = address;
                        tv_city.setText(cityString);
                        popwinCityPicker.dismiss();
                    }
                });
                //选择后退出时背景变亮
                popwinCityPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Sets the window alpha back to 1 (fully opaque) when the picker closes.
                        Common.backgroundAlpha(AddAddressActivity.this, 1f);
                    }
                });
            }
        });

        // The order fixes each tag's index: 0 home, 1 school, 2 company, 3 other.
        // MyOnClickListener matches clicks to views by this index.
        listTextViewTag.add(tv_tag_home);
        listTextViewTag.add(tv_tag_school);
        listTextViewTag.add(tv_tag_company);
        listTextViewTag.add(tv_tag_other);

        for (int i = 0; i < listTextViewTag.size(); i++) {
            listTextViewTag.get(i).setOnClickListener(new MyOnClickListener(i));
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                address = tv_city.getText().toString();
                selfAddress = et_self_address.getText().toString();
                // getTag runs before check, so tag is updated even when validation then fails.
                getTag();
                if (check()) {
                    Data2Server.addAddress(getCommonViewOpt(), getHandler(), v.getContext(), phone, name, address, selfAddress, tag, AddAddressActivity.this);
                }

            }
        });

    }

    private int tags = 0;

    /**
     * Field initializers run before onCreate, so this list already exists when initData fills it,
     * even though it is declared further down.
     */
    private List<TextView> listTextViewTag = new ArrayList<TextView>();

    //标签点击监听，被点中的标签置为不可用以表示选中
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // After any tag click, exactly one view is disabled, and that view is the selected
            // tag. Clicking the same tag again changes nothing.
            for (int i = 0; i < listTextViewTag.size(); i++) {
                if (i != index) {
                    listTextViewTag.get(i).setEnabled(true);
                } else {
                    listTextViewTag.get(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * @Description 获取标签
     */
    private void getTag() {
        // If no tag was clicked, tag keeps its previous value ("" at first) and is sent as it
        // is.
        if (!tv_tag_home.isEnabled()) {
            tag = "家";
        } else if (!tv_tag_company.isEnabled()) {
            tag = "公司";
        } else if (!tv_tag_school.isEnabled()) {
            tag = "学校";
        } else if (!tv_tag_other.isEnabled()) {
            tag = "其他";
        }
    }

    private PopwinCityPicker popwinCityPicker;

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // A failure posts ERROR, which dispatchHandler ignores, so the screen stays open.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {

            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    /**
     * Returns true only when every field passes. It stops at the first failure, which has its own
     * toast except for the phone case.
     */
    private boolean check() {
        boolean bFlag = false;
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (name.isEmpty()) {
            ToastUtil.showLongToast(AddAddressActivity.this, "请输入收件人姓名");
            return bFlag;
        } else if (Checker.checkPhone(phone, AddAddressActivity.this)) {
            if (tv_city.getText().toString().isEmpty()) {
                ToastUtil.showLongToast(AddAddressActivity.this, "请选择城市");
                return bFlag;
            } else if (selfAddress.isEmpty()) {
                ToastUtil.showLongToast(AddAddressActivity.this, "请输入详细地址");
                return bFlag;
            } else if (selfAddress.length() < 5) {
                ToastUtil.showLongToast(AddAddressActivity.this, "详细地址不少于5个字");
                return bFlag;
            }else {
                bFlag = true;
            }
        }
        return bFlag;
    }
}
