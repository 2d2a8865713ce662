/*
 * Static helpers for the player UI: centered toasts, dp conversion, time and percentage
 * formatting, and schedule checks that compare the current time against "yyyy-MM-dd HH:mm:ss"
 * strings.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    private static String DATE_STYLE = "yyyy-MM-dd HH:mm:ss";

    public static void show(Context context, String title) {
        Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * 根据开始和结束时间判断是否播放
     */
    public static boolean getItemState(String StartTimeMini, String EndTimeMini){

        boolean isplay = false;

        // A null or empty bound means the item is not playable.
        if (StartTimeMini==null||StartTimeMini.equals("") || EndTimeMini==null || EndTimeMini.equals(""))
            return false;

        // If now sorts after End or before Start, the method returns false; equal strings count as
        // inside, so both bounds are inclusive.
        if (compareToDate(EndTimeMini)>0)
            return false;

        if (compareToDate(StartTimeMini)<0)
            return false;

        if (!isplay) {
            isplay = true;
        } else {
            isplay = false;
        }
        return isplay;
    }

    public static int dpToPx(float dpValue,Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }



    public static boolean isGetEndAd(long postion, long Durtion){

        // True when fewer than 10000 units remain, and also when the position is already past the
        // duration.
        if(Durtion - postion < 1000 * 10){
            return true;
        }
        return false;
    }

    public static int Percent(int timepostion, int timeTotal){

        int perent = 0;

        // A zero position or total yields 0, which also avoids division by zero; 30 of 120 gives
        // 25.
        if(timepostion != 0 && timeTotal != 0){
            perent = (int) Math.round((double) (timepostion * 100) / timeTotal);
        }
        return perent;
    }

    /**
     * 秒转化格式
     */
    public static String convertTimeFormat(int seconds) {
        String strTemp = "";
        // 拿到时长
        if (seconds < 0)
            seconds = 0;

        // With 3725 seconds this gives 1 h, 2 min and 5 s, printed as "01:02:05"; 125 seconds
        // drops the hour and prints "02:05".
        int hh = seconds / 3600;// 时
        int mm = seconds % 3600 / 60;// 分
        int ss = seconds % 60;// 秒
        if (hh != 0) {
            strTemp = String.format(Locale.getDefault(),"%02d:%02d:%02d",hh, mm, ss);
        } else {
            strTemp = String.format(Locale.getDefault(),"%02d:%02d", mm, ss);
        }

        return strTemp;
    }

    public static int formatDuartion2Int(String duaretion) {
        // Inverse of convertTimeFormat: "01:02:05" gives 3725. Empty input, a total of 0, or any
        // shape other than mm:ss or hh:mm:ss gives -1.
        if(TextUtils.isEmpty(duaretion)) {
            return -1;
        }else{
            int ret = 0;
            String[] str = duaretion.split(":");
            if(str.length == 2) { //mm ;ss
               ret += Integer.valueOf(str[str.length-1]);
               ret += 60 * Integer.valueOf(str[str.length-2]);
            } else if(str.length == 3) {// hh:mm:ss
               ret += Integer.valueOf(str[str.length-1]);
               ret += 60 * Integer.valueOf(str[str.length-2]);
               ret += 3600 * Integer.valueOf(str[0]);
            }
            return ret == 0 ? -1: ret;
        }

    }

    public static String formatDate() {
        SimpleDateFormat date = new SimpleDateFormat(DATE_STYLE);
        String today = date.format(new Date());
        return today;
    }

    public static int compareToDate(String temp) {
        String now = formatDate();
        // A string comparison works here because both sides share the fixed-width pattern; a
        // positive result means now is later than temp.
        return now.compareTo(temp);
    }

    public static int getheightPixels(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
