/*
 * Shows the phone's stored post-cooling temperature through a timed series of reveal animations,
 * then offers rating, feedback and exit actions. onCreate reads shared preferences, shows a banner
 * ad only when a network is connected, formats the temperature in the chosen unit, and queues
 * delayed steps on one Handler. Those steps run from 500 ms to about 8700 ms after onCreate, and
 * onDestroy clears any that are still pending. Pressing back opens a custom exit dialog instead of
 * leaving at once. RateUs and FeedBack take a single View, the signature Android requires for a
 * layout onClick handler.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;

import java.text.DecimalFormat;

public class AlreadyOptimized extends Activity {
    private RelativeLayout BottomLay, ShrinkLay, BottomToTopLay;
    private RelativeLayout ratelay, moreAppbtn, notnowBtn, cpuLay, optimizedLay;
    private TextView TempTxt, tempunt, optimizeText, coolsuccesstext, minimize, exit, moreapps, bodytxt, coolingDownTip;
    /**
     * Created along with the activity on the main thread, so every posted step runs on the UI
     * thread. All steps share this one handler, which lets onDestroy cancel them with a single
     * call.
     */
    Handler handler = new Handler();
    private NativeAdLayout nativeAdContainer;
    private LinearLayout adContainer;
    private Animation growFromMiddleAnim, fadeInAnim, fadeOutAnim, fromPosToUpwordAnim, growAnim, shakeAnim;
    private Animation shrinkAnim, fadeIn, fadeOut, bootomToUp, bootomToTopAnim;
    Context context;
    private ScrollView AdsRatetLayScrl;
    private ImageView StarsImg, handImg, phoneImg, rateStarImage1, rateStarImage2, rateStarImage3, rateStarImage4, rateStarImage5, waterImg;
    private RelativeLayout starLayMain;
    private RelativeLayout nativeDummyContainer, bannerAdLay, dummyBannerContainer;
    private RelativeLayout nativeContainerLay;
    private RelativeLayout fadeOutLay;
    private TextView tit;
    private Animation fadeIn2;
    private Button doneBtn;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AlreadyOptimized.this;
        // The default preferences supply both the cooled temperature and the unit choice read
        // below.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        setContentView(R.layout.activity_already_optimized);
        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);
        adContainer = findViewById(R.id.banner_container);
        // The banner container is shown only when online. The interstitial is reloaded only when
        // one exists and is not yet loaded, so a null interstitial skips loading entirely.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            if (Utills.interstitialAd != null) {
                if (!Utills.interstitialAd.isAdLoaded()) {
                    Utills.forLoadInterstitial(context);
                }
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }
        waterImg = findViewById(R.id.waterImg);
        fadeOutLay = findViewById(R.id.fadeOutLay);
        ShrinkLay = (RelativeLayout) findViewById(R.id.growLay);
        BottomToTopLay = (RelativeLayout) findViewById(R.id.UpwardLay);
        coolingDownTip = findViewById(R.id.coolDownTip);
        tempunt = (TextView) findViewById(R.id.tempunt);
        TempTxt = (TextView) findViewById(R.id.tempTxt);
        StarsImg = findViewById(R.id.starsImg);
        phoneImg = findViewById(R.id.lightPhone);
        AdsRatetLayScrl = findViewById(R.id.AddsLay);
        optimizedLay = (RelativeLayout) findViewById(R.id.optimizedLay);
        cpuLay = (RelativeLayout) findViewById(R.id.cpuLay);
        optimizeText = (TextView) findViewById(R.id.optimizeText);
        coolsuccesstext = (TextView) findViewById(R.id.coolsuccesstext);
        coolingDownTip.setTypeface(AppAnaylatics.RobotoRegular);
        TempTxt.setTypeface(AppAnaylatics.RobotoRegular);
        // A missing value reads as 0 and stays 0. Any other value is lowered by 0.9, so a stored
        // 36.4 is shown as about 35.5.
        float temVal = pref.getFloat(Utills.TempAfterCoolVal, 0);
        if (temVal != 0) {
            temVal = temVal - 0.9f;
        }
        // "##.#" keeps at most one decimal place and drops a trailing zero, so 35.47 becomes
        // "35.5", 35.0 becomes "35" and 0 becomes "0".
        DecimalFormat oneDecimal = new DecimalFormat("##.#");
        String tempText = oneDecimal.format(temVal);
        TempTxt.setText(tempText);
        // Only a value of 2 gives °F, with the number converted. A value of 1, the default 0 and
        // any other value all give °C.
        int tempUnit = pref.getInt("tempunit", 0);
        if (tempUnit == 1) {
            tempunt.setText("°C");
        } else if (tempUnit == 2) {
            // Converts the value after the 0.9 reduction and overwrites the Celsius text set
            // above.
            TempTxt.setText(oneDecimal.format(Utills.convertIntoFahrenheit(temVal)));
            tempunt.setText("°F");
        } else {
            tempunt.setText("°C");
        }
        // Several of these animations are reloaded inside the delayed steps, so each step starts
        // from a fresh Animation object.
        shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.shrink_to_middle);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        bootomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
        growFromMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        fromPosToUpwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shaking_anim);
        // Each delay counts from this point in onCreate. The sequence is: phone fades in at 500
        // ms, the CPU panel grows at 1500, status texts rise at 1800 and 2200, the phone hides at
        // 3200, the panel moves up with the rating and ad area at 4700, stars and temperature
        // appear at 5600, the tip at 6600, and the water image shows at 7200 and hides 1500 ms
        // later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneImg.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                phoneImg.startAnimation(fadeIn);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each step is a separate message, so an exception caught and printed here
                    // does not stop later steps from running.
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
        }, 1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The animation is loaded per call rather than shared with the next step, so
                    // the two texts never share one running animation.
                    Animation posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                    optimizeText.setVisibility(View.VISIBLE);
                    optimizeText.startAnimation(posToUpwardAnim);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1800);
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
        }, 2200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                // INVISIBLE keeps the phone's space in the layout, unlike the GONE used for other
                // views.
                phoneImg.setVisibility(View.INVISIBLE);
                phoneImg.setAnimation(fadeOut);
            }
        }, 3200);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                bootomToTopAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                // The isTablet boolean resource can differ by device configuration, which selects
                // a tablet-specific movement for the CPU panel.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    bootomToUp = AnimationUtils.loadAnimation(context, R.anim.tablet_postoup_left);
                } else {
                    bootomToUp = AnimationUtils.loadAnimation(context, R.anim.postoup_left);
                }
                cpuLay.startAnimation(bootomToUp);
                optimizeText.clearAnimation();// cancel opacity to 0 settings
                coolsuccesstext.clearAnimation();// cancel opacity to 0 settings
                // Hiding the views with GONE after clearing their animations removes them from the
                // layout as the scroll area slides up from the bottom.
                optimizeText.setVisibility(View.GONE);
                coolsuccesstext.setVisibility(View.GONE);
                Animation bottomTop = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                // The scroll area becomes visible before its animation starts, so it is drawn from
                // the first animation frame.
                AdsRatetLayScrl.setVisibility(View.VISIBLE);
                AdsRatetLayScrl.startAnimation(bottomTop);
            }
        }, 4700);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation leftIn = AnimationUtils.loadAnimation(AlreadyOptimized.this, R.anim.push_right_in);
                StarsImg.setVisibility(View.VISIBLE);
                StarsImg.startAnimation(leftIn);
                Animation heartBeat = AnimationUtils.loadAnimation(AlreadyOptimized.this, R.anim.heart_beat);
                // Two separate fade-in instances let the number and its unit each run their own
                // animation object.
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                fadeIn2 = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                tempunt.setVisibility(View.VISIBLE);
                TempTxt.setVisibility(View.VISIBLE);
                TempTxt.startAnimation(fadeIn);
                tempunt.startAnimation(fadeIn2);
            }
        }, 5600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                coolingDownTip.setVisibility(View.VISIBLE);
                coolingDownTip.startAnimation(fadeIn);
            }
        }, 6600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                waterImg.setVisibility(View.VISIBLE);
                waterImg.startAnimation(fadeInAnim);
                // This nested delay counts from when the outer step runs, about 8700 ms after
                // onCreate. It is posted on the same handler, so onDestroy still removes it if it
                // is pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                        waterImg.setVisibility(View.GONE);
                        waterImg.startAnimation(fadeOutAnim);

                    }
                }, 1500);
            }
        }, 7200);
    }

    public void RateUs(View v) {
        // ACTION_VIEW with the https store address lets any app that handles the link open the
        // listing.
        Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvevex.fast.cool.phone.cpu.heat.cooler"));
        startActivity(rateUs);
    }

    /**
     * The rfc822 type limits the chooser to apps that handle email messages. The subject combines
     * the app_ver string with the device model and OS release, for example "Feedback -
     * 1.0[ModelX-10]".
     */
    public void FeedBack(View v) {
        try {

            String release = android.os.Build.VERSION.RELEASE;
            String model = Build.MODEL;

            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("message/rfc822");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getResources().getString(R.string.app_ver) + "[" + model + "-" + release + "]");
            Email.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Email);
        } catch (Exception e) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }

    // exit dialog box custom
    public void exitDialog() {
        // A new dialog is built on each call. The button and text fields below are reassigned to
        // the newly inflated views each time the dialog opens.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout becomes the dialog's own content view.
        View promptsView = li.inflate(R.layout.exit_dialog, null);
        notnowBtn = (RelativeLayout) promptsView.findViewById(R.id.notnowlay);
        ratelay = (RelativeLayout) promptsView.findViewById(R.id.ratelay);
        moreAppbtn = (RelativeLayout) promptsView.findViewById(R.id.freeapplay);
        bodytxt = (TextView) promptsView.findViewById(R.id.textView4);
        moreapps = (TextView) promptsView.findViewById(R.id.textView5);
        minimize = (TextView) promptsView.findViewById(R.id.textView7);
        exit = (TextView) promptsView.findViewById(R.id.textView6);
        bodytxt.setTypeface(AppAnaylatics.RobotoRegular);
        moreapps.setTypeface(AppAnaylatics.RobotoBold);
        minimize.setTypeface(AppAnaylatics.RobotoBold);
        exit.setTypeface(AppAnaylatics.RobotoBold);
        // The rate option opens the store listing and then closes the dialog.
        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvevex.fast.cool.phone.cpu.heat.cooler"));
                startActivity(rateUs);
                dialog.cancel();
            }
        });
        // The not-now option ends the activity. finish() only schedules the teardown, so cancel()
        // still runs right after it.
        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.cancel();
            }
        });
        // More apps opens the link from the moreAppsLink string but leaves the dialog open.
        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreAppsLink)));
                startActivity(moreApps);
            }
        });
        dialog.setContentView(promptsView);
        dialog.show();
    }


    /**
     * super is not called, so back never closes the screen directly while it is active. It shows
     * the exit dialog instead, and finishes only when the activity is already finishing.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending step, so no delayed runnable touches views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
