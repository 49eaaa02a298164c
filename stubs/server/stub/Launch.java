/*
 * The start command (README): starts the stub server, opens the app's launcher activity in
 * Robolectric and follows it as a user's first launch of the day, until the home tab has loaded
 * from the server; then prints the texts on screen and writes target/launch.png.
 */
package stub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syberix.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		System.out.println("stub server: " + server.base);
		final Phone phone = new Phone();
		phone.launch();
		// the splash waits 2.5 s, the start page at least 3.6 s
		phone.clock(2500);
		phone.waitFor(() -> phone.top() instanceof MainActivity);
		// Picasso loads the pictures on its own threads, hands them over in batches 200 ms apart on
		// the app's clock, and fades them in
		Thread.sleep(1000);
		phone.clock(300);
		Thread.sleep(200);
		phone.clock(300);
		Activity main = phone.top();
		System.out.println("on screen: " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/launch.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
