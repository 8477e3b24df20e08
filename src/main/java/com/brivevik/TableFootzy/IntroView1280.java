/*
 * Draws and runs a table-football game on one Android View: a loading bar, a sound prompt, the
 * menus, team and layout choice, a timed match between touch-driven player rods and
 * computer-driven rods, the result screen, local top-five scores and an online scoreboard. A Timer
 * fires RepaintTask every 80 ms on its own thread; during play it first advances gameLogic (ball,
 * kicks, goals, clock, opponent rods) and then asks for a redraw. onDraw hands off to paint, which
 * picks a screen from ingame, introState and levelchange. Touches highlight a choice on
 * ACTION_DOWN and act on it on ACTION_UP by changing those same fields. gameLogic raises one-shot
 * flags (goal, timeOver, extra) that paint turns into frame counters, and while any counter runs
 * the logic is paused. All drawing goes through the static paint and helper methods, so color,
 * alignment and style set by one call carry into the next.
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

public class IntroView1280 extends View {

	/**
	 * Shared bitmaps. The constructor decodes the fixed ones; img_pf, img_of, img_players,
	 * img_opps, img_oppScore and img_playerScore are filled when a team is chosen, because they
	 * depend on the two teams and their uniform numbers.
	 */
	public static Bitmap fugulogo,btn0,btn1,intro,menubg,flag_select,roundbg,img_title,soundimg,
	img_oppScore[],img_playerScore[],img_txt_goal,img_scoreBG,img_of,img_pf,
	img_players[],img_opps[],img_ball,img_dot,img_rod,img_star[],img_mask,
	img_time[],img_youWon,img_youLost,img_timeOver,img_golden,img_gameBG,img_goal[],flag[], img_sForm[],img_uniform[];

	Foosball midlet;

	/**
	 * ingame 0 shows the menu screens chosen by introState, and ingame 1 runs the match flow
	 * chosen by levelchange; count is the loading bar's width in pixels.
	 */
	int ingame,introState,count;
	String reply = "";
	int fontsize = 40,dir;
	public Random rd = new Random();
	private HttpClient httpClient;
	HttpGet httpGet;
	public HttpParams httpParameters;
	/**
	 * Menu layout: the first button's top is at menusy, each further button is menuspace lower,
	 * and textOffsetY nudges label baselines.
	 */
	int menusy = 360,menuspace = 110, textOffsetY = -6;
	/**
	 * Indices into team; single matches and tournaments draw their opponents only from these six.
	 */
	public int[] oppSelect = new int[]{6,0,1,7,8,12};
	/**
	 * Ten display lines for the online scoreboard, filled by formatScore.
	 */
	String[] scoreLines= new String[]{"","","","","","","","","",""};
	/**
	 * rody is the y of the top rod; the other rods follow every 140 px. teamSelected is reused as
	 * the touched flag index on the team screen and as the touched row on the layout screen, with
	 * -1 meaning nothing is touched.
	 */
	int rody=150,teamSelected,tickCounter=1;
	/**
	 * formy holds the top of the two touchable layout rows and formh their height. subst is 1
	 * while a network request runs, and the screens show a waiting text instead of their content.
	 */
	int formy[] = new int[2],formh,selectIndex,levelchange,w,h,subst;
	public int level,goals;
	private int gameFrame;
	boolean gameOver,single;
	/**
	 * goal, timeOver and extra are raised by gameLogic on the timer thread and cleared by paint.
	 * extraGame marks golden-goal play, and changeD marks that a kick happened this tick.
	 */
	public boolean goal,timeOver,extra,extraGame,changeD,timeUp;
	private int oppColor,userColor,oppTeam,userTeam,extraTime,timeOverFrame;
	private int[] oppPossibility;
	public int[] playerteamForm,oppteamForm;
	/**
	 * Flag positions are filled in the constructor. The uniform numbers 1..4 in team index these
	 * resource tables after subtracting 1.
	 */
	int[] flagx,flagy,img_uniformid = new int[] { R.drawable.ma7, R.drawable.mb7, R.drawable.mc7, R.drawable.md7 },
	img_sFormid = new int[] { R.drawable.f0, R.drawable.f1, R.drawable.f2 },
	flagid = new int[] { R.drawable.icon_0, R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3,  R.drawable.icon_4,
	R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7,R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11,
	R.drawable.icon_12, R.drawable.icon_13, R.drawable.icon_14};

	public long cTime,playingTime;
	int[] img_starid = new int[]{R.drawable.star1, R.drawable.star2, R.drawable.star3};
	int[] img_timeid = new int[]{
			R.drawable.nos0,R.drawable.nos1,R.drawable.nos2,R.drawable.nos3,R.drawable.nos4,
			R.drawable.nos5,R.drawable.nos6,R.drawable.nos7,R.drawable.nos8,R.drawable.nos9};
	int[][] img_Scoreid = new int[][]{
			{R.drawable.sna0,R.drawable.sna1,R.drawable.sna2,R.drawable.sna3,R.drawable.sna4,
				R.drawable.sna5,R.drawable.sna6,R.drawable.sna7,R.drawable.sna8,R.drawable.sna9},
				{R.drawable.snb0,R.drawable.snb1,R.drawable.snb2,R.drawable.snb3,R.drawable.snb4,
					R.drawable.snb5,R.drawable.snb6,R.drawable.snb7,R.drawable.snb8,R.drawable.snb9},
					{R.drawable.snc0,R.drawable.snc1,R.drawable.snc2,R.drawable.snc3,R.drawable.snc4,
						R.drawable.snc5,R.drawable.snc6,R.drawable.snc7,R.drawable.snc8,R.drawable.snc9},
						{R.drawable.snd0,R.drawable.snd1,R.drawable.snd2,R.drawable.snd3,R.drawable.snd4,
							R.drawable.snd5,R.drawable.snd6,R.drawable.snd7,R.drawable.snd8,R.drawable.snd9}};
	int[] img_goalid = new int[]{R.drawable.goal0,R.drawable.goal1};
	int[][] img_playersid = new int[][]{
			{R.drawable.ma4,R.drawable.ma5,R.drawable.ma6},
			{R.drawable.mb4,R.drawable.mb5,R.drawable.mb6},
			{R.drawable.mc4,R.drawable.mc5,R.drawable.mc6},
			{R.drawable.md4,R.drawable.md5,R.drawable.md6},};
	int[][] img_oppsid = new int[][]{
			{R.drawable.ma1,R.drawable.ma2,R.drawable.ma3},
			{R.drawable.mb1,R.drawable.mb2,R.drawable.mb3},
			{R.drawable.mc1,R.drawable.mc2,R.drawable.mc3},
			{R.drawable.md1,R.drawable.md2,R.drawable.md3},};
	/**
	 * Ball centre (bx, by) and its per-tick step (dx, dy), in screen pixels.
	 */
	public int bx, by, dx, dy;
	/**
	 * kick[0] is the man's index on the rod and kick[1] the rod code (0..7 from the top rod down);
	 * kickFrame counts the three animation frames left, and -1 in kick means no kick is showing.
	 */
	public int[] kick;
	public int kickFrame, playerLocation, oppLocation;
	public int pScore, oScore;
	/**
	 * Request kinds passed to doGetAction and mapped in SendActionInfo.
	 */
	public static final int GetScore=0,SubmitScore=1;
	/**
	 * Timer period in milliseconds for both the logic step and the redraw request.
	 */
	public static final long logicPeriod = 80;
	/**
	 * Playfield geometry in pixels. The ball scores only past y 112 or 1168 and within 186 of the
	 * centre x; rods sit 140 apart starting at 130 for the logic; a man reaches the ball within 19
	 * vertically and 33 horizontally; a kick sends the ball 20 px per tick; rods slide at most 150
	 * either side of centre.
	 */
	public static final int GOAL_UP = 112, GOAL_DOWN = 1168, GOAL_WIDTH = 186, PLAYER_SP_Y = 140, KICK_RANGE_Y = 19, KICK_SPEED = 20, KICK_RANGE_X = 33, FIRST_ROD_Y = 130, ROD_RANGE = 150;
	/**
	 * Anchor bits combined for drawBitmap, plus the left and right limits of the ball's x.
	 */
	public static final int LEFT = 4, TOP = 16, RIGHT = 8, BOTTOM = 32, VCENTER = 2, HCENTER = 1, GAMEBOARD_X1 = 37, GAMEBOARD_X2 = 682;
	public static Paint paint=null;
	/**
	 * Men per rod, from the defence rod to the keeper; row 0 of the layout screen picks {4,3,2,1}
	 * and row 1 picks {3,4,2,1}.
	 */
	public static final int teamForm[][]= { {4, 3, 2, 1},{3, 4, 2, 1}};

	/**
	 * 0 lets sound effects play, 1 mutes them; soundplay is called only when it is 0.
	 */
	int sound;
	String[] menuItems={ "Start Game", "Instructions", "Sound On", "Top Score","Global Scorecard", "About Brightfin", "Exit" , },
	menuItems1={ "Start Game", "Instructions", "Sound", "Top Score", "Global Scorecard","About Brightfin", "Exit" , },
	menuItems2={ "Continue Game", "New Game", "Main Menu", "Exit" , }, choose1  = new String[] { "SINGLE MATCH",  "TOURNAMENT" , },
	InstructionsInfo  = new String[] { "Select the team that",  "you want to represent",  "and then select your",  "field layout.",  "Tap left part or right",  "part of the screen",  "to move your players",  "left and right to",  "connect with the ball.",  "Defeat the opposing",  "team to move on to the", "next round and become", "the Foosball Master.", },
	AboutInfo  = new String[] { "Did you know that Fugu", "is a fatal delicacy?", "Now experience the",  "same heart pounding",  "but yet deliciously",  "prepared menu of games",  "@ www.brightfin.example.",  "What are you waiting",  "for? Get Hooked!"},
	SubText  = new String[] { "Submit your score", "to compete with gamers", "all round the globe.",  "(This feature will",  "depend on carrier",  "networks and handset",  "compatibility.)"};
	
	/**
	 * Team name and uniform number 1..4. The number picks the sprite, uniform and score-digit
	 * sets, so two teams sharing a number get a substitute color for the opponent.
	 */
	private String[][] team={{"argentina","4"},{"brazil","3"},{"england","2"},{"france","1"},{"germany","2"},
			{"ghana","2"},{"greece","2"},{"italy","4"},{"ivorycoast","1"},{"netherlands","3"},{"norway","1"},
			{"southafrica","4"},{"spain","4"},{"uruguay","1"},{"usa","1"}};

	/**
	 * textPadY shifts the instructions text; tscore holds the final score of the last run for
	 * saving and submitting.
	 */
	int textPadY,tscore;
    int btnx = 360;
	int man,nowtime,levelCount,pressed,scoreIndex;
	Paint.FontMetrics fm;

	public IntroView1280(Context context,Foosball tm) {
		super(context);
		
		midlet=tm;

		// Screen size comes from the owner; the layout constants here assume a 720 by 1280 screen,
		// e.g. btnx 360 is its centre.
		w=midlet.w;
		h=midlet.h;

		fugulogo=BitmapFactory.decodeResource(midlet.res, R.drawable.loading);
		soundimg=BitmapFactory.decodeResource(midlet.res, R.drawable.soundimg);
		intro=BitmapFactory.decodeResource(midlet.res, R.drawable.intro);
		menubg=BitmapFactory.decodeResource(midlet.res, R.drawable.menu);
		btn0=BitmapFactory.decodeResource(midlet.res, R.drawable.btn0);
		btn1=BitmapFactory.decodeResource(midlet.res, R.drawable.btn1);
		flag_select=BitmapFactory.decodeResource(midlet.res, R.drawable.icon_select);
		roundbg=BitmapFactory.decodeResource(midlet.res, R.drawable.roundbg);
		img_title=BitmapFactory.decodeResource(midlet.res, R.drawable.title);
		img_txt_goal=BitmapFactory.decodeResource(midlet.res, R.drawable.goal);
		img_scoreBG=BitmapFactory.decodeResource(midlet.res, R.drawable.scorebg);
		img_golden=BitmapFactory.decodeResource(midlet.res, R.drawable.golden);
		img_timeOver=BitmapFactory.decodeResource(midlet.res, R.drawable.time_over);
		img_gameBG=BitmapFactory.decodeResource(midlet.res, R.drawable.gamebg);
		img_ball=BitmapFactory.decodeResource(midlet.res, R.drawable.ball);
		img_rod=BitmapFactory.decodeResource(midlet.res, R.drawable.rod);
		img_dot=BitmapFactory.decodeResource(midlet.res, R.drawable.nosdot);
		img_mask=BitmapFactory.decodeResource(midlet.res, R.drawable.mask);
		img_youWon=BitmapFactory.decodeResource(midlet.res, R.drawable.won);
		img_youLost=BitmapFactory.decodeResource(midlet.res, R.drawable.lost);

        img_star=new Bitmap[img_starid.length];  
		img_players=new Bitmap[3]; 
		img_opps=new Bitmap[3]; 
		img_goal=new Bitmap[img_goalid.length];  
		// flag, flagx and flagy are parallel arrays with one entry per team icon.
		flag = new Bitmap[flagid.length];
		flagx = new int[flagid.length];
		flagy = new int[flagid.length];
		img_uniform = new Bitmap[img_uniformid.length];
		img_sForm = new Bitmap[img_sFormid.length];
		img_oppScore = new Bitmap[img_timeid.length];
		img_playerScore = new Bitmap[img_timeid.length];
		img_time = new Bitmap[img_timeid.length];
		
		for (int i = 0; i < img_star.length; i++) {
			img_star[i] = BitmapFactory.decodeResource(midlet.res, img_starid[i]);
		}

		for (int i = 0; i < img_goal.length; i++) {
			img_goal[i] = BitmapFactory.decodeResource(midlet.res, img_goalid[i]);
		}

		for (int i = 0; i < img_time.length; i++) {
			img_time[i] = BitmapFactory.decodeResource(midlet.res, img_timeid[i]);
		}

		for (int i = 0; i < img_sForm.length; i++) {
			img_sForm[i] = BitmapFactory.decodeResource(midlet.res, img_sFormid[i]);
		}

		for (int i = 0; i < img_uniform.length; i++) {
			img_uniform[i] = BitmapFactory.decodeResource(midlet.res, img_uniformid[i]);
		}

		// Lays the 15 flags out five per row, 140 px apart. For example, i = 7 gives x =
		// (7-5)*140+12 = 292 and y = 7/5*140+550 = 690.
		for (int i = 0; i < flag.length; i++) {
			flag[i] = BitmapFactory.decodeResource(midlet.res,flagid[i]);
			if (i <= 4) {
				flagx[i] = i*140+12;
			} else if (i >= 5 && i <= 9) {
				flagx[i] = (i-5)*140+12;
			} else {
				flagx[i] = (i-10)*140+12;
			}
			flagy[i] = i/5*140+550;
		}
		formh = 100;
		// The first layout row's top sits 10 px above the top edge of the form picture drawn on
		// the centre line. The second row starts one picture height plus 50 lower, matching where
		// paint draws the second row of pictures.
		formy[0] =(h>>1)-img_sForm[1].getHeight()-10;
		formy[1] =(h>>1)-img_sForm[1].getHeight()-10
				+(img_sForm[1].getHeight()+50);


		setFocusable(true);
		// Starts the 80 ms loop that drives both the game logic and the redraws; the first run
		// comes one period after construction.
		new Timer().schedule(new RepaintTask(), logicPeriod, logicPeriod);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shared Paint is made on the first draw, since it needs the font from the asset
		// manager; every static helper relies on it not being null.
		if (paint == null) {
			paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(Foosball.manager,"keeptf.ttf"));
			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			fm = paint.getFontMetrics();
			setLongClickable(true);
		}
		paint(canvas);
	}


	public void paint(Canvas g) {
		switch (ingame) {
		case 0:
			// introState values: 0 loading, 110 sound prompt, 1 intro picture, 2 main menu, 3
			// pause menu, 10 mode choice, 11 instructions, 13 top scores, 14 online scores, 15
			// about, 16 exit, 20 team choice, 30 submit prompt.
			switch (introState) {
			case 0:
				doSetColorRgb(255, 255, 255);
				fillRect(g, 0, 0, w , h);
				drawBitmap(g, fugulogo, w/2, h/2, VCENTER | HCENTER);
				doSetColorRgb(0, 0, 0);
				// Grey track half the screen wide, starting a quarter in, with the red fill drawn
				// over it count pixels long.
				fillRect(g, w/2-w/4, h-20, w/2, 8);
				doSetColorRgb(255, 0, 0);
				fillRect(g, w/2-w/4, h-20, count, 8);

				// Each repaint grows the bar by 5 px. At w = 720 it reaches 360 after 72 repaints
				// and moves on to the sound prompt instead of the intro.
				count+=5;
				if (count==w/2){
					introState=110;
					count=0;
				}
			break;
				case 1:
					drawBitmap(g, intro, 0, 0, TOP | LEFT);
				break;
				case 2:
					// A "Sound Off" label goes with sound = 1, so the background track is paused
					// while the main menu shows.
					if(menuItems[2].equals("Sound Off")){

						if (midlet.sound1!=null) {
							if (midlet.sound1.isPlaying()) {
							midlet.sound1.pause();	
							sound=0;
							}
							}

					}else {
						sound=0;

					}
					
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					doSetColorRgb(255, 255, 255);		
					paintMenu(g, menuItems,selectIndex, menusy);

					break;
				case 3:
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					doSetColorRgb(255, 255, 255);			
					paintMenu(g, menuItems2,selectIndex, menusy);

					break;
				case 10:
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					doSetColorRgb(255, 255, 255);	

					paintMenu(g, choose1,selectIndex, menusy+30);

					break;


				case 11:
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					drawBitmap(g, btn1, btnx, menusy, TOP | HCENTER);

					doSetColorRgb(255, 255, 255);
					
					// Button label baseline: the button's top plus half its height plus half the
					// font size, then textOffsetY, which centres the text on the button.
					g.drawText("Instructions", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);

					doSetColorRgb(255, 255, 255);
					// With the usual textPadY of 2*fontsize - buttonHeight, the y passed is 360 +
					// 80 + 40 = 480 whatever the button height, and paintString puts the first
					// baseline one fontsize lower, at 520.
					paintString(g, InstructionsInfo, btnx, menusy+btn1.getHeight()+textPadY+fontsize,fontsize);		
					break;


				case 13:
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					drawBitmap(g, btn1, btnx, menusy, TOP | HCENTER);

					doSetColorRgb(255, 255, 255);
					paint.setTextAlign(Paint.Align.CENTER);
					g.drawText("Top Score", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);

					// Each of the five rows starts 5 px below its separator line, and rows are
					// fontsize + 5 apart.
					int strHeight=menusy+btn1.getHeight()+5+fontsize*3+5;
					doSetColorRgb(255, 255, 255);
					paint.setTextAlign(Paint.Align.LEFT);

					g.drawText("Top5", 50, menusy+btn1.getHeight()+5+fontsize*3, paint);
					g.drawText("Score", btnx, menusy+btn1.getHeight()+5+fontsize*3, paint);

					for (int k = 0; k < 5; k++) {
						
						g.drawText(k+1+"", 60, fontsize+strHeight, paint);
						// Reads the five saved scores as strings; checktopscore keeps them sorted
						// from high to low.
						g.drawText(""+midlet.topscore1[k], btnx, fontsize+strHeight, paint);

						g.drawLine(30, strHeight+2, w-60, strHeight+2, paint);
						strHeight+=fontsize+5;
					}
				break;

				case 14:

					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					drawBitmap(g, btn1, btnx, menusy, TOP | HCENTER);

					doSetColorRgb(255, 255, 255);
					paint.setTextAlign(Paint.Align.CENTER);
					g.drawText("Global Scorecard", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);

					doSetColorRgb(255, 255, 255);
					paint.setTextAlign(Paint.Align.CENTER);
					// The ten lines appear only after a fetch finishes; while getscore runs, subst
					// is 1 and a loading text shows instead.
					if(subst==0){
					for (int i = 0; i < scoreLines.length;i++) {

					g.drawText(scoreLines[i], btnx, menusy+btn1.getHeight()+5+fontsize+fontsize*i,paint);
					
					if(i<scoreLines.length-1){
					g.drawLine(10, menusy+btn1.getHeight()+5+fontsize+fontsize*i+5, w-20, menusy+btn1.getHeight()+5+fontsize+fontsize*i+5, paint);
					
					}
					}

					}else{

					g.drawText("Loading", btnx, menusy+btn1.getHeight()+5+fontsize+fontsize*2, paint);
					}
					
				break;

				case 15:

					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					drawBitmap(g, btn1, btnx, menusy, TOP | HCENTER);

					doSetColorRgb(255, 255, 255);
					paint.setTextAlign(Paint.Align.CENTER);
					g.drawText("About Brightfin", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
					paintString(g, AboutInfo, btnx, menusy+fontsize+5+btn1.getHeight(), fontsize); 

				break;

				case 16:
					midlet.onDestroy();
				break;

				case 20:
					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					drawBitmap(g, img_title,w/2,30, TOP | HCENTER);
					// Outlines the touched flag by drawing the selection frame over it at the same
					// corner.
					for (int i = 0; i < flag.length; i++) {
						drawBitmap(g, flag[i] , flagx[i] , flagy[i], TOP | LEFT);
						if(i == teamSelected){
							drawBitmap(g, flag_select , flagx[i] , flagy[i] , TOP | LEFT);
						}
					}
					drawBitmap(g, btn1, w/2, 380, HCENTER | TOP);
				    drawBitmap(g, btn1, w/2, 1050, HCENTER | TOP);
				    doSetColorRgb(255, 255, 255);
				    paint.setTextAlign(Paint.Align.CENTER);
					g.drawText("CHOOSE YOUR TEAM", w/2, btn0.getHeight()/2+380+fontsize/2+textOffsetY, paint);
					if(teamSelected >= 0){
						g.drawText(team[teamSelected][0].toUpperCase(), w/2, btn0.getHeight()/2+1050+fontsize/2+textOffsetY, paint);
					}
				break;

				case 30:

					drawBitmap(g, menubg, 0, 0, TOP | LEFT);
					paint.setTextAlign(Paint.Align.CENTER);
					doSetColorRgb(255, 255, 255);

					if(subst==0){				
					paintString(g,SubText, btnx, menusy+btn1.getHeight()+5, fontsize);
					// Yes sits at the left edge and No at the right, both three font heights above
					// the bottom; touches count anywhere in the bottom strip, split at the
					// screen's centre.
					drawBtn(g, "Yes", 0, h - fontsize - 2 * fontsize, fontsize, fontsize);
					drawBtn(g, "No", w - (int) paint.measureText("No") - 2 * fontsize, h - fontsize - 2 * fontsize, fontsize, fontsize);

					}else{

						g.drawText("Submiting", w/2, menusy+btn1.getHeight()+5+fontsize, paint);
						g.drawText("Please wait...", w/2, menusy+btn1.getHeight()+5+fontsize*2, paint);

					}

				break;

				case 110:
					doSetColorRgb(255, 255, 255);
					fillRect(g, 0, 0, w , h);
					drawBitmap(g, soundimg, w/2, h/2, VCENTER | HCENTER);
					paint.setTextSize(fontsize);
					drawBtn(g, "Yes", 0, h - fontsize - 2 * fontsize, fontsize, fontsize);
					drawBtn(g, "No", w - (int) paint.measureText("No") - 2 * fontsize, h - fontsize - 2 * fontsize, fontsize, fontsize);
				break;

			}
			break;

		case 1:

			// levelchange values: 0 round intro, 1 layout choice, 2 play, 3 result.
			switch (levelchange) {
			case 0:
				drawBitmap(g, roundbg, 0, 0, TOP | LEFT);
				drawBitmap(g, btn1, w/2, menusy-80, HCENTER | TOP);

				doSetColorRgb(255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				// A single match is always shown as the final; a tournament names its round from
				// level 0..4.
				if(single){
					g.drawText("FINAL", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
				}else{
					switch (level) {
					case 0:
						g.drawText("ROUND 1", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
						break;
					case 1:
						g.drawText("ROUND 2", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
						break;
					case 2:
						g.drawText("QUARTER-FINAL", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
						break;
					case 3:
						g.drawText("SEMI-FINAL", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
						break;
					case 4:
						g.drawText("FINAL", w/2, menusy-80+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
						break;
					}

				}

				// The user's uniform has its right edge 5 px left of centre and the opponent's its
				// left edge 5 px right, with names centred under each.
				drawBitmap(g, img_uniform[userColor - 1], w/2 - 5, h/2, RIGHT | VCENTER);
			    g.drawText(team[userTeam][0].toUpperCase(), w/2-5-img_uniform[userColor-1].getWidth()/2, 
			    		h/2+img_uniform[0].getHeight()/2+fontsize+5, paint);
			    g.drawText("VS", w/2, h/2+fontsize,paint);
			    g.drawText(team[oppTeam][0].toUpperCase(), w/2+5+img_uniform[oppColor-1].getWidth()/2, 
			    		h/2+img_uniform[0].getHeight()/2+fontsize+5, paint);
				drawBitmap(g, img_uniform[oppColor - 1], w/2+5, h/2, LEFT | VCENTER);
				break;
			case 1:
				drawBitmap(g, roundbg, 0, 0, TOP | LEFT);
				drawBitmap(g, img_title, w/2, 30, TOP | HCENTER);

                doSetColorRgb(255, 255, 255);
                // Four short white dashes frame the two rows of formation pictures.
                fillRect(g, (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33,
    					(h >> 1) + 50 + 25 + 4, 26, 8);
    			fillRect(g, (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33,
    					(h >> 1) - 25 - 4, 26, 8);
    			fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7,
    					(h >> 1) - 25 - 4, 26, 8);
    			fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7,
    					(h >> 1) + 50 + 25 + 4, 26, 8);
    			drawBitmap(g, img_sForm[1], w >> 1, h >> 1, HCENTER | BOTTOM);

                drawBitmap(g, img_sForm[0], (w >> 1)
						- (img_sForm[1].getWidth() >> 1) - 40,
						h >> 1, RIGHT | BOTTOM);
				drawBitmap(g, img_sForm[2], (w >> 1)
						+ (img_sForm[1].getWidth() >> 1) + 40,
						h >> 1, LEFT | BOTTOM);			
								
                drawBitmap(g, img_sForm[2], w >> 1, (h >> 1) + 50, HCENTER | TOP);
				drawBitmap(g, img_sForm[0], (w >> 1)
						- (img_sForm[1].getWidth() >> 1) - 40,
						(h >> 1) + 50, RIGHT | TOP);
				drawBitmap(g, img_sForm[1], (w >> 1)
						+ (img_sForm[1].getWidth() >> 1) + 40,
						(h >> 1) + 50, LEFT | TOP);

              // After a row is tapped, it gets an outline across the width of the screen, matching
              // the touch area in onTouchEvent.
              if (teamSelected >= 0) {
				drawRect(g, 20,
						formy[teamSelected],
						w - 40, formh);
			}
			     drawBitmap(g, btn1, w >> 1,
			     h-20, HCENTER | BOTTOM);
			     paint.setTextAlign(Paint.Align.CENTER);
			     g.drawText("CHOOSE YOUR LAYOUT", w/2, h-20-btn0.getHeight()+btn0.getHeight()/2+fontsize/2+textOffsetY, paint);
				break;
			case 2:
				// Turns each flag from the timer thread into a frame count: 80 frames for a goal,
				// 40 each for the time-over and golden-goal banners. Because of the else, a
				// pending extra waits for the next repaint, and its banner then shows only after
				// the time-over banner ends.
				if (goal) {
					goal = !goal;
					gameFrame = 80;

				}
				if (timeOver) {
					timeOver = !timeOver;
					timeOverFrame = 40;

				} else if (extra) {
					extra = !extra;
					extraTime = 40;
				}

				drawBitmap(g, img_gameBG, 0, 0, TOP | LEFT);
				drawBitmap(g, img_goal[0], w >> 1, GOAL_UP, HCENTER | BOTTOM);
				drawBitmap(g, img_goal[1], w >> 1, GOAL_DOWN, HCENTER | TOP);
				drawActor(g);
				// Goal sequence over gameFrame 80..1: "goal" text while above 50, score panels
				// slide in over 50..36, hold over 35..16, and slide out over 15..1. At gameFrame
				// 43 the panel's left edge is w - 7*176/14 = w - 88, halfway in.
				if (gameFrame > 0) {
					if (gameFrame > 50) {
						drawBitmap(g, img_txt_goal, w >> 1, h >> 1, VCENTER | HCENTER);

					} else if (gameFrame > 35) {
						drawBitmap(g, img_scoreBG, w-(50-gameFrame)*176/14, (h >> 1) - 10, LEFT | BOTTOM);
						drawBitmap(g, img_scoreBG, w-(50-gameFrame)*176/14, (h >> 1) + 10, LEFT | TOP);
						drawBitmap(g, img_of, w-(50-gameFrame)*141/14, (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
						drawBitmap(g, img_pf, w-(50-gameFrame)*141/14, (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
						drawNum(g, img_oppScore, w-(50-gameFrame)*176/14+176-41,(h >> 1) - 10 - 167 + 40, 1, oScore);
						drawNum(g, img_playerScore, w-(50-gameFrame)*176/14+176-41,(h >> 1) + 10 + 40, 1, pScore);
					} else if (gameFrame > 15) {
						drawBitmap(g, img_scoreBG, w, (h >> 1) - 10, RIGHT | BOTTOM);
						drawBitmap(g, img_scoreBG, w, (h >> 1) + 10, RIGHT | TOP);
						drawBitmap(g, img_of, w-141, (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
						drawBitmap(g, img_pf, w-141, (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
						drawNum(g, img_oppScore, w-41,(h >> 1) - 10 - 167 + 40, 1, oScore);
						drawNum(g, img_playerScore, w-41,(h >> 1) + 10 + 40, 1, pScore);
					} else {
						drawBitmap(g, img_scoreBG, w-gameFrame*176/14, (h >> 1) - 10, LEFT | BOTTOM);
						drawBitmap(g, img_scoreBG, w-gameFrame*176/14, (h >> 1) + 10, LEFT | TOP);
						drawBitmap(g, img_of, w-gameFrame*141/14, (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
						drawBitmap(g, img_pf, w-gameFrame*141/14, (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
						drawNum(g, img_oppScore, w-gameFrame*176/14+176-41,(h >> 1) - 10 - 167 + 40, 1, oScore);
						drawNum(g, img_playerScore, w-gameFrame*176/14+176-41,(h >> 1) + 10 + 40, 1, pScore);
					}

					gameFrame--;

				}
				if (timeOverFrame > 0) {
					drawBitmap(g, img_timeOver, w >> 1, h >> 1, VCENTER | HCENTER);

					timeOverFrame--;

				} else if (extraTime > 0) {
					drawBitmap(g, img_golden, w >> 1, h >> 1, VCENTER | HCENTER);

					extraTime--;
				}

				// The result screen takes over on the next repaint with a 65-frame sequence; a
				// single-match win raises level to 1 here, so the bonus becomes 200.
				if (gameOver) {

					if (single && oScore < pScore) {
						level++;

					} 
					levelchange = 3;
					gameFrame = 65;

				}

				// During free play a held touch moves the user's rods 15 px per frame until they
				// reach ±150. The break leaves dir set, so movement continues until ACTION_UP
				// clears it; dir is cleared here only while an animation or the end of the game
				// blocks play.
				if (!gameOver && gameFrame == 0 && timeOverFrame == 0 && extraTime == 0){
					switch (dir) {
					// left pressed
					case 4:
						if(playerLocation > -ROD_RANGE){
							playerLocation -= 15;
						}
						break;
						// right pressed
					case 6:
						if(playerLocation < ROD_RANGE){
							playerLocation += 15;
						}
						break;
					}
					break;
				}
				dir = 0;

				break;
			case 3:
				gameOverPaint(g);

				break;
						
			}

		}
	}

	 
	protected void gameOverPaint(Canvas g) {
		drawBitmap(g, img_gameBG, 0, 0, TOP | LEFT);

		// Tiles the mask bitmap in a grid 60 across and 80 down, 12 by 16 px each, covering 720 by
		// 1280 to dim the field.
		for (int i = 0; i < 80 * 60; i++) {
			drawBitmap(g, img_mask, i % 60 * 12, i / 60 * 16, TOP | LEFT);

		}

		// gameFrame runs 65..36 for the won or lost picture, 35..21 for the panels sliding in, and
		// then holds; the score breakdown appears at 0.
		if (gameFrame > 35) {
			if (oScore < pScore) {
				drawBitmap(g, img_youWon, w >> 1, h >> 1, VCENTER | HCENTER);

			} else {
				drawBitmap(g, img_youLost, w >> 1, h >> 1, VCENTER | HCENTER);
			}
		} else if (gameFrame > 20) {
			drawBitmap(g, img_scoreBG, w-(35-gameFrame)*176/14, (h >> 1) - 10, LEFT | BOTTOM);
			drawBitmap(g, img_scoreBG, w-(35-gameFrame)*176/14, (h >> 1) + 10, LEFT | TOP);
			drawBitmap(g, img_of, w-(35-gameFrame)*141/14, (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
			drawBitmap(g, img_pf, w-(35-gameFrame)*141/14, (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
			drawNum(g, img_oppScore, w-(35-gameFrame)*176/14+176-41,(h >> 1) - 10 - 167 + 40, 1, oScore);
			drawNum(g, img_playerScore,  w-(35-gameFrame)*176/14+176-41,(h >> 1) + 10 + 40, 1, pScore);
		} else {
			drawBitmap(g, img_scoreBG, w, (h >> 1) - 10, RIGHT | BOTTOM);
			drawBitmap(g, img_scoreBG, w, (h >> 1) + 10, RIGHT | TOP);
			drawBitmap(g, img_of, w-141, (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT | BOTTOM);
			drawBitmap(g, img_pf, w-141, (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT | TOP);
            drawNum(g, img_oppScore, w-41,(h >> 1) - 10 - 167 + 40, 1, oScore);
            drawNum(g, img_playerScore,  w-41,(h >> 1) + 10 + 40, 1, pScore);
		}
		if (gameFrame == 0) {
			doSetColorRgb(255, 255, 255);
			paint.setTextAlign(Paint.Align.LEFT);
			 // Score is 100 per goal plus 200 times the square of level. For example, 5 goals at
			 // level 2 give 500 + 800 = 1300.
			 g.drawText("Goals: " + goals + " * " + 100 + " = "
                     + goals * 100, 37, (h >> 1)-fontsize, paint);
			 g.drawText("Bonus: " + level * level * 200, 37,  h >> 1, paint);
             g.drawText("Total: " + (goals * 100 + level * level * 200), 37,  (h >> 1)+fontsize, paint);
			
	  }
		if (gameFrame > 0) {
			gameFrame--;
		}

	}

	/**
	 * Box width is text width plus 2*pad and height is 2*pad + fontsize, with three nested
	 * outlines forming a 3 px black border. With pad = fontsize = 40 the box is 120 high and the
	 * baseline sits at y + 78.
	 */
	void drawBtn(Canvas g, String str, int x, int y, int pad, int fontsize) {
		doSetColorRgb(110, 110, 110);
		fillRect(g, x, y, (int) paint.measureText(str) + pad * 2, pad * 2 + fontsize);

		paint.setTextAlign(Paint.Align.LEFT);

		doSetColorRgb(255, 255, 255);
		g.drawText(str, x + pad, fontsize/2+y + (pad * 2 + fontsize) / 2-2, paint);
		doSetColorRgb(0, 0, 0);
		drawRect(g, x, y, (int) paint.measureText(str) + pad * 2, pad * 2 + fontsize);
		drawRect(g, x + 1, y + 1, (int) paint.measureText(str) + pad * 2 - 2, pad * 2 + fontsize - 2);
		drawRect(g, x + 2, y + 2, (int) paint.measureText(str) + pad * 2 - 4, pad * 2 + fontsize - 4);
	}


	/**
	 * Item i is drawn at py + menuspace*i, the same rows the touch code tests. The selected item
	 * uses btn1 with white text and the others use btn0 with black text.
	 */
	public void paintMenu(Canvas g, String text[], int select, int py) {
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < text.length; i++) {
			if (i != select) {
				drawBitmap(g, btn0, btnx, py + menuspace * i, TOP | HCENTER);
				doSetColorRgb(0, 0, 0);
				g.drawText(text[i], btnx, menuspace * i + py + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
			} else {
				drawBitmap(g, btn1, btnx, py + menuspace * i, TOP | HCENTER);

				doSetColorRgb(255, 255, 255);
				g.drawText(text[i], btnx, menuspace * i + py + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
				
			}
		}

	}


	public void paintString(Canvas g, String text[], int x, int y,int z) {
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < text.length; i++) {
			// Line i has its baseline at y + i*z + fontsize, centred on x.
			g.drawText(text[i], x, i*z + y + fontsize , paint);
		}
	}


	/**
	 * Expects topscore1 to hold five integer strings sorted high to low. A score above the fifth
	 * replaces it, bubble passes restore the order, and the list is joined with "|" and saved.
	 */
	void checktopscore(){

		if(Integer.parseInt(midlet.topscore1[4])<tscore){
			midlet.topscore1[4]=tscore+"";

			// Descending bubble sort that stops after a pass with no swaps. For
			// [900,700,500,300,100] with 600: 600 replaces 100 and moves up two places in two
			// passes, the third pass makes no swap, and the saved text is "900|700|600|500|300".
			for(int i=0;i<midlet.topscore1.length;i++){
				int swapCount=0;
				for(int j=0;j<midlet.topscore1.length-i-1;j++){
					if(Integer.parseInt(midlet.topscore1[j])<Integer.parseInt(midlet.topscore1[j+1])){
						String temp=midlet.topscore1[j];
						midlet.topscore1[j]=midlet.topscore1[j+1];
						midlet.topscore1[j+1]=temp;
						swapCount++;
					}
				}
				if(swapCount==0)break;
			}
			midlet.top5score="";
			for(int i=0;i<midlet.topscore1.length;i++){
				if(i<midlet.topscore1.length-1){
					
					midlet.top5score+=midlet.topscore1[i]+"|";
				}else{
					midlet.top5score+=midlet.topscore1[i];

				}


			}

			midlet.savedata();	
		}


	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		float px=event.getX();
		float py=event.getY();
		// Touches outside the view's bounds are consumed and ignored.
		if (px < 0 || px > w ||  py < 0 || py > h) {
            return true;
        }
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (ingame) {
			case 0:

				switch (introState) {

				case 2:
					selectIndex = -1;

					for (int i = 0; i < menuItems.length; i++) {
						// Item i's hit box is the button's width centred on btnx, from menusy +
						// 110*i and 110 high. For example, i = 2 covers y 580 to 690.
						if (Rect.isPointInRect(px, py, btnx - btn0.getWidth() / 2,
								menusy + menuspace * i, btn0.getWidth(), menuspace)) {

							selectIndex = i;
							break;
						}
					}
					break;
				

				case 3:
					selectIndex = -1;
					for (int i = 0; i < menuItems2.length; i++) {
						if (Rect.isPointInRect(px, py, btnx- btn0.getWidth() / 2,
								menusy + menuspace * i, btn0.getWidth(), menuspace)) {
							selectIndex = i;
							break;
						}
					}
					break;

				case 10:
					selectIndex = -1;
					for (int i = 0; i < choose1.length; i++) {
						if (Rect.isPointInRect(px, py, btnx- btn0.getWidth() / 2,
								menusy +30+menuspace * i, btn0.getWidth(), menuspace)) {
							selectIndex = i;
							break;
						}
					}
				break;

				case 20:
					for (int i = 0; i < flag.length; i++) {
						// The hit area is the selection frame's size at each flag's corner; the
						// first flag that contains the point wins.
						if (Rect.isPointInRect(px, py, flagx[i] , flagy[i] , 
								flag_select.getWidth(), flag_select.getHeight())) {
							teamSelected = i;
							break;
						}
					}
				break;
				}
			break;

			case 1:

				switch (levelchange) {
				case 1:
					teamSelected = -1;
					for (int i = 0; i < formy.length; i++) {

						// Full-width rows, so a tap anywhere across the screen at a row's height
						// selects it.
						if (Rect.isPointInRect(px, py, 0,
								formy[i], w, formh)) {
							teamSelected = i;
							break;
						}
					}

				break;

				case 2:
					if (!gameOver && gameFrame == 0 && timeOverFrame == 0 && extraTime == 0){

						// The left half moves the rods left and the right half moves them right;
						// paint applies the step each frame.
						if(px<w/2){
							dir=4;
						}else{
							dir=6;
						}
					}
				break;
				}
				break;

			}

		break;
		case MotionEvent.ACTION_UP:

			switch (ingame) {
			case 0:
				switch (introState) {

				case 1:
					selectIndex = -1;
					introState = 2;
					midlet.sound1.pause();
				break;
				case 2:

					// Acts on the item highlighted at ACTION_DOWN. Index 6 exits, 0 starts or
					// resumes, 4 fetches online scores, 2 toggles sound, and 1, 3 and 5 open
					// screens 11, 13 and 15.
					if (selectIndex == 6) {

						midlet.onDestroy();

					} else if (selectIndex == 0) {

						// While a match is paused, the first label reads "Continue Game", and
						// tapping it goes straight back to play.
						if (menuItems[0].equals("Start Game")) {
							introState = 10;
						} else {
							ingame = 1;
						}
					}else if (selectIndex ==4) {
						
						for (int i = 0; i < scoreLines.length; i++){
						}
						doGetAction(GetScore);
						introState = 14;

					} else if (selectIndex == 2) {

						if (menuItems[2].equals("Sound On")) {
							sound=1;
							menuItems[2] = "Sound Off";


						} else {
							sound=0;
 
							menuItems[2] = "Sound On";
							
						}


					} else if (selectIndex >= 0) {
						switch (selectIndex) {
						case 1:

							// Places the instructions below the button, and uses a smaller gap
							// when 13 lines at fontsize would run past the screen bottom.
							textPadY=(fontsize*2-btn1.getHeight());

							if(InstructionsInfo.length*fontsize+btn1.getHeight()+menusy+fontsize>h){
								textPadY=(fontsize-btn1.getHeight());

							}
						   break;
						}

						introState = selectIndex + 10;
					}	
					selectIndex = -1;
					break;
				case 3:
					

					// Pause menu: continue returns to the paused match with levelchange still 2,
					// new game goes to mode choice, main menu returns there, and the last item
					// exits.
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
				case 10:

					if (selectIndex >= 0) {
						switch (selectIndex) {
						case 0:
							// Tournament mode clears the opponent pool so setOpp builds a fresh
							// one.
							single=true;
							level=0;
							goals=0;
							break;
						case 1:
							single=false;
							oppPossibility=null;
							level=0;
							goals=0;
							break;
						}
						teamSelected = -1;
						introState=20;
						selectIndex = -1;
					}
				break;

				case 20:		
					// Commits the touched team. The opponent is random from oppSelect in single
					// mode and drawn from the pool in tournament mode, and gets a different
					// uniform number if the two clash.
					if(teamSelected>=0){						
						userTeam=teamSelected;
						teamSelected=0;

						userColor=Integer.parseInt(team[userTeam][1]);
						if(single){
							do{
								// Masking the sign bit keeps the index non-negative before the
								// modulo.
								oppTeam=oppSelect[(rd.nextInt()&Integer.MAX_VALUE)%oppSelect.length];
							}while(oppTeam==userTeam);

							if(Integer.parseInt(team[oppTeam][1])!=userColor){
								oppColor=Integer.parseInt(team[oppTeam][1]);
							}else{
								do{
								// Picks a uniform number 1..4 and repeats until it differs from
								// the user's.
								oppColor=(rd.nextInt()&3)+1;}
								while(oppColor==userColor);

							}

						}else{
							setOpp();
						}

						// Match assets depend on the chosen teams and must be loaded before play,
						// because drawActor and drawNum index these arrays.
						img_pf=BitmapFactory.decodeResource(midlet.res, flagid[userTeam]);
						img_of=BitmapFactory.decodeResource(midlet.res, flagid[oppTeam]);

						for(int i=0;i<3;i++){
							img_players[i]=BitmapFactory.decodeResource(midlet.res, img_playersid[userColor-1][i]);
							img_opps[i]=BitmapFactory.decodeResource(midlet.res, img_oppsid[oppColor-1][i]);
						}

						for(int i=0;i<10;i++){
							img_oppScore[i]=BitmapFactory.decodeResource(midlet.res, img_Scoreid[oppColor-1][i]);
							img_playerScore[i]=BitmapFactory.decodeResource(midlet.res, img_Scoreid[userColor-1][i]);
					     	
						}


						levelchange=0;
						ingame=1;
					}

					break;
				case 30:

					// Reacts only in the bottom strip and only when no request is running: the
					// left half opens the owner's dialog and the right half returns to the main
					// menu.
					if(py>=h-2*fontsize&&subst==0){

						if(px<w/2){
							midlet.showDialog(Foosball.DIALOG3);
							
						}else{			
							selectIndex=0;	
							introState=2;
						}
					}
					break;		
				case 110:
					// Yes enables sound and starts the background track, and a failure to play is
					// ignored; No mutes sound and labels the menu item "Sound Off".
					if(py>=h-2*fontsize){
						if(px<w/2){
							sound=0;
							try {
								midlet.playsound1();
							} catch (Exception e) {

							}
							introState=1;
						}else{
							sound=1;
							menuItems[2]="Sound Off";							
							introState=1;

						}
					
					}
				break;

				}	

				break;	 

			case 1: 

				switch (levelchange) {
				case 0:
					// Clears the selection so the layout screen starts with no row outlined.
					teamSelected=-1;
					levelchange=1;
		        break;

		case 1:
			if(teamSelected>=0){
				// Row 0 picks {4,3,2,1} and row 1 picks {3,4,2,1}; gameStart resets the ball,
				// scores and clock before play begins.
				playerteamForm=teamForm[teamSelected];
				teamSelected=0;
				gameStart();
				levelchange=2;
			}
           break;

		case 2:
			dir=0;
			break;

		case 3:

			// A tap counts only after the result sequence has finished.
			if(gameFrame==0){

				if(single){
					// A single match ends the run whichever side won. Level is 1 after a win, so
					// the bonus is 200.
					tscore=goals*100+level*level*200;
					goals=0;
					level=0;
					checktopscore();
					selectIndex = -1;
					menuItems[0] = "Start Game";
					menuItems1[0] = "Start Game";
					introState=30;
					ingame=0;

				}else{

					// gameOver is raised only when the scores differ, so the else branch is a win.
					if(oScore>pScore){
						tscore=goals*100+level*level*200;
						goals=0;
						level=0;
						checktopscore();
						selectIndex = -1;
						menuItems[0] = "Start Game";
						menuItems1[0] = "Start Game";
						introState=30;
						ingame=0;

					}else{

						// Five rounds, level 0..4. Winning the final raises level to 5, so the
						// bonus becomes 5*5*200 = 5000.
						level++;
						if(level>4){
							tscore=goals*100+level*level*200;
							goals=0;
							level=0;
							checktopscore();
							selectIndex = -1;
							menuItems[0] = "Start Game";
							menuItems1[0] = "Start Game";
							introState=30;
							ingame=0;
						}else{
							// Draws the next tournament opponent and goes back to the round intro;
							// the layout is chosen again before each match.
							setOpp();
							gameFrame=0;
							levelchange=0;
						}
					}


				}


			}					

			break;
		}

			break;}

		break;
		
		} 

		return true;

	}

    /**
     * Tournament opponent draw. The first call picks one of the oppSelect teams other than the
     * user's team and keeps four others in oppPossibility. Each later call takes one at random
     * from the pool and keeps the rest, so the pool shrinks 4, 3, 2, 1, 0 across rounds one to
     * five and no opponent repeats.
     */
    private void setOpp(){
		int[] temp;

		if(oppPossibility==null){
			oppPossibility=new int[4];
			boolean chosen=false;
			for(int i=0,j=0;i<oppSelect.length;i++){
				if(oppSelect[i]!=userTeam){
					if(!chosen){
						if(j==oppPossibility.length){
							oppTeam=oppSelect[i];
							break;
						}else if((rd.nextInt()&Integer.MAX_VALUE)%(oppPossibility.length-j)==0){		
							oppTeam=oppSelect[i];
							if(chosen){
								chosen=false;
							}else {
								chosen=true;
							}
							continue;
						}}
					oppPossibility[j]=oppSelect[i];
					j++;
				}
				if(j==oppPossibility.length&&chosen)break;

			}
		}else{	
			temp=new int[oppPossibility.length-1];
			boolean chosen=false;
			for(int i=0,j=0;i<oppPossibility.length;i++){
				// Index i is taken with probability 1/(remaining count). The last index has
				// probability 1, so exactly one team is picked.
				if(!chosen&&(rd.nextInt()&Integer.MAX_VALUE)%(oppPossibility.length-i)==0){
					oppTeam=oppPossibility[i];
					if(chosen){
						chosen=false;
					}else{
						chosen=true;
					}
				}else{
					temp[j]=oppPossibility[i];
					j++;
					if(j==temp.length&&chosen)break;
				}
			}
			oppPossibility=temp;
		}

		// Uses the opponent's own uniform unless it matches the user's; in that case a random
		// different number 1..4 is picked.
		if(Integer.parseInt(team[oppTeam][1])!=userColor){
			oppColor=Integer.parseInt(team[oppTeam][1]);
		}else{
			do{
				oppColor=(rd.nextInt()&3)+1;
			}
			while(oppColor==userColor);

		}
	}

	/**
	 * Back navigation: sub-screens return to the main menu, team choice returns to mode choice,
	 * and during play the match is paused behind the pause menu with "Continue Game" labels; other
	 * states ignore it.
	 */
	void KeyBack( ){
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
				introState=3;
				ingame=0;
				break;
			}
		break;
		}
	}

	
	/**
	 * Right-aligned number: digit i (units first) is drawn with its right edge at x - (digitWidth
	 * + spacing)*i. For 47, the 7 goes at x and the 4 one digit width plus spacing to the left.
	 * The loop draws nothing for 0, so 0 is drawn first.
	 */
	public void drawNum(Canvas g, Bitmap[] num_font, int x,int y, int spacing,int num) {

		if (num == 0) {
			drawBitmap(g, num_font[0], x, y, TOP | RIGHT);
			}
		for (int i = 0; i < 10; i++) {
			long a = power(10, i);
			if (num >= a) {
				if (i != 0) {
					drawBitmap(g, num_font[(int) ((num % (a * 10)) / a)],
							(x - (num_font[(int) ((num % (a * 10)) / a)]
									.getWidth() + spacing)
									* i), y, TOP | RIGHT);
				} else {
					drawBitmap(g, num_font[(int) ((num % (a * 10)))],
							(x - (num_font[(int) ((num % (a * 10)) / a)]
									.getWidth() + spacing)
									* i), y, TOP | RIGHT);
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Centred variant: counts the digits s, then places digit i at w/2 + s*(width+spacing)/2 -
	 * i*(width+spacing), each drawn centred on that x.
	 */
	public void drawNum(Canvas g, Bitmap[] num_font, int y,int spacing,int num) {

		if (num == 0) {
			drawBitmap(g, num_font[0], w >> 1, y,HCENTER | TOP);
			}
		int s = 0;
		for (int i = 0; i < 10; i++) {
			long a = power(10, i);
			if (num >= a) {
				s++;
			} else {
				break;
			}
		}
		for (int i = 0; i < s; i++) {
			long a = power(10, i);
				if (i != 0) {
					drawBitmap(g,num_font[(int) ((num % (a * 10)) / a)],
							((w >> 1)
									+ (((num_font[(int) ((num % (a * 10)) / a)]
											.getWidth() + spacing) * s) >> 1) - (num_font[(int) ((num % (a * 10)) / a)]
											.getWidth() + spacing)
											* i), y, HCENTER | TOP);
				} else {
					drawBitmap(g,num_font[(int) ((num % (a * 10)))],
							((w >> 1)
									+ (((num_font[(int) ((num % (a * 10)) / a)]
											.getWidth() + spacing) * s) >> 1) - (num_font[(int) ((num % (a * 10)) / a)]
											.getWidth() + spacing)
											* i), y, HCENTER | TOP);
				}
			
		}
	}

	// integer power: base raised to exp
	public static long power(int base, int exp) {
		// Multiplies in an int, so the result is exact only while base^exp fits in 32 bits.
		int res = 1;
		for (int i = 0; i < exp; i++) {
			res *= base;
		}
		return res;
	}

	public void gameStart() {

		gameFrame = 0;
		start();
	}


	public void start() {
		dir=0;
		gameOver = false;

		playingTime = 0;

		kick = new int[2];
		kick[0] = kick[1] = -1;
		kickFrame = 0;

		pScore = oScore = 0;
		oppLocation = playerLocation = 0;
		timeUp = timeOver = extra = extraGame = changeD = false;
		goal = false;
		gameFrame = timeOverFrame = extraTime = 0;

		// The computer's layout is one of the two forms, chosen at random.
		oppteamForm =teamForm[(rd.nextInt() & 1)];
		putBall();
	}
	
	// ===================================================================== Main rutine

private void gameLogic() {


	
	// tickCounter cycles 1..10, and every second tick adds 100 to playingTime. A tick is 80 ms, so
	// the 90000 limit is reached after 1800 ticks, about 144 seconds.
	if (tickCounter < 10) {tickCounter++;} else {tickCounter = 1;}
	
	if (tickCounter % 2 == 0) {playingTime += 100;}

	// Reverses dx when the next step would leave the x range 37..682; the ball stays put on that
	// tick.
	if (bx + dx > GAMEBOARD_X1 && bx + dx < GAMEBOARD_X2) {bx += dx;
	} else {dx *= -1;}

	if (by + dy > GOAL_UP && by + dy < GOAL_DOWN){by += dy;
	} else {
		// Inside the goal mouth (for w = 720, bx from 175 to 545), crossing the top line scores
		// for the player and the bottom line for the opponent. Elsewhere the ball bounces off the
		// end. In golden-goal play the ball is not reset, so the time check below ends the match.
		if (Math.abs((w >> 1) - bx) < GOAL_WIDTH){
			if (by + dy <= GOAL_UP){
				pScore++;
			} else {oScore++;}
			goal = true;
			if(sound==0){
				try { midlet.soundplay(1,0);} catch (Exception e) {e.printStackTrace(); }
				}
			if (!extraGame) {
				putBall();
				return;
			}
		} else {dy *= -1;}
	}

	int x;
	// Zone between rods: by - 130 divided by 140, truncated. by 113..269 gives 0 and the largest
	// by, 1167, gives 7, so cases 0..7 cover the field. Each zone tests the two rods bounding it,
	// then steps the opponent rods toward the ball.
	switch ((by - FIRST_ROD_Y) / PLAYER_SP_Y){
		case 0:

			// Opponent keeper kicks when the ball is within 19 px of its rod and 33 px of its
			// centre. The ball goes down at 20 px per tick, and its sideways speed is its offset
			// from the man plus a jitter of -1, 0 or 1.
			if (Math.abs(by - FIRST_ROD_Y) < KICK_RANGE_Y
					 && Math.abs(bx - oppLocation - (w >> 1)) < KICK_RANGE_X) {
				dy = KICK_SPEED;
				dx = bx - oppLocation - (w >> 1);
				dx += rd.nextInt() % 2;
				kick[0] = 0;
				kick[1] = 0;
				kickFrame = 3;
				changeD = true;
			}
			if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y) {
				// Man i on a rod of n men stands at oppLocation + w/(n+1) + w*i/(n+1). For w = 720
				// and n = 2 that is 240 and 480 from the left, shifted by the rod's offset.
				for (int i = 0; i < oppteamForm[2]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[2] + 1) - (w * i)
							/ (oppteamForm[2] + 1)) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[2] + 1)
								- (w * i)
								/ (oppteamForm[2] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 1;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			// The opponent's rods all move together, by 6 px per tick plus level/2, toward the
			// ball, clamped to ±150 before each step.
			if ((bx - oppLocation - (w >> 1)) < 0) {
				if (oppLocation > -ROD_RANGE) {
					oppLocation -= (level >> 1) + 6;
				}
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 1:
			if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[2]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[2] + 1) - (w * i)
							/ (oppteamForm[2] + 1)) < KICK_RANGE_X
							) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[2] + 1)
								- (w * i)
								/ (oppteamForm[2] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 1;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 2 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[0]; i++) {
					if (Math.abs(bx - playerLocation
							- ((w) / (playerteamForm[0] + 1) * (i + 1))) < KICK_RANGE_X) {
						// User men kick upward at 20 px per tick; kick[1] records the rod code so
						// drawActor animates that man.
						dy = -KICK_SPEED;
						dx = bx - playerLocation
								- ((w) / (playerteamForm[0] + 1) * (i + 1));
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 2;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			// x estimates which man on the rod is nearest the ball, and the rods shift toward that
			// man's home position.
			x = ((bx - oppLocation) * oppteamForm[2]) / (w);
			if ((bx - oppLocation - ((x + 1) * (w)
					/ (oppteamForm[2] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 2:
			if (Math.abs(by - FIRST_ROD_Y - 2 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[0]; i++) {
					if (Math.abs(bx - playerLocation - (w)
							/ (playerteamForm[0] + 1) - (w * i)
							/ (playerteamForm[0] + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = bx
								- playerLocation
								- (w)
								/ (playerteamForm[0] + 1)
								- (w * i)
								/ (playerteamForm[0] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 2;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 3 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[1]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[1] + 1) - (w * i)
							/ (oppteamForm[1] + 1)) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[1] + 1)
								- (w * i)
								/ (oppteamForm[1] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 3;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			x = ((bx - oppLocation) * oppteamForm[2]) / (w);
			if ((bx - oppLocation - ((x + 1) * (w)
					/ (oppteamForm[2] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 3:
			if (Math.abs(by - FIRST_ROD_Y - 3 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[1]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[1] + 1) - (w * i)
							/ (oppteamForm[1] + 1)) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[1] + 1)
								- (w * i)
								/ (oppteamForm[1] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 3;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 4 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[1]; i++) {
					if (Math.abs(bx - playerLocation - (w)
							/ (playerteamForm[1] + 1) - (w * i)
							/ (playerteamForm[1] + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = bx
								- playerLocation
								- (w)
								/ (playerteamForm[1] + 1)
								- (w * i)
								/ (playerteamForm[1] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 4;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			x = ((bx - oppLocation) * oppteamForm[1]) / (w);
			if ((bx - oppLocation - ((x + 1) * (w)
					/ (oppteamForm[1] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 4:
			if (Math.abs(by - FIRST_ROD_Y - 4 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[1]; i++) {
					if (Math.abs(bx - playerLocation - (w)
							/ (playerteamForm[1] + 1) - (w * i)
							/ (playerteamForm[1] + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = bx
								- playerLocation
								- (w)
								/ (playerteamForm[1] + 1)
								- (w * i)
								/ (playerteamForm[1] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 4;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 5 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[0]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[0] + 1) - (w * i)
							/ (oppteamForm[0] + 1)) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[0] + 1)
								- (w * i)
								/ (oppteamForm[0] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 5;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			x = ((bx - oppLocation) * oppteamForm[1]) / (w);
			if ((bx - oppLocation
					- (int) ((x + 1) * (w) / (oppteamForm[1] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 5:
			if (Math.abs(by - FIRST_ROD_Y - 5 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < oppteamForm[0]; i++) {
					if (Math.abs(bx - oppLocation - (w)
							/ (oppteamForm[0] + 1) - (w * i)
							/ (oppteamForm[0] + 1)) < KICK_RANGE_X) {
						dy = KICK_SPEED;
						dx = bx
								- oppLocation
								- (w)
								/ (oppteamForm[0] + 1)
								- (w * i)
								/ (oppteamForm[0] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 5;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 6 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[2]; i++) {
					if (Math.abs(bx - playerLocation - (w)
							/ (playerteamForm[2] + 1) - (w * i)
							/ (playerteamForm[2] + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = bx
								- playerLocation
								- (w)
								/ (playerteamForm[2] + 1)
								- (w * i)
								/ (playerteamForm[2] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 6;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			x = ((bx - oppLocation) * oppteamForm[0]) / (w);
			if ((bx - oppLocation
					- (int) ((x + 1) * (w) / (oppteamForm[0] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 6:
			if (Math.abs(by - FIRST_ROD_Y - 6 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				for (int i = 0; i < playerteamForm[2]; i++) {
					if (Math.abs(bx - playerLocation - (w)
							/ (playerteamForm[2] + 1) - (w * i)
							/ (playerteamForm[2] + 1)) < KICK_RANGE_X) {
						dy = -KICK_SPEED;
						dx = bx
								- playerLocation
								- (w)
								/ (playerteamForm[2] + 1)
								- (w * i)
								/ (playerteamForm[2] + 1);
						dx += rd.nextInt() % 2;
						kick[0] = i;
						kick[1] = 6;
						kickFrame = 3;
						changeD = true;
					}
				}
			}
			if (Math.abs(by - FIRST_ROD_Y - 7 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				if (Math.abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X) {
					dy = -KICK_SPEED;
					dx = bx - playerLocation - (w >> 1);
					dx += rd.nextInt() % 2;
					kick[0] = 0;
					kick[1] = 7;
					kickFrame = 3;
					changeD = true;
				}
			}
			x = ((bx - oppLocation) * oppteamForm[0]) / (w);
			if ((bx - oppLocation
					- (int) ((x + 1) * (w) / (oppteamForm[0] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
		case 7:
			if (Math.abs(by - FIRST_ROD_Y - 7 * PLAYER_SP_Y) < KICK_RANGE_Y) {
				if (Math.abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X) {
					dy = -KICK_SPEED;
					dx = bx - playerLocation - (w >> 1);
					dx += rd.nextInt() % 2;
					kick[0] = 0;
					kick[1] = 7;
					kickFrame = 3;
					changeD = true;
				}
			}
			x = ((bx - oppLocation) * oppteamForm[0]) / (w);
			if ((bx - oppLocation
					- (int) ((x + 1) * (w) / (oppteamForm[0] + 1))) < 0) {
				if (oppLocation > -ROD_RANGE)
					oppLocation -= (level >> 1) + 6;
			} else {
				if (oppLocation < ROD_RANGE)
					oppLocation += (level >> 1) + 6;
			}
			break;
	}
    // One kick sound per tick at most; changeD stays set until drawActor clears it.
    if(sound==0){
		if(changeD){
			try {midlet.soundplay(0,0); } catch (Exception e) {e.printStackTrace(); }

		}}
	// At 90000 the first pass raises the time-over banner. Unequal scores end the match and add
	// the user's goals to the run total. A tie starts golden-goal play once: the ball is reset and
	// the next goal ends the match at the following tick.
	if (playingTime >= 90000) {
		if (!timeUp) {
			timeOver = true;
			timeUp = true;
		}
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

private void drawActor(Canvas g) {
	// Ball and kick stars are hidden during the goal sequence; drawing the stars clears changeD.
	if (gameFrame == 0) {
		drawBitmap(g, img_ball, bx, by,VCENTER | HCENTER);
		 
		if (changeD) {
                changeD = !changeD;
				for (int i = 0; i < 3; i++) {
					drawBitmap(g, img_star[i],bx+rd.nextInt()%20, by+rd.nextInt()%20, VCENTER | HCENTER);

				}
			}
		}

		
		// Eight rods at 150, 290, ..., 1130. From the top: opponent keeper, three opponent and
		// user rods alternating, then the user keeper at 1130.
		for (int i = 0; i < 8; i++) {
			drawBitmap(g, img_rod, w >> 1,rody+i*140,VCENTER | HCENTER);

		}
		// Each repaint steps kickFrame 3→2→1→0 and shows the matching sprite. The kicking man is
		// left out of the normal loop below until kick resets to -1.
		if (kickFrame != 0) {
			if (kick[1] == 2) {
				drawBitmap(g,img_players[--kickFrame],
						(playerLocation + (((kick[0] + 1) * w)
								/ (playerteamForm[0] + 1))),
								(rody + 2 * PLAYER_SP_Y + (0)),
								VCENTER | HCENTER);
			} else if (kick[1] == 4) {
				drawBitmap(g,img_players[--kickFrame],
						(playerLocation + (((kick[0] + 1) * w)
								/ (playerteamForm[1] + 1))),
								(rody + 2 * PLAYER_SP_Y + 2 * PLAYER_SP_Y),
								VCENTER | HCENTER);
			} else if (kick[1] == 6) {
				drawBitmap(g, img_players[--kickFrame],
						(playerLocation + (((kick[0] + 1) * w)
								/ (playerteamForm[2] + 1))),
								(rody + 2 * PLAYER_SP_Y + 4 * PLAYER_SP_Y),
								VCENTER | HCENTER);
			} else if (kick[1] == 7) {
				drawBitmap(g, img_players[--kickFrame],
						(playerLocation + (((kick[0] + 1) * w)
								/ (playerteamForm[3] + 1))),
								(rody + 2 * PLAYER_SP_Y + 5 * PLAYER_SP_Y),
								VCENTER | HCENTER);
			} else if (kick[1] == 0) {
				drawBitmap(g, img_opps[--kickFrame],
						(oppLocation + (((kick[0] + 1) * w)
								/ (oppteamForm[3] + 1))),
						(rody + (0)), VCENTER
						| HCENTER);
			} else if (kick[1] == 1) {
				drawBitmap(g, img_opps[--kickFrame],
						(oppLocation + (((kick[0] + 1) * w)
								/ (oppteamForm[2] + 1))),
						(rody + (PLAYER_SP_Y)), VCENTER
						| HCENTER);
			} else if (kick[1] == 3) {
				drawBitmap(g, img_opps[--kickFrame],
						(oppLocation + (((kick[0] + 1) * w)
								/ (oppteamForm[1] + 1))),
						(rody + (3 * PLAYER_SP_Y)), VCENTER
						| HCENTER);
			} else if (kick[1] == 5) {
				drawBitmap(g, img_opps[--kickFrame],
						(oppLocation + (((kick[0] + 1) * w)
								/ (oppteamForm[0] + 1))),
						(rody + (5 * PLAYER_SP_Y)),
						VCENTER | HCENTER);
			}
			if (kickFrame == 0) {
				kick[0] = kick[1] = -1;
			}
		}
		for (int i = 0; i < playerteamForm.length; i++) {
			for (int j = 0; j < playerteamForm[i]; j++) {
				// User rods i = 0..2 sit at rody + (i+1)*280 (430, 710, 990) and the keeper at
				// rody + 3*280 + 140 = 1130. Rod code 2, 4 or 6 maps back to i by (code >> 1) - 1.
				if (i < 3) {
					if (kick[1] != 2 && kick[1] != 4 && kick[1] != 6
							) {
						drawBitmap(
								g,
								img_players[0],
								playerLocation + (((j + 1) * w)
										/ (playerteamForm[i] + 1)),
										(rody + (i + 1) * 2 * PLAYER_SP_Y),
										VCENTER | HCENTER);
					} else {
						if (j != kick[0]
								|| (kick[1] >> 1) - 1 != i) {
							drawBitmap(
									g,
									img_players[0],
									playerLocation + (((j + 1) * w)
											/ (playerteamForm[i] + 1)),
											(rody + (i + 1) * 2 * PLAYER_SP_Y),
											VCENTER | HCENTER);
						}
					}
				} else {
					if (kick[1] != 7) {
						drawBitmap(
								g,
								img_players[0],
								playerLocation + (((j + 1) * w)
										/ (playerteamForm[i] + 1)),
										(rody + i * 2 * PLAYER_SP_Y + PLAYER_SP_Y),
												VCENTER | HCENTER);
					}
				}
			}
		}

		for (int i = 0; i < oppteamForm.length; i++) {
			for (int j = 0; j < oppteamForm[i]; j++) {
				// Opponent rods i = 0..2 sit at rody + 140 + (2-i)*280 (850, 570, 290) and the
				// keeper at rody. Rod code 1, 3 or 5 maps to i by 2 - (code >> 1).
				if (i < 3) {
					if (kick[1] != 1 && kick[1] != 3 && kick[1] != 5
							) {
						drawBitmap(
								g,
								img_opps[0],
								(oppLocation + (((j + 1) * w)
										/ (oppteamForm[i] + 1))),
										(rody + PLAYER_SP_Y + (2 - i) * 2 * PLAYER_SP_Y),
										VCENTER | HCENTER);
					} else {
						if (j != kick[0]
								|| kick[1] >> 1 != 2 - i) {
							drawBitmap(
									g,
									img_opps[0],
									(oppLocation + (((j + 1) * w)
											/ (oppteamForm[i] + 1))),
											(rody + PLAYER_SP_Y + (2 - i) * 2 * PLAYER_SP_Y),
											VCENTER | HCENTER);
						}
					}
				} else {
					if (kick[1] != 0) {
						drawBitmap(
								g,
								img_opps[0],
								oppLocation + (((j + 1) * w)
										/ (oppteamForm[i] + 1)),
										(rody), VCENTER
										| HCENTER);
					}
				}
			}

		}
		if(playingTime < 90000 ) {
			doSetColorRgb(0, 0, 0);
			paint.setTextAlign(Paint.Align.RIGHT);
			// Shows playingTime as four digits split by a colon. For example, 45300 shows as
			// "45:30". At the limit it is fixed to "90:00".
			g.drawText("" + (int) playingTime / 10000
					+ (int) playingTime % 10000 / 1000 
					+ ":" + (int) playingTime % 1000 / 100
					+ (int) playingTime %100 / 10,
					w-5, fontsize+5, paint);

		} else {
			doSetColorRgb(0, 0, 0);
			paint.setTextAlign(Paint.Align.RIGHT);
			g.drawText("90:00", w-5, fontsize+5, paint);
		}
		
	}

	/**
	 * Restarts from the centre moving up or down at 7 px per tick, with a random sideways speed
	 * from 0, ±2, ±4, ±6, ±8.
	 */
	private void putBall() {
		bx = (w) >> 1;
		by = (h) >> 1;

		dy = (rd.nextInt() & 1) == 1 ? 7 : -7;

		switch ((rd.nextInt() & Integer.MAX_VALUE) % 9){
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
		if(sound==0){
		  try { midlet.soundplay(0,0);} catch (Exception e) {e.printStackTrace(); }
    	}
	
    }
	
	//======setClip
	 public static void setClip(Canvas c,int x, int y, int width, int height)
	 {
	        // Must be paired with restoreSetClip, since the clip lives on the canvas save stack.
	        c.save();
	        c.clipRect(x,y,x+width,y+height);   
	 }

	//=====reset the clip
	public static void restoreSetClip(Canvas c)
	 {
	        c.restore();  
	 }
	
	//=====set the color
	public static void doSetColorRgb(int r, int g, int b)
	{
	        paint.setColor(Color.rgb(r, g, b));
	}

	//=====fill rectangle
	public static void fillRect( Canvas c, int x, int y, int width, int height)
	{
	        // fillRect and drawRect leave the style they set on the shared Paint, so later drawing
	        // keeps that style.
	        paint.setStyle(Paint.Style.FILL);
	        c.drawRect( x, y, x+width, y+height, paint );		
	}

	
	//=====draw the rectangle
	public static void drawRect( Canvas c, int x, int y, int width, int height)
	{
	        paint.setStyle(Paint.Style.STROKE);
	        c.drawRect( x, y, x+width, y+height, paint );
	}


	/*=============== draw image*/
	void drawBitmap(Canvas g, Bitmap bm, int x, int y, int align)
	{
		// Turns an anchor point into the bitmap's top-left corner. For example, VCENTER|HCENTER
		// draws a 100 by 60 bitmap anchored at (360, 640) from (310, 610). Combinations not listed
		// here draw nothing.
		switch (align) {
		case (VCENTER | HCENTER):
			g.drawBitmap(bm, x-bm.getWidth()/2, y-bm.getHeight()/2, paint);
			break;
		case (TOP | HCENTER):
			g.drawBitmap(bm, x-bm.getWidth()/2, y, paint);
			break;
		case (TOP | LEFT):
			g.drawBitmap(bm, x, y, paint);
			break;
		case (BOTTOM | HCENTER):
			g.drawBitmap(bm, x-bm.getWidth()/2, y-bm.getHeight(), paint);
			break;
		case (BOTTOM | LEFT):
			g.drawBitmap(bm, x, y-bm.getHeight(), paint);
			break;
		case (BOTTOM | RIGHT):
			g.drawBitmap(bm, x-bm.getWidth(), y-bm.getHeight(), paint);
			break;
		case (TOP | RIGHT):
			g.drawBitmap(bm, x-bm.getWidth(), y, paint);
			break;
		case (LEFT | VCENTER):
			g.drawBitmap(bm, x, y-bm.getHeight()/2, paint);
			break;
		case (RIGHT | VCENTER):
			g.drawBitmap(bm, x-bm.getWidth(), y-bm.getHeight()/2, paint);
			break;
		default :
			break;
		}
 }

	/**
	 * Runs the request on a new thread so the UI thread never waits on the network; the screens
	 * follow its progress through subst.
	 */
	void doGetAction(int kind) {
		SendActionInfo SendActionInfo1= new SendActionInfo(kind);
		new Thread(SendActionInfo1).start();
	}

	class SendActionInfo implements Runnable {
		private int kd;

		public SendActionInfo(int kind) {
			kd = kind;
		}

		@Override
		public void run() {
			sendRequest();
		}

		/**
		 * Any exception from the request is dropped here, so the caller never sees a failure.
		 */
		public void sendRequest() {
			try {     

				switch (kd) {

				case 0:
					getscore();

				break;

				case 1:

					subscore();
				break;

				}

			}

			catch (Exception exp) {

			}
		}
	}

	public void subscore(){
		BufferedReader in=null;
		try{
			// Shows the "Submiting" text until the request ends. Whether it succeeds or fails, the
			// game returns to the main menu with subst cleared.
			subst=1;
			HttpClient client = new DefaultHttpClient(); 
			// Name and email are URL-encoded, and the score goes as a plain integer.
			HttpGet request = new HttpGet("http://www.brightfin.example/backend/scoresubmission.asp?game=Android_TableFootzy&name=" +URLEncoder.encode(midlet.name) + "&email="+URLEncoder.encode(midlet.email)+"&score="+tscore);
			HttpResponse response = client.execute(request);

			HttpEntity entity = response.getEntity(); 
			InputStream is = entity.getContent(); 	

			in = new BufferedReader(new InputStreamReader(is)); 


			client.getConnectionManager().shutdown();       
			introState=2;
			subst=0;   		 	  
		}catch(Exception e){
			introState=2;
			subst=0;

		}finally { 
			introState=2;
			subst=0;	 
			if (in != null) { 
				try { 
					in.close(); 
				} catch (IOException e) { 
				} 
			} 
		}   


	}       


	public void getscore() 
	{


		try {
			subst=1;
			httpParameters = new BasicHttpParams();
			// Connect and read timeouts are 30 seconds each, so a stalled server holds "Loading"
			// up to that long per stage.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);

			HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);  
			HttpClientParams.setRedirecting(httpParameters, true);

			httpClient = new DefaultHttpClient(httpParameters);

			httpGet = new HttpGet("http://www.brightfin.example/backend/globalhighscore1.asp"+"?game="+"Android_TableFootzy"+"&name="+URLEncoder.encode(midlet.name)
					+"&email="+URLEncoder.encode(midlet.email));


			//Execute the GET Request   
			HttpResponse httpResponse = httpClient.execute(httpGet);


			reply = "";

			// Only a 200 response is parsed; any other status leaves scoreLines as they were.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				reply = EntityUtils.toString(httpResponse.getEntity());
				formatScore();

			}
			httpClient.getConnectionManager().shutdown();

			// subst is cleared on every path, so the scoreboard screen always leaves its loading
			// state.
			subst=0;

		}catch (Exception e) {
			subst=0;

			e.printStackTrace();

		}finally {
			subst=0;

			try {
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}   

	}

	
	private void formatScore() {
		try {

			int i = 0;

			while (reply.indexOf("~~") != -1) {

				scoreLines[i] = reply.substring(0,reply.indexOf("~~"));
				reply = reply.substring(reply.indexOf("~~") + 2);

				// Once the index reaches 9 it stops advancing, so any later pieces overwrite the
				// tenth line.
				if (i < 9) {
					i++;
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class RepaintTask extends TimerTask {

		@Override
		public void run() {

			// Runs on the Timer thread. The logic steps only during play with no animation running
			// and the match not over, so the clock and ball freeze during goal and banner
			// sequences.
			if (levelchange == 2&&ingame==1) {
				if (!gameOver && gameFrame == 0 && timeOverFrame == 0 && extraTime == 0) {

					gameLogic();

				}
			}
			// postInvalidate can be called from this non-UI thread; it queues onDraw on the UI
			// thread for every tick in every state.
			IntroView1280.this.postInvalidate();
		}
	}

}
