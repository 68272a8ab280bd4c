/*
 * Tests the path from scan to list to cooling. The scan copies the installed apps into the static
 * MainActivity.runningList, and the list screen shows and toggles them. The cool button then
 * closes the checked apps, stores the time and opens the cooling screen. Also covered are the
 * write-settings dialog, a refused kill, the settings screen's stored choices and the exit dialog
 * the result screens share.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListTest extends AppTestBase {

    /** Two installed apps scanned; the list screen opened from the scan's intent. */
    ListingActivity listOfTwo() throws Exception {
        installTwo();
        // The scan's queued intent is what opens the list, so the list starts from the same extras
        // the app would pass.
        return start(ListingActivity.class, nextStarted(scan(), ListingActivity.class));
    }

    void installTwo() throws Exception {
        // 2,100,000 bytes is about 2.0 MB and 5000 bytes about 4.9 KB, which the tests below
        // expect as sizes 2048 and 5 KB.
        install("org.example.large", "Large", 2_100_000);
        install("org.example.mid", "Mid", 5000);
    }

    void battery(int tenthsOfDegree) {
        // A sticky battery broadcast is what later listeners receive at once; temperature is in
        // tenths of a degree, so 345 means 34.5 °C.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenthsOfDegree));
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row from the adapter, so the text reflects the item's current state, not
        // a row already on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void scanCarriesAppsToTheListUnlessCooledJustNow() throws Exception {
        installTwo();
        nextStarted(scan(), ListingActivity.class);
        assertEquals(2, MainActivity.runningList.size());
        assertEquals("Large", MainActivity.runningList.get(0).getLabel());
        // Size is in KB: 2.0 MB times 1024 is 2048, and 5000 bytes rounds to 5 KB.
        assertEquals(2048, MainActivity.runningList.get(0).getSize());
        assertEquals("Mid", MainActivity.runningList.get(1).getLabel());
        assertEquals(5, MainActivity.runningList.get(1).getSize());

        // A cool-down time stored just now makes the next scan go to AlreadyOptimized instead of
        // the list.
        pref.edit().putLong("timeChk", System.currentTimeMillis()).commit();
        nextStarted(scan(), AlreadyOptimized.class);
    }

    @Test
    public void listShowsRowsCountsTemperatureAndTogglesOnTap() throws Exception {
        battery(345);
        ListingActivity list = listOfTwo();
        ListView rows = list.findViewById(R.id.mainlist);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Large", rowText(rows, 0, R.id.appName));
        assertEquals("2 MB", rowText(rows, 0, R.id.appSize));
        assertEquals("5 KB", rowText(rows, 1, R.id.appSize));
        // The reading arrives through the broadcast, so the test waits for it instead of checking
        // at once.
        waitFor(() -> text(list, R.id.TempTxt).equals("34.5"));
        assertEquals("°C", text(list, R.id.textView2));
        // The list stores the current reading for the result screens to show later.
        assertEquals(34.5f, pref.getFloat("TempValAfterCool", 0), 0.001f);
        assertEquals(AppAnaylatics.RobotoLight, ((TextView) list.findViewById(R.id.TempTxt)).getTypeface());

        // Rows start checked, so a tap on row 0 unchecks it, both in the item and in a freshly
        // built row.
        rows.performItemClick(null, 0, 0);
        assertFalse(MainActivity.runningList.get(0).isChk());
        assertFalse(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.appChk)).isChecked());

        // Unit 2 is Fahrenheit: 34.5 times 1.8 plus 32 is 94.1.
        pref.edit().putInt("tempunit", 2).commit();
        ListingActivity fahrenheit = start(ListingActivity.class);
        waitFor(() -> text(fahrenheit, R.id.TempTxt).equals("94.1"));
        assertEquals("°F", text(fahrenheit, R.id.textView2));
    }

    @Test
    public void coolDownAsksForWriteSettingsWithoutTheGrant() throws Exception {
        // With the write-settings operation refused, pressing cool must ask first instead of
        // closing apps.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        ListingActivity list = listOfTwo();
        list.findViewById(R.id.coolbtn).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming sends the user to the system page for that grant, and no app has been removed
        // from the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(2, MainActivity.runningList.size());
    }

    @Test
    public void coolDownWithNothingCheckedAsksForASelection() throws Exception {
        ListingActivity list = listOfTwo();
        ListView rows = list.findViewById(R.id.mainlist);
        // Unchecking both rows leaves nothing to close; the toast appears, no screen opens even
        // after 1.5 s, and the list keeps both apps.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        list.findViewById(R.id.coolbtn).performClick();
        assertEquals("Select Item First", ShadowToast.getTextOfLatestToast());
        idle(1500);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals(2, MainActivity.runningList.size());
    }

    @Test
    public void coolDownKillsCheckedAppsAndOpensCoolingScreen() throws Exception {
        ListingActivity list = listOfTwo();
        ((ListView) list.findViewById(R.id.mainlist)).performItemClick(null, 1, 1);
        list.findViewById(R.id.coolbtn).performClick();
        // Row 1 was unchecked, so only the large app is closed; the activity manager reports it as
        // the last package asked to close.
        assertEquals("org.example.large", shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The closed app leaves runningList and the unchecked one stays.
        assertEquals(1, MainActivity.runningList.size());
        assertEquals("org.example.mid", MainActivity.runningList.get(0).getPak());
        // The stored time is what makes a scan soon after show AlreadyOptimized.
        assertTrue(pref.getLong("timeChk", 0) > 0);
        // The cooling screen opens only after a delay, and the list screen finishes.
        idle(1000);
        nextStarted(list, CoolingScreen.class);
        assertTrue(list.isFinishing());
    }

    /** Refuses to close any app, as a phone does without the permission; a retry fails the test. */
    @Implements(ActivityManager.class)
    public static class RefusingActivityManager extends ShadowActivityManager {
        /**
         * Records each package asked for, so a second request for the same one fails the
         * assertion.
         */
        final Set<String> asked = new HashSet<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            assertTrue("asked again for " + packageName, asked.add(packageName));
            // The SecurityException is what a phone throws when closing an app is not allowed.
            throw new SecurityException(packageName);
        }
    }

    @Test
    @Config(shadows = RefusingActivityManager.class)
    public void coolDownGoesOnWhenAnAppCannotBeClosed() throws Exception {
        ListingActivity list = listOfTwo();
        list.findViewById(R.id.coolbtn).performClick();
        // Neither app could be closed, so both stay in the list, yet the cooling screen still
        // opens after the delay.
        assertEquals(2, MainActivity.runningList.size());
        idle(1000);
        nextStarted(list, CoolingScreen.class);
    }

    @Test
    public void settingsStoreSoundAndUnitAndGoBackToTheList() throws Exception {
        ListingActivity list = start(ListingActivity.class);
        list.findViewById(R.id.settingLay).performClick();
        SettingActivity settings = start(SettingActivity.class, nextStarted(list, SettingActivity.class));
        // The selected option is drawn in the listitem colour; sound on and Celsius are the
        // starting choices.
        int selected = settings.getResources().getColor(R.color.listitem);
        assertEquals(selected, ((TextView) settings.findViewById(R.id.soundOnTxt)).getCurrentTextColor());
        assertEquals(selected, ((TextView) settings.findViewById(R.id.degreeTxt)).getCurrentTextColor());

        // Each tap on a setting toggles it and stores it at once: sound becomes false, and the
        // unit goes from 1 to 2 and back to 1.
        settings.findViewById(R.id.soundLay).performClick();
        assertFalse(pref.getBoolean("soundchk", true));
        assertEquals(selected, ((TextView) settings.findViewById(R.id.soundOffTxt)).getCurrentTextColor());
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(2, pref.getInt("tempunit", 0));
        assertEquals(selected, ((TextView) settings.findViewById(R.id.faroonTxt)).getCurrentTextColor());
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(1, pref.getInt("tempunit", 0));

        // Back from settings reopens the list screen and finishes settings.
        settings.findViewById(R.id.backlay).performClick();
        nextStarted(settings, ListingActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backShowsExitDialogWhoseNotNowClosesTheScreen() throws Exception {
        // The result screens read this stored reading when they open, so it is set before they
        // start.
        pref.edit().putFloat("TempValAfterCool", 36.5f).commit();
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(ListingActivity.class, CoolingScreen.class, AlreadyOptimized.class)) {
            android.app.Activity activity = start(screen);
            // Back does not close these screens at once: it shows a dialog, and only its "not now"
            // button finishes the screen and dismisses the dialog.
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(activity.isFinishing());
            dialog.findViewById(R.id.notnowlay).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }
}
