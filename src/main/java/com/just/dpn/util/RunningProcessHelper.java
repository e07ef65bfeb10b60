/*
 * Reports which app is in front, using the list of running app processes on SDK levels above 20
 * and the top running task on older ones. Both lookups store their answer in currentProcess, which
 * getCurrentProcessName returns, so a lookup that finds nothing can return an earlier answer. The
 * single instance takes its ActivityManager from App.getInstance(), so App must exist before the
 * first getInstance call.
 */
package com.just.dpn.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.just.dpn.app.App;

import java.util.List;

public class RunningProcessHelper {
	private static final String TAG = "RunningProcess";
	private static RunningProcessHelper instance;
	private String currentProcess = "";
	private final ActivityManager activityManager;

	private RunningProcessHelper() {
		activityManager = (ActivityManager) App
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static RunningProcessHelper getInstance() {
		if (null == instance) {
			instance = new RunningProcessHelper();
		}

		return instance;
	}

	/**
	 * Takes the first foreground process in the list; if there is no list or none is found, the
	 * previous currentProcess is returned.
	 */
	public synchronized String getForegroundProcessName() {
		List<ActivityManager.RunningAppProcessInfo> pis = activityManager
				.getRunningAppProcesses();
		if (pis == null) {
			return currentProcess;
		}
		for (ActivityManager.RunningAppProcessInfo pi : pis) {
			if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				currentProcess = pi.processName;
				break;
			}
		}

		return currentProcess;
	}

	public synchronized String getTopPackageName() {
		List<ActivityManager.RunningTaskInfo> rti = activityManager
				.getRunningTasks(1);
		// An empty task list returns "" but leaves currentProcess as it was.
		if (rti == null || rti.isEmpty()) {
			return "";
		}

		// The package of the top activity, not a process name, is stored here.
		currentProcess = rti.get(0).topActivity.getPackageName();
		return currentProcess;
	}

	public synchronized String getCurrentProcessName() {
		if (Build.VERSION.SDK_INT > 20) {
			getForegroundProcessName();
		} else {
			getTopPackageName();
		}

		return currentProcess;
	}

}
