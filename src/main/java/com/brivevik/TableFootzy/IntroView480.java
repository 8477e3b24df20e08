/*
 * Runs a table-football game inside one custom View: a loading bar, menus, team and layout choice,
 * the match itself, a results screen, a local top-five table, and score upload and download over
 * HTTP. Three integer states pick the screen: ingame separates menus from the match flow,
 * introState picks the menu screen, and levelchange picks round title, layout choice, play or
 * results. Both paint and onTouchEvent switch on these states. A Timer fires RepaintTask every 80
 * ms on its own thread; it runs gameLogic while a match is live and then requests a redraw, so
 * paint runs on the UI thread. Ball, scores, rod offsets and banner counters are fields that both
 * threads read and write, and paint itself advances the banner countdowns and the player's rod, so
 * drawing is part of the game's timing.
 */
package com.brivevik.TableFootzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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

/**
 * One instance holds all game and menu state. The bitmaps and the Paint are static, so a second
 * instance would replace the first one's images and share its Paint.
 */
public class IntroView480 extends View
{
	/**
	 * Request kinds passed to doGetAction and switched on in SendActionInfo.sendRequest:
	 * SubmitScore runs subscore and GetScore runs getscore.
	 */
	public static final int	SubmitScore	= 1;

	public static final int	GetScore	= 0;

	/**
	 * Shared static Paint, created on the first onDraw. The static helpers doSetColorRgb, fillRect
	 * and drawRect use it, so they must not run before a first draw. Colour, style and text
	 * alignment stay set between calls, which is why callers set them again before drawing.
	 */
	public static Paint		paint		= null;

	Foosball				midlet;

	/**
	 * Anchor bit flags, combined with | and decoded by drawBitmap into a top-left corner. Each
	 * flag is a distinct bit, so for example HCENTER | TOP is 17 and means x is the centre and y
	 * is the top edge.
	 */
	public static final int	TOP			= 16;

	public static final int	BOTTOM		= 32;

	public static final int	LEFT		= 4;

	public static final int	RIGHT		= 8;

	public static final int	HCENTER		= 1;

	public static final int	VCENTER		= 2;

	/**
	 * Player counts per rod for the two layouts. For the player, entry 0 is the rod at y 150,
	 * entry 1 the rod at 270, entry 2 the rod at 390 and entry 3 the single keeper at 450. The
	 * opponent's entries 0 to 3 sit mirrored at 330, 210, 90 and 30, as placed in drawActor.
	 */
	public static final int[][]		teamForm	= { { 4, 3, 2, 1 }, { 3, 4, 2, 1 } };

	/**
	 * Ball limits for gameLogic. bx must stay strictly between X1 and X2, and by strictly between
	 * GOAL_UP and GOAL_DOWN. Otherwise the ball bounces, or, within GOAL_WIDTH of the centre line,
	 * a goal is scored.
	 */
	public static final int	GAMEBOARD_X1			= 17;

	public static final int	GAMEBOARD_X2			= 295;

	public static final int	GOAL_WIDTH				= 50;

	public static final int	GOAL_UP					= 18;

	public static final int	GOAL_DOWN				= 462;

	boolean					single;

	/**
	 * Kick tuning for gameLogic. A rod player hits the ball when the ball is within KICK_RANGE_Y
	 * of the rod line vertically and within KICK_RANGE_X of the player horizontally. The hit sets
	 * the vertical speed to KICK_SPEED, and every rod slides by about ROD_RANGE pixels at most
	 * either way.
	 */
	public static final int	KICK_RANGE_X		= 14;

	public static final int	FIRST_ROD_Y		= 20;

	public static final int	ROD_RANGE		= 35;

	public static final int	KICK_RANGE_Y		= 7;

	public static final int	KICK_SPEED		= 8;

	/**
	 * Vertical spacing of the eight rods. gameLogic uses it for its rod lines (20, 80, 140, ...),
	 * and drawActor uses it for the drawn rods counted from rody (30, 90, 150, ...).
	 */
	public static final int	PLAYER_SP_Y				= 60;

	/**
	 * Layouts in play, each pointing at a row of teamForm. playerteamForm is set when the player
	 * picks a layout; oppteamForm is drawn at random in start().
	 */
	public int[]			oppteamForm;

	public int[]			playerteamForm;

	/**
	 * Horizontal offsets applied to every rod of one side at once, kept to about ±ROD_RANGE.
	 * playerLocation moves 7 px per paint while one half of the screen is held; gameLogic steers
	 * oppLocation.
	 */
	public int				oppLocation;

	public int				playerLocation;

	int						nowtime=0;					

	/**
	 * Timer period in milliseconds for RepaintTask, giving one game tick and one redraw request
	 * about every 80 ms.
	 */
	public static final long	logicPeriod											= 80;

	/**
	 * Countdown of paint frames. It starts at 80 for the goal banner and score panel during play,
	 * and at 65 for the results screen. gameLogic and rod input are paused while it is non-zero.
	 */
	private int gameFrame;

	// flow frame counter

	public boolean			timeOver	= false;

	/**
	 * Frames left to show the time-over banner; paint sets it to 40 when it consumes the timeOver
	 * flag.
	 */
	private int				timeOverFrame;

	/**
	 * One-shot flag set by gameLogic when a drawn match goes to golden goal; paint turns it into
	 * 40 frames of the golden banner via extraTime.
	 */
	public boolean			extra		= false;

	private int				extraTime;

	/**
	 * Match clock. gameLogic adds 100 on every second tick, and normal time ends at 90000. That
	 * takes 1800 ticks, about 144 s at 80 ms per tick.
	 */
	public long				playingTime												= 0;

	/**
	 * Latches the first time playingTime reaches 90000, so the time-over banner is raised only
	 * once.
	 */
	public boolean			timeUp		= false;

	/**
	 * True once a drawn match has gone to golden goal. From then on a goal no longer re-serves the
	 * ball, and the next score difference ends the match.
	 */
	public boolean			extraGame	= false;

	/**
	 * Ball centre (bx, by) and its per-tick velocity (dx, dy), in view pixels.
	 */
	public int				bx, by, dx, dy;

	public int				pScore, oScore;

	/**
	 * gameLogic raises goal when a goal is scored, and paint consumes it to start the 80-frame
	 * goal sequence. changeD marks a kick: gameLogic uses it to call soundplay, and drawActor
	 * clears it after drawing the star burst.
	 */
	public boolean			goal, changeD;

	/**
	 * Kick animation frames left, set to 3 on a hit. drawActor pre-decrements it to pick the
	 * kicking sprite, showing frames 2, 1 and then 0.
	 */
	public int				kickFrame;

	/**
	 * Requested rod motion while a touch is held: 4 moves left, 6 moves right, and any other value
	 * holds still.
	 */
	int						dir;

	/**
	 * Tournament opponents not yet played, built and shrunk by setOpp. It is set to null when a
	 * tournament starts, so the first setOpp call rebuilds it.
	 */
	private int[]			oppPossibility;

	/**
	 * kick[1] is the rod that last kicked, 0 to 7 counting down from the top rod, and kick[0] is
	 * the player index on that rod. Both are -1 when no kick is animating. Rods 2, 4, 6 and 7
	 * belong to the player, the others to the opponent.
	 */
	public int[]			kick;

	/**
	 * Player goals summed over the matches of one run, added when each match ends and multiplied
	 * by 100 in the final score.
	 */
	public int				goals;

	public long				cTime;

	int						man;

	int						pressed;

	/**
	 * Text size in pixels for the shared Paint, also used as line height and button padding
	 * throughout the layouts.
	 */
	int					fontsize=18;
	
	public Random			rd					= new Random();
	

	/**
	 * selectIndex is the highlighted menu entry, or -1 for none. ingame is 0 for menu screens and
	 * 1 for the match flow. introState selects the menu screen: 0 loading, 110 sound prompt, 1
	 * intro, 2 main menu, 3 pause menu, 10 mode choice, 11, 13, 14 and 15 info screens, 20 team
	 * choice, 30 score submission.
	 */
	int						selectIndex, ingame, introState;

	/**
	 * Sound switch read by gameLogic and putBall, which call midlet.soundplay only while it is 0.
	 * The main menu's "Sound On" label goes with 0.
	 */
	int						sound;

	/**
	 * Raw body of the last global score reply; formatScore consumes it piece by piece.
	 */
	String					reply					= "";
	/**
	 * Top y of the first menu button. Each later button sits menuspace pixels lower, and the touch
	 * hit boxes use the same spacing.
	 */
	int						menusy					= 120;

	int						menuspace				= 47;

	/**
	 * Offset added to vertical text positions when a label is centred on a button image.
	 */
	int						textOffsetY=-5;

	/**
	 * Main menu labels. Entries 0 and 2 are rewritten at run time: entry 0 becomes "Continue Game"
	 * after a pause, and entry 2 toggles between "Sound On" and "Sound Off". The touch handler
	 * decides what to do by comparing these label strings.
	 */
	String[]				menuItems				= { "Start Game", "Instructions", "Sound On", "Top Score",
	"Global Scorecard", "About Brightfin", "Exit" };

	String[]				menuItems1				= { "Start Game", "Instructions", "Sound", "Top Score",
															"Global Scorecard", "About Brightfin", "Exit" };

	/**
	 * Pause menu shown at introState 3. onTouchEvent maps indices 0 to 3 to continue, new game,
	 * main menu and exit.
	 */
	String[]				menuItems2				= { "Continue Game", "New Game", "Main Menu", "Exit" };

	/**
	 * Mode choice at introState 10: index 0 plays a single match, index 1 a five-round tournament.
	 */
	String[]				choose1					= { "SINGLE MATCH", "TOURNAMENT" };

	int						count, levelCount;

	String[]				InstructionsInfo		= { "Select the team that", "you want to represent", "and then select your",
	"field layout.", "Tap left part or right", "part of the screen", "to move your players",
	"left and right to", "connect with the ball.", "Defeat the opposing", "team to move on to the", "next round and become",
	"the Foosball Master." };

	String[]				AboutInfo				= { "Did you know that Fugu", "is a fatal delicacy?", "Now experience the",
	"same heart pounding", "but yet deliciously", "prepared menu of games", "@ www.brightfin.example.", "What are you waiting",
	"for? Get Hooked!" };

	String[]				SubText					= { "Submit your score", "to compete with gamers", "all round the globe.",
	"(This feature will", "depend on carrier", "networks and handset", "compatibility.)" };

	/**
	 * Horizontal centre of the menu buttons and of most centred text.
	 */
	int						btnx					= 160;

	/**
	 * Ten display lines for the global scorecard, filled by formatScore on the network thread and
	 * drawn at introState 14.
	 */
	String[]			scoreLines	= { "", "", "", "", "", "", "", "", "", "" };

	/**
	 * 1 while a network request is in flight, 0 otherwise. While it is 1, screens 14 and 30 show a
	 * waiting message instead of their content.
	 */
	int						subst;

	boolean					gameOver;

	/**
	 * Tournament round, 0 to 4 (round 1 to the final). It also sets opponent rod speed as (level
	 * >> 1) + 3 and the bonus as level * level * 200.
	 */
	public int				level;

	/**
	 * Match-flow screen while ingame is 1: 0 round title, 1 layout choice, 2 play, 3 results.
	 */
	int						levelchange;

	int						scoreIndex;

	private HttpClient		httpClient;

	HttpGet					httpGet;

	public HttpParams		httpParameters;

	/**
	 * Final score of a finished run, goals * 100 + level * level * 200. checktopscore uses it and
	 * subscore sends it.
	 */
	int						tscore;
	/**
	 * Team name and uniform colour (1 to 4) per flag index. The colour picks the sprite, uniform
	 * and score-digit sets, each at index colour - 1.
	 */
	private String[][]		team			= { { "argentina", "4" }, { "brazil", "3" }, { "england", "2" }, { "france", "1" },
	{ "germany", "2" }, { "ghana", "2" }, { "greece", "2" }, { "italy", "4" }, { "ivorycoast", "1" }, { "netherlands", "3" },
	{ "norway", "1" }, { "southafrica", "4" }, { "spain", "4" }, { "uruguay", "1" }, { "usa", "1" } };

