package com.syberix.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import stub.Phone;
import stub.ShopServer;

/**
 * Base of the job tests: the stub server, and a phone that runs the app against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ShopServer server;
	protected Phone phone;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		phone = new Phone();
		// the app keeps one Toast for good; a new test runs a new application
		MsgUtil.toast = null;
	}

	/** The demo user of the stub's data, logged in as Login leaves it. */
	protected void loginDemo() {
		ShareUtils.setUser(RuntimeEnvironment.getApplication(), "1", "demo");
	}

	/** Logged in as demo, with one goods put in the cart from its detail page: the cart tab. */
	protected void cartWith(String goodsId) throws Exception {
		loginDemo();
		open(MainActivity.class);
		open(GoodsdetailActivity.class, "goods_id", goodsId);
		click(R.id.addshop_TV);
		click(popup().getContentView().findViewById(R.id.btn_2));
	}

	/** The popup window shown last. */
	protected PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The demo user in the server's state. */
	protected JsonObject demo() {
		return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/** Picks a row of the selection dialog that is showing. */
	protected void pick(int position) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickItem((ListView) dialog.findViewById(R.id.all_LV), position);
	}

	protected <T extends Activity> T open(Class<T> cls, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return phone.open(intent);
	}

	protected Activity top() {
		return phone.top();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		T view = (T) top().findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
		}
		return view;
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) throws Exception {
		click(view(id));
	}

	protected void click(View view) throws Exception {
		view.performClick();
		phone.settle();
	}

	protected void clickItem(AdapterView<?> list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		phone.settle();
	}

	/** A row of a list as the list shows it. */
	protected View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Scrolls to the last row and lets the list come to rest there, as a fling does. */
	protected void scrollToEnd(AbsListView list) throws Exception {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
		report.setAccessible(true);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		phone.settle();
	}
}
