/*
 * A form screen for creating a food coupon, either dine-in or delivery depending on the
 * "dinein_flag" intent extra. initData reads that extra and calls initUI, which binds views, sets
 * the title and shows the default start and end dates held in mCouponInfo. initListener wires the
 * date and time-slot pickers, the input filters and the create button. The create button
 * validates, copies field values into mCouponInfo and asks for confirmation before passing it to
 * the presenter. The shared flag field tells onTimeSelect which picker produced the chosen time,
 * and createSuccess or createError handle the outcome.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.CouponInfo;
import com.lanravex.bossapp_shop.entity.ResponseM;
import com.lanravex.bossapp_shop.entity.SelectorInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.SelectDefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.SelectorDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddFoodCouponPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddFoodCouponView;
import com.lanravex.bossapp_shop.util.ColorUtil;
import com.lanravex.bossapp_shop.util.CouponPriceInputFilter;
import com.lanravex.bossapp_shop.util.CouponsNumInputFilter;
import com.lanravex.bossapp_shop.util.DateUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.util.UseCouponPriceInputFilter;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;
import com.lanravex.bossapp_shop.widget.AddCouponSelectorView;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class AddFoodCouponActivity extends BaseActivity<AddFoodCouponPresenter> implements IAddFoodCouponView, SelectorDialog.OnSelectorChangeListener, TimePickerView.OnTimeSelectListener {
    /**
     * Single coupon being built; its startTime and endTime defaults are shown in initUI and
     * replaced by accepted date picks, and its other fields are filled only when create is tapped.
     */
    private CouponInfo mCouponInfo = new CouponInfo();
    AddCouponEditTextView mAdfActivityName;
    AddCouponEditTextView mAdfCouponPrice;
    EditText mAdfAcquireCouponPrice;
    AddCouponSelectorView mAcaSelectorStartTime;
    AddCouponSelectorView mAcaSelectorEndTime;
    AddCouponEditTextView mAdfCouponNum;
    TextView tv_chooice_xz;
    TextView start_data_effective;
    TextView end_data_effective;
    EditText mAdfUseCouponPrice;
    LinearLayout mActivityAddFoodCoupon;
    TextView mCreateActivity;
    DefaultDialog addCheckDialog;
    TitleBarView mAafcTilte;
    LinearLayout ll_data_effective;
    private SelectorInfo mInfo;
    private TimePickerView mTimePickerView;
    private TimePickerView mTimePickerViewHHmm;
    /**
     * Last picker opened: 1 start date, 2 end date, 3 slot start, 4 slot end. Set just before a
     * picker is shown and read in onTimeSelect.
     */
    private int flag;
    /**
     * 1 means dine-in and any other value means delivery. It is copied into mCouponInfo and also
     * picks the title.
     */
    private int dinein_flag;

    /**
     * Epoch millis of the daily usable slot bounds, compared in onTimeSelect to keep start before
     * end; zero counts as unset both in those checks and in the picker presets.
     */
    private long start_data_effectiveValue = DateUtil.getTimeStartInitNowDay();
    private long end_data_effectiveValue = DateUtil.getTimeEndInitNowDay();

    @Override
    protected AddFoodCouponPresenter setPresenter() {
        return new AddFoodCouponPresenter(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_food_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData(AddFoodCouponPresenter presenter) {
        // A missing extra defaults to 1, so the screen falls back to dine-in.
        dinein_flag = getIntent().getIntExtra("dinein_flag", 1);
        initUI();
    }

    public void initUI() {
        mAdfActivityName = (AddCouponEditTextView) findViewById(R.id.adf_activity_name);
        mAdfCouponPrice = (AddCouponEditTextView) findViewById(R.id.adf_coupon_price);
        mAdfAcquireCouponPrice = (EditText) findViewById(R.id.adf_acquire_coupon_price);
        mAcaSelectorStartTime = (AddCouponSelectorView) findViewById(R.id.aca_selector_start_time);
        mAcaSelectorEndTime = (AddCouponSelectorView) findViewById(R.id.aca_selector_end_time);
        mAdfCouponNum = (AddCouponEditTextView) findViewById(R.id.adf_coupon_num);
        tv_chooice_xz = (TextView) findViewById(R.id.tv_chooice_xz);
        start_data_effective = (TextView) findViewById(R.id.start_data_effective);
        end_data_effective = (TextView) findViewById(R.id.end_data_effective);
        mAdfUseCouponPrice = (EditText) findViewById(R.id.adf_use_coupon_price);
        mActivityAddFoodCoupon = (LinearLayout) findViewById(R.id.activity_add_food_coupon);
        mCreateActivity = (TextView) findViewById(R.id.create_activity);
        mAafcTilte = (TitleBarView) findViewById(R.id.aafc_title);
        ll_data_effective = (LinearLayout) findViewById(R.id.ll_data_effective);
        // 根据是店内还是外卖设置标题
        if (dinein_flag == 1) {
            mAafcTilte.setToolBarTitle("新建店内优惠券");
        } else {
            mAafcTilte.setToolBarTitle("新建外卖优惠券");
        }
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Shows the default dates before any pick, so the two selectors never start blank.
        mAcaSelectorStartTime.setValue(DateUtil.OsDateFormat(mCouponInfo.startTime));
        updateEndTime();
    }

    @Override
    protected void initListener() {
        mAcaSelectorStartTime.setOnClickListener(view -> showTimeSelect(1));
        mAcaSelectorEndTime.setOnClickListener(view -> showTimeSelect(2));
        tv_chooice_xz.setOnClickListener(view -> {
            selectXz(tv_chooice_xz.getText().toString());
        });
        // Each field gets a filter that limits what can be typed, which the parse calls in the
        // create handler depend on together with check().
        mAdfAcquireCouponPrice.setFilters(new InputFilter[]{new UseCouponPriceInputFilter()});
        mAdfUseCouponPrice.setFilters(new InputFilter[]{new UseCouponPriceInputFilter()});
        mAdfCouponPrice.setFilter(new InputFilter[]{new CouponPriceInputFilter()});
        mAdfCouponNum.setFilter(new InputFilter[]{new CouponsNumInputFilter()});
        start_data_effective.setOnClickListener(view -> showTimeSelectHOURS_MINS(3));
        end_data_effective.setOnClickListener(view -> showTimeSelectHOURS_MINS(4));
        mCreateActivity.setOnClickListener(view -> {
            LogUtil.d("-----------mCreateActivity-------------1");
            // check() returns true on the first empty field after showing its toast, so nothing is
            // copied or sent.
            if (check()) {
                return;
            }
            LogUtil.d("-----------mCreateActivity-------------2");
            mCouponInfo.activityName = mAdfActivityName.getValue();
            // Parsing only runs once check() has confirmed all five fields are non-empty.
            mCouponInfo.CouponAmount = Integer.parseInt(mAdfCouponNum.getValue());
            mCouponInfo.couponPrice = Double.parseDouble(mAdfCouponPrice.getValue());
            mCouponInfo.pubCouponCd = Double.parseDouble(mAdfAcquireCouponPrice.getText().toString());
            mCouponInfo.useCondition = Double.parseDouble(mAdfUseCouponPrice.getText().toString());
            // dinein_flag 1：店内，其他：外卖
            mCouponInfo.dinein_flag = dinein_flag;
            // The chooser label decides the slot string: "无限制" gives the whole day, anything else
            // joins the two HH:mm labels, e.g. "09:00-21:30".
            if (tv_chooice_xz.getText().toString().equals("无限制")) {
                mCouponInfo.time_slots = "00:00-23:59";
            } else {
                mCouponInfo.time_slots = start_data_effective.getText().toString() + "-" + end_data_effective.getText().toString();
            }

            // Nothing is sent here; the presenter is only called from the dialog's right button.
            showCheckDialog();
        });
    }

    /**
     * 检查各个必填输入框是否为空
     *
     * @return 有输入为空时返回true
     */
    private boolean check() {
        // Fields are checked in this fixed order and only the first empty one is reported.
        if (StringUtil.isEmpty(mAdfActivityName.getValue())) {
            toast("优惠券名称不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mAdfAcquireCouponPrice.getText().toString())) {
            toast("发放条件不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mAdfCouponNum.getValue())) {
            toast("优惠券数量不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mAdfCouponPrice.getValue())) {
            toast("优惠金额不能为空");
            return true;
        }
        if (StringUtil.isEmpty(mAdfUseCouponPrice.getText().toString())) {
            toast("使用条件不能为空");
            return true;
        }

        return false;
    }

    private void showCheckDialog() {
        // Drops any earlier dialog so repeated taps never stack two confirmations.
        if (addCheckDialog != null) {
            addCheckDialog.dismiss();
            addCheckDialog = null;
        }
        addCheckDialog = new DefaultDialog(this);
        addCheckDialog.setTitle("新建优惠券");
        addCheckDialog.setMessage("是否新建优惠券");
        addCheckDialog.mDdfLeft.setTextColor(Color.parseColor("#3491F5"));
        addCheckDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                // Sends mCouponInfo exactly as filled by the click handler; the left button gets
                // no handler here.
                getPresenter().createActivity(mCouponInfo);
            }
        });
        addCheckDialog.show();
    }

    public void showTimeSelect(int flag) {
        // The date picker is built once and reused; only flag, listener and preset time change per
        // call.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            int color = ColorUtil.getColor(R.color.title_bg);
            mTimePickerView.setSubmitTextColor(color);
            mTimePickerView.setCancelTextColor(color);
            mTimePickerView.setItemCount(15);
            mTimePickerView.setHeadBackgroundColor(Color.parseColor("#F4F9FF"));
        }
        this.flag = flag;
        mTimePickerView.setOnTimeSelectListener(this);
        // Presets the wheel to the currently stored start or end date.
        if (flag == 1) {
            mTimePickerView.setTime(new Date(mCouponInfo.startTime));
        } else if (flag == 2) {
            mTimePickerView.setTime(new Date(mCouponInfo.endTime));
        }

        mTimePickerView.show();
    }

    public void showTimeSelectHOURS_MINS(int flag) {
        // Separate hour/minute picker, also built once, serving flags 3 and 4.
        if (mTimePickerViewHHmm == null) {
            mTimePickerViewHHmm = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
            int color = ColorUtil.getColor(R.color.title_bg);
            mTimePickerViewHHmm.setSubmitTextColor(color);
            mTimePickerViewHHmm.setCancelTextColor(color);
            mTimePickerViewHHmm.setItemCount(15);
            mTimePickerViewHHmm.setHeadBackgroundColor(Color.parseColor("#F4F9FF"));
        }
        this.flag = flag;
        mTimePickerViewHHmm.setOnTimeSelectListener(this);
        if (flag == 3) {
            // An unset (zero) bound falls back to the current time for the preset.
            mTimePickerViewHHmm.setTime(new Date(start_data_effectiveValue == 0 ? new Date().getTime() : start_data_effectiveValue));
        } else if (flag == 4) {
            mTimePickerViewHHmm.setTime(new Date(end_data_effectiveValue == 0 ? new Date().getTime() : end_data_effectiveValue));
        }
        mTimePickerViewHHmm.show();
    }

    @Override
    public void onChange(SelectorInfo info) {
        // Records the chosen selector entry in the coupon's condition name and position.
        mInfo = info;
        mCouponInfo.mCondition.name = info.name;
        mCouponInfo.mCondition.position = info.id;
    }

    @Override
    public void createError(ApiHttpException e) {
        toast(e.getMessage());
        hideLoadingDialog();
    }

    @Override
    public void createSuccess(ResponseM responseM) {
        hideLoadingDialog();
        // Posts a CreateCoupon event before closing so listeners can react to the new coupon.
        EventHelper.post(new EventHelper.CreateCoupon());
        finish();
    }

    @Override
    public void finish() {
        // Result 1 is set on every close, whether after success or a plain finish.
        setResult(1);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    @Override
    public boolean onTimeSelect(Date date) {
        if (flag != 3 && flag != 4) {
            // 活动日期选择
            if (DateUtil.OsDateFormatLong(date.getTime()) < DateUtil.OsDateFormatLong(System.currentTimeMillis())) {
                toast("时间不能小于今天！");
                return false;
            }
        } else {
            // 有效时段选择
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            // Hour and minute come from the local calendar so the label matches the wheel.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (flag == 3) {
                // Compares full epoch millis, including the date part, not just hour and minute;
                // an unset end (zero) is skipped.
                if (end_data_effectiveValue <= date.getTime() && end_data_effectiveValue != 0) {
                    ToastUtil.toastS("开始有效时间必须小于结束有效时间");
                    return false;
                }
                start_data_effectiveValue = date.getTime();
                // Zero-padded, so 9:05 shows as "09:05", the form time_slots expects.
                start_data_effective.setText(String.format("%02d:%02d", hour, minute));
            } else if (flag == 4) {
                if (start_data_effectiveValue >= date.getTime() && start_data_effectiveValue != 0) {
                    ToastUtil.toastS("开始有效时间必须小于结束有效时间");
                    return false;
                }
                end_data_effectiveValue = date.getTime();
                end_data_effective.setText(String.format("%02d:%02d", hour, minute));
            }
            // Slot picks return here and never reach the activity-date logic below.
            return true;
        }

        LogUtil.d("选择活动时间: " + DateUtil.OsDateFormat(date.getTime()));
        if (flag == 1) {
            // The start date may equal the end date but must not be later.
            if (date.getTime() > mCouponInfo.endTime) {
                toast("开始时间必须小于结束时间！");
                return false;
            }
            mCouponInfo.startTime = date.getTime();
            mAcaSelectorStartTime.setValue(DateUtil.OsDateFormat(date.getTime()));
        } else if (flag == 2) {
            // An end date equal to the start is accepted; only an earlier one is refused.
            if (date.getTime() < mCouponInfo.startTime) {
                toast("开始时间必须小于结束时间！");
                return false;
            }
            mCouponInfo.endTime = date.getTime();
            // The short-span hint only runs when the end date changes, not when the start moves.
            dayHint();
            updateEndTime();
        }

        return true;
    }

    private void dayHint() {
        // 活动时长少于十天时给出提示
        if (mCouponInfo.endTime - mCouponInfo.startTime < DateUtil.toDayTime * 10L) {
            ToastUtil.toastL("优惠券时间少于十天，可能会影响提升客单价的效果");
        }
    }

    private void updateEndTime() {
        mAcaSelectorEndTime.setValue(DateUtil.OsDateFormat(mCouponInfo.endTime));
    }


    public void selectXz(String therole) {
        String[] type_name_arr = {"无限制", "限制时段使用"};
        // Preselects the entry matching the label; text that matches neither gives index -1.
        SelectDefaultDialog dailog = new SelectDefaultDialog(this, type_name_arr, Arrays.asList(type_name_arr).indexOf(therole));
        dailog.mListener = new SelectDefaultDialog.OnSelectDefaultListener() {
            @Override
            public void onSelect(String name) {


                // Hides the slot row for unrestricted use; the label set below later decides
                // time_slots in the create handler.
                if (name.equals("无限制")) {
                    ll_data_effective.setVisibility(View.GONE);
                } else {
                    ll_data_effective.setVisibility(View.VISIBLE);
                }
                tv_chooice_xz.setText(name);
            }
        };
        dailog.show();
    }
}
