/*
 * Shows toasts with a custom centered layout. The short and long variants, and toastS/toastL, all
 * route into toastCenter, which inflates the layout, sets the message, shows the toast and returns
 * it. The caller can keep the returned toast and later pass it to cancelToast.
 */
package com.lanravex.bossapp_shop.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravex.bossapp_shop.R;

public class ToastUtil {
	
	public static Toast toastCenterS(String msg) {
		return toastCenter(msg, Toast.LENGTH_SHORT);
	}
	
	public static Toast toastCenterL(String msg) {
		return toastCenter(msg, Toast.LENGTH_LONG);
	}
	
	public static Toast toastCenter(String msg, int duration) {
		// The null parent is needed because a toast view has no container to attach to.
		View view = LayoutInflater.from(SpUtil.getContext()).inflate(R.layout.toast_center_layout, null);
		TextView tvToast = (TextView) view.findViewById(R.id.tv_toast_center_msg);
		tvToast.setText(msg);
		// Only the text view becomes 60% opaque, not the whole toast.
		tvToast.setAlpha(0.6F);
		Toast toast = new Toast(SpUtil.getContext());
		// The offsets shift the toast 12 px right and 20 px down from the exact center.
		toast.setGravity(Gravity.CENTER, 12, 20);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
		return toast;
	}

	public static Toast toastS(String msg) {
		return toastCenterS(msg);
	}

	public static Toast toastL(String msg) {
		return toastCenterL(msg);
	}

	/** 取消 */
	public static void cancelToast(Toast toast) {
		// The null check lets callers cancel a toast reference that was never assigned.
		if (toast != null) {
			toast.cancel();
		}
	}
}