	private int				userTeam, oppTeam, userColor, oppColor;

	/**
	 * y of the top drawn rod; drawActor places rods and players at rody + k * 60.
	 */
	int						rody					= 30;

	/**
	 * Cycles 1 to 10 in gameLogic, so the clock advances on every second tick.
	 */
	int						tickCounter				= 1;

	int						textPadY;

	/**
	 * Top-left corners of the 15 flag tiles, filled in the constructor; they also serve as the
	 * touch boxes for team choice.
	 */
	int[]					flagx, flagy;

	/**
	 * Top y of the two layout rows on the layout screen; a touch in either 52-pixel band selects
	 * that layout.
	 */
	int[]					formy = new int[2];					// //top of the form

	int						formh;									// //form height

	/**
	 * Flag indices the computer may field as opponents, for both single matches and tournaments.
	 */
	public int[] oppSelect	= new int[] { 6, 0, 1, 7, 8, 12 };

	/**
	 * Current pick on whichever chooser is showing: the flag index at introState 20, or the layout
	 * row at levelchange 1. -1 means nothing is picked.
	 */
	int						teamSelected;

	 int						width, height;

	public static Bitmap			menubg,btn0, btn1, roundbg, btn_pause;

	public static Bitmap 	img_gameBG, img_goal[], img_ball,
							img_rod, img_dot, img_mask, img_timeOver, img_txt_goal, img_scoreBG, img_golden,img_title;

	public static Bitmap			img_sForm[];

	public static Bitmap	img_youWon, img_youLost, img_uniform[], img_star[], img_playerScore[], img_oppScore[],
							flag_select, fugulogo, flag[], img_players[], img_opps[], img_time[], intro;

	/**
	 * Player's and opponent's flags, loaded when the team is confirmed and drawn on the score
	 * panel.
	 */
	public static Bitmap		img_pf, img_of;									// //currentFlag, opponent Flag

	public static Bitmap soundimg;

	/**
	 * Reads the screen size from midlet, decodes every fixed bitmap, lays out the flag grid and
	 * layout rows, and starts the repaint timer. The resource-id arrays at the end of the class
	 * are instance field initialisers, so they are already filled when this body reads their
	 * lengths.
	 */
	public IntroView480(Context context,Foosball midlet) 
	{
		super(context);

		this.midlet = midlet;
		height=midlet.h;
		width=midlet.w;
		
		fugulogo	= BitmapFactory.decodeResource(midlet.res,R.drawable.loading);
		soundimg	= BitmapFactory.decodeResource(midlet.res,R.drawable.soundimg);
		intro	= BitmapFactory.decodeResource(midlet.res,R.drawable.intro);
		menubg		= BitmapFactory.decodeResource(midlet.res,R.drawable.menu);
		btn0		= BitmapFactory.decodeResource(midlet.res,R.drawable.btn0);
		btn1		= BitmapFactory.decodeResource(midlet.res,R.drawable.btn1);
		flag_select	= BitmapFactory.decodeResource(midlet.res,R.drawable.icon_select);
		roundbg		= BitmapFactory.decodeResource(midlet.res,R.drawable.roundbg);
		img_title		= BitmapFactory.decodeResource(midlet.res,R.drawable.title);
		img_txt_goal	= BitmapFactory.decodeResource(midlet.res,R.drawable.goal);
		img_scoreBG	= BitmapFactory.decodeResource(midlet.res,R.drawable.scorebg);
		img_golden	= BitmapFactory.decodeResource(midlet.res,R.drawable.golden);
		img_timeOver	= BitmapFactory.decodeResource(midlet.res,R.drawable.time_over);
		img_gameBG	= BitmapFactory.decodeResource(midlet.res,R.drawable.gamebg);
		img_ball	= BitmapFactory.decodeResource(midlet.res,R.drawable.ball);
		img_rod	= BitmapFactory.decodeResource(midlet.res,R.drawable.rod);
		img_dot			= BitmapFactory.decodeResource(midlet.res,R.drawable.nosdot);
		img_mask	= BitmapFactory.decodeResource(midlet.res,R.drawable.mask);
		img_youWon	= BitmapFactory.decodeResource(midlet.res,R.drawable.won);
		img_youLost	= BitmapFactory.decodeResource(midlet.res,R.drawable.lost);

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
		int i;

		for (i = 0; i < img_star.length; i++) 
			img_star[i] = BitmapFactory.decodeResource(midlet.res,img_starid[i]);
		
		for (i = 0; i < img_goal.length; i++) 
			img_goal[i] = BitmapFactory.decodeResource(midlet.res,img_goalid[i]);
		
		for (i = 0; i < img_time.length; i++) 
			img_time[i] = BitmapFactory.decodeResource(midlet.res,img_timeid[i]);
		
		for (i = 0; i < img_sForm.length; i++) 
			img_sForm[i] = BitmapFactory.decodeResource(midlet.res,img_sFormid[i]);
		
		for (i = 0; i < img_uniform.length; i++) 
			img_uniform[i] = BitmapFactory.decodeResource(midlet.res,img_uniformid[i]);
		
		// Places 15 flags in rows of five, 60 px apart, starting at (15, 230). The three branches
		// all reduce to 15 + (i % 5) * 60. For example, flag 7 is in row 7 / 5 = 1, column 2, so
		// it sits at (135, 290).
		for (i = 0; i < flag.length; i++) {
			flag[i] = BitmapFactory.decodeResource(midlet.res,flagid[i]);
			if (i <= 4)
				flagx[i] = 15 + i * 60;
			else if (i >= 5 && i <= 9)
				flagx[i] = 15 + (i - 5) * 60;
			else
				flagx[i] = 15 + (i - 10) * 60;
			flagy[i] = 230 + (i / 5) * 60;
		}

		formh = 52;
		// Layout rows straddle the middle line: row 0 ends 10 px above it and row 1 starts 10 px
		// below, since formy[1] = height/2 - h - 10 + h + 20 = height/2 + 10.
		formy[0] = (height >> 1) - img_sForm[1].getHeight() - 10;
		formy[1] = (height >> 1) - img_sForm[1].getHeight() - 10 + (img_sForm[1].getHeight() + 20);

		setFocusable(true);
		// Runs RepaintTask first after 80 ms and then every 80 ms on the timer's own thread; from
		// here on it drives both game logic and redraws.
		Timer repaintTimer = new Timer();
		repaintTimer.schedule(new RepaintTask(), logicPeriod, logicPeriod);
	}

