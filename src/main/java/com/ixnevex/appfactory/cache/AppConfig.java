/*
 * Stores user settings in SharedPreferences: night mode, show-area and location auto mode in
 * app_config, video autoplay in its own file, the daily first-open marker in a third and the app
 * language in a fourth. Several defaults come from string resources, where only "1" means on.
 * Setters write with commit, which blocks until written, while the daily marker is written
 * asynchronously with apply.
 */
package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppConfig {
    private static final String KEY_NIGHT_MODE_SWITCH = "night_mode_switch";
    private static final String KEY_video_autoplay = "autoplay_switch";
    private static final String SHOW_AREA = "showArea";

    /**
     * Preference file named IS_TODAT_FIRST, which holds the last day the app was opened under a
     * key with the same name.
     */
    SharedPreferences isNewDay;
    Context mContext;
    private SharedPreferences innerConfig;
    protected SharedPreferences autoplay;

    /**
     * Static, so the value is shared by all instances and is not persisted.
     */
    public static long albumItemId = -1;

    public static String albumCatalogId = "";

    public static String BirdLanguageChoose = "BirdLanguageChoose";

    public AppConfig(Context mContext) {
        this.mContext = mContext;
        innerConfig = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        autoplay = mContext.getSharedPreferences("autoplay", Context.MODE_PRIVATE);
        isNewDay = mContext.getSharedPreferences(IS_TODAT_FIRST, Context.MODE_PRIVATE);
    }

    static final String IS_TODAT_FIRST = "IS_TODAT_FIRST";

    /**
     * The yyyyMMdd pattern turns a timestamp into an eight-digit day string, so two opens on the
     * same local day give equal strings.
     */
    static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * 判断新的一天是否第一次打开 true是
     */
    public boolean isTodayFirst() {
        // The value is null before the first save, which never equals today, so the very first
        // call returns true.
        String last = isNewDay.getString(IS_TODAT_FIRST, null);
        String today = parseDate(System.currentTimeMillis());
        // True only for the first call of each local day; the stored day is updated so later calls
        // that day return false.
        boolean isNew = (!today.equals(last));
        if (isNew) {
            SharedPreferences.Editor editor = isNewDay.edit();
            // The literal matches IS_TODAT_FIRST, so this writes the same key that is read above.
            editor.putString("IS_TODAT_FIRST", today);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        }
        return isNew;
    }

    String parseDate(long time) {

        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取系统当前模式日间或夜间
     */
    public boolean getNightModeSwitch() {
        return innerConfig.getBoolean(KEY_NIGHT_MODE_SWITCH, false);
    }

    /**
     * 设置系统当前模式为日间或夜间
     */
    public void setNightModeSwitch(boolean mode) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(KEY_NIGHT_MODE_SWITCH, mode);
        editor.commit();
    }

    /**
     * 获取是否自动播放
     */
    public boolean isAutoplay() {
        // The resource value "1" makes autoplay default to on, and any other value defaults to
        // off; a saved value overrides either.
        boolean defaultAutoPlay = "1".equals(mContext.getResources().getString(R.string.defaultAutoPlay));
        boolean folat = autoplay.getBoolean(KEY_video_autoplay, defaultAutoPlay);
        return folat;
    }

    /**
     * 获取是否显示定位区域
     */
    public boolean isShowArea() {
        // The area is shown until saveShowAreaStatus stores false.
        boolean defaultShowArea = true;
        return innerConfig.getBoolean(SHOW_AREA, defaultShowArea);
    }

    static final String LBS_LOCATION_IS_AUTOMODE = "lbs_location_is_automode";

    public boolean lbsIsAutoMode() {
        // Same "1" convention as autoplay: the resource sets the default and a value saved by
        // setLbsIsAutoMode wins.
        boolean defaultLBSAutoChoose = "1".equals(mContext.getResources().getString(R.string.defaultLBSAutoChoose));
        boolean lbsAutomode = innerConfig.getBoolean(LBS_LOCATION_IS_AUTOMODE, defaultLBSAutoChoose);
        return lbsAutomode;
    }

    public void setLbsIsAutoMode(boolean lbsIsAutoMode) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(LBS_LOCATION_IS_AUTOMODE, lbsIsAutoMode);
        editor.commit();
    }

    public void saveShowAreaStatus(boolean isShow) {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.putBoolean(SHOW_AREA, isShow);
        editor.commit();
    }

    public void setAutoplay(boolean mode) {
        SharedPreferences.Editor autoPlay = autoplay.edit();
        autoPlay.putBoolean(KEY_video_autoplay, mode);
        autoPlay.commit();
    }

    /**
     * Wipes only app_config, so night mode, show-area and location mode return to defaults while
     * autoplay, the daily marker and language are kept.
     */
    public void clear() {
        SharedPreferences.Editor editor = innerConfig.edit();
        editor.clear();
        editor.commit();
    }

    public String getAppLanguage() {
        // Language lives in its own file, with the file name also used as key; it is null until
        // setAppLanguage runs.
        SharedPreferences language = mContext.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE);
        return language.getString(BirdLanguageChoose, null);
    }

    public void setAppLanguage(String currentLangguage) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(BirdLanguageChoose, Context.MODE_PRIVATE).edit();
        editor.putString(BirdLanguageChoose, currentLangguage);
        editor.commit();
    }

}
