/*
 * Launch screen that checks runtime permissions and then routes the user. If the launch intent
 * carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it closes at once. Otherwise, on API levels above
 * Lollipop, it requests storage-write and camera permission one at a time before calling the
 * presenter's changePager. The presenter's callbacks lead to login or to an old/new-shop check.
 * Old shops go home, while the cached setup-progress codes pick home, the location setup screen or
 * the shop-type setup screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.presenter.SplashPresenter;
import com.lanravex.bossapp_shop.ui.view.ISplashView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;

public class SplashActivity extends BaseActivity<SplashPresenter> implements ISplashView {
    /**
     * The code below refers to these entries by index: 0 is storage write and 1 is camera, so the
     * order matters.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
            , "android.permission.CAMERA"};
    /**
     * Used when requesting and matched again in onRequestPermissionsResult.
     */
    final int REQUEST_PERMISSION_CODE = 200;

    @Override
    protected void init() {
        int flags = getIntent().getFlags();
        // When an existing task is brought to the front, this instance finishes and super.init()
        // is skipped, so setup and routing do not run again.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            super.init();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected SplashPresenter setPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(SplashPresenter splashPresenter) {
        // Only above LOLLIPOP are permissions checked; older versions go straight to changePager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d("初始化读写权限结果:" + ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]));
            LogUtil.d("初始化相机权限结果:" + ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]));
            if (ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                // One permission is requested per round, storage first. If both are missing,
                // storage is requested, and after it is granted the result handler re-runs
                // initData, which then requests camera.
                if (ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSIONS_STORAGE[0]}, REQUEST_PERMISSION_CODE
                    );
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{PERMISSIONS_STORAGE[1]}, REQUEST_PERMISSION_CODE
                    );
                }
            } else {
                splashPresenter.changePager();
            }
        } else {
            splashPresenter.changePager();
        }
    }

    @Override
    public void gotoLoginActivity() {
        startActivity(LoginActivity.class, true);
    }

    @Override
    public void gotoHomeActivity() {
        getPresenter().isNewShop();
    }

    @Override
    public void reqSetUpShopProStateSuccess() {
        // Progress codes are stored under shop_id+"SETUPSHOPSTATE" and joined by "<dd>", with "0"
        // when nothing is stored. For example, "1001<dd>1002" sets has1001 and has1002 only and
        // leads to the type setup screen, while the default "0" sets nothing and leads home.
        String setUpShopState = SpUtil.getString(User.getUserConfig().shop_id + "SETUPSHOPSTATE", "0");
        String[] states = setUpShopState.split("<dd>");
        boolean has1001 = false;
        boolean has1002 = false;
        boolean has1003 = false;
        for (int i = 0; i < states.length; i++) {
            try {
                // An entry that fails to parse stops the scan; flags found before it stay set.
                if (Integer.parseInt(states[i]) == 1001) {
                    has1001 = true;
                }
                if (Integer.parseInt(states[i]) == 1002) {
                    has1002 = true;
                }else if(Integer.parseInt(states[i]) == 1003){
                    has1003 = true;
                }
            } catch (Exception e) {
                LogUtil.d("状态无法解析");
                break;
            }
        }
        LogUtil.d("cahe1001: " + has1001 + "       cahe1002:" + has1002 + "   cahe1003:" + has1003);
        // Without 1001, or with both 1001 and 1003, the user goes home; with 1001 but not 1002,
        // location setup opens; otherwise type setup opens. The shopId and moblie extras are read
        // by the target screen.
        if (!has1001) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            if (has1003) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else if (!has1002) {
                Intent intent = new Intent(this, SetUpShopFreeLocationActivity.class);
                intent.putExtra("shopId", User.getUserConfig().shop_id);
                intent.putExtra("moblie", User.getUserConfig().mobile);
                startActivity(intent);
                finish();
            } else if (!has1003) {
                Intent intent = new Intent(this, SetUpShopTypeActivity.class);
                intent.putExtra("shopId", User.getUserConfig().shop_id);
                intent.putExtra("moblie", User.getUserConfig().mobile);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public void reqSetUpShopProStateError() {
        ToastUtil.toastCenterS("获取当前状态失败，请稍后再试");
    }

    @Override
    public void reqIsNewShopError(ApiHttpException exception) {
        ToastUtil.toastCenterS("获取新老用户状态失败"+exception.toString());
    }

    @Override
    public void reqIsNewShopNo() {
        // The shop is marked as old under shop_id+"ISOLDSHOP_TAG" before going home.
        SpUtil.putString(User.getUserConfig().shop_id+"ISOLDSHOP_TAG","1");
          startActivity(new Intent(this, HomeActivity.class));
           finish();
    }

    @Override
    public void reqIsNewShopYes() {
        // When the check returns false, this method does nothing further.
        if(getPresenter().checkSetUpShopState()){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // This stays true only if every returned result is granted; with empty arrays it stays
            // true, and the recheck below decides.
            boolean accress = true;
            for (int i = 0; i < permissions.length; i++) {
                LogUtil.d("申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    accress = false;
                }
            }
            if (accress) {
                // After a grant, both permissions are checked again: a missing one sends control
                // back to initData to request it, otherwise routing continues.
                if (ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                    initData(getPresenter());
                } else {
                    getPresenter().changePager();
                }
            } else {
                // Any denied permission shows a toast and closes the screen.
                ToastUtil.toastCenterS("请手动打开点点掌柜读写权限和相机权限");
                finish();

            }
        }
    }

}
