/*
 * Runs a complete table-football game inside one custom Android View: loading and sound prompts,
 * menus, team and layout pickers, the match itself, result screens and online score pages. A Timer
 * thread fires every logicPeriod; during live play it calls gameLogic to move the ball, resolve
 * kicks, steer the opponent and run the clock, and then it always posts a redraw. onDraw hands the
 * canvas to paint, which picks a screen from ingame together with introState or levelchange. paint
 * also turns one-shot flags set by gameLogic into frame countdowns and moves the player's rods.
 * Touch handling changes the same state fields: ACTION_DOWN marks a choice or a direction and
 * ACTION_UP commits it. Score fetch and submission run on their own threads and report progress
 * through subst.
 */
package com.brivevik.TableFootzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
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
 * ingame 0 selects menu screens by introState: 0 loading bar, 110 sound prompt, 1 intro picture, 2
 * main menu, 3 pause menu, 10 match-type choice, 11 instructions, 13 local top scores, 14 global
 * scores, 15 about page, 20 team choice, 30 submit prompt. ingame 1 selects match screens by
 * levelchange: 0 round banner, 1 layout choice, 2 live play, 3 result.
 */
public class IntroView320 extends View
{
	public final static long logicPeriod = 80;
	/**
	 * Request kinds handed to doGetAction and dispatched by SendActionInfo.sendRequest.
	 */
	public final static int GetScore = 0;
	public final static int SubmitScore = 1;
	/**
	 * Limits for the ball centre's y. A step that would reach or cross one of them scores when the
	 * ball is inside the goal mouth, and otherwise reverses dy.
	 */
	public static final int GOAL_DOWN = 305;
	public static final int GOAL_UP = 15;
	/**
	 * Vertical distance between neighbouring rods: rod k lies at FIRST_ROD_Y + k * 40, giving 20,
	 * 60, ..., 300, the same lines on which drawActor paints its eight rod bars.
	 */
	public static final int PLAYER_SP_Y = 40;
	/**
	 * Anchor flags for drawBitmap, combined with |, one horizontal and one vertical. LEFT also
	 * serves as the dir value for moving left, which paint matches as case LEFT.
	 */
	public static final int RIGHT = 8;
	public static final int LEFT = 4;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int VCENTER = 2;
	public static final int HCENTER = 1;
	/**
	 * Horizontal limits for the ball centre; a step that would land on or beyond either one
	 * reverses dx instead of moving the ball.
	 */
	public static final int GAMEBOARD_X1 = 17;
	public static final int GAMEBOARD_X2 = 220;
	/**
	 * The ball scores only if its x is less than 38 from the screen centre, so the mouth is 75
	 * whole pixels wide.
	 */
	public static final int GOAL_WIDTH = 38;

	/**
	 * A rod is tested for a kick only when the ball's y is less than 6 from that rod's line.
	 */
	public static final int KICK_RANGE_Y = 6;
	/**
	 * Size of dy after a kick. Opponents set +7, sending the ball down toward the player's goal,
	 * and the player's men set -7, sending it up.
	 */
	public static final int KICK_SPEED = 7;

	/**
	 * A man hits the ball only when the ball's x is less than 10 from his centre.
	 */
	public static final int KICK_RANGE_X = 10;

	/**
	 * y of the opponent goalie, the topmost rod; gameLogic measures every rod line from here.
	 */
	public static final int FIRST_ROD_Y = 20;

	/**
	 * Bound on playerLocation and oppLocation, the sideways offsets of each side's men. The bound
	 * is checked before a step, so the player can reach 35: from 30, the test 30 < 31 still allows
	 * one more step of 5.
	 */
	public static final int ROD_RANGE = 31;

	/**
	 * Filled once, together with the Paint, on the first onDraw.
	 */
	Paint.FontMetrics fm;
	
	
	/**
	 * Men per rod for the two layouts. For the player, index 0 is the rod at y 100, 1 is at 180, 2
	 * is at 260 and 3 is the goalie at 300. For the opponent, index 0 is at 220, 1 at 140, 2 at 60
	 * and 3 is the goalie at 20. Index 0 is therefore always the rod nearest the other side's
	 * goal.
	 */
	public static final int[][] teamForm = { { 4, 3, 2, 1 },
	{ 3, 4, 2, 1 } };
	/**
	 * Width in pixels of the red loading bar, grown by 5 per frame; the loading screen ends when
	 * it equals w / 2.
	 */
	int count;
	/**
	 * y of the first menu button's top, with each further button menuspace lower, so item 2 starts
	 * at 80 + 2 * 34 = 148. The touch hit tests use the same sums, so changing either value moves
	 * both the drawing and the tap areas.
	 */
	int menusy = 80;
	int menuspace = 34;
	/**
	 * Added to every button label's baseline to nudge the text up.
	 */
	int textOffsetY = -4;
	int introState;//programstate
	/**
	 * Index of the highlighted menu entry, -1 when none; ACTION_DOWN sets it and ACTION_UP acts on
	 * it.
	 */
	int selectIndex;
	/**
	 * Top y of the two layout rows on the layout screen, used both for tapping and for the
	 * highlight rectangle.
	 */
	int[] formy = new int[2];
	/**
	 * Rows of teamForm for this match: start picks the opponent's at random, and the layout screen
	 * sets the player's.
	 */
	public int[] oppteamForm;
	public int[] playerteamForm;
	/**
	 * Goals in the current match; pScore counts balls through the top line, oScore balls through
	 * the bottom one.
	 */
	public int oScore;
	public int pScore;
	/**
	 * Set on the first tick the clock reaches 90000, so the time-over banner is raised only once.
	 */
	public boolean timeUp;
	/**
	 * One-shot flag from gameLogic; paint clears it and starts a 40-frame time-over banner.
	 */
	public boolean timeOver;
	/**
	 * One-shot flag for the golden-goal banner, which paint handles in the same way as timeOver.
	 */
	public boolean extra;
	/**
	 * True during sudden death after a level regular time. The next goal is not followed by a
	 * reset, so the same tick ends the match.
	 */
	public boolean extraGame;
	/**
	 * Set on every kick. gameLogic plays a kick sound while it is set, and drawActor clears it
	 * after drawing stars around the ball.
	 */
	public boolean changeD;//判断球是否击中rod
	/**
	 * Game clock in its own units, raised by 100 on every second tick. Regular time ends at 90000,
	 * and the clock keeps counting during sudden death.
	 */
	public long playingTime;//timeup时为90000
	public int bx;//球位置
	public int by;
	/**
	 * Added to bx and by on each tick. dy is always 7 or -7 after a kick or a reset, while dx
	 * comes from where the ball met the man.
	 */
	public int dx;//球方向
	public int dy;
	/**
	 * Tournament round from 0 to 4. It speeds the opponent by (level >> 1) + 2 and adds a bonus of
	 * level * level * 200 points.
	 */
	public int level;
	/**
	 * Player goals summed over the matches of a run. gameLogic adds pScore when a match ends, and
	 * the total scores 100 per goal.
	 */
	public int goals;//进球数
	//停留效果判断
	public boolean goal;
	/**
	 * 1 while a network request runs, else 0. The score pages show waiting text while it is 1, and
	 * the submit prompt ignores taps.
	 */
	int subst;

	int fontsize = 14;
	int textPadY;
	/**
	 * x centre of the menu buttons and of most centred text.
	 */
	int btnx = 120;
	/**
	 * Which man is kicking: kick[0] is his index along the rod and kick[1] is the rod code read by
	 * drawActor. Both are -1 when no kick is shown.
	 */
	public int[] kick;
	/**
	 * Frames left in the kick animation. A kick sets 3, and drawActor draws frames 2, 1 and 0 of
	 * the kicking sprites while counting down.
	 */
	public int kickFrame;
	/**
	 * Cycles from 1 to 10 inside gameLogic to pace the clock.
	 */
	int tickCounter = 1;
	public long cTime;
	/**
	 * Sideways offset added to every opponent man's x, steered by gameLogic within about
	 * -ROD_RANGE..ROD_RANGE.
	 */
	public int oppLocation;//对手位置
	/**
	 * Ends the match. Once it is set, the Timer stops calling gameLogic and paint moves to the
	 * result screen.
	 */
	boolean gameOver;
	/**
	 * Shared by two screens: the flag index on the team screen and the layout row on the layout
	 * screen, -1 for none.
	 */
	int teamSelected;
	public Random rd = new Random();
	private HttpClient httpClient;
	HttpGet httpGet;
	public HttpParams httpParameters; 
	
