/*
 * Checks the rules the jobs rest on, in each of the five screens, by setting the view's fields and
 * calling its private methods directly. Goals and bounces, the golden goal after a draw, the
 * top-five list, the tournament draw and a score server that never replies each get one test.
 */
package com.brivevik.TableFootzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;

/** The rules the jobs rest on, in each of the five views. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RulesTest extends Screens {

	@Parameters(name = "{0}")
	public static List<Object[]> all() {
		return screens();
	}

	public RulesTest(String size, String qualifiers) {
		super(size, qualifiers);
	}

	@Test
	public void goalsCountAtTheirEndsAndTheBallBouncesElsewhere() throws Exception {
		toMenu(false);
		toPlay(0, 0);
		// 2 pixels inside GOAL_UP moving up scores for the player; 2 inside GOAL_DOWN moving down
		// scores for the opponent.
		place(w / 2, state("GOAL_UP") + 2, 0, -8);
		until(() -> state("pScore") == 1);
		place(w / 2, state("GOAL_DOWN") - 2, 0, 8);
		until(() -> state("oScore") == 1);
		assertEquals(0, state("goals"));

		// Near the side walls the ball turns back instead, dy becoming positive or dx negative,
		// and the score stays 1-1.
		place(state("GAMEBOARD_X1") + 3, state("GOAL_UP") + 2, 0, -8);
		until(() -> state("dy") > 0);
		place(state("GAMEBOARD_X2") - 3, h / 2, 8, 0);
		until(() -> state("dx") < 0);
		assertEquals(1, state("pScore"));
		assertEquals(1, state("oScore"));
	}

	@Test
	public void aDrawAtFullTimeGoesToGoldenGoal() throws Exception {
		toMenu(false);
		toPlay(0, 0);
		hold();
		set("pScore", 1);
		set("oScore", 1);
		set("playingTime", 89900L);
		set("timeOverFrame", 0);
		until(() -> (Boolean) get("extraGame"));
		Bitmap golden = (Bitmap) get("img_golden");
		int shown = golden.getPixel(golden.getWidth() / 2, golden.getHeight() / 2);
		// Extra time shows the golden goal image at the screen's centre, counts extraTime down to
		// 0 and keeps the match running.
		until(() -> frame().getPixel(w / 2, h / 2) == shown);
		until(() -> state("extraTime") == 0);
		assertFalse((Boolean) get("gameOver"));

		// The first goal in it, here the opponent's, ends the match 1-2 with goals set to 1.
		place(w / 2, state("GOAL_DOWN") - 2, 0, 8);
		until(() -> state("levelchange") == 3);
		assertEquals(2, state("oScore"));
		assertEquals(1, state("goals"));
		assertEquals(0, state("level"));
	}

	@Test
	public void topScoreTakesOnlyScoresAboveTheFifth() throws Exception {
		launch();
		activity.topscore1 = new String[] { "900", "500", "300", "200", "100" };
		set("tscore", 100);
		call("checktopscore");
		// 100 equals the fifth and is not taken: the stored string is still the default, whereas a
		// save would write the list just set.
		assertEquals("0|0|0|0|0", activity.getSharedPreferences("Foosball", 0).getString("top5score", "0|0|0|0|0"));
		set("tscore", 400);
		// 400 enters third, pushing 300 and 200 down and dropping 100, and the list is saved
		// joined with bars.
		call("checktopscore");
		assertArrayEquals(new String[] { "900", "500", "400", "300", "200" }, activity.topscore1);
		assertEquals("900|500|400|300|200", activity.getSharedPreferences("Foosball", 0).getString("top5score", ""));
	}

	@Test
	public void tournamentDrawNeverRepeatsNorPicksThePlayersTeam() throws Exception {
		launch();
		int[] candidates = (int[]) get("oppSelect");
		for (int team : new int[] { 7, 6, 12, 4 }) {
			// For four teams and 200 seeded draws each, a draw restarted with oppPossibility null
			// must give five different candidates in five setOpp calls, none the player's team or
			// colour 4.
			for (int seed = 0; seed < 200; seed++) {
				set("rd", new Random(seed));
				set("userTeam", team);
				set("userColor", 4);
				set("oppPossibility", null);
				Set<Integer> drawn = new HashSet<>();
				for (int round = 0; round < 5; round++) {
					call("setOpp");
					int opponent = state("oppTeam");
					assertNotEquals(team, opponent);
					assertTrue(java.util.Arrays.stream(candidates).anyMatch(c -> c == opponent));
					assertNotEquals(4, state("oppColor"));
					drawn.add(opponent);
				}
				assertEquals(5, drawn.size());
			}
		}
	}

	@Test
	public void aSilentScoreServerEndsLoadingAndSubmitting() throws Exception {
		// Through the system class loader the test reaches the ScoreServer whose static server the
		// run listener started, so stop and start act on it.
		Class<?> server = ClassLoader.getSystemClassLoader().loadClass("ScoreServer");
		server.getMethod("stop").invoke(null);
		// A plain socket on port 80 accepts the game's call and never answers; after hangUp
		// loading ends, Loading disappears and the first score line is empty.
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
			toMenu(false);
			item(4);
			until(() -> texts().contains("Loading"));
			hangUp(silent);
			until(() -> state("subst") == 0);
			assertFalse(texts().contains("Loading"));
			assertEquals("", ((String[]) get("scoreLines"))[0]);
		} finally {
			// The HTTP server is started again even on failure, so later tests can reach it.
			server.getMethod("start").invoke(null);
		}
		server.getMethod("stop").invoke(null);
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
			// A submission that gets no reply still returns to the main menu with subst at 0.
			toSubmitPrompt(1, 0);
			answer(true);
			activity.ename.setText("cy");
			activity.eemail.setText("cy@example.org");
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			frame();
			hangUp(silent);
			until(() -> state("introState") == 2 && state("subst") == 0);
		} finally {
			server.getMethod("start").invoke(null);
		}
	}

	/** Takes the game's connection, then closes it and the port without a word. */
	private void hangUp(ServerSocket silent) throws Exception {
		// Waits at most 20 seconds for the game's connection, then closes the port before the
		// connection so nothing else is accepted.
		silent.setSoTimeout(20000);
		Socket call = silent.accept();
		silent.close();
		call.close();
	}
}
