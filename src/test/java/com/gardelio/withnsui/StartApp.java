/*
 * Launches LoginActivity with a launcher-style MAIN/LAUNCHER intent. If that activity finishes and
 * has started another, the next intent is rebuilt as MainActivity. After the main looper idles,
 * the decor view is walked recursively and the text of each visible, on-screen TextView is
 * printed. The whole view tree is then drawn into an ARGB_8888 bitmap and written as PNG to the
 * path in the screen system property, target/screen.png by default.
 */
package com.gardelio.withnsui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test of the suite: starts the launcher activity as the
 * launcher would, prints the texts its screen shows and leaves a picture of it in
 * target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The next intent is followed only when the login screen finished itself and started
		// something, and it is always built as MainActivity, whatever component it names.
		if (activity.isFinishing() && next != null) {
			activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		}
		// Idling the main looper lets posted UI work run before texts are read and the screen is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		printTexts(root);
		// The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	private void printTexts(View view) {
		// A view that is not VISIBLE or has no on-screen part is skipped together with its whole
		// subtree, since children are reached only through this recursion.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
