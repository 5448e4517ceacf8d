/*
 * Picks a province, a city and a county in three steps, each step a fresh instance of this screen
 * started for a result. The code extra says which level to load. Tapping an entry writes its name
 * and id into the address and starts the next level with code + 1, carrying the partly filled
 * address along. At the county level the completed address is returned as RESULT_OK, and each
 * earlier instance forwards that result and finishes, so the whole chain closes back to the first
 * caller.
 */
package com.quaveno.baoyue.ui.module.me.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.data.model.me.ProvincialCity;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.me.adapter.AddressAdapter;

import java.util.ArrayList;

public class AddressChooseActivity extends BaseTitleActivity implements IAddressChooseView {
    /**
     * Level codes; the next level is the current code plus one.
     */
    private static final int PROVINCE = 1, CITY = 2, COUNTY = 3;
    private ListView mListView;
    private AddressAdapter mAdapter;
    /**
     * The address is filled in level by level and travels between instances as the "address"
     * extra.
     */
    private ConsigneeAddress address;
    private IAddressChoosePresenter presenter;
    /**
     * The current level, read from the intent; it decides both which list loads and what a tap
     * does.
     */
    private int code;

    /**
     * Entry point. It always starts at the province level, and the finished address comes back to
     * the caller under requestCode.
     */
    public static void startChooseAddressActivity(Activity activity, ConsigneeAddress consigneeAddress, int requestCode) {
        startChooseAddressActivity(activity, consigneeAddress, requestCode, PROVINCE);
    }

    /**
     * Private overload for the inner steps. They pass requestCode 0 because only RESULT_OK is
     * checked on the way back.
     */
    private static void startChooseAddressActivity(Activity activity, ConsigneeAddress consigneeAddress, int requestCode, int code) {
        Intent i = new Intent(activity, AddressChooseActivity.class);
        i.putExtra("address", consigneeAddress);
        i.putExtra("code", code);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle("收货地址");
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new AddressAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new AddressChoosePresenter(this);
        address = getIntent().getParcelableExtra("address");
        // With no address extra a blank address is used, so the setters below never hit null.
        if (address == null) {
            address = new ConsigneeAddress();
        }
        // A missing code means the province level.
        code = getIntent().getIntExtra("code", PROVINCE);

        switch (code) {
            case PROVINCE:
                getPresenter().getProvince();
                break;
            case CITY:
                // The city level loads the children of the province chosen in the previous step,
                // using the id stored in the address.
                getPresenter().getCity(address.getProvinceId());
                break;
            case COUNTY:
                getPresenter().getCounty(address.getCityId());
                break;
        }
    }

    @Override
    public IAddressChoosePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are ProvincialCity, so this cast holds.
                ProvincialCity item = (ProvincialCity) parent.getItemAtPosition(position);
                switch (code) {
                    case PROVINCE:
                        address.setProvinceName(item.getName());
                        address.setProvinceId(item.getId());
                        startChooseAddressActivity(AddressChooseActivity.this, address, 0, code + 1);
                        break;
                    case CITY:
                        address.setCityName(item.getName());
                        address.setCityId(item.getId());
                        startChooseAddressActivity(AddressChooseActivity.this, address, 0, code + 1);
                        break;
                    // Last level: the result goes back to whichever instance started this one.
                    case COUNTY:
                        address.setCountyName(item.getName());
                        address.setCountyId(item.getId());
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        break;

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finished with RESULT_OK passes its data straight up, and this repeats at
        // each level from county back to province. A child that was cancelled, for example with
        // Back, leaves this level open so the user can pick again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_address_choose;
    }

    @Override
    public void showProvincialCity(ArrayList<ProvincialCity> list) {
        // Replaces the rows with the loaded list; a null list clears them.
        mAdapter.setArrayList(list);
    }
}
