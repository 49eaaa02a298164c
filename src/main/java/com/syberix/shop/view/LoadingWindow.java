/*
 * Shows a centered loading popup from the popupwindow_loading layout, half the screen width wide
 * and a quarter of it tall. init() sets focus, background, outside touch and animation once, so
 * show() and dismiss() only display and hide the window, and each swallows any exception.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.syberix.shop.R;
import com.syberix.shop.util.ScreenDetail;

public class LoadingWindow {

    Context context;
    View parent,view;
    private PopupWindow popupWindow;
    public LoadingWindow(Context context,View parent){
        this.context = context;
        this.parent = parent;
        init();
    }
    void init(){
        DisplayMetrics dm = ScreenDetail.getScreenDetail(context);
        // For a 1080-pixel-wide screen, W = 540 and H = 270.
        int W = dm.widthPixels/2;
        int H = W/2;
        //填充视图
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_loading, null);
        popupWindow = new PopupWindow(view, W,H);
        //响应键点击
        popupWindow.setFocusable(true);
        // Focus, an empty background and outside touch are all turned on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.windowfade);
    }

    //展示
    public void show(){
        try {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			
		}
    }
    
    public void dismiss(){
    	try {
			popupWindow.dismiss();
		} catch (Exception e) {
			
		}
    }

}