	/**
	 * Loads every fixed bitmap through the host's resources and copies its screen size, so the
	 * host must have w, h and res set before this runs. Flags are laid out five per row, 45 pixels
	 * apart: flag 7 lands at x = (7 - 5) * 45 + 15 = 105 and y = 140 + 45 = 185. The timer is
	 * started last.
	 */
	public IntroView320(Context context, Foosball midlet)
	{
		super(context);
		this.midlet = midlet;
		w = midlet.w;
		h = midlet.h;
		fugulogo = BitmapFactory.decodeResource(midlet.res, R.drawable.loading);
		soundimg = BitmapFactory.decodeResource(midlet.res, R.drawable.soundimg);
		intro = BitmapFactory.decodeResource(midlet.res, R.drawable.intro);
		menubg = BitmapFactory.decodeResource(midlet.res, R.drawable.menu);
		btn0 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn0);
		btn1 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn1);
		flag_select = BitmapFactory.decodeResource(midlet.res, R.drawable.icon_select);
		roundbg = BitmapFactory.decodeResource(midlet.res, R.drawable.roundbg);
		img_title = BitmapFactory.decodeResource(midlet.res, R.drawable.title);
		img_txt_goal = BitmapFactory.decodeResource(midlet.res, R.drawable.goal);
		img_scoreBG = BitmapFactory.decodeResource(midlet.res, R.drawable.scorebg);
		img_golden = BitmapFactory.decodeResource(midlet.res, R.drawable.golden);
		img_timeOver = BitmapFactory.decodeResource(midlet.res, R.drawable.time_over);
		img_gameBG = BitmapFactory.decodeResource(midlet.res, R.drawable.gamebg);
		img_ball = BitmapFactory.decodeResource(midlet.res, R.drawable.ball);
		img_rod = BitmapFactory.decodeResource(midlet.res, R.drawable.rod);
		img_dot = BitmapFactory.decodeResource(midlet.res, R.drawable.nosdot);
		img_mask = BitmapFactory.decodeResource(midlet.res, R.drawable.mask);
		img_youWon = BitmapFactory.decodeResource(midlet.res, R.drawable.won);
		img_youLost = BitmapFactory.decodeResource(midlet.res, R.drawable.lost);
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
		for (int i = 0; i < img_star.length; i++ )
		{
			img_star[i] = BitmapFactory.decodeResource(midlet.res,
					img_starid[i]);
		}
		for (int i = 0; i < img_goal.length; i++ )
		{
			img_goal[i] = BitmapFactory.decodeResource(midlet.res,
					img_goalid[i]);
		}
		for (int i = 0; i < img_time.length; i++ )
		{
			img_time[i] = BitmapFactory.decodeResource(midlet.res,
					img_timeid[i]);
		}
		for (int i = 0; i < img_sForm.length; i++ )
		{
			img_sForm[i] = BitmapFactory.decodeResource(midlet.res,
					img_sFormid[i]);
		}
		for (int i = 0; i < img_uniform.length; i++ )
		{
			img_uniform[i] = BitmapFactory.decodeResource(midlet.res,
					img_uniformid[i]);
		}

		for (int i = 0; i < flag.length; i++ )
		{
			flag[i] = BitmapFactory.decodeResource(midlet.res, flagid[i]);
			if (i <= 4)
			{
				flagx[i] = i * 45 + 15;
			}
			else
			{
				if (i >= 5 && i <= 9)
				{
					flagx[i] = (i - 5) * 45 + 15;
				}
				else
				{
					flagx[i] = (i - 10) * 45 + 15;
				}
			}
			flagy[i] = 140 + (i / 5) * 45;
		}
		// Height of each layout row's tap area and highlight box.
		formh = 52;
		// Row 0 ends 10 pixels above the screen centre and row 1 starts 10 pixels below it. This
		// matches the form icons, which are drawn ending at h / 2 and starting at h / 2 + 20. With
		// h = 320 and icons 40 high, row 0 starts at 110 and row 1 at 170.
		formy[0] = (h >> 1) - img_sForm[1].getHeight() - 10;
		formy[1] = (h >> 1) - img_sForm[1].getHeight() - 10 + img_sForm[1].getHeight() + 20;
		this.setFocusable(true);

		Timer timer = new Timer();
		// The 80 ms logicPeriod drives both the game tick and the redraw rate.
		timer.schedule(new RepaintTask(), logicPeriod, logicPeriod);
	}

	int formh;
	int levelCount;
	int man;
	int nowtime;
	int pressed;
	int scoreIndex;
	int[] flagx, flagy;

	/**
	 * Runs on the Timer's own thread, not the UI thread, so it only advances the logic and asks
	 * for a redraw; postInvalidate queues that redraw for the UI thread.
	 */
	public class RepaintTask extends TimerTask
	{
		public void run()
		{
			// Logic advances only in live play while no goal animation, time-over banner or
			// golden-goal banner is counting down. paint counts those down, so the match stays
			// frozen until they end.
			if (levelchange == 2 && ingame == 1)
			{
				if (gameOver == false)
				{
					if (gameFrame == 0 && timeOverFrame == 0 && extraTime == 0)
					{
						gameLogic();
					}
				}
			}
			postInvalidate();
		}
	}

	/**
	 * Touches outside the view's bounds are dropped, and the method returns true either way so the
	 * view keeps receiving the rest of each gesture. Only ACTION_DOWN and ACTION_UP are handled,
	 * so a finger that slides from one half of the screen to the other keeps its first direction.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		float x, y;
		x = event.getX();
		y = event.getY();
		if (x >= 0 && x <= w && y >= 0
				&& y <= h)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
						switch (ingame)
						{
							case 0:
								switch (introState)
								{
									case 2:
										// Starts from -1 so that a press between buttons leaves
										// nothing highlighted and the release does nothing. The
										// loop tests the same boxes paintMenu draws, each the size
										// of btn0 and centred on btnx.
										selectIndex = -1;
										for (int i = 0; i < menuItems.length; i++ )
										{
											if (Rect.isPointInRect(x, y, btnx
													- btn0.getWidth()
													/ 2, menusy + menuspace
													* i, btn0.getWidth(), btn0
													.getHeight()))
											{
												selectIndex = i;
												break;
											}
										}
										break;
									case 3:
										selectIndex = -1;
										for (int i = 0; i < menuItems2.length; i++ )
										{
											if (Rect.isPointInRect(x, y, btnx
													- btn0.getWidth()
													/ 2, menusy + menuspace
													* i, btn0.getWidth(), btn0
													.getHeight()))
											{
												selectIndex = i;
												break;
											}
										}
										break;
									case 10:
										selectIndex = -1;
										for (int i = 0; i < choose1.length; i++ )
										{
											// The match-type buttons start 30 pixels lower than
											// the main menu, matching paint's menusy + 30.
											if (Rect.isPointInRect(x, y, btnx
													- btn0.getWidth()
													/ 2, menusy + 30
													+ menuspace * i, btn0
													.getWidth(), btn0
													.getHeight()))
											{
												selectIndex = i;
												break;
											}
										}
										break;
									case 20:
										// Nothing is reset here, so a press that misses every flag
										// keeps the earlier choice.
										for (int i = 0; i < flag.length; i++ )
										{
											if (Rect
													.isPointInRect(
															x,
															y,
															flagx[i],
															flagy[i],
															flag_select
																	.getWidth(),
															flag_select
																	.getHeight()))
											{
												teamSelected = i;
												break;
											}
										}
										break;
								}
								break;
							case 1:
								switch (levelchange)
								{
									case 1:		
										// The tap rows span the full width; a miss leaves -1, so
										// the release does nothing.
										teamSelected = -1;
										for (int i = 0; i < formy.length; i++ )
										{
											if (Rect.isPointInRect(x, y, 0,
													formy[i], w, formh))
											{
												teamSelected = i;
												break;
											}
										}
										break;
									case 2:
										// Presses are ignored while an animation or banner holds
										// the match. The left half moves the rods left and the
										// right half moves them right; paint applies the step each
										// frame until the release sets dir back to 0.
										if (gameOver == false)
										{
											if (gameFrame == 0
													&& timeOverFrame == 0
													&& extraTime == 0)
											{
												if (x < w / 2)
												{
													dir = 4;
												}
												else
												{
													dir = 6;												
												}
											}
										}
										break;
								}
								break;
						}
						break;
					case MotionEvent.ACTION_UP:	
						switch (ingame)
						{
							case 0:			
								switch (introState)
								{
									// Any release on the intro picture opens the main menu and
									// pauses the background music.
									case 1:
										selectIndex = -1;
										introState = 2;
										midlet.sound1.pause();
										break;
									case 2:
										// Entries by index: 6 exits, 0 starts a new match or
										// resumes one depending on its label, 4 fetches global
										// scores, and 2 flips the sound setting and its label.
										// Entries 1, 3 and 5 open states 11, 13 and 15 through
										// selectIndex + 10.
										if (selectIndex == 6)
										{									
											midlet.onDestroy();
										}
										else if (selectIndex == 0)
										{
											if (menuItems[0]
													.equals("Start Game"))
											{
												introState = 10;
											}
											else
											{
												ingame = 1;
											}
										}
										else
										{
											if (selectIndex == 4)
											{
												for (int i = 0; i < scoreLines.length; i++ )
												{
												}
												// The fetch runs on its own thread; page 14 shows
												// the lines that formatScore fills once the reply
												// arrives.
												doGetAction(GetScore);
												introState = 14;
											}
											else
											{
												if (selectIndex == 2)
												{
													// sound 0 means effects play and 1 means muted, as
													// gameLogic and putBall test it; the label names the
													// current setting.
													if (menuItems[2]
															.equals("Sound On"))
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
													introState = selectIndex + 10;
												}
											}
										}
										selectIndex = -1;
										break;
									// Pause menu. Resume keeps levelchange at 2, so play carries
									// on where it stopped; new game goes to the match-type choice;
									// main menu returns to state 2.
									case 3:
										switch (selectIndex)
										{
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
									// Both modes restart the run. Tournament also drops the
									// remaining-opponent pool so that setOpp builds a new one.
									case 10:
										if (selectIndex >= 0)
										{
											switch (selectIndex)
											{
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
									// Masking with 0x7fffffff clears the sign bit so the remainder
									// is a valid index. Single mode keeps drawing from oppSelect
									// until the pick differs from the user's team.
									case 20:
										if (teamSelected >= 0)
										{
											userTeam = teamSelected;
											teamSelected = 0;
											userColor = Integer
													.parseInt(team[userTeam][1]);
											if (single)
											{
												do
												{
													oppTeam = oppSelect[(rd
															.nextInt() & 0x7fffffff)
															% oppSelect.length];

												}
												while (oppTeam == userTeam);
												// Kit colours run from 1 to 4 and, after subtracting
												// 1, index the rows of the sprite tables. On a clash
												// with the user's colour, (nextInt & 3) + 1 is drawn
												// until it differs.
												if (Integer
														.parseInt(team[oppTeam][1]) != userColor)
												{
													oppColor = Integer
															.parseInt(team[oppTeam][1]);
												}
												else
												{
													do
													{
														oppColor = (rd.nextInt() & 3) + 1;
													}
													while (oppColor == userColor);
												}
											}
											else
											{
												setOpp();
											}
											// These sprites depend on the chosen teams and
											// colours, so they are decoded here at each match
											// setup rather than in the constructor.
											img_pf = BitmapFactory.decodeResource(midlet.res, flagid[userTeam]);
											img_of = BitmapFactory.decodeResource(midlet.res, flagid[oppTeam]);
											for (int i = 0; i < 3; i++ )
											{
												img_players[i] = BitmapFactory.decodeResource(midlet.res,
														img_playersid[userColor - 1][i]);
												img_opps[i] = BitmapFactory.decodeResource(midlet.res,
														img_oppsid[oppColor - 1][i]);
											}
											// Ten digit images per colour for the score panels;
											// img_oppScore and img_playerScore were sized from
											// img_timeid, which also has ten entries.
											for (int i = 0; i < 10; i++ )
											{
												img_oppScore[i] = BitmapFactory.decodeResource(midlet.res,
														img_Scoreid[oppColor - 1][i]);
												img_playerScore[i] = BitmapFactory.decodeResource(
														midlet.res,
														img_Scoreid[userColor - 1][i]);
											}
											// The next screen is the round banner.
											levelchange = 0;
											ingame = 1;
										}
										break;
									// The Yes and No buttons sit along the bottom. A release in
									// the bottom 2 * fontsize pixels counts, the left half for Yes
									// and the right half for No. Yes hands over to a host dialog,
									// and taps are ignored while a submission runs.
									case 30:
										if (y >= h - fontsize * 2 && subst == 0)
										{
											if (x < w / 2)
											{
												midlet.showDialog(Foosball.DIALOG3);
											}
											else
											{
												selectIndex = 0;
												introState = 2;
											}
										}
										break;
									// Answer to the opening sound prompt. Yes enables effects and
									// starts the music; No mutes and relabels the menu entry. Both
									// continue to the intro picture, and errors from starting the
									// music are ignored.
									case 110:
										if (y >= h - fontsize * 2)
										{
											if (x < w / 2)
											{
												sound = 0;
												try
												{
													midlet.playsound1();
												}
												catch (Exception e)
												{
												}																				
												introState = 1;
											}
											else
											{
												sound = 1;
												menuItems[2] = "Sound Off";
												introState = 1;
											}
										}
										break;
								}
								
								break;
							case 1:		
								switch (levelchange)
								{
									// Any tap on the round banner opens the layout choice with no
									// row marked.
									case 0:
										teamSelected = -1;
										levelchange = 1;
										break;
									// A row must have been marked by the press before the release
									// starts the match.
									case 1:
										if (teamSelected >= 0)
										{
											playerteamForm = teamForm[teamSelected];
											teamSelected = 0;	
											gameStart();
											levelchange = 2;
										}
										break;
									// Releasing stops the rods.
									case 2:
										dir = 0;
										break;
									// Taps wait until the 65-frame result animation is over. The
									// run total is goals * 100 + level * level * 200. A single
									// match won with 3 goals gives 300 + 1 * 1 * 200 = 500,
									// because paint raised level to 1 on the win.
									case 3:
										if (gameFrame == 0)
										{
											if (single)
											{
												tscore = goals * 100 + level * level * 200;//***********计分公式
												goals = 0;
												level = 0;
												checktopscore();
												selectIndex = -1;
												menuItems[0] = "Start Game";
												menuItems1[0] = "Start Game";
												introState = 30;
												ingame = 0;
											}
											else
											{
												// A level match never reaches this screen, so the
												// tournament ends on a loss and otherwise moves up
												// one round.
												if (oScore > pScore)
												{
													tscore = goals * 100 + level * level * 200;
													goals = 0;
													level = 0;
													checktopscore();
													selectIndex = -1;
													menuItems[0] = "Start Game";
													menuItems1[0] = "Start Game";
													introState = 30;
													ingame = 0;
												}
												else
												{	
													
													// Winning the fifth round makes level 5; with 12
													// goals the total is then 1200 + 25 * 200 = 6200.
													level++;
													if (level > 4)
													{
														tscore = goals * 100 + level * level * 200;//***********计分公式
														goals = 0;
														level = 0;
														checktopscore();
														selectIndex = -1;
														menuItems[0] = "Start Game";
														menuItems1[0] = "Start Game";
														introState = 30;
														ingame = 0;
													}
													else
													{
														// Next round: a fresh opponent from the pool, then
														// back to the round banner.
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

	public int[] oppSelect =  {6, 0, 1, 7, 8, 12};
	
	private int[] oppPossibility;
	/**
	 * Picks the next opponent and sets oppColor. On the first call of a run, it builds a pool from
	 * oppSelect without the user's team, takes one team as the opponent and keeps up to four
	 * others in oppPossibility. Each later call takes one team from the pool and shrinks it by
	 * one, and four spare teams cover the four later rounds of a five-round tournament.
	 */
	private void setOpp()
	{
		if (oppPossibility == null)
		{
			oppPossibility = new int[4];
			boolean chosen = false;
			for (int i = 0, j=0; i < oppSelect.length; i++)
			{
				if (oppSelect[i] != userTeam)
				{
					if (!chosen)
					{
						if (j == oppPossibility.length) 
						{
							oppTeam = oppSelect[i];
							break;
						}
						// The chance of a pick is 1 in the number of free slots left, so the
						// last free slot always picks. After one pick, the rest go to
						// oppPossibility.
						if (((rd.nextInt() & 0x7fffffff) % (oppPossibility.length - j)) == 0) 
						{
							oppTeam = oppSelect[i];
							if (chosen == true) //toggle chosen state
								chosen = false;
							else
								chosen = true;
							continue;
						}
					} 
					oppPossibility[j] = oppSelect[i];
					j++;
				}
				if (j == oppPossibility.length && chosen)
					break;
			}
		}else{	
			// In this pass, entry i is taken with a chance of 1 in (length - i), so the last entry
			// is certain to be taken if none was before; with three entries, each gets 1/3. The
			// rest are copied into temp, which becomes the new pool.
			int[] temp = new int[oppPossibility.length - 1];	
			boolean chosen = false;
			for (int i = 0, j = 0; i < oppPossibility.length; i++)
			{
				if (!chosen && ((rd.nextInt() & 0x7fffffff) % (oppPossibility.length - i)) == 0) {
					oppTeam = oppPossibility[i];
					if (chosen) //toggle chosen state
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
			
		// Same colour rule as in single mode: the team's own kit colour unless it matches the
		// user's.
		if (Integer.parseInt(team[oppTeam][1]) != userColor)
		{
			oppColor = Integer.parseInt(team[oppTeam][1]);
		}
		else
		{
			do
			{
				oppColor = (rd.nextInt() & 3) + 1;
			}
			while (oppColor == userColor);
		}
	}
	
	/**
	 * @des: 将top五的总分录入记录
	 */
	void checktopscore()
	{
		// Acts only when the new total beats the lowest of the five stored scores, which are
		// numeric strings kept highest first. The total overwrites the last slot and a bubble sort
		// moves it up: [900, 700, 500, 300, 600] becomes [900, 700, 600, 500, 300] in two passes,
		// and the third pass finds no swap and stops. The list is then joined with | and saved
		// through the host.
		if (Integer.parseInt(midlet.topscore1[4]) < tscore)
		{
			midlet.topscore1[4] = "" + tscore;
			for (int i = 0; i < midlet.topscore1.length; i++ )
			{
				int swapCount = 0;
				for (int j = 0; j < midlet.topscore1.length - i - 1; j++ )
				{
					if (Integer.parseInt(midlet.topscore1[j]) < Integer
							.parseInt(midlet.topscore1[j + 1]))
					{
						String temp = midlet.topscore1[j];
						midlet.topscore1[j] = midlet.topscore1[j + 1];
						midlet.topscore1[j + 1] = temp;
						swapCount++;
					}
				}
				if (swapCount == 0)
				{
					break;
				}
			}
			midlet.top5score = "";
			for (int i = 0; i < midlet.topscore1.length; i++ )
			{
				if (i < midlet.topscore1.length - 1)
				{
					midlet.top5score += midlet.topscore1[i] + "|";
				}
				else
				{
					midlet.top5score += midlet.topscore1[i];
				}
			}
			midlet.savedata();
		}
	}

	/**
	 * Back-key handling. Info pages and the match-type choice return to the main menu, the team
	 * choice returns to the match-type choice, and live play opens the pause menu. During play it
	 * also relabels the first menu entry as Continue Game, which makes main-menu entry 0 resume
	 * instead of start. Other screens are left unchanged.
	 */
	void KeyBack()
	{
		selectIndex = -1;
		switch (ingame)
		{
			case 0:
				switch (introState)
				{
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
				switch (levelchange)
				{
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
	 * Static, so shared by every instance of the view. The constructor fills most of them, and the
	 * team screen fills the per-match ones.
	 */
	public static Bitmap fugulogo, soundimg, intro, menubg, btn0, btn1, flag_select,
			img_ball, img_rod, img_dot, img_star[], img_players[], img_opps[],
			img_txt_goal, img_goal[], img_of, img_pf, img_scoreBG,
			img_golden, img_timeOver, roundbg, img_gameBG, img_title,
			img_sForm[], flag[], img_uniform[], img_oppScore[],
			img_playerScore[], img_time[], img_mask,
			img_youWon, img_youLost;
	/**
	 * Screen size copied from the host in the constructor. sound 0 plays effects and 1 mutes them.
	 */
	int w, h, ingame, sound;
	/**
	 * Frame countdowns run by paint, one step per redraw: 80 after a goal, 40 for each banner and
	 * 65 for the result screen. While any of them is above zero, the Timer skips gameLogic.
	 */
	private int gameFrame, timeOverFrame, extraTime;
	/**
	 * 0 for still, 4 (LEFT) for left and 6 for right.
	 */
	int dir;
	int levelchange;
	/**
	 * True for a single match, false for a tournament run.
	 */
	boolean single;
	/**
	 * Run total from the last finished run, kept by checktopscore and sent by subscore.
	 */
	int tscore;
	/**
	 * Body of the last global-score reply, which formatScore consumes in place.
	 */
	String reply = "";
	/**
	 * The ten lines shown on the global score page.
	 */
	String[] scoreLines = { "", "", "", "", "", "", "", "", "", "" };
	Foosball midlet;
	/**
	 * One Paint shared by all drawing and created in the first onDraw. The static helpers below
	 * use it, so none of them may run before that.
	 */
	public static Paint paint = null;
	int[] img_starid =
	{ R.drawable.star1, R.drawable.star2, R.drawable.star3 };
	int[] img_uniformid =
	{ R.drawable.ma7, R.drawable.mb7, R.drawable.mc7, R.drawable.md7 };
	int[] img_sFormid =
	{ R.drawable.f0, R.drawable.f1, R.drawable.f2 };
	int[] flagid =
	{ R.drawable.icon_0, R.drawable.icon_1, R.drawable.icon_2,
			R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
			R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8,
			R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11,
			R.drawable.icon_12, R.drawable.icon_13, R.drawable.icon_14 };
	int[] img_timeid =
	{ R.drawable.nos0, R.drawable.nos1, R.drawable.nos2, R.drawable.nos3,
			R.drawable.nos4, R.drawable.nos5, R.drawable.nos6, R.drawable.nos7,
			R.drawable.nos8, R.drawable.nos9 };
	/**
	 * Score digit images, one row per kit colour (colour - 1) and one column per digit.
	 */
	int img_Scoreid[][] =
	{
	{ R.drawable.sna0, R.drawable.sna1, R.drawable.sna2, R.drawable.sna3,
			R.drawable.sna4, R.drawable.sna5, R.drawable.sna6, R.drawable.sna7,
			R.drawable.sna8, R.drawable.sna9 },
	{ R.drawable.snb0, R.drawable.snb1, R.drawable.snb2, R.drawable.snb3,
					R.drawable.snb4, R.drawable.snb5, R.drawable.snb6,
					R.drawable.snb7, R.drawable.snb8, R.drawable.snb9 },
	{ R.drawable.snc0, R.drawable.snc1, R.drawable.snc2, R.drawable.snc3,
			R.drawable.snc4, R.drawable.snc5, R.drawable.snc6, R.drawable.snc7,
			R.drawable.snc8, R.drawable.snc9 },
	{ R.drawable.snd0, R.drawable.snd1, R.drawable.snd2, R.drawable.snd3,
					R.drawable.snd4, R.drawable.snd5, R.drawable.snd6,
					R.drawable.snd7, R.drawable.snd8, R.drawable.snd9 } };

	int[] img_goalid =
	{ R.drawable.goal0, R.drawable.goal1 };
	/**
	 * Player sprites per kit colour. Frame 0 stands still, and the three frames are shown as 2, 1,
	 * 0 during a kick; img_oppsid does the same for the opponent.
	 */
	int[][] img_playersid =
	{
	{ R.drawable.ma4, R.drawable.ma5, R.drawable.ma6 },
	{ R.drawable.mb4, R.drawable.mb5, R.drawable.mb6 },
	{ R.drawable.mc4, R.drawable.mc5, R.drawable.mc6 },
	{ R.drawable.md4, R.drawable.md5, R.drawable.md6 } };

	int[][] img_oppsid =
	{
	{ R.drawable.ma1, R.drawable.ma2, R.drawable.ma3 },
	{ R.drawable.mb1, R.drawable.mb2, R.drawable.mb3 },
	{ R.drawable.mc1, R.drawable.mc2, R.drawable.mc3 },
	{ R.drawable.md1, R.drawable.md2, R.drawable.md3 } };
	
	/**
	 * Entries 0 and 2 change text at run time, and the touch code compares them as strings, so the
	 * labels also serve as state. paintMenu draws this list.
	 */
	String menuItems[] =
	{ "Start Game", "Instructions", "Sound On", "Top Score",
			"Global Scorecard", "About Lumen Games", "Exit" };
	String menuItems1[] =
	{ "Start Game", "Instructions", "Sound", "Top Score",
			"Global Scorecard", "About Lumen Games", "Exit" };
	String menuItems2[] =
	{ "Continue Game", "New Game", "Main Menu", "Exit" };
	String choose1[] =
	{ "SINGLE MATCH", "TOURNAMENT" };
	String InstructionsInfo[] =
	{ "Select the team that", "you want to represent", "and then select your",
			"field layout.", "Tap left part or right", "part of the screen",
			"to move your players", "left and right to",
			"connect with the ball.", "Defeat the opposing", "team to move on to the",
			"next round and become", "the Foosball Master." };
	String AboutInfo[] =
	{ "Did you know that Fugu", "is a fatal delicacy?",
			"Now experience the", "same heart pounding",
			"but yet deliciously", "prepared menu of games",
			"@ www.lumengames.example.", "What are you waiting", "for? Get Hooked!" };

	String SubText[] =
	{ "Submit your score", "to compete with gamers", "all round the globe.",
			"(This feature will", "depend on carrier", "networks and handset",
			"compatibility.)" };
	/**
	 * Per team, the name shown on screen and a kit colour from 1 to 4. The order matches flagid,
	 * so a flag index is also a team index.
	 */
	private String[][] team =
	{
	{ "argentina", "4" }, // argentina
			{ "brazil", "3" }, // brazil
			{ "england", "2" }, // england
			{ "france", "1" }, // france
			{ "germany", "2" }, // germany
			{ "ghana", "2" }, // ghana
			{ "greece", "2" }, // greece
			{ "italy", "4" }, // italy
			{ "ivorycoast", "1" }, // ivorycoast
			{ "netherlands", "3" }, // netherlands
			{ "norway", "1" }, // norway
			{ "southafrica", "4" }, // southafrica
			{ "spain", "4" }, // spain
			{ "uruguay", "1" }, // uruguay
			{ "usa", "1" }, // usa

	};

	private int userTeam;
	private int oppTeam;
	private int userColor;
	private int oppColor;
	public int playerLocation;

	/**
	 * Creates the shared Paint on the first draw, using the font from the app assets, then does
	 * all drawing in paint.
	 */
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (paint == null)
		{
			paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(Foosball.manager,
					"keeptf.ttf"));
			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			fm = paint.getFontMetrics();
			this.setLongClickable(true);
		}
		paint(canvas);
	}

	/**
	 * Besides drawing, this advances the loading bar, the animation countdowns and the player's
	 * rods, so the game's pace follows the redraw rate.
	 */
	public void paint(Canvas g)
	{
		switch (ingame)
		{
			case 0:
				switch (introState)
				{
					case 0:
						doSetColorRgb(255, 255, 255);
						fillRect(g, 0, 0, w, h);
						drawBitmap(g, fugulogo, w / 2, h / 2, HCENTER | VCENTER);
						doSetColorRgb(0, 0, 0);
						fillRect(g, w / 2 - w / 4, h - 20, w / 2, 8);
						doSetColorRgb(255, 0, 0);
						// count grows by 5 per frame, so with w = 240 the bar fills in 24 frames,
						// about 1.9 seconds at one redraw per 80 ms.
						fillRect(g, w / 2 - w / 4, h - 20, count, 8);						
						count += 5;
						if (count == w / 2)
						{
							introState = 110;
							count = 0;
						}
						break;
					case 1:
						drawBitmap(g, intro, 0, 0, LEFT | TOP);
						break;
					case 2:
						if (menuItems[2].equals("Sound Off"))
						{
							if (midlet.sound1 != null && midlet.sound1.isPlaying())
							{
								midlet.sound1.pause();
								sound = 0;
							}
						} else
							sound = 0;
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);						
						doSetColorRgb(255, 255, 255);
						paintMenu(g, menuItems, selectIndex, menusy);
						break;
					case 3:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paintMenu(g, menuItems2, selectIndex, menusy);
						break;
					case 10:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paintMenu(g, choose1, selectIndex, menusy + 30);
						break;
					case 11:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						g.drawText("Instructions", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);		
						 paintString(g, InstructionsInfo, btnx, menusy + btn1.getHeight() + 5 + textPadY, fontsize);									
						break;
					case 13:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paint.setTextAlign(Paint.Align.CENTER);						
						g.drawText("Top Score", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
						// strHeight is the top line of each table row. Rows are fontsize + 5
						// apart, with the text baseline one fontsize below the line.
						int strHeight=menusy + btn1.getHeight() + 5 + fontsize * 2 + 5;
						
						paint.setTextAlign(Paint.Align.LEFT);						
						g.drawText("Top5",40,menusy + btn1.getHeight() + 5 + fontsize * 2, paint);
						g.drawText("Score",btnx,menusy + btn1.getHeight() + 5 + fontsize * 2, paint);
						for (int k = 0; k < 5; k++)
						{
							g.drawText((k + 1) + "",50,  fontsize+strHeight, paint);						
							g.drawText(midlet.topscore1[k]+"",btnx,  fontsize+strHeight, paint);
							g.drawLine(10, strHeight, w-20, strHeight, paint);
								strHeight += fontsize + 5;						
						}					
						break;
					case 14:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paint.setTextAlign(Paint.Align.CENTER);
						g.drawText("Global Scorecard", btnx,
								menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY,
								paint);
						paint.setTextAlign(Paint.Align.CENTER);
						// Rows are fontsize apart, with a separator 2 pixels below each baseline
						// except the last.
						if (subst == 0)
						{
							for (int k = 0; k < scoreLines.length; k++)
							{
								g.drawText(
												scoreLines[k],
												btnx,
												menusy + btn1.getHeight()
														+ 5 + fontsize + fontsize
														* (k), paint);
								if ( k < scoreLines.length - 1)
								{
									g.drawLine( 10, menusy
											+ btn1.getHeight()
											+ 5 + fontsize + fontsize
											* (k) + 2, w-20, menusy
											+ btn1.getHeight()
											+ 5 + fontsize + fontsize
											* (k) + 2, paint);
								}
							}
						}
						else
						{							
							g.drawText( "Loading", btnx, menusy + btn1.getHeight() + 5
											+ fontsize * 3, paint);
						}
						break;
					case 15:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paint.setTextAlign(Paint.Align.CENTER);
						g.drawText("About Lumen Games", btnx, menusy + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY,
								paint);		
						paintString(g, AboutInfo, btnx, menusy + btn1.getHeight() + 5 + fontsize, fontsize);	
						break;
					case 16:
						midlet.onDestroy();
						break;
					case 20:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						for (int i = 0; i < flag.length; i++ )
						{
							drawBitmap(g, flag[i], flagx[i], flagy[i], LEFT
									| TOP);
							if (i == teamSelected)
							{
								drawBitmap(g, flag_select, flagx[i], flagy[i],
										LEFT | TOP);
							}
						}
						// Banners above and below the flag grid; the lower one names the flag
						// chosen so far.
						drawBitmap(g, btn1, w / 2, 95, HCENTER | TOP);
						drawBitmap(g, btn1, w / 2, 275, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paint.setTextAlign(Paint.Align.CENTER);
						g.drawText("CHOOSE YOUR TEAM", w / 2,
								btn0.getHeight() / 2
										+ 95 + fontsize / 2 + textOffsetY, paint);
						if (teamSelected >= 0)
						{
							g.drawText(team[teamSelected][0].toUpperCase(), w
									/ 2, btn0.getHeight() / 2 + 275 + fontsize / 2
									+ textOffsetY, paint);
						}
						break;
					case 30:
						drawBitmap(g, menubg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						paint.setTextAlign(Paint.Align.CENTER);
						doSetColorRgb(255, 255, 255);
						// While a submission runs, subst is 1 and a waiting message replaces the
						// prompt.
						if (subst == 0)
						{
							paintString(g, SubText, btnx, menusy + btn1.getHeight() + 5, fontsize);	
							// Yes sits at the left edge and No flush with the right edge. Both are
							// three fontsize tall, so they end at the bottom of the screen.
							drawBtn(g, "Yes", 0, h - fontsize - fontsize * 2,
									fontsize, fontsize);
							drawBtn(g, "No", w - (int)paint.measureText("No")
									- fontsize * 2, h - fontsize - fontsize
									* 2, fontsize, fontsize);
							
						} else
						{
							g.drawText("Submiting", w / 2, menusy + btn1.getHeight() + 5 + fontsize, paint);
							g.drawText("Please wait...", w / 2, menusy + btn1.getHeight() + 5+ fontsize * 2, paint);
						}
						break;
					case 110:
						doSetColorRgb(255, 255, 255);
						fillRect(g, 0, 0, w, h);
						drawBitmap(g, soundimg, w / 2, h / 2, HCENTER | VCENTER);
						paint.setTextSize(fontsize);
						drawBtn(g, "Yes", 0, h - fontsize - fontsize * 2,
								fontsize, fontsize);
						drawBtn(g, "No", w - (int)paint.measureText("No")
								- fontsize * 2, h - fontsize - fontsize * 2,
								fontsize, fontsize);
						break;
				}
				break;
			case 1:
				switch (levelchange)
				{
					case 0:
						drawBitmap(g, roundbg, 0, 0, LEFT | TOP);
						drawBitmap(g, btn1, w / 2, menusy - 40,
								HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						paint.setTextAlign(Paint.Align.CENTER);
						// A single match always shows FINAL; a tournament names the round from
						// level.
						if (single)
						{
							g.drawText(
											"FINAL",
											w / 2,
											(menusy - 40) + btn0.getHeight()
													/ 2 + fontsize / 2 + textOffsetY,
											paint);
						}
						else
						{
							switch (level)
							{
								case 0:
									g.drawText(
													"ROUND 1",
													w / 2,
													(menusy - 40)
															+ btn0.getHeight() / 2
															+ fontsize / 2 + textOffsetY,
													paint);
									break;
								case 1:
									g.drawText(
													"ROUND 2",
													w / 2,
													(menusy - 40)
															+ btn0.getHeight() / 2
															+ fontsize / 2 + textOffsetY,
													paint);
									break;
								case 2:
									g.drawText(
													"QUARTER-FINAL",
													w / 2,
													(menusy - 40)
															+ btn0.getHeight() / 2
															+ fontsize / 2 + textOffsetY,
													paint);
									break;
								case 3:
									g.drawText(
													"SEMI-FINAL",
													w / 2,
													(menusy - 40)
															+ btn0.getHeight() / 2
															+ fontsize / 2 + textOffsetY,
													paint);
									break;
								case 4:
									g.drawText(
													"FINAL",
													w / 2,
													(menusy - 40)
															+ btn0.getHeight() / 2
															+ fontsize / 2 + textOffsetY,
													paint);
									break;
							}
						}
						// The user's kit stands left of centre and the opponent's right of it,
						// each name centred under its kit.
						drawBitmap(g, img_uniform[userColor - 1], w / 2 - 15,
								menusy + 60, RIGHT | VCENTER);						
						g.drawText(team[userTeam][0].toUpperCase(), w / 2 - 15 - img_uniform[userColor - 1].getWidth() / 2, menusy + 100 + fontsize, paint);
						g.drawText("VS",w / 2, menusy + 60 + fontsize, paint);
						g.drawText(team[oppTeam][0].toUpperCase(), w / 2 + 15 + img_uniform[oppColor - 1].getWidth() / 2, menusy + 100 + fontsize, paint);
						drawBitmap(g, img_uniform[oppColor - 1],w / 2 + 15, menusy + 60, LEFT | VCENTER);
						break;
					case 1:
						drawBitmap(g, roundbg, 0, 0, LEFT | TOP);
						drawBitmap(g, img_title, w / 2, 5, HCENTER | TOP);
						doSetColorRgb(255, 255, 255);
						// Four bars and six form icons show both layouts. The upper row ends at h
						// / 2 and the lower row starts at h / 2 + 20, the same bands the formy tap
						// rows cover.
						fillRect(g, (w >> 1) - (img_sForm[1].getWidth() >> 1)
								- 33, (h >> 1) + 33, 26, 8);
						fillRect(g, (w >> 1) - (img_sForm[1].getWidth() >> 1)
								- 33, (h >> 1) - 20, 26, 8);
						fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1)
								+ 7, (h >> 1) - 20, 26, 8);
						fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1)
								+ 7, (h >> 1) + 33, 26, 8);
						drawBitmap(g, img_sForm[1], w >> 1, h >> 1, HCENTER
								| BOTTOM);
						drawBitmap(g, img_sForm[0], (w >> 1)
								- (img_sForm[1].getWidth() >> 1) - 40, h >> 1,
								RIGHT | BOTTOM);
						drawBitmap(g, img_sForm[2], (w >> 1)
								+ (img_sForm[1].getWidth() >> 1) + 40, h >> 1,
								LEFT | BOTTOM);
						drawBitmap(g, img_sForm[2], (w >> 1), (h >> 1) + 20,
								HCENTER | TOP);
						drawBitmap(g, img_sForm[0], (w >> 1)
								- (img_sForm[1].getWidth() >> 1) - 40,
								(h >> 1) + 20, RIGHT | TOP);
						drawBitmap(g, img_sForm[1], (w >> 1)
								+ (img_sForm[1].getWidth() >> 1) + 40,
								(h >> 1) + 20, LEFT | TOP);
						if (teamSelected >= 0)
						{
							// The highlight box is inset 20 pixels from each side of the tap row.
							drawRect(g, 20, formy[teamSelected], w - 40, formh);
						}
						drawBitmap(g, btn1, w >> 1,
								h - 20, HCENTER | BOTTOM);
						paint.setTextAlign(Paint.Align.CENTER);
						g.drawText("CHOOSE YOUR LAYOUT", w / 2, h - 20
								- btn0.getHeight() + btn0.getHeight() / 2
								+ fontsize / 2 + textOffsetY, paint);
						break;
					case 2:
						// gameLogic only raises these flags, and paint turns them into countdowns.
						// When regular time ends level, timeOver and extra are both set in one
						// tick. The else lets this frame take timeOver only, and extra is taken on
						// the next frame, so the golden-goal banner follows the time-over banner.
						if (goal == true)
						{
							goal = !goal;
							gameFrame = 80;
						}
						if (timeOver == true)
						{
							timeOver = !timeOver;
							timeOverFrame = 40;
						}
						else if (extra == true)
						{
							extra = !extra;
							extraTime = 40;
						}
						drawBitmap(g, img_gameBG, 0, 0, LEFT | TOP);
						drawBitmap(g, img_goal[0], (w >> 1), 18, HCENTER | BOTTOM);
						drawBitmap(g, img_goal[1], (w >> 1), (h - 18),
								HCENTER | TOP);
						drawActor(g);			
						// Goal animation over 80 frames. Above 50 the GOAL text shows; from 50 to
						// 36 the score panel slides in at 5 pixels per frame; from 35 to 16 it
						// holds at the right edge; from 15 to 1 it slides out.
						if (gameFrame > 0)
						{
							if (gameFrame > 50)
							{
								drawBitmap(g, img_txt_goal, (w >> 1), (h >> 1),
										HCENTER | VCENTER);
							}
							else if (gameFrame > 35)
							{
								drawBitmap(g, img_scoreBG, w
												- (50 - gameFrame) * 5,
										(h >> 1) - 10, LEFT | BOTTOM);
								drawBitmap(g, img_scoreBG, w
												- (50 - gameFrame) * 5,
										(h >> 1) + 10, LEFT | TOP);
								drawBitmap(g, img_of, w - (50 - gameFrame) * 5
										+ 36, (h >> 1) - 13
										- img_scoreBG.getHeight(), HCENTER
										| BOTTOM);
								drawBitmap(g, img_pf, w - (50 - gameFrame) * 5
										+ 36, (h >> 1) + 13
										+ img_scoreBG.getHeight(), HCENTER
										| TOP);
								drawNum(g, img_oppScore, w - (50 - gameFrame)
										* 5 + 51, (h >> 1) - 64, 1, oScore);
								drawNum(g, img_playerScore, w - (50 - gameFrame)
										* 5 + 51, (h >> 1) + 30, 1, pScore);
							}
							else if (gameFrame > 15)
							{
								drawBitmap(g, img_scoreBG, w, (h >> 1) - 10,
										RIGHT | BOTTOM);
								drawBitmap(g, img_scoreBG, w, (h >> 1) + 10,
										RIGHT | TOP);
								drawBitmap(g, img_of, w - 41, (h >> 1) - 13
										- img_scoreBG.getHeight(), HCENTER
										| BOTTOM);
								drawBitmap(g, img_pf, w - 41, (h >> 1) + 13
										+ img_scoreBG.getHeight(), HCENTER
										| TOP);
								drawNum(g, img_oppScore, w - 26, (h >> 1) - 64,
										1, oScore);
								drawNum(g, img_playerScore, w - 26,
										(h >> 1) + 30, 1, pScore);
							}
							else
							{
								drawBitmap(g, img_scoreBG, w - gameFrame * 5,
										(h >> 1) - 10, LEFT | BOTTOM);
								drawBitmap(g, img_scoreBG, w - gameFrame * 5,
										(h >> 1) + 10, LEFT | TOP);
								drawBitmap(g, img_of, w - gameFrame * 5 + 36,
										(h >> 1) - 13 - img_scoreBG.getHeight(),
										HCENTER | BOTTOM);
								drawBitmap(g, img_pf, w - gameFrame * 5 + 36,
										(h >> 1) + 13 + img_scoreBG.getHeight(),
										HCENTER | TOP);
								drawNum(g, img_oppScore, w - gameFrame * 5 + 51,
										(h >> 1) - 64, 1, oScore);
								drawNum(g, img_playerScore, w - gameFrame * 5
										+ 51, (h >> 1) + 30, 1, pScore);
							}							
							gameFrame--;
						}
						if (timeOverFrame > 0)
						{
							drawBitmap(g, img_timeOver, (w >> 1), (h >> 1),
									HCENTER | VCENTER);
							timeOverFrame--;
						}
						else if (extraTime > 0)
						{
							drawBitmap(g, img_golden, (w >> 1), (h >> 1),
									HCENTER | VCENTER);
							extraTime--;
						}
						// Runs once, because levelchange moves to 3. A single-match win is counted
						// here as level 1 for the bonus.
						if (gameOver == true)
						{
							if (single)
							{
								if (oScore < pScore)
								{
									level++;
								}
							}
							levelchange = 3;
							gameFrame = 65;
						}
						// The rods move 5 pixels per frame while a side of the screen is held, so
						// their speed follows the redraw rate rather than gameLogic.
						if (gameOver == false && gameFrame == 0
								&& timeOverFrame == 0 && extraTime == 0)
						{
							switch (dir)
							{
								case LEFT:
									if (playerLocation > -ROD_RANGE)
									{
										playerLocation -= 5;
									}
									break;
								case 6:
									if (playerLocation < ROD_RANGE)
									{
										playerLocation += 5;
									}
									break;
							}
						}
						else
						{
							// Overlays cancel a held direction, so the rods stay still when play
							// resumes until the next press.
							dir = 0;
						}
						break;
					case 3:
						gameOverPaint(g);
						break;
				}
				break;
		}
	}

	/**
	 * Result screen over 65 frames. Above 35 it shows the win or lose picture; from 35 to 21 the
	 * score panel slides in; after that it holds. At 0 the points breakdown appears, using the
	 * same formula as the total computed on release. The mask is tiled on a 20 by 20 grid at 12 by
	 * 16 pixel steps over the board.
	 */
	protected void gameOverPaint(Canvas g)
	{
		drawBitmap(g, img_gameBG, 0, 0, LEFT | TOP);
		for (int i = 0; i < 400; i++ )
		{
			drawBitmap(g, img_mask, i % 20 * 12, i / 20 * 16, LEFT | TOP);
		}
		if ( gameFrame > 35)
		{
			if (oScore < pScore)
			{
				drawBitmap(g, img_youWon, w >> 1, h >> 1, HCENTER | VCENTER);
			}
			else
			{
				drawBitmap(g, img_youLost, w >> 1, h >> 1, HCENTER | VCENTER);
			}
		}
		else if (gameFrame > 20)
		{
			drawBitmap(g, img_scoreBG, w - (35 - gameFrame) * 5,
					(h >> 1) - 10, LEFT | BOTTOM);
			drawBitmap(g, img_scoreBG, w - (35 - gameFrame) * 5,
					(h >> 1) + 10, LEFT | TOP);
			drawBitmap(g, img_of, w - (35 - gameFrame) * 5 + 36,
					(h >> 1) - 13 - img_scoreBG.getHeight(), HCENTER | BOTTOM);
			drawBitmap(g, img_pf, w - (35 - gameFrame) * 5 + 36,
					(h >> 1) + 13 + img_scoreBG.getHeight(), HCENTER | TOP);
			drawNum(g, img_oppScore, w - (35 - gameFrame) * 5 + 51,
					(h >> 1) - 64, 1, oScore);
			drawNum(g, img_playerScore, w - (35 - gameFrame) * 5 + 51,
					(h >> 1) + 30, 1, pScore);
		}
		else
		{
			drawBitmap(g, img_scoreBG, w, (h >> 1) - 10, RIGHT | BOTTOM);
			drawBitmap(g, img_scoreBG, w, (h >> 1) + 10, RIGHT | TOP);
			drawBitmap(g, img_of, w - 41, (h >> 1) - 13
					- img_scoreBG.getHeight(), HCENTER | BOTTOM);
			drawBitmap(g, img_pf, w - 41, (h >> 1) + 13
					+ img_scoreBG.getHeight(), HCENTER | TOP);
			drawNum(g, img_oppScore, w - 26, (h >> 1) - 64, 1, oScore);
			drawNum(g, img_playerScore, w - 26, (h >> 1) + 30, 1, pScore);
		}
		if (gameFrame == 0)
		{
			doSetColorRgb(255, 255, 255);
			paint.setTextAlign(Paint.Align.LEFT);
			g.drawText("Goals: "+goals+" * 100 = "+ 100 * goals,17, (h >> 1) - fontsize, paint);
			g.drawText("Bonus: "+ level * level * 200,17, h >> 1, paint);
			g.drawText("Total: "+ (100 * goals + level * level * 200),17, (h >> 1) + fontsize, paint);
		}
		if (gameFrame > 0)
		{
			gameFrame--;
		}
	}

	/**
	 * w and fontsize here are parameters that shadow the fields. The box is the text width plus 2
	 * * w wide and 2 * w + fontsize high, and three nested outlines form a 3-pixel border. With
	 * both values at 14, the box is 42 pixels high.
	 */
	void drawBtn(Canvas g, String str, int x, int y, int w, int fontsize) {
	    doSetColorRgb(110, 110, 110);
	    fillRect(g, x, y, (int)paint.measureText(str) + w * 2 , w * 2 + fontsize);
	    paint.setTextAlign(Paint.Align.LEFT);
	    doSetColorRgb(255, 255, 255);		
		g.drawText(str, x + w, (y + (w * 2 + fontsize) / 2) + fontsize / 2 - 2, paint);
	   
	    doSetColorRgb(0, 0, 0);
		drawRect(g, x, y, (int)paint.measureText(str) + w * 2, w * 2 + fontsize);
	    drawRect(g, x + 1, y + 1, (int)paint.measureText(str) + w * 2 - 1 - 1 , w * 2 + fontsize - 1 - 1);
	    drawRect(g, x + 2, y + 2, (int)paint.measureText(str) + w * 2 - 2 - 2 , w * 2 + fontsize - 2 - 2);
	}
	
	/**
	 * The entry at index gets btn1 with white text and the rest get btn0 with black text; pass -1
	 * to highlight none.
	 */
	public void paintMenu(Canvas g, String[] s, int index, int y)
	{
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < s.length; i++ )
		{			
			if (i == index)
			{
				drawBitmap(g, btn1, btnx, y + menuspace * i, HCENTER | TOP);
				doSetColorRgb(255, 255, 255);
				g.drawText(s[i], btnx, menuspace * i + y + btn1.getHeight() / 2 + fontsize / 2 + textOffsetY, paint);
			}
			else
			{
				drawBitmap(g, btn0, btnx, y + menuspace * i, HCENTER | TOP);
				doSetColorRgb(0, 0, 0);
				g.drawText(s[i], btnx, menuspace * i + y + btn1.getHeight()	/ 2 + fontsize / 2 + textOffsetY, paint);
			}
		}
	}

	/**
	 * Centres each line on x, z pixels apart, with the first baseline at y + fontsize.
	 */
	public void paintString(Canvas g, String[] s, int x, int y, int z)
	{
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < s.length; i++)
		{
				g.drawText(s[i], x, (y + i * z) + fontsize, paint);
		}
	}

	public void drawNum(Canvas g, Bitmap[] num_font, int x, int y, int spacing,
			int num)
	{
		
		// For 0 the loop below draws nothing, since 0 < 1 stops it at once, so the zero glyph is
		// drawn here.
		if (num == 0)
		{
			drawBitmap(g, num_font[0], x, y, RIGHT | TOP);
		}
		// Digits are drawn right-aligned, working leftwards from x. For example, 12 draws 2 at x
		// and 1 at x - (digit width + spacing).
		for (int i = 0; i < 10; i++ )
		{
			// Digit i is (num % (a * 10)) / a with a = 10^i. For 347 and i = 1, that is 47 / 10 =
			// 4. At most ten digits are drawn.
			long a = power(10, i);
			if (num < a)
			{
				break;
			}
			else
			{
				if ( i != 0)
				{
					drawBitmap(g, num_font[(int)(num % (a * 10) / a)], x - (num_font[(int)(num % (a * 10) / a)].getWidth() + spacing ) * i, y, RIGHT | TOP);
				} else
				{
					drawBitmap(g, num_font[(int)(num % (a * 10))], x - (num_font[(int)(num % (a * 10) / a)].getWidth() + spacing ) * i, y, RIGHT | TOP);
				}
			}
		}
	}

	/**
	 * Uses the same digit extraction, but first counts the digits into s and then centres the
	 * whole number on w / 2. For 347, s = 3, and digit i sits half the total width right of
	 * centre, minus i steps.
	 */
	public void drawNum(Canvas g, Bitmap[] num_font, int y, int spacing, int num)
	{
		if (num == 0)
		{
			drawBitmap(g, num_font[0], w >> 1, y, HCENTER | TOP);
		}
		int s = 0;
		for (int i = 0; i < 10; i++ )
		{
			long a = power(10, i);
			if (num < a)
			{
				break;
			}
			else
			{
				s++;
			}
		}
		for (int i = 0; i < s; i++ )
		{
			long a = power(10, i);
			if ( i != 0)
			{
				drawBitmap(g, num_font[(int)(num % (a * 10) / a)], (w >> 1) + (((num_font[(int)(num % (a * 10) / a)].getWidth() + spacing ) * s) >> 1) - (num_font[(int)(num % (a * 10) / a)].getWidth() + spacing) * i, y, HCENTER | TOP);
			} else
			{
				drawBitmap(g, num_font[(int)(num % (a * 10))], (w >> 1) + (((num_font[(int)(num % (a * 10) / a)].getWidth() + spacing ) * s) >> 1) - (num_font[(int)(num % (a * 10) / a)].getWidth() + spacing ) * i, y, HCENTER | TOP);
			}
		}
	}

	// 计算 base 的 exponent 次方
	public static long power(int base, int exponent)
	{
		// Multiplies in an int and widens on return; power(10, 0) is 1.
		int res = 1;
		for (int i = 0; i < exponent; i++ )
		{
			res *= base;
		}
		return res;
	}

	/**
	 * Entry point for a new match from the layout screen; start resets everything else.
	 */
	public void gameStart()
	{
		gameFrame = 0;
		start();
	}

	/**
	 * Resets every per-match field and gives the opponent a random layout row; the player's row
	 * must already be set. putBall centres the ball and picks its first direction.
	 */
	public void start()
	{
		dir = 0;
		gameOver = false;
		playingTime = 0;
		kick = new int[2];
		kick[0] = kick[1] = -1;
		kickFrame = 0;
		pScore = 0;
		oScore = 0;
		oppLocation = 0;
		playerLocation = 0;
		timeUp = timeOver = extra = extraGame = changeD = goal = false;
		gameFrame = 0;
		timeOverFrame = 0;
		extraTime = 0;		
		// nextInt() & 1 gives 0 or 1 with even odds.
		oppteamForm = teamForm[rd.nextInt() & 1];
		putBall();
	}

	/**
	 * One physics step on the Timer thread: move or bounce the ball, score or bounce at the ends,
	 * test the two rods around the ball for a kick, steer the opponent, then check the clock.
	 */
	private void gameLogic()
	{
		// tickCounter cycles 1..10 and the clock advances on even values only: 100 every second
		// tick. 80 ms ticks give 500 per 800 ms, so 90000 takes 1800 ticks, about 144 s.
		if (tickCounter < 10)
		{
			tickCounter++;
		}
		else
		{
			tickCounter = 1;
		}
		if (tickCounter % 2 == 0)
		{
			playingTime += 100;
		}		
		int x;

		// The ball does not move on a tick where it would reach a side. Only dx flips, and the
		// ball moves on the next tick.
		if (bx + dx > GAMEBOARD_X1 && bx + dx < GAMEBOARD_X2)
		{
			bx += dx;
		}
		else
		{
			dx *= -1;
		}
		if (by + dy > GOAL_UP && by + dy < GOAL_DOWN)
		{
			by += dy;
		}
		else if (Math.abs((w >> 1) - bx) < GOAL_WIDTH)
		{
			// Crossing the top line is the player's goal, and the bottom line is the opponent's.
			if (by + dy <= GOAL_UP)
			{
				pScore++;
			}
			else
			{
				oScore++;
			}			
			goal = true;
			if (sound == 0)
			{
				try
				{
					midlet.soundplay( 1 , 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// In regular time the ball is reset and the rest of the tick is skipped. In sudden
			// death the tick goes on to the clock check, which ends the match because the scores
			// now differ.
			if (!extraGame)
			{				
				putBall();				
				return;
			}
		}
		else
		{
			dy *= -1;
		}
		
		// (by - 20) / 40 names the band between two rods, and each case tests the rod above and
		// the rod below it. by = 150 gives band 3: the opponent rod at 140 and the player rod at
		// 180. Integer division rounds toward zero, so a ball at 16 to 19 also lands in band 0.
		switch ((by - FIRST_ROD_Y) / PLAYER_SP_Y)
		{
			case 0:
				if (Math.abs(by - FIRST_ROD_Y) < KICK_RANGE_Y
						&& Math.abs(bx - oppLocation - (w >> 1)) < KICK_RANGE_X)
				{
					dy = KICK_SPEED;
					dx = bx - oppLocation - (w >> 1);
					// nextInt() % 2 is -1, 0 or 1, because Java's remainder takes the dividend's
					// sign. The new dx is the ball's distance from the man's centre plus that
					// value, so a ball 6 pixels right of a man leaves with dx from 5 to 7.
					dx += rd.nextInt() % 2;
					kick[0] = 0;
					kick[1] = 0;
					kickFrame = 3;
					changeD = true;
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y)
				{
					// Man i of a rod with n men stands at location + w / (n + 1) + w * i / (n +
					// 1). With w = 240 and n = 3, that is 60, 120 and 180. The loop does not stop
					// at a hit, so the last man in range decides.
					for ( int i = 0; i < oppteamForm[2]; i++ )
					{
						if (Math.abs(bx - oppLocation
								- w / (oppteamForm[2] + 1) - w * i / (oppteamForm[2] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation
									- w / (oppteamForm[2] + 1) - w * i / (oppteamForm[2] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 1;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				// In band 0 the opponent steers toward the ball's x relative to the goalie at the
				// centre. Each step is (level >> 1) + 2: 2 pixels in the first two rounds, 3 in
				// the next two and 4 in the final.
				if ( bx - oppLocation - (w >> 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 1:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < oppteamForm[2]; i++ )
					{
						if (Math.abs(bx - oppLocation - w / (oppteamForm[2] + 1) - w * i / (oppteamForm[2] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation - w / (oppteamForm[2] + 1) - w * i / (oppteamForm[2] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 1;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 2) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < playerteamForm[0]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- (w / (playerteamForm[0] + 1)) * (i + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx - playerLocation
									- (w / (playerteamForm[0] + 1)) * (i + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 2;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				// x is the man the ball lines up with, and the opponent shifts toward his spot.
				// With w = 240, three men, oppLocation 0 and bx 100: x = 300 / 240 = 1, his spot
				// is 2 * 240 / 4 = 120, and 100 - 120 < 0 moves the rod left.
				x = ((bx - oppLocation) * oppteamForm[2]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[2] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 2:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 2) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < playerteamForm[0]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- w / (playerteamForm[0] + 1) - w * i / (playerteamForm[0] + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx - playerLocation
									- w / (playerteamForm[0] + 1) - w * i / (playerteamForm[0] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 2;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 3) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < oppteamForm[1]; i++ )
					{
						if (Math.abs(bx - oppLocation
								- w / (oppteamForm[1] + 1) - w * i / (oppteamForm[1] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation
									- w / (oppteamForm[1] + 1) - w * i / (oppteamForm[1] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 3;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				x = ((bx - oppLocation) * oppteamForm[2]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[2] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 3:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 3) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < oppteamForm[1]; i++ )
					{
						if (Math.abs(bx - oppLocation
								- w / (oppteamForm[1] + 1) - w * i / (oppteamForm[1] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation
									- w / (oppteamForm[1] + 1) - w * i / (oppteamForm[1] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 3;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 4) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < playerteamForm[1]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- w / (playerteamForm[1] + 1) - w * i / (playerteamForm[1] + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx - playerLocation
									- w / (playerteamForm[1] + 1) - w * i / (playerteamForm[1] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 4;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				x = ((bx - oppLocation) * oppteamForm[1]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[1] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 4:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 4) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < playerteamForm[1]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- w / (playerteamForm[1] + 1) - w * i / (playerteamForm[1] + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx - playerLocation
									- w / (playerteamForm[1] + 1) - w * i / (playerteamForm[1] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 4;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 5) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < oppteamForm[0]; i++ )
					{
						if (Math.abs(bx - oppLocation
								- w / (oppteamForm[0] + 1) - w * i / (oppteamForm[0] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation
									- w / (oppteamForm[0] + 1) - w * i / (oppteamForm[0] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 5;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				x = ((bx - oppLocation) * oppteamForm[1]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[1] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 5:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 5) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < oppteamForm[0]; i++ )
					{
						if (Math.abs(bx - oppLocation
								- w / (oppteamForm[0] + 1) - w * i / (oppteamForm[0] + 1)) < KICK_RANGE_X)
						{
							dy = KICK_SPEED;
							dx = bx - oppLocation
									- w / (oppteamForm[0] + 1) - w * i / (oppteamForm[0] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 5;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 6) < KICK_RANGE_Y)
				{
					for ( int i = 0; i < playerteamForm[2]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- w / (playerteamForm[2] + 1) - w * i / (playerteamForm[2] + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx - playerLocation
									- w / (playerteamForm[2] + 1) - w * i / (playerteamForm[2] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 6;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				x = ((bx - oppLocation) * oppteamForm[0]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[0] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 6:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 6) < KICK_RANGE_Y)
				{
					for (int i = 0; i < playerteamForm[2]; i++ )
					{
						if (Math.abs(bx - playerLocation
								- w / (playerteamForm[2] + 1) - w * i / (playerteamForm[2] + 1)) < KICK_RANGE_X)
						{
							dy = -KICK_SPEED;
							dx = bx
									- playerLocation
									- w / (playerteamForm[2] + 1) - w * i / (playerteamForm[2] + 1);
							dx += rd.nextInt() % 2;
							kick[0] = i;
							kick[1] = 6;
							kickFrame = 3;
							changeD = true;
						}
					}
				}
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 7) < KICK_RANGE_Y)
				{
					if (Math.abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X)
					{
						dy = -KICK_SPEED;
						dx = bx - playerLocation - (w >> 1);
						dx += rd.nextInt() % 2;
						kick[0] = 0;
						kick[1] = 7;
						kickFrame = 3;
						changeD = true;
					}
				}
				x = ((bx - oppLocation) * oppteamForm[0]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[0] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
			case 7:
				if (Math.abs(by - FIRST_ROD_Y - PLAYER_SP_Y * 7) < KICK_RANGE_Y)
				{
					if (Math.abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X)
					{
						dy = -KICK_SPEED;
						dx = bx - playerLocation - (w >> 1);
						dx += rd.nextInt() % 2;
						kick[0] = 0;
						kick[1] = 7;
						kickFrame = 3;
						changeD = true;
					}
				}
				x = ((bx - oppLocation) * oppteamForm[0]) / w;
				if (bx - oppLocation - (x + 1) * w / (oppteamForm[0] + 1) < 0)
				{
					if (oppLocation > -ROD_RANGE)
					{
						oppLocation -= (level >> 1) + 2;
					}
				}
				else
				{
					if (oppLocation < ROD_RANGE)
					{
						oppLocation += (level >> 1) + 2;
					}
				}
				break;
		}
		// Plays one kick sound per tick, however many men hit.
		if (sound == 0 && changeD)
		{
			try
			{
				midlet.soundplay( 0 , 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * @des: timeup 时比较opp与player的比分，判断游戏是否结束或进入加时
		 */
		if (playingTime >= 90000)
		{
			if (timeUp == false)
			{
				timeOver = true;
				timeUp = true;
			}
			if (pScore != oScore)
			{
				gameOver = true;
				// goals is raised only once, because gameOver stops any further gameLogic calls.
				goals += pScore;
			}
			else if (!extraGame)
			{
				// Level score: the ball gets one golden-goal restart from the centre, and
				// extraGame keeps this from repeating on later ticks.
				extra = true;
				putBall();
				extraGame = true;
			}
		}
	}

	/**
	 * Draws the ball, the rods, every man and then the clock; the ball is hidden during the goal
	 * animation. On a kick, three stars appear at random offsets of up to 19 pixels from the ball
	 * for one frame, since changeD is cleared here.
	 */
	private void drawActor(Canvas g)
	{
		if (gameFrame == 0)
		{
			drawBitmap(g, img_ball, bx, by, HCENTER | VCENTER);
			if (changeD)
			{
				changeD = !changeD;
				for (int i = 0; i < 3; i++ )
				{
					drawBitmap(g, img_star[i], bx + rd.nextInt() % 20, by
							+ rd.nextInt() % 20, HCENTER | VCENTER);
				}
			}
		}
		for (int i = 0; i < 8; i++ )
		{
			drawBitmap(g, img_rod, w >> 1, i * 40 + 20, HCENTER | VCENTER);
		}
		
		if (kickFrame != 0)
		{
			// kick[1] codes the rod: 2, 4 and 6 are the player rods at y = 100, 180 and 260, and 7
			// is the player goalie at y = 300. For the opponent, 0 is the goalie at y = 20 and 1,
			// 3 and 5 are the rods at y = 60, 140 and 220.
			if (kick[1] == 2)
			{
				// --kickFrame picks the sprite and counts down in one step, so the frames shown
				// are 2, 1, 0 and the kick ends after three redraws.
				drawBitmap(g, img_players[--kickFrame], playerLocation + (kick[0] + 1) * w / (playerteamForm[0] + 1), 100, HCENTER | VCENTER);
			}
			else if (kick[1] == 4)
			{
				drawBitmap(g, img_players[--kickFrame], playerLocation + (kick[0] + 1) * w / (playerteamForm[1] + 1), 180, HCENTER | VCENTER);
			}
			else if (kick[1] == 6)
			{
				drawBitmap(g, img_players[--kickFrame], playerLocation + (kick[0] + 1) * w / (playerteamForm[2] + 1), 260, HCENTER | VCENTER);
			}
			else if (kick[1] == 7)
			{
				drawBitmap(g, img_players[--kickFrame], playerLocation + (kick[0] + 1) * w / (playerteamForm[3] + 1), 300, HCENTER | VCENTER);
			}
			else if (kick[1] == 0)
			{
				drawBitmap(g, img_opps[--kickFrame], oppLocation
						+ (kick[0] + 1) * w / (oppteamForm[3] + 1), 20,
						HCENTER | VCENTER);
			}
			else if (kick[1] == 1)
			{
				drawBitmap(g, img_opps[--kickFrame], oppLocation
						+ (kick[0] + 1) * w / (oppteamForm[2] + 1), 60,
						HCENTER | VCENTER);
			}
			else if (kick[1] == 3)
			{
				drawBitmap(g, img_opps[--kickFrame], oppLocation
						+ (kick[0] + 1) * w / (oppteamForm[1] + 1), 140,
						HCENTER | VCENTER);
			}
			else if (kick[1] == 5)
			{
				drawBitmap(g, img_opps[--kickFrame], oppLocation
						+ (kick[0] + 1) * w / (oppteamForm[0] + 1), 220,
						HCENTER | VCENTER);
			}
			// Clearing kick lets that man's standing sprite be drawn again.
			if (kickFrame == 0)
			{
				kick[0] = -1;
				kick[1] = -1;
			}
		}
		// Player rods 0 to 2 are drawn at (i + 1) * 80 + 20, that is 100, 180 and 260, and the
		// goalie at 300. The man now kicking is skipped: rod code 2, 4 or 6 maps to rod (code >>
		// 1) - 1.
		for (int i = 0; i < playerteamForm.length; i++ )
		{
			for (int j = 0; j < playerteamForm[i]; j++ )
			{
				if (i < 3)
				{
					if ((kick[1] != 2 && kick[1] != 4 && kick[1] != 6))
					{
						drawBitmap(g, img_players[0], playerLocation
								+ (j + 1) * w / (playerteamForm[i] + 1),
								(i + 1) * 2 * PLAYER_SP_Y + 20, HCENTER | VCENTER);
					}
					else
					{
						if ( !( j == kick[0] && ( kick[1] >> 1 ) - 1 == i ) )
						{
							drawBitmap(g, img_players[0], playerLocation
									+ (j + 1) * w / (playerteamForm[i] + 1),
									(i + 1) * 2 * PLAYER_SP_Y + 20, HCENTER | VCENTER);
						}
					}
				}
				else
				{
					if ( kick[1] != 7 )
					{
						drawBitmap(g, img_players[0], playerLocation
								+ (j + 1) * w / (playerteamForm[i] + 1), i
								* 2 * PLAYER_SP_Y + 20 + PLAYER_SP_Y, HCENTER
								| VCENTER);
					}					
				}
			}
		}
		// Opponent rods 0 to 2 sit at (2 - i) * 80 + 60, that is 220, 140 and 60, and the goalie
		// at 20. Rod code 1, 3 or 5 maps to rod 2 - (code >> 1).
		for (int i = 0; i < oppteamForm.length; i++ )
		{
			for (int j = 0; j < oppteamForm[i]; j++ )
			{
				if (i < 3)
				{
					if ((kick[1] != 1 && kick[1] != 3 && kick[1] != 5))
					{
						drawBitmap(
								g,
								img_opps[0],
								oppLocation
										+ (j + 1) * w / (oppteamForm[i] + 1),
								(2 - i) * 2 * PLAYER_SP_Y + 60,
								HCENTER | VCENTER);
					}
					else
					{
						if ( !( j == kick[0] && (kick[1] >> 1) == 2 - i ) )
						{
							drawBitmap(g, img_opps[0], oppLocation
									+ (j + 1) * w / (oppteamForm[i] + 1),
									(2 - i) * 2 * PLAYER_SP_Y + 60,
									HCENTER | VCENTER);
						}
					}
				}
				else
				{
					if ( kick[1] != 0 )
					{
						drawBitmap(g, img_opps[0], oppLocation
								+ (j + 1) * w / (oppteamForm[i] + 1), 20,
								HCENTER | VCENTER);
					}					
				}
			}
		}
		// The clock shows playingTime / 1000 followed by two more digits after the dot, so 45300
		// shows 45, a dot, then 3 and 0. From 90000 on it stays at 90.00 while sudden death
		// continues.
		if (playingTime < 90000)
		{
			drawBitmap(g, img_time[(int) playingTime / 10000], w - 44
					- img_time[0].getWidth() * 4, 2, LEFT | TOP);
			drawBitmap(g, img_time[(int) playingTime % 10000 / 1000],
					w - 43 - img_time[0].getWidth() * 3, 2, LEFT | TOP);
			drawBitmap(g, img_time[(int) playingTime % 1000 / 100],
					w - 41 - img_time[0].getWidth() * 1, 2, LEFT | TOP);
			drawBitmap(g, img_time[(int) playingTime % 100 / 10],
					w - 40, 2, LEFT | TOP);
			drawBitmap(g, img_dot, w - 42 - img_time[0].getWidth() * 2, 2,
					LEFT | TOP);
		}
		else
		{
			drawBitmap(g, img_time[9], w - 44 - img_time[0].getWidth()
					* 4, 2, LEFT | TOP);
			drawBitmap(g, img_time[0], w - 43 - img_time[0].getWidth() * 3, 2,
					LEFT | TOP);
			drawBitmap(g, img_time[0], w - 41 - img_time[0].getWidth() * 1, 2,
					LEFT | TOP);
			drawBitmap(g, img_time[0], w - 40, 2, LEFT | TOP);
			drawBitmap(g, img_dot, w - 42 - img_time[0].getWidth() * 2, 2,
					LEFT | TOP);
		}
	}

	/**
	 * Centres the ball and sends it up or down at 7 with one of nine even dx values from -8 to 8,
	 * each with a chance of 1 in 9. It then plays the kick sound if effects are on.
	 */
	private void putBall()
	{
		bx = (w >> 1);
		by = (h >> 1);
		dy = (rd.nextInt() & 1) == 1 ? 7 : -7;
		switch ((rd.nextInt() & 0x7fffffff) % 9)
		{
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
		if (sound == 0)
		{
			try
			{
				midlet.soundplay(0 , 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the canvas state before clipping, so each call must be matched by restoreSetClip.
	 */
	public static void setClip(Canvas c,int x, int y, int width, int height)
	{
		c.save();
		c.clipRect(x, y, x + width, y + height);		
	}

	public static void restoreSetClip(Canvas c)
	{
		c.restore();
	}

	/**
	 * Changes the shared Paint, so the colour carries over to every later fill, outline and text
	 * until it is changed again.
	 */
	public static void doSetColorRgb( int r, int g, int b )
	{
		paint.setColor(Color.rgb(r, g, b));
	}
	/**
	 * Turns a width and height into right and bottom edges. fillRect fills and drawRect only
	 * outlines, both by setting the shared Paint's style.
	 */
	public static void fillRect(Canvas c, int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + width, y + height, paint);
	}
	
	public static void drawRect(Canvas c, int x, int y, int width, int height)
	{
		paint.setStyle(Paint.Style.STROKE);
		c.drawRect(x, y, x + width, y + height, paint);
	}
	public static Bitmap btn_pause;

	/**
	 * Turns an anchor point into the bitmap's top-left corner. A 40 by 20 bitmap drawn HCENTER |
	 * BOTTOM at (120, 18) lands at (100, -2). Any combination not listed draws nothing.
	 */
	void drawBitmap(Canvas g, Bitmap bm, int x, int y, int align)
	{
		switch (align)
		{
			case HCENTER | VCENTER:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight() / 2, paint);
				break;
			case LEFT | VCENTER:
				g.drawBitmap(bm, x, y - bm.getHeight() / 2, paint);
				break;
			case RIGHT | VCENTER:
				g.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight() / 2, paint);
				break;
			case HCENTER | TOP:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y, paint);
				break;
			case LEFT | TOP:
				g.drawBitmap(bm, x, y, paint);
				break;
			case RIGHT | TOP:
				g.drawBitmap(bm, x - bm.getWidth(), y, paint);
				break;
			case HCENTER | BOTTOM:
				g.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight(), paint);
				break;
			case LEFT | BOTTOM:
				g.drawBitmap(bm, x, y - bm.getHeight(), paint);
				break;
			case RIGHT | BOTTOM:
				g.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight(), paint);
				break;
		}
	}

	/**
	 * Each call starts a new thread, so the request never runs on the UI thread.
	 */
	void doGetAction(int kind)
	{
			SendActionInfo t = new SendActionInfo(kind);
			new Thread(t).start();
	}

	// 访问网络取分数
		public void getscore()
		{
			// Runs on a worker thread. Connecting and reading each time out after 30 seconds, and
			// the player's name and email are URL-encoded into the query. Only a 200 reply is
			// parsed. The finally block sets subst back to 0 on every path.
			try
			{
				subst = 1;
				httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				HttpClientParams.setRedirecting(httpParameters, true);
				httpClient = new DefaultHttpClient(httpParameters);
				httpGet = new HttpGet("http://www.lumengames.example/backend/globalhighscore1.asp?game=Android_TableFootzy&name="
						+ URLEncoder.encode(midlet.name)
						+ "&email="
						+ URLEncoder.encode(midlet.email));
				HttpResponse httpResponse = httpClient.execute(httpGet);
				reply = "";
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					reply = EntityUtils.toString(httpResponse.getEntity());
					formatScore();
				}
				httpClient.getConnectionManager().shutdown();
				subst = 0;
			}
			catch (Exception e)
			{
				subst = 0;
				e.printStackTrace();
			}
			finally
			{
				subst = 0;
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

		// 访问网络提交分数
		public void subscore()
		{
			// Sends the name, email and tscore as query parameters on a worker thread. Whatever
			// the outcome, the finally block returns the menu to state 2 and clears subst.
			subst = 1;
			Log.e("subscore", "0");
			BufferedReader in = null;
			try
			{
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet("http://www.lumengames.example/backend/scoresubmission.asp?game=Android_TableFootzy&name="
						+ URLEncoder.encode(midlet.name)
						+ "&email="
						+ URLEncoder.encode(midlet.email)
						+ "&score="
						+ tscore);
				HttpResponse response = client.execute(request);
				HttpEntity r_entity = response.getEntity();
				InputStream is = r_entity.getContent();
				in = new BufferedReader(new InputStreamReader(is));
				client.getConnectionManager().shutdown();
			}
			catch (Exception e)
			{
			}
			finally
			{
				introState = 2;
				subst = 0;
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		
		// 处理分数格式
		private void formatScore()
		{
			int i = 0;
			try
			{
				while (reply.indexOf("~~") != -1)
				{
					scoreLines[i] = reply.substring(0, reply.indexOf("~~"));
					reply = reply.substring(reply.indexOf("~~") + 2);
					if (i < 9)
					{
						i++;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * Carries a request kind to a worker thread. run dispatches on it, ignores unknown kinds
		 * and swallows any exception.
		 */
		class SendActionInfo implements Runnable
		{
			private int kind;

			public SendActionInfo(int kind)
			{
				this.kind = kind; // 保存要处理的事务类型
			}

			public void run()
			{
				sendRequest();
			}

			public void sendRequest()// 请求网络数据
			{
				try
				{
					switch (kind)
					{
						case GetScore:
							getscore();
							break;
						case SubmitScore:
							Log.e(	"SubmitScore", "start");
							subscore();
							break;
						default:
							break;
					}
				}
				catch (Exception e)
				{

				}
			}

		}
}
