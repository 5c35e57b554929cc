// Stand-in for com.airsaid.pickerviewlibrary.TimePickerView (a picker library that no registry
// serves): a dialog with the platform's DatePicker or TimePicker under a head of 取消 / 确定; 确定
// hands the picked Date to the listener and closes unless the listener refuses it (returns false).
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        /** Returns false to refuse the pick and keep the dialog open. */
        boolean onTimeSelect(Date date);
    }

    private final Dialog mDialog;
    private final LinearLayout mHead;
    private final TextView mCancel;
    private final TextView mSubmit;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnTimeSelectListener mListener;
    /** The time shown; the picked fields replace its own, the others are kept. */
    private Date mTime = new Date();

    public TimePickerView(Context context, Type type) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHead = new LinearLayout(context);
        mCancel = headButton(context, "取消");
        mSubmit = headButton(context, "确定");
        mHead.addView(mCancel);
        mHead.addView(new TextView(context), new LinearLayout.LayoutParams(0, 1, 1));
        mHead.addView(mSubmit);
        root.addView(mHead);
        if (type == Type.YEAR_MONTH_DAY) {
            mDatePicker = new DatePicker(context);
            root.addView(mDatePicker);
        } else {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            root.addView(mTimePicker);
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mCancel.setOnClickListener(v -> mDialog.dismiss());
        mSubmit.setOnClickListener(v -> submit());
    }

    private static TextView headButton(Context context, String text) {
        TextView button = new TextView(context);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setText(text);
        return button;
    }

    @SuppressWarnings("deprecation")
    private void submit() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTime);
        if (mDatePicker != null) {
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        if (mListener == null || mListener.onTimeSelect(calendar.getTime())) {
            mDialog.dismiss();
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /** Shows the given time in the picker. */
    @SuppressWarnings("deprecation")
    public void setTime(Date date) {
        mTime = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (mDatePicker != null) {
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    public void setSubmitTextColor(int color) {
        mSubmit.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        mCancel.setTextColor(color);
    }

    public void setHeadBackgroundColor(int color) {
        mHead.setBackgroundColor(color);
    }

    /** The number of rows a wheel shows; the platform pickers size themselves, so it is not used. */
    public void setItemCount(int count) {
    }

    public void show() {
        mDialog.show();
    }
}
