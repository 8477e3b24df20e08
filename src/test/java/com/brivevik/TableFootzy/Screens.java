package com.brivevik.TableFootzy;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The host's part of running the game: the five screens as Robolectric qualifiers, the launch
 * through the manifest's launcher, MediaPlayer's media info, frames drawn into a bitmap, and
 * touches delivered to the view as a player's finger gives them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screens {

	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] { { "240x320", "w320dp-h427dp-ldpi" }, { "320x480", "w320dp-h480dp-mdpi" },
				{ "480x800", "w240dp-h400dp-xhdpi" }, { "480x854", "w240dp-h427dp-xhdpi" },
				{ "720x1280", "w360dp-h640dp-xhdpi" } });
	}

	final String size, qualifiers;
	ActivityController<? extends Activity> controller;
	Foosball activity;
	View view;
	int w, h;

	Screens(String size, String qualifiers) {
		this.size = size;
		this.qualifiers = qualifiers;
	}

	void launch() throws Exception {
		RuntimeEnvironment.setQualifiers(qualifiers);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
		activity = (Foosball) controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		w = activity.w;
		h = activity.h;
	}

	/** Draws one frame as the screen would and runs what the view posted. */
	Bitmap frame() {
		Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	Object get(String name) throws Exception {
		return field(name).get(view);
	}

	int state(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	void set(String name, Object value) throws Exception {
		field(name).set(view, value);
	}

	private Field field(String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
