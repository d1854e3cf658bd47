/*
 * Mutable holder that the scans fill and the list screens read. The chk flag is what
 * ListActivity.optimize acts on, and pak decides whether the row is a toggle or an app to stop.
 * The no-argument constructor leaves every field at its default (null, false, 0), so callers then
 * set pak and label through the setters, as Utills.InstallApp does.
 */
package dr.battery.life.free;

import android.graphics.drawable.Drawable;

/**
 * One row of a list: a toggle (Wifi, Bluetooth, Auto Brightness) or a running app. The label is
 * a CharSequence, since a failed label lookup stores null.
 */
public class RunningItem {

    CharSequence label;
    String pak;
    Drawable icon;
    /**
     * The flag that decides whether Optimize counts and acts on this row.
     */
    boolean chk;
    int pid;
    int uid;
    boolean btn;

    public RunningItem() {
    }

    /**
     * Takes a String label, which is stored in the CharSequence field.
     */
    public RunningItem(String label, String pak, Drawable icon, boolean chk, int pid, int uid, boolean btn) {
        this.label = label;
        this.pak = pak;
        this.icon = icon;
        this.chk = chk;
        this.pid = pid;
        this.uid = uid;
        this.btn = btn;
    }

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public void setBtn(boolean btn) {
        this.btn = btn;
    }
}
