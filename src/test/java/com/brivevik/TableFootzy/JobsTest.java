/*
 * Plays the game on each screen from Screens.screens, one test per job a player does: the sound
 * question, a single match, a tournament, moving the rods, pausing, reading instructions and
 * scores, submitting a score, exiting and leaving the app. Each test begins with launch or toMenu,
 * which set the shared controller, activity, view, w and h, then taps at points computed from the
 * view's own fields. Results are read back through view fields taken by reflection, chiefly
 * introState, and through the texts one frame draws.
 */
package com.brivevik.TableFootzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.MotionEvent;

/** One test a job, on each of the five screens, driven as a player drives the game. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class JobsTest extends Screens {

	/**
	 * Each row of screens() is one run, named by its size such as 240x320, with the qualifiers
	 * that launch applies.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> all() {
		return screens();
	}

	public JobsTest(String size, String qualifiers) {
		super(size, qualifiers);
	}

	@Test
	public void startAsksForSoundThenShowsIntroAndMenu() throws Exception {
		launch();
		// A fresh launch starts at introState 0; at 110 the sound question's Yes and No are drawn.
		assertEquals(0, state("introState"));
		until(() -> state("introState") == 110);
		assertTrue(texts().containsAll(List.of("Yes", "No")));
		// Yes sits at the bottom left; it moves introState to 1 and starts the intro music, and
		// the tap then opens the main menu.
		answer(true);
		assertEquals(1, state("introState"));
		assertTrue(activity.sound1.isPlaying());
		tap(w / 2, h / 2);
		assertTrue(texts().containsAll(List.of("Start Game", "Sound On", "Exit")));

		// A second launch replaces controller, activity and view, so No is checked from a fresh
		// start: the music stays off and the sound item reads Sound Off.
		launch();
		until(() -> state("introState") == 110);
		answer(false);
		tap(w / 2, h / 2);
		assertFalse(activity.sound1.isPlaying());
		assertTrue(texts().contains("Sound Off"));
	}

	@Test
	public void singleMatchIsPlayedToItsResult() throws Exception {
		toMenu(true);
		// Start Game, then the mode menu's first item, a single match, which leads to team choice
		// at introState 20.
		item(0);
		item(0);
		assertEquals(20, state("introState"));
		flag(4);
		assertTrue(texts().containsAll(List.of("FINAL", "GERMANY", "VS")));
		assertNotEquals(4, state("oppTeam"));
		// The first tap passes the round screen; the second hits the middle of the second layout
		// band, formy[1] plus half of formh.
		tap(w / 2, h / 2);
		tap(w / 2, ((int[]) get("formy"))[1] + state("formh") / 2);
		assertEquals(2, state("levelchange"));
		// Play is live once the ball leaves its start, a kick sets kick[1] to zero or more and the
		// clock reaches 1000.
		int bx = state("bx"), by = state("by");
		until(() -> state("bx") != bx || state("by") != by);
		until(() -> ((int[]) get("kick"))[1] >= 0);
		until(() -> state("playingTime") >= 1000);

		// A 2-1 win gives 2 goals times 100, 200, plus a 200 bonus, 400 in all; the drawn texts
		// become the failure message.
		finish(2, 1);
		List<String> result = texts();
		assertTrue(result.toString(), result.containsAll(List.of("Goals: 2 * 100 = 200", "Bonus: 200", "Total: 400")));
		tap(w / 2, h / 2);
		assertEquals(30, state("introState"));
		assertTrue(texts().containsAll(List.of("Submit your score", "Yes", "No")));
	}

	@Test
	public void tournamentRunsFiveRoundsAgainstNewOpponents() throws Exception {
		toMenu(false);
		toPlay(1, 7);
		Set<Integer> opponents = new HashSet<>();
		String[] titles = { "ROUND 1", "ROUND 2", "QUARTER-FINAL", "SEMI-FINAL", "FINAL" };
		for (int round = 0; round < 5; round++) {
			// Between rounds the round title is drawn; one tap passes it and the next picks the
			// first layout.
			if (round > 0) {
				assertTrue(texts().contains(titles[round]));
				tap(w / 2, h / 2);
				tap(w / 2, ((int[]) get("formy"))[0] + state("formh") / 2);
			}
			opponents.add(state("oppTeam"));
			finish(1, 0);
			tap(w / 2, h / 2);
		}
		assertEquals(5, opponents.size());
		assertFalse(opponents.contains(7));
		assertEquals(30, state("introState"));
		// Five 1-0 wins total 5 * 100 = 500 plus 5 * 5 * 200 = 5000, so tscore is 5500.
		assertEquals(5 * 100 + 5 * 5 * 200, state("tscore"));

		// No returns to the main menu; a new tournament lost 0-1 in its first round goes straight
		// to the prompt with tscore 0.
		answer(false);
		toPlay(1, 7);
		finish(0, 1);
		tap(w / 2, h / 2);
		assertEquals(30, state("introState"));
		assertEquals(0, state("tscore"));
	}

	@Test
	public void holdingASideMovesThePlayersRods() throws Exception {
		toMenu(false);
		toPlay(0, 0);
		// Holding the left edge drives playerLocation below zero.
		touch(MotionEvent.ACTION_DOWN, 1, h / 2);
		until(() -> state("playerLocation") < 0);
		touch(MotionEvent.ACTION_UP, 1, h / 2);
		// One frame after release settles the position; a further frame must leave it unchanged,
		// so the rods move only while a finger is down.
		frame();
		int stopped = state("playerLocation");
		frame();
		assertEquals(stopped, state("playerLocation"));
		touch(MotionEvent.ACTION_DOWN, w - 1, h / 2);
		until(() -> state("playerLocation") > stopped);
	}

	@Test
	public void backPausesPlayAndContinueResumesIt() throws Exception {
		toMenu(false);
		toPlay(0, 0);
		// Back during play opens the pause menu; its Main Menu item shows the main menu, now
		// offering Continue Game.
		back();
		assertTrue(texts().containsAll(List.of("Continue Game", "New Game", "Main Menu", "Exit")));
		item(2);
		assertEquals(2, state("introState"));
		assertTrue(texts().contains("Continue Game"));
		// Continue Game resumes the match and its clock moves on; New Game from the pause menu
		// then leads to introState 10.
		item(0);
		assertEquals(1, state("ingame"));
		assertEquals(2, state("levelchange"));
		long clock = (Long) get("playingTime");
		until(() -> (Long) get("playingTime") > clock);
		back();
		item(1);
		assertEquals(10, state("introState"));
	}

	@Test
	public void instructionsAndAboutReturnOnBack() throws Exception {
		toMenu(false);
		item(1);
		assertTrue(texts().contains("the Foosball Master."));
		back();
		assertEquals(2, state("introState"));
		item(5);
		assertEquals(15, state("introState"));
		assertTrue(texts().contains("for? Get Hooked!"));
		back();
		assertEquals(2, state("introState"));
		// From team choice, reached by Start Game and single match, back goes to introState 10.
		item(0);
		item(0);
		back();
		assertEquals(10, state("introState"));
	}

	@Test
	public void soundItemTogglesKickAndGoalSounds() throws Exception {
		toMenu(true);
		// The activity's SoundPool is read by reflection and shadowed, so every resource it plays
		// is recorded.
		ShadowSoundPool pool = shadowOf((SoundPool) field(activity, "soundPool").get(activity));
		toPlay(0, 0);
		hold();
		assertTrue(pool.wasResourcePlayed(R.raw.kick));
		scoreGoal();
		hold();
		assertTrue(pool.wasResourcePlayed(R.raw.goal));

		// Pause, open the main menu and use its third item to switch sound off; clearing the
		// record first means only later sounds count.
		back();
		item(2);
		item(2);
		assertTrue(texts().contains("Sound Off"));
		pool.clearPlayed();
		item(0);
		scoreGoal();
		assertFalse(pool.wasResourcePlayed(R.raw.kick));
		assertFalse(pool.wasResourcePlayed(R.raw.goal));
	}

	/**
	 * Puts the ball 2 pixels inside GOAL_UP moving up 8 a step, then waits for pScore to rise
	 * above its old value.
	 */
	private void scoreGoal() throws Exception {
		int goals = state("pScore");
		place(w / 2, state("GOAL_UP") + 2, 0, -8);
		until(() -> state("pScore") > goals);
	}

	@Test
	public void topScoreKeepsTheBestFiveAcrossRestarts() throws Exception {
		// A 3-1 win totals 500, which goes first into the five best while the other four stay 0.
		toSubmitPrompt(3, 1);
		assertArrayEquals(new String[] { "500", "0", "0", "0", "0" }, activity.topscore1);

		// After a new launch the top score screen, item 3 at introState 13, still shows 500.
		toMenu(false);
		item(3);
		assertEquals(13, state("introState"));
		assertTrue(texts().contains("500"));
	}

	@Test
	public void globalScorecardShowsTheServersBestLines() throws Exception {
		// The name carries the screen size because the server keeps every run's submissions; a 9-0
		// win scores 1100.
		submit("ann" + size, "ann@example.org", 9, 0);
		item(4);
		assertEquals(14, state("introState"));
		// The scorecard is ready once subst is back at 0 and the first line is filled; any rank
		// may precede the name.
		until(() -> state("subst") == 0 && ((String[]) get("scoreLines"))[0].length() > 0);
		assertTrue(texts().stream().anyMatch(t -> t.matches("\\d+\\. ann" + size + " 1100")));
	}

	@Test
	public void submitScoreAsksForNameAndEmail() throws Exception {
		toSubmitPrompt(0, 2);
		answer(false);
		assertEquals(2, state("introState"));

		// With an empty name submit does not wait: a notice appears, and after its negative button
		// a dialog shows again, where the fields are filled and sent.
		submit("", "", 1, 0);
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frame();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		activity.ename.setText("bo");
		activity.eemail.setText("bo@example.org");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> state("introState") == 2);

		// After a relaunch the submit dialog comes up with the last name and email filled in.
		toMenu(false);
		activity.showDialog(Foosball.DIALOG3);
		assertEquals("bo", activity.ename.getText().toString());
		assertEquals("bo@example.org", activity.eemail.getText().toString());
	}

	/** Plays a single match to the submit prompt, answers Yes and fills the dialog. */
	private void submit(String name, String email, int player, int opponent) throws Exception {
		toSubmitPrompt(player, opponent);
		answer(true);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		activity.ename.setText(name);
		activity.eemail.setText(email);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		// Only a named submission is waited through to the main menu; an empty one leaves a notice
		// dialog up.
		if (!name.isEmpty())
			until(() -> state("introState") == 2);
	}

	@Test
	public void exitEndsTheAppFromMainAndPauseMenus() throws Exception {
		toMenu(false);
		assertExits(() -> item(6));
		toMenu(false);
		toPlay(0, 0);
		back();
		assertExits(() -> item(3));
	}

	interface Step {
		void run() throws Exception;
	}

	/**
	 * Turns System.exit into a SecurityException carrying its status, lets every other permission
	 * through, and restores the previous manager even if the step fails.
	 */
	@SuppressWarnings("removal")
	private void assertExits(Step step) throws Exception {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			step.run();
			// fail throws an AssertionError, which the catch does not take, so a step returning
			// without exit fails the test.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void introMusicPausesWhenLeftAndResumesOnReturn() throws Exception {
		launch();
		until(() -> state("introState") == 110);
		answer(true);
		assertTrue(activity.sound1.isPlaying());
		// Leaving the app stops the intro music and returning starts it again.
		controller.pause().stop();
		assertFalse(activity.sound1.isPlaying());
		controller.restart().resume();
		assertTrue(activity.sound1.isPlaying());

		// Once past the intro splash, the same round trip leaves the music off.
		tap(w / 2, h / 2);
		controller.pause().stop().restart().resume();
		assertFalse(activity.sound1.isPlaying());
	}
}
