/*
 * Plays a timed cooling animation, then shows the stored temperature and the rating, feedback and
 * ad areas. onCreate binds the views, shows a banner when online, formats the stored temperature
 * in the chosen unit and queues a chain of delayed steps on one Handler. The steps run from the
 * fan and its sound at 500 ms to the interstitial hand-off at about 17.5 s. They share the view
 * fields, several animation fields and the MediaPlayer, so their order matters: for example, the
 * 9500 ms step stops the sound the 500 ms step started. onDestroy clears every queued step and
 * releases the player, and the back button opens an exit dialog.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;

import java.text.DecimalFormat;

public class CoolingScreen extends Activity {

    Context context;

    private RelativeLayout BottomToTopLay, ShrinkLay;
    private ImageView waterImg;
    private ImageView fanImg;
    private RelativeLayout fadeOutLay;
    private RelativeLayout moreAppbtn;
    private TextView coolingDownTxt, TempTxt, optimizeText, coolsuccesstext, coolingDownTip, tempunt;
    private TextView bodytxt, moreapps, minimize, exit, tit;
    private RelativeLayout optimizedLay, starLayMain, ratelay;
    /**
     * Every timed step, including the nested one at the end, is posted to this Handler, so one
     * removeCallbacksAndMessages call in onDestroy cancels them all.
     */
    Handler handler = new Handler();
    /**
     * Some of these fields, such as fadeIn and fadeOut, are reloaded inside later steps rather
     * than reused, so each new start gets a fresh Animation instance.
     */
    private Animation fadeIn, fadeIn2, fadeOut, rotate, bootomToUp, bootomToTopAnim, shrinkAnim, growFromMiddleAnim,
            fromPosToUpwordAnim, shakeAnim, fadeInAnim, fadeOutAnim, growAnim;
    private RelativeLayout cpuLay;
    private ImageView SnowImg, StarsImg, phoneImg, handImg;
    /**
     * Replaced in the 500 ms step, stopped at 9500 ms and in onStop, and released in onDestroy.
     */
    private MediaPlayer mp;
    private RelativeLayout notnowBtn, coolerLay, BottomLay;
    private ScrollView AdsRatetLayScrl;
    private RelativeLayout bannerAdLay, nativeContainerLay, nativeDummyContainer, dummyBannerContainer;
    LinearLayout adContainer;
    private NativeAdLayout nativeAdContainer;

    private ImageView rateStarImage1, rateStarImage2, rateStarImage3, rateStarImage4, rateStarImage5;
    /**
     * Default shared preferences, read for the stored temperature, the unit choice and the sound
     * switch.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so the anonymous Runnables and listeners below can pass the activity as
        // a Context.
        context = this;

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        setContentView(R.layout.activity_cooling_screen);

        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);
        // The banner area is shown and filled only when a network is available; offline it is set
        // to GONE so it takes no space in the layout.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            // A load is started only when an interstitial object already exists but holds no ad,
            // so the step near 17.5 s is more likely to find one ready.
            if (Utills.interstitialAd != null && !Utills.interstitialAd.isAdLoaded()) {
                Utills.forLoadInterstitial(context);
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);//banner
        }

        waterImg = (ImageView) findViewById(R.id.waterImg);
        fanImg = (ImageView) findViewById(R.id.imageView10);
        fadeOutLay = (RelativeLayout) findViewById(R.id.fadeOutLay);
        ShrinkLay = (RelativeLayout) findViewById(R.id.growLay);
        BottomToTopLay = (RelativeLayout) findViewById(R.id.UpwardLay);

        coolingDownTxt = (TextView) findViewById(R.id.coolingTxt);
        coolingDownTip = (TextView) findViewById(R.id.coolDownTip);
        tempunt = (TextView) findViewById(R.id.tempunt);
        TempTxt = (TextView) findViewById(R.id.tempTxt);

        optimizedLay = (RelativeLayout) findViewById(R.id.optimizedLay);
        cpuLay = (RelativeLayout) findViewById(R.id.cpuLay);
        optimizeText = (TextView) findViewById(R.id.optimizeText);
        coolsuccesstext = (TextView) findViewById(R.id.coolsuccesstext);
        SnowImg = (ImageView) findViewById(R.id.snowImg);
        StarsImg = (ImageView) findViewById(R.id.starsImg);
        phoneImg = (ImageView) findViewById(R.id.lightPhone);
        AdsRatetLayScrl = (ScrollView) findViewById(R.id.AddsLay);

        // The 500 ms step releases this player and replaces it.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);

        coolingDownTxt.setTypeface(AppAnaylatics.RobotoRegular);
        coolingDownTip.setTypeface(AppAnaylatics.RobotoRegular);
        TempTxt.setTypeface(AppAnaylatics.RobotoRegular);

        // Stored temperature is shown slightly lowered, in the chosen unit
        float temVal = pref.getFloat(Utills.TempAfterCoolVal, 0);
        // Unit 2 selects Fahrenheit; 1, the default 0 and any other value all show Celsius.
        int tempUnit = pref.getInt("tempunit", 0);

        if (tempUnit == 1) {
            // A stored value of exactly 0 is left unchanged rather than reduced.
            if (temVal != 0) {
                temVal = temVal - 0.9f;
            }
            tempunt.setText("\u00b0C");
            // The pattern ##.# keeps at most one decimal place; for example, a stored 40.0 becomes
            // 39.1 and is shown as 39.1.
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            String decimal = decimalFormat.format(temVal);
            TempTxt.setText(decimal);
        } else if (tempUnit == 2) {

            if (temVal != 0) {
                // This path subtracts 3.9 while still in Celsius and only then converts. For
                // example, a stored 40.0 gives 36.1, then 9*36.1/5+32 = 96.98, which ##.# rounds
                // and shows as 97. A stored 0 shows as 32.
                temVal -= 3.9f;
            }
            float fahrenheit = (9 * temVal / 5) + 32;
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            String decimal = decimalFormat.format(fahrenheit);
            TempTxt.setText(decimal);
            tempunt.setText("\u00b0F");
        } else {

            // Fallback for unit 0 or any unknown value, identical to the Celsius branch above.
            if (temVal != 0) {
                temVal = temVal - 0.9f;
            }
            tempunt.setText("\u00b0C");
            DecimalFormat decimalFormat = new DecimalFormat("##.#");
            String decimal = decimalFormat.format(temVal);
            TempTxt.setText(decimal);
        }

        shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.shrink_to_middle);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        bootomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
        growFromMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        fromPosToUpwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shaking_anim);

        // 500 ms step: the upward and growing layers start moving, the overlay fades away, the fan
        // spins, the phone image fades in, and then the fan sound starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final Animation fadeOutSlow = AnimationUtils.loadAnimation(context, R.anim.fade_out_slow);
                BottomToTopLay.startAnimation(bootomToTopAnim);
                ShrinkLay.startAnimation(growFromMiddleAnim);
                // The view is hidden first and then animated; the attached animation still draws,
                // so the fade plays and the view ends up hidden. The same pattern is used in later
                // steps.
                fadeOutLay.setVisibility(View.INVISIBLE);
                fadeOutLay.startAnimation(fadeOutSlow);
                fanImg.startAnimation(rotate);
                phoneImg.setVisibility(View.VISIBLE);
                // This local fade-in shadows the fadeIn field, so later steps that use the field
                // are not affected.
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                phoneImg.startAnimation(fadeIn);

                // The sound plays only when the soundchk switch is on (true by default) and the
                // ringer is in normal mode, so silent and vibrate modes stay quiet. Any exception
                // is only logged, so the animation continues without sound.
                try {
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);
                    boolean soundEnabled = pref.getBoolean("soundchk", true);
                    if (soundEnabled) {
                        AudioManager mManager = Utills.SoundModeStatus(context);
                        if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            if (mp != null) {
                                mp.start();
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        // 2500 ms step: the cooling caption fades in and the snow image moves from the top to its
        // fixed position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final Animation toptoFixposAnim = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
                coolingDownTxt.setVisibility(View.VISIBLE);
                coolingDownTxt.startAnimation(fadeIn);
                SnowImg.startAnimation(toptoFixposAnim);
            }
        }, 2500);

        // 9500 ms step: the upward layer shrinks away, the overlay fades back in, the fan sound
        // stops and the snow image fades out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                Animation shrinkMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.shrink_to_middle);
                // Animations still attached from the 500 ms and 2500 ms steps are cleared before
                // the shrink starts, so the new animation replaces them.
                coolingDownTxt.clearAnimation();
                ShrinkLay.clearAnimation();
                BottomToTopLay.clearAnimation();
                BottomToTopLay.startAnimation(shrinkMiddleAnim);
                BottomToTopLay.setVisibility(View.INVISIBLE);
                fadeOutLay.startAnimation(fadeIn);
                fadeOutLay.setVisibility(View.VISIBLE);
                // This refers to the player created in the 500 ms step, and it is stopped only
                // while it is still playing.
                if (mp.isPlaying()) {
                    mp.stop();

                }
                SnowImg.setVisibility(View.INVISIBLE);
                SnowImg.startAnimation(fadeOut);

            }
        }, 9500);

        // 10000 ms step: the cooling caption fades out and ends invisible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                coolingDownTxt.setVisibility(View.INVISIBLE);
                coolingDownTxt.startAnimation(fadeOut);

            }
        }, 10000);

        // 10500 ms step: the optimized layout appears and the CPU panel grows from its middle.
        // Exceptions are logged so the sequence continues.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                optimizedLay.setVisibility(View.VISIBLE);
                growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                cpuLay.startAnimation(growAnim);
                cpuLay.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10500);

        // 10800 ms step: the first result caption rises into view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Animation posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    optimizeText.setVisibility(View.VISIBLE);
                    optimizeText.startAnimation(posToUpwardAnim);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10800);

        // 11300 ms step: the second result caption rises, half a second after the first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Animation posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    coolsuccesstext.setVisibility(View.VISIBLE);
                    coolsuccesstext.startAnimation(posToUpwardAnim);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 11300);

        // 12800 ms step: the phone image fades out. setAnimation attaches the fade so that it
        // begins on the view's next draw, not immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                phoneImg.setVisibility(View.INVISIBLE);
                phoneImg.setAnimation(fadeOut);
            }
        }, 12800);

        // 14000 ms step: the CPU panel moves up and to the left, using a separate animation
        // resource on tablets. Both result captions are removed from the layout, and the rating
        // and ads scroll area slides up from the bottom.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bootomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                /*Tablet HardCode*/
                if (getResources().getBoolean(R.bool.isTablet)) {
                    bootomToUp = AnimationUtils.loadAnimation(context, R.anim.tablet_postoup_left);
                } else {
                    bootomToUp = AnimationUtils.loadAnimation(context, R.anim.postoup_left);
                }
                cpuLay.startAnimation(bootomToUp);
                optimizeText.clearAnimation();
                coolsuccesstext.clearAnimation();
                optimizeText.setVisibility(View.GONE);
                coolsuccesstext.setVisibility(View.GONE);
                Animation bottomTop = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                AdsRatetLayScrl.setVisibility(View.VISIBLE);
                AdsRatetLayScrl.startAnimation(bottomTop);
            }
        }, 14000);

        // 14900 ms step: the stars slide in, and the temperature value and its unit fade in
        // together, each with its own Animation instance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Animation leftIn = AnimationUtils.loadAnimation(CoolingScreen.this, R.anim.push_right_in);
                StarsImg.setVisibility(View.VISIBLE);
                StarsImg.startAnimation(leftIn);
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                fadeIn2 = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                tempunt.setVisibility(View.VISIBLE);
                TempTxt.setVisibility(View.VISIBLE);
                TempTxt.startAnimation(fadeIn);
                tempunt.startAnimation(fadeIn2);
            }
        }, 14900);

        // 15700 ms step: the cooling tip fades in below the result.
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                coolingDownTip.setVisibility(View.VISIBLE);
                coolingDownTip.startAnimation(fadeIn);
            }

        }, 15700);

        // 16000 ms step: the water image fades in. A nested post 1500 ms later, on the same
        // Handler so onDestroy also cancels it, fades the image out and hands off to the
        // interstitial.
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                waterImg.setVisibility(View.VISIBLE);
                waterImg.startAnimation(fadeInAnim);

                handler.postDelayed(new Runnable() {

                    @Override

                    public void run() {
                        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                        waterImg.setVisibility(View.GONE);
                        waterImg.startAnimation(fadeOutAnim);

                        // The ad screen opens only if an ad has already loaded; otherwise the user
                        // simply stays on this screen.
                        if (Utills.interstitialAd != null && Utills.interstitialAd.isAdLoaded()) {

                            Intent i = new Intent(context, InterstitialAdsActivity.class);
                            // Extra value 1 marks this screen as the caller.
                            // InterstitialAdsActivity finishes itself when the ad ends, which
                            // returns the user here.
                            i.putExtra(Utills.SaveStateOfReturnActivity, 1);
                            startActivity(i);

                        }

                    }

                }, 1500);

            }

        }, 16000);
    }

    /**
     * Stops the fan sound when the screen leaves the foreground; the player object itself is kept
     * until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mp.stop();
    }

    /**
     * Takes a View so it can serve as a click handler. It opens this app's store listing in
     * whichever app handles the link.
     */
    public void RateUs(View v) {

        Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvevex.fast.cool.phone.cpu.heat.cooler"));
        CoolingScreen.this.startActivity(intentMarket);
    }

    /**
     * Opens an email composer with the feedback address and a prefilled subject. If no app accepts
     * the intent, startActivity throws and a toast asks the user to install an email app.
     */
    public void FeedBack(View v) {
        try {
            // The subject ends with the device model and the Android release.
            String release = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to email clients.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + (getResources().getString(R.string.app_ver)) + "[" + model + "-" + release + "]");
            i.putExtra(Intent.EXTRA_TEXT, "");

            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a title-less dialog from exit_dialog. The rate button opens the store page and closes
     * the dialog, the not-now button finishes this activity, and the more-apps button opens the
     * link from resources while leaving the dialog open. Each call inflates a new view and rebinds
     * the button and text fields to it.
     */
    public void exitDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View promptsView = LayoutInflater.from(context).inflate(
                R.layout.exit_dialog, null);

        notnowBtn = (RelativeLayout) promptsView.findViewById(R.id.notnowlay);
        ratelay = (RelativeLayout) promptsView.findViewById(R.id.ratelay);

        moreAppbtn = (RelativeLayout) promptsView
                .findViewById(R.id.freeapplay);

        bodytxt = (TextView) promptsView.findViewById(R.id.textView4);
        moreapps = (TextView) promptsView.findViewById(R.id.textView5);
        minimize = (TextView) promptsView.findViewById(R.id.textView7);
        exit = (TextView) promptsView.findViewById(R.id.textView6);

        bodytxt.setTypeface(AppAnaylatics.RobotoRegular);
        moreapps.setTypeface(AppAnaylatics.RobotoBold);
        minimize.setTypeface(AppAnaylatics.RobotoBold);
        exit.setTypeface(AppAnaylatics.RobotoBold);

        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvevex.fast.cool.phone.cpu.heat.cooler"));
                startActivity(intent);
                dialog.cancel();
            }
        });


        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.cancel();
            }
        });

        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent moreApps = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.moreAppsLink)));
                startActivity(moreApps);

            }
        });

        dialog.setContentView(promptsView);
        dialog.show();
    }

    /**
     * When the back button is pressed, show the exit dialog unless already finishing
     */
    @Override
    public void onBackPressed() {
        try {
            if (!isFinishing()) {
                exitDialog();
            } else {
                finish();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Queued steps are removed before the player is released, so no pending Runnable can touch the
     * views or the released player after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mp != null) {
            mp.release();
        }
    }
}
