package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Application class: sets the shared Typefaces that every screen gives its texts, from the
 * system's own sans-serif family.
 */
public class AppAnaylatics extends Application {
    public static Typeface RobotoRegular;
    public static Typeface RobotoLight;
    public static Typeface RobotoBold;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, which comes before any activity's onCreate, so every
        // screen finds these set.
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
    }
}
