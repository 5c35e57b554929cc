/*
 * Shows one menu item's detail screen and lets the user delete it, mark it sold out, or bring it
 * back online with a new stock count. initData reads the item from the launching Intent, fills the
 * header, and asks FoodDetailPresenter for details, which arrive in load_success. Each action
 * opens a confirm dialog whose right button calls the presenter. The presenter's op_* callbacks
 * then post an EventHelper event, close the loading dialog and refresh mFoodItem's state. The
 * is_stop flag held in mFoodItem decides both the toggle button's label and which action it
 * triggers.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.FoodDetails;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.ui.dialog.StartFoodDialog;
import com.lanravex.bossapp_shop.ui.presenter.FoodDetailPresenter;
import com.lanravex.bossapp_shop.ui.view.IFoodDetailView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ImageLoadUtil;
import com.lanravex.bossapp_shop.util.NumUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FoodDetailActivity extends BaseActivity<FoodDetailPresenter> implements IFoodDetailView<FoodDetails> {
    RoundedImageView mFoodDetailsIcon;
    TextView mFoodDetailsName;
    TextView mFoodDetailsAmount;
    TextView mFoodDetailsMoney;
    TextView mFoodDetailsUpDown;
    TextView mFoodDetailsDelete;
    LinearLayout mFoodDetailsSuccess;
    /**
     * Item passed in as the "food_item" extra. Its is_stop flag is changed locally after each
     * successful online or sold-out call, so the screen stays in step without reloading.
     */
    private Foods.FoodItemEntity mFoodItem;
    /**
     * Created lazily on the first op_loading and reused after that. hideDialog checks it for null
     * because an error or success callback can arrive before it exists.
     */
    private LoadingDialog mLoadingDialog;
    TextView mFdModPrice;
    TextView mFdShowDetails;

    @Override
    protected void initListener() {
        mFoodDetailsDelete.setOnClickListener(this);
        mFoodDetailsUpDown.setOnClickListener(this);
        mFdModPrice.setOnClickListener(this);
        mFdShowDetails.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        // Returns early when ClickUtil.hasExecute() reports false, so the base handling and the
        // switch both run only for clicks that pass this gate.
        if (!ClickUtil.hasExecute()) return;
        super.processClick(v);
        switch (v.getId()) {
            case R.id.food_details_delete://删除
                deleteFood();
                break;
            case R.id.food_details_up_down://上线下线
                onLineOrStop();
                break;
            // The price and detail buttons only show a "not available" toast and never reach the
            // presenter.
            case R.id.fd_mod_price://更改售价
                toast("本版本暂无此功能!");
                break;
            case R.id.fd_show_details://查看详情
                toast("本版本暂无此功能!");
                break;
        }
    }

    public void deleteFood() {
        DefaultDialog dialog = new DefaultDialog(this);
        dialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
        dialog.setTitle("删除").setMessage(Html.fromHtml("是否要把\"" + mFoodItem.food_name + "\" 删除")).show();
        // The listener is attached after show(). Only rightClick is overridden, so the left button
        // closes the dialog without deleting.
        dialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                getPresenter().deleteFood(mFoodItem.food_id);
            }
        });
    }

    private void onLineOrStop() {
        // A stopped item shows the online action and a live item shows the sold-out action,
        // matching the label set in updateState.
        if (mFoodItem.is_stop) {
            onLineFood();
        } else {
            stopFood();
        }
    }

    public void stopFood() {
        DefaultDialog dialog = new DefaultDialog(this);
        // Relabels the right button as the confirm action for this dialog. Its click sends only
        // the food id to the presenter.
        dialog.mDdfRight.setText("确认");
        dialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
        dialog.setTitle("沽清").setMessage(Html.fromHtml("是否要把\"" + mFoodItem.food_name + "\" 沽清")).show();
        dialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                getPresenter().stopFood(mFoodItem.food_id);
            }
        });
    }

    public void onLineFood() {
        //上线
        final StartFoodDialog dialog = new StartFoodDialog(this);
        dialog.setTitle("上线");
        dialog.setMessage(Html.fromHtml("是否上线 <b><font color='#7EB3FF'>" + mFoodItem.food_name + "</font></b>"));
        // Pre-fills the stock field with the item's current supply number, so the user can confirm
        // without typing.
        dialog.setLeftFoodNum("" + mFoodItem.curr_supply_no);
        dialog.setButtonClickListener(new StartFoodDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                // Input is checked in order: empty, then not an integer, then not positive. For
                // example, "0" passes the first two checks, parses to 0 and stops at num <= 0,
                // while "12" reaches onLineFood(food_id, 12).
                if (StringUtil.isEmpty(dialog.getLeftFoodNum())) {
                    toast("剩余库存不能为空!");
                    return;
                }
                if (!NumUtil.isInteger(dialog.getLeftFoodNum())) {
                    toast("剩余库存必须为整数!");
                    return;
                }
                int num = Integer.parseInt(dialog.getLeftFoodNum());
                if (num <= 0) {
                    toast("剩余库存必须大于0!");
                    return;
                }
                getPresenter().onLineFood(mFoodItem.food_id, num);
            }
        });
        dialog.show();
    }

    @Override
    protected void initData(FoodDetailPresenter presenter) {
        // Fills the image and name from the passed item straight away, before the detail request
        // returns. load_success later repeats this and adds the count and amount.
        mFoodItem = (Foods.FoodItemEntity) getIntent().getSerializableExtra("food_item");
        ImageLoadUtil.builder(this).loadNetImage(mFoodItem.pic_url, mFoodDetailsIcon, R.drawable.ico_food);
        mFoodDetailsName.setText(mFoodItem.food_name);
        updateState();
        presenter.loadFoodDetails(mFoodItem.food_id);
    }

    @Override
    public void op_loading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void op_online_success(String msg, long foodId) {
        // Posts the change before updating local state, so other screens listening on EventHelper
        // learn the item went online along with its id.
        EventHelper.post(new EventHelper.Food_up_down_delete(EventHelper.Food_up_down_delete.ONLINE, msg, foodId));//0  上线
        hideDialog();
        // Mirrors the server change locally. updateState then flips the button label to the
        // sold-out action.
        mFoodItem.is_stop = false;
        updateState();
        MobclickAgent.onEvent(this, "0011");
    }

    public void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void op_stop_success(String msg, long foodId, List<Integer> foodIds) {
        // Only the sold-out event carries food ids.
        EventHelper.post(new EventHelper.Food_up_down_delete(EventHelper.Food_up_down_delete.STOP, msg, foodId).setIds(foodIds));//1  沽清
        hideDialog();
        mFoodItem.is_stop = true;
        updateState();
        MobclickAgent.onEvent(this, "0010");
    }

    @Override
    public void op_delete_success(String msg, long foodId) {
        // Posts a fixed success text rather than the presenter's msg, then closes the screen
        // because the item no longer exists.
        EventHelper.post(new EventHelper.Food_up_down_delete(EventHelper.Food_up_down_delete.DELETE, "删除成功", foodId));//2 删除
        hideDialog();
        finish();
    }

    @Override
    public void op_error(ApiHttpException e) {
        // Closes the loading dialog first so the error toast is not hidden behind it.
        hideDialog();
        toast(e.getMessage());
    }

    private void updateState() {
        // The label names the action the button will perform, not the current state: a stopped
        // item reads as the online action.
        mFoodDetailsUpDown.setText(mFoodItem.is_stop ? "上线" : "沽清");
    }

    @Override
    public void load_success(FoodDetails foodDetails) {
        ImageLoadUtil.builder(this).loadNetImage(mFoodItem.pic_url, mFoodDetailsIcon, R.drawable.ico_food);
        mFoodDetailsName.setText(mFoodItem.food_name);
        // Count and amount come from the server's FoodDetails. The name and image still come from
        // the item passed in.
        mFoodDetailsAmount.setText(String.valueOf(foodDetails.count));
        mFoodDetailsMoney.setText(String.valueOf(foodDetails.amount));
        updateState();
    }

    @Override
    protected FoodDetailPresenter setPresenter() {
        return new FoodDetailPresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_food_detail;
    }

    @Override
    protected View setSuccessView() {
        // Returned to BaseActivity as the content view for the loaded state.
        return mFoodDetailsSuccess;
    }

    @Override
    protected void initView() {
        // The base initView runs before the lookups; the views found here must exist before
        // initListener sets their click handlers.
        super.initView();
        mFoodDetailsIcon = (RoundedImageView) findViewById(R.id.food_details_icon);
        mFoodDetailsName = (TextView) findViewById(R.id.food_details_name);
        mFoodDetailsAmount = (TextView) findViewById(R.id.food_details_amount);
        mFoodDetailsMoney = (TextView) findViewById(R.id.food_details_money);
        mFoodDetailsUpDown = (TextView) findViewById(R.id.food_details_up_down);
        mFoodDetailsDelete = (TextView) findViewById(R.id.food_details_delete);
        mFoodDetailsSuccess = (LinearLayout) findViewById(R.id.food_details_success);
        mFdModPrice = (TextView) findViewById(R.id.fd_mod_price);
        mFdShowDetails = (TextView) findViewById(R.id.fd_show_details);
    }
}
