/*
 * Address step of opening a shop: copies the mobile and shopId extras into the presenter and reads
 * province, city and district from the form. It takes the last network location if coarse location
 * is already granted, then shows an address dialog. Choosing an address submits through the
 * presenter; success opens SetUpShopTypeActivity with the same extras and finishes, while failure
 * restores the content view and toasts.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.SuggestionInfo;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopLocation;
import com.lanravex.bossapp_shop.ui.presenter.SetUpShopFreeLocationPresenter;
import com.lanravex.bossapp_shop.ui.view.SetUpShopFreeLocationView;
import com.lanravex.bossapp_shop.util.ToastUtil;

/**
 * 免费开店第二步：填写店铺地址，确认后保存并进入选择业态。
 */
public class SetUpShopFreeLocationActivity extends BaseActivity<SetUpShopFreeLocationPresenter> implements SetUpShopFreeLocationView {
    EditText et_location_province;
    EditText et_location_city;
    EditText et_location_district;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_set_up_shop_free_location;
    }

    @Override
    protected SetUpShopFreeLocationPresenter setPresenter() {
        return new SetUpShopFreeLocationPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        et_location_province = findViewById(R.id.et_location_province);
        et_location_city = findViewById(R.id.et_location_city);
        et_location_district = findViewById(R.id.et_location_district);
    }

    @Override
    protected void initData(SetUpShopFreeLocationPresenter presenter) {
        // The extra keys must match the sender's exactly as written, including "moblie"; the same
        // keys are used again when starting the next step.
        presenter.mobile = getIntent().getStringExtra("moblie");
        presenter.shopID = getIntent().getStringExtra("shopId");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_location_next).setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        if (v.getId() == R.id.tv_location_next) {
            showLocationDialog();
        }
    }

    private void showLocationDialog() {
        String province = et_location_province.getText().toString().trim();
        String city = et_location_city.getText().toString().trim();
        String district = et_location_district.getText().toString().trim();
        Location location = null;
        // No permission is requested here; without the permission, or without a cached fix,
        // location stays null and both coordinates become 0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Region and coordinates are captured when the button is pressed, not when an address is
        // later picked in the dialog.
        final SuggestionInfo info = new SuggestionInfo(province, city, district, null,
                location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude());
        DialogSetUpFreeShopLocation dialog = new DialogSetUpFreeShopLocation(this);
        // The dialog reports the chosen address string, which is submitted together with the
        // captured region and coordinates.
        dialog.itemClike = new DialogSetUpFreeShopLocation.setOnItemClike() {
            @Override
            public void itemclike(String address) {
                getPresenter().submitShopFreeLocation(info, address);
            }
        };
        dialog.setShopLocation("", city);
        dialog.show();
    }

    @Override
    public void setUpShopFreeLocationSuccess() {
        Intent intent = new Intent(this, SetUpShopTypeActivity.class);
        // Passes the presenter's values on, so the next step gets the same shop id and phone
        // number.
        intent.putExtra("shopId", getPresenter().shopID);
        intent.putExtra("moblie", getPresenter().mobile);
        startActivity(intent);
        // Finishing removes this step from the back stack, so Back from the type step does not
        // return here.
        finish();
    }

    @Override
    public void setUpShopFreeLocationError() {
        // Shows the content view again so the form stays usable after a failed save.
        showView(0);
        ToastUtil.toastCenterS("保存店铺地址失败");
    }
}
