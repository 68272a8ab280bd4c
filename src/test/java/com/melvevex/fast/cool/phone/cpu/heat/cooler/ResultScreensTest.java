/*
 * Checks the screens shown after a scan and the ad helpers. The cooling and already-optimized
 * screens show the stored reading in the chosen unit, and the cooling screen later opens the
 * interstitial screen and its extra panel. The interstitial screen finishes at once without a
 * loaded ad, or shows the ad after two seconds. Banner and native ad helpers depend on
 * connectivity and fill the layouts they are given.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

import org.junit.Test;

public class ResultScreensTest extends AppTestBase {

    @Test
    public void coolingScreenShowsLoweredTemperatureThenTheInterstitial() throws Exception {
        pref.edit().putFloat("TempValAfterCool", 40.0f).putInt("tempunit", 2).commit();
        // Loads the shared interstitial first; without it the cooling screen would have no ad to
        // open.
        Utills.forLoadInterstitial(context);
        CoolingScreen fahrenheit = start(CoolingScreen.class);
        assertEquals("97", text(fahrenheit, R.id.tempTxt));
        assertEquals("°F", text(fahrenheit, R.id.tempunt));
        // After about 17.6 s of looper time the cooling screen opens the interstitial screen,
        // tagging itself with return-state 1, and shows its extra panel.
        idle(17600);
        Intent ad = nextStarted(fahrenheit, InterstitialAdsActivity.class);
        assertEquals(1, ad.getIntExtra(Utills.SaveStateOfReturnActivity, 0));
        assertEquals(View.VISIBLE, fahrenheit.findViewById(R.id.AddsLay).getVisibility());

        // The panel's Feedback entry starts a send intent whose subject begins with the app
        // version in brackets.
        click(fahrenheit.findViewById(R.id.AddsLay), "Feedback");
        Intent mail = shadowOf(fahrenheit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - 1.0["));

        pref.edit().putInt("tempunit", 1).commit();
        CoolingScreen celsius = start(CoolingScreen.class);
        // Unit 1 shows Celsius with one decimal, so the same stored 40.0 appears as 39.1.
        assertEquals("39.1", text(celsius, R.id.tempTxt));
        assertEquals("°C", text(celsius, R.id.tempunt));
    }

    @Test
    public void alreadyOptimizedShowsLoweredTemperatureInTheChosenUnit() throws Exception {
        pref.edit().putFloat("TempValAfterCool", 36.5f).commit();
        // With no unit stored, Celsius is used; the expected 35.6 is 0.9 below the stored 36.5.
        AlreadyOptimized unset = start(AlreadyOptimized.class);
        assertEquals("35.6", text(unset, R.id.tempTxt));
        assertEquals("°C", text(unset, R.id.tempunt));

        pref.edit().putInt("tempunit", 2).commit();
        AlreadyOptimized fahrenheit = start(AlreadyOptimized.class);
        // 35.6 °C is 96.08 °F, which shows as 96.1.
        assertEquals("96.1", text(fahrenheit, R.id.tempTxt));
        assertEquals("°F", text(fahrenheit, R.id.tempunt));
    }

    @Test
    public void bannerShowsOnlineAndIsGoneOffline() throws Exception {
        // Online, the banner container holds the ad SDK's AdView as its first child; offline, the
        // whole banner area is gone.
        SettingActivity online = start(SettingActivity.class);
        LinearLayout banner = online.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, online.findViewById(R.id.bannerAdLay).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        setOffline();
        SettingActivity offline = start(SettingActivity.class);
        assertEquals(View.GONE, offline.findViewById(R.id.bannerAdLay).getVisibility());
    }

    @Test
    public void interstitialScreenShowsTheAdAfterTwoSecondsAndFinishesOnDismissal() throws Exception {
        // With no interstitial loaded, the screen finishes as soon as it starts.
        InterstitialAdsActivity none = start(InterstitialAdsActivity.class);
        assertTrue(none.isFinishing());

        Utills.forLoadInterstitial(context);
        InterstitialAdsActivity loaded = start(InterstitialAdsActivity.class,
                new Intent(context, InterstitialAdsActivity.class).putExtra(Utills.SaveStateOfReturnActivity, 1));
        // The ad is shown at two seconds: at 1.9 s the screen is still open, and by 2.1 s the
        // progress view is hidden and the screen has finished once the ad was dismissed.
        idle(1900);
        assertFalse(loaded.isFinishing());
        idle(200);
        assertEquals(View.GONE, loaded.findViewById(R.id.mainProgressLay).getVisibility());
        assertTrue(loaded.isFinishing());
    }

    @Test
    public void nativeAdFillsItsLayout() {
        NativeAdLayout nativeLay = new NativeAdLayout(context);
        RelativeLayout dummy = new RelativeLayout(context);
        // Loading fills the layout with one inflated view, hides the placeholder layout passed as
        // the third argument, and leaves the call-to-action button invisible.
        Utills.loadNativeAd(context, nativeLay, dummy);
        assertEquals(1, nativeLay.getChildCount());
        assertEquals(View.GONE, dummy.getVisibility());
        assertEquals(View.INVISIBLE, nativeLay.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }
}
