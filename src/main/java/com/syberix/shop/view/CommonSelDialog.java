/*
 * Title-less dialog holding one ListView. The caller sets a CommonAdapter and a SelinterListener,
 * and each row tap goes straight to the listener with the list's own click arguments.
 */
package com.syberix.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syberix.shop.R;
import com.syberix.shop.adapter.CommonAdapter;

/**
 * 选择列表对话框，点击一行时回调SelinterListener
 */
public class CommonSelDialog<T> extends Dialog {
	private ListView listView;
	private SelinterListener listener;

	public interface SelinterListener {
		void selcall(AdapterView<?> parent, View view, int position, long id);
	}

	public CommonSelDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView; Android throws if it
		// comes after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commonseldialog);
		listView = (ListView) findViewById(R.id.all_LV);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listener is read without a check, so setListener must be called before the user
				// can tap a row.
				listener.selcall(parent, view, position, id);
			}
		});
	}

	public void setAdapter(CommonAdapter<T> adapter) {
		listView.setAdapter(adapter);
	}

	public void setListener(SelinterListener listener) {
		this.listener = listener;
	}
}
