/*
 * An alert dialog whose content view, inflated in initViews from layout_progress_dialog, shows a
 * progress bar with a percentage label and a size label. Each constructor passes its arguments to
 * AlertDialog and then builds the views. setProgress reads the current maximum from the bar, so
 * setMax should come first for the labels to be right.
 */
package com.syberix.shop.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syberix.shop.R;

public class TextProgressDialog extends AlertDialog {
	private Context mContext;
	private TextView tv_percent;
	private TextView tv_progress;
	private ProgressBar progressbar;

	public TextProgressDialog(Context context) {
		super(context);
		initViews(context);
	}

	public TextProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
		initViews(context);
	}

	public TextProgressDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	public void initViews(Context context) {
		mContext = context;
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_progress_dialog, null);
		progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);

		tv_percent = (TextView) rootView.findViewById(R.id.tv_percent);
		tv_progress = (TextView) rootView.findViewById(R.id.tv_progress);
		// The inflated view becomes the dialog's custom content.
		setView(rootView);
	}

	public void setMax(int max) {
		progressbar.setMax(max);
	}

	public int getMax() {
		return progressbar.getMax();
	}

	public void setProgress(int progress) {
		progressbar.setProgress(progress);
		int max = progressbar.getMax();
		if(max>0){
			// The division is on ints before the result becomes a double, so progress 50 of max
			// 200 gives 25.0 and the label reads "25.0%"; when max is 0 or less the percent label
			// is not changed.
			double percent = (progress * 100) / max;
			tv_percent.setText(percent + "%");
		}
		
		// The size label is written even when max is 0, for example "30KB/0KB".
		tv_progress.setText(progress + "KB/" + max + "KB");
	}

}
