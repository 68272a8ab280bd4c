/*
 * Tests the launcher screen. During its intro it reads the installed apps into Utills.mApps
 * largest first and loads the interstitial. Its privacy link opens the policy page only when
 * online, and its start button opens the scan and finishes the intro.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

    @Test
    public void introReadsInstalledAppsLargestFirstAndShowsStart() throws Exception {
        // Installed out of size order, so the order read back comes from sorting by size, not from
        // install order.
        install("org.example.small", "Small", 900);
        install("org.example.large", "Large", 2_100_000);
        install("org.example.mid", "Mid", 5000);
        // A package whose details cannot be read is left out.
        install("org.example.broken", "Broken", 900).applicationInfo.sourceDir = null;
        Splash splash = launchSplash();
        List<String> paks = new ArrayList<>();
        for (RunningItem app : Utills.mApps) {
            paks.add(app.getPak());
        }
        // 2,100,000 bytes, then 5000, then 900 gives large, mid, small, and the broken package is
        // missing.
        assertEquals(Arrays.asList("org.example.large", "org.example.mid", "org.example.small"), paks);
        assertEquals("Large", Utills.mApps.get(0).getLabel());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacyButton).getVisibility());
        // The intro also loads the shared interstitial before showing the start button.
        assertTrue(Utills.interstitialAd.isAdLoaded());
    }

    @Test
    public void privacyPolicyOpensWebViewOnlineAndToastsOffline() throws Exception {
        Splash splash = launchSplash();
        splash.findViewById(R.id.privacyPolicyTxt).performClick();
        PrivacyWebView page = start(PrivacyWebView.class, nextStarted(splash, PrivacyWebView.class));
        WebView web = page.findViewById(R.id.privacyWebView);
        // The policy screen loads exactly the address in the privacyPolicyLink string.
        assertEquals(page.getString(R.string.privacyPolicyLink), shadowOf(web).getLastLoadedUrl());

        setOffline();
        // Offline, the same tap opens nothing and shows the app's custom toast layout instead.
        splash.findViewById(R.id.privacyPolicyTxt).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(R.id.toast_layout_root, ShadowToast.getLatestToast().getView().getId());
    }

    @Test
    public void startOpensScanAndFinishesSplash() throws Exception {
        Splash splash = launchSplash();
        assertFalse(splash.isFinishing());
        // The start button opens the scan screen and finishes the intro, so back does not return
        // to it.
        splash.findViewById(R.id.privacyButton).performClick();
        nextStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
