/*
 * Starts the main activity against a fresh CarServer and waits for the home list and its images.
 * It then lays the whole window out at 720 by 1280 pixels, draws it into a bitmap and saves that
 * as a PNG. Finally it prints every visible text on the screen.
 */
package com.garnotix.car;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.garnotix.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): the launcher under Robolectric against the backend stub; prints
 * the texts the home screen shows and writes target/home.png. Left out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.index_list);
		waitFor(() -> list.getAdapter().getCount() > 4);
		Thread.sleep(1500); // the image loader's pictures
		// The sleep does not pump the main looper, so one more waitFor pass runs whatever the
		// image loads posted in the meantime, before anything is drawn.
		waitFor(() -> true);
		View decor = activity.getWindow().getDecorView();
		// 720 by 1280 pixels is the 360dp by 640dp qualifier at xhdpi's density of 2. An explicit
		// measure and layout gives the decor real bounds to draw into.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen texts: " + texts(decor));
		System.out.println("Wrote target/home.png");
	}
}
