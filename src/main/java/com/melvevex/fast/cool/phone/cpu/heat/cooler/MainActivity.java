/*
 * Runs an animated scan of apps, then sends the user to a list screen or to an already-optimized
 * screen. From Android O onward a background thread walks Utills.mApps (at most 31 entries) and
 * posts each item to the UI thread; below O the Longoperation task queries running services, or
 * processes and tasks on older releases, measures their memory and publishes each find. Both paths
 * fill the static runningList and ListforDisplayIcons and end in the same choice: when the stored
 * "timeChk" time is at least two minutes old and runningList is non-empty, ListingActivity opens,
 * otherwise AlreadyOptimized. A looping scan sound started from onCreate is stopped on either exit
 * and released in onDestroy.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {
    Context context;
    /**
     * Static, so the list outlives this activity instance; each scan clears it before filling it,
     * and the exit choice reads its size.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    /**
     * Filled with the same items as runningList. scanRunnable clears it, but Longoperation clears
     * only runningList, so on that path this list is not reset before new items are added.
     */
    public static ArrayList<RunningItem> ListforDisplayIcons = new ArrayList<RunningItem>();
    public ArrayList<RunningItem> ignoredApps = new ArrayList<>();
    RelativeLayout bannerAdLay, dummyBannerContainer;
    LinearLayout adContainer;
    private LinearLayout coolerUpDownLay;
    MediaPlayer mp;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ActivityManager manager;
    /**
     * These five fields are scratch values written inside doInBackground; icon and taskLabel carry
     * over from one task iteration to the next when a lookup throws.
     */
    private ActivityManager.RunningServiceInfo serviceInfo;
    PackageManager mPackManager;
    private Drawable icon;
    private CharSequence taskLabel;
    private String taskPackage;
    private TextView scanningTxt;
    private TextView titleTxt;
    private ImageView appImage;
    List<ActivityManager.RunningAppProcessInfo> running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = MainActivity.this;
        // The default preferences hold "soundchk" and "timeChk", both read in this class, and
        // receive "tempVal" on the path that opens the next screen.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        setContentView(R.layout.activity_main);
        // Views are bound before either scan starts, because both scan paths write to titleTxt and
        // appImage.
        coolerUpDownLay = (LinearLayout) findViewById(R.id.cooler_move_lay);
        scanningTxt = (TextView) findViewById(R.id.ScanningTxt);
        titleTxt = (TextView) findViewById(R.id.appTitleTxt);
        appImage = (ImageView) findViewById(R.id.appIconImg);
        titleTxt.setTypeface(AppAnaylatics.RobotoLight);
        scanningTxt.setTypeface(AppAnaylatics.RobotoLight);
        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Ads are shown only with a network connection; the interstitial is requested only when
        // one already exists and has not loaded yet, so a null interstitialAd is left untouched
        // here.
        if (Utills.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utills.showFbBannerAd(context, adContainer, dummyBannerContainer, bannerAdLay);
            if (Utills.interstitialAd != null && !Utills.interstitialAd.isAdLoaded()) {
                Utills.forLoadInterstitial(context);
            }
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }
        // From Android O the thread path replays Utills.mApps instead of querying the system;
        // older releases use Longoperation, which starts the same animation in onPreExecute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Animation sgAnimation;
            sgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cooler_top_down);
            coolerUpDownLay.startAnimation(sgAnimation);
            new Thread(scanRunnable).start();
        } else {
            new Longoperation().execute();
        }
        // Sound starts 500 ms after creation, unless the screen is already closing, and plays only
        // when the "soundchk" preference is on (default true) and the ringer is in normal mode. It
        // loops until openAlreadyOptimized or the success path stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // MediaPlayer.create can return null, which the check below guards before
                // starting; the player is created even when sound is off, so onDestroy still has
                // one to release.
                mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
                boolean soundEnabled = pref.getBoolean("soundchk", true);
                if (soundEnabled) {
                    AudioManager mManager = Utills.SoundModeStatus(context);
                    if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        if (mp != null) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Stops the looping scan sound before leaving; onDestroy releases the player.
     */
    public void openAlreadyOptimized() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.setLooping(false);
                mp.stop();
            }
        }
        // finish follows startActivity so the scan screen leaves the back stack, and the slide
        // transition is set between the two calls.
        startActivity(new Intent(MainActivity.this, AlreadyOptimized.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Runs on a plain thread, so every view and list change is posted through runOnUiThread; only
     * the sleeps and the posting happen on this thread.
     */
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            ActivityManager systemService = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Both shared lists are cleared on this worker thread before the first item runnable
            // is posted.
            runningList.clear();
            ListforDisplayIcons.clear();
            for (int i = 0; i < Utills.mApps.size(); i++) {
                // finalI captures the index for the posted runnable, which reads Utills.mApps
                // again when it runs later on the UI thread.
                final int finalI = i;
                // Breaking once i exceeds 30 scans indices 0 to 30: with 50 apps, 31 items are
                // posted; with 10 apps, all 10 are.
                if (i>30){
                    break;
                }
                if (i < Utills.mApps.size()) {
                final RunningItem app = new RunningItem();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Splash.icons is looked up by package; a missing entry falls back to the
                        // system_app drawable for the item.
                        Drawable cachedIcon = Splash.icons.get(Utills.mApps.get(finalI).getPak());
                        if (cachedIcon != null) {
                            app.setIcon(cachedIcon);
                        } else {
                            app.setIcon(getResources().getDrawable(R.drawable.system_app));
                        }
                        app.setLabel(Utills.mApps.get(finalI).getLabel());
                        // The value from getS is narrowed to int before it is stored as the size.
                        app.setSize((int) Utills.mApps.get(finalI).getS());
                        app.setPak(Utills.mApps.get(finalI).getPak());
                        app.setChk(true);
                        long currentTime = System.currentTimeMillis();
                        long previousTime = pref.getLong("timeChk", 0);
                        //only runs when the last check was at least 2 minutes ago
                        final long diff = TimeUnit.MINUTES.toMillis(2);
                        long twoMinutesAgo = currentTime - diff;
                        // With timeChk at 1,000,000 ms and now at 1,100,000, twoMinutesAgo is
                        // 980,000, below timeChk, so nothing is added and openNextScreen later
                        // opens AlreadyOptimized; a missing timeChk reads 0 and always passes.
                        if (twoMinutesAgo >= previousTime) {
                            // Apps for which Utills.contain returns 1 against ignoredApps
                            // are skipped; all others are added.
                            if (Utills.contain(ignoredApps, Utills.mApps.get(finalI).getPak()) != 1) {
                                addScannedApp(finalI, app);
                            }
                        }
                    }
                });
                try {
                    // A 300 ms pause per item paces the on-screen scan; 31 items take about 9.3
                    // seconds before openNextScreen is posted.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                break;
            }


            }
            // Posted after every item runnable, so on the UI thread's queue it runs after all of
            // them and sees the full runningList. A scan left with Back opens no next screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        openNextScreen();
                    }
                }
            });
        }
    };

    /**
     * Runs the scan on an AsyncTask: doInBackground collects items and publishes each one,
     * onProgressUpdate shows it on the UI thread, and onPostExecute picks the next screen. It
     * reads and writes the activity's fields directly, so it is tied to this activity instance.
     */
    public class Longoperation extends AsyncTask<String, RunningItem, String> {
        @Override
        protected void onPreExecute() {
            Animation sgAnimation;
            sgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cooler_top_down);
            coolerUpDownLay.startAnimation(sgAnimation);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(RunningItem... values) {
            super.onProgressUpdate(values);
            long currentTime = System.currentTimeMillis();
            long previousTime = pref.getLong("timeChk", 0);
            //only runs when the last check was at least 2 minutes ago
            final long diff = TimeUnit.MINUTES.toMillis(2);
            long twoMinutesAgo = currentTime - diff;
            // Inside the two-minute window the item is not shown at all and the views are blanked
            // at once.
            if (twoMinutesAgo >= previousTime) {
                RunningItem itm = values[0];
                titleTxt.setText(itm.getLabel());
                appImage.setBackgroundDrawable(itm.getIcon());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleTxt.setText("");
                        appImage.setBackgroundDrawable(null);
                    }
                },3000);
            } else {
                titleTxt.setText("");
                appImage.setBackgroundDrawable(null);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only runningList is cleared here; ListforDisplayIcons keeps whatever it already
                // held.
                runningList.clear();
                Utills.InstallApp(context);
                manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                mPackManager = context.getPackageManager();
                // This task runs only below Android O, so this branch covers Lollipop up to O and
                // queries running services; earlier releases list processes and tasks instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                    if (runningServices != null) {
                        for (int k = 0; k < runningServices.size(); k++) {
                            serviceInfo = runningServices.get(k);
                            final RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                // The process name is used as a package name; a process with no
                                // matching package throws NameNotFoundException, leaves
                                // packageInfo null and is skipped.
                                packageInfo = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                // The app's own process falls into this empty branch and is never
                                // listed.
                                if (serviceInfo.process.equalsIgnoreCase("com.melvevex.fast.cool.phone.cpu.heat.cooler")) {

                                } else {
                                    app.setPak(serviceInfo.process);
                                    app.setPid(serviceInfo.pid);
                                    // label stays null if the lookup throws, and the item is then
                                    // kept with a null label.
                                    CharSequence label = null;
                                    try {
                                        label = mPackManager.getApplicationLabel(
                                                mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(label);
                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(
                                                mPackManager.getApplicationInfo(runningServices.get(k).process, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Only a result of 1 from Utills.duplicateCheck admits the
                                    // item; any other result drops it without publishing.
                                    int ch = Utills.duplicateCheck(runningList, serviceInfo.process);
                                    if (ch == 1) {
                                        app.setChk(true);
                                        try {
                                            // The 100 ms pause per admitted item spaces out
                                            // publishProgress calls; 20 admitted services add
                                            // about 2 seconds to the scan.
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        ListforDisplayIcons.add(app);
                                        runningList.add(app);
                                        // publishProgress hands the same object to the UI thread,
                                        // which reads only its label and icon.
                                        publishProgress(app);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Tasks and processes are both fetched up front; processes are walked first,
                    // then tasks, and both feed the same duplicateCheck against runningList.
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    if (runningAppProcesses != null) {
                        for (int k = 0; k < runningAppProcesses.size(); k++) {
                            ActivityManager.RunningAppProcessInfo pInfo = runningAppProcesses.get(k);
                            final RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (pInfo.processName.equalsIgnoreCase("com.melvevex.fast.cool.phone.cpu.heat.cooler")) {

                                } else {
                                    app.setPak(pInfo.processName);
                                    app.setPid(pInfo.pid);
                                    CharSequence label = null;
                                    try {
                                        label = mPackManager.getApplicationLabel(
                                                mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setLabel(label);
                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(
                                                mPackManager.getApplicationInfo(runningAppProcesses.get(k).processName, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                    int ch = Utills.duplicateCheck(runningList, pInfo.processName);
                                    if (ch == 1) {
                                        app.setChk(true);
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        publishProgress(app);
                                        runningList.add(app);
                                        ListforDisplayIcons.add(app);
                                    }
                                }
                            }
                        }
                    }
                    if (runningTasks != null) {
                        for (int k = 0; k < runningTasks.size(); k++) {
                            ActivityManager.RunningTaskInfo pInfo = runningTasks.get(k);
                            PackageInfo packageInfo = null;
                            try {
                                // A null topActivity throws NullPointerException here, which the
                                // outer handler catches, skipping the remaining tasks and
                                // process_memory.
                                packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (pInfo.topActivity.getPackageName().equalsIgnoreCase("com.melvevex.fast.cool.phone.cpu.heat.cooler")) {

                                } else {
                                    final RunningItem app = new RunningItem();
                                    app.setPid(pInfo.id);
                                    taskPackage = pInfo.topActivity.getPackageName();
                                    app.setPak(taskPackage);
                                    try {
                                        // icon is a field, so if this lookup throws, the previous
                                        // task's icon is stored, or null if none was set.
                                        icon = mPackManager.getApplicationIcon(
                                                mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    app.setIcon(icon);
                                    try {
                                        taskLabel = mPackManager.getApplicationLabel(
                                                mPackManager.getApplicationInfo(runningTasks.get(k).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // taskLabel is a field, so if the label lookup throws, the
                                    // previous task's label is reused; if none was ever set this
                                    // throws NullPointerException, caught by the outer handler,
                                    // which ends the scan.
                                    String taskLabelText = taskLabel.toString();
                                    app.setLabel(taskLabelText);
                                    int ch = Utills.duplicateCheck(runningList, pInfo.topActivity.getPackageName());
                                    if (ch == 1) {
                                        // A task item is added only when runningList does not
                                        // already contain it.
                                        if (!runningList.contains(app)) {
                                            try {
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            app.setChk(true);
                                            runningList.add(app);
                                            ListforDisplayIcons.add(app);
                                            publishProgress(app);
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            // On pre-Lollipop releases only, the task holds for 3.3 seconds after
                            // the task loop before memory is measured and onPostExecute runs.
                            Thread.sleep(3300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after collection so each item's size comes from the process memory query;
                // it is skipped when an NPE ended the scan early.
                process_memory();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The returned value is passed to onPostExecute, which reads it only through the super
            // call.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the user left during the scan, no next screen is opened.
            if (isFinishing()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            long previousTime = pref.getLong("timeChk", 0);
            //only runs when the last check was at least 2 minutes ago
            final long diff = TimeUnit.MINUTES.toMillis(2);
            long twoMinutesAgo = currentTime - diff;
            if (twoMinutesAgo >= previousTime) {
                // tempVal is reset and committed synchronously before either the list screen or
                // the size check runs.
                editor.putInt("tempVal", 0);
                editor.commit();
                if (runningList.size() > 0) {
                    startActivity(new Intent(context, ListingActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                    // The player is stopped after finish, which only schedules destruction, so mp
                    // is still valid here; onDestroy releases it later.
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.setLooping(false);
                            mp.stop();
                        }
                    }
                } else {
                    openAlreadyOptimized();
                }
            } else {
                openAlreadyOptimized();
            }
        }
    }

    /**
     * Pairs runningList with getProcessMemoryInfo by index: pids[i] is item i's pid and the i-th
     * result's total PSS, in kilobytes, becomes its size. For items with pids 101, 102 and 103,
     * the three results set the three sizes in that order. On an empty list nothing changes; any
     * Throwable is swallowed, leaving sizes as they were, and the return value is always 0.
     */
    public int process_memory() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            int[] pids = new int[runningList.size()];
            for (int i = 0; i < runningList.size(); i++) {
                pids[i] = runningList.get(i).getPid();
            }
            Debug.MemoryInfo[] procsMemInfo = activityManager.getProcessMemoryInfo(pids);
            for (int idx = 0; idx < procsMemInfo.length; idx++) {
                runningList.get(idx).setSize(procsMemInfo[idx].getTotalPss());
            }
        } catch (Throwable e) {
        }
        return 0;


    }

    /**
     * Called on the UI thread at the end of scanRunnable; it makes the same choice as
     * Longoperation.onPostExecute, so a change to the routing rule has to be made in both places.
     */
    public void openNextScreen() {
        long currentTime = System.currentTimeMillis();
        long previousTime = pref.getLong("timeChk", 0);
        //only runs when the last check was at least 2 minutes ago
        final long diff = TimeUnit.MINUTES.toMillis(2);
        long twoMinutesAgo = currentTime - diff;
        // Outside the two-minute window the list is ignored and AlreadyOptimized opens, even when
        // items were collected.
        if (twoMinutesAgo >= previousTime) {
            editor.putInt("tempVal", 0);
            editor.commit();
            if (runningList.size() > 0) {
                startActivity(new Intent(context, ListingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                if (mp != null) {
                    // Unlike openAlreadyOptimized, this stops the player without first checking
                    // isPlaying.
                    mp.stop();
                }
            } else {
                openAlreadyOptimized();
            }
        } else {
            openAlreadyOptimized();
        }
    }

    /**
     * Runs on the UI thread from scanRunnable: shows the app's label and icon, then adds the item
     * to both lists. Any Exception is printed and swallowed, and since the adds come last, a
     * failure while showing the item also leaves it out of both lists.
     */
    public void addScannedApp(int finalI, RunningItem app) {
        try {
            titleTxt.setText(Utills.mApps.get(finalI).getLabel());
            Drawable cachedIcon = Splash.icons.get(Utills.mApps.get(finalI).getPak());
            if (cachedIcon != null) {
                appImage.setBackgroundDrawable(cachedIcon);
            } else {
                // The shown fallback is the launcher icon, while the item itself received the
                // system_app drawable in scanRunnable.
                appImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
            }
            runningList.add(app);
            ListforDisplayIcons.add(app);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }catch (Exception e){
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
        if (mp != null) {
            mp.release();
        }
    }
}
