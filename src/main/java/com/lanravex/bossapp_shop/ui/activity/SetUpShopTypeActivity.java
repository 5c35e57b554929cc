/*
 * Shows a two-level shop-type picker and saves the chosen type. The presenter fills the left list
 * with top-level types, and the first one is selected automatically. Selecting a top-level type
 * asks the presenter for its second-level types, which fill the right list. Tapping a second-level
 * item opens a dialog labelled "top>second", and confirming it passes the dialog's message to
 * saveShopType. The back key and finish() show a confirmation dialog instead of closing;
 * confirming it clears the login flag and then really finishes.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.SetUpShopType;
import com.lanravex.bossapp_shop.entity.ShopTypeSecond;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.ui.adapter.ShopTypClassItemAdapter;
import com.lanravex.bossapp_shop.ui.adapter.ShopTypFoodItemAdapter;
import com.lanravex.bossapp_shop.ui.dialog.DialogBack;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopType;
import com.lanravex.bossapp_shop.ui.presenter.SetUpShopTypePresenter;
import com.lanravex.bossapp_shop.ui.view.SetUpShopTypeView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SetUpShopTypeActivity extends BaseActivity<SetUpShopTypePresenter> implements SetUpShopTypeView {
    ShopTypClassItemAdapter classTypeAdapter;
    ShopTypFoodItemAdapter foodItemAdapter;
    ListView ell_shop_class_type;
    ListView ell_shop_food_type;
    DialogSetUpFreeShopType dialog;
    /**
     * Name of the selected top-level type, used as the prefix of the dialog label; it is set on
     * each top-level click and on the first load.
     */
    String typeName = "";

    /**
     * No shown code assigns this after it is declared; while it is true, finish() asks for
     * confirmation instead of closing.
     */
    boolean isFinsh = true;
    DialogBack dialogBack;

    @Override
    protected SetUpShopTypePresenter setPresenter() {
        return new SetUpShopTypePresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_set_up_shop_type;
    }

    @Override
    protected void initView() {
        super.initView();
        ell_shop_class_type = findViewById(R.id.ell_shop_class_type);
        ell_shop_food_type = findViewById(R.id.ell_shop_food_type);
    }

    @Override
    protected void initData(SetUpShopTypePresenter presenter) {
        // The "moblie" key must match what the sender puts; SplashActivity uses this spelling, and
        // the value is later compared with the logged-in user's mobile.
        presenter.mobile = getIntent().getStringExtra("moblie");
        presenter.shopID = getIntent().getStringExtra("shopId");
        presenter.loadDataFromServer();
    }

    @Override
    protected void initListener() {
        // The adapters start with empty lists so both ListViews have an adapter before any data
        // arrives; later results replace the lists through setDataAndRefresh.
        classTypeAdapter = new ShopTypClassItemAdapter(new ArrayList<>());
        foodItemAdapter = new ShopTypFoodItemAdapter(new ArrayList<>());
        classTypeAdapter.itemClike = new ShopTypClassItemAdapter.ShopTypeClassItemClike() {
            @Override
            public void clike(SetUpShopType shopType) {
                // The name is stored before the request so the second-level items loaded next are
                // labelled with the right parent.
                typeName = shopType.typename;
                getPresenter().shopTypeSecond(shopType.id);
            }
        };

        foodItemAdapter.itemClike = new ShopTypFoodItemAdapter.ShopTypeFoodItemClike() {
            @Override
            public void clike(ShopTypeSecond second) {
                // For example, top-level "Food" and second-level "Noodles" give the label
                // "Food>Noodles", while the second-level id is what gets saved.
                showDialogSaveShopType(typeName + ">" + second.typename, second.id);
            }
        };

        ell_shop_class_type.setAdapter(classTypeAdapter);
        ell_shop_food_type.setAdapter(foodItemAdapter);
    }

    @Override
    public void getSetUpShopTypeError(String message) {
        ToastUtil.toastCenterS("获取主页态失败");
        showView(0);
    }

    @Override
    public void getSetUpShopTypeSucces(List<SetUpShopType> list) {
        showView(0);
        classTypeAdapter.setDataAndRefresh(list);
        // An empty result selects nothing and leaves the right list as it was; otherwise the first
        // row is marked checked and its children are requested without a tap.
        if (list.size() != 0) {
            classTypeAdapter.checkPostion = 0;
            typeName = list.get(0).typename;
            getPresenter().shopTypeSecond(list.get(0).id);
        }
    }

    @Override
    public void getSetUpShopSecoundSucces(List<ShopTypeSecond> list) {
        LogUtil.d("获取子页态-success");
        showView(0);
        foodItemAdapter.setDataAndRefresh(list);
    }

    @Override
    public void getSetUpShopSecoundError(String message) {
        ToastUtil.toastCenterS("获取子页态失败");
        showView(0);
    }

    @Override
    public void saveSetUpShopSecoundError(String message) {
        ToastUtil.toastCenterS("保存业态失败");
        showView(0);
    }

    @Override
    public void saveSetUpShopSecoundSuccess() {
        showView(0);
        // Home opens only when a user config exists and its mobile equals the one from the intent;
        // super.finish() bypasses the confirmation dialog of the overridden finish().
        if (User.getUserConfig() != null && User.getUserConfig().mobile.equals(getPresenter().mobile)) {
            startActivity(new Intent(this, HomeActivity.class));
            super.finish();
        } else {
            ToastUtil.toastCenterS("请退出后重新登录");
        }
    }

    public void showDialogSaveShopType(String type, String typeID) {
        // Any existing dialog is dismissed and replaced, so one dialog at a time shows and it
        // always carries the latest type and id.
        if (dialog == null) {
            dialog = new DialogSetUpFreeShopType(this);
        } else {
            dialog.dismiss();
            dialog = null;
            dialog = new DialogSetUpFreeShopType(this);
        }
        dialog.shopTypeSecondsID = typeID;
        dialog.setShopTypText(type);
        dialog.itemClike = new DialogSetUpFreeShopType.setOnItemClike() {
            @Override
            public void itemclike(String msg) {
                getPresenter().saveShopType(msg);
            }
        };

        dialog.itemClikeCannle = new DialogSetUpFreeShopType.setOnItemClike() {
            @Override
            public void itemclike(String msg) {
                // Cancelling clears the right list's highlight by setting the checked position to
                // -1 and redrawing.
                foodItemAdapter.checkPostion = -1;
                foodItemAdapter.notifyDataSetChanged();
            }
        };
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed here so they do not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialogBack != null) {
            dialogBack.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; routing it through finish() brings
        // up the confirmation dialog, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void finish() {
        // Any caller of finish() gets the dialog here, replacing an earlier one; code that must
        // close directly calls super.finish() or superFinsh().
        if (isFinsh) {
            if (dialogBack != null) {
                dialogBack.dismiss();
                dialogBack = null;
            }
            dialogBack = new DialogBack(this);
            dialogBack.itemClike = new DialogBack.OnItemClike() {
                @Override
                public void itemclike() {
                    superFinsh();
                }
            };
            dialogBack.show();
        } else {
            super.finish();
        }
    }

    /**
     * The login flag is cleared before the activity closes, so leaving this screen this way logs
     * the user out.
     */
    public void superFinsh() {
        User.setIsLogin(false);
        LogUtil.i("退出登录----------推送解除绑定" + getClass());
        super.finish();
    }
}
