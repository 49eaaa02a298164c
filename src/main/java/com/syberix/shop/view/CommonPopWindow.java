/*
 * Builds a centered popup of fixed size from the popwindow_common layout, and exposes its two
 * buttons and text view as public fields so callers can set text, visibility and click handlers
 * before calling show(). Each constructor stores the context and parent anchor and then runs
 * init(), which sizes and configures the window. show() and dismiss() set focus on and off around
 * displaying and hiding it.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syberix.shop.R;
import com.syberix.shop.util.ScreenDetail;

//公共弹出框
public class CommonPopWindow {
    Context context;
    View parent,view;
	public Button btn1,btn2;
	public TextView tv_1;
	/**
	 * Defaults to true; the three-argument constructor assigns it before init() because init() is
	 * where it is read.
	 */
	boolean cancelAble = true;
    private PopupWindow popupWindow;
    public CommonPopWindow(Context context,View parent){
        this.context = context;
        this.parent = parent;
        init();
    }
    public CommonPopWindow(Context context,View parent,boolean cancelAble){
        this.context = context;
        this.parent = parent;
        this.cancelAble = cancelAble;
        init();
    }
    void init(){
        DisplayMetrics dm = ScreenDetail.getScreenDetail(context);
        // Width is three fifths of the screen width and height is half of that, with integer
        // division; for a 1080-pixel-wide screen, W = 648 and H = 324.
        int W = dm.widthPixels*3/5;
        int H = W*1/2;
        //填充视图
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_common, null);
        
        btn1 = (Button) view.findViewById(R.id.btn_1);
        btn2 = (Button) view.findViewById(R.id.btn_2);
        
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        
        
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, W,H);
        }
        // With cancelAble true the window gets an empty background drawable and outside touch
        // turned off; with false neither call is made.
        if(cancelAble){
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setAnimationStyle(R.style.windowfade);
        popupWindow.update();
		
    }
    /**
     * 0 hides btn1 without keeping its space and 1 shows it; any other value leaves its visibility
     * unchanged.
     */
    public void setBtn1(int num){
    	if(num==0){
    		 btn1.setVisibility(View.GONE);
    	}else if(num==1){
    		btn1.setVisibility(View.VISIBLE);
    	}
    	
    }
    
    //设置取消事件
    public void setSureClickLinstener1(OnClickListener listener){
    	btn1.setOnClickListener(listener);
    }
    //设置确定事件
    public void setSureClickLinstener2(OnClickListener listener){
    	btn2.setOnClickListener(listener);
    }
    
    
    //展示
    public void show(){
        // Any exception from showing is swallowed, so show() never throws. Focus is set only after
        // the window is shown, so the window is updated to take it.
        try {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.update();
		} catch (Exception e) {
			
		}
    }
    
    /**
     * Focus is cleared before the window is dismissed, and any exception thrown here is swallowed,
     * so dismiss() never throws.
     */
    public void dismiss(){
    	try {
    		popupWindow.setFocusable(false);
			popupWindow.dismiss();
		} catch (Exception e) {
			
		}
    }
}
