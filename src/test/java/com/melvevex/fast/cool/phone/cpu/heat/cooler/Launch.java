/*
 * Runs the app the way a phone would: it registers three installed apps, starts whichever activity
 * the manifest names as launcher, and advances seven seconds so the intro and its background scan
 * finish. It then prints the visible view tree of the resulting screen and the app list the scan
 * left in Utills.mApps, which the intro orders largest first.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The host's part: gives the package manager a few installed apps, as a phone has, starts the
 * manifest's launcher activity, runs its clock and background work through the intro and prints
 * the screen. Run with: mvn -q test -Dtest=Launch
 */
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Sizes are shifted bytes: 3 << 20 is 3,145,728 bytes (3 MB), 40 << 10 is 40,960 bytes (40
        // KB) and 12 << 20 is 12,582,912 bytes (12 MB).
        install("org.example.browser", "Browser", 3 << 20);
        install("org.example.notes", "Notes", 40 << 10);
        install("org.example.camera", "Camera", 12 << 20);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent rather than being named here.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = start(launcher, intent);
        // Seven seconds of looper time, with real pauses, lets the intro run to its end.
        idle(7000);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("Installed apps read (largest first):");
        for (RunningItem app : Utills.mApps) {
            // getS gives KB, which formatSize cuts to whole units, so the 3 MB app prints as "3
            // MB".
            System.out.println("  " + app.getLabel() + " (" + app.getPak() + "), " + Utills.formatSize((float) app.getS()));
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0x7f000000, which belong to the app's own resources, are printed by their
        // resource name; other text views print their text alone.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        } else if (view instanceof TextView) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
