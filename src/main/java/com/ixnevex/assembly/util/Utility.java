/*
 * Collects stateless Android helpers: url and IP strings, resource and screen lookups, locale
 * checks, dp and pixel conversion, tinting, reflection calls, toasts, settings intents and
 * dialogs. The only shared state is shownDialogs: showMessage adds each dialog to it, the dialog's
 * dismiss listener removes it again, and dismissAllDialog empties it and closes every dialog still
 * open.
 */
package com.ixnevex.assembly.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.assemblyl.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utility {

    /**
     * For example, "13812345678" matches, while "12812345678" fails on its second digit and
     * "1381234567" fails on length.
     */
    static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * showMessage 显示中的对话框
     */
    static final List<Dialog> shownDialogs = new ArrayList<Dialog>();

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Window window, int id) {
        return (T) window.findViewById(id);
    }

    /**
     * 请求地址规整：协议之后、查询串之前的连续 "/" 合并为一个。
     * 服务地址 apihost 以 "/" 结尾，而部分接口路径以 "/" 开头，拼接后得到的 "//api/..." 由此变为 "/api/..."。
     */
    public static String replaceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // Without "://" the whole string before any '?' or '#' is treated as path.
        int pathStart = schemeEnd >= 0 ? schemeEnd + 3 : 0;
        int pathEnd = url.length();
        int query = url.indexOf('?', pathStart);
        if (query >= 0) {
            pathEnd = query;
        }
        int fragment = url.indexOf('#', pathStart);
        // Whichever of '?' and '#' comes first ends the path, so slashes in the query or fragment
        // are left untouched.
        if (fragment >= 0 && fragment < pathEnd) {
            pathEnd = fragment;
        }
        return url.substring(0, pathStart)
                + url.substring(pathStart, pathEnd).replaceAll("/{2,}", "/")
                + url.substring(pathEnd);
    }

    /**
     * 随机的公网 IPv4 地址（避开私有、回环、链路本地、组播等保留段），用于取不到本机外网地址时
     */
    public static String getRandomIp() {
        Random random = new Random();
        int a;
        int b;
        do {
            // nextInt(223) gives 0 to 222, so the first octet ranges from 1 to 223.
            a = 1 + random.nextInt(223);
            b = random.nextInt(256);
        } while (a == 10 || a == 127 || a == 0
                || (a == 100 && b >= 64 && b < 128)
                || (a == 169 && b == 254)
                || (a == 172 && b >= 16 && b < 32)
                || (a == 192 && b == 168));
        // The last octet is 1 to 254, so the address never ends in 0 or 255.
        return a + "." + b + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
    }

    /**
     * 本应用中名为 name、类型为 type（drawable、raw 等）的资源 id，没有时为 0
     */
    public static int getResId(Context context, String name, String type) {
        // An empty name returns 0 without a lookup, the same value getIdentifier returns for a
        // name it cannot find.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 屏幕像素尺寸：[0] 宽，[1] 高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap when the device
        // rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 当前语言为从右到左书写（维吾尔语、阿拉伯语等“鸟语”）时为 true
     */
    public static boolean isBirdLanguageConfig(Context context) {
        Locale locale = ContextWrapperX.getSystemLocale(context.getResources().getConfiguration());
        // The check uses the locale's layout direction, not a fixed list of language codes.
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 电视或超大屏设备（广告机）
     */
    public static boolean isAdMachine(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // True when either test holds: a television UI mode, or an extra-large screen size on any
        // device.
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean haveCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean netstatusOk(Context context) {
        return StringUtils.isNetConnected(context);
    }

    /**
     * code 与当前语言相同：可写语言（如 zh）或语言_地区（如 zh_CN），不区分大小写
     */
    public static boolean checkLanguageCodeEquals(String code, Context context) {
        Locale locale = ContextWrapperX.getSystemLocale(context.getResources().getConfiguration());
        // Locale.toString joins language and region with an underscore, so "zh_CN" matches a
        // Chinese (China) locale while "zh-CN" does not.
        return code != null && (code.equalsIgnoreCase(locale.getLanguage()) || code.equalsIgnoreCase(locale.toString()));
    }

    /**
     * 从右到左书写的语言下，文字按从右到左排列
     */
    public static void setArabicTxtMode(TextView textView, Context context) {
        if (isBirdLanguageConfig(context)) {
            // Only the RTL case is handled; in left-to-right locales the view's existing
            // directions are left alone.
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2DP(Context context, float px) {
        // Same rounding in reverse: 28px at density 2.75 is about 10.18, plus 0.5 truncates to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按当前字体量出的文字宽度，像素
     */
    public static int getTextViewWidth(TextView textView) {
        CharSequence text = textView.getText();
        // Null text measures as empty and gives 0, and ceil rounds a fractional width such as 40.2
        // up to 41.
        return (int) Math.ceil(textView.getPaint().measureText(text == null ? "" : text.toString()));
    }

    /**
     * 一行文字的高度，像素
     */
    public static int getTextViewHeight(TextView textView) {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph height of one line,
        // without extra line spacing.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * 染色后的 Drawable（对原图 mutate，不影响共用同一资源的其他 Drawable）
     */
    public static Drawable tintDrawable(ColorStateList colors, Drawable drawable) {
        // mutate comes before wrap, so the tint stays on this Drawable's own state; callers must
        // use the returned Drawable, not the one passed in.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        return tintDrawable(ColorStateList.valueOf(color), drawable);
    }

    /**
     * 按原图透明度填充颜色的新图
     */
    public static Bitmap tintNewBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps each source pixel's alpha and replaces its color, so a half-transparent
        // pixel becomes the given color at half alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // The input bitmap is only read; the tinted copy is a new ARGB_8888 bitmap of the same
        // size.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static void setImageTintColor(int color, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // The ImageView gets the wrapped, tinted Drawable, which takes the place of the
            // original one.
            imageView.setImageDrawable(tintDrawable(color, drawable));
        }
    }

    public static void setViewBackGroundColor(int color, View... views) {
        for (View view : views) {
            // Null entries in the varargs are skipped.
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    /**
     * 反射调用静态方法；clazz 为 null 或调用失败时返回 null（打印异常）
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object[] args, Class<?>[] types) {
        if (clazz == null) {
            return null;
        }
        try {
            Method method = findMethod(clazz, methodName, types);
            // A null receiver is what Method.invoke expects for a static method.
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 反射调用实例方法（含父类声明的方法）；调用失败时返回 null（打印异常）
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>[] types) {
        if (target == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), methodName, types);
            // Any failure, from a missing method to an exception inside it, is printed and turned
            // into null, so a null result cannot tell failure apart from a method that returned
            // null.
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 反射读取字段（含父类声明的字段）；没有该字段时返回 null
     */
    public static Object invokeFiled(Object target, String fieldName) {
        // The search starts at the runtime class and climbs, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    static Method findMethod(Class<?> clazz, String methodName, Class<?>[] types) throws NoSuchMethodException {
        // getDeclaredMethod finds private and protected methods but only on one class, hence the
        // climb through superclasses, with setAccessible so non-public ones can be invoked.
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 继续查找父类
            }
        }
        // As a last resort, getMethod also searches public interface methods; if that fails too,
        // NoSuchMethodException reaches the callers, which return null.
        return clazz.getMethod(methodName, types);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 确定（执行 listener）、取消两个按钮的对话框
     */
    public static void showMessage(Context context, String title, String message,
                                   DialogInterface.OnClickListener listener, boolean cancelable) {
        // Button labels come from string resources, so they follow the app's language.
        showMessage(context, title, message, context.getString(R.string.corenet_dialog_ok),
                context.getString(R.string.corenet_dialog_cancel), listener, cancelable);
    }

    /**
     * positive 按钮执行 listener，negative 按钮只关闭；对话框可由 dismissAllDialog 一并关闭
     */
    public static void showMessage(Context context, String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener listener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, null)
                .setCancelable(cancelable)
                .create();
        // Removal is tied to dismiss, which covers button clicks, cancel and dismissAllDialog
        // alike, so the list holds only dialogs not yet dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                synchronized (shownDialogs) {
                    shownDialogs.remove(dialog);
                }
            }
        });
        // Added before show, so dismissAllDialog can reach the dialog as soon as this method
        // returns.
        synchronized (shownDialogs) {
            shownDialogs.add(dialog);
        }
        dialog.show();
    }

    /**
     * 关闭 showMessage 打开的全部对话框
     */
    public static void dismissAllDialog() {
        List<Dialog> dialogs;
        synchronized (shownDialogs) {
            // Dismissing a dialog runs its dismiss listener, which removes it from shownDialogs,
            // so iterating the live list would modify it mid-loop; iterating a copy of the cleared
            // list avoids that.
            dialogs = new ArrayList<Dialog>(shownDialogs);
            shownDialogs.clear();
        }
        for (Dialog dialog : dialogs) {
            // Dialogs already closed are skipped.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在窗口已销毁
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * 中国大陆手机号：1 开头，第二位 3–9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 打开本应用的系统设置详情页
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the intent start from a non-Activity context such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开本应用的通知设置页（API 26 以下打开设置详情页）
     */
    public static void jumpNotificationSetting(Context context) {
        // The notification settings action and the package extra are only used from API 26 on.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            getAppDetailSettingIntent(context);
        }
    }
}
