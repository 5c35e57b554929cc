/*
 * Centered dialog for entering an SMS verification code, with a 60-second countdown on the resend
 * control. openSmsTimer starts the countdown: a java.util.Timer ticks once a second on a
 * background thread and posts each tick's UI update to handler. stopSmsTimer ends the countdown,
 * and dismiss always calls it. When the code view reports a complete code, a progress bar appears
 * and vfcCodeComplete receives the code; the caller then calls hidePro to remove the bar. Tapping
 * the resend control closes the dialog and asks reportSms for a new code.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.widget.VerificationCodeView;

import java.util.Timer;
import java.util.TimerTask;

public class DialogSetUpShopFreeSms extends BaseDialog {
    public TextView tv_sms_cannle;
    public TextView tv_timtout;
    public TextView tv_phone;
    public ProgressBar pb_wait;
    public VfcCodeComplete vfcCodeComplete;
    public VerificationCodeView vfc_sms_code;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog, and each tick's view update runs on that thread.
     */
    Handler handler = new Handler();

    public ReportSms reportSms;

    public DialogSetUpShopFreeSms(Context context, int themeResId) {
        super(context, themeResId);
    }
    public DialogSetUpShopFreeSms(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        tv_timtout = findViewById(R.id.tv_timtout);
        vfc_sms_code = findViewById(R.id.vfc_sms_code);
        tv_sms_cannle = findViewById(R.id.tv_sms_cannle);
        tv_phone = findViewById(R.id.tv_phone);
        pb_wait = findViewById(R.id.pb_wait);
    }


    @Override
    protected void initListener() {
        vfc_sms_code.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                if (vfcCodeComplete != null) {
                    // The bar appears only when a callback is set, and stays visible until the
                    // caller invokes hidePro.
                    pb_wait.setVisibility(View.VISIBLE);
                    vfcCodeComplete.onComplete(content);
                }
            }
        });
        tv_timtout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // dismiss runs first, which also stops the countdown, and only then is a new code
                 // requested. openSmsTimer disables this view while counting down, so during a
                 // countdown taps reach it only after the count ends.
                 DialogSetUpShopFreeSms.this.dismiss();
                if (reportSms != null) {
                    reportSms.reqSms();
                }
            }
        });


        tv_sms_cannle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSetUpShopFreeSms.this.dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    Timer timer;
    /**
     * Seconds left. The first tick fires immediately, so the display drops from 60s to 59s at once
     * and reaches 0 about 59 seconds after the start.
     */
    int second = 60;

    /**
     * Disables resend and starts ticking from 60 seconds. Any previous timer is cancelled first,
     * so two never count down together.
     */
    public void openSmsTimer() {
        second = 60;
        tv_timtout.setEnabled(false);
        tv_timtout.setText(second + "s");
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer = null;
        }
        timer = new Timer();
        // ticks once a second; the countdown itself runs on the handler's thread
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        second--;
                        if (second <= 0) {
                            tv_timtout.setEnabled(true);
                            tv_timtout.setText("重新获取");
                            tv_timtout.setTextColor(Color.parseColor("#666666"));
                            // Stops further ticks once the count reaches zero, leaving the resend
                            // control enabled with its text reset.
                            timer.cancel();
                        } else {
                            tv_timtout.setText(second + "s");
                            tv_timtout.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                }, 0);
            }
        };
        // No initial delay, then one tick every 1000 ms.
        timer.schedule(timerTask, 0L, 1000L);
    }

    public void stopSmsTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer = null;
        }
    }

    public void hidePro() {
        pb_wait.setVisibility(View.GONE);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_set_up_shop_free_sms;
    }

    /**
     * Cancels the countdown before closing, so the timer schedules no more ticks for a dismissed
     * dialog.
     */
    @Override
    public void dismiss() {
        stopSmsTimer();
        super.dismiss();
    }

    public interface VfcCodeComplete {
        void onComplete(String content);
    }

    public interface ReportSms {
        void reqSms();
    }

}
