/*
 * Sets up a foosball game screen: it picks one intro view by the exact screen height, loads three
 * sound effects into a SoundPool and loops intro music through a MediaPlayer. It keeps the
 * top-five score string and the player's name and email in SharedPreferences. The height in h
 * decides which of the five introview fields gets created, and the back key and the name dialog
 * switch on h the same way, so they reach only that field. The sound1pst flag links playsound1,
 * onStop and onResume so that music paused by the system comes back when the activity resumes.
 */
package com.brivevik.TableFootzy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Vector;

public class Foosball extends Activity {

	public static Context context;
	public Foosball midlet;
	public IntroView320 introview320;
	public IntroView480 introview480;
	public IntroView800 introview800;
	public IntroView854 introview854;
	public IntroView1280 introview1280;
	EditText ename, eemail;
	public int score;
	/**
	 * These keys are both soundPoolMap keys and indexes into soundStreams, so they must stay
	 * within 0..2.
	 */
	public final int kickSound = 0;
	public final int goalSound = 1;
	public final int whistleSound = 2;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Holds the stream id that play last returned for each sound key, which soundstop needs.
	 */
	private int[] soundStreams = new int[3];
	public static Context acontext;
	public static AssetManager manager;
	public Resources res;
	int h, w;
	public MediaPlayer sound1;
	/**
	 * 0 lets playsound1 start the music; 1 means it was started, or onStop paused it and onResume
	 * should restart it.
	 */
	int sound1pst;
	int streamVolume, sound, spareInt;
	String[] topscore1;
	String top5score, dataname = "Foosball";
	public String name, email;
	float voLevel = 5.0f;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		this.w = screenWidth;
		this.h = screenHeight;
		Log.e("screen:", this.w + "-" + this.h);

