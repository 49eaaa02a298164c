/*
 * Stands for the phone around the app in Robolectric: it opens the manifest's launcher activity,
 * then starts each activity that the app starts as Android would (a singleTask activity that is
 * already open gets onNewIntent, with the screens above it closed), hands results back to the
 * caller, closes finished activities, and runs the main looper while the app waits on the server.
 */
package stub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.syberix.shop.network.OkHttpNetUtil;
import com.squareup.okhttp.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
	/** Intents for other apps, such as the dialer and the package installer. */
	public final List<Intent> outside = new ArrayList<Intent>();

	private final List<Screen> stack = new ArrayList<Screen>();

	/** A phone with its SD card in: mounted at target/sdcard, with 1 GB free. */
	public Phone() {
		ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
	}

	private static class Screen {
		ActivityController<Activity> controller;
		Activity caller;
		int requestCode;
	}

	/** Opens the launcher activity, as a tap on the app's icon does. */
	public Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name), null, -1);
		settle();
		return top();
	}

	/** Opens one activity over the current one, as a test's starting screen. */
	public <T extends Activity> T open(Intent intent) throws Exception {
		start(intent, top(), -1);
		settle();
		return (T) top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The back key, then whatever follows. */
	public void back() throws Exception {
		top().onBackPressed();
		settle();
	}

	/** Lets ms pass on the app's clock, running what falls due. */
	public void clock(long ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/**
	 * Runs the main looper and follows started and finished activities until no request to the
	 * server is left and nothing more is due. A closed page cancels its requests a second later, by
	 * its tag, which other pages may share; that cancel runs first, as it does before a person acts.
	 */
	public void settle() throws Exception {
		long end = System.nanoTime() + 20_000_000_000L;
		OkHttpNetUtil net = OkHttpNetUtil.getInstance(RuntimeEnvironment.getApplication());
		Field field = OkHttpNetUtil.class.getDeclaredField("executor");
		field.setAccessible(true);
		ScheduledThreadPoolExecutor cancels = (ScheduledThreadPoolExecutor) field.get(net);
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (follow()) {
				continue;
			}
			Dispatcher dispatcher = net.getClinet().getDispatcher();
			if (dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() == 0
					&& cancels.getQueue().isEmpty() && cancels.getActiveCount() == 0
					&& shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("the app is still waiting on the server");
			}
			Thread.sleep(5);
		}
	}

	/** Settles until the condition holds, for work that runs off the main thread. */
	public void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			settle();
		}
	}

	private boolean follow() throws Exception {
		boolean changed = false;
		ShadowActivity.IntentForResult started = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
		if (started != null) {
			start(started.intent, top(), started.requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen screen = stack.get(i);
			if (screen.controller.get().isFinishing()) {
				finish(screen);
				changed = true;
			}
		}
		return changed;
	}

	private void start(Intent intent, Activity caller, int requestCode) throws Exception {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			outside.add(intent);
			return;
		}
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().getClass().getName().equals(component.getClassName())) {
					while (stack.size() > i + 1) {
						finish(stack.get(stack.size() - 1));
					}
					stack.get(i).controller.newIntent(intent);
					return;
				}
			}
		}
		if (caller != null) {
			stack.get(stack.size() - 1).controller.pause();
		}
		Screen screen = new Screen();
		screen.caller = caller;
		screen.requestCode = requestCode;
		screen.controller = Robolectric.buildActivity((Class<Activity>) Class.forName(component.getClassName()), intent);
		stack.add(screen);
		screen.controller.setup();
	}

	private void finish(Screen screen) {
		Activity activity = screen.controller.get();
		boolean wasTop = activity == top();
		stack.remove(screen);
		screen.controller.pause().stop().destroy();
		if (screen.requestCode >= 0 && screen.caller != null) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(screen.caller).callOnActivityResult(screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.resume();
		}
	}
}
