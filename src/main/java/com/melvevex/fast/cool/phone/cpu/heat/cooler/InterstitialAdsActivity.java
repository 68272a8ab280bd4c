/*
 * Shows the shared interstitial ad held in Utills over a progress layout, then closes itself.
 * onCreate reads which screen opened it. If an ad is loaded, it waits 2 s before showing it, and
 * the listener hides the progress layout once the ad is displayed or loaded. Dismissal or an error
 * calls switchActivity, which finishes the screen. With no loaded ad it finishes at once, and
 * onDestroy destroys the shared ad object.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdsActivity extends Activity {

    Context context;

    Handler handler = new Handler();
    /**
     * Caller code from the intent extra; CoolingScreen sends 1.
     */
    private int openedFrom;
    private ProgressBar progressBar;
    private RelativeLayout mainProgressLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);

        context = this;
        mainProgressLay = (RelativeLayout) findViewById(R.id.mainProgressLay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the extra is missing, openedFrom stays 0, which also leads to finish.
            openedFrom = extras.getInt(Utills.SaveStateOfReturnActivity);
        }

        try {
            if (Utills.interstitialAd != null && Utills.interstitialAd.isAdLoaded()) {
                // The delayed post runs later on the main thread, so the listener set just below
                // is already attached when show() is called. Until then, the progress layout stays
                // on screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utills.interstitialAd.show();
                    }
                }, 2000);
                Utills.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("", "Interstitial ad displayed.");
                        mainProgressLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e("", "Interstitial ad dismissed.");
                        switchActivity();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        switchActivity();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        mainProgressLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d("", "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d("", "Interstitial ad impression logged!");
                    }
                });
            } else {
                // With no loaded ad, the screen closes at once instead of showing only the
                // progress layout.
                switchActivity();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller codes 0 and 1 both finish this activity, returning the user to the screen below it.
     */
    public void switchActivity() {

        /*Check From Where It's Invoked*/
        if (openedFrom == 0){
            finish();
        }
        else if (openedFrom == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (Utills.interstitialAd != null) {
                // Destroys the ad object shared through Utills, which CoolingScreen also reads.
                Utills.interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
