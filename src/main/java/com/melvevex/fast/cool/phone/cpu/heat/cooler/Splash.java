/*
 * Runs the launch screen: it starts loading an interstitial ad when online, styles the text views,
 * and on Android O and later builds the installed-app list in Utills.mApps and fills the static
 * icons map on a background task. A single Handler plays the logo, title and subtitle animations
 * at 500, 1800 and 2500 ms, and the start layout is revealed at 6500 ms. On Android O and later
 * that reveal goes through a checkVal handshake between the 6500 ms timer and LoadIconsTask, so
 * the layout appears once both have finished. Start and privacy clicks then open MainActivity or
 * PrivacyWebView.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Splash extends Activity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Created while the activity is constructed on the main thread, so every posted Runnable runs
     * on the UI thread; onDestroy clears its queue.
     */
    Handler handler = new Handler();
    private ImageView splashImg;
    private TextView SplashTitle;
    private TextView SplashSubTitle;
    private TextView privacyTxt;
    private TextView agreeTxt;

    private Button privacyButton;
    private RelativeLayout startLay;
    private LinearLayout splashBottomLay;
    private LinearLayout policyLay;
    PackageInfo p;
    private static final boolean INCLUDE_SYSTEM_APPS = false;
    /**
     * Maps package name to launcher icon and is replaced by a fresh map each time LoadIconsTask
     * runs; a value is null when the package has no launch intent or its icon can't be found.
     */
    public static Map<String,Drawable> icons;


    /**
     * Handshake between the 6500 ms timer and LoadIconsTask.onPostExecute: 0 means neither has
     * finished, 1 means the icons finished first, 2 means the timer fired first. Whichever side
     * runs second sees the other's value and calls showStartLayout.
     */
    private int checkVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        setContentView(R.layout.activity_splash);
        /*PopAdd Load*/
        if (Utills.isNetworkConnected(context)) {
            Utills.forLoadInterstitial(context);
        }
        splashImg = (ImageView) findViewById(R.id.splashImg);
        SplashTitle = (TextView) findViewById(R.id.splashTitle);
        SplashSubTitle = (TextView) findViewById(R.id.splashSubTil);
        privacyTxt = (TextView) findViewById(R.id.privacyPolicyTxt);
        agreeTxt = (TextView) findViewById(R.id.agreeTxt);
        privacyButton = (Button) findViewById(R.id.privacyButton);
        splashBottomLay = (LinearLayout) findViewById(R.id.splashBottomLay);
        policyLay = (LinearLayout) findViewById(R.id.policyLay);
        agreeTxt.setTypeface(AppAnaylatics.RobotoRegular);
        SplashTitle.setTypeface(AppAnaylatics.RobotoRegular);
        SplashSubTitle.setTypeface(AppAnaylatics.RobotoRegular);
        privacyTxt.setTypeface(AppAnaylatics.RobotoRegular);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The old list is emptied before the reference is replaced, so any holder of the
                // previous list object sees it empty.
                Utills.mApps.clear();
                Utills.mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);
                // The task gets an array snapshot of the unsorted list; since icons are keyed by
                // package name, the sort on the next line doesn't change which icon belongs to
                // which app.
                new LoadIconsTask().execute(Utills.mApps.toArray(new RunningItem[0]));
                // sortbysize returns a sorted copy, which replaces the shared list; the array
                // already handed to the task is unaffected.
                Utills.mApps =sortbysize(Utills.mApps);
            } catch (NumberFormatException num) {
                num.printStackTrace();
            } catch (NullPointerException nul) {
                nul.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Each delay is measured from onCreate rather than chained, so the logo, title and
        // subtitle start at 0.5 s, 1.8 s and 2.5 s regardless of animation lengths.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation bottomTop = AnimationUtils.loadAnimation(context,R.anim.bottomtopslow);
                splashImg.setVisibility(View.VISIBLE);
                splashImg.startAnimation(bottomTop);
            }
        },500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation postUp = AnimationUtils.loadAnimation(context,R.anim.postoup);
                SplashTitle.setVisibility(View.VISIBLE);
                SplashTitle.startAnimation(postUp);
            }
        },1800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation postUp = AnimationUtils.loadAnimation(context,R.anim.postoup);
                SplashSubTitle.setVisibility(View.VISIBLE);
                SplashSubTitle.startAnimation(postUp);
            }
        },2500);

        // Example: if the icons finish at 3 s, onPostExecute sets checkVal to 1 and this Runnable
        // shows the layout at 6.5 s; if they take 8 s, this sets checkVal to 2 and onPostExecute
        // shows it. Below Android O no icons load, so the layout is shown here directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if(checkVal==1)
                    {
                        showStartLayout();
                    }
                    checkVal=2;
                }
                else {
                  showStartLayout();
                }

            }
        },6500);
    }

    /**
     * Builds one RunningItem per installed package with its label, package name, APK path and
     * formatted APK size. A package whose lookup throws NullPointerException or
     * NumberFormatException is logged and skipped, and the app's own package is left out of the
     * result.
     */
    private ArrayList<RunningItem> loadInstalledApps(boolean includeSysApps) {
        ArrayList<RunningItem> apps = new ArrayList<RunningItem>();

        PackageManager manager = getPackageManager();

        List<PackageInfo> packs = manager.getInstalledPackages(0);
        RunningItem app = null;
        for (int i = 0; i < packs.size(); i++) {
            try {
                // Kept in the field because the own-package check after the try block reads it
                // again.
                p = packs.get(i);

                app = new RunningItem();
                app.setLabel(p.applicationInfo.loadLabel(manager).toString());
                app.setPak(p.packageName);
                app.setInstallDir(p.applicationInfo.sourceDir);
                // calculateSize measures only the file at sourceDir, the base APK.
                app.setInstallSize(calculateSize(app.getInstallDir()));
            }catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
                continue;
            }catch (java.lang.NullPointerException e) {
                e.printStackTrace();
                continue;
            }

            if(!p.packageName.equals("com.melvevex.fast.cool.phone.cpu.heat.cooler")){
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Turns a file length into text with binary units, one decimal from MB up and none below.
     * Example: 1,572,864 bytes is over 1024*1024, so size is 1.5 and the result is "1.5 MB"; 2,048
     * bytes gives "2 KB"; a missing file keeps length 0 and yields "0 Bytes".
     */
    private String calculateSize(String installPath) {
        File file = new File(installPath);
        long length = 0;
        String installSize = null;
        String units = "Bytes";
        double size = 0;
        if (file.exists()) {
            length = file.length();
            size = length;
            // Comparisons are strict, so exactly 1,048,576 bytes falls into the KB branch and
            // prints "1024 KB"; 1024*1024*1024 still fits in an int.
            if (length > 1024 * 1024 * 1024) {
                size = (double) length / (1024 * 1024 * 1024);
                units = "GB";
            } else if (length > 1024 * 1024) {
                size = (double) length / (1024 * 1024);
                units = "MB";
            } else if (length > 1024) {
                size = (double) length / 1024;
                units = "KB";
            }

        }
        // Chooses the format by length rather than by units, so the KB branch always prints a
        // whole number and only MB and GB get a decimal.
        if (length > 1024 * 1024)
            installSize = String.format(Locale.US, "%.1f %s", size, units);
        else
            installSize = String.format(Locale.US, "%.0f %s", size, units);

        return installSize;
    }



    /**
     * Sorts a shallow copy with ItemSizeCompare, leaving the caller's list order unchanged; the
     * RunningItem objects themselves are shared by both lists.
     */
    public static ArrayList<RunningItem> sortbysize(ArrayList<RunningItem> apps){
        ArrayList<RunningItem> items = (ArrayList<RunningItem>) apps.clone();
        Collections.sort(items, new ItemSizeCompare());
        return items;
    }

    /**
     * Shows a short toast with a custom layout 150 px above the bottom edge; PrivacyClick calls it
     * when there is no connection.
     */
    private void noInternetToast(){
        LayoutInflater inflate =getLayoutInflater();
        View layout = inflate.inflate(R.layout.internet_toast_layut,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }
    /**
     * Reveals the bottom section and, 200 ms later, pulses the privacy button; the delay goes
     * through the shared handler, so onDestroy cancels it.
     */
    public void showStartLayout() {

        splashBottomLay.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation pulse = AnimationUtils.loadAnimation(context,R.anim.pulse);
                privacyButton.startAnimation(pulse);
            }
        },200);

    }

    /**
     * Takes the clicked View so it can serve as a click handler; finishing afterwards removes the
     * splash from the back stack, so Back from MainActivity doesn't return here.
     */
    public void StartClick(View v){
       startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    public void   switchActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Opens the privacy page only when connected; the splash is not finished, so Back returns
     * here.
     */
    public void PrivacyClick(View v){
        if(Utills.isNetworkConnected(context))
        {
            startActivity(new Intent(this,PrivacyWebView.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        else {
            noInternetToast();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending Runnable, so a delayed animation or reveal can't run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Background Async task to load the launcher icons of the given apps
     * */
    private class LoadIconsTask extends AsyncTask<RunningItem, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread; the map is assigned to the static field before it is filled, so
         * a reader during loading sees a partial map.
         */
        @Override
        protected Void doInBackground(RunningItem... apps) {
            icons = new HashMap<String,Drawable>();
            PackageManager m = getApplicationContext().getPackageManager();
            for (RunningItem app: apps) {
                String pkgName = app.getPak();
                Drawable ico = null;
                try {
                    Intent i = m.getLaunchIntentForPackage(pkgName);
                    // A package without a launcher activity still gets an entry, with a null icon.
                    if (i != null)
                        ico = m.getActivityIcon(i);
                }
                catch(PackageManager.NameNotFoundException e) {
                    Log.e("ERROR", "Unable to find icon for package '" + pkgName + "': " + e.getMessage());
                }
                icons.put(app.getPak(),ico);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(checkVal==2)
            {
                showStartLayout();
            }
            checkVal=1;
        }

    }

}
