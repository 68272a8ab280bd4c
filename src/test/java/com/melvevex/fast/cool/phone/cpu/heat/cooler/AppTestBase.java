/*
 * Shared base for the Robolectric tests: it resets the app's static state before each test, fakes
 * installed packages and connectivity, and drives the main looper together with real background
 * threads. Helpers chain the screens the way the app does: launchSplash waits for the intro, scan
 * presses start and waits for the scan's next intent, and nextStarted consumes that intent so
 * start can open the following screen.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts screens the way the app joins them, and gives the host's input. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    Context context;
    SharedPreferences pref;

    /**
     * Runs before every test, so each one begins with an empty app list, no loaded interstitial
     * and a fresh media setup, whatever an earlier test left in these statics.
     */
    @Before
    public void resetApp() {
        context = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        MainActivity.runningList.clear();
        Utills.mApps = new ArrayList<>();
        Utills.interstitialAd = null;
        // Every media source reports a 300 ms duration and no preparation delay, so sounds the
        // screens play prepare at once without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Makes an empty file of exactly the given byte length and registers it as the package's
     * source path, so code that measures the app's file sees that size. For example, 5000 gives a
     * 5000-byte file.
     */
    PackageInfo install(String pkg, String label, long bytes) throws Exception {
        File apk = apks.newFile(pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        // A non-localized label makes the package manager return this text as the app's name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    void setOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper's clock, giving background threads real time to post their work. */
    static void idle(long millis) throws InterruptedException {
        // The Robolectric clock is what SystemClock reads, and idleFor advances it, so the loop
        // ends once the looper has run the full span. For example, idle(120) runs steps of 50, 50
        // and 20 ms.
        long end = SystemClock.uptimeMillis() + millis;
        for (long left = millis; left > 0; left = end - SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            // The short real sleep lets background threads finish work and post results before the
            // next step runs them.
            Thread.sleep(2);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of real time, because the looper clock is not tied to
        // System.nanoTime; the assertion fails the test once that passes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The launcher activity after its intro. */
    Splash launchSplash() throws InterruptedException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Splash splash = start(Splash.class, intent);
        // The intro has finished once the bottom panel with the start button is visible.
        waitFor(() -> splash.findViewById(R.id.splashBottomLay).getVisibility() == View.VISIBLE);
        return splash;
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        // This removes the intent from the queue, so a second call sees the next one; with nothing
        // started, next is null and the call throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Splash, start button, then the scan: returns the scan screen that has sent its next intent. */
    MainActivity scan() throws InterruptedException {
        Splash splash = launchSplash();
        splash.findViewById(R.id.privacyButton).performClick();
        MainActivity main = start(MainActivity.class, nextStarted(splash, MainActivity.class));
        // Peeking leaves the scan's intent queued so the caller can still take it with
        // nextStarted.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start, resume and being made visible, as a real
        // launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the given text, as a user taps a button. */
    static void click(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the label, ignoring case, and clicks the first one;
        // with no match, get(0) throws.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
