/*
 * A form for adding or editing a food category: its name, its printers, and an optional start and
 * end time. An id above zero in the Intent switches to edit mode, shows the delete action and asks
 * the presenter to load the category, after which loadSuccess redraws every field. All form state
 * lives in mAddFoodClass: the pickers write to it immediately, the presenter reads it through
 * getAddFoodClass, and save copies the name into it before checking. Saving and deleting each ask
 * for confirmation, show a loading dialog, and on success post FoodFresh and close the screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AddFoodClass;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddFoodClassPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddFoodClassView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;
import com.lanravex.bossapp_shop.widget.AddCouponSelectorView;
import com.lanravex.bossapp_shop.widget.SelectOptionsDialog;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加分类界面
 */
public class AddFoodClassActivity extends BaseActivity<AddFoodClassPresenter> implements IAddFoodClassView{
    AddCouponEditTextView mAafClassName;
    AddCouponSelectorView mAafPrintConfig;
    AddCouponSelectorView mAafStartTime;
    AddCouponSelectorView mAafEndTime;
    TextView mAafSave;
    LinearLayout mAafcSuccessView;
    TitleBarView mAafcTitle;
    TextView mAafcDeleteClass;

    /**
     * The only copy of the form's state, shared with the presenter through getAddFoodClass.
     */
    private AddFoodClass mAddFoodClass = new AddFoodClass();

    /** 打印机配置选择框 */
    private SelectOptionsDialog     mSelectOptionsDialog;
    /** 时间选择框 */
    private TimePickerView          mStartTimePickerView;
    private TimePickerView          mEndTimePickerView;
    /** 添加分类提示框 */
    private DefaultDialog           mAddClassDialog;
    /** 删除分类提示框 */
    private DefaultDialog           mDeleteClassDialog;
    /** 分类id 区分是添加还是修改 */
    private long                    mClassId;
    @Override
    protected View setSuccessView() {
        return mAafcSuccessView;
    }

    @Override
    protected AddFoodClassPresenter setPresenter() {
        return new AddFoodClassPresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_food_class;
    }

    @Override
    protected void initView() {
        super.initView();
        mAafClassName = (AddCouponEditTextView) findViewById(R.id.aaf_class_name);
        mAafPrintConfig = (AddCouponSelectorView) findViewById(R.id.aaf_print_config);
        mAafStartTime = (AddCouponSelectorView) findViewById(R.id.aaf_start_time);
        mAafEndTime = (AddCouponSelectorView) findViewById(R.id.aaf_end_time);
        mAafSave = (TextView) findViewById(R.id.aaf_save);
        mAafcSuccessView = (LinearLayout) findViewById(R.id.aafc_successView);
        mAafcTitle = (TitleBarView) findViewById(R.id.aafc_title);
        mAafcDeleteClass = (TextView) findViewById(R.id.aafc_delete_class);
    }

    @Override
    protected void initData(AddFoodClassPresenter presenter) {
        // The default is -1, so a missing id, or any id of zero or below, leaves the screen in add
        // mode.
        mClassId = getIntent().getLongExtra("food_class_id",-1);
        if (mClassId > 0) {
            // The id is set before loading so the model passed to the presenter already identifies
            // the category.
            mAddFoodClass.id = mClassId;
            mAafcTitle.setToolBarTitle("编辑分类");
            mAafcDeleteClass.setVisibility(View.VISIBLE);
            getPresenter().loadDataFromServer();
        }
    }

    @Override
    public AddFoodClass getAddFoodClass() {
        return mAddFoodClass;
    }

    @Override
    public void deleteError(ApiHttpException e) {
        hideLoadingDialog();
        toast(e.getMessage());
    }

    @Override
    public void deleteSuccess(String s) {
        hideLoadingDialog();
        toast("删除成功");
        EventHelper.post(new EventHelper.FoodFresh());
        finish();
    }

    @Override
    protected void initListener() {
        mAafStartTime.setOnClickListener(view -> selectStartTime());
        mAafPrintConfig.setOnClickListener(view -> selectPrinter());
        mAafEndTime.setOnClickListener(view -> selectEndTime());
        mAafSave.setOnClickListener(view -> addFoodClass());
        mAafcDeleteClass.setOnClickListener(view -> deleteClass());
    }

