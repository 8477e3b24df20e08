package com.brivevik.TableFootzy;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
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

	/**
	 * Each row is a name and Robolectric qualifiers; dp times density gives pixels: 320dp at ldpi
	 * (0.75) is 240, 240dp at xhdpi (2) is 480.
	 */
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
		// Every media source reports 1000 ms length and no preparing delay; without this the
		// shadow MediaPlayer rejects the game's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The activity class comes from the manifest's launcher intent, so the test starts what
		// the manifest starts.
		controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
		activity = (Foosball) controller.get();
		// The first child of the content frame is the game view, which all reflection below reads
		// and writes.
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Width and height are taken from the activity, not worked out from the qualifiers.
		w = activity.w;
		h = activity.h;
	}

	/** Draws one frame as the screen would and runs what the view posted. */
	Bitmap frame() {
		Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// Idling the main looper runs what drawing or touches posted.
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

	/** The texts one frame draws, in order. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		// Only text drawn through drawText(String, float, float, Paint) is recorded; the bitmap is
		// thrown away.
		view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return texts;
	}

	/** Draws frames until the condition holds, for at most about twenty seconds. */
	void until(Callable<Boolean> condition) throws Exception {
		// At most 2000 rounds of a frame and 10 ms; the last check fails with the screen size
		// named.
		for (int i = 0; i < 2000 && !condition.call(); i++) {
			frame();
			Thread.sleep(10);
		}
		assertTrue("condition not reached on " + size, condition.call());
	}

	/** The sound question's Yes (left) or No (right) button, and the same strip on the submit prompt. */
	void answer(boolean yes) throws Exception {
		int fontsize = state("fontsize");
		// Yes sits fontsize in from the left, No fontsize in from the right, both fontsize above
		// the bottom.
		tap(yes ? fontsize : w - fontsize, h - fontsize);
	}

	/** Runs the loading bar, answers the sound question and taps the intro splash. */
	void toMenu(boolean soundOn) throws Exception {
		launch();
		until(() -> state("introState") == 110);
		answer(soundOn);
		tap(w / 2, h / 2);
		assertEquals(2, state("introState"));
	}

	/** Item i of the main, pause or mode menu. */
	void item(int i) throws Exception {
		// On the mode menu, state 10, the items start 30 pixels lower.
		int top = state("menusy") + (state("introState") == 10 ? 30 : 0);
		// Taps the middle of button i, rows being menuspace apart.
		tap(state("btnx"), top + state("menuspace") * i + ((Bitmap) get("btn0")).getHeight() / 2);
	}

	/** From the main menu through mode, team, round screen and layout into play. */
	void toPlay(int mode, int team) throws Exception {
		item(0);
		item(mode);
		flag(team);
		tap(w / 2, h / 2);
		tap(w / 2, ((int[]) get("formy"))[0] + state("formh") / 2);
		assertEquals(2, state("levelchange"));
	}

	/** Taps a team's flag on the team screen, which opens the round screen. */
	void flag(int team) throws Exception {
		Bitmap flag = (Bitmap) get("flag_select");
		tap(((int[]) get("flagx"))[team] + flag.getWidth() / 2, ((int[]) get("flagy"))[team] + flag.getHeight() / 2);
		assertEquals(1, state("ingame"));
		assertEquals(0, state("levelchange"));
	}

	/** Ends the match at 90:00 with this score and runs the result screen to its last frame. */
	void finish(int player, int opponent) throws Exception {
		hold();
		set("pScore", player);
		set("oScore", opponent);
		set("playingTime", 89900L);
		set("timeOverFrame", 0);
		until(() -> state("levelchange") == 3);
		Bitmap shown = frame();
		Bitmap result = (Bitmap) get(player > opponent ? "img_youWon" : "img_youLost");
		// The result screen must show the win or loss image at the centre.
		assertEquals(result.getPixel(result.getWidth() / 2, result.getHeight() / 2), shown.getPixel(w / 2, h / 2));
		until(() -> state("gameFrame") == 0);
	}

	/** Plays a single match to this score and taps past the result to the submit prompt. */
	void toSubmitPrompt(int player, int opponent) throws Exception {
		toMenu(false);
		toPlay(0, 0);
		finish(player, opponent);
		tap(w / 2, h / 2);
	}

	/** Pauses the view's game logic (it runs only while no countdown is on) and lets a running tick end. */
	void hold() throws Exception {
		set("timeOverFrame", 1);
		Thread.sleep(200);
	}

	/** Puts the ball at (x, y) moving by (dx, dy) and lets play go on. */
	void place(int x, int y, int dx, int dy) throws Exception {
		hold();
		set("bx", x);
		set("by", y);
		set("dx", dx);
		set("dy", dy);
		set("timeOverFrame", 0);
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	Object get(String name) throws Exception {
		// getDeclaredField sees only fields declared on the view's own class, not inherited ones.
		return field(view, name).get(view);
	}

	int state(String name) throws Exception {
		// Any Number is narrowed to int, so long fields such as playingTime can be read too.
		return ((Number) get(name)).intValue();
	}

	void set(String name, Object value) throws Exception {
		field(view, name).set(view, value);
	}

	Object call(String name) throws Exception {
		Method method = view.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(view);
	}

	static Field field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
