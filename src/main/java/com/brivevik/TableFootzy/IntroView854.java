/*
 * Runs a touch-driven table football game inside one custom View. It covers the menus, team and
 * layout choice, the match itself, the result screens, a local top-five list and a remote score
 * table. A Timer fires RepaintTask every 80 ms on its own thread; it advances gameLogic while a
 * match is live and not paused, then posts an invalidate so that onDraw calls paint on the UI
 * thread. paint and onTouchEvent both branch on ingame (0 for menu screens keyed by introState, 1
 * for the match flow keyed by levelchange), and these fields, like the ball, rod and score fields,
 * are shared by both threads. gameLogic raises one-shot flags such as goal, timeOver and extra,
 * which paint turns into frame countdowns that hold the logic still until each banner ends.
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

public class IntroView854 extends View {

    /**
     * Shared by every instance and by the static drawing helpers below. It stays null until the
     * first onDraw, so doSetColorRgb, fillRect and drawRect must not run before a frame has been
     * drawn. Colour, style, alignment and text size carry over between calls, which is why each
     * screen sets colour and alignment again before it draws text.
     */
    public static Paint paint = null;
    Foosball midlet;
    int w, h;

    /**
     * Period in milliseconds of the Timer that drives RepaintTask. The same tick paces game logic
     * and redraws, so when each tick yields one redraw, an 80-frame goal sequence lasts about 6.4
     * s.
     */
    public static final long logicPeriod = 80;
    /**
     * KICK_RANGE_Y and KICK_RANGE_X are the vertical and horizontal distances under which a rod
     * man strikes the ball. FIRST_ROD_Y is the logic row of rod 0, and later rods follow every 92
     * px. KICK_SPEED is the vertical speed a kick gives the ball. ROD_RANGE bounds how far either
     * side's rods slide from centre.
     */
    public static final int KICK_RANGE_Y = 17, FIRST_ROD_Y = 90, KICK_RANGE_X = 27, KICK_SPEED = 18, ROD_RANGE = 58;
    /**
     * Anchor bit flags, one horizontal and one vertical, ORed together. drawBitmap switches on the
     * combined value, so HCENTER | VCENTER is 3 and LEFT | TOP is 20.
     */
    public static final int BOTTOM = 1 << 5;

    public static final int LEFT = 1 << 2, RIGHT = 1 << 3, TOP = 1 << 4,
            HCENTER = 1 << 0, VCENTER = 1 << 1;
    /**
     * Request kinds passed to doGetAction and switched on in SendActionInfo.sendRequest: 0 fetches
     * the remote score table and 1 submits tscore.
     */
    public static final int GetScore = 0;
    public static final int SubmitScore = 1;

    /**
     * Play-field bounds in screen pixels. The ball's y must stay strictly between GOAL_UP and
     * GOAL_DOWN, and its x strictly between GAMEBOARD_X1 and GAMEBOARD_X2. Leaving through the top
     * or bottom counts as a goal only within GOAL_WIDTH px either side of the horizontal centre;
     * anywhere else the ball bounces.
     */
    public static final int GOAL_UP = 76, GOAL_DOWN = 778, GOAL_WIDTH = 92,
            GAMEBOARD_X1 = 15, GAMEBOARD_X2 = 466;
    int fontsize = 27, textPadY;
    /**
     * One-shot signals written by gameLogic on the timer thread. goal, timeOver and extra are
     * cleared by paint as it starts the matching banner countdown. timeUp keeps the time-over
     * banner from firing twice, and extraGame marks the golden-goal period after a drawn full
     * time.
     */
    public boolean goal, timeUp, extra, timeOver, extraGame;
    /**
     * Set once full time is reached with unequal scores. paint then moves to the result screen,
     * and RepaintTask stops calling gameLogic.
     */
    boolean gameOver;
    /**
     * userColor and oppColor are kit colours 1 to 4, used minus one as row indexes into the
     * uniform, sprite and digit tables. userTeam and oppTeam index the team table and the flag
     * icons.
     */
    private int userColor, oppColor, oppTeam, userTeam;
    /**
     * Rod direction from touch: 4 slides the player rods left, 6 slides them right and 0 stops
     * them. paint applies it once per frame.
     */
    int dir;
    /**
     * Tournament round from 0 (ROUND 1) to 4 (FINAL). It also sets the opponent's rod speed and
     * the end bonus of level × level × 200 points.
     */
    public int level = 0;
    /**
     * bx, by is the ball centre and dx, dy its movement per tick. pScore and oScore hold the
     * current match score. oppLocation and playerLocation are horizontal offsets added to every
     * man on that side, so 0 leaves a formation at its default spacing.
     */
    public int bx, by, dx, dy, pScore, oScore, oppLocation, playerLocation;
    int tickCounter = 1;
    /**
     * Men per rod. For the player, entries 0, 1 and 2 are the rods on screen rows 2, 4 and 6, and
     * entry 3 is the keeper on row 7. For the opponent, entries 0, 1 and 2 are rows 5, 3 and 1,
     * and entry 3 is the keeper on row 0. Both fields point at rows of the shared teamForm table.
     */
    public int[] playerteamForm, oppteamForm;
    /**
     * Frame countdowns decremented once per paint. gameFrame runs the goal sequence (from 80) and
     * the result screen (from 65); timeOverFrame and extraTime run the time-over and golden-goal
     * banners (from 40). While any of them is nonzero, gameLogic is skipped.
     */
    private int gameFrame, timeOverFrame, extraTime;
    /**
     * Match clock in milliseconds of game time; full time is 90000.
     */
    public long playingTime, cTime;
    /**
     * kick holds the man index and the screen row of the kick being animated, or -1 in both when
     * none runs. oppSelect lists the team indexes that can appear as opponents.
     */
    public int[] kick, oppSelect = { 6, 0, 1, 7, 8, 12 };
    /**
     * Tournament opponents not yet played. setOpp builds the pool when it is null and removes one
     * team on every later call.
     */
    private int[] oppPossibility;
    /**
     * kickFrame counts a kick's three animation frames down to 0. goals totals the player's goals
     * across the matches of one single game or tournament and feeds the final score.
     */
    public int kickFrame, goals;
    public Random rd = new Random();
    public boolean changeD;
    /**
     * Menu layout: the first button's top is at menusy, rows are menuspace apart, buttons are
     * centred on btnx, and text baselines shift by textOffsetY. introState picks the menu screen
     * while ingame is 0; ingame 1 hands drawing and input to the match flow. teamSelected doubles
     * as the highlighted flag on team choice and the highlighted band on layout choice, with -1
     * meaning none.
     */
    int menusy = 240, menuspace = 77, selectIndex, textOffsetY = -6, btnx = 240,
            introState, teamSelected, levelCount, ingame;
    /**
     * Ten display lines of the remote score table, filled by formatScore.
     */
    String[] scoreLines = { "", "", "", "", "", "", "", "", "", "" };
    /**
     * rody is the screen y of the first drawn rod; the others follow every 92 px. count is the
     * filled width of the loading bar. tscore is the final score given to the top-five list and to
     * the submission request. subst is 1 while a network request runs. levelchange picks the
     * match-flow screen: 0 round banner, 1 layout choice, 2 play, 3 result.
     */
    int rody = 106, count, nowtime, tscore, subst, levelchange;
    /**
     * formy holds the tops of the two layout selection bands, each formh px tall and the full
     * screen width. A sound value of 0 lets sound effects play; 1 silences them.
     */
    int formy[] = new int[2], formh, sound;
    int man;
    String reply = "";

    private HttpClient httpClient;
    HttpGet httpGet;
    public HttpParams httpParameters;

    Paint.FontMetrics fm;
    /**
     * Static bitmaps shared across instances. The constructor decodes most of them; img_pf,
     * img_of, img_players, img_opps and the score digit arrays are filled only after the user
     * confirms a team.
     */
    public static Bitmap fugulogo, soundimg, intro,
            menubg, btn0, btn1, roundbg, img_scoreBG, img_timeOver,
            img_gameBG, img_ball, img_oppScore[], img_playerScore[],
            img_txt_goal, img_rod, flag_select, img_golden, img_pf, img_of,
            img_title, img_dot, img_mask, img_youWon, img_youLost;
    public static Bitmap[] img_star, img_players, img_opps, img_time,
            img_goal, flag, img_uniform, img_sForm;
    /**
     * Drawable id tables decoded in the constructor. flagx and flagy hold the grid position of
     * each of the 15 flag icons and are computed there too.
     */
    int[] img_starid = { R.drawable.star1, R.drawable.star2, R.drawable.star3 },
            img_uniformid = { R.drawable.ma7, R.drawable.mb7, R.drawable.mc7,
                    R.drawable.md7 }, img_sFormid = { R.drawable.f0,
                    R.drawable.f1, R.drawable.f2 },
            flagid = { R.drawable.icon_0, R.drawable.icon_1, R.drawable.icon_2,
                    R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5,
                    R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8,
                    R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11,
                    R.drawable.icon_12, R.drawable.icon_13, R.drawable.icon_14 },
            flagx, flagy, img_timeid = { R.drawable.nos0, R.drawable.nos1,
                    R.drawable.nos2, R.drawable.nos3, R.drawable.nos4,
                    R.drawable.nos5, R.drawable.nos6, R.drawable.nos7,
                    R.drawable.nos8, R.drawable.nos9 };
    /**
     * Score digit images 0 to 9, one row per kit colour. Row colour - 1 is loaded into
     * img_playerScore or img_oppScore.
     */
    int[][] img_Scoreid = {
                    { R.drawable.sna0, R.drawable.sna1, R.drawable.sna2,
                            R.drawable.sna3, R.drawable.sna4, R.drawable.sna5,
                            R.drawable.sna6, R.drawable.sna7, R.drawable.sna8,
                            R.drawable.sna9 },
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
     * Kick animation sprites per kit colour, three frames each, with separate images for the
     * player and the opponent. Frame 0 is also the resting pose drawn for every idle man.
     */
    int[][] img_playersid = {
                    { R.drawable.ma4, R.drawable.ma5, R.drawable.ma6 },
                    { R.drawable.mb4, R.drawable.mb5, R.drawable.mb6 },
                    { R.drawable.mc4, R.drawable.mc5, R.drawable.mc6 },
                    { R.drawable.md4, R.drawable.md5, R.drawable.md6 } },
            img_oppsid = { { R.drawable.ma1, R.drawable.ma2, R.drawable.ma3 },
                    { R.drawable.mb1, R.drawable.mb2, R.drawable.mb3 },
                    { R.drawable.mc1, R.drawable.mc2, R.drawable.mc3 },
                    { R.drawable.md1, R.drawable.md2, R.drawable.md3 } };

    /**
     * menuItems[0] switches between Start Game and Continue Game, and menuItems[2] shows the
     * current sound state, Sound On or Sound Off. The touch handler compares these exact strings,
     * so changing the text changes behaviour. Positions map to actions: entries 1, 3 and 5 open
     * introState 11, 13 and 15.
     */
    String[] menuItems = { "Start Game", "Instructions", "Sound On",
            "Top Score", "Global Scorecard", "About Larkspur", "Exit" };

    String[] menuItems1 = { "Start Game", "Instructions", "Sound",
            "Top Score", "Global Scorecard", "About Larkspur", "Exit" };

    /**
     * Pause menu, shown as introState 3 after the back key is pressed during play.
     */
    String[] menuItems2 = { "Continue Game", "New Game", "Main Menu", "Exit" };
    String[] choose1 = { "SINGLE MATCH", "TOURNAMENT" };
    int scoreIndex;
    String[] InstructionsInfo = { "Select the team that",
            "you want to represent", "and then select your",
            "field layout.", "Tap left part or right", "part of the screen",
            "to move your players", "left and right to", "connect with the ball.", "Defeat the opposing", "team to move on to the",
            "next round and become", "the Foosball Master." };

    String[] AboutInfo = { "Did you know that Fugu", "is a fatal delicacy?",
            "Now experience the", "same heart pounding",
            "but yet deliciously", "prepared menu of games",
            "@ www.larkspur.example.", "What are you waiting", "for? Get Hooked!" },
            SubText = { "Submit your score","to compete with gamers","all round the globe.",
        	"(This feature will","depend on carrier","networks and handset","compatibility.)"};

    /**
     * Each entry pairs a team name, upper-cased for display, with its kit colour 1 to 4 stored as
     * a string. The entry's index is also its flag icon index.
     */
    private String team[][] = { { "argentina", "4" }, { "brazil", "3" },
            { "england", "2" }, { "france", "1" }, { "germany", "2" },
            { "ghana", "2" }, { "greece", "2" }, { "italy", "4" },
            { "ivorycoast", "1" }, { "netherlands", "3" }, { "norway", "1" },
            { "southafrica", "4" }, { "spain", "4" }, { "uruguay", "1" },
            { "usa", "1" } };
    /**
     * The two layouts offered on the layout screen, given as men per rod in playerteamForm order;
     * each adds up to ten men, one of them the keeper.
     */
    public static final int[][] teamForm = { { 4, 3, 2, 1 }, { 3, 4, 2, 1 } };
    int pressed;
    /**
     * True for a single match, false for a tournament.
     */
    boolean single;

    /**
     * Decodes every fixed bitmap from midlet.res, lays out the flag grid and the layout bands,
     * then starts the timer. w and h are copied from the midlet here and drive every later layout
     * computation.
     */
    public IntroView854(Context c, Foosball m) {
        super(c);
        this.midlet = m;
        w = midlet.w;
        h = midlet.h;
        fugulogo = BitmapFactory.decodeResource(midlet.res, R.drawable.loading);
        soundimg = BitmapFactory.decodeResource(midlet.res, R.drawable.soundimg);
        intro = BitmapFactory.decodeResource(midlet.res, R.drawable.intro854);

        menubg = BitmapFactory.decodeResource(midlet.res, R.drawable.menu854);
        btn0 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn0);
        btn1 = BitmapFactory.decodeResource(midlet.res, R.drawable.btn1);
        flag_select = BitmapFactory.decodeResource(midlet.res, R.drawable.icon_select);
        roundbg = BitmapFactory.decodeResource(midlet.res, R.drawable.roundbg854);
        img_title = BitmapFactory.decodeResource(midlet.res, R.drawable.title);
        img_txt_goal = BitmapFactory.decodeResource(midlet.res, R.drawable.goal);
        img_scoreBG = BitmapFactory.decodeResource(midlet.res, R.drawable.scorebg);
        img_golden = BitmapFactory.decodeResource(midlet.res, R.drawable.golden);
        img_timeOver = BitmapFactory.decodeResource(midlet.res, R.drawable.time_over);
        img_gameBG = BitmapFactory.decodeResource(midlet.res, R.drawable.gamebg854);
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
        for (int i = 0; i < img_star.length; i++)
            img_star[i] = BitmapFactory.decodeResource(midlet.res, img_starid[i]);
        for (int i = 0; i < img_goal.length; i++)
            img_goal[i] = BitmapFactory.decodeResource(midlet.res, img_goalid[i]);
        for (int i = 0; i < img_time.length; i++)
            img_time[i] = BitmapFactory.decodeResource(midlet.res, img_timeid[i]);

        for (int i = 0; i < img_sForm.length; i++)
            img_sForm[i] = BitmapFactory.decodeResource(midlet.res, img_sFormid[i]);

        for (int i = 0; i < img_uniform.length; i++)
            img_uniform[i] = BitmapFactory.decodeResource(midlet.res, img_uniformid[i]);
        // Places the 15 flags in three rows of five, 95 px apart, starting at x = 15 and y = 380.
        // For example, flag 7 lands in column 2, row 1, at (205, 475). The three branches amount
        // to (i % 5) * 95 + 15.
        for (int i = 0; i < flag.length; i++) {
            flag[i] = BitmapFactory.decodeResource(midlet.res, flagid[i]);
            if (i <= 4)
                flagx[i] = i * 95 + 15;
            else if (i >= 5 && i <= 9)
                flagx[i] = (i - 5) * 95 + 15;
            else
                flagx[i] = (i - 10) * 95 + 15;

            flagy[i] = (i / 5) * 95 + 380;

        }
        formh = 70;
        // The upper band ends 10 px above the middle, where the upper formation pictures sit
        // bottom-anchored at h / 2. The lower band starts at h / 2 + 20, near the lower pictures,
        // which start at h / 2 + 30. With a 60 px picture and h = 854, the bands begin at 357 and
        // 447.
        formy[0] = (h >> 1) - img_sForm[1].getHeight() - 10;
        formy[1] = (h >> 1) - img_sForm[1].getHeight() - 10
                + img_sForm[1].getHeight() + 30;

        setFocusable(true);
        // The first run comes after one period, then one every 80 ms on the Timer's own thread.
        // RepaintTask only posts an invalidate, so the drawing itself still happens on the UI
        // thread.
        new Timer().schedule(new RepaintTask(), logicPeriod, logicPeriod);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because paint is static, the typeface and text size are set up only once, on the first
        // frame. fm keeps the font metrics for that text size, and long clicks are enabled at the
        // same point.
        if (paint == null) {
            paint = new Paint();

            Typeface fromAsset = Typeface.createFromAsset(Foosball.manager, "keeptf.ttf");
            paint.setTypeface(fromAsset);
            paint.setAntiAlias(true);
            paint.setTextSize(fontsize);
            fm = paint.getFontMetrics();
            setLongClickable(true);
        }
        paint(canvas);
    }

    /**
     * Draws the current screen and also moves state forward while drawing. The loading bar, the
     * frame countdowns, the player's rod and the switch to the result screen all change here, so
     * each call is one animation step.
     */
    public void paint(Canvas g) {
        switch (ingame) {
        case 0:
            switch (introState) {

            // Loading screen: the red bar grows 5 px per frame from the left quarter point. The
            // screen moves to the sound prompt once the bar's width equals w / 2; with w = 480
            // that takes 48 frames.
            case 0:
                doSetColorRgb(255, 255, 255);
                fillRect(g, 0, 0, w, h);
                drawBitmap(g, fugulogo, w / 2, h / 2, HCENTER | VCENTER);
                doSetColorRgb(0, 0, 0);
                fillRect(g, w / 2 - w / 4, h - 20, w / 2, 8);
                doSetColorRgb(255, 0, 0);
                fillRect(g, w / 2 - w / 4, h - 20, count, 8);
                count += 5;
                if (count == w / 2) {
                    introState = 110;
                    count = 0;
                }
                break;

            case 1:
                drawBitmap(g, intro, 0, 0, LEFT | TOP);
                break;

            case 2:

                // Runs on every main-menu frame. A label of Sound On sets sound back to 0. A label
                // of Sound Off pauses midlet.sound1 if it is playing, also writing 0 to sound at
                // that moment.
                if (menuItems[2].equals("Sound Off")) {
                    if (midlet.sound1 != null) {
                        if (midlet.sound1.isPlaying()) {
                            midlet.sound1.pause();
                            sound = 0;
                        }
                    }
                } else
                    sound = 0;

                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paintMenu(g, menuItems, selectIndex, menusy);
                break;

            case 3:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paintMenu(g, menuItems2, selectIndex, menusy);
                break;
            // Sound prompt, shown before the intro picture. Yes sits at the left edge and No at
            // the right, both filling the bottom 3 × fontsize px; onTouchEvent picks between them
            // by screen half.
            case 110:
                doSetColorRgb(255, 255, 255);
                fillRect(g, 0, 0, w, h);
                drawBitmap(g, soundimg, w / 2, h / 2, HCENTER | VCENTER);
                paint.setTextSize(fontsize);
                drawBtn(g, "Yes", 0, h - fontsize - fontsize * 2, fontsize,
                        fontsize);
                drawBtn(g, "No", w - (int) paint.measureText("No") - fontsize
                        * 2, h - fontsize - fontsize * 2, fontsize, fontsize);
                break;

            // Mode choice, drawn 30 px lower than the main menu; the touch test for this screen
            // uses the same 30 px offset.
            case 10:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paintMenu(g, choose1, selectIndex, menusy + 30);
                break;

            case 11:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);

                g.drawText("Instructions", btnx, menusy + btn1.getHeight() / 2
                        + fontsize / 2 + textOffsetY, paint);
                
                doSetColorRgb(255, 255, 255);
                paintString(g, InstructionsInfo,
                        btnx,
                        menusy + btn1.getHeight() + textPadY + fontsize, fontsize);

                break;

            case 13:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                g.drawText("Top Score", btnx, menusy + btn1.getHeight() / 2
                        + fontsize / 2 + textOffsetY, paint);
                // Top-five table: a header row, then five rows fontsize + 5 px apart, each with
                // its rank, the stored score string and a rule drawn above it.
                int strHeight = menusy + btn1.getHeight() + 5 + fontsize * 2
                        + 5;
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.LEFT);
                g.drawText("Top5", 20, menusy + btn1.getHeight() + 5 + fontsize
                        * 2, paint);
                g.drawText("Score", btnx,
                        menusy + btn1.getHeight() + 5 + fontsize * 2, paint);
                for (int k = 0; k < 5; k++) {

                    g.drawText(k + 1 + "", 30, fontsize + strHeight, paint);
                    g.drawText(midlet.topscore1[k] + "", btnx, fontsize + strHeight, paint);
                    g.drawLine(10, strHeight, w - 20, strHeight, paint);
                    strHeight += fontsize + 5;
                }
                break;

            case 14:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                g.drawText("Global Scorecard", btnx, menusy + btn1.getHeight()
                        / 2 + fontsize / 2 + textOffsetY, paint);
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                // While subst is 1 a request is in flight and Loading replaces the table.
                // Otherwise the ten scoreLines are drawn one fontsize apart, with a rule under
                // every line except the last.
                if (subst == 0) {
                    for (int k = 0; k < scoreLines.length; k++) {
                        g.drawText(scoreLines[k], btnx, menusy
                                + btn1.getHeight() + 5 + fontsize + fontsize
                                * k, paint);
                        if (k < scoreLines.length - 1)
                            g.drawLine(10, menusy + btn1.getHeight() + 5
                                    + fontsize + fontsize * k + 5, w - 20,
                                    menusy + btn1.getHeight() + 5 + fontsize
                                    + fontsize * k + 5, paint);
                    }

                } else {
                    g.drawText("Loading", btnx, menusy + btn1.getHeight() + 5
                            + fontsize + fontsize * 2, paint);
                }

                break;

            case 15:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                drawBitmap(g, btn1, btnx, menusy, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                g.drawText("About Larkspur", btnx, menusy + btn1.getHeight()
                        / 2 + fontsize / 2 + textOffsetY, paint);
                
                paintString(g, AboutInfo, btnx,
                        menusy + btn1.getHeight() + 5 + fontsize, fontsize);

                break;

            case 16:
                midlet.onDestroy();
                break;

            // Team choice: every flag is drawn, with the selection frame over teamSelected. The
            // name box shows a team only once one is picked, since teamSelected is -1 when this
            // screen opens.
            case 20:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                for (int i = 0; i < flag.length; i++) {
                    drawBitmap(g, flag[i], flagx[i], flagy[i], LEFT | TOP);
                    if (i == teamSelected)
                        drawBitmap(g, flag_select, flagx[i], flagy[i],
                                LEFT | TOP);
                }
                drawBitmap(g, btn1, w / 2, 270, HCENTER | TOP);
                drawBitmap(g, btn1, w / 2, 675, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);

                paint.setTextAlign(Paint.Align.CENTER);

                g.drawText("CHOOSE YOUR TEAM", w / 2, btn0.getHeight() / 2
                        + 270 + fontsize / 2 + textOffsetY, paint);

                if (teamSelected >= 0)
                    g.drawText(team[teamSelected][0].toUpperCase(), w / 2, btn0
                            .getHeight()
                            / 2 + 675 + fontsize / 2 + textOffsetY, paint);
                break;
                
            case 30:
                drawBitmap(g, menubg, 0, 0, LEFT | TOP);
                paint.setTextAlign(Paint.Align.CENTER);
                doSetColorRgb(255, 255, 255);
                // Score submission prompt after a finished game. While subst is 1 the submission
                // is running and a waiting message replaces the buttons.
                if (subst == 0) {
                	paintString(g, SubText, btnx,menusy + btn1.getHeight() + 5, fontsize);
                	drawBtn(g, "Yes", 0, h - fontsize - fontsize * 2, fontsize,
                            fontsize);
                	drawBtn(g, "No", w - (int) paint.measureText("No") - fontsize
                            * 2, h - fontsize - fontsize * 2, fontsize, fontsize);
                	 
                }
                else {
                    g.drawText("Submiting", w/2, menusy + btn1.getHeight() + 5
                            + fontsize, paint);
                    g.drawText("Please wait...", w/2, menusy + btn1.getHeight() + 5
                            + fontsize * 2, paint);
                }
                break;

            default:
                break;
            }
            break;

        case 1:
            switch (levelchange) {
            // Round banner: a single match is always labelled FINAL, and a tournament round is
            // labelled by level. The user's kit is right-anchored 5 px left of centre and the
            // opponent's left-anchored 5 px right of it, with each team name centred under its
            // kit.
            case 0:
                drawBitmap(g, roundbg, 0, 0, LEFT | TOP);
                drawBitmap(g, btn1, w / 2, menusy - 80, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                if (single) {
                    g.drawText("FINAL", w / 2, menusy - 80 + btn0.getHeight()
                            / 2 + fontsize / 2 + textOffsetY, paint);
                } else {
                    switch (level) {
                    case 0:
                        g.drawText("ROUND 1", w / 2, menusy - 80
                                + btn0.getHeight() / 2 + fontsize / 2 + textOffsetY,
                                paint);
                        break;

                    case 1:
                        g.drawText("ROUND 2", w / 2, menusy - 80
                                + btn0.getHeight() / 2 + fontsize / 2 + textOffsetY,
                                paint);
                        break;

                    case 2:
                        g.drawText("QUARTER-FINAL", w / 2, menusy - 80
                                + btn0.getHeight() / 2 + fontsize / 2 + textOffsetY,
                                paint);
                        break;

                    case 3:
                        g.drawText("SEMI-FINAL", w / 2, menusy - 80
                                + btn0.getHeight() / 2 + fontsize / 2 + textOffsetY,
                                paint);
                        break;

                    case 4:
                        g.drawText("FINAL", w / 2, menusy - 80
                                + btn0.getHeight() / 2 + fontsize / 2 + textOffsetY,
                                paint);
                        break;

                    }
                }
                drawBitmap(g, img_uniform[userColor - 1], w / 2 - 5, h / 2, RIGHT | VCENTER);
                g.drawText(
                        team[userTeam][0].toUpperCase(),
                        w / 2 - 5 - (img_uniform[userColor - 1].getWidth() / 2),
                        h / 2 + (img_uniform[0].getHeight() / 2) + fontsize + 5,
                        paint);
                g.drawText("VS", w / 2, h / 2 + fontsize, paint);
                g.drawText(team[oppTeam][0].toUpperCase(),
                        w / 2 + 5 + (img_uniform[oppColor - 1].getWidth() / 2),
                        h / 2 + (img_uniform[0].getHeight() / 2) + fontsize + 5,
                        paint);
                drawBitmap(g, img_uniform[oppColor - 1], w / 2 + 5, h / 2, LEFT | VCENTER);
                break;

            // Layout choice: formation pictures are drawn in rows above and below the middle, and
            // once a band has been pressed, a rectangle outlines the band at formy[teamSelected].
            case 1:
                drawBitmap(g, roundbg, 0, 0, LEFT | TOP);
                drawBitmap(g, img_title, w / 2, 30, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                fillRect(g,
                        (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33,
                        (h >> 1) + 30 + 25 + 4, 26, 8);
                fillRect(g,
                        (w >> 1) - (img_sForm[1].getWidth() >> 1) - 33,
                        (h >> 1) - 25 - 4, 26, 8);
                fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7,
                        (h >> 1) - 25 - 4, 26, 8);
                fillRect(g, (w >> 1) + (img_sForm[1].getWidth() >> 1) + 7,
                        (h >> 1) + 30 + 25 + 4, 26, 8);
                drawBitmap(g, img_sForm[1], w >> 1, h >> 1, HCENTER | BOTTOM);

                drawBitmap(g, img_sForm[0],
                        (w >> 1) - (img_sForm[1].getWidth() >> 1) - 40, h >> 1, RIGHT | BOTTOM);
                drawBitmap(g, img_sForm[2],
                        (w >> 1) + (img_sForm[1].getWidth() >> 1) + 40, h >> 1, LEFT | BOTTOM);
                drawBitmap(g, img_sForm[2], w >> 1, (h >> 1) + 30, HCENTER | TOP);
                drawBitmap(g, img_sForm[0], (w >> 1)
                        - (img_sForm[1].getWidth() >> 1) - 40, (h >> 1) + 30, RIGHT | TOP);
                drawBitmap(g, img_sForm[1],
                        (w >> 1) + (img_sForm[1].getWidth() >> 1) + 40,
                        (h >> 1) + 30, LEFT | TOP);

                if (teamSelected >= 0) {
                    drawRect(g, 20, formy[teamSelected], w - 40, formh);
                }
                drawBitmap(g, btn1, w >> 1, h - 20, HCENTER | BOTTOM);
                paint.setTextAlign(Paint.Align.CENTER);
                g.drawText("CHOOSE YOUR LAYOUT", w / 2, h - 20
                        - btn0.getHeight() + btn0.getHeight() / 2 + fontsize
                        / 2 + textOffsetY, paint);
                break;

            case 2:
                // Turns the flags from gameLogic into countdowns. The else-if means that when
                // time-over and the golden-goal start arrive on the same tick, time-over is taken
                // first and extra waits one more frame.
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
                drawBitmap(g, img_gameBG, 0, 0, LEFT | TOP);
                drawBitmap(g, img_goal[0], w >> 1, GOAL_UP, HCENTER | BOTTOM);
                drawBitmap(g, img_goal[1], w >> 1, GOAL_DOWN, HCENTER | TOP);
                drawActor(g);

                // Goal sequence over 80 frames: 80 to 51 show the goal text, 50 to 36 slide the
                // score panels in from the right edge, 35 to 16 hold them right-aligned at w, and
                // 15 to 1 slide them out. While sliding in, the panel's left edge is w - 117 × (50
                // - gameFrame) / 14, so it is w - 58 at 43 and w - 117 at 36.
                if (gameFrame > 0) {
                    if (gameFrame > 50) {
                        drawBitmap(g, img_txt_goal, w >> 1, h >> 1, HCENTER | VCENTER);
                    } else if (gameFrame > 35) {

                        drawBitmap(
                                g,
                                img_scoreBG,
                                w - 117 * (50 - gameFrame) / 14,
                                (h >> 1) - 10,
                                LEFT | BOTTOM);
                        drawBitmap(g, img_scoreBG, w - 117 * (50 - gameFrame) / 14,
                                (h >> 1) + 10, LEFT | TOP);

                        drawBitmap(
                                g,
                                img_of,
                                w - 83 * (50 - gameFrame) / 14,
                                (h >> 1) - 13 - img_scoreBG.getHeight(),
                                LEFT | BOTTOM);
                        drawBitmap(
                                g,
                                img_pf,
                                w - 83 * (50 - gameFrame) / 14,
                                (h >> 1) + 13 + img_scoreBG.getHeight(),
                                LEFT | TOP);
                        // Digits are right-aligned 31 px inside the panel's right edge. The
                        // opponent's score goes in the upper panel and the player's in the lower
                        // one, each next to its flag.
                        drawNum(g, img_oppScore, w - 117 * (50 - gameFrame) / 14
                                + 117 - 31, (h >> 1) - 10 - 111 + 22, 1, oScore);
                        drawNum(g, img_playerScore, w - 117 * (50 - gameFrame) / 14
                                + 117 - 31, (h >> 1) + 10 + 22, 1, pScore);
                    } else if (gameFrame > 15) {

                        drawBitmap(g, img_scoreBG, w, (h >> 1) - 10,
                                RIGHT | BOTTOM);
                        drawBitmap(g, img_scoreBG, w, (h >> 1) + 10,
                                RIGHT | TOP);

                        drawBitmap(g, img_of, w - 83,
                                (h >> 1) - 13 - img_scoreBG.getHeight(),
                                LEFT | BOTTOM);
                        drawBitmap(g, img_pf, w - 83,
                                (h >> 1) + 13 + img_scoreBG.getHeight(),
                                LEFT | TOP);
                        drawNum(g, img_oppScore, w - 31,
                                (h >> 1) - 10 - 111 + 22, 1, oScore);
                        drawNum(g, img_playerScore, w - 31, (h >> 1) + 10 + 22, 1,
                                pScore);
                    } else {
                        // On the way out the offset uses gameFrame directly, so the panel edge is
                        // w - 125 at gameFrame 15 and w - 8 at 1.
                        drawBitmap(g, img_scoreBG, w - 117 * gameFrame / 14,
                                (h >> 1) - 10, LEFT | BOTTOM);
                        drawBitmap(g, img_scoreBG, w - 117 * gameFrame / 14,
                                (h >> 1) + 10, LEFT | TOP);

                        drawBitmap(g, img_of, w - 83 * gameFrame / 14,
                                (h >> 1) - 13 - img_scoreBG.getHeight(),
                                LEFT | BOTTOM);
                        drawBitmap(g, img_pf, w - 83 * gameFrame / 14,
                                (h >> 1) + 13 + img_scoreBG.getHeight(),
                                LEFT | TOP);
                        drawNum(g, img_oppScore, w - 117 * gameFrame / 14 + 117 - 31,
                                (h >> 1) - 10 - 111 + 22, 1, oScore);
                        drawNum(g, img_playerScore, w - 117 * gameFrame / 14 + 117
                                - 31, (h >> 1) + 10 + 22, 1, pScore);
                    }
                    gameFrame--;
                }

                // While both countdowns run, the time-over banner is drawn instead of the
                // golden-goal banner.
                if (timeOverFrame > 0) {
                    drawBitmap(g, img_timeOver, w >> 1, h >> 1, HCENTER | VCENTER);
                    timeOverFrame--;
                } else if (extraTime > 0) {
                    drawBitmap(g, img_golden, w >> 1, h >> 1, HCENTER | VCENTER);
                    extraTime--;
                }

                // Reached on the first frame after gameLogic sets gameOver. In a single match a
                // win raises level from 0 to 1, so its end bonus becomes 200. The result screen
                // then counts down from 65.
                if (gameOver) {
                    if(single) {
                    	if (oScore < pScore)
                    		level++;
                    }
                    levelchange = 3;
                    gameFrame = 65;
                }
                // Rod movement happens in paint, at 10 px per frame within ±ROD_RANGE, and only while
                // touch sets dir. ACTION_UP resets dir to 0.
                if (!gameOver && gameFrame == 0 && timeOverFrame == 0
                        && extraTime == 0) {
                    // dir 4 moves the player rods left, 6 moves them right
                    switch (dir) {

                    case 4:
                        if (playerLocation > -ROD_RANGE)
                            playerLocation -= 10;
                        break;
                    case 6:
                        if (playerLocation < ROD_RANGE)
                            playerLocation += 10;
                        break;
                    }
                } else
                    dir = 0;

                break;

            case 3:
                gameOverPaint(g);
                break;

            default:
                break;
            }
            break;
        }
    }

    /**
     * Draws the result screen as a countdown from 65: 65 to 36 show won or lost, 35 to 21 slide
     * the score panels in, and 20 to 1 hold them. At 0 the score breakdown appears and the
     * countdown stops; onTouchEvent accepts the next tap only then.
     */
    protected void gameOverPaint(Canvas g) {
        drawBitmap(g, img_gameBG, 0, 0, LEFT | TOP);

        // Darkens the field by tiling img_mask 40 across and 54 down in steps of 12 × 16 px,
        // covering 480 × 864 px.
        for (int i = 0; i < 40 * 54; i++) {
            drawBitmap(g, img_mask, (i % 40) * 12, (i / 40) * 16,
                    LEFT | TOP);
        }
        if (gameFrame > 35) {
            if (oScore < pScore)
                drawBitmap(g, img_youWon, w >> 1, h >> 1, HCENTER | VCENTER);
            else
                drawBitmap(g, img_youLost, w >> 1, h >> 1, HCENTER | VCENTER);
        } else if (gameFrame > 20) {

            drawBitmap(g, img_scoreBG, w - 117 * (35 - gameFrame) / 14,
                    (h >> 1) - 10, LEFT | BOTTOM);
            drawBitmap(g, img_scoreBG, w - 117 * (35 - gameFrame) / 14,
                    (h >> 1) + 10, LEFT | TOP);

            drawBitmap(g, img_of, w - 83 * (35 - gameFrame) / 14, (h >> 1) - 13
                    - img_scoreBG.getHeight(), LEFT | BOTTOM);
            drawBitmap(g, img_pf, w - 83 * (35 - gameFrame) / 14, (h >> 1) + 13
                    + img_scoreBG.getHeight(), LEFT | TOP);
            drawNum(g, img_oppScore, w - 117 * (35 - gameFrame) / 14 + 117 - 31,
                    (h >> 1) - 10 - 111 + 22, 1, oScore);
            drawNum(g, img_playerScore, w - 117 * (35 - gameFrame) / 14 + 117
                    - 31, (h >> 1) + 10 + 22, 1, pScore);
        } else {
            drawBitmap(g, img_scoreBG, w, (h >> 1) - 10, RIGHT
                    | BOTTOM);
            drawBitmap(g, img_scoreBG, w, (h >> 1) + 10, RIGHT
                    | TOP);

            drawBitmap(g, img_of, w - 83,
                    (h >> 1) - 13 - img_scoreBG.getHeight(), LEFT
                    | BOTTOM);
            drawBitmap(g, img_pf, w - 83,
                    (h >> 1) + 13 + img_scoreBG.getHeight(), LEFT
                    | TOP);
            drawNum(g, img_oppScore, w - 31, (h >> 1) - 10 - 111 + 22, 1,
                    oScore);
            drawNum(g, img_playerScore, w - 31, (h >> 1) + 10 + 22, 1, pScore);
        }
        // Score breakdown: goals × 100 plus a bonus of level squared × 200. For example, 7 goals
        // at level 3 show 700 + 1800 = 2500.
        if (gameFrame == 0) {
            doSetColorRgb(255, 255, 255);
            paint.setTextAlign(Paint.Align.LEFT);
            g.drawText("Goals: " + goals + " * 100 = " + goals * 100, 15,
                    (h >> 1) - fontsize, paint);
            g.drawText("Bonus: " + level * level * 200, 15, (h >> 1), paint);
            g.drawText("Total: " + (goals * 100 + level * level * 200), 15,
                    (h >> 1) + fontsize, paint);
        }
        if (gameFrame > 0)
            gameFrame--;
    }

    /**
     * Draws a grey box around str with w px of padding on each side, three nested one-pixel black
     * outlines and white text; here w is the padding parameter, not the view width. With w and
     * fontsize both 27, the box is 81 px tall and the text width plus 54 px wide. Text alignment
     * is left set to LEFT afterwards.
     */
    void drawBtn(Canvas g, String str, int x, int y, int w, int fontsize) {
        doSetColorRgb(110, 110, 110);
        fillRect(g, x, y, (int) paint.measureText(str) + w * 2, w * 2 + fontsize);
        paint.setTextAlign(Paint.Align.LEFT);
        doSetColorRgb(255, 255, 255);
        g.drawText(str, x + w, y + fontsize / 2
                + ((w * 2 + fontsize) / 2) - 2, paint);
        doSetColorRgb(0, 0, 0);
        drawRect(g, x, y, (int) paint.measureText(str) + w * 2, w * 2 + fontsize);
        drawRect(g, x + 1, y + 1, (int) paint.measureText(str) + w * 2 - 2, w * 2
                + fontsize - 2);
        drawRect(g, x + 2, y + 2, (int) paint.measureText(str) + w * 2 - 4, w * 2
                + fontsize - 4);
    }

    /**
     * Draws one button per string at y + menuspace × i: the entry at index uses btn1 with white
     * text, the rest use btn0 with black text. An index of -1 highlights none. The text baseline
     * is computed from btn1's height for both images.
     */
    public void paintMenu(Canvas g, String[] s, int index, int y) {
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < s.length; i++) {
            if (i == index) {
                drawBitmap(g, btn1, btnx, y + menuspace * i, HCENTER | TOP);
                doSetColorRgb(255, 255, 255);
                g.drawText(s[i], btnx, menuspace * i + y + +btn1.getHeight()
                        / 2 + fontsize / 2 + textOffsetY, paint);
            } else {
                drawBitmap(g, btn0, btnx, y + menuspace * i, HCENTER | TOP);
                doSetColorRgb(0, 0, 0);
                g.drawText(s[i], btnx, menuspace * i + y + +btn1.getHeight()
                        / 2 + fontsize / 2 + textOffsetY, paint);
            }
        }
    }

    /**
     * Draws each line centred on x with its baseline at y + fontsize + i × z. z is therefore the
     * line spacing, and the first baseline sits one fontsize below y.
     */
    public void paintString(Canvas g, String[] s, int x, int y, int z) {
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < s.length; i++) {
            g.drawText(s[i], x, i * z + y + fontsize, paint);
        }
    }

    /**
     * When tscore beats the lowest of the five stored scores, it replaces that score. A bubble
     * sort then orders the five high to low, stopping after a pass with no swaps, and the
     * pipe-separated top5score string is rebuilt and saved through midlet.savedata. A score equal
     * to the fifth is not inserted. Example: 900, 700, 500, 300, 100 with tscore 600 becomes
     * 900|700|600|500|300. Every stored entry must parse as an integer.
     */
    void checktopscore() {

        if (Integer.parseInt(midlet.topscore1[4]) < tscore) {
            midlet.topscore1[4] = tscore + "";
            for (int i = 0; i < midlet.topscore1.length; i++) {
                int swapCount = 0;
                for (int j = 0; j < midlet.topscore1.length - i - 1; j++) {

                    if (Integer.parseInt(midlet.topscore1[j]) < Integer
                            .parseInt(midlet.topscore1[j + 1])) {
                        String temp = midlet.topscore1[j];
                        midlet.topscore1[j] = midlet.topscore1[j + 1];
                        midlet.topscore1[j + 1] = temp;
                        swapCount++;
                    }
                }

                if (swapCount == 0) {
                    break;
                }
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
     * Ignores events outside 0..w by 0..h and consumes every event. A press makes a selection
     * (menu row, flag, layout band, rod direction) and the release acts on it, so an action needs
     * both halves of a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if ((x >= 0 && x <= w) && (y >= 0 && y <= h)) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                switch (ingame) {
                case 0:
                    switch (introState) {
                    // Hit test per menu row: a box btn0's width wide, centred on btnx, starting at
                    // menusy + menuspace × i and menuspace tall. With menusy 240 and menuspace 77,
                    // a press at y = 400 falls in row 2 (394 to 470). A press outside every row
                    // leaves selectIndex at -1, so the release does nothing.
                    case 2:
                        selectIndex = -1;
                        for (int i = 0; i < menuItems.length; i++) {
                            if (Rect.isPointInRect(x, y, btnx - btn0.getWidth()
                                    / 2, menusy + menuspace * i, btn0.getWidth(),
                                    menuspace)) {
                                selectIndex = i;
                                break;
                            }
                        }
                        break;
                        
                    case 3:
                        selectIndex = -1;
                        for (int i = 0; i < menuItems2.length; i++) {
                            if (Rect.isPointInRect(x, y, btnx - btn0.getWidth()
                                    / 2, menusy + menuspace * i, btn0.getWidth(),
                                    menuspace)) {
                                selectIndex = i;
                                break;
                            }
                        }
                        break;

                    case 10:
                        selectIndex = -1;
                        for (int i = 0; i < choose1.length; i++) {
                            if (Rect.isPointInRect(x, y, btnx - btn0.getWidth()
                                    / 2, menusy + 30 + menuspace * i, btn0
                                    .getWidth(), menuspace)) {
                                selectIndex = i;
                                break;
                            }
                        }
                        break;

                    case 20:

                        // Flag hit boxes use the selection frame's size. A press outside all flags
                        // keeps the earlier choice.
                        for (int i = 0; i < flag.length; i++) {
                            if (Rect.isPointInRect(x, y, flagx[i], flagy[i],
                                    flag_select.getWidth(), flag_select
                                    .getHeight())) {

                                teamSelected = i;
                                break;
                            }
                        }
                        break;
                    }
                    break;

                case 1:
                    switch (levelchange) {
                    // Layout bands span the full width. A press outside both bands clears the
                    // choice to -1.
                    case 1:
                        teamSelected = -1;
                        for (int i = 0; i < formy.length; i++) {

                            if (Rect.isPointInRect(x, y, 0, formy[i], w, formh)) {

                                teamSelected = i;
                                break;
                            }
                        }
                        break;
                    // During play, the half of the screen pressed sets the rod direction. Presses
                    // are ignored while a banner or the result is showing.
                    case 2:
                        if (!gameOver && gameFrame == 0 && timeOverFrame == 0
                                && extraTime == 0) {
                            if (x < w / 2) {
                                dir = 4;
                            } else {
                                dir = 6;
                            }
                        }
                        break;
                    }
                    break;
                }
            }

            break;

            case MotionEvent.ACTION_UP:
                switch (ingame) {
                case 0:
                    switch (introState) {
                    // A release on the intro picture opens the main menu and pauses the music.
                    case 1:
                        selectIndex = -1;
                        introState = 2;
                        midlet.sound1.pause();
                        break;

                    case 2:
                        if (selectIndex == 6) {
                        	 midlet.onDestroy();

                        } else if (selectIndex == 0) {
                            // When the first entry reads Continue Game, this resumes the paused
                            // match instead of opening the mode choice.
                            if (menuItems[0].equals("Start Game"))
                                introState = 10;
                            else
                                ingame = 1;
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
                            // Entries 1, 3 and 5 open screens 11, 13 and 15.
                            introState = selectIndex + 10;
                        }
                        selectIndex = -1;
                        break;
                    // Pause menu: Continue returns to the match, where levelchange is still 2; New
                    // Game opens the mode choice, Main Menu opens the main menu, and Exit calls
                    // midlet.onDestroy.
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
                    // Single and tournament both reset level and goals. Only the tournament clears
                    // oppPossibility, so setOpp draws a fresh pool.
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
                        // Confirms the team chosen on press: stores its index and kit colour,
                        // picks the opponent and its colour, then loads every image that depends
                        // on those choices before the round banner shows. teamSelected is reset to
                        // 0 here; the banner's release later sets it to -1.
                        if (teamSelected >= 0) {

                            userTeam = teamSelected;
                            teamSelected = 0;
                            userColor = Integer.parseInt(team[userTeam][1]);
                            // opponent
                            if (single) {
                                do {
                                    // Masking the sign bit keeps the remainder in 0..5, so any of
                                    // the six oppSelect entries can come up. The loop draws again
                                    // when it hits the user's own team.
                                    oppTeam = oppSelect[((((rd.nextInt()) & 0x7FFFFFFF)) % oppSelect.length)];
                                } while (oppTeam == userTeam);

                                // A clash in kit colour is settled by drawing random colours 1 to
                                // 4, (nextInt & 3) + 1, until one differs from the user's.
                                if (Integer.parseInt(team[oppTeam][1]) != userColor)
                                    oppColor = Integer
                                            .parseInt(team[oppTeam][1]);
                                else {
                                    do {
                                        oppColor = (rd.nextInt() & 3) + 1;
                                    } while (oppColor == userColor);
                                }
                            } else
                                setOpp();

                            // These flag icons sit beside the score panels: img_pf for the player
                            // and img_of for the opponent.
                            img_pf = BitmapFactory.decodeResource(midlet.res,
                                    flagid[userTeam]);
                            img_of = BitmapFactory.decodeResource(midlet.res,
                                    flagid[oppTeam]);

                            for (int i = 0; i < 3; i++) {

                                img_players[i] = BitmapFactory.decodeResource(
                                        midlet.res, img_playersid[userColor - 1][i]);

                                img_opps[i] = BitmapFactory.decodeResource(
                                        midlet.res, img_oppsid[oppColor - 1][i]);
                            }

                            // img_oppScore uses the opponent's colour row and img_playerScore
                            // the user's, matching the scores drawNum pairs them with.
                            for (int i = 0; i < 10; i++) {
                                img_oppScore[i] = BitmapFactory.decodeResource(
                                        midlet.res, img_Scoreid[oppColor - 1][i]);

                                img_playerScore[i] = BitmapFactory
                                        .decodeResource(midlet.res,
                                                img_Scoreid[userColor - 1][i]);
                            }
                            levelchange = 0;
                            ingame = 1;
                        }
                        break;
                    // Only the bottom 2 × fontsize px respond, and only when no submission is
                    // running. The left half shows midlet's DIALOG3; the right half returns to the
                    // main menu.
                    case 30:
                    	if(y >= h - fontsize * 2 && subst==0){
                    		if (x < w / 2) {
                    			midlet.showDialog(Foosball.DIALOG3);
                            } else {
                                selectIndex = 0;
                                introState = 2;
                            }
                    	}
                    	break;
                    // Yes (left half of the bottom strip) keeps sound at 0 and starts
                    // midlet.playsound1, ignoring any exception. No (right half) sets sound to 1
                    // and labels the menu entry Sound Off. Both then show the intro picture.
                    case 110:
                        if (y >= h - fontsize * 2) {
                            if (x < w / 2) {
                                sound = 0;
                                try {
                                    midlet.playsound1();
                                } catch (Exception e) {
                                }
                                introState = 1;
                            } else {
                                sound = 1;
                                menuItems[2] = "Sound Off";
                                introState = 1;
                            }
                        }
                        break;
                    }
                    break;

                case 1:
                    switch (levelchange) {
                    // Any release on the round banner opens the layout choice with no band
                    // highlighted.
                    case 0:
                        teamSelected = -1;
                        levelchange = 1;
                        break;
                        
                    // The match starts only after a band has been pressed; the chosen layout
                    // becomes playerteamForm.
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

                    // Taps count only once the countdown has reached 0. A single match, a
                    // tournament loss, or a final win (level goes from 4 to 5) stores tscore =
                    // goals × 100 + level² × 200, resets the first menu entry to Start Game and
                    // opens the submission prompt. Any other tournament win moves to the next
                    // round with a new opponent. Winning the whole tournament therefore gives a
                    // bonus of 5 × 5 × 200 = 5000.
                    case 3:
                        if (gameFrame == 0) {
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
                                    if (level > 4) {
                                        tscore = goals * 100 + level
                                                * level * 200;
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

            }
        }
        return true;
    }

    /**
     * Picks the next tournament opponent and its kit colour. The first call walks oppSelect, skips
     * the user's team, and either takes each team as the opponent or stores it in a four-slot
     * pool; it stops once the pool is full and an opponent is taken, so with six candidates one is
     * left out. Each later call removes one team from the pool, so the five rounds meet five
     * different teams.
     */
    private void setOpp() {
        if (oppPossibility == null) {
            oppPossibility = new int[4];
            boolean chosen = false;
            for (int i = 0, j = 0; i < oppSelect.length; i++) {
                if (oppSelect[i] != userTeam) {
                    if (!chosen) {
                        if (j == oppPossibility.length) {
                            oppTeam = oppSelect[i];
                            break;
                        }
                        // The chance of drawing this team is 1 in the (4 - j) free slots left,
                        // so the last free slot always draws.
                        if ((((rd.nextInt()) & 0x7FFFFFFF) % (oppPossibility.length - j)) == 0) {
                            oppTeam = oppSelect[i];
                            if (chosen)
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
        } else {
            // Takes the team at position i with chance 1 / (length - i), which gives each
            // remaining team the same 1 / length chance overall; the others move into temp, one
            // slot shorter. For a pool of 3: 1/3 for the first, then half of the remaining 2/3,
            // then the last.
            int[] temp = new int[oppPossibility.length - 1];
            boolean chosen = false;
            for (int i = 0, j = 0; i < oppPossibility.length; i++) {
                if (chosen) {
                    temp[j] = oppPossibility[i];
                    j++;
                } else if ((((rd.nextInt()) & 0x7FFFFFFF) % (oppPossibility.length - i)) == 0) {
                    oppTeam = oppPossibility[i];
                    if (chosen)
                        chosen = false;
                    else
                        chosen = true;
                } else {
                    temp[j] = oppPossibility[i];
                    j++;
                }
                if (j == temp.length && chosen)
                    break;
            }

            oppPossibility = temp;
        }
        // Same colour-clash rule as a single match: keep the team's own kit unless it equals the
        // user's.
        if (Integer.parseInt(team[oppTeam][1]) != userColor)
            oppColor = Integer.parseInt(team[oppTeam][1]);
        else {
            do {
                oppColor = (rd.nextInt() & 3) + 1;
            } while (oppColor == userColor);
        }
    }

    /**
     * Back from a menu sub-screen goes to the main menu, and from team choice to the mode choice.
     * During play it pauses into introState 3 and relabels the first menu entry so that Start
     * resumes the match. Other screens ignore it, and selectIndex is cleared in every case.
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
     * Example: num 305 with spacing 1 draws 5 at x, 0 one digit width plus 1 to its left, and 3
     * twice that far.
     */
    public void drawNum(Canvas g, Bitmap[] num_font, int x, int y, int spacing,
            int num) {
        // Draws right-aligned digits ending at x, least significant first, each shifted left by
        // digit width plus spacing. Zero is drawn explicitly because the loop stops at once when num
        // < 1.
        if (num == 0)
            drawBitmap(g, num_font[0], x, y, RIGHT | TOP);
        for (int i = 0; i < 10; i++) {
            // power returns an int-width value, so only up to 10^9 is reached here; for i = 9 the
            // value 10 * value overflows int arithmetic inside the long expression only if num is
            // large.
            long value = power(10, i);
            if (num < value)
                break;
            if (i != 0)
                drawBitmap(g, num_font[(int) ((num % (10 * value)) / value)], x
                        - (num_font[(int) ((num % (10 * value)) / value)]
                                .getWidth() + spacing)
                                * i, y, RIGHT | TOP);
            else
                drawBitmap(g, num_font[(int) ((num % (10 * value)))], x
                        - (num_font[(int) ((num % (10 * value)) / value)]
                                .getWidth() + spacing)
                                * i, y, RIGHT | TOP);
        }

    }

    public void drawNum(Canvas g, Bitmap[] num_font, int y, int spacing, int num) {
        if (num == 0)
            drawBitmap(g, num_font[0], w >> 1, y, HCENTER | TOP);
        // Counts the digits first so the centred variant can offset half the total width. For
        // example a 3-digit number starts (3 × (width + spacing)) / 2 right of centre.
        int s = 0;
        for (int i = 0; i < 10; i++) {
            long value = power(10, i);
            if (num < value)
                break;
            s++;
        }
        // Digits are HCENTER-anchored, so each computed position is a digit's centre, not its
        // edge.
        for (int i = 0; i < s; i++) {
            long value = power(10, i);
            if (i != 0)
                drawBitmap(g, num_font[(int) ((num % (10 * value)) / value)],
                        (w >> 1)
                        + (((num_font[(int) ((num % (10 * value))
                                / value)].getWidth() + spacing))
                                * s >> 1)
                                - (num_font[(int) ((num % (10 * value))
                                        / value)].getWidth() + spacing)
                                        * i, y, HCENTER | TOP);
            else
                drawBitmap(g, num_font[(int) ((num % (10 * value)))],
                        (w >> 1)
                        + (((num_font[(int) ((num % (10 * value))
                                / value)].getWidth() + spacing))
                                * s >> 1)
                                - (num_font[(int) ((num % (10 * value))
                                        / value)].getWidth() + spacing)
                                        * i, y, HCENTER | TOP);
        }
    }

    /**
     * Multiplies base into an int exponent times and widens the result to long, so power(10, 0) is
     * 1.
     */
    public static long power(int base, int exponent) {
        int result = 1;
        for(int i = 0; i < exponent;i++){
            result *= base;
        }
        return result;
    }

    /**
     * Clears the goal countdown, then resets the match through start.
     */
    public void gameStart() {
        gameFrame = 0;
        start();
    }

    /**
     * Resets all per-match state: clock, scores, rod offsets, kick animation, banner flags and
     * countdowns. It picks the opponent's layout at random from teamForm (nextInt & 1 is 0 or 1),
     * then serves. goals and level are left alone because they carry across matches.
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
        oppteamForm = teamForm[rd.nextInt() & 1];

        putBall();
    }

    /**
     * One physics and AI step per timer tick: advance the clock, move or bounce the ball, score
     * goals, check for kicks on the two rods nearest the ball, steer the opponent's rods, then
     * check for full time. It runs on the Timer thread and reaches paint only through shared
     * fields.
     */
    private void gameLogic() {
        // tickCounter cycles 1 to 10, and time advances on even ticks only: 100 ms of game
        // clock every other 80 ms tick, so the 90000 ms match takes 1800 ticks, about 144 s.
        if (tickCounter < 10)
            tickCounter++;
        else
            tickCounter = 1;

        if (tickCounter % 2 == 0)
            playingTime += 100;

        // A move that would reach or pass a side wall is not made; dx flips instead. For example,
        // bx 460 with dx 8 gives 468, which is not below 466, so the ball stays at 460 and dx
        // becomes -8.
        if (bx + dx > GAMEBOARD_X1 && bx + dx < GAMEBOARD_X2)
            bx += dx;
        else
            dx *= -1;

        // Leaving at the top within the goal mouth scores for the player, and at the bottom for
        // the opponent. Outside the mouth dy flips as at a wall. The ball does not move on the
        // tick it scores.
        if (by + dy > GOAL_UP && by + dy < GOAL_DOWN)
            by += dy;
        else if (Math.abs((w >> 1) - bx) < GOAL_WIDTH) {
            if (by + dy <= GOAL_UP)
                pScore++;
            else
                oScore++;
            goal = true;

            if (sound == 0) {
            	try{
                	midlet.soundplay(1, 0);
                }catch(Exception e){
               	 e.printStackTrace();
                }
            }

            // In normal time a goal re-serves and ends the tick. In golden-goal time the ball is
            // not reset, so the full-time check below sees unequal scores and ends the match.
            if (!extraGame) {
                putBall();
                return;
            }
        } else
            dy *= -1;

        int number;

        // Picks the 92 px band under the ball, measured from FIRST_ROD_Y; each case tests the rod
        // at the top of its band and the rod below it. Balls above FIRST_ROD_Y also land in case 0
        // because integer division truncates toward zero: by 80 gives -10 / 92 = 0. by 170 is also
        // case 0, where row 1 at 182 is within 17 px.
        switch ((by - FIRST_ROD_Y) / 92) {
        case 0:
            // A kick happens only when the ball is within KICK_RANGE_Y px of a rod row vertically
            // and within KICK_RANGE_X px of a man's centre horizontally.
            if (Math.abs(by - FIRST_ROD_Y) < KICK_RANGE_Y
                    && Math
                    .abs(bx - oppLocation - (w >> 1)) < KICK_RANGE_X) {
                // A kick sets the vertical speed away from the kicker and sets dx to the ball's
                // offset from the man's centre plus -1, 0 or 1 (nextInt % 2 keeps its sign), so an
                // off-centre hit angles the ball. A ball 10 px right of a man leaves with dx from
                // 9 to 11. kick records the man and row for drawActor, and changeD starts the star
                // burst and the kick sound.
                dy = KICK_SPEED;
                dx = bx - oppLocation - (w >> 1);
                dx += ((rd.nextInt()) % 2);
                kick[1] = kick[0] = 0;
                kickFrame = 3;
                changeD = true;
            }

            if (Math.abs(by - FIRST_ROD_Y - 92) < KICK_RANGE_Y) {
                // Man i of a rod with n men sits at oppLocation + w / (n + 1) + w × i / (n + 1);
                // with w 480 and n 3 that is 120, 240 and 360. When two men are in range, the last
                // one tested sets the kick.
                for (int i = 0; i < oppteamForm[2]; i++)
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[2] + 1))
                            - ((w * i) / (oppteamForm[2] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[2] + 1))
                                - ((w * i) / (oppteamForm[2] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 1;
                        kickFrame = 3;
                        changeD = true;
                    }

            }

            // The opponent AI slides its rod toward the ball by 4 + level/2 px per tick and stays
            // within ±ROD_RANGE. At level 4 that is 6 px per tick.
            if (bx - oppLocation - (w >> 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;

        case 1:
            if (Math.abs(by - FIRST_ROD_Y - 92) < KICK_RANGE_Y) {
                for (int i = 0; i < oppteamForm[2]; i++)
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[2] + 1))
                            - ((w * i) / (oppteamForm[2] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[2] + 1))
                                - ((w * i) / (oppteamForm[2] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 1;
                        kickFrame = 3;
                        changeD = true;
                    }
            }

            if (Math.abs(by - FIRST_ROD_Y - 92 * 2) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[0]; i++)
                    if (Math.abs(bx - playerLocation
                            - ((w / (playerteamForm[0] + 1)) * (i + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - ((w / (playerteamForm[0] + 1)) * (i + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 2;
                        kickFrame = 3;
                        changeD = true;
                    }
            }

            // Steering: number = (ball x - offset) × n / w estimates the nearest man, and the rod
            // moves toward the ball relative to that man's spot at (number + 1) × w / (n + 1).
            // Each case takes n from one oppteamForm entry. With w 480, n 2 and a relative x of
            // 300: number is 1, the spot is 320, so the rod shifts left.
            number = (bx - oppLocation) * oppteamForm[2] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[2] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 2:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 2) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[0]; i++)
                    if (Math
                            .abs(bx
                                    - playerLocation
                                    - (w / (playerteamForm[0] + 1))
                                    - ((w * i) / (playerteamForm[0] + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - (w / (playerteamForm[0] + 1))
                                - ((w * i) / (playerteamForm[0] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 2;
                        kickFrame = 3;
                        changeD = true;
                    }
            }

            if (Math.abs(by - FIRST_ROD_Y - 92 * 3) < KICK_RANGE_Y) {
                for (int i = 0; i < oppteamForm[1]; i++) {
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[1] + 1))
                            - ((w * i) / (oppteamForm[1] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[1] + 1))
                                - ((w * i) / (oppteamForm[1] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 3;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            number = (bx - oppLocation) * oppteamForm[2] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[2] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 3:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 3) < KICK_RANGE_Y) {
                for (int i = 0; i < oppteamForm[1]; i++) {
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[1] + 1))
                            - ((w * i) / (oppteamForm[1] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[1] + 1))
                                - ((w * i) / (oppteamForm[1] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 3;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            if (Math.abs(by - FIRST_ROD_Y - 92 * 4) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[1]; i++) {
                    if (Math
                            .abs(bx
                                    - playerLocation
                                    - (w / (playerteamForm[1] + 1))
                                    - ((w * i) / (playerteamForm[1] + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - (w / (playerteamForm[1] + 1))
                                - ((w * i) / (playerteamForm[1] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 4;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            number = (bx - oppLocation) * oppteamForm[1] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[1] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 4:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 4) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[1]; i++) {
                    if (Math
                            .abs(bx
                                    - playerLocation
                                    - (w / (playerteamForm[1] + 1))
                                    - ((w * i) / (playerteamForm[1] + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - (w / (playerteamForm[1] + 1))
                                - ((w * i) / (playerteamForm[1] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 4;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }
            if (Math.abs(by - FIRST_ROD_Y - 92 * 5) < KICK_RANGE_Y) {
                for (int i = 0; i < oppteamForm[0]; i++) {
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[0] + 1))
                            - ((w * i) / (oppteamForm[0] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[0] + 1))
                                - ((w * i) / (oppteamForm[0] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 5;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            number = (bx - oppLocation) * oppteamForm[1] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[1] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 5:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 5) < KICK_RANGE_Y) {
                for (int i = 0; i < oppteamForm[0]; i++) {
                    if (Math.abs(bx - oppLocation - (w / (oppteamForm[0] + 1))
                            - ((w * i) / (oppteamForm[0] + 1))) < KICK_RANGE_X) {
                        dy = KICK_SPEED;
                        dx = bx - oppLocation - (w / (oppteamForm[0] + 1))
                                - ((w * i) / (oppteamForm[0] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 5;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            if (Math.abs(by - FIRST_ROD_Y - 92 * 6) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[2]; i++) {
                    if (Math
                            .abs(bx
                                    - playerLocation
                                    - (w / (playerteamForm[2] + 1))
                                    - ((w * i) / (playerteamForm[2] + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - (w / (playerteamForm[2] + 1))
                                - ((w * i) / (playerteamForm[2] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 6;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }

            number = (bx - oppLocation) * oppteamForm[0] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[0] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 6:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 6) < KICK_RANGE_Y) {
                for (int i = 0; i < playerteamForm[2]; i++) {
                    if (Math
                            .abs(bx
                                    - playerLocation
                                    - (w / (playerteamForm[2] + 1))
                                    - ((w * i) / (playerteamForm[2] + 1))) < KICK_RANGE_X) {
                        dy = -KICK_SPEED;
                        dx = bx - playerLocation
                                - (w / (playerteamForm[2] + 1))
                                - ((w * i) / (playerteamForm[2] + 1));
                        dx += ((rd.nextInt()) % 2);
                        kick[0] = i;
                        kick[1] = 6;
                        kickFrame = 3;
                        changeD = true;
                    }
                }
            }
            // The player's keeper on row 7 sits at centre plus playerLocation, the same test as
            // the opponent keeper's in case 0.
            if (Math.abs(by - FIRST_ROD_Y - 92 * 7) < KICK_RANGE_Y && Math
                    .abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X) {
                dy = -KICK_SPEED;
                dx = bx - playerLocation - (w >> 1);
                dx += ((rd.nextInt()) % 2);
                kick[0] = 0;
                kick[1] = 7;
                kickFrame = 3;
                changeD = true;
            }

            number = (bx - oppLocation) * oppteamForm[0] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[0] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        case 7:
            if (Math.abs(by - FIRST_ROD_Y - 92 * 7) < KICK_RANGE_Y && Math
                    .abs(bx - playerLocation - (w >> 1)) < KICK_RANGE_X) {
                dy = -KICK_SPEED;
                dx = bx - playerLocation - (w >> 1);
                dx += ((rd.nextInt()) % 2);
                kick[0] = 0;
                kick[1] = 7;
                kickFrame = 3;
                changeD = true;
            }

            number = (bx - oppLocation) * oppteamForm[0] / w;

            if (bx - oppLocation - (number + 1) * w / (oppteamForm[0] + 1) < 0) {
                if (oppLocation > -ROD_RANGE)
                    oppLocation -= (4 + (level >> 1));
            } else if (oppLocation < ROD_RANGE)
                oppLocation += (4 + (level >> 1));
            break;
        }

        // The kick sound plays on each tick where changeD is still set; drawActor clears changeD
        // when it draws the stars.
        if (sound == 0) {
            if (changeD) {
            	try{
                	midlet.soundplay(0, 0);
                }catch(Exception e){
               	 e.printStackTrace();
                }
            }
        }

        // At 90000 ms the time-over banner fires once. With unequal scores the match ends and
        // pScore is added to goals. A draw starts golden-goal time with a fresh serve, and
        // extraGame stops that from happening twice. The check repeats every tick until gameOver
        // stops gameLogic.
        if (playingTime >= 90000) {
            if (timeUp == false) {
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

    /**
     * Draws the ball (hidden during the goal sequence), the eight rods, the current kick frame,
     * every idle man and the clock. Kick frames count down through --kickFrame, showing sprites 2,
     * 1 and 0, and the idle loops skip the kicking man so he is not drawn twice.
     */
    private void drawActor(Canvas g) {
        if (gameFrame == 0) {
            drawBitmap(g, img_ball, bx, by, HCENTER
                    | VCENTER);



            // changeD is used up here: a single frame of three stars scattered up to 19 px around
            // the ball.
            if (changeD) {
                changeD = !changeD;
                for (int i = 0; i < 3; i++)
                    drawBitmap(g, img_star[i], bx + (rd.nextInt() % 20), by
                            + (rd.nextInt() % 20), HCENTER
                            | VCENTER);
            }
        }

        // Rods are drawn from rody every 92 px, rows 0 to 7, from the opponent's goal down to the
        // player's.
        for (int i = 0; i < 8; i++)
            drawBitmap(g, img_rod, w >> 1, rody + (i * 92), HCENTER
                    | VCENTER);
        if (kickFrame != 0) {

            // Each kick sprite is drawn at its row's y. Player rows 2, 4 and 6 take the x spacing
            // of playerteamForm entries 0, 1 and 2, and row 7 that of entry 3.
            if (kick[1] == 2) {
                drawBitmap(
                        g,
                        img_players[--kickFrame],
                        playerLocation + ((kick[0] + 1) * w)
                        / (playerteamForm[0] + 1), rody + 92 * 2
                        + 0, HCENTER | VCENTER);
            }

            else if (kick[1] == 4) {
                drawBitmap(
                        g,
                        img_players[--kickFrame],
                        playerLocation + ((kick[0] + 1) * w)
                        / (playerteamForm[1] + 1), rody + 92 * 2
                        + 92 * 2, HCENTER | VCENTER);
            }

            else if (kick[1] == 6) {
                drawBitmap(
                        g,
                        img_players[--kickFrame],
                        playerLocation + ((kick[0] + 1) * w)
                        / (playerteamForm[2] + 1), rody + 92 * 2
                        + 92 * 4, HCENTER | VCENTER);
            }

            else if (kick[1] == 7) {
                drawBitmap(
                        g,
                        img_players[--kickFrame],
                        playerLocation + ((kick[0] + 1) * w)
                        / (playerteamForm[3] + 1), rody + 92 * 2
                        + 92 * 5, HCENTER | VCENTER);
            }

            else if (kick[1] == 0) {
                drawBitmap(g, img_opps[--kickFrame], oppLocation
                        + ((kick[0] + 1) * w) / (oppteamForm[3] + 1), rody
                        + 0, HCENTER | VCENTER);
            }

            else if (kick[1] == 1) {
                drawBitmap(g, img_opps[--kickFrame], oppLocation
                        + ((kick[0] + 1) * w) / (oppteamForm[2] + 1), rody
                        + 92, HCENTER | VCENTER);
            }

            else if (kick[1] == 3) {
                drawBitmap(g, img_opps[--kickFrame], oppLocation
                        + ((kick[0] + 1) * w) / (oppteamForm[1] + 1), rody
                        + 92 * 3, HCENTER | VCENTER);
            }

            else if (kick[1] == 5) {
                drawBitmap(g, img_opps[--kickFrame], oppLocation
                        + ((kick[0] + 1) * w) / (oppteamForm[0] + 1), rody
                        + 92 * 5, HCENTER | VCENTER);
            }

            // Once the last frame is shown the kick marker is cleared, so the idle loops below
            // draw that man again from this frame on.
            if (kickFrame == 0)
                kick[1] = kick[0] = -1;
        }

        // player1 rod
        for (int i = 0; i < playerteamForm.length; i++) {
            // Player entries 0 to 2 go on rows 2, 4 and 6 (y = rody + (i + 1) × 184) and entry 3
            // on row 7. kick[1] / 2 - 1 turns a kicking row 2, 4 or 6 back into the entry to skip.
            for (int j = 0; j < playerteamForm[i]; j++) {
                if (i < 3) {
                    if (kick[1] == 2 || kick[1] == 4 || kick[1] == 6) {
                        if (j == kick[0]) {
                            if (kick[1] / 2 - 1 == i)
                                continue;
                        }
                    }
                    drawBitmap(g, img_players[0],
                            playerLocation + ((j + 1) * w)
                            / (playerteamForm[i] + 1), rody + (i + 1)
                            * 92 * 2, HCENTER | VCENTER);
                } else {
                    if (kick[1] == 7)
                        continue;
                    drawBitmap(g, img_players[0], playerLocation + ((j + 1) * w)
                            / (playerteamForm[i] + 1), rody + i * 92 * 2 + 92,
                            HCENTER | VCENTER);
                }
            }
        }

        // opp rod
        for (int i = 0; i < oppteamForm.length; i++) {
            // Opponent entries 0 to 2 go on rows 5, 3 and 1 (y = rody + 92 + (2 - i) × 184) and
            // entry 3 on row 0. kick[1] >> 1 gives 2, 1 or 0 for rows 5, 3 and 1, which is
            // compared with 2 - i.
            for (int j = 0; j < oppteamForm[i]; j++) {
                if (i < 3) {
                    if (kick[1] == 1 || kick[1] == 3 || kick[1] == 5) {
                        if (j == kick[0]) {
                            if (kick[1] >> 1 == 2 - i)
                                continue;
                        }
                    }

                    drawBitmap(g, img_opps[0],
                            oppLocation + ((j + 1) * w) / (oppteamForm[i] + 1),
                            rody + 92 + (2 - i) * 92 * 2,
                            HCENTER | VCENTER);
                } else {
                    if (kick[1] == 0)
                        continue;
                    drawBitmap(g, img_opps[0], oppLocation + ((j + 1) * w)
                            / (oppteamForm[i] + 1), rody, HCENTER
                            | VCENTER);
                }
            }
        }
        

        if (playingTime < 90000) {
        	doSetColorRgb(0, 0, 0);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Shows playingTime as four digits with a colon after the second, for example 45300
            // gives "45:30".
            g.drawText(((int)playingTime/10000) + "" + ((int)playingTime%10000/1000) + ":" + ((int)playingTime%1000/100) + "" + ((int)playingTime%100/10), w-5, fontsize+5, paint);
        } else {
            // From full time on, including golden-goal time, the clock stays fixed at 90:00.
            doSetColorRgb(0, 0, 0);
            paint.setTextAlign(Paint.Align.RIGHT);
            g.drawText("90:00", w-5, fontsize+5, paint);
        }
    }

    /**
     * Serves from the screen centre with a vertical speed of 7 toward either goal. The horizontal
     * speed is one of nine values, 0, ±2, ±4, ±6 or ±8, each with a 1 in 9 chance. Sound effect 0
     * plays when sound is 0.
     */
    private void putBall() {
        bx = w >> 1;
        by = h >> 1;
        dy = (rd.nextInt() & 1) == 1 ? 7 : -7;
        
        switch(((rd.nextInt()) & 0x7FFFFFFF) % 9){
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
        	 try{
             	midlet.soundplay(0, 0);
             }catch(Exception e){
            	 e.printStackTrace();
             }
        }
    }

    /**
     * Saves the canvas state before clipping, so every call must be paired with restoreSetClip to
     * undo the clip.
     */
    public static void setClip(Canvas c, int x, int y, int width, int height) {
        c.save();
        c.clipRect(x, y, x + width, y + height);
    }

    public static void restoreSetClip(Canvas c) {
        c.restore();
    }

    /**
     * Sets the colour of the shared paint, which then applies to every following draw on any
     * screen.
     */
    public static void doSetColorRgb(int r, int g, int b) {
        paint.setColor(Color.rgb(r, g, b));
    }

    /**
     * Leaves the shared paint in FILL style, which later text and bitmap draws inherit.
     */
    public static void fillRect(Canvas c, int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        c.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * Leaves the shared paint in STROKE style; the rectangle spans width × height from (x, y).
     */
    public static void drawRect(Canvas c, int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        c.drawRect(x, y, x + width, y + height, paint);
    }

    // align is a combination of the LEFT/RIGHT/HCENTER and TOP/BOTTOM/VCENTER anchor flags
    void drawBitmap(Canvas g, Bitmap bm, int x, int y, int align) {
        // Anchor switch covers only the combinations used in this class; any other value draws
        // nothing.
        switch (align) {
        case LEFT | BOTTOM:
            g.drawBitmap(bm, x, y - bm.getHeight(), paint);
            break;
        case HCENTER | VCENTER:
            g.drawBitmap(bm, x - (bm.getWidth() / 2), y - (bm.getHeight() / 2),
                    paint);
            break;
        case RIGHT | VCENTER:
            g.drawBitmap(bm, x - bm.getWidth(), y - (bm.getHeight() / 2),
                    paint);
            break;
        case LEFT | VCENTER:
            g.drawBitmap(bm, x, y - (bm.getHeight() / 2), paint);
            break;
        case RIGHT | TOP:
            g.drawBitmap(bm, x - bm.getWidth(), y, paint);
            break;
        case RIGHT | BOTTOM:
            g.drawBitmap(bm, x - bm.getWidth(), y - bm.getHeight(), paint);
            break;
        case LEFT | TOP:
            g.drawBitmap(bm, x, y, paint);
            break;
        case HCENTER | BOTTOM:
            g.drawBitmap(bm, x - (bm.getWidth() / 2), y - bm.getHeight(), paint);
            break;
        case HCENTER | TOP:
            g.drawBitmap(bm, x - bm.getWidth() / 2, y, paint);
            break;

        }
    }

    /**
     * Runs the request on a new thread, so the UI thread does not wait on the network; progress
     * shows through subst and the screens that read it.
     */
    void doGetAction(int kind) {
        SendActionInfo sendAction = new SendActionInfo(kind);
        (new Thread(sendAction)).start();
    }

    /**
     * Each tick runs gameLogic only during play, before game over and while no banner countdown
     * runs, then asks for a redraw. postInvalidate may be called from the timer thread.
     */
    public class RepaintTask extends TimerTask {

        @Override
        public void run() {
            if (levelchange == 2 && ingame == 1 && !gameOver) {
                if (gameFrame == 0 && timeOverFrame == 0 && extraTime == 0) {
                    gameLogic();
                }
            }
            postInvalidate();
        }
    }

    class SendActionInfo implements Runnable {
        private int kind;

        public SendActionInfo(int kind) {
            this.kind = kind;
        }

        @Override
        public void run() {
            sendRequest();
        }

        /**
         * Exceptions are dropped here, so a failed request shows only as state that does not
         * change.
         */
        public void sendRequest() {
            try {
                switch (kind) {
                case 1:
                    subscore();
                    break;
                case 0:
                    getscore();
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends name, email and tscore as URL-encoded query parameters in a GET request. Whether the
     * request works or fails, it returns to the main menu with subst back at 0; finally sets the
     * same values and closes the reader.
     */
    public void subscore() {
        BufferedReader in = null;

        subst = 1;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(
                    "http://www.larkspur.example/backend/scoresubmission.asp?game=Android_TableFootzy&name="
                    + URLEncoder.encode(midlet.name) + "&email="
                    + URLEncoder.encode(midlet.email) + "&score=" + tscore);

            HttpResponse response = client.execute(request);

            // Get hold of the response entity
            HttpEntity entity = response.getEntity();

            InputStream stream = entity.getContent();
            in = new BufferedReader(new InputStreamReader(stream));

            client.getConnectionManager().shutdown();
            introState = 2;
            subst = 0;
        } catch (Exception e) {
            introState = 2;
            subst = 0;
        } finally {
            introState = 2;
            subst = 0;
            // Do not forget to close input stream
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Fetches the score table with 30-second connect and read timeouts and with redirects
     * followed. subst is back at 0 on every path.
     */
    public void getscore() {
        subst = 1;
        try {
            httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClientParams.setRedirecting(httpParameters, true);
            httpClient = new DefaultHttpClient(httpParameters);
            httpGet = new HttpGet(
                    "http://www.larkspur.example/backend/globalhighscore1.asp?game=Android_TableFootzy&name="
                    + URLEncoder.encode(midlet.name) + "&email="
                    + URLEncoder.encode(midlet.email));

            HttpResponse httpResponse = httpClient.execute(httpGet);
            reply = "";
            // Only a 200 response replaces the table. On failure scoreLines keeps its previous
            // contents.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                reply = EntityUtils.toString(httpResponse.getEntity());
                formatScore();
            }
            httpClient.getConnectionManager().shutdown();
            subst = 0;
        } catch (Exception e) {
            subst = 0;
            e.printStackTrace();
        } finally {
            subst = 0;
            try {
                System.gc();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    private void formatScore() {
        int i = 0;
        try {
            while (reply.indexOf("~~") != -1) {
                scoreLines[i] = reply.substring(0, reply.indexOf("~~"));
                reply = reply.substring(reply.indexOf("~~") + "~~".length());
                if (i < 10 - 1)
                    i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
