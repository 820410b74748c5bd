/*
 * Holds one running process for the task killer list: names, display strings for size and update
 * time, its icon and whether it is marked to be killed. Every field except the package name has a
 * getter and a setter; the package name can only be set.
 */
package norralix.charger.faster.booster.batterysaver.data;

import android.graphics.drawable.Drawable;

/**
 * One running app in the task killer list, with its kill check mark.
 */
public class Installed_App_Data {

    /**
     * Size and update time are stored as ready-made display text, not as numbers or dates.
     */
    private String processName, packageName, size, updateTime, appName;
    private Drawable app_icon;
    /**
     * The kill mark. It starts false, so a new entry is unmarked until setFlag_kill is called.
     */
    private boolean flag_kill;

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public boolean isFlag_kill() {
        return flag_kill;
    }

    public void setFlag_kill(boolean flag_kill) {
        this.flag_kill = flag_kill;
    }
}
