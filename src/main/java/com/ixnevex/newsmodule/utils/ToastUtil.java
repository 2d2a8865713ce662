/*
 * Static helpers for short toasts: plain text or a string resource, an optional gravity with zero
 * x and y offsets, and a centered toast that uses a custom TextViewX.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.newsmodule.R;

public class ToastUtil {
    public static void show(Context context,String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context,int resId){
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context,int resId,int  Gravity){
        Toast toas = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toas.setGravity(Gravity, 0, 0);
        toas.show();
	}

    public static void show(Context context,String resId,int  Gravity){
        Toast toas = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toas.setGravity(Gravity, 0, 0);
        toas.show();
    }

	/**
	 * 显示居中的自定义样式 Toast
	 */
	public static void showCustomView(Context context, @StringRes int  str) {
        // Resolves the resource id to its string first, so both overloads share one styled path.
        showCustomView(context, context.getResources().getString(str));
	}

	/**
	 * 显示居中的自定义样式 Toast
	 */
	public static void showCustomView(Context context, String str) {
		TextViewX view = new TextViewX(context);
		view.setText(str);
		// getDimensionPixelSize already returns pixels, so the size is applied with
		// COMPLEX_UNIT_PX and is not scaled a second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen16));
		view.setTextColor(0xffffffff);
		view.setBackgroundResource(R.drawable.fontsize_change_toastbg);
		view.setGravity(Gravity.CENTER);
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// setView replaces the toast's default layout, so the visible text, color and background
		// come from the TextViewX built above.
		toast.setView(view);
		toast.show();
	}
}