	/**
	 * Creates the shared Paint on the first draw, with its typeface loaded through
	 * Foosball.manager, then delegates all drawing to paint.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(paint	==	null)
		{
			paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(Foosball.manager,"keeptf.ttf"));
			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			this.fontMetrics	=	this.paint.getFontMetrics();

			this.setLongClickable(true);
		}
		
		this.paint(canvas);
	}
	
	/**
	 * Draws the screen chosen by ingame and its sub-state. It also advances state once per redraw:
	 * the loading bar's count, the goal, time-over and golden banner counters, the player's rod
	 * movement and the switch to the results screen all happen here.
	 */
	public void paint(Canvas g) 
	{
		switch (this.ingame) {
			case 0:
				switch (this.introState) {
					case 0:
						this.doSetColorRgb(255, 255, 255);
						this.fillRect(g, 0, 0, width, height);
						this.drawBitmap(g, fugulogo, width / 2, height / 2, HCENTER
								| VCENTER);
						this.doSetColorRgb(0, 0, 0);
						this.fillRect(g, width / 2 - width / 4, height - 20, width / 2, 8);
						this.doSetColorRgb(255, 0, 0);
						this.fillRect(g, width / 2 - width / 4, height - 20, this.count, 8);
	
						// The bar grows 5 px per redraw until count equals width / 2, then the
						// sound prompt (110) follows. With a width of 320 that takes 32 redraws,
						// about 2.6 s.
						if ((this.count += 5) == width / 2) {
							this.introState = 110;
							this.count = 0;
						}
						break;
					case 1:
						this.drawBitmap(g, intro, 0, 0, TOP
								| LEFT);
						break;
					case 2: {
						// The third menu label doubles as the sound switch. While it reads "Sound
						// Off", a playing midlet.sound1 is paused; while it reads "Sound On",
						// every redraw sets sound to 0.
						if (menuItems[2].equals("Sound Off")) {
							if ((midlet.sound1 != null) && (midlet.sound1.isPlaying())) {
								midlet.sound1.pause();
								sound = 0;
							}
						} else
							sound = 0;
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paintMenu(g, menuItems, selectIndex, menusy);
						break;
					}
					case 3: {
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paintMenu(g, menuItems2, selectIndex, menusy);
	
						break;
					}
					case 10: {
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						// Mode buttons start 30 px lower than the main menu buttons, and
						// onTouchEvent's hit test at state 10 adds the same 30.
						this.paintMenu(g, choose1, selectIndex, menusy + 30);
						break;
					}
					case 11: {
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.drawBitmap(g, btn1, btnx, menusy, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						g.drawText("Instructions", this.btnx, menusy + this.btn1.getHeight() / 2 + this.fontsize
								/ 2+this.textOffsetY, this.paint);
						this.doSetColorRgb(255, 255, 255);
						this.paintString(g, InstructionsInfo, this.btnx, menusy + this.btn1.getHeight() + 10 + this.textPadY,
								this.fontsize);
						break;
					}
					case 13: {
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.drawBitmap(g, btn1, this.btnx, menusy, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						g.drawText("Top Score", this.btnx, this.menusy + this.btn1.getHeight() / 2 + this.fontsize / 2
								+this.textOffsetY, this.paint);
						// Five rows below the heading, each fontsize + 5 apart. Each row's text
						// sits one fontsize below the rule drawn at strHeight.
						int k, strHeight = menusy + this.btn1.getHeight() + 5 + 2 * this.fontsize + 5;
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.LEFT);
						g.drawText("Top5", 20, this.menusy + this.btn1.getHeight() + 5 + 2 * this.fontsize, this.paint);
						g.drawText("Score", this.btnx, this.menusy + this.btn1.getHeight() + 5 + 2 * this.fontsize, this.paint);
						for (k = 0; k < 5; k++) {
							g.drawText(k + 1 + "", 30, this.fontsize + strHeight, this.paint);
							g.drawText(midlet.topscore1[k] + "", this.btnx, this.fontsize + strHeight, this.paint);
							g.drawLine(10, strHeight, width - 20, strHeight, this.paint);
							strHeight += this.fontsize + 5;
						}
						break;
					}
					case 14:
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.drawBitmap(g, btn1, this.btnx, menusy, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						g.drawText("Global Scorecard", this.btnx, this.menusy + this.btn1.getHeight() / 2 + this.fontsize
								/ 2+textOffsetY, this.paint);
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						// Lines appear only once getscore has finished and subst is back to 0;
						// until then "Loading" is shown. A rule is drawn under every line except
						// the last.
						if (this.subst == 0) {
							int k;
							for (k = 0; k < this.scoreLines.length; k++) {
								g.drawText(this.scoreLines[k], this.btnx, this.menusy + this.btn1.getHeight() + 5 + this.fontsize + k
										* this.fontsize, this.paint);
								if (k < this.scoreLines.length - 1)
									g.drawLine(10, menusy + this.btn1.getHeight() + 5 + this.fontsize + k * this.fontsize + 3,
											width - 20, menusy + this.btn1.getHeight() + 5 + this.fontsize + k * this.fontsize
													+ 3, this.paint);
							}
						} else
							g.drawText("Loading", this.btnx, this.menusy + this.btn1.getHeight() + 5 + this.fontsize + 2
									* this.fontsize, this.paint);
						break;
					case 15:
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.drawBitmap(g, btn1, this.btnx, menusy, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						g.drawText("About Brightfin", this.btnx, this.menusy + this.btn1.getHeight() / 2 + this.fontsize
								/ 2+this.textOffsetY, this.paint);
						this.paintString(g, AboutInfo, this.btnx, this.menusy + this.btn1.getHeight() + 5 + this.fontsize,
								this.fontsize);
						break;
					case 16:
						midlet.onDestroy();
						break;
					case 20: 
					{
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						// Every flag is drawn, and the selection frame is laid over the chosen
						// one; the chosen team's name appears on the lower button.
						for (int i = 0; i < this.flag.length; i++) {
							this.drawBitmap(g, this.flag[i], this.flagx[i], this.flagy[i], TOP
									| LEFT);
							if (i == this.teamSelected)
								this.drawBitmap(g, this.flag_select, this.flagx[i], this.flagy[i], TOP
										| LEFT);
						}
						this.drawBitmap(g, this.btn1, width / 2, 150, HCENTER
								| TOP);
						this.drawBitmap(g, this.btn1, width / 2, 410, HCENTER
								| TOP);
	
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						g.drawText("CHOOSE YOUR TEAM", width / 2, 150 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
									this.paint);
						if (this.teamSelected >= 0)
							g.drawText(this.team[this.teamSelected][0].toUpperCase(), width / 2, 410 + this.btn0.getHeight() / 2
									+ this.fontsize / 2+this.textOffsetY, this.paint);
						break;
					}
					case 30: {// /submit your score
						this.drawBitmap(g, menubg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, img_title, width / 2, 10, HCENTER
								| TOP);
						this.paint.setTextAlign(Align.CENTER);
						this.doSetColorRgb(255, 255, 255);
						// While idle, shows the prompt with Yes/No buttons in the bottom corners;
						// once a submission runs (subst 1), only a waiting message is shown.
						if (this.subst == 0) {
							this.paintString(g, SubText, this.btnx, this.menusy + this.btn1.getHeight() + 5, this.fontsize);
							this.drawBtn(g, "Yes", 0, height - this.fontsize - 2 * this.fontsize, this.fontsize, this.fontsize);
							this.drawBtn(g, "No", width - (int) this.paint.measureText("No") - 2 * this.fontsize, height
									- this.fontsize - 2 * this.fontsize, this.fontsize, this.fontsize);
						} else {
							g.drawText("Submiting", width / 2, this.menusy + this.btn1.getHeight() + 5 + this.fontsize, this.paint);
							g.drawText("Please wait...", width / 2, this.menusy + this.btn1.getHeight() + 5 + 2 * this.fontsize,
									this.paint);
						}
						break;
					}
					case 110:
						this.doSetColorRgb(255, 255, 255);
						this.fillRect(g, 0, 0, width, height);
						this.drawBitmap(g, soundimg, width / 2, height / 2, HCENTER
								| VCENTER);
						this.paint.setTextSize(this.fontsize);
						// Yes sits at the left edge and No is right-aligned to the screen edge.
						// onTouchEvent only tests which half of the bottom strip was touched.
						this.drawBtn(g, "Yes", 0, height - this.fontsize - 2 * this.fontsize, this.fontsize, this.fontsize);
						this.drawBtn(g, "No", width - (int) this.paint.measureText("No") - 2 * this.fontsize, height
								- this.fontsize - 2 * this.fontsize, this.fontsize, this.fontsize);
						break;
				}
				break;
			case 1: {
				switch (this.levelchange) {
					case 0:// //level title
						this.drawBitmap(g, this.roundbg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, this.btn1, width / 2, menusy - 40, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.paint.setTextAlign(Align.CENTER);
						// A single match is always titled FINAL; a tournament names rounds 0 to 4
						// from level.
						if (this.single)
							g.drawText("FINAL", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
									this.paint);
						else
							switch (this.level) {
								case 0:
									g.drawText("ROUND 1", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
											this.paint);
									break;
								case 1:
									g.drawText("ROUND 2", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
											this.paint);
									break;
								case 2:
									g.drawText("QUARTER-FINAL", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize
											/ 2+this.textOffsetY, this.paint);
									break;
								case 3:
									g.drawText("SEMI-FINAL", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
											this.paint);
									break;
								case 4:
									g.drawText("FINAL", width / 2, menusy - 40 + this.btn0.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
											this.paint);
									break;
							}
						// Uniform sprites are indexed by colour - 1: the user's sits left of
						// centre and the opponent's right of it, each with its team name below.
						this.drawBitmap(g, this.img_uniform[this.userColor - 1], width / 2 - 5, height / 2, RIGHT
								| VCENTER);
						g.drawText(this.team[this.userTeam][0].toUpperCase(), width / 2 - 5
								- this.img_uniform[this.userColor - 1].getWidth() / 2, height / 2
								+ this.img_uniform[0].getHeight() / 2 + this.fontsize + 5, this.paint);
						g.drawText("VS", width / 2, height / 2 + this.fontsize, this.paint);
						g.drawText(this.team[this.oppTeam][0].toUpperCase(), width / 2 + 5
								+ this.img_uniform[this.oppColor - 1].getWidth() / 2, height / 2
								+ this.img_uniform[0].getHeight() / 2 + this.fontsize + 5, this.paint);
						this.drawBitmap(g, this.img_uniform[this.oppColor - 1], width / 2 + 5, height / 2, LEFT
								| VCENTER);
						break;
					case 1:// //select formation
						this.drawBitmap(g, this.roundbg, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, this.img_title, width / 2, 10, HCENTER
								| TOP);
						this.doSetColorRgb(255, 255, 255);
						this.fillRect(g, (width >> 1) - (this.img_sForm[1].getWidth() >> 1) - 33, (height >> 1) + 33, 26, 8);
						this.fillRect(g, (width >> 1) - (this.img_sForm[1].getWidth() >> 1) - 33, (height >> 1) - 20, 26, 8);
						this.fillRect(g, (width >> 1) + (this.img_sForm[1].getWidth() >> 1) + 7, (height >> 1) - 20, 26, 8);
						this.fillRect(g, (width >> 1) + (this.img_sForm[1].getWidth() >> 1) + 7, (height >> 1) + 33, 26, 8);
						this.drawBitmap(g, this.img_sForm[1], width >> 1, height >> 1, HCENTER
								| BOTTOM);
						this.drawBitmap(g, this.img_sForm[0], (width >> 1) - (this.img_sForm[1].getWidth() >> 1) - 40, height >> 1,
								RIGHT | BOTTOM);
						this.drawBitmap(g, this.img_sForm[2],
								(width >> 1) + (this.img_sForm[1].getWidth() >> 1) + 40, height >> 1, LEFT
										| BOTTOM);
						this.drawBitmap(g, this.img_sForm[2], width >> 1, (height >> 1) + 20, HCENTER
								| TOP);
						this.drawBitmap(g, this.img_sForm[0], (width >> 1) - (this.img_sForm[1].getWidth() >> 1) - 40,
								(height >> 1) + 20, RIGHT | TOP);
						this.drawBitmap(g, this.img_sForm[1], (width >> 1) + (this.img_sForm[1].getWidth() >> 1) + 40,
								(height >> 1) + 20, TOP | LEFT);
						// Outlines the chosen layout row, using the same formy bands the touch
						// handler tests.
						if (this.teamSelected >= 0)
							this.drawRect(g, 20, this.formy[this.teamSelected], width - 40, this.formh);
						this.drawBitmap(g, this.btn1, width >> 1, height - 20, HCENTER
								| BOTTOM);
						this.paint.setTextAlign(Align.CENTER);
						g.drawText("CHOOSE YOUR LAYOUT", width / 2, height - 20 - this.btn0.getHeight() + this.btn0.getHeight() / 2
								+ this.fontsize / 2+this.textOffsetY, this.paint);
						break;
					case 2:// gameing
						// Turns the one-shot flags set by gameLogic into frame counters; a goal
						// pauses play for 80 redraws, 6.4 s at 80 ms. timeOver is tested before
						// extra, so when both are raised together the time-over banner runs its 40
						// frames first. The golden banner starts counting only after that, because
						// extraTime is decremented only while timeOverFrame is 0.
						if (this.goal) {
							this.goal = !this.goal;
							this.gameFrame = 80;
						}
						if (this.timeOver) {
							this.timeOver = !this.timeOver;
							this.timeOverFrame = 40;
						} else if (this.extra) {
							this.extra = !this.extra;
							this.extraTime = 40;
						}
						this.drawBitmap(g, this.img_gameBG, 0, 0, TOP
								| LEFT);
						this.drawBitmap(g, this.img_goal[0], width >> 1, 18, HCENTER
								| BOTTOM);
						this.drawBitmap(g, this.img_goal[1], width >> 1, 462, HCENTER
								| TOP);
						this.drawActor(g);
	
						// Goal sequence by gameFrame. Frames 80 to 51 show the goal text. Frames
						// 50 to 36 slide the score panel in from the right at 5 px per frame: x =
						// width - (50 - gameFrame) * 5, so width at 50 and width - 70 at 36.
						// Frames 35 to 16 hold it at the right edge, and frames 15 to 1 slide it
						// back out.
						if (this.gameFrame > 0) {
							if (this.gameFrame > 50)
								this.drawBitmap(g, this.img_txt_goal, width >> 1, height >> 1, HCENTER
										| VCENTER);
							else if (this.gameFrame > 35) {
								this.drawBitmap(g, this.img_scoreBG, width - (50 - this.gameFrame) * 5, (height >> 1) - 10,
										BOTTOM | LEFT);
								this.drawBitmap(g, this.img_scoreBG, width - (50 - this.gameFrame) * 5, (height >> 1) + 10,
										TOP | LEFT);
								this.drawBitmap(g, this.img_of, width - (50 - this.gameFrame) * 5 + 36, (height >> 1) - 13
										- this.img_scoreBG.getHeight(), HCENTER | BOTTOM);
								this.drawBitmap(g, this.img_pf, width - (50 - this.gameFrame) * 5 + 36, (height >> 1) + 13
										+ this.img_scoreBG.getHeight(), HCENTER | TOP);
								this.drawNum(g, this.img_oppScore, width - (50 - this.gameFrame) * 5 + 51, (height >> 1) - 64, 1,
										this.oScore);
								this.drawNum(g, this.img_playerScore, width - (50 - this.gameFrame) * 5 + 51, (height >> 1) + 30, 1,
										this.pScore);
							} else if (this.gameFrame > 15) {
								this.drawBitmap(g, this.img_scoreBG, width, (height >> 1) - 10, RIGHT | BOTTOM);
								this.drawBitmap(g, this.img_scoreBG, width, (height >> 1) + 10, RIGHT | TOP);
								this.drawBitmap(g, this.img_of, width - 41, (height >> 1) - 13 - this.img_scoreBG.getHeight(),
										HCENTER | BOTTOM);
								this.drawBitmap(g, this.img_pf, width - 41, (height >> 1) + 13 + this.img_scoreBG.getHeight(),
										HCENTER | TOP);
								this.drawNum(g, this.img_oppScore, width - 26, (height >> 1) - 64, 1, this.oScore);
								this.drawNum(g, this.img_playerScore, width - 26, (height >> 1) + 30, 1, this.pScore);
							} else {
								this.drawBitmap(g, this.img_scoreBG, width - this.gameFrame * 5, (height >> 1) - 10,
										BOTTOM | LEFT);
								this.drawBitmap(g, this.img_scoreBG, width - this.gameFrame * 5, (height >> 1) + 10,
										TOP | LEFT);
								this.drawBitmap(g, this.img_of, width - this.gameFrame * 5 + 36, (height >> 1) - 13
										- this.img_scoreBG.getHeight(), HCENTER | BOTTOM);
								this.drawBitmap(g, this.img_pf, width - this.gameFrame * 5 + 36, (height >> 1) + 13
										+ this.img_scoreBG.getHeight(), HCENTER | TOP);
								this.drawNum(g, this.img_oppScore, width - this.gameFrame * 5 + 51, (height >> 1) - 64, 1,
										this.oScore);
								this.drawNum(g, this.img_playerScore, width - this.gameFrame * 5 + 51, (height >> 1) + 30, 1,
										this.pScore);
							}
							this.gameFrame--;
						}
						if (this.timeOverFrame > 0) {
							this.drawBitmap(g, this.img_timeOver, width >> 1, height >> 1, HCENTER
									| VCENTER);
							this.timeOverFrame--;
						} else if (this.extraTime > 0) {
							this.drawBitmap(g, this.img_golden, width >> 1, height >> 1, HCENTER
									| VCENTER);
							this.extraTime--;
						}
						// When gameLogic has ended the match, switches to results once. A
						// single-match win raises level to 1 so the bonus counts it, and the
						// results sequence runs for 65 frames.
						if (this.gameOver) {
							if (this.single) {
								if (this.oScore < this.pScore)
									this.level++;
							}
							this.levelchange = 3;
							this.gameFrame = 65;
						}
						// The player's rod moves 7 px per redraw only while play is live; from 0
						// it reaches exactly ±35 in five steps and stops there. Any pause clears
						// dir, so a touch held through a banner does not keep moving the rod
						// afterwards.
						if (!this.gameOver && this.gameFrame == 0 && this.timeOverFrame == 0 && this.extraTime == 0) 
						{
							// 4 = move left, 6 = move right
							switch (this.dir) 
							{
								case 4:
									if (this.playerLocation > -IntroView480.ROD_RANGE)
										this.playerLocation -= 7;
									break;
								case 6:
									if (this.playerLocation < IntroView480.ROD_RANGE)
										this.playerLocation += 7;
									break;
							}
						} 
						else
							dir = 0;
						break;
					case 3:
						this.gameOverPaint(g);
						break;
				}
				break;
			}
		}
	}
	
	/**
	 * Timer body. It runs one game tick only when a match is live and no goal sequence or banner
	 * is counting, then requests a redraw with postInvalidate, the View call meant for use off the
	 * UI thread.
	 */
	public class RepaintTask extends TimerTask 
	{
		public void run() 
		{
			if (levelchange == 2 && ingame == 1 && !gameOver && gameFrame == 0 && timeOverFrame == 0	&& extraTime == 0)
				gameLogic();
			postInvalidate();
		}
	}
	
	/**
	 * Results screen. After the shading mask, frames 65 to 36 show a win or loss banner, frames 35
	 * to 21 slide the score panel in, frames 20 to 1 hold it, and at 0 the score breakdown appears
	 * and a tap may continue. It counts gameFrame down itself.
	 */
	protected void gameOverPaint(Canvas g) {
		this.drawBitmap(g, this.img_gameBG, 0, 0, TOP
				| LEFT);
		// 810 mask tiles in 27 columns of 12 px and 30 rows of 16 px cover 324 × 480 pixels.
		for (int i = 0; i < 810; i++) {
			this.drawBitmap(g, this.img_mask, i % 27 * 12, i / 27 * 16, TOP
					| LEFT);
		}
		if (this.gameFrame > 35) {
			if (this.oScore < this.pScore)
				this.drawBitmap(g, this.img_youWon, width >> 1, height >> 1, HCENTER
						| VCENTER);
			else
				this.drawBitmap(g, this.img_youLost, width >> 1, height >> 1, HCENTER
						| VCENTER);
		} else if (this.gameFrame > 20) {
			this.drawBitmap(g, this.img_scoreBG, width - (35 - this.gameFrame) * 5, (height >> 1) - 10, BOTTOM
					| LEFT);
			this.drawBitmap(g, this.img_scoreBG, width - (35 - this.gameFrame) * 5, (height >> 1) + 10, TOP
					| LEFT);
			this.drawBitmap(g, this.img_of, width - (35 - this.gameFrame) * 5 + 36, (height >> 1) - 13
					- this.img_scoreBG.getHeight(), HCENTER | BOTTOM);
			this.drawBitmap(g, this.img_pf, width - (35 - this.gameFrame) * 5 + 36, (height >> 1) + 13
					+ this.img_scoreBG.getHeight(), HCENTER | TOP);
			this.drawNum(g, this.img_oppScore, width - (35 - this.gameFrame) * 5 + 51, (height >> 1) - 64, 1, this.oScore);
			this.drawNum(g, this.img_playerScore, width - (35 - this.gameFrame) * 5 + 51, (height >> 1) + 30, 1, this.pScore);
		} else {
			this.drawBitmap(g, this.img_scoreBG, width, (height >> 1) - 10, RIGHT | BOTTOM);
			this.drawBitmap(g, this.img_scoreBG, width, (height >> 1) + 10, RIGHT | TOP);
			this.drawBitmap(g, this.img_of, width - 41, (height >> 1) - 13 - this.img_scoreBG.getHeight(),
					HCENTER | BOTTOM);
			this.drawBitmap(g, this.img_pf, width - 41, (height >> 1) + 13 + this.img_scoreBG.getHeight(), HCENTER
					| TOP);
			this.drawNum(g, this.img_oppScore, width - 26, (height >> 1) - 64, 1, this.oScore);
			this.drawNum(g, this.img_playerScore, width - 26, (height >> 1) + 30, 1, this.pScore);
		}
		if (this.gameFrame == 0) {
			this.doSetColorRgb(255, 255, 255);
			this.paint.setTextAlign(Align.LEFT);
			// Example: 3 goals in a run at level 2 shows "Goals: 3 * 100 = 300", "Bonus: 800" and
			// "Total: 1100". This is the same formula onTouchEvent stores into tscore.
			g.drawText("Goals: " + this.goals + " * 100 = " + this.goals * 100, 17, (height >> 1) - this.fontsize, this.paint);
			g.drawText("Bonus: " + this.level * this.level * 200, 17, height >> 1, this.paint);
			g.drawText("Total: " + (this.goals * 100 + this.level * this.level * 200), 17, (height >> 1) + this.fontsize,
					this.paint);
		}
		if (this.gameFrame > 0)
			this.gameFrame--;
	}
		
	
	/**
	 * Ignores touches outside the view bounds. ACTION_DOWN only highlights or steers (menu entry,
	 * flag, layout row, rod direction); ACTION_UP commits the change of screen, so a choice takes
	 * effect when the finger lifts. Always reports the event as handled.
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		float x	=	event.getX();
		float y	=	event.getY();

		if(x>=0 && x<=this.width && y>=0 && y<=this.height)
		{
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					switch (this.ingame) 
					{
						case 0:
						{
							switch (this.introState) 
							{
								case 2: 
								{
									selectIndex	=	-1;
									
									// Hit boxes mirror paintMenu: each box is btn0's width centred
									// on btnx and menuspace tall, starting at menusy + menuspace *
									// i. A touch between boxes leaves selectIndex at -1.
									for(int i = 0; i < this.menuItems.length; i++)
									{
										if(Rect.isPointInRect(x, y, btnx-this.btn0.getWidth()/2, this.menusy + this.menuspace*i, this.btn0.getWidth(), this.menuspace))
										{
											selectIndex = i;
											break;
										}
									}
									
									break;
								}
								case 3: 
								{
									selectIndex = -1;
									
									for(int i = 0; i < this.menuItems2.length; i++)
									{
										if(Rect.isPointInRect(x, y, btnx-this.btn0.getWidth()/2, this.menusy + this.menuspace*i, this.btn0.getWidth(), this.menuspace))
										{
											selectIndex = i;
											break;
										}
									}

									break;
								}
								case 10:
								{
									selectIndex = -1;	

									for(int i = 0; i < this.choose1.length; i++)
									{
										if(Rect.isPointInRect(x, y, btnx-this.btn0.getWidth()/2, this.menusy+30 + this.menuspace*i, this.btn0.getWidth(), this.menuspace))
										{
											selectIndex = i;
											break;
										}
									}

									break;
								}
								case 20: 
								{
									// teamSelected changes only on a hit, so a miss keeps the
									// earlier pick.
									for (int i = 0; i < this.flag.length; i++)
									{
										if(Rect.isPointInRect(x, y, this.flagx[i],this.flagy[i],this.flag_select.getWidth(),this.flag_select.getHeight()))
										{
											this.teamSelected	=	i;
											break;
										}
									}

									break;
								}  
								default:
									break;
							}
							break;
						}
						case 1: 
						{
							switch (this.levelchange) 
							{
								case 1:
									this.teamSelected = -1;

									// Unlike the team grid, a miss here first clears the choice to
									// -1.
									for(int i = 0; i < this.formy.length; i++)
									{
										if(Rect.isPointInRect(x, y,0,this.formy[i],width,this.formh))
										{
											this.teamSelected	=	i;
											break;
										}
									}
									break;
								case 2:
								{
									// The left half of the screen steers the rod left (4) and the
									// right half right (6). Input is ignored during banners or
									// after the match ends.
									if (!this.gameOver && this.gameFrame == 0 && this.timeOverFrame == 0 && this.extraTime == 0) 
									{
										if(x < width/2)
											this.dir	=	4;
										else
											this.dir	=	6;
									}
									break;
								}
								default:
									break;
							}
							break;
						}
						default:
							break;
					}
					break;
					
				case MotionEvent.ACTION_UP:
					switch (this.ingame) {
						case 0:
							switch (this.introState) 
							{
								// Leaves the intro for the main menu and pauses midlet.sound1.
								case 1:
									selectIndex = -1;
									this.introState = 2;
									
									midlet.sound1.pause();

									break;
								case 2:
								{
									// Commits the entry highlighted on touch-down. 6 exits; 4
									// starts the score download and shows the scorecard; 0 starts
									// or resumes according to its label; 2 flips the sound label
									// and flag; the rest (1, 3, 5) open screens 11, 13 and 15.
									if (selectIndex == 6)
										midlet.onDestroy();
									else if (selectIndex == 4) 
									{
										doGetAction(GetScore);
										this.introState = 14;
									}
									else if (selectIndex == 0) 
									{
										if (menuItems[0].equals("Start Game"))
											this.introState = 10;
										else
											this.ingame = 1;
									}
									else if (selectIndex == 2) 
									{
										if (menuItems[2].equals("Sound On")) 
										{
											sound = 1;
											menuItems[2] = "Sound Off";
										} 
										else 
										{
											sound = 0;
											menuItems[2] = "Sound On";
										}
									}
									else if (selectIndex >= 0) 
									{
										this.introState = 10 + selectIndex;
									}
									selectIndex = -1;

									break;
								}
								case 3:
									switch (selectIndex) 
									{
										case 0:
											this.ingame = 1;
											break;
										case 1:
											selectIndex = -1;
											this.introState = 10;
											break;
										case 2:
											selectIndex = -1;
											this.introState = 2;
											break;
										case 3:
											midlet.onDestroy();
											break;
									}
									break;
								case 10: 
								{
									// Both modes reset level and goals. The tournament also clears
									// oppPossibility, so setOpp builds a fresh opponent list.
									if (selectIndex >= 0) 
									{
										switch (selectIndex) 
										{
											case 0:
												this.single = true;
												this.level = 0;
												this.goals = 0;
												break;
											case 1:
												this.single = false;
												this.oppPossibility = null;
												this.level = 0;
												this.goals = 0;
											default:
												break;
										}
										this.teamSelected = -1;
										this.introState = 20;
										selectIndex = -1;
									}
									break;
								}
								case 20: 
								{
									// Confirms the team: takes its colour from the team table,
									// chooses an opponent, then loads the sprites and score digits
									// for both colours before the round title (levelchange 0).
									if (this.teamSelected >= 0) 
									{
										this.userTeam	=	this.teamSelected;
										this.teamSelected = 0;
										this.userColor	=	Integer.parseInt(this.team[this.userTeam][1]);
	
										if (this.single) 
										{
											do 
											{
												// Masking the sign bit keeps the modulo
												// non-negative; the draw repeats until the opponent
												// differs from the user's team.
												this.oppTeam	=	this.oppSelect[(this.rd.nextInt()&0x7fffffff)%this.oppSelect.length];
											} 
											while (this.oppTeam == this.userTeam);
	
											// The opponent keeps its own colour unless it matches
											// the user's. In that case a random colour 1 to 4,
											// (nextInt & 3) + 1, is drawn until it differs.
											if (Integer.parseInt(this.team[this.oppTeam][1]) != this.userColor)
												this.oppColor = Integer.parseInt(this.team[this.oppTeam][1]);
											else
												do 
												{
													this.oppColor = (this.rd.nextInt() & 3) + 1;
												} 
												while (this.oppColor == this.userColor);
										} 
										else
											this.setOpp();
	
										this.img_pf = BitmapFactory.decodeResource(midlet.res,flagid[this.userTeam]);
										this.img_of = BitmapFactory.decodeResource(midlet.res,flagid[this.oppTeam]);
										int i;
										for (i = 0; i < 3; i++) 
										{
											this.img_players[i] = BitmapFactory.decodeResource(midlet.res,this.img_playersid[this.userColor - 1][i]);
											this.img_opps[i] = BitmapFactory.decodeResource(midlet.res,this.img_oppsid[this.oppColor - 1][i]);
										}
										// Ten digit bitmaps per side, taken from that colour's row
										// of img_Scoreid.
										for (i = 0; i < 10; i++) 
										{
											this.img_oppScore[i] = BitmapFactory.decodeResource(midlet.res,this.img_Scoreid[this.oppColor - 1][i]);
											this.img_playerScore[i] = BitmapFactory	.decodeResource(midlet.res,this.img_Scoreid[this.userColor - 1][i]);
										}
										this.levelchange = 0;
										this.ingame = 1;
									}
									break;
								}
								case 30: 
								{
									// Only the bottom 2 * fontsize pixels react, and not while a
									// submission is running. The left half is Yes and opens
									// midlet's DIALOG3; the right half is No and returns to the
									// main menu.
									if (y >= height - this.fontsize * 2) 
									{
										if (this.subst == 0) 
										{
											if (x < width / 2) 
											{
												midlet.showDialog(Foosball.DIALOG3);
											} 
											else 
											{
												selectIndex = 0;
												this.introState = 2;
											}
										}
									}
									break;
								}
								case 110:
									// Uses the same bottom-strip test as state 30. The left half
									// answers Yes: it sets sound to 0 and calls midlet.playsound1,
									// ignoring any exception. The right half answers No: it sets
									// sound to 1 and relabels the menu entry.
									if (y >= height - this.fontsize * 2) 
									{
										if (x < width / 2) 
										{
											sound = 0;
											try 
											{
												midlet.playsound1();
											} 
											catch (Exception e) {}
											this.introState = 1;
										} 
										else 
										{
											sound = 1;
											menuItems[2] = "Sound Off";
											this.introState = 1;
										}
									}
									break;
							}
							break;
						case 1:
							switch (this.levelchange) 
							{
								case 0:// //level title
									this.teamSelected = -1;
									this.levelchange = 1;
									break;
								case 1:// //form
									if (this.teamSelected >= 0) 
									{
										// The chosen row of teamForm becomes the player's layout;
										// gameStart then resets the match before play (levelchange
										// 2) begins.
										this.playerteamForm = IntroView480.teamForm[this.teamSelected];
										this.teamSelected = 0;
										this.gameStart();
										this.levelchange = 2;
									}
									break;
								// Lifting the finger stops the rod.
								case 2:
									dir = 0;
									break;
								case 3:
									// Results accept a tap only after the sequence has counted
									// down. A run ends after a single match, a tournament loss, or
									// a fifth tournament win, where level reaches 5 and the bonus
									// is 5 * 5 * 200 = 5000. Ending stores the score, checks the
									// top five and opens the submission prompt at 30. Otherwise
									// the next round gets a new opponent and its title screen.
									if (this.gameFrame == 0) 
									{
										if (this.single) 
										{
											this.tscore = this.goals * 100 + this.level * this.level * 200;
											this.goals = 0;
											this.level = 0;
											this.checktopscore();
	
											selectIndex = -1;
											this.menuItems[0] = "Start Game";
											this.menuItems1[0] = "Start Game";
											this.introState = 30;
											this.ingame = 0;
										} 
										else 
										{
											if (this.oScore > this.pScore) 
											{
												this.tscore = this.goals * 100 + this.level * this.level * 200;
												this.goals = 0;
												this.level = 0;
												this.checktopscore();
	
												selectIndex = -1;
												this.menuItems[0] = "Start Game";
												this.menuItems1[0] = "Start Game";
												this.introState = 30;
												this.ingame = 0;
											} 
											else 
											{
												this.level++;
												if (this.level > 4) 
												{
													this.tscore = this.goals * 100 + this.level * this.level * 200;
													this.goals = 0;
													this.level = 0;
													this.checktopscore();
	
													selectIndex = -1;
													this.menuItems[0] = "Start Game";
													this.menuItems1[0] = "Start Game";
													this.introState = 30;
													this.ingame = 0;
												} 
												else 
												{
													setOpp();
													this.gameFrame = 0;
													this.levelchange = 0;
												}
											}
										}
									}
									break;
								default:
									break;
							}
							break;
					}

			}
			
		}

		
		return true;
	}
	
	/**
	 * Picks the next tournament opponent and its colour. The first call scans oppSelect, skips the
	 * user's team, takes one entry as the opponent and keeps up to four others in oppPossibility.
	 * Each later call removes one random entry from oppPossibility as the opponent, so the five
	 * rounds meet five different teams.
	 */
	private void setOpp() {
		if (this.oppPossibility == null) {
			int i, j = 0;
			this.oppPossibility = new int[4];
			boolean chosen = false;
			for (i = 0; i < this.oppSelect.length; i++) {
				if (this.oppSelect[i] == this.userTeam)
					continue;
				if (!chosen && j != this.oppPossibility.length) {
					// With j entries kept so far, a candidate is taken with chance 1/(4 - j). At j
					// = 3 the modulo is by 1 and always succeeds, so an opponent is always found.
					// Example with user team 0: 6 is kept, 1 kept, 7 taken, then 8 and 12 kept,
					// giving oppTeam 7 and oppPossibility {6, 1, 8, 12}.
					if ((this.rd.nextInt() & 0x7fffffff) % (this.oppPossibility.length - j) == 0) {
						this.oppTeam = this.oppSelect[i];
						if (chosen)
							chosen = false;
						else
							chosen = true;
						continue;
					}
				} else if (j == this.oppPossibility.length) {
					this.oppTeam = this.oppSelect[i];
					break;
				}
				this.oppPossibility[j] = this.oppSelect[i];
				j++;
				// Stops once four entries are kept and an opponent is chosen, so any later
				// candidate is dropped.
				if (j == this.oppPossibility.length && chosen)
					break;
			}
		} else 
		{
			int[] temp	=	new int[this.oppPossibility.length-1];
			int i,j	=	0;
			
			boolean chosen = false;
			
			for (i = 0; i < this.oppPossibility.length; i++) 
			{
				// Entry i is taken with chance 1/(n - i), which gives each of the n entries the
				// same 1/n chance; the last entry is taken for certain if none was before it. The
				// rest are copied into temp, which is one shorter, so after four later calls the
				// list is empty.
				if (!chosen && (this.rd.nextInt() & 0x7fffffff)%(this.oppPossibility.length-i) == 0) 
				{
					this.oppTeam = this.oppPossibility[i];
					if (chosen) chosen = false;else chosen	=	true;
				}
				else 
				{
					temp[j] = this.oppPossibility[i];
					j++;
					if (j == temp.length && chosen)break;
				}
			}
			
			this.oppPossibility = temp;
		}
		// Same colour-clash rule as for a single match.
		if (Integer.parseInt(this.team[this.oppTeam][1]) != this.userColor) this.oppColor = Integer.parseInt(this.team[this.oppTeam][1]);
		else do this.oppColor = (this.rd.nextInt() & 3) + 1; while (this.oppColor == this.userColor);
	}
	
	/**
	 * Draws a grey box sized to the text plus pad on every side, a white left-aligned label, and a
	 * three-pixel black border made of three nested rectangles. With fontsize 18 as both pad and
	 * size, the box is 54 px tall.
	 */
	void drawBtn(Canvas g, String msg, int x, int y, int pad, int fontSize) {
		
		this.doSetColorRgb(110, 110, 110);
		this.fillRect(g, x, y, (int) this.paint.measureText(msg) + pad * 2, pad * 2 + fontSize);
		this.paint.setTextAlign(Align.LEFT);
		this.doSetColorRgb(255, 255, 255);
		g.drawText(msg, x + pad, fontSize / 2 + y + (pad * 2 + fontSize) / 2 - 2, this.paint);
		this.doSetColorRgb(0, 0, 0);
		this.drawRect(g, x, y, (int) this.paint.measureText(msg) + pad * 2, pad * 2 + fontSize);
		this.drawRect(g, x + 1, y + 1, (int) this.paint.measureText(msg) + pad * 2 - 2, pad * 2 + fontSize - 2);
		this.drawRect(g, x + 2, y + 2, (int) this.paint.measureText(msg) + pad * 2 - 4, pad * 2 + fontSize - 4);
	}

	
	 Paint.FontMetrics fontMetrics;
	
	/**
	 * The highlighted entry gets btn1 and white text, the others btn0 and black text. Button i
	 * sits at y + menuspace * i, matching the touch hit boxes.
	 */
	public void paintMenu(Canvas g, String[] s, int index, int y) {
		this.paint.setTextAlign(Align.CENTER);
		for (int i = 0; i < s.length; i++)
			if (i == index) 
			{
				this.drawBitmap(g, this.btn1, this.btnx, y + this.menuspace * i, HCENTER
						| TOP);
				this.doSetColorRgb(255, 255, 255);
				g.drawText(s[i], this.btnx, this.menuspace * i + y + this.btn1.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
						this.paint);
			} 
			else 
			{
				this.drawBitmap(g, this.btn0, this.btnx, y + this.menuspace * i, HCENTER
						| TOP);
				this.doSetColorRgb(0, 0, 0);
				g.drawText(s[i], this.btnx, this.menuspace * i + y + this.btn1.getHeight() / 2 + this.fontsize / 2+this.textOffsetY,
						this.paint);
			}
	}
	
	/**
	 * Draws centred lines at x, z pixels apart, with the first baseline fontsize below y.
	 */
	public void paintString(Canvas g, String[] s, int x, int y, int z) 
	{
		this.paint.setTextAlign(Align.CENTER);
		for (int i = 0; i < s.length; i++)
			g.drawText(s[i], x, i * z + y + this.fontsize, this.paint);
	}
	
	/**
	 * Only a score above the fifth entry enters the table. It replaces the fifth entry, a bubble
	 * sort with early exit restores descending order, and the table is joined with "|" into
	 * midlet.top5score before savedata. Example: {500, 400, 300, 200, 100} with 350 becomes {500,
	 * 400, 300, 200, 350}, and two passes move 350 up to give "500|400|350|300|200". Entries are
	 * parsed as int each time, so they must hold digits.
	 */
	void checktopscore() {
		
		if (Integer.parseInt(midlet.topscore1[4]) < this.tscore) {
			midlet.topscore1[4] = this.tscore + "";
			int j, i;
			for (i = 0; i < midlet.topscore1.length; i++) {
				int swapCount = 0;
				for (j = 0; j < midlet.topscore1.length - i - 1; j++) {
					if (Integer.parseInt(midlet.topscore1[j]) < Integer.parseInt(midlet.topscore1[j + 1])) {
						String temp1 = midlet.topscore1[j];
						midlet.topscore1[j] = midlet.topscore1[j + 1];
						midlet.topscore1[j + 1] = temp1;
						swapCount++;
					}
				}
				if (swapCount == 0)
					break;
			}
			midlet.top5score = "";
			for (i = 0; i < midlet.topscore1.length; i++) {
				if (i < midlet.topscore1.length - 1)
					midlet.top5score += midlet.topscore1[i] + "|";
				else
					midlet.top5score += midlet.topscore1[i];
			}
			midlet.savedata();
		}
	}
	

	
	/**
	 * Back navigation. Info screens return to the main menu, and team choice returns to mode
	 * choice. A live match opens the pause menu, and the start entry is relabelled "Continue Game"
	 * so the main menu resumes it. Other states are left as they are.
	 */
	void KeyBack() {
		selectIndex = -1;
		switch (this.ingame) {
			case 0:
				switch (this.introState) {
					case 10:
					case 11:
					case 13:
					case 14:
					case 15:
						this.introState = 2;
						break;
					case 20:
						this.introState = 10;
						break;
				}
				break;
			case 1:
				switch (this.levelchange) {
					case 2:
						selectIndex = -1;
						this.menuItems[0] = "Continue Game";
						this.menuItems1[0] = "Continue Game";
						this.introState = 3;
						this.ingame = 0;
						break;
				}
				break;
		}
	}
	
	/**
	 * Draws a right-aligned number, least significant digit first. The first digit's right edge is
	 * at x, and each next digit is one digit width plus spacing further left. Zero needs its own
	 * draw because the loop stops at once when num < 1. Example: 27 draws 7 at x and 2 at x - (w +
	 * spacing).
	 */
	public void drawNum(Canvas g, Bitmap[] num_font, int x, int y, int spacing, int num) {
		if (num == 0) {
			this.drawBitmap(g, num_font[0], x, y, RIGHT
					| TOP);
		}
		for (int i = 0; i < 10; i++) {
			long unit = power(10, i);
			if (num < unit)
				break;
			if (i != 0)
				this.drawBitmap(g, num_font[(int) (num % (10 * unit) / unit)], x - (num_font[(int) (num % (10 * unit) / unit)]
						.getWidth() + spacing)
						* i, y, RIGHT | TOP);
			else
				this.drawBitmap(g, num_font[(int) (num % (10 * unit))], x - (num_font[(int) (num % (10 * unit) / unit)].getWidth() + spacing)
						* i, y, RIGHT | TOP);
		}
	}

	/**
	 * Counts the digits s first, then spreads them so the group is centred on width / 2. Digit i,
	 * counted from the right, sits at width/2 + ((w + spacing) * s >> 1) - (w + spacing) * i.
	 * Example with s = 2 and w + spacing = 10: units at centre + 10, tens at the centre.
	 */
	public void drawNum(Canvas g, Bitmap[] num_font, int y, int spacing, int num) {
		if (num == 0) {
			this.drawBitmap(g, num_font[0], width >> 1, y, HCENTER
					| TOP);
		}
		int s = 0;
		for (int i = 0; i < 10; i++) {
			long unit = power(10, i);
			if (num < unit)
				break;
			s++;
		}
		for (int i = 0; i < s; i++) {
			long unit = power(10, i);
			if (i != 0)
				this.drawBitmap(g, num_font[(int) (num % (10 * unit) / unit)], (width >> 1)
						+ ((num_font[(int) (num % (10 * unit) / unit)].getWidth() + spacing) * s >> 1)
						- (num_font[(int) (num % (10 * unit) / unit)].getWidth() + spacing) * i, y, HCENTER
						| TOP);
			else
				this.drawBitmap(g, num_font[(int) (num % (10 * unit))], (width >> 1)
						+ ((num_font[(int) (num % (10 * unit) / unit)].getWidth() + spacing) * s >> 1)
						- (num_font[(int) (num % (10 * unit) / unit)].getWidth() + spacing) * i, y, HCENTER
						| TOP);
		}
	}
	
	/**
	 * Integer power by repeated multiplication. The product is kept in an int, so results beyond
	 * the int range wrap before being widened to long; callers here use at most 10^9.
	 */
	public static long power(int a, int b) {
		int res = 1;
		for (int i = 0; i < b; i++)
			res *= a;
		return res;
	}
	
	public void gameStart() {
		this.gameFrame = 0;
		this.start();
	}

	/**
	 * Resets per-match state: scores, rod offsets, clock, flags, counters and the kick marker (set
	 * to -1). It picks the opponent's layout at random (nextInt & 1 selects row 0 or 1), then
	 * serves the ball.
	 */
	public void start() {
		this.dir = 0;
		this.gameOver = false;
		this.playingTime = 0;
		this.kick = new int[2];
		kick[1] = kick[0] = -1;
		this.kickFrame = 0;
		pScore = oScore = 0;
		oppLocation = playerLocation = 0;
		timeUp = timeOver = extra = extraGame = changeD = this.goal = false;
		gameFrame = timeOverFrame = extraTime = 0;
		oppteamForm = IntroView480.teamForm[rd.nextInt() & 1];
		putBall();
	}

	/**
	 * One tick of play: advance the clock, move the ball with a wall bounce or a goal, let rods
	 * near the ball kick it, steer the opponent's rods toward the ball, then check for full time.
	 * It runs on the timer thread, and only while RepaintTask finds play live.
	 */
	private void gameLogic() {
		// tickCounter runs 2, 3, ..., 10, 1, 2, so the clock gains 100 on 5 of every 10 ticks.
		this.tickCounter = this.tickCounter < 10 ? this.tickCounter + 1 : 1;
		this.playingTime	+=	(this.tickCounter % 2 == 0 ? 100 : 0);

		// A step that would reach or cross a side limit is not taken; the sign flips instead, and
		// the ball moves the other way on the next tick.
		if (this.bx + this.dx > IntroView480.GAMEBOARD_X1 && this.bx + this.dx < IntroView480.GAMEBOARD_X2)
			this.bx += this.dx;
		else
			this.dx *= -1;
		// Leaving the top or bottom limit counts as a goal only within GOAL_WIDTH of the centre;
		// with width 320 that means bx from 111 to 209. Elsewhere the ball bounces as it does at
		// the sides.
		if (this.by + this.dy > IntroView480.GOAL_UP && this.by + this.dy < IntroView480.GOAL_DOWN)
			this.by += this.dy;
		else if (Math.abs((width >> 1) - this.bx) < IntroView480.GOAL_WIDTH) 
		{
			// Crossing the top line scores for the player; crossing the bottom line scores for the
			// opponent.
			if (this.by + this.dy <= IntroView480.GOAL_UP)
				this.pScore++;
			else
				this.oScore++;
			this.goal = true;

			if (sound == 0) 
			{
				try 
				{
					midlet.soundplay(1,0);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			// In normal time the ball is served again and the tick ends. In golden goal it is not,
			// and the full-time check below ends the match on the new score difference.
			if (!extraGame)
			{
				putBall();
				return;
			}
		} 
		else
			this.dy *= -1;
		// The band index is (by - 20) / 60, so by = 140 gives band 2. Each band checks the two rod
		// lines around it, at 20 + 60 * band and 20 + 60 * (band + 1), for players in kicking
		// range.
		switch ((this.by - IntroView480.FIRST_ROD_Y) / IntroView480.PLAYER_SP_Y) 
		{
			case 0:// /the top line
				// The opponent keeper is one player at the centre, shifted by oppLocation. A kick
				// sends the ball down at KICK_SPEED and sideways by how far from the player's
				// centre it was hit. For example, a hit 5 px right gives dx 5, plus nextInt() % 2,
				// which is -1, 0 or 1.
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y) < IntroView480.KICK_RANGE_Y && Math.abs(this.bx - this.oppLocation	- (width >> 1)) < IntroView480.KICK_RANGE_X) 
				{
					this.dy = IntroView480.KICK_SPEED;
					this.dx = this.bx - this.oppLocation - (width >> 1);
					this.dx += this.rd.nextInt() % 2;
					this.kick[0] = 0;
					this.kick[1] = 0;
					this.kickFrame = 3;
					this.changeD = true;
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y) < IntroView480.KICK_RANGE_Y) 
				{
					// Player i on a rod of n sits at width/(n+1) + width*i/(n+1) plus the rod
					// offset; with width 320 and n = 3 that is 80, 160 and 240. The loop does not
					// stop at a hit, so a later player in range overrides the kick.
					for (int i = 0; i < this.oppteamForm[2]; i++) 
					{
						if (Math.abs(this.bx - this.oppLocation	- width / (this.oppteamForm[2] + 1) - width * i	/ (this.oppteamForm[2] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[2] + 1) - width * i
									/ (this.oppteamForm[2] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 1;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				// Opponent rods move (level >> 1) + 3 px per tick toward the ball: 3 px at levels
				// 0 and 1, up to 5 px at level 4. The range test comes before the step, so an
				// offset may pass ±35 by up to one step.
				if (this.bx - this.oppLocation - (width >> 1) < 0) 
				{
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} 
				else 
				{
					if (this.oppLocation < IntroView480.ROD_RANGE)
						this.oppLocation += (this.level >> 1) + 3;
				}
				break;
			case 1:// /the 2nd line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y) < IntroView480.KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.oppteamForm[2]; i++) 
					{
						if (Math.abs(this.bx - this.oppLocation - width / (this.oppteamForm[2] + 1) - width * i
								/ (this.oppteamForm[2] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[2] + 1) - width * i
									/ (this.oppteamForm[2] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 1;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*2) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.playerteamForm[0]; i++) 
					{
						if (Math.abs(this.bx - this.playerLocation - width
								/ (this.playerteamForm[0] + 1) * (i + 1)) < IntroView480.KICK_RANGE_X) 
						{
							// Player kicks send the ball upward (negative dy), toward the goal at
							// the top.
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width	/ (this.playerteamForm[0] + 1) * (i + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 2;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				// Finds the nearest opponent on the steered rod with slot = (bx - oppLocation) * n
				// / width. The rod then moves according to whether the ball is left or right of
				// that player's spot, width*(slot+1)/(n+1). Example: width 320, n = 2, offset 0
				// and ball at 200 give slot 1 and spot 213, so the rod moves left.
				int slot	=	(this.bx-this.oppLocation)*this.oppteamForm[2]/width;
				if (this.bx - this.oppLocation - width * (slot + 1)	/ (this.oppteamForm[2] + 1) < 0) 
				{
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} 
				else 
				{
					if (this.oppLocation < IntroView480.ROD_RANGE)
						this.oppLocation += (this.level >> 1) + 3;
				}
				break;
			case 2:// /the 3rd line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*2) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.playerteamForm[0]; i++) 
					{
						if (Math.abs(this.bx - this.playerLocation - width / (this.playerteamForm[0] + 1) - width
								* i / (this.playerteamForm[0] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width / (this.playerteamForm[0] + 1) - width
									* i / (this.playerteamForm[0] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 2;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*3) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.oppteamForm[1]; i++) 
					{
						if (Math.abs(this.bx - this.oppLocation - width / (this.oppteamForm[1] + 1) - width * i
								/ (this.oppteamForm[1] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[1] + 1) - width * i
									/ (this.oppteamForm[1] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 3;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				slot	=	(this.bx-this.oppLocation)*this.oppteamForm[2]/width;
				if (this.bx - this.oppLocation - width * (slot + 1) / (this.oppteamForm[2] + 1) < 0) 
				{
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} 
				else 
				{
					if (this.oppLocation < IntroView480.ROD_RANGE)
						this.oppLocation += (this.level >> 1) + 3;
				}
				break;
			case 3:// /the 4th line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*3) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.oppteamForm[1]; i++) 
					{
						if (Math.abs(this.bx - this.oppLocation - width / (this.oppteamForm[1] + 1) - width * i
								/ (this.oppteamForm[1] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[1] + 1) - width * i
									/ (this.oppteamForm[1] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 3;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*4) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.playerteamForm[1]; i++) 
					{
						if (Math.abs(this.bx - this.playerLocation - width / (this.playerteamForm[1] + 1) - width * i
								/ (this.playerteamForm[1] + 1)) < IntroView480.KICK_RANGE_X) 
						{
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width / (this.playerteamForm[1] + 1) - width * i
									/ (this.playerteamForm[1] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 4;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				slot	=	(this.bx-this.oppLocation)*this.oppteamForm[1]/width;
				if (this.bx - this.oppLocation - width * (slot + 1) / (this.oppteamForm[1] + 1) < 0) 
				{
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} 
				else 
				{
					if (this.oppLocation < IntroView480.ROD_RANGE)
						this.oppLocation += (this.level >> 1) + 3;
				}
				break;
			case 4:// /the 5th line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*4) < KICK_RANGE_Y) 
				{
					for (int i = 0; i < this.playerteamForm[1]; i++) {
						if (Math.abs(this.bx - this.playerLocation - width / (this.playerteamForm[1] + 1) - width * i
								/ (this.playerteamForm[1] + 1)) < IntroView480.KICK_RANGE_X) {
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width / (this.playerteamForm[1] + 1) - width * i
									/ (this.playerteamForm[1] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 4;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*5) < KICK_RANGE_Y)
					for (int i = 0; i < this.oppteamForm[0]; i++) {
						if (Math.abs(this.bx - this.oppLocation	- width / (this.oppteamForm[0] + 1) - width * i/ (this.oppteamForm[0] + 1)) < IntroView480.KICK_RANGE_X) {
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[0] + 1) - width * i	/ (this.oppteamForm[0] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 5;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				slot	=	(this.bx-this.oppLocation)*this.oppteamForm[1]/width;
				
				if (this.bx - this.oppLocation - width * (slot + 1) / (this.oppteamForm[1] + 1) < 0) 
				{
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} else if (this.oppLocation < IntroView480.ROD_RANGE)
					this.oppLocation += (this.level >> 1) + 3;
				break;
			case 5:// /the 6th line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*5) < KICK_RANGE_Y)
					for (int i = 0; i < this.oppteamForm[0]; i++) {
						if (Math.abs(this.bx - this.oppLocation - width / (this.oppteamForm[0] + 1) - width	* i / (this.oppteamForm[0] + 1)) < IntroView480.KICK_RANGE_X) {
							this.dy = IntroView480.KICK_SPEED;
							this.dx = this.bx - this.oppLocation - width / (this.oppteamForm[0] + 1) - width * i
									/ (this.oppteamForm[0] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 5;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*6) < KICK_RANGE_Y) {
					for (int i = 0; i < this.playerteamForm[2]; i++) {
						if (Math.abs(this.bx - this.playerLocation - width / (this.playerteamForm[2] + 1) - width	* i / (this.playerteamForm[2] + 1)) < IntroView480.KICK_RANGE_X) {
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width / (this.playerteamForm[2] + 1)	- width * i / (this.playerteamForm[2] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 6;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				slot	=	(this.bx-this.oppLocation)*this.oppteamForm[0]/width;
				if (this.bx - this.oppLocation - width * (slot + 1) / (this.oppteamForm[0] + 1) < 0) {
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} else if (this.oppLocation < IntroView480.ROD_RANGE)
					this.oppLocation += (this.level >> 1) + 3;
				break;
			case 6:// /the 7th line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*6) < KICK_RANGE_Y) {
					for (int i = 0; i < this.playerteamForm[2]; i++) {
						if (Math.abs(this.bx - this.playerLocation - width / (this.playerteamForm[2] + 1)	- width * i / (this.playerteamForm[2] + 1)) < IntroView480.KICK_RANGE_X) {
							this.dy = -IntroView480.KICK_SPEED;
							this.dx = this.bx - this.playerLocation - width / (this.playerteamForm[2] + 1) - width
									* i / (this.playerteamForm[2] + 1);
							this.dx += this.rd.nextInt() % 2;
							this.kick[0] = i;
							this.kick[1] = 6;
							this.kickFrame = 3;
							this.changeD = true;
						}
					}
				}
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*7) < KICK_RANGE_Y)
					if (Math.abs(this.bx - this.playerLocation - (width >> 1)) < IntroView480.KICK_RANGE_X) {
						this.dy = -IntroView480.KICK_SPEED;
						this.dx = this.bx - this.playerLocation - (width >> 1);
						this.dx += this.rd.nextInt() % 2;
						this.kick[0] = 0;
						this.kick[1] = 7;
						this.kickFrame = 3;
						this.changeD = true;
					}
				slot	=	(this.bx-this.oppLocation)*this.oppteamForm[0]/width;
				
				if (this.bx - this.oppLocation - width * (slot + 1) / (this.oppteamForm[0] + 1) < 0) {
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} else if (this.oppLocation < IntroView480.ROD_RANGE)
					this.oppLocation += (this.level >> 1) + 3;
				break;
			case 7:// /the 8th line
				if (Math.abs(this.by - IntroView480.FIRST_ROD_Y - IntroView480.PLAYER_SP_Y*7) < KICK_RANGE_Y)
					if (Math.abs(this.bx - this.playerLocation - (width >> 1)) < IntroView480.KICK_RANGE_X) {
						this.dy = -IntroView480.KICK_SPEED;
						this.dx = this.bx - this.playerLocation - (width >> 1);
						this.dx += this.rd.nextInt() % 2;
						this.kick[0] = 0;
						this.kick[1] = 7;
						this.kickFrame = 3;
						this.changeD = true;
					}
				slot	=	(this.bx - this.oppLocation)*this.oppteamForm[0]/width;

				if (this.bx - this.oppLocation - width	* (slot + 1) / (this.oppteamForm[0] + 1) < 0) {
					if (this.oppLocation > -IntroView480.ROD_RANGE)
						this.oppLocation -= (this.level >> 1) + 3;
				} else if (this.oppLocation < IntroView480.ROD_RANGE)
					this.oppLocation += (this.level >> 1) + 3;
				break;
		}

		// Calls soundplay once per tick if any kick happened this tick and sound is 0.
		if (sound == 0 && this.changeD) {
			try {
				midlet.soundplay(0,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// At full time, raises the time-over banner once, then ends the match on any score
		// difference and adds the player's goals to the run total. A draw starts golden goal with
		// a fresh serve, only once. The check repeats on every live tick afterwards, so the match
		// ends as soon as a goal breaks the tie.
		if (this.playingTime >= 90000) {
			if (!this.timeUp) {
				this.timeOver = true;
				this.timeUp = true;
			}
			if (this.pScore != this.oScore) {
				this.gameOver = true;
				this.goals += this.pScore;
			} else if (!this.extraGame) {
				this.extra = true;
				this.putBall();
				this.extraGame = true;
			}
		}
	}
	
	/**
	 * Draws the ball, rods, players and clock for the play screen. The ball and the kick star
	 * burst are skipped during the goal sequence. A kicking player is drawn once with its
	 * animation frame, and the rod loops skip that same player so it is not drawn twice.
	 */
	private void drawActor(Canvas g) {
		int i;
		if (this.gameFrame == 0) {
			this.drawBitmap(g, this.img_ball, this.bx, this.by, HCENTER
					| VCENTER);
			// Clears changeD after one burst of three stars at random offsets within ±19 px.
			if (this.changeD) {
				this.changeD = !this.changeD;
				for (i = 0; i < 3; i++)
					this.drawBitmap(g, this.img_star[i], this.bx + this.rd.nextInt() % 20, this.by	+ this.rd.nextInt() % 20, HCENTER
							| VCENTER);
			}
		}
		// Eight rods every 60 px from rody (30 to 450), centred across the view.
		for (i = 0; i < 8; i++) {
			this.drawBitmap(g, this.img_rod, width >> 1, this.rody + i * 60, HCENTER
					| VCENTER);
		}
		// kick[1] selects the rod, and so both the row y (rody + kick[1] * 60) and the layout
		// entry used for spacing. kickFrame is pre-decremented, so a kick shows sprites 2, 1 and 0
		// over three redraws and then clears the marker.
		if (kickFrame != 0) 
		{
			if (this.kick[1] == 2)
				this.drawBitmap(g, this.img_players[--this.kickFrame],	this.playerLocation
						+ (this.kick[0] + 1)* width / (this.playerteamForm[0] + 1), this.rody + IntroView480.PLAYER_SP_Y*2, HCENTER	| VCENTER);
			else if (this.kick[1] == 4)
				this.drawBitmap(g, this.img_players[--this.kickFrame],	this.playerLocation
						+ (this.kick[0] + 1)* width / (this.playerteamForm[1] + 1),	this.rody + IntroView480.PLAYER_SP_Y*4,HCENTER| VCENTER);
			else if (this.kick[1] == 6)
				this.drawBitmap(g, this.img_players[--this.kickFrame],	this.playerLocation
						+ (this.kick[0] + 1)* width / (this.playerteamForm[2] + 1),this.rody + IntroView480.PLAYER_SP_Y*6,HCENTER | VCENTER);
			else if (this.kick[1] == 7)
				this.drawBitmap(g, this.img_players[--this.kickFrame],	this.playerLocation
						+ (this.kick[0] + 1)* width / (this.playerteamForm[3] + 1),this.rody + IntroView480.PLAYER_SP_Y*7,HCENTER| VCENTER);
			else if (this.kick[1] == 0)
				this.drawBitmap(g, this.img_opps[--this.kickFrame],	this.oppLocation
						+ (this.kick[0] + 1)* width / (this.oppteamForm[3] + 1),this.rody,HCENTER| VCENTER);
			else if (this.kick[1] == 1)
				this.drawBitmap(g, this.img_opps[--this.kickFrame],	this.oppLocation
						+ (this.kick[0] + 1)* width / (this.oppteamForm[2] + 1),this.rody + IntroView480.PLAYER_SP_Y,HCENTER| VCENTER);
			else if (this.kick[1] == 3)
				this.drawBitmap(g, this.img_opps[--this.kickFrame],	this.oppLocation
						+ (this.kick[0] + 1)* width / (this.oppteamForm[1] + 1),this.rody + IntroView480.PLAYER_SP_Y*3,HCENTER| VCENTER);
			else if (this.kick[1] == 5)
				this.drawBitmap(g, this.img_opps[--this.kickFrame],	this.oppLocation
						+ (this.kick[0] + 1)* width / (this.oppteamForm[0] + 1),this.rody + IntroView480.PLAYER_SP_Y*5,HCENTER| VCENTER); 
			
			if (this.kickFrame == 0)
				this.kick[1] = this.kick[0] = -1;
		}
		// Player rods: layout entries 0 to 2 go at rody + 120, 240 and 360 (the 150, 270 and 390
		// rows), and entry 3 at rody + 420 (450). (kick[1] >> 1) - 1 maps kick rods 2, 4 and 6 to
		// entries 0, 1 and 2, to find the player already drawn kicking.
		for (i = 0; i < this.playerteamForm.length; i++) 
		{
			for (int j = 0; j < this.playerteamForm[i]; j++) 
			{
				if (i < 3) 
				{
					if (this.kick[1] != 2 && this.kick[1] != 4		&& this.kick[1] != 6)
						this.drawBitmap(g, this.img_players[0],			this.playerLocation + (j + 1) * width / (this.playerteamForm[i] + 1),
								this.rody + (i + 1) * IntroView480.PLAYER_SP_Y*2,HCENTER| VCENTER);
					else
					{
						if (j != this.kick[0])
							this.drawBitmap(g, this.img_players[0],this.playerLocation + (j+ 1) * width / (this.playerteamForm[i] + 1),this.rody + (i + 1) * IntroView480.PLAYER_SP_Y*2,HCENTER | VCENTER);
						else if ((this.kick[1] >> 1) - 1 != i)
							this.drawBitmap(g,this.img_players[0],this.playerLocation + (j+ 1) * width / (this.playerteamForm[i] + 1),this.rody + (i + 1) * IntroView480.PLAYER_SP_Y*2,HCENTER	| VCENTER);
					}
				} 
				else 
				{
					if (this.kick[1] != 7)
						this.drawBitmap(g, this.img_players[0],this.playerLocation + (j + 1) * width / (this.playerteamForm[i] + 1),this.rody + i * IntroView480.PLAYER_SP_Y*2+60,HCENTER| VCENTER);
				}
			}
		}
		// Opponent rods mirror this: entries 0 to 2 go at rody + 60 + (2 - i) * 120 (330, 210 and
		// 90), and entry 3 at rody. kick[1] >> 1 maps kick rods 5, 3 and 1 to 2, 1 and 0, which is
		// compared with 2 - i.
		for (i = 0; i < this.oppteamForm.length; i++) 
		{
			for (int j = 0; j < this.oppteamForm[i]; j++) 
			{
				if (i < 3) 
				{
					if (this.kick[1] != 1 && this.kick[1] != 3		&& this.kick[1] != 5)
						this.drawBitmap(g, this.img_opps[0],this.oppLocation+ (j + 1) * width/ (this.oppteamForm[i] + 1),this.rody + IntroView480.PLAYER_SP_Y + (2 - i) * IntroView480.PLAYER_SP_Y*2,HCENTER	| VCENTER);
					else
					{
						if (j != this.kick[0])
							this.drawBitmap(g, this.img_opps[0],this.oppLocation+ (j + 1) * width/ (this.oppteamForm[i] + 1),this.rody + IntroView480.PLAYER_SP_Y + (2 - i) * IntroView480.PLAYER_SP_Y*2,HCENTER | VCENTER);
						else if (this.kick[1] >> 1 != 2 - i)
							this.drawBitmap(g, this.img_opps[0],this.oppLocation+ (j + 1) * width/ (this.oppteamForm[i] + 1),this.rody + IntroView480.PLAYER_SP_Y + (2 - i) * IntroView480.PLAYER_SP_Y*2,HCENTER| VCENTER);
					}
				} 
				else
				{
					if (this.kick[1] != 0)
						this.drawBitmap(g, this.img_opps[0],this.oppLocation	+ (j + 1) * width	/ (this.oppteamForm[i] + 1),this.rody,HCENTER	| VCENTER);
				}
			}
		}
		
		// Shows the clock as four digits from playingTime; for example, 45300 shows "45:30". Since
		// playingTime only grows in steps of 100, the last digit is always 0, and from 90000 on
		// the display is fixed at "90:00".
		if (this.playingTime < 90000) 
		{
			this.doSetColorRgb(0, 0, 0);
			this.paint.setTextAlign(Align.RIGHT);
			g.drawText((int)this.playingTime/10000+""+(int)this.playingTime%10000/1000+":"+(int)this.playingTime%1000/100+
					(int)this.playingTime%100/10, width-5,this.fontsize + 5, this.paint);
		} 
		else 
		{
			this.doSetColorRgb(0, 0, 0);
			this.paint.setTextAlign(Align.RIGHT);
			g.drawText("90:00", width-5,this.fontsize + 5, this.paint);
		}
	}
	
	/**
	 * Serves from the centre, up or down at 7 px per tick by a random bit. The sideways speed is
	 * picked evenly from 0, ±2, ±4, ±6 and ±8. Then it calls soundplay if sound is 0.
	 */
	private void putBall() {
		this.bx = width >> 1;
		this.by = height >> 1;
		this.dy = (this.rd.nextInt() & 1) == 1 ? 7 : -7;
		switch ((this.rd.nextInt() & 0x7fffffff) % 9) {
			case 0:
				this.dx = 0;
				break;
			case 1:
				this.dx = 2;
				break;
			case 2:
				this.dx = -2;
				break;
			case 3:
				this.dx = 4;
				break;
			case 4:
				this.dx = -4;
				break;
			case 5:
				this.dx =	6;
				break;
			case 6:
				this.dx = -6;
				break;
			case 7:
				this.dx = 8;
				break;
			case 8:
				this.dx = -8;
				break;
		}
		if (sound == 0) {
			try {
				midlet.soundplay(0,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Saves the canvas state before clipping, so every call must be matched by restoreSetClip to
	 * undo the clip.
	 */
	public static void setClip(Canvas c,int x,int y,int width,int height)
	{
		c.save();
		c.clipRect(x, y, x+width, y+height);
	}
	
	public static void restoreSetClip(Canvas c)
	{
		c.restore();
	}
	
	/**
	 * These static helpers act on the shared static Paint. fillRect and drawRect take a width and
	 * height and convert them to the right and bottom edges Canvas.drawRect expects; they also
	 * change the Paint's style as a side effect.
	 */
	public static void doSetColorRgb(int r,int g,int b)
	{
		paint.setColor(Color.rgb(r, g, b));
	}
	
	public static void fillRect(Canvas c,int x,int y,int width,int height)
	{
		paint.setStyle(Style.FILL);
		c.drawRect(x, y, x+width, y+height, paint);
	}
	
	public static void drawRect(Canvas c,int x,int y,int width,int height)
	{
		paint.setStyle(Style.STROKE);
		c.drawRect(x, y, x+width, y+height, paint);
	}
	
	/**
	 * Turns an anchor point and flags into the bitmap's top-left corner. For example, HCENTER |
	 * BOTTOM at (160, 240) with a 40×20 bitmap draws at (140, 220). Flag combinations not listed
	 * draw nothing.
	 */
	void drawBitmap(Canvas g, Bitmap bm, int x, int y, int align) {
		switch (align) {
			case HCENTER | VCENTER:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight()	/ 2, this.paint);
				break;
			case HCENTER | TOP:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y, this.paint);
				break;
			case HCENTER | BOTTOM:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight(), this.paint);
				break;
			case LEFT | VCENTER:
				g.drawBitmap(bm, x, y - bm.getHeight() / 2, this.paint);
				break;
			case TOP | LEFT:
				g.drawBitmap(bm, x, y, this.paint);
				break;
			case BOTTOM | LEFT:
				g.drawBitmap(bm, x, y - bm.getHeight(), this.paint);
				break;
			case RIGHT | VCENTER:
				g.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight() / 2, this.paint);
				break;
			case RIGHT | TOP:
				g.drawBitmap(bm, x - bm.getWidth(), y, this.paint);
				break;
			case RIGHT | BOTTOM:
				g.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight(), this.paint);
				break;
		}
	}
	
	/**
	 * Starts a new thread for each request, so the HTTP call runs off the UI thread. Results land
	 * in fields (scoreLines, subst, introState) that paint reads on later redraws.
	 */
	void doGetAction(int kind)
	{
		SendActionInfo action	=	new SendActionInfo(kind);
		Thread sendThread		=	new Thread(action);
		sendThread.start();
	}
	
	/**
	 * Runnable carrying the request kind. Any exception from the request is swallowed here, so a
	 * failure leaves the fields as the request method left them.
	 */
	class SendActionInfo implements Runnable
	{
		private int kind;
		public SendActionInfo(int kind) 
		{
			this.kind	=	kind;
		}
		
		@Override
		public void run() 
		{
			sendRequest();
		}
		
		public void sendRequest()
		{
			try
			{
				switch(this.kind)
				{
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
	 * Sends name, email and tscore as query parameters, with subst set to 1 so screen 30 shows its
	 * waiting text. However the call ends, it returns to the main menu with subst back at 0. The
	 * reply stream is opened and closed without being read.
	 */
	public void subscore(){
		BufferedReader in = null;
		subst = 1;
		try { 
			HttpClient client = new DefaultHttpClient();
			// Name and email come from midlet and are escaped with the one-argument
			// URLEncoder.encode, which uses the platform default charset.
			String URL = "http://www.brightfin.example/backend/scoresubmission.asp?game=Android_TableFootzy&name="+URLEncoder.encode(midlet.name)+"&email="+URLEncoder.encode(midlet.email)+"&score="+tscore;
			HttpGet request = new HttpGet(URL);
			HttpResponse response = client.execute(request);	
		    HttpEntity resEntity = response.getEntity(); 
		    InputStream is = resEntity.getContent();
		    in = new BufferedReader(new InputStreamReader(is)); 	            
		    client.getConnectionManager().shutdown();
		    this.introState = 2;
		} catch (Exception e) {
			this.introState = 2;
		} 
		finally {
			this.introState = 2;
			this.subst = 0;
			 if (in != null) {
	                try {
	                    in.close();
	                    in = null;
	                } catch (IOException e) {
	                }
	            }
		}
	}
	
	/**
	 * Fetches the global score list with 30 s connect and read timeouts and redirects followed,
	 * and splits only a 200 reply into scoreLines. subst returns to 0 on every path, which
	 * switches screen 14 from "Loading" to the lines.
	 */
	public void getscore()
	{
		subst = 1;

		try 
		{
			this.httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(this.httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(this.httpParameters, 30000);
			HttpClientParams.setRedirecting(this.httpParameters, true);

			this.httpClient = new DefaultHttpClient(this.httpParameters);
	
			String URL=  "http://www.brightfin.example/backend/globalhighscore1.asp?game=Android_TableFootzy&name="+URLEncoder.encode(midlet.name)+"&email="+URLEncoder.encode(midlet.email);
			this.httpGet = new HttpGet(URL);
			HttpResponse httpResponse = this.httpClient.execute(this.httpGet);
			
			// reply is cleared before the status check, so a non-200 answer leaves the earlier
			// scoreLines on screen.
			this.reply	=	"";

			if (httpResponse.getStatusLine().getStatusCode() == 200) 
			{
				this.reply	= EntityUtils.toString(httpResponse.getEntity());
				this.formatScore();
			}
			this.httpClient.getConnectionManager().shutdown();
			this.subst = 0;
		} 
		catch (Exception e)
		{
			this.subst = 0;
			e.printStackTrace();
		}
		finally
		{
			this.subst = 0;
			try 
			{
				System.gc();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	 
	private void formatScore() 
	{
		int i	=	0;
		try 
		{
			
			while (this.reply.indexOf("~~") != -1) 
			{
				this.scoreLines[i] = this.reply.substring(0, this.reply.indexOf("~~"));
				this.reply = this.reply.substring(this.reply.indexOf("~~")+2);
				if(i<9)
					i++;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Resource-id tables for the bitmaps, indexed like the Bitmap arrays the constructor fills. As
	 * instance field initialisers, they are set before the constructor body runs.
	 */
	int[] img_starid={ R.drawable.star1, R.drawable.star2, R.drawable.star3 };
	int[] img_uniformid={R.drawable.ma7,R.drawable.mb7,R.drawable.mc7,R.drawable.md7};
	int[] img_sFormid={R.drawable.f0,R.drawable.f1,R.drawable.f2};
	int flagid[]={R.drawable.icon_0,R.drawable.icon_1,R.drawable.icon_2,R.drawable.icon_3,R.drawable.icon_4,
			R.drawable.icon_5,R.drawable.icon_6,R.drawable.icon_7,R.drawable.icon_8,R.drawable.icon_9,R.drawable.icon_10,R.drawable.icon_11,
			R.drawable.icon_12,R.drawable.icon_13,R.drawable.icon_14};
	/**
	 * Digit bitmaps 0 to 9. The constructor loads img_time from this table and also uses its
	 * length to size the two score-digit arrays.
	 */
	int[] img_timeid={ R.drawable.nos0, R.drawable.nos1, R.drawable.nos2, R.drawable.nos3, R.drawable.nos4, R.drawable.nos5,
			R.drawable.nos6, R.drawable.nos7, R.drawable.nos8, R.drawable.nos9 };
	/**
	 * Score digits per uniform colour: the row is colour - 1 and the column is the digit 0 to 9.
	 */
	int img_Scoreid[][]={{ R.drawable.sna0, R.drawable.sna1, R.drawable.sna2, R.drawable.sna3, R.drawable.sna4, R.drawable.sna5,
		R.drawable.sna6, R.drawable.sna7, R.drawable.sna8, R.drawable.sna9},
		{R.drawable.snb0, R.drawable.snb1, R.drawable.snb2, R.drawable.snb3, R.drawable.snb4, R.drawable.snb5,
			R.drawable.snb6, R.drawable.snb7, R.drawable.snb8, R.drawable.snb9},
		{R.drawable.snc0, R.drawable.snc1, R.drawable.snc2, R.drawable.snc3, R.drawable.snc4, R.drawable.snc5,
			R.drawable.snc6, R.drawable.snc7, R.drawable.snc8, R.drawable.snc9},
		{R.drawable.snd0, R.drawable.snd1, R.drawable.snd2, R.drawable.snd3, R.drawable.snd4, R.drawable.snd5,
			R.drawable.snd6, R.drawable.snd7, R.drawable.snd8, R.drawable.snd9}};
	int[] img_goalid={R.drawable.goal0,R.drawable.goal1};
	/**
	 * Three sprite frames per colour for the player's men, loaded when the team is confirmed.
	 * Frame 0 is drawn for every resting player, and a kick shows frames 2, 1 and then 0.
	 */
	int[][] img_playersid={{R.drawable.ma4,R.drawable.ma5,R.drawable.ma6},
			{R.drawable.mb4,R.drawable.mb5,R.drawable.mb6},{R.drawable.mc4,R.drawable.mc5,R.drawable.mc6},
			{R.drawable.md4,R.drawable.md5,R.drawable.md6}};
	/**
	 * The same layout, used for the opponent's men.
	 */
	int[][] img_oppsid={{R.drawable.ma1,R.drawable.ma2,R.drawable.ma3},
			{R.drawable.mb1,R.drawable.mb2,R.drawable.mb3},{R.drawable.mc1,R.drawable.mc2,R.drawable.mc3},
			{R.drawable.md1,R.drawable.md2,R.drawable.md3}};
	
}
