/*
 * Splash screen that waits 2.5 seconds and then opens TianTianYZ on the first launch of a calendar
 * day, or MainActivity otherwise. The last launch day is stored as a yyyy-MM-dd string under
 * "time" in the "ttyz" preferences.
 */
package com.syberix.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Welcome extends BaseActivity {

    /**
     * A day-level pattern, so two launches compare equal whenever they fall on the same calendar
     * day in the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The decision is made when the delay ends, not in onCreate, so isfist reads and writes
        // the stored date only once per shown splash.
        handler.postDelayed(new Runnable() {
            public void run() {
                // 判断当天是否是第一次
                if (isfist()) {
                    goToNew();
                } else {
                    goToHome();
                }
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page destroyed early, e.g. when recreated, leaves the next screen to its new instance.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key never reaches super.onKeyDown, so it does not leave the splash screen
            // before the delayed jump.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 当天是否第一次进来
    private boolean isfist() {
        boolean isfist = true;
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "ttyz", MODE_PRIVATE);

        String time = sp.getString("time", "");
        String newtime = format.format(new Date(System.currentTimeMillis()));

        // The "" default never equals a formatted date, so a first install or cleared data also
        // counts as a first visit.
        if (newtime.equals(time)) {
            isfist = false;
        }

        // Today's date is written on every check, so a second launch on the same day goes straight
        // to MainActivity.
        sp.edit().putString("time", newtime).commit();
        return isfist;
    }

    private void goToNew() {
        Intent intent = new Intent(getApplicationContext(),
                TianTianYZ.class);
        startActivityWithAnim(intent);
        // Finishing removes the splash screen from the back stack, so Back on the next screen does
        // not return here.
        finish();
    }

    private void goToHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivityWithAnim(intent);
        finish();
    }
}
