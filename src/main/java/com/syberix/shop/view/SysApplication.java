/*
 * Process-wide list of activities. Screens add themselves through addActivity, and exit finishes
 * each one in the order added and then empties the list.
 */
package com.syberix.shop.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出程序时全部关闭
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	// 退出程序
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
