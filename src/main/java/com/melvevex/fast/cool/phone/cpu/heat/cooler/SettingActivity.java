/*
 * Runs the settings screen. On creation it inflates the layout and shows a banner ad only while
 * the network is connected. It then reads two stored preferences, the sound flag and the
 * temperature unit, and paints each as a pair of highlighted and dimmed options. Taps go through
 * one click handler that flips those preferences, opens the rate and more-apps links, or starts a
 * feedback email. Each change is written with commit, and the unit is also mirrored in the public
 * static tempUnitMode. Leaving by the back row or the back key returns to ListingActivity.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


/**
 * The activity is itself the click listener, so every row given this listener in onCreate shares
 * the single onClick dispatch.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout okbtn, backLay, rateLay, aboutLay, morelay,
			feedbacklay, soundLay, notifyOnLay, notifyOffLay, TempUnitLay,
			soundOnLay, soundOffLay, farronLay, degreeLay,autoDetectLay;

	private CheckBox notificationchk, soundChk;
	private TextView title, rateUsText, aboutUsText, moreappText, feedbackText,
			soundText, temptxt, notifyOnTxt, notifyOffTxt, soundOnText,
			soundOffText, farronTxt, degreeTxt;

	/**
	 * The default preferences and one editor are obtained in onCreate and reused by onClick,
	 * soundOn and soundOff, so both must be set before any of those run.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context context;
	public static boolean isRunningAppActivity = false;

	private String release = null;
	private String model = null;
	/**
	 * Holds the raw stored unit read in onCreate: 1 means degrees and 2 Fahrenheit. Anything else,
	 * including the default 0 when the key is missing, is treated as degrees.
	 */
	private int tempUnit;
	private boolean soundEnabled;
	// 1 while degrees are selected, 0 while Fahrenheit is selected
	public static int tempUnitMode = 1;

	LinearLayout adContainer;

	RelativeLayout bannerAdLay, dummyBannerContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		context = SettingActivity.this;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
		dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);

		adContainer = (LinearLayout) findViewById(R.id.banner_container);

		// With a connection the banner area is shown and filled by the Utills helper. Without one
		// it is set to GONE, so it takes no layout space.
		if (Utills.isNetworkConnected(context)) {
			bannerAdLay.setVisibility(View.VISIBLE);
			Utills.showFbBannerAd(context, adContainer, dummyBannerContainer,
					bannerAdLay);
			// The interstitial is loaded only when the shared object already exists and reports no
			// loaded ad; when it is null nothing is loaded here.
			if (Utills.interstitialAd != null) {
				if (!Utills.interstitialAd.isAdLoaded()) {
					Utills.forLoadInterstitial(context);
				}
			}
		} else {
			bannerAdLay.setVisibility(View.GONE);

		}
		backLay = (RelativeLayout) findViewById(R.id.backlay);
		rateLay = (RelativeLayout) findViewById(R.id.RateUslay);

		aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
		notificationchk = (CheckBox) findViewById(R.id.checkBox);
		morelay = (RelativeLayout) findViewById(R.id.moreappsLay);
		feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
		autoDetectLay = (RelativeLayout) findViewById(R.id.autoDetectLay);
		soundLay = (RelativeLayout) findViewById(R.id.soundLay);

		TempUnitLay = (RelativeLayout) findViewById(R.id.temUnitlay);

		soundOnLay = (RelativeLayout) findViewById(R.id.soundOnLay);
		soundOffLay = (RelativeLayout) findViewById(R.id.soundOffLay);

		farronLay = (RelativeLayout) findViewById(R.id.farronLay);
		degreeLay = (RelativeLayout) findViewById(R.id.degreeLay);
		notifyOnLay = (RelativeLayout) findViewById(R.id.notifyOnLay);
		notifyOffLay = (RelativeLayout) findViewById(R.id.notifyOffLay);

		notifyOnTxt = (TextView) findViewById(R.id.notifyOnTxt);
		notifyOffTxt = (TextView) findViewById(R.id.notifyOffTxt);

		title = (TextView) findViewById(R.id.textView8);
		rateUsText = (TextView) findViewById(R.id.textView11);
		moreappText = (TextView) findViewById(R.id.moreappTxt);
		feedbackText = (TextView) findViewById(R.id.feedbackTxt);

		soundText = (TextView) findViewById(R.id.soundTxt);
		soundOnText = (TextView) findViewById(R.id.soundOnTxt);
		soundOffText = (TextView) findViewById(R.id.soundOffTxt);

		temptxt = (TextView) findViewById(R.id.temptxt);
		farronTxt = (TextView) findViewById(R.id.faroonTxt);
		degreeTxt = (TextView) findViewById(R.id.degreeTxt);

		notifyOnTxt.setTypeface(AppAnaylatics.RobotoRegular);
		notifyOffTxt.setTypeface(AppAnaylatics.RobotoRegular);

		title.setTypeface(AppAnaylatics.RobotoRegular);
		rateUsText.setTypeface(AppAnaylatics.RobotoRegular);
		moreappText.setTypeface(AppAnaylatics.RobotoRegular);
		feedbackText.setTypeface(AppAnaylatics.RobotoRegular);
		soundText.setTypeface(AppAnaylatics.RobotoRegular);
		soundOnText.setTypeface(AppAnaylatics.RobotoRegular);
		soundOffText.setTypeface(AppAnaylatics.RobotoRegular);
		temptxt.setTypeface(AppAnaylatics.RobotoRegular);
		farronTxt.setTypeface(AppAnaylatics.RobotoRegular);
		degreeTxt.setTypeface(AppAnaylatics.RobotoRegular);

		// A missing key counts as sound on. soundOn or soundOff then paints the pair and writes
		// the same value back, so the key exists after the first visit.
		soundEnabled = pref.getBoolean("soundchk", true);

		if (soundEnabled) {

			soundOn();

		} else {

			soundOff();

		}
		tempUnit = pref.getInt("tempunit", 0);

		// A stored 1 paints degrees as selected and sets tempUnitMode to 1; a stored 2 paints
		// Fahrenheit and sets it to 0. Each branch commits the value it acts on, keeping the
		// preference and the static mode in step.
		if (tempUnit == 1) {
			degreeLay.setBackgroundResource(R.drawable.enable_border);
			degreeTxt.setTextColor(getResources().getColor(R.color.listitem));

			farronLay.setBackgroundResource(R.drawable.disable_border);
			farronTxt.setTextColor(getResources()
					.getColor(R.color.blackcolor));

			editor.putInt("tempunit", 1);
			editor.commit();
			tempUnitMode = 1;

		} else if (tempUnit == 2) {
			farronLay.setBackgroundResource(R.drawable.enable_border);
			farronTxt.setTextColor(getResources().getColor(R.color.listitem));

			degreeLay.setBackgroundResource(R.drawable.disable_border);
			degreeTxt.setTextColor(getResources().getColor(R.color.blackcolor));
			editor.putInt("tempunit", 2);
			editor.commit();
			tempUnitMode = 0;

		} else {
			// This branch covers the first launch: an absent tempunit gives 0, which lands here,
			// highlights degrees and stores 1, so the next read takes the first branch.
			degreeLay.setBackgroundResource(R.drawable.enable_border);
			degreeTxt.setTextColor(getResources().getColor(R.color.listitem));

			farronLay.setBackgroundResource(R.drawable.disable_border);
			farronTxt.setTextColor(getResources()
					.getColor(R.color.blackcolor));
			editor.putInt("tempunit", 1);
			editor.commit();
			tempUnitMode = 1;

		}

		// Only these rows get the listener; the inner on and off option layouts have none, so a
		// tap anywhere on the sound or unit row toggles rather than selecting one side.
		backLay.setOnClickListener(this);
		rateLay.setOnClickListener(this);

		aboutLay.setOnClickListener(this);
		morelay.setOnClickListener(this);
		feedbacklay.setOnClickListener(this);
		soundLay.setOnClickListener(this);
		TempUnitLay.setOnClickListener(this);

		autoDetectLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backlay:
				back();
				break;

			case R.id.RateUslay:
				Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rateUsLink)));
				startActivity(rateUs);
				break;

			case R.id.moreappsLay:
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreAppsLink)));
                startActivity(moreApps);
				break;

			case R.id.soundLay:

				// The toggle reads the stored flag rather than a field, so it follows whatever
				// soundOn or soundOff last committed; a missing key counts as off here.
				boolean soundCheck = pref.getBoolean("soundchk", false);

				if (soundCheck) {
					soundOff();


				} else {
					soundOn();
				}
				break;


			case R.id.temUnitlay:

				// The toggle is keyed on the static mode. Mode 0 (Fahrenheit) switches to degrees
				// and stores 1; any other value switches to Fahrenheit and stores 2. For example,
				// from the first-launch mode 1, one tap stores 2 and sets mode 0, and a second tap
				// stores 1 and sets mode 1.
				if (tempUnitMode == 0) {

					degreeLay.setBackgroundResource(R.drawable.enable_border);
					degreeTxt.setTextColor(getResources().getColor(
							R.color.listitem));

					farronLay.setBackgroundResource(R.drawable.disable_border);
					farronTxt.setTextColor(getResources().getColor(
							R.color.blackcolor));
					editor.putInt("tempunit", 1);
					editor.commit();
					tempUnitMode = 1;

				} else {
					farronLay.setBackgroundResource(R.drawable.enable_border);
					farronTxt.setTextColor(getResources().getColor(
							R.color.listitem));
					degreeLay.setBackgroundResource(R.drawable.disable_border);
					degreeTxt.setTextColor(getResources().getColor(
							R.color.blackcolor));
					editor.putInt("tempunit", 2);
					editor.commit();
					tempUnitMode = 0;


				}

				break;

			case R.id.feedbackLay:
				try {
					// The system release string and the device model both end up in the
					// subject, e.g. "Feedback - <app_ver> [Pixel 7-14]".
					release = Build.VERSION.RELEASE;
					model = Build.MODEL;
					Intent i = new Intent(Intent.ACTION_SEND);
					// The rfc822 type narrows the matching apps to email clients, and EXTRA_EMAIL
					// is given as a String array as that extra expects.
					i.setType("message/rfc822");
					i.putExtra(
							Intent.EXTRA_EMAIL,
							new String[]{"support@feedback.example"});
					i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - "
							+ getResources().getString(R.string.app_ver) + " ["
							+ model + "-" + release + "]");

					i.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(i);
				} catch (Exception e) {
					// startActivity throws when no app accepts the intent, and this catch turns
					// that into a long toast instead of a crash.
					Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then back() opens ListingActivity with the
		// slide-right animation.
		super.onBackPressed();
		back();
	}

	public void back() {

		try {
			// ListingActivity is started before finishing, and overridePendingTransition follows
			// startActivity so it replaces the default animation for this switch. Any failure is
			// only printed.
			startActivity(new Intent(context, ListingActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Highlights the on option, dims the off option and commits true under soundchk. It is used
	 * both to render the stored state in onCreate and as the toggle target in onClick.
	 */
	public void soundOn() {
		soundOnLay.setBackgroundResource(R.drawable.enable_border);
		soundOnText.setTextColor(getResources().getColor(
				R.color.listitem));
		soundOffLay
				.setBackgroundResource(R.drawable.disable_border);
		soundOffText
				.setTextColor(getResources().getColor(
						R.color.blackcolor));
		editor.putBoolean("soundchk", true);
		editor.commit();
	}

	/**
	 * Works as the mirror of soundOn: it highlights off, dims on and commits false under soundchk.
	 */
	public void soundOff() {
		soundOffLay.setBackgroundResource(R.drawable.enable_border);
		soundOffText
				.setTextColor(getResources().getColor(
						R.color.listitem));
		soundOnLay
				.setBackgroundResource(R.drawable.disable_border);
		soundOnText.setTextColor(getResources().getColor(
				R.color.blackcolor));
		editor.putBoolean("soundchk", false);
		editor.commit();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
