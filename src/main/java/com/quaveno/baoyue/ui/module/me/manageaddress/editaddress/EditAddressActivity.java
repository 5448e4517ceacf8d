/*
 * Lets the user create a new delivery address or edit an existing one, checks the typed fields and
 * hands the result to a presenter for the network call. The mode depends on whether the launching
 * intent carries an "address" parcel. The held ConsigneeAddress is shared by every step: the
 * district chooser replaces it, saveAddress fills it, and operateComplete returns it to the caller
 * as the activity's result.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress.editaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.utils.T;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.me.address.AddressChooseActivity;

public class EditAddressActivity extends BaseTitleActivity implements IEditAddressView {
  private EditText et_delivery_name;
  private EditText et_telephone;
  private TextView tv_provincial_city;
  private EditText et_detail_address;
  private LinearLayout ll_provincial_city;
  private IEditAddressPresenter presenter;
  private boolean isModify;//是修改地址还是新建地址？
  /**
   * The address being edited, or a fresh empty one in create mode. It is handed to the district
   * chooser, replaced by that chooser's reply, and filled in one field at a time by saveAddress.
   */
  private ConsigneeAddress consigneeAddress;
  /**
   * Request code that onActivityResult matches to recognise the district chooser's reply.
   */
  public static final int ADDRESS_CHOOSE_REQUEST = 0x42;

  /**
   * 启动创建地址界面
   *
   * @param activity 上下文环境
   */
  public static void startEditAddressActivity(Activity activity) {
    // Passing a null address makes initData choose create mode; 3007 is the request code that
    // startEditAddressForResult treats as adding.
    startEditAddressForResult(activity, null, 3007);
  }

  /**
   * 启动编辑地址界面
   *
   * @param activity        上下文环境
   * @param consigneeAddress ConsigneeAddress
   */
  public static void startEditAddressForResult(Activity activity, ConsigneeAddress consigneeAddress, int requestCode) {
    Intent intent = new Intent(activity, EditAddressActivity.class);
    if (requestCode == 3007) {
      intent.putExtra("add", true);
    }
    intent.putExtra("address", consigneeAddress);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void initView() {
    super.initView();
    setConfirmText(R.string.save);
    et_delivery_name = getView(R.id.et_delivery_name);
    et_telephone = getView(R.id.et_telephone);
    tv_provincial_city = getView(R.id.tv_provincial_city);
    et_detail_address = getView(R.id.et_detail_address);
    ll_provincial_city = getView(R.id.ll_provincial_city);
  }

  @Override
  protected void initData() {
    super.initData();
    presenter = new EditAddressPresenter(this);
    // A non-null parcel means edit mode: the title changes and the form is filled from it, which
    // needs the views bound in initView.
    Parcelable address = getIntent().getParcelableExtra("address");
    if (address != null) {
      isModify = true;
      setCustomTitle(R.string.update_deliver_address);
      consigneeAddress = (ConsigneeAddress) address;
      updatePreviousData();
    } else {
      isModify = false;
      setCustomTitle(R.string.add_deliver_address);
      consigneeAddress = new ConsigneeAddress();
    }
  }

  /**
   * 显示原有地址信息
   */
  private void updatePreviousData() {
    et_delivery_name.setText(consigneeAddress.getConsignee());
    et_telephone.setText(consigneeAddress.getMobile());
    updateDistrict();
    et_detail_address.setText(consigneeAddress.getAddress());
  }

  @Override
  protected void initListener() {
    super.initListener();
    ll_provincial_city.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_provincial_city:
        // The current address goes to the chooser, and its reply comes back to onActivityResult
        // under ADDRESS_CHOOSE_REQUEST.
        AddressChooseActivity.startChooseAddressActivity(this, consigneeAddress, ADDRESS_CHOOSE_REQUEST);
        break;
      case R.id.tv_confirm:
        saveAddress();
        break;
    }
  }

  @Override
  public int getContentLayout() {
    return R.layout.activity_edit_address;
  }

  @Override
  public IEditAddressPresenter getPresenter() {
    return presenter;
  }

  /**
   * Checks the fields in form order and stops at the first failure with a toast naming it. Each
   * field that passes is written into consigneeAddress at once, so a later failure leaves earlier
   * fields changed on the object, but nothing is sent.
   */
  private void saveAddress() {
    String consignee = et_delivery_name.getText().toString().trim();
    if (TextUtils.isEmpty(consignee)) {
      T.show(R.string.delivery_consignee_empty);
    } else if (!verifyConsignee(consignee)) {
      T.show(R.string.delivery_consignee_illegal);
    } else {
      consigneeAddress.setConsignee(consignee);
      String phone = et_telephone.getText().toString().trim();
      if (TextUtils.isEmpty(phone)) {
        T.show(R.string.delivery_phone_empty);
      } else if (!phone.matches("^1\\d{10}$")) {
        T.show(R.string.delivery_phone_illegal);
      } else {
        consigneeAddress.setMobile(phone);
        String districts = tv_provincial_city.getText().toString();
        if (TextUtils.isEmpty(districts)) {
          T.show(R.string.delivery_pca_empty);
        } else {
          String detail = et_detail_address.getText().toString().trim();
          if (TextUtils.isEmpty(detail)) {
            T.show(R.string.delivery_detail_empty);
          } else if (!verifyDetailAddress(detail)) {
            T.show(R.string.delivery_detail_illegal);
          } else {
            consigneeAddress.setAddress(detail);
            if (isModify) {
              getPresenter().updateAddress(consigneeAddress);
            } else {
              getPresenter().addAddress(consigneeAddress);
            }
          }
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == ADDRESS_CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // The chooser's returned address replaces the held object entirely, so whatever it
        // carries, including the id, is what a later save sends.
        consigneeAddress = data.getParcelableExtra("address");
        updateDistrict();
      }
    }
  }

  /**
   * Joins the non-empty province, city and county names with spaces, so A, B and C give "A B C".
   * With only a province the text is "A " with a trailing space, and with none it is empty, which
   * saveAddress rejects.
   */
  private void updateDistrict() {
    StringBuilder districts = new StringBuilder();
    if (!TextUtils.isEmpty(consigneeAddress.getProvinceName())) {
      districts.append(consigneeAddress.getProvinceName()).append(" ");
    }
    if (!TextUtils.isEmpty(consigneeAddress.getCityName())) {
      districts.append(consigneeAddress.getCityName()).append(" ");
    }
    if (!TextUtils.isEmpty(consigneeAddress.getCountyName())) {
      districts.append(consigneeAddress.getCountyName());
    }
    tv_provincial_city.setText(districts.toString());
  }

  /**
   * @param type 0-添加地址，1-更新地址
   */
  @Override
  public void operateComplete(String addressId, int type) {
    // Type 0 follows a successful add: the new id string is stored with Long.parseLong, which
    // throws NumberFormatException for a null or non-numeric id.
    if (type == 0) {
      consigneeAddress.setId(Long.parseLong(addressId));
      T.show("添加成功");
    } else if (type == 1) {
      T.show("更新成功");
    }
    Intent intent = getIntent();
    intent.putExtra("address", consigneeAddress);
    setResult(RESULT_OK, intent);
    finish();
  }

  private boolean verifyDetailAddress(String detail) {
    // Allows 1 to 100 characters drawn from CJK ideographs u4e00 to u9fa5, digits, ASCII letters
    // and the listed punctuation; any character outside the set fails the whole match.
    return detail.matches("[\\u4e00-\\u9fa5\\dA-Za-z`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&amp;*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]{1,100}");
  }

  private boolean verifyConsignee(String consignee) {
    // Allows 1 to 40 characters that are only CJK ideographs, digits or ASCII letters, so a space
    // or any punctuation inside the already-trimmed name fails.
    return consignee.matches("[\\u4e00-\\u9fa5\\dA-Za-z]{1,40}");
  }
}
