/*
 * Lists the running apps held in MainActivity.runningList, animates the battery temperature, and
 * closes the background processes of the apps the user has ticked before moving on to
 * CoolingScreen. LoadActivityOnCreate builds the screen and registers batteryInfoReceiver. The
 * receiver reads the temperature once and splits it into a whole part and a decimal part. One
 * second after setup, tempRunnable starts on a worker thread and counts the display up to that
 * whole part. Taps on rows update checkedCount, which coolDown then checks before it ends
 * processes and finishes this activity.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.john.waveview.WaveView;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
@SuppressLint({"InlinedApi", "NewApi"})
public class ListingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Animation fadein;
    private ListView runningListView;
    private ActivityManager am;

    private TextView percentTxt;
    private RelativeLayout tipLayheader, firstheadlay, headlay;
    private Animation topBottom, topToBottomFadeInnAnim, topanim;
    private RelativeLayout ratelay, moreAppbtn, notnowBtn;
    private FloatingActionButton coolBtn;
    // Inner adapter over MainActivity.runningList. The list view holds the animation wrapper
    // around it, but change notifications are sent straight to this adapter.
    Running_Adaptor rAdaptor;
    private RelativeLayout FirstLayout;
    private WaveView waveView;
    // Set by getTotalMemory to MemTotal in whole megabytes; stays 0 until that method succeeds.
    private float total_memory;
    private float ramUsed;
    public float tempValue = 0;

    private SwingLeftInAnimationAdapter animationAdapter;
    // Delay in milliseconds before the swing-in row animation starts.
    private static final int INITIAL_DELAY_MILLIS = 400;
    Context context;
    private ImageView rateStarImage1, rateStarImage2, rateStarImage3, rateStarImage4, rateStarImage5, handImg;
    private RelativeLayout starLayMain;
    private TextView titleTxt, tit, temptxt, tempunt, bodytxt, moreapps, minimize, exit;
    private RelativeLayout settingLay;
    private Animation growFromMiddleAnim;

    int wheelProgress = 0;
    // Written by the worker thread in tempRunnable and read inside the posted UI runnables. A post
    // can therefore show a higher count than the one current when it was queued.
    int TempWheelProgress = 0;
    int TempWheelArcProg = 0;
    boolean wheelRunning;
    // Starts at the full list size in setup, then goes up or down by one per row toggle.
    public int checkedCount = 0;
    // Set to 1 after the first battery broadcast is handled, so the temperature text is filled in
    // only once.
    public int temperatureShown = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    // US symbols make every formatter below write '.' as the decimal separator, which the split in
    // batteryInfoReceiver depends on.
    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
    private DecimalFormat mFormat = new DecimalFormat("##,###,##0", symbols);
    private DecimalFormat mFormatTemperature = new DecimalFormat("##0.0", symbols);
    private DecimalFormat mFormatTime = new DecimalFormat("0.#", symbols);

    boolean isBackOfCardShowing = true;
    RelativeLayout bannerAdLay;
    private boolean val;
    private float t;
    private float percentagevalue;
    private int tempUnit;
    private float temperature;
    private String tempText, wholeText;
    // Decimal digit and whole part of the formatted temperature; tempAnimVal is the count at which
    // tempRunnable stops.
    private int tempSizedecimal, tempAnimVal;
    LinearLayout adContainer;
    RelativeLayout dummyBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadActivityOnCreate();
    }

    @Override
    public void onClick(View v) {
        // Only the cool button is handled here; other views register their own listeners in setup.
        switch (v.getId()) {
            case R.id.coolbtn:
                // From API 23 the write-settings permission must be granted first. Without it a
                // dialog sends the user to the system screen, and the button must be pressed again
                // afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this.context)) {
                        coolDown();
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    coolDown();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // The toggle keeps checkedCount equal to the number of checked rows, which coolDown
            // tests against zero.
            if (MainActivity.runningList.size() > 0) {
                if (MainActivity.runningList.get(position).isChk()) {
                    MainActivity.runningList.get(position).setChk(false);
                    checkedCount -= 1;
                } else {
                    MainActivity.runningList.get(position).setChk(true);
                    checkedCount += 1;
                }
            }

            rAdaptor.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads only the first line of /proc/meminfo and takes its second whitespace-separated field
    // as a kilobyte count. Returns -1 if the file cannot be read.
    public float getTotalMemory() {
        float result = -1;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String load = reader.readLine();
            String[] fields = load.split("\\s+");
            // Integer division truncates, e.g. 3850000 kB / 1024 = 3759 MB.
            total_memory = Integer.parseInt(fields[1]) / 1024;
            reader.close();
            result = total_memory;
        } catch (IOException e) {
        }
        return result;
    }

    // Asks ActivityManager for free memory and converts bytes to whole mebibytes, truncating, e.g.
    // 1610612736 / 1048576 = 1536.
    public long available() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Setup runs in this order: banner ads, preferences, views, battery receiver, two one-second
    // delayed tasks (button entrance and temperature thread), then the animated list adapter.
    public void LoadActivityOnCreate() {
        setContentView(R.layout.activity_listing);

        context = this;

        bannerAdLay = (RelativeLayout) findViewById(R.id.bannerAdLay);
        dummyBannerContainer = (RelativeLayout) findViewById(R.id.dummy_banner_container);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The banner area is hidden when offline; when online, an interstitial is requested only
        // if one exists and has not loaded.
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

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        runningListView = (ListView) findViewById(R.id.mainlist);
        coolBtn = (FloatingActionButton) findViewById(R.id.coolbtn);
        temptxt = (TextView) findViewById(R.id.TempTxt);

        tempunt = (TextView) findViewById(R.id.textView2);
        headlay = (RelativeLayout) findViewById(R.id.subHeaderLay);
        firstheadlay = (RelativeLayout) findViewById(R.id.headerlay);
        settingLay = (RelativeLayout) findViewById(R.id.settingLay);
        titleTxt = (TextView) findViewById(R.id.textView);
        growFromMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);

        temptxt.setTypeface(AppAnaylatics.RobotoLight);
        tempunt.setTypeface(AppAnaylatics.RobotoLight);

        // Opening settings finishes this activity, so returning means building the list screen
        // again.
        settingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
        titleTxt.setTypeface(AppAnaylatics.RobotoLight);

        // The battery-changed broadcast is sticky, so registering normally delivers the current
        // state at once. onDestroy unregisters this receiver.
        context.registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation bottomToTop = AnimationUtils.loadAnimation(context, R.anim.bottomtop);
                coolBtn.setVisibility(View.VISIBLE);
                coolBtn.startAnimation(bottomToTop);
            }
        }, 1000);

        runningListView.setOnItemClickListener(ListingActivity.this);

        // Counts every listed app as already selected, matching the row toggles in onItemClick.
        checkedCount = MainActivity.runningList.size();

        // The delay gives the battery broadcast time to set tempAnimVal. If it has not arrived,
        // tempAnimVal is 0 and the count stops after showing "1.0".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Thread tempThread = new Thread(tempRunnable);
                tempThread.start();
            }
        }, 1000);

        FirstLayout = (RelativeLayout) findViewById(R.id.firstlay);
        fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        coolBtn.setOnClickListener(this);
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        rAdaptor = new Running_Adaptor(context);

        // Wraps the adapter so rows swing in from the left. Failures are only logged, which leaves
        // the list without an adapter.
        try {
            animationAdapter = new SwingLeftInAnimationAdapter(rAdaptor);
            animationAdapter.setAbsListView(runningListView);
            animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
            runningListView.setAdapter(animationAdapter);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds a new untitled dialog on each back press. Rate and not-now cancel it; not-now also
    // finishes the activity; more-apps leaves it open.
    public void exitDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = LayoutInflater.from(context);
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

        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvevex.fast.cool.phone.cpu.heat.cooler"));
                startActivity(rateUs);
                dialog.cancel();
            }
        });

        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here closes the list screen along with the dialog.
                finish();
                dialog.cancel();
            }
        });
        moreAppbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target comes from a string resource, so it can change without code edits.
                Intent moreApps = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.moreAppsLink)));
                startActivity(moreApps);
            }
        });
        dialog.setContentView(promptsView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back never closes the screen directly while it is active; it shows the exit dialog
            // instead.
            if (!isFinishing()) {
                exitDialog();
            } else {
                finish();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the first broadcast is handled; temperatureShown is set to 1 at the end, so
            // later battery updates leave the shown value unchanged.
            if (temperatureShown == 0) {
                // The extra is in tenths of a degree Celsius, and -1 is used if it is absent.
                // Dividing the float by 10 keeps the fraction, e.g. 345 becomes 34.5.
                temperature = intent.getIntExtra("temperature", -1);
                t = temperature / 10;
                // The stored value is always Celsius, since it is saved before any Fahrenheit
                // conversion.
                editor.putFloat(Utills.TempAfterCoolVal, t);
                editor.commit();
                tempUnit = pref.getInt("tempunit", 0);

                if (t != 0) {
                    if (tempUnit == 2) {
                        tempunt.setText("°F");
                        // Fahrenheit is chosen only for unit preference 2, e.g. 34.5 °C gives 34.5
                        // * 9 / 5 + 32 = 94.1 °F.
                        t = ((t * 9) / 5) + 32;
                        tempText = mFormatTemperature.format(t);
                        temptxt.setText("0");
                    } else {
                        tempunt.setText("°C");
                        tempText = mFormatTemperature.format(t);
                        temptxt.setText("0");
                    }
                    // For "94.1", wholeText is "94", tempAnimVal is 94 and tempSizedecimal is 1,
                    // so the counter shows "1.1", "2.1" up to "94.1".
                    if (tempText.contains(".")) {
                        final String[] tempArray = tempText.split(Pattern.quote("."));
                        wholeText = tempArray[0];
                        String decimalText = tempArray[1];
                        tempSizedecimal = Integer.parseInt(decimalText);
                        tempAnimVal = Integer.parseInt(wholeText);
                    } else {
                        wholeText = tempText;
                        tempAnimVal = Integer.parseInt(wholeText);
                        tempSizedecimal = 0;
                    }
                }

                // The unit label is set again whether or not the temperature was zero: preference
                // 2 gives °F, and any other value gives °C.
                tempUnit = pref.getInt("tempunit", 0);
                if (tempUnit == 1) {
                    tempunt.setText("°C");
                } else if (tempUnit == 2) {
                    tempunt.setText("°F");
                } else {
                    tempunt.setText("°C");
                }
                temperatureShown = 1;
            }
        }
    };

    // OK opens the system write-settings screen for this package as a new task; Cancel only
    // dismisses.
    public void showPermissionDialog() {
        new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomDialog))
                .setTitle(getString(R.string.settingPermission))
                .setMessage(getString(R.string.settingPermissionTxt))
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }
                )
                .show();
    }

    // Runs on its own thread and raises the count by one every 36 ms, capped at 140. Reaching 94
    // takes about 94 * 36 ms, just under 3.4 seconds.
    final Runnable tempRunnable = new Runnable() {
        @Override
        public void run() {
            wheelRunning = true;
            while (TempWheelProgress < 140) {
                TempWheelProgress++;
                // View updates must be posted to the UI thread because this loop runs off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        temptxt.setText(TempWheelProgress + "." + tempSizedecimal);
                    }
                });
                // Checked after posting, so the final value is shown before the loop returns.
                if (TempWheelProgress >= tempAnimVal) {
                    return;
                }
                try {
                    // An interrupt is only logged and the count continues.
                    Thread.sleep(36);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning = false;
        }
    };

    private TextView tempVal;

    // Saves the time and a flag to preferences even when nothing is selected. After that it ends
    // the checked apps' processes, removes them from the shared list, and opens CoolingScreen one
    // second later.
    public void coolDown() {
        try {
            long time = System.currentTimeMillis();
            editor.putLong("timeChk", time);
            editor.putInt("tempVal", 1);
            editor.commit();

            topToBottomFadeInnAnim = AnimationUtils.loadAnimation(context, R.anim.topbottom_fadein);
            if (checkedCount == 0) {
                Toast.makeText(context, "Select Item First", Toast.LENGTH_LONG).show();
            } else {
                // The index moves past unchecked items and past checked ones that could not be closed
                int i = 0;
                while (i < MainActivity.runningList.size()) {
                    if (MainActivity.runningList.get(i).isChk()) {
                        try {
                            am.killBackgroundProcesses(MainActivity.runningList.get(i).getPak());
                            // Removing shifts the next item into index i, so continue re-checks
                            // the same index. For [A✓, B, C✓], A is removed at 0, B is skipped to
                            // 1, then C is removed, leaving [B].
                            MainActivity.runningList.remove(i);
                            rAdaptor.notifyDataSetChanged();
                            continue;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                }
                // The one-second delay lets the list refresh be seen before this activity
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startActivity(new Intent(context, CoolingScreen.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                }, 1000);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callback pair for a tap and a long press on the item at a given position.
    public interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Throws if the receiver is not registered; that case is caught so teardown carries
            // on.
            unregisterReceiver(this.batteryInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
