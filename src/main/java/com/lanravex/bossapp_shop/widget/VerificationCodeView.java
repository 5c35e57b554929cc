/*
 * Code entry widget built entirely in code: a centred row of CODE_NUM bordered TextView boxes,
 * with a transparent numeric EditText stacked over them in the FrameLayout. Every text change
 * copies the EditText's characters into the boxes, one per box, and, once the length reaches
 * CODE_NUM, passes the whole code to the listener set by setOnCodeFinishListener. Touches and
 * keyboard input go to the EditText; the boxes only display.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排数字格，上面盖一个透明的输入框，输满最后一位时回调
 */
public class VerificationCodeView extends FrameLayout {

    /*短信验证码位数*/
    private static final int CODE_NUM = 4;

    /**
     * Boxes in display order; box i shows character i of the input.
     */
    private TextView[] mBoxes = new TextView[CODE_NUM];
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are dp values times this density, e.g. 48 dp at density 2 gives 96 px boxes
        // with 16 px margins on each side.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_NUM; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) dp, Color.parseColor("#999999"));
            bg.setCornerRadius(4 * dp);
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp));
            lp.leftMargin = lp.rightMargin = (int) (8 * dp);
            boxes.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts input off at CODE_NUM characters, so longer pasted text keeps
        // only its first CODE_NUM.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_NUM)});
        input.setBackground(null);
        input.setCursorVisible(false);
        input.setTextColor(Color.TRANSPARENT);
        input.setHighlightColor(Color.TRANSPARENT);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_NUM; i++) {
                    // Boxes past the current length are cleared, so deleting a digit empties its
                    // box: with 2 digits typed, boxes 2 and 3 show nothing.
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires every time the text reaches full length, so deleting and retyping the last
                // digit calls the listener again; with no listener set nothing happens.
                if (s.length() == CODE_NUM && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
        // Added after the boxes so it lies on top across the whole frame and takes the taps; its
        // text, cursor and highlight are hidden so only the boxes show the digits.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.mListener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
