/*
 * Shows a menu popup from the popwindow_menu layout, sized to its content and placed at the
 * on-screen position of the separate view v rather than the parent. Callers fill the public
 * listView with items before calling show(). init() makes the window focusable and lets outside
 * touches reach it; dismiss() clears focus before hiding.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syberix.shop.R;

//菜单弹出框
public class MenuPopWindow {
    Context context;
    View parent,view;
    private View v;
	public ListView listView;
	boolean cancelAble = true;
    private PopupWindow popupWindow;
    public MenuPopWindow(Context context,View parent,View v){
        this.context = context;
        this.parent = parent;
        this.v = v;
        init();
    }
    void init(){
        //填充视图
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_menu, null);
        
		listView = (ListView) view.findViewById(R.id.listView);
    
        if (popupWindow == null) {
            // Both dimensions are WRAP_CONTENT, so the window takes its size from the inflated
            // layout.
            popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        
        popupWindow.setAnimationStyle(R.style.windowfade);
		
    }
    
    //展示
    public void show(){
        try {
        	int[] location = new int[2];
			v.getLocationOnScreen(location);
			// getHeight() returns the height given to the constructor, WRAP_CONTENT (-2), so for
			// an anchor at screen y = 800 the popup is placed at y = 802 with no gravity.
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-popupWindow.getHeight());
		} catch (Exception e) {
			
		}
    }
    
    public void dismiss(){
    	try {
    		popupWindow.setFocusable(false);
			popupWindow.dismiss();
		} catch (Exception e) {
			
		}
    }
}
