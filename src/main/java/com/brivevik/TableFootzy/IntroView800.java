/*
 * Runs a whole table-football game inside one Android View: a loading bar, a sound prompt, menus,
 * team and layout choice, the match itself, the end-of-match tally, a local top-five list and a
 * global scoreboard fetched over HTTP. A Timer started in the constructor fires RepaintTask every
 * 80 ms; it advances gameLogic only while a match is live and then requests a redraw, and onDraw
 * dispatches on the pair ingame/introState (menus) or ingame/levelchange (match flow).
 * onTouchEvent and KeyBack change those same integers, so a screen changes when paint reads the
 * new value on the next frame. The bitmaps and the Paint are static and shared; the Paint is built
 * lazily in the first onDraw, so the static drawing helpers need onDraw to have run first. Score
 * requests run on their own threads and report progress through subst, which the menu screens
 * read.
 */
package com.brivevik.TableFootzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class IntroView800 extends View {

	/**
	 * Raw body of the global-score reply; formatScore consumes it from the front, so after parsing
	 * it holds only the text after the last "~~".
	 */
	String reply = "";
	int fontsize = 27;
	public static Paint paint = null;
	Paint.FontMetrics fm;
	public Random rd = new Random();
	int menusy = 230;
	int menuspace = 75;
	private int extraTime;
	int textOffsetY = -6;
	int btnx = 240;
	/**
	 * Ten display rows for the Global Scorecard screen, filled by formatScore on the network
	 * thread and read by paint on the UI thread.
	 */
	String[] scoreLines = { "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Table geometry in pixels: the ball moves horizontally between GAMEBOARD_X1 and GAMEBOARD_X2
	 * and vertically between the goal lines GOAL_UP and GOAL_DOWN; PLAYER_SP_Y is the spacing
	 * between rods; GOAL_WIDTH is compared with the ball's distance from the centre line, so the
	 * mouth spans 92 px either side of w/2.
	 */
	public static final int GOAL_UP = 49, GOAL_DOWN = 751, GAMEBOARD_X1 = 15,
			GAMEBOARD_X2 = 466, PLAYER_SP_Y = 92, GOAL_WIDTH = 92;
	/**
	 * Period in milliseconds of the single timer that drives both game logic and repainting; one
	 * logic step runs per tick.
	 */
	public static final long logicPeriod = 80;
	/**
	 * A figure touches the ball when the ball is within KICK_RANGE_Y vertically and KICK_RANGE_X
	 * horizontally of it; a touch sets the vertical speed to ±KICK_SPEED. FIRST_ROD_Y is the top
	 * rod as the logic sees it, and ROD_RANGE bounds how far a rod may be offset sideways.
	 */
	public static final int KICK_RANGE_Y = 17, KICK_SPEED = 18, KICK_RANGE_X = 27, FIRST_ROD_Y = 63,
			ROD_RANGE = 58;
	/**
	 * Figure counts per row for the two layouts; each sums to ten. Entry 0 is the row farthest
	 * from the team's own goal and entry 3 is the single figure on the rod next to its own goal,
	 * as drawActor places them.
	 */
	public static final int[][] teamForm = { { 4, 3, 2, 1 }, { 3, 4, 2, 1 }, };
	/**
	 * Request kinds passed through doGetAction to SendActionInfo.
	 */
	public static final int GetScore = 0, SubmitScore = 1;

	/**
	 * rody is the y of the first rod as drawActor draws it. tickCounter cycles 1..10 inside
	 * gameLogic to pace the clock.
	 */
	int rody = 79, tickCounter = 1;
	/**
	 * Top y of the two touch bands on the layout screen; index 0 covers the upper row of layout
	 * images and index 1 the lower.
	 */
	int[] formy = new int[2];

	int[] img_starid = { R.drawable.star1, R.drawable.star2, R.drawable.star3 };
	int[] img_uniformid = { R.drawable.ma7, R.drawable.mb7, R.drawable.mc7,
			R.drawable.md7 };
	int[] img_sFormid = { R.drawable.f0, R.drawable.f1, R.drawable.f2 };
	int[] flagid = { R.drawable.icon_0, R.drawable.icon_1, R.drawable.icon_2,
			R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
			R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8,
			R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11,
			R.drawable.icon_12, R.drawable.icon_13, R.drawable.icon_14 };
	int[] img_timeid = { R.drawable.nos0, R.drawable.nos1, R.drawable.nos2,
			R.drawable.nos3, R.drawable.nos4, R.drawable.nos5, R.drawable.nos6,
			R.drawable.nos7, R.drawable.nos8, R.drawable.nos9 };
	/**
	 * One set of ten digit images per team colour; row colour-1 is used, so colours run 1..4.
	 */
	int[][] img_Scoreid = {
			{ R.drawable.sna0, R.drawable.sna1, R.drawable.sna2,
					R.drawable.sna3, R.drawable.sna4, R.drawable.sna5,
					R.drawable.sna6, R.drawable.sna7, R.drawable.sna8,
					R.drawable.sna9, },
			{ R.drawable.snb0, R.drawable.snb1, R.drawable.snb2,
					R.drawable.snb3, R.drawable.snb4, R.drawable.snb5,
					R.drawable.snb6, R.drawable.snb7, R.drawable.snb8,
					R.drawable.snb9 },
			{ R.drawable.snc0, R.drawable.snc1, R.drawable.snc2,
					R.drawable.snc3, R.drawable.snc4, R.drawable.snc5,
					R.drawable.snc6, R.drawable.snc7, R.drawable.snc8,
					R.drawable.snc9 },
			{ R.drawable.snd0, R.drawable.snd1, R.drawable.snd2,
					R.drawable.snd3, R.drawable.snd4, R.drawable.snd5,
					R.drawable.snd6, R.drawable.snd7, R.drawable.snd8,
					R.drawable.snd9 } };
	int[] img_goalid = { R.drawable.goal0, R.drawable.goal1 };
	/**
	 * Three kick frames per colour for the user's figures; drawActor shows frame 0 when idle and
	 * frames 2,1,0 during a kick.
	 */
	int[][] img_playersid = { { R.drawable.ma4, R.drawable.ma5, R.drawable.ma6 },
			{ R.drawable.mb4, R.drawable.mb5, R.drawable.mb6 },
			{ R.drawable.mc4, R.drawable.mc5, R.drawable.mc6 },
			{ R.drawable.md4, R.drawable.md5, R.drawable.md6 } };
	/**
	 * Same three-frame layout for the opponent's figures, indexed by oppColor-1.
	 */
	int[][] img_oppsid = { { R.drawable.ma1, R.drawable.ma2, R.drawable.ma3 },
			{ R.drawable.mb1, R.drawable.mb2, R.drawable.mb3 },
			{ R.drawable.mc1, R.drawable.mc2, R.drawable.mc3 },
			{ R.drawable.md1, R.drawable.md2, R.drawable.md3 } };

	/**
	 * Shared by every instance; most are decoded in the constructor, while img_players, img_opps,
	 * the score digits, img_pf and img_of are filled when a team is confirmed.
	 */
	public static Bitmap[] img_players, img_opps, img_star, img_uniform,
			img_sForm, img_time, img_oppScore, img_playerScore;
	public static Bitmap img_rod, img_ball, img_dot, img_gameBG, img_mask,
			img_golden, img_youWon, img_youLost, img_txt_goal, img_title,
			img_timeOver, img_of, img_pf, img_scoreBG;
	public static Bitmap btn0, btn1, btn_pause, flag_select, fugulogo,
			roundbg, intro, soundimg, menubg;
	public static Bitmap[] img_goal, flag;
	/**
	 * Top-left corner of each flag icon in the team grid, used both for drawing and for touch hit
	 * tests.
	 */
	int[] flagx, flagy;

	/**
	 * Main menu labels. Entry 0 switches between "Start Game" and "Continue Game", and entry 2 is
	 * the sound toggle; onTouchEvent compares these exact strings to decide what a tap does, so
	 * changing the text changes behaviour.
	 */
	String[] menuItems = { "Start Game", "Instructions", "Sound On",
			"Top Score", "Global Scorecard", "About Pufferworks", "Exit" };
	/**
	 * Kept in step with menuItems for entry 0 whenever a match is paused or ends.
	 */
	String[] menuItems1 = { "Start Game", "Instructions", "Sound",
			"Top Score", "Global Scorecard", "About Pufferworks", "Exit" };
	
	/**
	 * Pause menu shown at introState 3; onTouchEvent handles its indexes 0..3 in this order.
	 */
	String[] menuItems2 = { "Continue Game", "New Game", "Main Menu", "Exit" };

	/**
	 * Mode choice: index 0 starts a single match, index 1 a five-round tournament.
	 */
	String[] choose1 = { "SINGLE MATCH", "TOURNAMENT" };

	String[] InstructionsInfo = { "Select the team that",
			"you want to represent", "and then select your", "field layout.",
			"Tap left part or right", "part of the screen",
			"to move your players", "left and right to",
			"connect with the ball.", "Defeat the opposing",
			"team to move on to the", "next round and become",
			"the Foosball Master." };

	String[] AboutInfo = { "Did you know that Fugu", "is a fatal delicacy?",
			"Now experience the", "same heart pounding",
			"but yet deliciously", "prepared menu of games",
			"@ www.pufferworks.example.", "What are you waiting", "for? Get Hooked!" };

	String[] SubText = { "Submit your score", "to compete with gamers",
			"all round the globe.", "(This feature will", "depend on carrier",
			"networks and handset", "compatibility.)" };

	/**
	 * Row index matches flagid; column 1 is the team's kit colour 1..4, parsed with
	 * Integer.parseInt and used as an index minus one into the colour tables.
	 */
	private String[][] team = { { "argentina", "4" }, { "brazil", "3" },
			{ "england", "2" }, { "france", "1" }, { "germany", "2" },
			{ "ghana", "2" }, { "greece", "2" }, { "italy", "4" },
			{ "ivorycoast", "1" }, { "netherlands", "3" }, { "norway", "1" },
			{ "southafrica", "4" }, { "spain", "4" }, { "uruguay", "1" },
			{ "usa", "1" } };

	/**
	 * Game clock in milliseconds, advanced only by gameLogic; 90000 ends normal time.
	 */
	public long playingTime;
	public long cTime;
	/**
	 * goal, extra and timeOver are one-shot flags raised by gameLogic on the timer thread and
	 * turned into frame countdowns by paint. extraGame marks golden-goal play, in which the next
	 * goal ends the match.
	 */
	public boolean goal, extra, extraGame, timeOver;
	/**
	 * Ball centre and its per-tick velocity in pixels.
	 */
	public int bx, by, dx, dy;
	/**
	 * Sideways offset applied to every figure of a side; rods move as a whole, within about
	 * ±ROD_RANGE.
	 */
	public int playerLocation, oppLocation;
	/**
	 * Set to LEFT (4) or 6 by a touch on either half of the screen; paint moves the user's rods by
	 * 10 px per frame while it is set.
	 */
	int dir;
	/**
	 * kick[0] is the figure index within its row and kick[1] the rod number 0..7 (-1 when idle);
	 * kickFrame counts the three animation frames down.
	 */
	public int kickFrame;
	public int[] kick;
	/**
	 * Frames left on the time-over banner; while above zero the logic is paused.
	 */
	private int timeOverFrame;
	/**
	 * Frames left on the goal sequence during play (from 80) or on the result sequence after the
	 * match (from 65); during play any value above zero pauses the logic.
	 */
	private int gameFrame;
	boolean gameOver;
	public boolean changeD, timeUp;
	/**
	 * Anchor bits combined with | and passed to drawBitmap; only the nine combinations listed
	 * there draw anything.
	 */
	public static final int RIGHT = 8, LEFT = 4, TOP = 16, VCENTER = 2,
			HCENTER = 1, BOTTOM = 32;
	/**
	 * Goals in the current match; reset by start().
	 */
	public int pScore, oScore;
	public int[] oppteamForm, playerteamForm;
	boolean single;
	/**
	 * Opponents still to be met in a tournament; null means setOpp must build a fresh pool.
	 */
	private int[] oppPossibility;
	/**
	 * Final score of a run, computed when the result screen is dismissed and used by checktopscore
	 * and subscore.
	 */
	int tscore;
	/**
	 * User goals summed over all matches of the current run.
	 */
	public int goals;
	int levelCount;

	/**
	 * Indexes into team from which computer opponents are drawn.
	 */
	public int[] oppSelect = { 6, 0, 1, 7, 8, 12 };
	Foosball midlet;
	/**
	 * View size copied from the activity; formh is the height of each layout touch band.
	 */
	int w, h, formh;

	/**
	 * Client and request for the global-score fetch; getscore replaces them on every call.
	 */
	private HttpClient httpClient;
	HttpGet httpGet;
	public HttpParams httpParameters;

	/**
	 * Decodes every fixed bitmap, sizes the per-team arrays, lays out the flag grid and the layout
	 * bands, then starts the 80 ms timer. The activity's w, h and res must be ready before this
	 * runs.
	 */
	public IntroView800(final Context cont, final Foosball midlet) {
		super(cont);

		this.midlet = midlet;
		w = midlet.w;
		h = midlet.h;
		fugulogo = BitmapFactory.decodeResource(midlet.res, R.drawable.loading);
		soundimg = BitmapFactory.decodeResource(midlet.res, R.drawable.soundimg);
		intro = BitmapFactory.decodeResource(midlet.res, R.drawable.intro);
		menubg = BitmapFactory.decodeResource(midlet.res, R.drawable.menu);

		btn0 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn0);
		btn1 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn1);
		flag_select = BitmapFactory.decodeResource(midlet.res,
				R.drawable.icon_select);
		roundbg = BitmapFactory.decodeResource(midlet.res, R.drawable.roundbg);
		img_title = BitmapFactory.decodeResource(midlet.res, R.drawable.title);
		img_txt_goal = BitmapFactory.decodeResource(midlet.res, R.drawable.goal);
		img_scoreBG = BitmapFactory.decodeResource(midlet.res, R.drawable.scorebg);
		img_golden = BitmapFactory.decodeResource(midlet.res, R.drawable.golden);
		img_timeOver = BitmapFactory.decodeResource(midlet.res,R.drawable.time_over);
		img_gameBG = BitmapFactory.decodeResource(midlet.res, R.drawable.gamebg);
		img_ball = BitmapFactory.decodeResource(midlet.res, R.drawable.ball);
		img_rod = BitmapFactory.decodeResource(midlet.res, R.drawable.rod);
		img_dot = BitmapFactory.decodeResource(midlet.res, R.drawable.nosdot);
		img_mask = BitmapFactory.decodeResource(midlet.res, R.drawable.mask);
		img_youWon = BitmapFactory.decodeResource(midlet.res, R.drawable.won);
		img_youLost = BitmapFactory.decodeResource(midlet.res, R.drawable.lost);

		// Arrays sized from the id tables so each bitmap index matches its id index; the
		// score-digit arrays stay empty until a team is picked.
		img_star = new Bitmap[img_starid.length];
		img_players = new Bitmap[3];
		img_opps = new Bitmap[3];
		img_goal = new Bitmap[img_goalid.length];
		flag = new Bitmap[flagid.length];
		flagx = new int[flagid.length];
		flagy = new int[flagid.length];
		img_uniform = new Bitmap[img_uniformid.length];
		img_sForm = new Bitmap[img_sFormid.length];
		img_oppScore = new Bitmap[img_timeid.length];
		img_playerScore = new Bitmap[img_timeid.length];
		img_time = new Bitmap[img_timeid.length];

		for (int i = 0; i < img_star.length; i++)
			img_star[i] = BitmapFactory.decodeResource(midlet.res,img_starid[i]);

		for (int i = 0; i < img_goal.length; i++){
			img_goal[i] = BitmapFactory.decodeResource(midlet.res, img_goalid[i]);

		}

		for (int i = 0; i < img_time.length; i++) {
			img_time[i] = BitmapFactory.decodeResource(midlet.res,img_timeid[i]);
		}

		for (int i = 0; i < img_sForm.length; i++) {
			img_sForm[i] = BitmapFactory.decodeResource(midlet.res,img_sFormid[i]);
		}

		for (int i = 0; i < img_uniform.length; i++) {
			img_uniform[i] = BitmapFactory.decodeResource(midlet.res,img_uniformid[i]);
		}

		// Flags form rows of five, 95 px apart from x=15 and y=380; for i=7 the icon lands at
		// x=(7-5)*95+15=205, y=7/5*95+380=475.
		for (int i = 0; i < flag.length; i++) {
			flag[i] = BitmapFactory.decodeResource(midlet.res, flagid[i]);
			if (i <= 4)
				flagx[i] = i * 95 + 15;
			else if (i >= 5 && i <= 9)
				flagx[i] = (i - 5) * 95 + 15;
			else
				flagx[i] = (i - 10) * 95 + 15;

			flagy[i] = i / 5 * 95 + 380;

		}
		formh = 70;
		// Band 0 starts above the centre line by the layout image height plus 10, and band 1
		// starts 30 px further below the image; with h 800 and a 50 px image the bands start at
		// 340 and 420.
		formy[0] = (h >> 1) - img_sForm[1].getHeight() - 10;
		formy[1] = (h >> 1) - img_sForm[1].getHeight() - 10 + (img_sForm[1].getHeight() + 30);

		setFocusable(true);
		// The first tick comes 80 ms after construction; from then on the timer calls RepaintTask
		// every 80 ms for the life of the view.
		final Timer MainTimer = new Timer();
		final RepaintTask rtask = new RepaintTask();
		MainTimer.schedule(rtask, logicPeriod, logicPeriod);
	}

	/**
	 * Draws one frame of whatever screen the state fields select; called by the framework after
	 * each postInvalidate.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first frame builds the shared Paint with the asset font and size 27; every static
		// drawing helper reads it, and fm is taken from it here.
		if (paint == null) {
			paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(Foosball.manager, "keeptf.ttf"));
			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			fm = paint.getFontMetrics();
			setLongClickable(true);
		}
		paint(canvas);
	}

	/**
	 * ingame 0 shows menus chosen by introState, ingame 1 shows match flow chosen by levelchange.
	 * subst is 1 while a network request runs, and pressed, man, nowtime and textPadY are read
	 * only where they appear.
	 */
	int ingame = 0, introState = 0, subst = 0, levelchange, pressed;
	int selectIndex, scoreIndex, man, nowtime, sound, textPadY;
	int count;
	public int level;

	/**
	 * Picks a screen from the state pair and draws it. For the loading bar and the match it also
	 * advances counters, so the frame rate sets the pace of those screens.
	 */
	public void paint(final Canvas canvas) {

		switch (ingame) {
		case 0:
			switch (introState) {
			// The red bar grows 5 px per frame; with w 480 it reaches w/2=240 after 48 frames,
			// about 3.8 s at 80 ms, and then the sound prompt (110) is shown.
			case 0:
				doSetColorRgb(255, 255, 255);
				fillRect(canvas, 0, 0, w, h);

				drawBitmap(canvas, fugulogo, w / 2, h / 2, HCENTER | VCENTER);
				doSetColorRgb(0, 0, 0);
				fillRect(canvas, w / 2 - w / 4, h - 20, w / 2, 8);
				doSetColorRgb(255, 0, 0);
				fillRect(canvas, w / 2 - w / 4, h - 20, count, 8);
				count += 5;
				if (count == w / 2) {
					introState = 110;
					count = 0;
				}
				break;

			case 1:
				drawBitmap(canvas, intro, 0, 0, LEFT | TOP);
				break;

			case 2:
				// When the label reads "Sound Off", any music still playing is paused; in both
				// branches sound ends at 0 here, the value under which gameLogic and putBall play
				// their effects.
				if(menuItems[2].equals("Sound Off")){
						if (midlet.sound1 != null)
							if (midlet.sound1.isPlaying()) {
								midlet.sound1.pause();
								sound = 0;
							}
				} else
					sound = 0;
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);

				paintMenu(canvas, menuItems, selectIndex, menusy);
				break;

			case 3:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);

				paintMenu(canvas, menuItems2, selectIndex, menusy);
				break;

			case 10:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);

				paintMenu(canvas, choose1, selectIndex, menusy + 30);
				break;

			case 11:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				drawBitmap(canvas, btn1, btnx, menusy, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				canvas.drawText("Instructions", btnx, menusy + btn1.getHeight()
						/ 2 + fontsize / 2 + textOffsetY, paint);
				paintString(canvas, InstructionsInfo, btnx, menusy
						+ btn1.getHeight() + textPadY + fontsize, fontsize);
				break;

			case 13:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				drawBitmap(canvas, btn1, btnx, menusy, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Top Score", btnx, menusy + btn1.getHeight() / 2
						+ fontsize / 2 + textOffsetY, paint);

				// Each of the five rows is fontsize+5 px tall; the line for a row is drawn at its
				// top edge and its text one fontsize below.
				int strHeight = menusy + btn1.getHeight() + 5 + fontsize * 2 + 5;
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("Top5", 20, menusy + btn1.getHeight() + 5
						+ fontsize * 2, paint);
				canvas.drawText("Score", btnx, menusy + btn1.getHeight() + 5
						+ fontsize * 2, paint);
				for (int k = 0; k < 5; k++) {
					canvas.drawText("" + (k + 1), 30, strHeight + fontsize, paint);
					canvas.drawText("" + midlet.topscore1[k], btnx, strHeight
							+ fontsize, paint);
					canvas.drawLine(10, strHeight, w - 20, strHeight, paint);
					strHeight += fontsize + 5;
				}
				break;
			case 14:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				drawBitmap(canvas, btn1, btnx, menusy, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Global Scorecard", btnx, menusy
						+ btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
				paint.setTextAlign(Paint.Align.CENTER);
				// subst is 1 while getscore runs on its thread, so "Loading" is shown until the
				// fetch finishes or fails.
				if (subst == 0) {
					for (int k = 0; k < scoreLines.length; k++) {
						canvas.drawText(scoreLines[k], btnx, menusy + btn1.getHeight()
								+ 5 + fontsize + (fontsize * k), paint);
						if (k < scoreLines.length - 1)
							canvas.drawLine(10, menusy + btn1.getHeight() + 5
									+ fontsize + (fontsize * k) + 5, w - 20, menusy
									+ btn1.getHeight() + 5 + fontsize
									+ (fontsize * k) + 5, paint);
					}
				} else {
					canvas.drawText("Loading", btnx, menusy + btn1.getHeight() + 5
							+ fontsize + (fontsize * 2), paint);
				}

				break;
			case 15:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				drawBitmap(canvas, btn1, btnx, menusy, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("About Pufferworks", btnx, menusy
						+ btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);

				paintString(canvas, AboutInfo, btnx, menusy + btn1.getHeight()
						+ 5 + fontsize, fontsize);
				break;
			case 16:
				midlet.onDestroy();
				break;

			case 20:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);

				for (int i = 0; i < flag.length; i++) {
					drawBitmap(canvas, flag[i], flagx[i], flagy[i], LEFT | TOP);
					if (i == teamSelected)
						drawBitmap(canvas, flag_select, flagx[i], flagy[i], LEFT
								| TOP);
				}

				drawBitmap(canvas, btn1, w / 2, 270, HCENTER | TOP);
				drawBitmap(canvas, btn1, w / 2, 675, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("CHOOSE YOUR TEAM", w / 2, btn0.getHeight()
						/ 2 + 270 + fontsize / 2 + textOffsetY, paint);
				// teamSelected is -1 until a flag is tapped, so the name banner appears only after
				// a choice.
				if (teamSelected >= 0)
					canvas.drawText(team[teamSelected][0].toUpperCase(), w / 2,
							btn0.getHeight() / 2 + 675 + fontsize / 2 + textOffsetY, paint);

				break;
			case 30:
				drawBitmap(canvas, menubg, 0, 0, LEFT | TOP);
				paint.setTextAlign(Paint.Align.CENTER);
				doSetColorRgb(255, 255, 255);
				// The Yes/No buttons are shown only while no submission is running; afterwards
				// subscore sets introState back to 2.
				if (subst == 0) {
					paintString(canvas, SubText, btnx, menusy + btn1.getHeight() + 5,fontsize);
					
					drawBtn(canvas, "Yes", 0, h - fontsize - fontsize * 2, fontsize,
							fontsize);
					drawBtn(canvas, "No", w - (int) paint.measureText("No")
							- fontsize * 2, h - fontsize - fontsize * 2, fontsize,
							fontsize);

				} else {
					canvas.drawText("Submiting", w / 2, menusy + btn1.getHeight()
							+ 5 + fontsize, paint);
					canvas.drawText("Please wait...", w / 2, menusy + btn1.getHeight()
							+ 5 + fontsize * 2, paint);
				}
				break;

			// Sound prompt: the same Yes/No layout as screen 30, with Yes at the bottom left and
			// No aligned to the right edge; onTouchEvent splits on x < w/2.
			case 110:
				doSetColorRgb(255, 255, 255);
				fillRect(canvas, 0, 0, w, h);
				drawBitmap(canvas, soundimg, w / 2, h / 2, HCENTER | VCENTER);
				paint.setTextSize(fontsize);
				drawBtn(canvas, "Yes", 0, h - fontsize - fontsize * 2, fontsize,
						fontsize);
				drawBtn(canvas, "No", w - (int) paint.measureText("No")
						- fontsize * 2, h - fontsize - fontsize * 2, fontsize,
						fontsize);
				break;
			default:
				break;
			}
			break;

		case 1:
			switch (levelchange) {
			// Round intro: the title depends on mode and level, and the two kits and names are
			// placed either side of "VS" about 5 px from the centre.
			case 0:
				drawBitmap(canvas, roundbg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, btn1, w / 2, menusy - 80, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				if (single)
					canvas.drawText("FINAL".toUpperCase(), w / 2, menusy - 80
							+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
				else {
					// Tournament level 0..4 maps to the five round names; a level outside that
					// range draws no title.
					switch (level) {
					case 0:
						canvas.drawText("ROUND 1", w / 2, menusy - 80
								+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						break;
					case 1:
						canvas.drawText("ROUND 2", w / 2, menusy - 80
								+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						break;
					case 2:
						canvas.drawText("QUARTER-FINAL", w / 2, menusy - 80
								+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						break;
					case 3:
						canvas.drawText("SEMI-FINAL", w / 2, menusy - 80
								+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						break;
					case 4:
						canvas.drawText("FINAL", w / 2, menusy - 80
								+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						break;
					}
				}
				// Kit colours are 1..4, so colour-1 picks the bitmap; 0 would fail here, which
				// holds as long as the team table keeps colours 1..4.
				drawBitmap(canvas, img_uniform[userColor - 1], w / 2 - 5, h / 2,
						RIGHT | VCENTER);
				canvas.drawText(team[userTeam][0].toUpperCase(),
						(w / 2 - 5)
								- img_uniform[userColor - 1].getWidth() / 2, h
								/ 2 + img_uniform[0].getHeight() / 2 + fontsize
								+ 5, paint);
				canvas.drawText("VS", w / 2, h / 2 + fontsize, paint);
				canvas.drawText(team[oppTeam][0].toUpperCase(), w / 2
						+ 5
						+ img_uniform[oppColor - 1].getWidth() / 2, h / 2
						+ img_uniform[0].getHeight() / 2 + fontsize + 5, paint);
				drawBitmap(canvas, img_uniform[oppColor - 1], w / 2 + 5, h / 2, LEFT
						| VCENTER);

				break;
			case 1:
				drawBitmap(canvas, roundbg, 0, 0, LEFT | TOP);
				drawBitmap(canvas, img_title, w / 2, 30, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				// Four small white bars sit beside the left and right layout images of each row.
				fillRect(canvas, (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33, (h >> 1) + 30 + 25 + 4, 26, 8);
				fillRect(canvas, (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33, (h >> 1) - 25 - 4, 26, 8);
				fillRect(canvas, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7, (h >> 1) - 25 - 4, 26, 8);
				fillRect(canvas, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7, (h >> 1) + 30 + 25 + 4, 26, 8);

				drawBitmap(canvas, img_sForm[1], w >> 1,  h >> 1, (HCENTER | BOTTOM));
				drawBitmap(canvas, img_sForm[0], (w >> 1) - (img_sForm[1].getWidth() >> 1) - 40, h >> 1, (RIGHT | BOTTOM));
				drawBitmap(canvas, img_sForm[2], (w >> 1) + (img_sForm[1].getWidth() >> 1) + 40, h >> 1, (LEFT | BOTTOM));

				drawBitmap(canvas, img_sForm[2], w >> 1, (h >> 1)  + 30, (HCENTER | TOP));
				drawBitmap(canvas, img_sForm[0], (w >> 1) - (img_sForm[1].getWidth() >> 1) - 40,(h >> 1) + 30, (RIGHT | TOP));
				drawBitmap(canvas, img_sForm[1], (w >> 1) + (img_sForm[1].getWidth() >> 1) + 40,(h >> 1) + 30, (LEFT | TOP));

				// teamSelected here means the layout band (0 or 1), not the team; it is reset when
				// the team is confirmed and before this screen's touches.
				if(teamSelected >= 0)
					drawRect(canvas, 20, formy[teamSelected], w-40, formh);
				drawBitmap(canvas, btn1, w >> 1, h - 20, (HCENTER | BOTTOM));
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("CHOOSE YOUR LAYOUT", w / 2, h - 20- btn0.getHeight()
						+ btn0.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);

				break;

			case 2:
				// Turns the logic thread's one-shot goal flag into an 80-frame sequence; while
				// gameFrame is above zero RepaintTask skips gameLogic, so play freezes during it.
				if (goal) {
					goal = !goal;
					gameFrame = 80;
				}
				// If time-over and golden-goal flags arrive together, only timeOver is taken this
				// frame; extra stays set and is taken next frame, and its banner waits until the
				// 40 time-over frames are done.
				if (timeOver) {
					timeOver = !timeOver;
					timeOverFrame = 40;
				} else if (extra) {
					extra = !extra;
					extraTime = 40;
				}

				drawBitmap(canvas, img_gameBG, 0, 0, LEFT | TOP);

				drawBitmap(canvas, img_goal[0], w >> 1, GOAL_UP, HCENTER | BOTTOM);
				drawBitmap(canvas, img_goal[1], w >> 1, GOAL_DOWN, HCENTER | TOP);

				drawActor(canvas);

				// Goal sequence by gameFrame: 80..51 shows the goal banner, 50..36 slides the two
				// score boards in from the right, 35..16 holds them, 15..1 slides them out. At
				// gameFrame 43 the boards sit (50-43)*117/14=58 px in from the right edge, and at
				// 36 they are fully in at 117.
				if (gameFrame > 0) {
					if (gameFrame > 50)
						drawBitmap(canvas, img_txt_goal, w >> 1, h >> 1, HCENTER
								| VCENTER);
					else if (gameFrame > 35) {
						// Boards slide 117 px and flags 83 px over 14 frames; the score digits are
						// drawn right-aligned 31 px inside each board's right end.
						drawBitmap(canvas, img_scoreBG, w - ((50 - gameFrame) * 117)
								/ 14, (h >> 1) - 10, LEFT | BOTTOM);
						drawBitmap(canvas, img_scoreBG, w - ((50 - gameFrame) * 117)
								/ 14, (h >> 1) + 10, LEFT | TOP);
						drawBitmap(canvas, img_of, w
								- ((50 - gameFrame) * 83) / 14, (h >> 1) - 13
								- img_scoreBG.getHeight(), LEFT | BOTTOM);
						drawBitmap(canvas, img_pf, w
								- ((50 - gameFrame) * 83) / 14, (h >> 1) + 13
								+ img_scoreBG.getHeight(), LEFT | TOP);
						drawNum(canvas, img_oppScore, w - ((50 - gameFrame) * 117)
								/ 14 + 117 - 31, (h >> 1) - 10 - 111 + 22, 1,
								oScore);
						drawNum(canvas, img_playerScore, w - ((50 - gameFrame) * 117)
								/ 14 + 117 - 31, (h >> 1) + 10 + 22, 1, pScore);
					} else if (gameFrame > 15) {
						drawBitmap(canvas, img_scoreBG, w, (h >> 1) - 10, RIGHT
								| BOTTOM);
						drawBitmap(canvas, img_scoreBG, w, (h >> 1) + 10, RIGHT
								| TOP);
						drawBitmap(canvas, img_of, w - 83,
								(h >> 1) - 13 - img_scoreBG.getHeight(), LEFT
										| BOTTOM);
						drawBitmap(canvas, img_pf, w - 83,
								(h >> 1) + 13 + img_scoreBG.getHeight(), LEFT
										| TOP);
						drawNum(canvas, img_oppScore, w - 31,
								(h >> 1) - 10 - 111 + 22, 1, oScore);
						drawNum(canvas, img_playerScore, w - 31, (h >> 1) + 10 + 22, 1,
								pScore);
					} else {
						drawBitmap(canvas, img_scoreBG, w - (gameFrame * 117) / 14,
								(h >> 1) - 10, LEFT | BOTTOM);
						drawBitmap(canvas, img_scoreBG, w - (gameFrame * 117) / 14,
								(h >> 1) + 10, LEFT | TOP);
						drawBitmap(canvas, img_of, w - (gameFrame * 83) / 14,
								(h >> 1) - 13 - img_scoreBG.getHeight(), LEFT
										| BOTTOM);
						drawBitmap(canvas, img_pf, w - (gameFrame * 83) / 14,
								(h >> 1) + 13 + img_scoreBG.getHeight(), LEFT
										| TOP);
						drawNum(canvas, img_oppScore, w - (gameFrame * 117) / 14
								+ 117 - 31, (h >> 1) - 10 - 111 + 22, 1, oScore);
						drawNum(canvas, img_playerScore, w - (gameFrame * 117) / 14
								+ 117 - 31, (h >> 1) + 10 + 22, 1, pScore);
					}
					gameFrame--;
				}

				if (timeOverFrame > 0) {
					drawBitmap(canvas, img_timeOver, w >> 1, h >> 1, HCENTER
							| VCENTER);
					timeOverFrame--;
				} else if (extraTime > 0) {
					drawBitmap(canvas, img_golden, w >> 1, h >> 1, HCENTER
							| VCENTER);
					extraTime--;
				}

				// In single-match mode a win raises level from 0 to 1, which adds a 200-point
				// bonus in gameOverPaint and in the final tally.
				if (gameOver) {
						if(single){
							if (oScore < pScore) {
								level++;	
							}
						}
					
					levelchange = 3;
					gameFrame = 65;
				}

				// While play is live, the break below leaves dir set, so a held finger keeps
				// moving the rods; when play is paused dir is cleared instead. The rods move in 10
				// px steps only while strictly inside ±58, so 50 becomes 60 and then stops.
				if (!gameOver && gameFrame == 0 && timeOverFrame == 0
						&& extraTime == 0) {
					switch (dir) {
					case LEFT:
						if (playerLocation > -ROD_RANGE)
							playerLocation -= 10;
						break;
					case 6:
						if (playerLocation < ROD_RANGE)
							playerLocation += 10;
						break;
					}
					break;
				}
				dir = 0;
				break;
			case 3:
				gameOverPaint(canvas);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Result screen: the table darkened by a 40×54 grid of mask tiles 12×16 px each, then a
	 * won/lost banner, sliding boards and finally the score breakdown, paced by gameFrame counting
	 * down from 65.
	 */
	protected void gameOverPaint(Canvas canvas) {
		drawBitmap(canvas, img_gameBG, 0, 0, LEFT | TOP);
		for (int i = 0; i < 2160; i++) {
			drawBitmap(canvas, img_mask, (i % 40) * 12, (i / 40) * 16, LEFT
					| TOP);
		}
		// 65..36 shows won/lost, 35..21 slides the boards in, 20..1 holds them; at 0 the breakdown
		// appears and the tap handler accepts a tap.
		if (gameFrame > 35) {
			if (oScore < pScore)
				drawBitmap(canvas, img_youWon, w >> 1, h >> 1, HCENTER | VCENTER);
			else
				drawBitmap(canvas, img_youLost, w >> 1, h >> 1, HCENTER | VCENTER);
		} else if (gameFrame > 20) {
			drawBitmap(canvas, img_scoreBG, w - ((35 - gameFrame) * 117) / 14,
					(h >> 1) - 10, LEFT | BOTTOM);
			drawBitmap(canvas, img_scoreBG, w - ((35 - gameFrame) * 117) / 14,
					(h >> 1) + 10, LEFT | TOP);
			drawBitmap(canvas, img_of, w - ((35 - gameFrame) * 83) / 14,
					(h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
			drawBitmap(canvas, img_pf, w - ((35 - gameFrame) * 83) / 14,
					(h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
			drawNum(canvas, img_oppScore,
					w - ((35 - gameFrame) * 117) / 14 + 117 - 31,
					(h >> 1) - 10 - 111 + 22, 1, oScore);
			drawNum(canvas, img_playerScore,
					w - ((35 - gameFrame) * 117) / 14 + 117 - 31, (h >> 1) + 10
							+ 22, 1, pScore);
		} else {
			drawBitmap(canvas, img_scoreBG, w, (h >> 1) - 10, RIGHT | BOTTOM);
			drawBitmap(canvas, img_scoreBG, w, (h >> 1) + 10, RIGHT | TOP);
			drawBitmap(canvas, img_of, w - 83,
					(h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
			drawBitmap(canvas, img_pf, w - 83, (h >> 1) + 13
					+ img_scoreBG.getHeight(), LEFT | TOP);
			drawNum(canvas, img_oppScore, w - 31, (h >> 1) - 10 - 111 + 22, 1,
					oScore);
			drawNum(canvas, img_playerScore, w - 31, (h >> 1) + 10 + 22, 1,
					pScore);

		}
		// Goals count 100 each and the bonus is level squared times 200; with 3 goals at level 2
		// this shows 300, 800 and a total of 1100.
		if(gameFrame == 0){
			doSetColorRgb(255,255,255);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Goals: "+ goals + " * 100 = " + goals * 100, 15, ((h >> 1) - fontsize), paint);
			canvas.drawText("Bonus: "+ level * level * 200, 15, (h >> 1), paint);
			canvas.drawText("Total: " + (goals * 100 + level * level * 200), 15, ((h >> 1) + fontsize), paint);
		}
		if (gameFrame > 0) {
			gameFrame--;
		}
	}

	/**
	 * Draws a text button whose box is the text width plus 2d wide and 2d+h tall, with three
	 * nested 1 px outlines for a bevel; x and y are its top-left corner.
	 */
	void drawBtn(Canvas canvas, String t, int x, int y, int d, int h) {
		doSetColorRgb(110, 110, 110);
		fillRect(canvas, x, y, (int) paint.measureText(t) + d * 2, d * 2 + h);
		paint.setTextAlign(Paint.Align.LEFT);
		doSetColorRgb(255, 255, 255);
		canvas.drawText(t, x + d, h / 2 + y + (d * 2 + h) / 2 - 2, paint);
		doSetColorRgb(0, 0, 0);
		drawRect(canvas, x, y, (int) paint.measureText(t) + d * 2, d * 2 + h);
		drawRect(canvas, x + 1, y + 1, (int) paint.measureText(t) + d * 2 - 2,
				d * 2 + h - 2);
		drawRect(canvas, x + 2, y + 2, (int) paint.measureText(t) + d * 2 - 4,
				d * 2 + h - 4);
	}

	/**
	 * Splits reply on "~~" into scoreLines; "A~~B~~C" fills rows 0 and 1 with A and B and leaves
	 * "C" in reply.
	 */
	private void formatScore() {
		int i = 0;
		try {
			while (reply.indexOf("~~") != -1) {
				scoreLines[i] = reply.substring(0, reply.indexOf("~~"));
				reply = reply.substring(reply.indexOf("~~") + 2);
				// The index stops at 9, so any entries past the tenth keep overwriting the last
				// row.
				if (i < 9)
					i++;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws each item as a button menuspace px below the previous, the selected one on btn1 with
	 * white text and the rest on btn0 with black; onTouchEvent tests the same rectangles, so
	 * layout changes must be made in both places.
	 */
	public void paintMenu(final Canvas canvas, String menuitem[],
			final int select, int sy) {
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < menuitem.length; i++) {
			if (i == select) {
				drawBitmap(canvas, btn1, btnx, sy + menuspace * i, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				canvas.drawText(menuitem[i], btnx, (i * menuspace) + sy + btn1.getHeight()/2 + fontsize/2 + textOffsetY, paint);
			} else {
				drawBitmap(canvas, btn0, btnx, sy + menuspace * i, HCENTER | TOP);
				doSetColorRgb(0, 0, 0);
				canvas.drawText(menuitem[i], btnx, (i * menuspace) + sy + btn1.getHeight()/2 + fontsize/2 + textOffsetY, paint);
			}
		}
	}

	/**
	 * Centres each line on x, with line i's baseline at top + i*space + fontsize.
	 */
	public void paintString(final Canvas canvas, String mString[],
			final int x, final int top, final int space) {

		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mString.length; i++)
			canvas.drawText(mString[i], x, (i * space) + top + fontsize, paint);

	}

	/**
	 * Inserts tscore into the activity's top-five list when it beats the fifth entry, re-sorts
	 * descending, rebuilds the "|"-joined string and saves. The list holds decimal strings, which
	 * parseInt requires.
	 */
	void checktopscore() {
		if (Integer.parseInt(midlet.topscore1[4]) < tscore) {
			midlet.topscore1[4] = tscore + "";
			// Bubble sort that stops early after a pass with no swap. With [900,700,500,300,100]
			// and tscore 600 the last entry becomes 600; pass one moves it above 300, pass two
			// above 500, and pass three makes no swap and ends.
			for (int i = 0; i < midlet.topscore1.length; i++) {
				int swapCount = 0;
				for (int j = 0; j < midlet.topscore1.length - i - 1; j++) {
					if (Integer.parseInt(midlet.topscore1[j]) < Integer.parseInt(midlet.topscore1[j + 1])) {
						String temp = midlet.topscore1[j];
						midlet.topscore1[j] = midlet.topscore1[j + 1];
						midlet.topscore1[j + 1] = temp;
						swapCount++;
					}
				}
				if (swapCount == 0)
					break;
			}

			midlet.top5score = "";
			for (int i = 0; i < midlet.topscore1.length; i++) {
				if (i < midlet.topscore1.length - 1)
					midlet.top5score += midlet.topscore1[i] + "|";
				else
					midlet.top5score += midlet.topscore1[i];
			}

			midlet.savedata();
		}
	}
	
	/**
	 * Holds the tapped flag on the team screen and the tapped band on the layout screen; -1 means
	 * nothing chosen.
	 */
	int teamSelected;
	private int userColor, oppColor;
	private int userTeam, oppTeam;

	/**
	 * ACTION_DOWN only records a choice (highlighted menu item, flag, band or move direction) and
	 * ACTION_UP acts on it, so a tap's result comes from where the finger went down.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		final float x = event.getX(), y = event.getY();
		// Touches outside the view's w×h area are ignored; the method returns true in every case,
		// so later events of the same gesture keep arriving.
		if ((x >= 0 && x <= w) && (y >= 0 && y <= h)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (ingame) {
				case 0:
					switch (introState) {
					case 2:
						selectIndex = -1;
						// The hit box of item i is the button's width around btnx and a full
						// menuspace tall from menusy+menuspace*i, matching paintMenu.
						for (int i = 0; i < menuItems.length; i++) {
							if (Rect.isPointInRect(x, y, btnx
									- (btn0.getWidth() >> 1), menusy
									+ (menuspace * i), btn0.getWidth(),
									menuspace)) {
								selectIndex = i;
								break;
							}
						}

						break;

					case 3:
						selectIndex = -1;
						for (int i = 0; i < menuItems2.length; i++) {
							if (Rect.isPointInRect(x, y, btnx
									- (btn0.getWidth() >> 1), menusy
									+ (menuspace * i), btn0.getWidth(),
									menuspace)) {
								selectIndex = i;
								break;
							}
						}

						break;

					case 10:
						selectIndex = -1;
						for (int i = 0; i < choose1.length; i++) {
							if (Rect.isPointInRect(x, y, btnx
									- (btn0.getWidth() >> 1), menusy + 30
									+ (menuspace * i), btn0.getWidth(),
									menuspace)) {
								selectIndex = i;
								break;
							}
						}

						break;

					// Flags are hit-tested with the size of the selection frame, not of the flag
					// itself.
					case 20:
						for (int i = 0; i < flag.length; i++)
							if (Rect.isPointInRect(x, y, flagx[i], flagy[i],
									flag_select.getWidth(), flag_select
											.getHeight())) {
								teamSelected = i;
								break;
							}

						break;
					}
					break;

				case 1:
					switch (levelchange) {
					case 1:
						teamSelected = -1;
						// A tap outside both bands leaves teamSelected at -1, which the ACTION_UP
						// handler treats as no choice.
						for (int i = 0; i < formy.length; i++){
							if(Rect.isPointInRect(x, y, 0 , formy[i] , w , formh)){
								teamSelected = i;
								break;
							}
						}
						break;

					// Movement input is accepted only during live play; the left half of the
					// screen gives LEFT (4) and the right half 6, which paint turns into -10 or
					// +10 px per frame.
					case 2:
						if (!gameOver && gameFrame == 0 && timeOverFrame == 0
								&& extraTime == 0) {
							if (x < w / 2)
								dir = LEFT;
							else
								dir = 6;
						}

						break;
					}

					break;

				default:
					break;
				}

				break;

			case MotionEvent.ACTION_UP:
				switch (ingame) {
				case 0:
					switch (introState) {
					// Leaving the intro image for the menu pauses the music started at the sound
					// prompt; this expects midlet.sound1 to exist by then.
					case 1:
						selectIndex = -1;

						introState = 2;

						midlet.sound1.pause();

						break;

					case 2:
						// Menu indexes: 6 exits, 0 starts or resumes, 4 fetches global scores, 2
						// toggles sound, and the rest map to introState index+10 (1 to 11, 3 to
						// 13, 5 to 15).
						if (selectIndex == 6) {
							midlet.onDestroy();
						} else if (selectIndex == 0) {
							if (menuItems[0].equals("Start Game")) {
								introState = 10;
							} else{
								ingame = 1;
							}
						} else if (selectIndex == 4) {
							for (int i = 0; i < scoreLines.length; i++)
								;

							doGetAction(GetScore);

							introState = 14;

						} else if (selectIndex == 2) {
							if (menuItems[2].equals("Sound On")) {
								sound = 1;
								menuItems[2] = "Sound Off";
							} else {
								sound = 0;
								menuItems[2] = "Sound On";
							}
						} else if (selectIndex >= 0) {
							// After each release the highlight is cleared, so a new press is
							// needed to pick again.
							introState = selectIndex + 10;
						}
						selectIndex = -1;
						break;

					case 3:
						switch (selectIndex) {
						case 0:
							ingame = 1;
							break;
						case 1:
							selectIndex = -1;
							introState = 10;
							break;
						case 2:
							selectIndex = -1;
							introState = 2;
							break;
						case 3:
							midlet.onDestroy();
							break;
						}
						break;

					// Both modes reset level and goals; the tournament also drops any leftover
					// opponent pool so setOpp builds a new one.
					case 10:
						if (selectIndex >= 0) {
							switch (selectIndex) {
							case 0:
								single = true;
								level = 0;
								goals = 0;
								break;
							case 1:
								single = false;
								oppPossibility = null;
								level = 0;
								goals = 0; 
								break;
							}
							teamSelected = -1;
							introState = 20;
							selectIndex = -1;
						}
						break;

					case 20:
						// Confirming a team fixes both sides and loads every per-match bitmap
						// before the round intro is shown.
						if (teamSelected >= 0) {
							userTeam = teamSelected;
							// teamSelected is reused as the layout selection in the next screen, so
							// it is reset here.
							teamSelected = 0;
							userColor = Integer
									.parseInt(team[userTeam][1]);
							// Masking with 0x7fffffff clears the sign bit so the modulo is never
							// negative; the loop redraws until the opponent differs from the
							// user's team.
							if (single) {
								do {
									oppTeam = oppSelect[(rd.nextInt() & 0x7fffffff)
											% oppSelect.length];
								} while (oppTeam == userTeam);
								if (Integer.parseInt(team[oppTeam][1]) != userColor) {
									oppColor = Integer
											.parseInt(team[oppTeam][1]);
								} else {
									// Teams sharing a kit colour would look alike, so another
									// colour 1..4 is drawn at random until it differs from
									// userColor.
									do {
										oppColor = (rd.nextInt() & 3) + 1;
									} while (oppColor == userColor);
								}
							} else {
								setOpp();
							}
							// The two flags label the score boards: img_pf for the user, img_of
							// for the opponent.
							img_pf = BitmapFactory.decodeResource(midlet.res,
									flagid[userTeam]);
							img_of = BitmapFactory.decodeResource(midlet.res,
									flagid[oppTeam]);
							for (int i = 0; i < 3; i++) {
								img_players[i] = BitmapFactory.decodeResource(
										midlet.res,
										img_playersid[userColor - 1][i]);
								img_opps[i] = BitmapFactory.decodeResource(
										midlet.res, img_oppsid[oppColor - 1][i]);
							}
							// Each side's score digits use that team's colour set.
							for (int i = 0; i < 10; i++) {
								img_oppScore[i] = BitmapFactory.decodeResource(
										midlet.res,
										img_Scoreid[oppColor - 1][i]);
								img_playerScore[i] = BitmapFactory
										.decodeResource(midlet.res,
												img_Scoreid[userColor - 1][i]);
							}

							levelchange = 0;
							ingame = 1;
						}
						break;

					// Only the bottom strip of the screen counts; the left half (Yes) opens the
					// activity's dialog and the right half (No) returns to the main menu.
					case 30:
						if (y >= h - fontsize * 2 && subst == 0)
							if (x < w / 2) {

								midlet.showDialog(Foosball.DIALOG3);

							} else {
								selectIndex = 0;
								introState = 2;
							}

						break;
					// Yes keeps sound at 0, the value that enables effects, and starts the music;
					// No sets 1 and shows "Sound Off". Both go on to the intro image.
					case 110:
						if (y >= h - fontsize * 2)
							if (x < w / 2){
								sound = 0;
								try {
									midlet.playsound1();
								} catch (Exception e) {
								}
								introState = 1;
							}
							else {
								sound = 1;
								menuItems[2] = "Sound Off";
								introState = 1;
							}
						break;
					}
					break;

				case 1:
					switch (levelchange) {
					// Any tap on the round intro moves to the layout screen with no layout chosen.
					case 0:
						teamSelected = -1;
						levelchange = 1;
						break;

					// Starting a match needs a chosen band; its layout becomes the user's
					// formation and teamSelected is reset for the next screen.
					case 1:
						if (teamSelected >= 0) {
							playerteamForm = teamForm[teamSelected];
							teamSelected = 0;
							gameStart();
							levelchange = 2;
						}
						break;

					case 2:

						dir = 0;

						break;

					// Taps are ignored until the 65-frame result sequence reaches zero and the
					// breakdown is showing.
					case 3:
						if (gameFrame == 0){
							// A single match always ends the run; the bonus uses level, which
							// paint raised to 1 on a win, so a 2-0 win scores 2*100+1*1*200=400.
							if (single) {
								tscore = goals * 100 + level * level * 200;

								goals = 0;
								level = 0;
								checktopscore();
								selectIndex = -1;
								menuItems[0] = "Start Game";
								menuItems1[0] = "Start Game";
								introState = 30;
								ingame = 0;
							} else {
								// In a tournament a loss ends the run at the current level; a win
								// moves to the next round.
								if (oScore > pScore) {
									tscore = goals * 100 + level * level * 200;
									goals = 0;
									level = 0;
									checktopscore();
									selectIndex = -1;
									menuItems[0] = "Start Game";
									menuItems1[0] = "Start Game";
									introState = 30;
									ingame = 0;

								} else {
									level++;

									// Winning the final (level 4) makes level 5, so the bonus is
									// 5*5*200=5000 on top of 100 per goal.
									if (level > 4) {
										tscore = goals * 100 + level * level * 200;
										goals = 0;
										level = 0;
										checktopscore();
										selectIndex = -1;
										menuItems[0] = "Start Game";
										menuItems1[0] = "Start Game";
										introState = 30;
										ingame = 0;
									} else {
										setOpp();
										gameFrame = 0;
										levelchange = 0;
									}
								}
							}
						}
						break;
					}
					break;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Chooses the next tournament opponent. The first call keeps a random candidate from
	 * oppSelect, skipping the user's team, and stores four others as the pool; each later call
	 * takes one pool entry at random and shrinks the pool by one, which covers the four rounds
	 * after the first.
	 */
	private void setOpp() {
		if (oppPossibility == null) {

			oppPossibility = new int[4];

			boolean chosen = false;
			int j = 0;

			// While nothing is chosen, the candidate at pool position j is picked with chance
			// 1/(4-j), otherwise stored; if four are stored with none picked, the next candidate
			// is taken outright.
			for (int i = 0; i < oppSelect.length; i++) {
				if (oppSelect[i] != userTeam) {
					if (!chosen)
						if (j == oppPossibility.length) {
							oppTeam = oppSelect[i];
							break;
						} else if (((rd.nextInt() & 0x7fffffff) % (oppPossibility.length - j)) == 0) {
							oppTeam = oppSelect[i];
							if (chosen)
								chosen = false;
							else
								chosen = true;
						} else {
							oppPossibility[j] = oppSelect[i];
							j++;
							if (j == oppPossibility.length && chosen)
								break;
						}
					else {
						oppPossibility[j] = oppSelect[i];
						j++;
						if (j == oppPossibility.length && chosen)
							break;
					}

				}
			}
		} else {
			// The remaining pool is copied without the chosen entry; entry i is picked with chance
			// 1/(length-i), so the last one is picked for certain if none was before, since any
			// value modulo 1 is 0.
			int[] temp = new int[oppPossibility.length - 1];
			boolean chosen = false;
			int j = 0;

			for (int i = 0; i < oppPossibility.length; i++) {

				if (!chosen
						&& ((rd.nextInt() & 0x7fffffff) % (oppPossibility.length - i)) == 0) {
					oppTeam = oppPossibility[i];
					if (chosen)
						chosen = false;
					else
						chosen = true;
				} else {
					temp[j] = oppPossibility[i];
					j++;
					if (j == temp.length && chosen)
						break;
				}
			}
			oppPossibility = temp;
		}

		// Same kit clash rule as in the single-match choice: keep the team's colour unless it
		// equals the user's, then draw another 1..4.
		if (Integer.parseInt(team[oppTeam][1]) != userColor) {
			oppColor = Integer.parseInt(team[oppTeam][1]);
		} else {
			do {
				oppColor = (rd.nextInt() & 3) + 1;
			} while (oppColor == userColor);
		}
	}

	/**
	 * Back key: from the sub-menus it returns to the main menu, from the team grid to the mode
	 * choice, and during live play it pauses to the pause menu. The match fields stay as they are,
	 * so "Continue Game" resumes it by setting ingame back to 1.
	 */
	void KeyBack() {
		selectIndex = -1;
		switch (ingame) {

		case 0:
			switch (introState) {
			case 10:
			case 11:
			case 13:
			case 14:
			case 15:
				introState = 2;
				break;
			case 20:
				introState = 10;
				break;
			}
			break;

		case 1:
			switch (levelchange) {
			case 2:
				selectIndex = -1;
				menuItems[0] = "Continue Game";
				menuItems1[0] = "Continue Game";
				introState = 3;
				ingame = 0;
				break;
			}
			break;
		}
	}

	/**
	 * Draws num right-aligned so its last digit's right edge is at x, each further digit one digit
	 * width plus spacing to the left; up to ten digits.
	 */
	public void drawNum(Canvas canvas, Bitmap[] num_font, int x, int y,
			int spacing, int num) {

		// Zero is drawn here because the loop below stops at once when num is below 10^0=1.
		if (num == 0)
			drawBitmap(canvas, num_font[0], x, y , RIGHT | TOP);

		// power(10, i) is 10 to the i-th power; e.g. num 47: i=0 draws 7 at x, i=1 draws 4 one digit
		// width plus spacing to the left.
		for (int i = 0; i < 10; i++) {
			long a = power(10, i);

			if (num < a)
				break;
			if (i != 0)
				drawBitmap(canvas, num_font[(int) ((num % (a * 10)) / a)], x
						- ((num_font[(int) ((num % (a * 10)) / a)].getWidth() + spacing)
								* i), y, RIGHT | TOP);
			else
				drawBitmap(canvas, num_font[(int) (num % (a * 10))], x
						- ((num_font[(int) ((num % (a * 10)) / a)].getWidth() + spacing)
								* i), y, RIGHT | TOP);

		}

	}

	/**
	 * Draws num centred on the view: it first counts the digits s, then shifts the units digit
	 * right by half the total width. With num 47, digit width 20 and spacing 1, s is 2, the units
	 * digit is centred at w/2+21 and the tens digit at w/2.
	 */
	public void drawNum(Canvas canvas, Bitmap[] num_font, int y, int spacing,
			int num) {

		if (num == 0)
			drawBitmap(canvas, num_font[0], w >> 1, y , HCENTER | TOP);

		// s ends as the number of decimal digits; it stays 0 for num 0, which the call above has
		// already drawn.
		int s = 0;

		for (int i = 0; i < 10; i++) {
			long a = power(10, i);
			if (num < a)
				break;
			s++;
		}
		for (int i = 0; i < s; i++) {
			long a = power(10, i);
			if (i != 0)
				drawBitmap(canvas, num_font[(int) ((num % (a * 10)) / a)],
						(w >> 1)
								+ ((((num_font[(int) ((num % (a * 10)) / a)]
										.getWidth() + spacing)
										* s) >> 1))
								- ((num_font[(int) ((num % (a * 10)) / a)]
										.getWidth() + spacing) * i), y,
						HCENTER | TOP);
			else
				drawBitmap(canvas, num_font[(int) (num % (a * 10))],
						(w >> 1)
								+ ((((num_font[(int) ((num % (a * 10)) / a)]
										.getWidth() + spacing)
										* s) >> 1))
								- ((num_font[(int) ((num % (a * 10)) / a)]
										.getWidth() + spacing) * i), y,
						HCENTER | TOP);

		}

	}

	// Integer power: base raised to exponent
	public static long power(final int base, final int exponent) {
		// The product is built in an int and widened on return; the digit loops ask for at most
		// 10^9, which still fits.
		int res = 1;
		for (int i = 0; i < exponent; i++) {
			res *= base;
		}
		return res;
	}

	/**
	 * Entry point for a new match after the layout is chosen; clearing gameFrame first lets
	 * RepaintTask resume gameLogic.
	 */
	public void gameStart() {
		gameFrame = 0;
		start();
	}

	/**
	 * Resets every per-match field (clock, kicks, scores, rod offsets, banner flags and counters),
	 * gives the opponent a random layout and serves the ball from the centre.
	 */
	public void start() {
		dir = 0;
		gameOver = false;
		playingTime = 0;

		kick = new int[2];
		kick[1] = kick[0] = -1;
		kickFrame = 0;

		pScore = oScore = 0;
		oppLocation = playerLocation = 0;
		timeUp = timeOver = extra = extraGame = changeD = goal = false;
		gameFrame = timeOverFrame = extraTime = 0;
		// The low bit of a random int picks one of the two layouts.
		oppteamForm = teamForm[rd.nextInt() & 1];
		putBall();
	}

	/**
	 * Advances the match by one tick: moves the ball, detects goals, checks contact with the
	 * figures on the two rods around the ball, moves the computer's rods toward the ball, and
	 * applies the end-of-time rules. It runs on the timer thread.
	 */
	private void gameLogic() {
		// tickCounter cycles 1..10 and time advances 100 ms on even ticks, so 100 ms of game
		// time per two 80 ms ticks; 90000 ms of game time therefore takes 1800 ticks.
		if (tickCounter < 10)
			tickCounter++;
		else
			tickCounter = 1;

		if (tickCounter % 2 == 0)
			playingTime += 100;
		// A step that would leave the board reverses dx instead of moving, so the ball waits one
		// tick at the wall.
		if (bx + dx > GAMEBOARD_X1 && bx + dx < GAMEBOARD_X2)
			bx += dx;
		else
			dx = -dx;

		// Past a goal line the ball scores only within the mouth; crossing the top line is a goal
		// for the user, the bottom line for the opponent, and outside the mouth the ball bounces.
		if (by + dy > GOAL_UP && by + dy < GOAL_DOWN)
			by += dy;
		else {
			if (Math.abs((w >> 1) - bx) < GOAL_WIDTH) {
				if (by + dy <= GOAL_UP)
					pScore++;
				else
					oScore++;
				goal = true;
				if (sound == 0) {
					try {
						midlet.soundplay(1, 0);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				// In normal time the ball is served again and the rest of the tick is skipped; in
				// golden-goal play it is not, and the score check at the end ends the match in
				// this same tick.
				if (!extraGame) {
					putBall();
					return;
				}
			} else
				dy = -dy;
		}

		// (by - 63)/92 picks the gap between two rods holding the ball, and each case checks the
		// rods above and below it. For by=300 the value is 237/92=2, so rods 2 (user) and 3
		// (opponent) are tested; integer division truncates toward zero, so by just above GOAL_UP
		// also lands in case 0.
		switch ((by - FIRST_ROD_Y) / PLAYER_SP_Y) {
		case 0:

			// Rod 0 holds the opponent's single figure at the centre line plus oppLocation.
			if (Math.abs(by - FIRST_ROD_Y) < KICK_RANGE_Y
					&& Math.abs((bx - oppLocation) - (w >> 1)) < KICK_RANGE_X) {
				dy = KICK_SPEED;
				// The new dx is the ball's distance from the figure, so an off-centre hit angles
				// the ball, and rd.nextInt()%2 adds -1, 0 or 1. Opponent hits send the ball down
				// (+18) and user hits send it up (-18).
				dx = (bx - oppLocation) - (w >> 1);
				dx += rd.nextInt() % 2;
				kick[1] = kick[0] = 0;
				kickFrame = 3;
				changeD = true;

			}

			// Figure i of a row of n sits at oppLocation + w/(n+1) + w*i/(n+1); with w 480 and n 3
			// that is 120, 240 and 360.
			if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y) {

				for (int i = 0; i < oppteamForm[2]; i++) {
					if (Math.abs((bx - oppLocation) - (w / (oppteamForm[2] + 1))
							- (w * i / (oppteamForm[2] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[2] + 1))
								- (w * i / (oppteamForm[2] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 1;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			// The computer moves its rods (level>>1)+4 px per tick toward the ball, 4 px in round
			// one up to 6 px in the final, only while still inside ±ROD_RANGE.
			if ((bx - oppLocation) - (w >> 1) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;

			}

			break;
		case 1:

			if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y) {

				for (int i = 0; i < oppteamForm[2]; i++) {
					if (Math.abs((bx - oppLocation) - (w / (oppteamForm[2] + 1))
							- (w * i / (oppteamForm[2] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[2] + 1))
								- (w * i / (oppteamForm[2] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 1;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 2)) < KICK_RANGE_Y) {

				for (int i = 0; i < playerteamForm[0]; i++)
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[0] + 1)) * (i + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[0] + 1)) * (i + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 2;
						kickFrame = 3;
						changeD = true;
					}

			}

			// xt is the slot under the ball, and the rod moves toward slot xt+1; with w 480, two
			// figures and the ball 200 px in, xt is 0, the slot is at 160, and the rod moves
			// right.
			int xt = ((bx - oppLocation) * oppteamForm[2]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[2] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 2:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 2)) < KICK_RANGE_Y) {

				for (int i = 0; i < playerteamForm[0]; i++) {
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[0] + 1))
							- (w * i / (playerteamForm[0] + 1))) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[0] + 1))
								- (w * i / (playerteamForm[0] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 2;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 3)) < KICK_RANGE_Y) {

				for (int i = 0; i < oppteamForm[1]; i++) {
					if (Math.abs((bx - oppLocation)
							- (w / (oppteamForm[1] + 1))
							- (w * i / (oppteamForm[1] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[1] + 1))
								- (w * i / (oppteamForm[1] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 3;
						kickFrame = 3;
						changeD = true;
					}
				}

			}

			xt = ((bx - oppLocation) * oppteamForm[2]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[2] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 3:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 3)) < KICK_RANGE_Y) {

				for (int i = 0; i < oppteamForm[1]; i++) {
					if (Math.abs((bx - oppLocation)
							- (w / (oppteamForm[1] + 1))
							- (w * i / (oppteamForm[1] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[1] + 1))
								- (w * i / (oppteamForm[1] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 3;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 4)) < KICK_RANGE_Y) {

				for (int i = 0; i < playerteamForm[1]; i++) {
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[1] + 1))
							- (w * i / (playerteamForm[1] + 1))) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[1] + 1))
								- (w * i / (playerteamForm[1] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 4;
						kickFrame = 3;
						changeD = true;
					}
				}

			}

			xt = ((bx - oppLocation) * oppteamForm[1]) / w;
			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[1] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 4:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 4)) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[1]; i++) {
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[1] + 1))
							- (w * i / (playerteamForm[1] + 1))) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[1] + 1))
								- (w * i / (playerteamForm[1] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 4;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 5)) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[0]; i++) {
					if (Math.abs((bx - oppLocation)
							- (w / (oppteamForm[0] + 1))
							- (w * i / (oppteamForm[0] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[0] + 1))
								- (w * i / (oppteamForm[0] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 5;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			xt = ((bx - oppLocation) * oppteamForm[1]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[1] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 5:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 5)) < KICK_RANGE_Y) {

				for (int i = 0; i < oppteamForm[0]; i++) {
					if (Math.abs((bx - oppLocation)
							- (w / (oppteamForm[0] + 1))
							- (w * i / (oppteamForm[0] + 1))) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = (bx - oppLocation) - (w / (oppteamForm[0] + 1))
								- (w * i / (oppteamForm[0] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 5;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 6)) < KICK_RANGE_Y) {

				for (int i = 0; i < playerteamForm[2]; i++) {
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[2] + 1))
							- (w * i / (playerteamForm[2] + 1))) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[2] + 1))
								- (w * i / (playerteamForm[2] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 6;
						kickFrame = 3;
						changeD = true;
					}
				}

			}

			xt = ((bx - oppLocation) * oppteamForm[0]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[0] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 6:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 6)) < KICK_RANGE_Y) {

				for (int i = 0; i < playerteamForm[2]; i++) {
					if (Math.abs((bx - playerLocation)
							- (w / (playerteamForm[2] + 1))
							- (w * i / (playerteamForm[2] + 1))) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = (bx - playerLocation)
								- (w / (playerteamForm[2] + 1))
								- (w * i / (playerteamForm[2] + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 6;
						kickFrame = 3;
						changeD = true;
					}
				}
			}

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 7)) < KICK_RANGE_Y
					&& Math.abs((bx - playerLocation) - (w >> 1)) < KICK_RANGE_X) {
				dy = -KICK_SPEED;
				dx = (bx - playerLocation) - (w >> 1);
				dx += rd.nextInt() % 2;
				kick[0] = 0;
				kick[1] = 7;
				kickFrame = 3;
				changeD = true;
			}

			xt = ((bx - oppLocation) * oppteamForm[0]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[0] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		case 7:

			if (Math.abs(by - FIRST_ROD_Y - (PLAYER_SP_Y * 7)) < KICK_RANGE_Y
					&& Math.abs((bx - playerLocation) - (w >> 1)) < KICK_RANGE_X) {
				dy = -KICK_SPEED;
				dx = (bx - playerLocation) - (w >> 1);
				dx += rd.nextInt() % 2;
				kick[0] = 0;
				kick[1] = 7;
				kickFrame = 3;
				changeD = true;
			}

			xt = ((bx - oppLocation) * oppteamForm[0]) / w;

			if ((bx - oppLocation) - ((xt + 1) * w / (oppteamForm[0] + 1)) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 4;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 4;
			}

			break;
		}

		// One kick sound per tick in which any figure touched the ball, unless sound is 1.
		if (sound == 0)
			if (changeD) {
				try {
					midlet.soundplay(0, 0);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

		// At 90 s timeUp makes the time-over banner appear once. A decided score ends the match
		// and adds the user's goals to the run; a tie starts golden-goal play once, with a new
		// serve.
		if (playingTime >= 90000L) {
			if (timeUp == false) {
				timeOver = true;
				timeUp = true;
			}
			// In golden-goal play this is checked every tick, so the first goal ends the match.
			if (pScore != oScore) {
				gameOver = true;
				goals += pScore;
			} else if (!extraGame) {
				extra = true;
				putBall();
				extraGame = true;
			}
		}
	}

	/**
	 * Draws the ball, eight rods and every figure. A figure that is kicking is drawn once with its
	 * kick frame and skipped in the idle pass, and the game clock is drawn at the top right.
	 */
	private void drawActor(final Canvas canvas) {

		// The ball and the hit stars are hidden while a goal sequence runs, because the ball has
		// already been served again.
		if (gameFrame == 0) {
			drawBitmap(canvas, img_ball, bx, by, HCENTER | VCENTER);

			if (changeD) {
				changeD = !changeD;
				for (int i = 0; i < 3; i++)
					drawBitmap(canvas, img_star[i], bx + rd.nextInt() % 20,
							by + rd.nextInt() % 20, HCENTER | VCENTER);
			}

		}
		// Rods sit at rody + i*92 for i 0..7; the user's rows use rods 2, 4, 6 and 7, and the
		// opponent's use 5, 3, 1 and 0.
		for (int i = 0; i < 8; i++)
			drawBitmap(canvas, img_rod, w >> 1, rody + (i * PLAYER_SP_Y), HCENTER
					| VCENTER);

		// Pre-decrement means a kick shows frames 2, 1 and 0 on three frames, after which kick is
		// cleared to -1.
		if (kickFrame != 0) {
			if (kick[1] == 2) {
				drawBitmap(canvas, img_players[--kickFrame], playerLocation
						+ ((kick[0] + 1) * w / (playerteamForm[0] + 1)), rody
						+ (PLAYER_SP_Y * 2) + 0, HCENTER | VCENTER);
			} else if (kick[1] == 4) {
				drawBitmap(canvas, img_players[--kickFrame], playerLocation
						+ ((kick[0] + 1) * w / (playerteamForm[1] + 1)), rody
						+ (PLAYER_SP_Y * 4) + 0, HCENTER | VCENTER);
			} else if (kick[1] == 6) {
				drawBitmap(canvas, img_players[--kickFrame], playerLocation
						+ ((kick[0] + 1) * w / (playerteamForm[2] + 1)), rody
						+ (PLAYER_SP_Y * 6) + 0, HCENTER | VCENTER);
			} else if (kick[1] == 7) {
				drawBitmap(canvas, img_players[--kickFrame], playerLocation
						+ ((kick[0] + 1) * w / (playerteamForm[3] + 1)), rody
						+ (PLAYER_SP_Y * 7) + 0, HCENTER | VCENTER);
			} else if (kick[1] == 0) {
				drawBitmap(canvas, img_opps[--kickFrame], oppLocation
						+ ((kick[0] + 1) * w / (oppteamForm[3] + 1)), rody
						+ (PLAYER_SP_Y * 0) + 0, HCENTER | VCENTER);
			} else if (kick[1] == 1) {
				drawBitmap(canvas, img_opps[--kickFrame], oppLocation
						+ ((kick[0] + 1) * w / (oppteamForm[2] + 1)), rody
						+ (PLAYER_SP_Y * 1), HCENTER | VCENTER);
			} else if (kick[1] == 3) {
				drawBitmap(canvas, img_opps[--kickFrame], oppLocation
						+ ((kick[0] + 1) * w / (oppteamForm[1] + 1)), rody
						+ (PLAYER_SP_Y * 3), HCENTER | VCENTER);
			} else if (kick[1] == 5) {
				drawBitmap(canvas, img_opps[--kickFrame], oppLocation
						+ ((kick[0] + 1) * w / (oppteamForm[0] + 1)), rody
						+ (PLAYER_SP_Y * 5), HCENTER | VCENTER);
			}

			if (kickFrame == 0) {
				kick[1] = kick[0] = -1;
			}
		}

		// User row i (0..2) is on rod 2(i+1) and row 3 on rod 7; figure j of a row of n is at
		// playerLocation + (j+1)*w/(n+1).
		for (int i = 0; i < playerteamForm.length; i++) {
			for (int j = 0; j < playerteamForm[i]; j++) {
				if (i < 3) {
					if (kick[1] == 2 || kick[1] == 4 || kick[1] == 6) {

						// (kick[1]>>1)-1 maps kicking rods 2, 4 and 6 to rows 0, 1 and 2, so only
						// the figure drawn by the kick block is skipped.
						if (j != kick[0] || (kick[1] >> 1) - 1 != i)
							drawBitmap(canvas, img_players[0], playerLocation
									+ ((j + 1) * w / (playerteamForm[i] + 1)),
									rody + ((i + 1) * PLAYER_SP_Y * 2),
									HCENTER | VCENTER);

					} else
						drawBitmap(canvas, img_players[0], playerLocation
								+ ((j + 1) * w / (playerteamForm[i] + 1)), rody
								+ ((i + 1) * PLAYER_SP_Y * 2), HCENTER
								| VCENTER);
				} else {
					if (kick[1] != 7)
						drawBitmap(canvas, img_players[0], playerLocation
								+ ((j + 1) * w / (playerteamForm[i] + 1)), rody
								+ (i * PLAYER_SP_Y * 2) + PLAYER_SP_Y,
								HCENTER | VCENTER);
				}
			}
		}

		// Opponent row i (0..2) is on rod 1+2(2-i), that is rods 5, 3 and 1, and row 3 is on rod
		// 0.
		for (int i = 0; i < oppteamForm.length; i++) {
			for (int j = 0; j < oppteamForm[i]; j++) {
				if (i < 3) {
					if (kick[1] == 1 || kick[1] == 3 || kick[1] == 5) {
						// kick[1]>>1 maps rods 5, 3 and 1 to 2, 1 and 0, which equals 2-i for the
						// row that is kicking.
						if (j != kick[0] || kick[1] >> 1 != 2 - i)
							drawBitmap(canvas, img_opps[0], oppLocation
									+ ((j + 1) * w / (oppteamForm[i] + 1)),
									rody + PLAYER_SP_Y + ((2 - i) * PLAYER_SP_Y * 2),
									HCENTER | VCENTER);
					} else
						drawBitmap(canvas, img_opps[0], oppLocation
								+ ((j + 1) * w / (oppteamForm[i] + 1)), rody
								+ PLAYER_SP_Y + ((2 - i) * PLAYER_SP_Y * 2),
								HCENTER | VCENTER);

				} else {
					if (kick[1] != 0)
						drawBitmap(canvas, img_opps[0], oppLocation
								+ ((j + 1) * w / (oppteamForm[i] + 1)), rody,
								HCENTER | VCENTER);
				}
			}
		}

		if (playingTime < 90000L) {
			doSetColorRgb(0, 0, 0);
			paint.setTextAlign(Paint.Align.RIGHT);
			// The clock shows playingTime/10000, then its thousands, a colon, then hundreds and
			// tens; 45300 ms reads "45:30", so 90 s of game time is shown as a 90-minute match.
			canvas.drawText(("" + (int) (playingTime / (1000 * 10))
					+ (int) ((playingTime % (1000 * 10)) / 1000)) + ":"
					+ (int) (((playingTime % 1000) / 100))
					+ (int) (((playingTime % 100) / 10)), w - 5, fontsize + 5,
					paint);
		} else {
			doSetColorRgb(0, 0, 0);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("90:00", w - 5, fontsize + 5, paint);
		}
	}

	/**
	 * Serves from the centre at 7 px per tick up or down, with dx one of nine values from -8 to 8
	 * in steps of 2, and plays the serve sound.
	 */
	private void putBall() {
		bx = w >> 1;
		by = h >> 1;
		// The low bit picks the vertical direction, so either side may receive the serve.
		dy = ((rd.nextInt() & 1) == 1) ? 7 : -7;

		switch ((rd.nextInt() & 0x7fffffff) % 9) {
		case 0:
			dx = 0;
			break;
		case 1:
			dx = 2;
			break;
		case 2:
			dx = -2;
			break;
		case 3:
			dx = 4;
			break;
		case 4:
			dx = -4;
			break;
		case 5:
			dx = 6;
			break;
		case 6:
			dx = -6;
			break;
		case 7:
			dx = 8;
			break;
		case 8:
			dx = -8;
			break;
		}

		if (sound == 0) {
			try {
				midlet.soundplay(0, 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pushes the canvas state before clipping; each call needs a matching restoreSetClip to pop
	 * it.
	 */
	public static void setClip(final Canvas canvas, final int x, final int y,
			final int width, final int height) {
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	/**
	 * Pops the state saved by setClip, removing its clip.
	 */
	public static void restoreSetClip(final Canvas canvas) {
		canvas.restore();
	}

	/**
	 * Changes the colour of the shared Paint, which every later fill, outline and text uses until
	 * changed again.
	 */
	public static void doSetColorRgb(final int r, final int g, final int b) {
		paint.setColor(Color.rgb(r, g, b));
	}

	public static void fillRect(final Canvas canvas, final int x, final int y,
			final int width, final int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public static void drawRect(final Canvas canvas, final int x, final int y,
			final int width, final int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);

	}

	/**
	 * Converts an anchor point plus HCENTER/LEFT/RIGHT and VCENTER/TOP/BOTTOM bits into a top-left
	 * corner; for HCENTER|BOTTOM a 40×20 bitmap at (100,50) is drawn at (80,30). Any other bit
	 * pattern draws nothing.
	 */
	void drawBitmap(final Canvas canvas, final Bitmap bm, final int x,
			final int y, final int align) {
		switch (align) {
		case HCENTER | VCENTER:
			canvas.drawBitmap(bm, x - (bm.getWidth() >> 1), y
					- (bm.getHeight() >> 1), paint);
			break;

		case LEFT | VCENTER:
			canvas.drawBitmap(bm, x, y - (bm.getHeight() >> 1), paint);
			break;

		case RIGHT | VCENTER:
			canvas.drawBitmap(bm, x - bm.getWidth(), y - (bm.getHeight() >> 1),
					paint);
			break;

		case HCENTER | TOP:
			canvas.drawBitmap(bm, x - (bm.getWidth() >> 1), y, paint);
			break;

		case LEFT | TOP:
			canvas.drawBitmap(bm, x, y, paint);
			break;

		case RIGHT | TOP:
			canvas.drawBitmap(bm, x - bm.getWidth(), y, paint);
			break;

		case HCENTER | BOTTOM:
			canvas.drawBitmap(bm, x - (bm.getWidth() >> 1), y - bm.getHeight(),
					paint);
			break;

		case LEFT | BOTTOM:
			canvas.drawBitmap(bm, x, y - bm.getHeight(), paint);
			break;

		case RIGHT | BOTTOM:
			canvas.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight(), paint);
			break;

		}
	}

	/**
	 * Timer job run on the timer thread every 80 ms.
	 */
	public class RepaintTask extends TimerTask {

		/**
		 * Logic runs only in live play: match screen, not over, and no goal, time-over or
		 * golden-goal sequence showing. Redraws are always requested, and postInvalidate is the
		 * View call meant for threads other than the UI thread.
		 */
		public void run() {
			if (levelchange == 2 && ingame == 1 && !gameOver && gameFrame == 0
					&& timeOverFrame == 0 && extraTime == 0)
				gameLogic();
			postInvalidate();

		}
	}

	/**
	 * Each request gets a new thread so the UI thread never waits on the network.
	 */
	void doGetAction(int kind) {
		Runnable networker = new SendActionInfo(kind);
		new Thread(networker).start();
	}

	/**
	 * Carries the request kind to the network thread and runs the matching method.
	 */
	class SendActionInfo implements Runnable {
		private int kd;

		public SendActionInfo(int kind) {
			kd = kind;
		}

		public void run() {
			sendRequest();
		}

		/**
		 * Exceptions from either request end here silently.
		 */
		public void sendRequest() {
			try {

				switch (kd) {
				case GetScore:
					getscore();
					break;
				case SubmitScore:
					subscore();
					break;
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sends name, email and tscore as URL-encoded query parameters and shuts the client down
	 * without reading the reply body. subst=1 shows "Submiting" on screen 30, and the finally
	 * block and the lines after it return to the main menu.
	 */
	public void subscore() {
		subst = 1;

		InputStream is = null;
		BufferedReader buffer = null;

		try {
			HttpClient httpclient = new DefaultHttpClient();
			// Prepare a request object
			HttpGet httpget = new HttpGet(
					"http://www.pufferworks.example/backend/scoresubmission.asp?game=Android_TableFootzy&name="
							+ URLEncoder.encode(midlet.name)
							+ "&email="
							+ URLEncoder.encode(midlet.email) + "&score="
							+ tscore);

			// Blocks this worker thread until the server answers or the client gives up.
			HttpResponse response;
			response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			buffer = new BufferedReader(new InputStreamReader(is));

			try {

				httpclient.getConnectionManager().shutdown();

			} catch (Exception e) {
			}
		} catch (Exception e) {
		} finally {
			// Runs whether or not the request succeeded, so the submit screen never stays stuck on
			// the waiting text.
			introState = 2;
			subst = 0;
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
				}
			}
		}
		introState = 2;
		subst = 0;
	}

	/**
	 * Fetches the global table with 30 s connect and read timeouts and redirects allowed. Only a
	 * 200 reply is parsed into scoreLines; any other status or a failure leaves the previous rows
	 * in place, and subst returns to 0 in every case so screen 14 stops showing "Loading".
	 */
	public void getscore() {
		subst = 1;
		try {
			// New parameters and a new client are built on every call.
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClientParams.setRedirecting(httpParameters, true);

			httpClient = new DefaultHttpClient(httpParameters);
			// Prepare a request object
			httpGet = new HttpGet(
					"http://www.pufferworks.example/backend/globalhighscore1.asp?game=Android_TableFootzy&name="
							+ URLEncoder.encode(midlet.name)
							+ "&email="
							+ URLEncoder.encode(midlet.email));

			HttpResponse httpResponse = httpClient.execute(httpGet);

			reply = "";
			// Examine the response status
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// Reads the whole body as text before splitting it into rows.
				reply = EntityUtils.toString(httpResponse.getEntity());
				formatScore();
			}
			httpClient.getConnectionManager().shutdown();

		} catch (final Exception e1) {
			subst = 0;
			e1.printStackTrace();
		} finally {
			// Cleared again here because the success path does not reset subst before this block.
			subst = 0;
			try {
				System.gc();
			} catch (final Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
