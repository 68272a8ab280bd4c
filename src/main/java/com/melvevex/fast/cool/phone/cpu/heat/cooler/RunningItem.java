package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.graphics.drawable.Drawable;

/**
 * One app in the lists: its package, label, process id, icon, size in KB, checked state, and the
 * install path with the install-size text that Splash.calculateSize makes ("5.0 MB", "2 KB").
 */
public class RunningItem {
    private String pak;
    private CharSequence label;
    private int pid;
    private Drawable icon;
    private int size;
    private boolean chk;
    private String installDir;
    private String installSize;

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public void setInstallSize(String installSize) {
        this.installSize = installSize;
    }

    /**
     * The install size in KB, for example "5.0 MB" gives 5120 and "1024 Bytes" gives 1; a text
     * that is not a number throws NumberFormatException.
     */
    public double getS() {
        // A text with no space has no parts[1] and throws ArrayIndexOutOfBoundsException. A null
        // installSize throws NullPointerException.
        String[] parts = installSize.split(" ");
        double value = Double.parseDouble(parts[0]);
        if (parts[1].equals("GB")) {
            return value * 1024 * 1024;
        } else if (parts[1].equals("MB")) {
            return value * 1024;
        } else if (parts[1].equals("Bytes")) {
            return value / 1024;
        }
        // "KB" and any unit not named above pass through as KB, so "1023 KB" gives 1023.
        return value;
    }
}
