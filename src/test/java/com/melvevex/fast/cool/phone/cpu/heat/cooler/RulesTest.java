/*
 * Unit tests for the pure helpers. They cover size formatting in whole units,
 * Celsius-to-Fahrenheit conversion, splitting a decimal string, the two package look-ups that
 * return opposite codes, and ordering apps by install size across units.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    static RunningItem app(String pak, String installSize) {
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setInstallSize(installSize);
        return item;
    }

    @Test
    public void formatSizeCutsKilobytesToWholeUnits() {
        assertEquals("1023 KB", Utills.formatSize(1023));
        // Sizes are in KB and cut down, not rounded: 1536 KB is 1.5 MB and shows as "1 MB", and
        // 2.5 GB in KB shows as "2 GB".
        assertEquals("1 MB", Utills.formatSize(1536));
        assertEquals("2 GB", Utills.formatSize(2.5f * 1024 * 1024));
    }

    @Test
    public void convertIntoFahrenheit() {
        // 37 times 1.8 plus 32 gives 98.6, and 0 gives 32.
        assertEquals(98.6f, Utills.convertIntoFahrenheit(37f), 0.001f);
        assertEquals(32f, Utills.convertIntoFahrenheit(0f), 0.001f);
    }

    @Test
    public void splitDecimalSplitsOnCommaElseDot() {
        assertArrayEquals(new String[]{"36", "5"}, Utills.splitDecimal("36,5"));
        assertArrayEquals(new String[]{"36", "5"}, Utills.splitDecimal("36.5"));
        // Only the first two pieces are kept, so "1.2.3" gives "1" and "2".
        assertArrayEquals(new String[]{"1", "2"}, Utills.splitDecimal("1.2.3"));
    }

    @Test
    public void duplicateCheckAndContainUseOppositeCodes() {
        ArrayList<RunningItem> list = new ArrayList<>(Arrays.asList(app("org.example.a", null), app("org.example.b", null)));
        // duplicateCheck ignores case and returns 2 when the package is present, 1 when it is not
        // or the list is empty; contain returns 1 when present and 2 otherwise.
        assertEquals(2, Utills.duplicateCheck(list, "ORG.EXAMPLE.B"));
        assertEquals(1, Utills.duplicateCheck(list, "org.example.c"));
        assertEquals(1, Utills.duplicateCheck(new ArrayList<RunningItem>(), "org.example.a"));
        assertEquals(1, Utills.contain(list, "org.example.a"));
        assertEquals(2, Utills.contain(list, "org.example.c"));
        assertEquals(2, Utills.contain(new ArrayList<RunningItem>(), "org.example.a"));
    }

    @Test
    public void sortBySizeOrdersAcrossUnits() {
        ArrayList<RunningItem> apps = new ArrayList<>(Arrays.asList(app("bytes", "2048 Bytes"),
                app("kb", "1023 KB"), app("gb", "1.0 GB"), app("mb", "1.5 MB")));
        ArrayList<RunningItem> sorted = Splash.sortbysize(apps);
        ArrayList<String> paks = new ArrayList<>();
        for (RunningItem item : sorted) {
            paks.add(item.getPak());
        }
        assertEquals(Arrays.asList("gb", "mb", "kb", "bytes"), paks);
        // The list passed in keeps its order; the sorted order comes back in the returned list.
        assertEquals("bytes", apps.get(0).getPak());
    }
}
