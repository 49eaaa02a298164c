/*
 * Shows user messages as toasts and writes debug log lines.
 */
package com.syberix.shop.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.syberix.shop.response.Res;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MsgUtil {
	/**
	 * One toast shared by every showToast call and built with the context of the first caller.
	 */
	public static Toast toast = null;

	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			// Reusing the toast means repeated calls update one toast rather than each creating a
			// new one.
			toast.setText(msg);
		}
		toast.show();
	}
	
	public static void showException(Context context,Res result,Exception exception){
		// A non-null result wins: its message is shown and the exception is ignored. Exceptions
		// other than the three types checked below show nothing.
		if(result != null){
			Toast.makeText(context, result.getMessage(),Toast.LENGTH_LONG).show();
		}
		else if(exception != null){
			if(exception instanceof UnknownHostException){
				Toast.makeText(context, "请检查网络是否打开...",Toast.LENGTH_LONG).show();
			}
			else if(exception instanceof SocketTimeoutException){
				Toast.makeText(context, "很抱歉，连接超时...",Toast.LENGTH_LONG).show();
			}
			else if(exception instanceof JsonParseException){
				Toast.makeText(context, "很抱歉，解析错误...",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public static void showLog(String msg) {
			Log.e("test", msg);
	}
}
