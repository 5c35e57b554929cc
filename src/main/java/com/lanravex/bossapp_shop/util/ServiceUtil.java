/*
 * Reports whether a service whose class name matches the given string appears in the
 * running-service list. It gets the list from the system ActivityManager, reached through the
 * context held by DDsingle.
 */
package com.lanravex.bossapp_shop.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import com.lanravex.bossapp_shop.config.DDsingle;

import java.util.List;

public class ServiceUtil {

	public static boolean isServiceWork(String serviceCLS) {
		ActivityManager myManager = (ActivityManager) DDsingle.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 entries the system returns are examined, so a matching service beyond
		// that cap reads as not running.
		List<RunningServiceInfo> runningService = myManager.getRunningServices(40);
		if (runningService.size() <= 0) {
			return false;
		}
		boolean isWork = false;
		for (int i = 0; i < runningService.size(); i++) {
			// lastIndexOf returns -1 when the name has no dot, so substring(0) keeps the whole
			// name. For example, "com.a.MyService" matches both "com.a.MyService" and "MyService".
			String className = runningService.get(i).service.getClassName();
			// match either the fully qualified or the simple class name
			if (className.equals(serviceCLS)
					|| className.substring(className.lastIndexOf('.') + 1).equals(serviceCLS)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	
}
