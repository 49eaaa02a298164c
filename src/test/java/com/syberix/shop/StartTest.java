/*
 * Tests the launch path, the version check and download, the back-to-exit key and the tab that
 * MainActivity's type extra picks. The launch tests call phone.launch and move the phone's clock
 * past the start page's delay. The update test sets a newer version in the server's config,
 * deletes any earlier download and follows the two dialogs to the install intent sent outside the
 * app. tab restarts MainActivity with a type and returns the fragment then in its container.
 */
package com.syberix.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.google.gson.JsonNull;
import com.syberix.shop.fragment.Home;
import com.syberix.shop.fragment.Login;
import com.syberix.shop.fragment.Shop;
import com.syberix.shop.fragment.User;
import com.syberix.shop.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stub.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchOfTheDayPassesTheStartPageAndLaterOnesGoHome() throws Exception {
		// The first launch shows Welcome, then TianTianYZ after the clock moves on by 2500, and
		// then MainActivity with four nav entries.
		phone.launch();
		assertTrue(top() instanceof Welcome);
		phone.clock(2500);
		assertTrue(top() instanceof TianTianYZ);
		phone.waitFor(() -> top() instanceof MainActivity);
		assertEquals(4, ((AdapterView<?>) view(R.id.horizon_listview)).getAdapter().getCount());

		// A second phone launched in the same test reaches MainActivity after the same delay,
		// without TianTianYZ on top.
		Phone again = new Phone();
		again.launch();
		again.clock(2500);
		assertTrue(again.top() instanceof MainActivity);
	}

	@Test
	public void theStartPageGoesHomeWhenTheVersionCheckFails() throws Exception {
		// the stub fails on it with a plain-text error page
		server.data.add("config", JsonNull.INSTANCE);
		// With the version check failing, the start page still reaches MainActivity.
		phone.launch();
		phone.clock(2500);
		phone.waitFor(() -> top() instanceof MainActivity);
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		// The server's version is raised so the start page offers an update. The old file and its
		// folder are deleted so that the download has to create them.
		server.data.getAsJsonObject("config").addProperty("app_version_android", "2");
		new File(AppConfig.DOWNLOAD_PATH, "ttyz.apk").delete();
		new File(AppConfig.DOWNLOAD_PATH).delete();
		phone.launch();
		phone.clock(2500);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：修复了一些问题", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.waitFor(() -> "安装文件已经下载完成,是否现在进行安装?".equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(top() instanceof TianTianYZ);
		// The update dialog stays over TianTianYZ, and the downloaded file must be 40 * 1024 bytes
		// long.
		assertEquals(40 * 1024, new File(AppConfig.DOWNLOAD_PATH, "ttyz.apk").length());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		// The install intent goes outside the app, so it is read from the last entry of the
		// phone's list of outside intents.
		Intent install = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/ttyz/download/ttyz.apk"));
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity main = open(MainActivity.class);
		// The first back press only warns with a toast; the second finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回以退出程序", toast());
		assertTrue(!main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	private Fragment tab(MainActivity main, String type) throws Exception {
		Intent intent = new Intent(main, MainActivity.class);
		if (type != null) {
			intent.putExtra("type", type);
		}
		main.startActivity(intent);
		phone.settle();
		// The fragment is read from the same main, so the new intent's extra must reach that
		// instance.
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void theTypeExtraPicksTheTabAndLoginGuardsCartAndMember() throws Exception {
		MainActivity main = open(MainActivity.class);
		// Logged out, types 2 and 3 show Login, with the type passed in its arguments, and no type
		// shows Home. Logged in, 2 and 9 show the cart, 3 the member tab and 0 home.
		Fragment login = tab(main, "2");
		assertTrue(login instanceof Login);
		assertEquals("2", login.getArguments().getString("type"));
		assertTrue(tab(main, "3") instanceof Login);
		assertTrue(tab(main, null) instanceof Home);
		loginDemo();
		assertTrue(tab(main, "2") instanceof Shop);
		assertTrue(tab(main, "9") instanceof Shop);
		assertTrue(tab(main, "3") instanceof User);
		assertTrue(tab(main, "0") instanceof Home);
	}
}
