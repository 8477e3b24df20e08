package com.brivevik.TableFootzy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import android.graphics.Bitmap;

/**
 * The start: launches Foosball through the manifest's launcher on one screen (-Dscreen=480x800)
 * or on all five, lets it run past its loading bar and saves what it shows to
 * target/screen-WxH.png.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class Start extends Screens {

	@Parameters(name = "{0}")
	public static List<Object[]> chosen() {
		List<Object[]> chosen = new ArrayList<>();
		// Without -Dscreen the default equals each size, so all five are chosen.
		for (Object[] screen : screens())
			if (System.getProperty("screen", screen[0].toString()).equals(screen[0]))
				chosen.add(screen);
		return chosen;
	}

	public Start(String size, String qualifiers) {
		super(size, qualifiers);
	}

	@Test
	public void start() throws Exception {
		launch();
		// At most 200 frames while introState is still 0, the loading bar; the target folder must
		// exist for the file.
		for (int frame = 0; frame < 200 && state("introState") == 0; frame++)
			frame();
		Bitmap shown = frame();
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen-" + size + ".png"))) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