		context = this;
		midlet = this;
		acontext = getApplicationContext();
		res = context.getResources();
		manager = getAssets();
		initSounds();
		sound1 = MediaPlayer.create(context, R.raw.intro);
		sound1.setLooping(true);
		sound1.setVolume(100, 100);
		getdata();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				 			  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only these five exact heights match; any other height sets no content view and leaves
		// every introview field null.
		switch (screenHeight) {
		case 320:
			introview320 = new IntroView320(context, midlet);
			setContentView(introview320);
			break;
		case 480:
			introview480 = new IntroView480(context, midlet);
			setContentView(introview480);
			break;
		case 800:
			introview800 = new IntroView800(context, midlet);
			setContentView(introview800);
			break;
		case 854:
			introview854 = new IntroView854(context, midlet);
			setContentView(introview854);
			break;
		case 1280:
			introview1280 = new IntroView1280(context, midlet);
			setContentView(introview1280);
			break;
		}
	}

	/**
	 * The flag stops repeated calls from restarting music that is already running.
	 */
	void playsound1() {
		if (sound1pst == 0) {
			sound1.start();
			sound1pst = 1;
		}
	}

	public void initSounds() {
		// Up to 100 simultaneous streams, on the music stream.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		streamVolume = 100;
		loadSfx(R.raw.kick, kickSound);
		loadSfx(R.raw.goal, goalSound);
		loadSfx(R.raw.whistle, whistleSound);
	}

	public void loadSfx(int raw, int ID) {
		// Maps each key to the sample id that load returns; play later needs that id, not the key.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	/**
	 * In SoundPool.play, a uLoop of 0 plays once and -1 loops until stopped, and 1 is the stream
	 * priority.
	 */
	public void soundplay(int sound, int uLoop) {
		soundStreams[sound] = soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1,
				uLoop, 1f);
	}

	/**
	 * SoundPool.stop expects a stream id, so it gets the one play last returned for this key.
	 */
	public void soundstop(int sound) {
		soundPool.stop(soundStreams[sound]);
	}

	void getdata() {
		SharedPreferences sharedata;
		sharedata = getSharedPreferences(dataname, 0);
		// With nothing stored, this default splits into five "0" entries.
		top5score = sharedata.getString("top5score", "0|0|0|0|0");
		name = sharedata.getString("name", "");
		email = sharedata.getString("email", "");
		topscore1 = format(top5score);
	}

	void savedata() {
		SharedPreferences.Editor sharedatab;
		sharedatab = getSharedPreferences(dataname, 0).edit();
		sharedatab.putString("top5score", top5score);
		// commit writes to storage before returning.
		sharedatab.commit();
	}

	void saveuserinfo() {
		SharedPreferences.Editor sharedatab;
		sharedatab = getSharedPreferences(dataname, 0).edit();
		sharedatab.putString("name", name);
		sharedatab.putString("email", email);
		sharedatab.commit();
	}

	/**
	 * Splits text on '|' and drops empty fields. For "a||b|": "a" is added at index 1, the empty
	 * field between the two bars is skipped, "b" is added at index 4, and no tail is left, giving
	 * ["a","b"].
	 */
	public String[] format(String text) {
		int len = text.length();
		int startpos = -1;
		int start = 0;
		int length = -1;
		Vector v = new Vector();
		while (++startpos < len) {
			char c = text.charAt(startpos);
			if (c == '|') {
				length = startpos + 1;
			}
			// length is positive only right after a '|', so this block runs once per separator and
			// excludes the separator from the substring.
			if (length > 0) {
				int endpos = length;
				if (c == '|')
					endpos--;
				if (start < endpos)
					v.addElement(text.substring(start, endpos));
				start = length;
				length = -1;
			}
		}
		// Adds the text after the last separator when it does not end in '|'.
		if (start < len)
			v.addElement(text.substring(start, len));
		String array[] = new String[v.size()];
		v.copyInto(array);
		return array;

	}

	protected void exitdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(midlet);
		builder.setMessage("Do you want to exit?");
		builder.setTitle("Warning");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Calls onDestroy directly, which ends the process through System.exit.
				onDestroy();
			}
		});

		builder.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends back to the one view onCreate created for this height.
			switch (h) {
			case 320:
				introview320.KeyBack();
				break;
			case 480:
				introview480.KeyBack();
				break;
			case 800:
				introview800.KeyBack();
				break;
			case 854:
				introview854.KeyBack();
				break;
			case 1280:
				introview1280.KeyBack();
				break;
			}
		}
		// Back is always the view's; the system handles other keys, such as volume, itself.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Passed to showDialog; onCreateDialog builds this dialog only on its first showing and the
	 * platform reuses it afterwards.
	 */
	public static final int DIALOG3 = 3;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case (DIALOG3):
			dialog = buildDialog3(context);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private Dialog buildDialog3(Context context) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);
		// The field with id password_edit holds the email here.
		ename = (EditText) textEntryView.findViewById(R.id.username_edit);
		eemail = (EditText) textEntryView.findViewById(R.id.password_edit);
		// These values fill the fields only when the dialog is first built.
		ename.setText(name);
		eemail.setText(email);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Please Enter");
		builder.setView(textEntryView);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						name = ename.getText().toString();
						email = eemail.getText().toString();
						// Both fields must be non-empty; otherwise a second alert appears whose OK
						// reopens the entry dialog.
						if (name.length() > 0 && email.length() > 0) {
							// The name and email are stored before the view is asked to submit the
							// score.
							saveuserinfo();
							switch (h) {
							case 320:
								introview320.doGetAction(IntroView320.SubmitScore);
								break;
							case 480:
								introview480.doGetAction(IntroView480.SubmitScore);
								break;
							case 800:
								introview800.doGetAction(IntroView800.SubmitScore);
								break;
							case 854:
								introview854.doGetAction(IntroView854.SubmitScore);
								break;
							case 1280:
								introview1280.doGetAction(IntroView1280.SubmitScore);
								break;
							}
						} else {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									midlet);
							alertDialog.setTitle("Please fill the fields");
							alertDialog.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Reopens the cached dialog, still holding what the
											// user typed.
											showDialog(DIALOG3);
										}
									});
							alertDialog.show();
						}
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pauses only music that is playing and sets the flag so onResume knows to restart it;
		// music the views already paused (the intro is over) stays off.
		if (sound1 != null && sound1.isPlaying()) {
			sound1.pause();
			sound1pst = 1;
		} else
			sound1pst = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset before playsound1 so that playsound1 sees 0 and starts the player.
		if (sound1pst == 1) {
			sound1pst = 0;
			playsound1();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		System.exit(0);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