    private void deleteClass() {

        // Any earlier dialog is dismissed, and a new one is built on every tap.
        if (mDeleteClassDialog != null) {
            mDeleteClassDialog.dismiss();
        }

        mDeleteClassDialog = new DefaultDialog(this)
                .setTitle("删除分类")
                .setMessage("删除分类将删除分类下的所有菜品");
        mDeleteClassDialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
        mDeleteClassDialog.mDdfLeft.setText("否");
        mDeleteClassDialog.mDdfRight.setText("是");

        mDeleteClassDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                showLoadingDialog("正在删除...");
                // Uses the id set in initData; the delete action is shown only in edit mode.
                getPresenter().deleteClass(mAddFoodClass.id);
            }
        });

        mDeleteClassDialog.show();
    }

    private void addFoodClass() {

        if (!ClickUtil.hasExecute()) {
            return;
        }

        // The name is read from its field only at save time, while the pickers have already
        // written the printers and times.
        mAddFoodClass.className = mAafClassName.getValue();
        if (checkInfo()) {

            if (mAddClassDialog != null) {
                mAddClassDialog.dismiss();
            }

            // The wording depends on the title text that initData sets in edit mode. For example,
            // the edit title produces "是否保存分类?".
            mAddClassDialog = new DefaultDialog(this)
                    .setTitle(mAafcTitle.getToolBarTitle())
                    .setMessage("是否"+ (mAafcTitle.getToolBarTitle().equals("编辑分类") ? "保存分类" : "添加分类") + "?");

            mAddClassDialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
            mAddClassDialog.mDdfLeft.setText("否");
            mAddClassDialog.mDdfRight.setText("是");

            mAddClassDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                @Override
                public void rightClick() {
                    showLoadingDialog("正在保存...");
                    getPresenter().addFoodClass(mAddFoodClass);
                }
            });

            mAddClassDialog.show();
        }

    }

    private boolean checkInfo() {

        // The name is required. The times must be both set or both empty. For example, start
        // "9:30" with no end fails and shows "请选择结束时间", while two empty times pass.
        if (StringUtil.isEmpty(mAddFoodClass.className)) {
            toast("请输入分类名称");
            return false;
        }

        if ((StringUtil.isEmpty(mAddFoodClass.startTime) && !StringUtil.isEmpty(mAddFoodClass.endTime))
                || (!StringUtil.isEmpty(mAddFoodClass.startTime) && StringUtil.isEmpty(mAddFoodClass.endTime))) {
            if (StringUtil.isEmpty(mAddFoodClass.startTime)) {
                toast("请选择开始时间");
            }
            if (StringUtil.isEmpty(mAddFoodClass.endTime)) {
                toast("请选择结束时间");
            }
            return false;
        }

        return true;
    }

    private void selectEndTime() {
        if (mEndTimePickerView == null) {
            mEndTimePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        }

        mEndTimePickerView.setOnTimeSelectListener(date -> {

                // Date.getHours and getMinutes are deprecated but give the hour and minute the
                // picker chose.
                int hour = date.getHours();
                int minu = date.getMinutes();

                // Neither part is zero-padded, so 9:05 becomes "9:5". checkTime and getTime parse
                // each part as a number, so this form works with both.
                String time = String.format("%s:%s",hour,minu);

                // The choice is checked against the start only when a start exists. checkTime uses
                // a strict comparison, so an end equal to the start is rejected. On false, endTime
                // is left unchanged.
                if (!StringUtil.isEmpty(mAddFoodClass.startTime) && !checkTime(mAddFoodClass.startTime, time)) {
                    toast("开始时间不能大于等于结束时间！");
                    return false;
                }

                mAddFoodClass.endTime = time;
                updateEndTimeUI();
                return true;
        });

        // Presets the picker to the stored end time, or to midnight today when none is set.
        mEndTimePickerView.setTime(getTime(mAddFoodClass.endTime));

        mEndTimePickerView.show();
    }

    private void selectPrinter() {

        if (mSelectOptionsDialog == null) {
            // Created once and reused, so later opens keep the same dialog instance.
            mSelectOptionsDialog = new SelectOptionsDialog(this, null);
        }

        mSelectOptionsDialog.setOnSelectorChangeListener(selectorOptions -> {
            // A null result is ignored. Otherwise the printer list is created if needed and its
            // contents are replaced in place.
            if (selectorOptions != null) {

                if (mAddFoodClass.printers == null) {
                    mAddFoodClass.printers = new ArrayList<>();
                }

                mAddFoodClass.printers.clear();
                mAddFoodClass.printers.addAll(selectorOptions);


                updatePrinterUI();
            }
        });

        mSelectOptionsDialog.show(1, mAddFoodClass.printers);
    }

    private void selectStartTime() {
        if (mStartTimePickerView == null) {
            mStartTimePickerView = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        }
        mStartTimePickerView.setOnTimeSelectListener(date -> {

            int hour = date.getHours();
            int minu = date.getMinutes();

            String time = String.format("%s:%s",hour,minu);

            if (!StringUtil.isEmpty(mAddFoodClass.endTime) && !checkTime(time, mAddFoodClass.endTime)) {
                toast("开始时间不能大于等于结束时间！");
                return false;
            }

            mAddFoodClass.startTime = time;
            updateStartTimeUI();
            return true;
        });

        mStartTimePickerView.setTime(getTime(mAddFoodClass.startTime));

        mStartTimePickerView.show();
    }

    /**
     * Builds today's date with the hour and minute from an "H:m" string. For example, "13:7" gives
     * today at 13:07. Calendar.set leaves the seconds at their current value, and an empty string
     * gives 00:00.
     */
    private Date getTime(String time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = 0;
        int minutes = 0;

        if (!StringUtil.isEmpty(time)) {
            String[] s = time.split(":");
            hour = Integer.parseInt(s[0]);
            minutes = Integer.parseInt(s[1]);
        }
        calendar.set(year, month, day, hour, minutes);

        return calendar.getTime();
    }
    /**
     * 大于起始时间
     * @return true 大于 false  小于
     */
    private boolean checkTime(String startTime, String endTime) {
        // 分钟未补零，需按时、分分别换算后比较
        String[] start = startTime.split(":");
        String[] end = endTime.split(":");
        // Converts each time to minutes after midnight. For example, "9:30" is 570 and "10:5" is
        // 605, so 570 < 605 returns true.
        int startTimeNumber = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
        int endTimeNumber = Integer.parseInt(end[0]) * 60 + Integer.parseInt(end[1]);
        return startTimeNumber < endTimeNumber;
    }

    private void updateStartTimeUI() {
        String s = mAddFoodClass.startTime;
        // An empty time clears the row with setHide; otherwise the time is shown.
        if (StringUtil.isEmpty(s)) {
            mAafStartTime.setHide("");
        }else {
            mAafStartTime.setValue(s);
        }    }

    private void updatePrinterUI() {
        if (ListUtil.isEmpty(mAddFoodClass.printers)) {
            mAafPrintConfig.setHide("");
        }else {
            // Joins printer names with commas and cuts the trailing comma. For example, A and B
            // give "A,B". Each option's data must be a ShopPrinterInfo.DataEntity, or the cast
            // throws.
            StringBuilder sb = new StringBuilder(mAddFoodClass.printers.size());
            for (SelectorOptionInfo option : mAddFoodClass.printers) {
                ShopPrinterInfo.DataEntity data = (ShopPrinterInfo.DataEntity) option.data;
                sb.append(data.name).append(",");
            }
            mAafPrintConfig.setValue(sb.substring(0, sb.length() - 1));
        }
    }

    private void updateEndTimeUI() {
        String s = mAddFoodClass.endTime;
        // Same rule as the start time: empty clears the row, otherwise the value is shown.
        if (StringUtil.isEmpty(s)) {
            mAafEndTime.setHide("");
        }else {
            mAafEndTime.setValue(s);
        }    }

    @Override
    public void addClassError(ApiHttpException e) {
        // The loading dialog shown on confirm is hidden, and the server's message is shown
        // centered.
        LogUtil.d("添加分类失败:"+e.getMessage());
        hideLoadingDialog();
        ToastUtil.toastCenterS(e.getMessage());
    }

    @Override
    public void addClassSuccess(String s) {
        LogUtil.d("添加分类成功:"+s);
        hideLoadingDialog();
        toast("保存成功");
        // FoodFresh tells subscribers to reload before this screen closes.
        EventHelper.post(new EventHelper.FoodFresh());
        finish();
    }

    public void updateNameUI() {
        mAafClassName.setValue(mAddFoodClass.className);
    }

    @Override
    public void loadSuccess() {
        // Takes no arguments, so it redraws every field from mAddFoodClass.
        updateNameUI();
        updatePrinterUI();
        updateStartTimeUI();
        updateEndTimeUI();
    }
}
