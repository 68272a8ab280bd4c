/*
 * Static helpers and shared state for the rest of the app: lists of RunningItem, counters,
 * preference key names and the last interstitial and native ad objects live in static fields. The
 * ad helpers build com.facebook.ads views, request an ad and switch placeholder and container
 * visibility from its callbacks. The rest are stand-alone utilities: connectivity and auto-rotate
 * checks, size and temperature formatting, decimal splitting, ringer control, and package-name
 * lookups in RunningItem lists. duplicateCheck and contain write the same static l and sh fields,
 * so their last results are shared across calls.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utills {

    /**
     * Filled by InstallApp with items that carry only a package name.
     */
    public static ArrayList<RunningItem> installAppList = new ArrayList<>();
    /**
     * Replaced by Splash with its installed-app list sorted by size.
     */
    public static ArrayList<RunningItem> mApps = new ArrayList<>();
    public static int timedrain = 0;
    public static int heavyapp = 0;
    public static int counter = 0;
    public static int heavyappcounter = 0;

    // Preferences
    public static String autoColorTheme = "AutoColorTheme";
    public static String SelectedautoColorTheme = "SelectedAutoColorTheme";
    public static String ManualColorSelected = "ManualColorSelected";
    public static String TempAfterCoolVal ="TempValAfterCool";
    public static String SaveStateOfReturnActivity ="SaveStateOfReturnActivity";

    /**
     * Holds the most recent interstitial requested through forLoadInterstitial; each call replaces
     * it.
     */
    public static InterstitialAd interstitialAd;

    /**
     * The latest native ad request; onAdLoaded compares against it so only the newest request gets
     * inflated.
     */
    private static NativeAd nativeLargeAd;

    /**
     * Requests a native ad and, on success, hides the placeholder dumyLay and inflates the ad into
     * nativeLay; on error only the placeholder is hidden. A second call replaces the stored ad, so
     * callbacks from an earlier request return early.
     */
    public static void loadNativeAd(Context ctx, final NativeAdLayout nativeLay, final RelativeLayout dumyLay) {
        // Instantiate a NativeAd object.
        nativeLargeAd = new com.facebook.ads.NativeAd(ctx, ctx.getResources().getString(R.string.fb_native_id));

        nativeLargeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                dumyLay.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad that was requested last
                if (nativeLargeAd == null || nativeLargeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                dumyLay.setVisibility(View.GONE);
                inflateNativeLargeAd(ctx,nativeLargeAd,nativeLay);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeLargeAd.loadAd();
    }

    /**
     * Inflates native_ad_layout without attaching it, adds it to nativeLay, then fills the
     * AdChoices slot, the text and the call-to-action from the ad and registers the views.
     * unregisterView runs first so views from an earlier registration of this ad are released
     * before new ones are bound.
     */
    public static void inflateNativeLargeAd(Context ctx,NativeAd nativeAd, NativeAdLayout nativeLay) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdChoices icon

        LayoutInflater inflater = LayoutInflater.from(ctx);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeLay, false);
        nativeLay.addView(adView);

        LinearLayout adNativeChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeAd, nativeLay);
        adNativeChoicesContainer.removeAllViews();
        // The container is emptied first, so repeated inflation leaves a single AdOptionsView at
        // index 0.
        adNativeChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, and its text is still set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action are clickable; the media and icon views are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Takes a size in kilobytes and divides by 1024 at most twice, truncating to an integer.
     * Example: 1536 becomes 1.5 MB and prints "1 MB"; 3,145,728 gives "3 GB"; values below 1024,
     * negatives included, stay in KB.
     */
    public static String formatSize(float size) {

        String suffix = "KB";

        if (size >= 1024) {
            suffix = "MB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
            }
        }

        return String.format(Locale.US, "%d %s", (int)size,suffix);
    }

    /**
     * Picks a height-90 banner when the isTablet resource is true and height 50 otherwise, and
     * adds it to adContainer before loading. On load it hides the dummy placeholder and shows the
     * container; on error it hides the whole bannerAdLay instead.
     */
    public static void showFbBannerAd(Context con, final LinearLayout adContainer, final  RelativeLayout dummyContainer, final RelativeLayout bannerAdLay) {
        // Instantiate an AdView object.

        AdView adView;
        if (con.getResources().getBoolean(R.bool.isTablet)) {
            adView = new AdView(con, con.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_90);
        } else {
            adView = new AdView(con, con.getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        }

        adContainer.addView(adView);

        // Set the listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                bannerAdLay.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                dummyContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Request an ad
        adView.loadAd();
    }

    /**
     * Replaces the static interstitial and starts loading it; if construction throws, the
     * previously stored ad, possibly null, is returned unchanged.
     */
    public static InterstitialAd forLoadInterstitial(Context con) {
        try {
            interstitialAd = new InterstitialAd(con, con.getResources().getString(R.string.fb_interserial_id));
            interstitialAd.loadAd();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return interstitialAd;

    }

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    public static boolean isNetworkConnected(Context con) {

        ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Keeps the last value read, so if the setting is missing the previous result, initially 0, is
     * returned.
     */
    private static int stat;
    /**
     * Reads the system auto-rotate setting, where 1 means auto-rotate is on and 0 means off.
     */
    public static int rotationstatus(Context context){
        try {
            stat = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return stat;
    }

    /**
     * Splits a number string on a comma if it has one, otherwise on a dot, into at most two parts.
     * Example: "36,5" and "36.5" both give {"36","5"}; "36" gives {"36", null}; "1.2.3" overflows
     * the two-slot array, which is caught, and returns {"1","2"}; a null input is swallowed and
     * returns {null, null}.
     */
    public static String[] splitDecimal(String x){

        String sa[]=new String[2];
        try {
            if (x.contains(",")){

                String da[]=x.split(Pattern.quote(","));

                for (int a = 0; a < da.length; a++){
                    sa[a]=da[a];
                }
            }else {
                // Pattern.quote is needed because split takes a regex, in which a bare "." matches
                // every character and would leave no parts.
                String da[]=x.split(Pattern.quote("."));

                for (int a = 0; a < da.length; a++){

                    sa[a]=da[a];
                }
            }

        } catch(java.lang.IndexOutOfBoundsException e ) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return sa;
    }



    /**
     * Converts Celsius with F = 9C/5 + 32 and rounds the result through a US NumberFormat, which
     * keeps at most three fraction digits. Example: 37 gives 98.6.
     */
    public static Float convertIntoFahrenheit(float temp){
        float fahrenheit = ((9 * temp)/5) + 32;

        String formatted = NumberFormat.getNumberInstance(Locale.US).format(fahrenheit);
        return Float.valueOf(formatted);
    }



    /**
     * Returns the AudioManager service itself; no mode is read here.
     */
    public static AudioManager SoundModeStatus(Context context){
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Appends one RunningItem per installed package, holding only its package name; the list is
     * never cleared here, so each call adds every package again.
     */
    public static void InstallApp(Context context){


        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {

            PackageInfo p = packs.get(i);
            RunningItem app = new RunningItem();
            app.setPak(p.packageName);
            installAppList.add(app);
        }
    }

    /**
     * Shared by duplicateCheck and contain; sh ends as the match index found by contain or as the
     * last non-matching index seen by duplicateCheck.
     */
    private static int l;
    private static int sh;
    /**
     * Returns 2 if any item's package equals key ignoring case, else 1; an empty list returns 1.
     * Example: packages {"a","b"} with key "B" set l to 1 and sh to 0 at index 0, then match at
     * index 1 and return 2.
     */
    public static int duplicateCheck(ArrayList<RunningItem> arr,String key){

        if (arr.size() == 0) {
            l = 1;
        }
        for (int i = 0; i < arr.size(); i++) {

            String n = arr.get(i).getPak();
            if (n.equalsIgnoreCase(key))
            {
                l = 2;
                break;
            }else{
                l = 1;
                sh = i;
            }
        }
        return l;
    }

    /**
     * Switches the ringer to normal mode; any exception from the audio service is logged and
     * ignored.
     */
    public static void normal(Context context){
         try {
            AudioManager am;
            am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uses the opposite codes from duplicateCheck: returns 1 and sets sh to the match index when
     * key is found ignoring case, and returns 2 otherwise, including for an empty list.
     */
    public static int contain(ArrayList<RunningItem> arr,String key){

        if (arr.size() == 0) {
            l = 2;
        }
        for (int i = 0; i < arr.size(); i++) {

            String n = arr.get(i).getPak();
            if (n.equalsIgnoreCase(key))
            {
                l = 1;
                sh = i;
                break;
            }else{
                l = 2;
            }
        }
        return l;
    }
}
