/*
 * Converts between dp and pixels and reads screen metrics from display metrics. Instance methods
 * go through a lazily created singleton that keeps the application context of the first caller.
 * The static dp2px instead uses the context from CommonInit and returns 0 when none is set.
 * Width-based scaling uses 480 pixels as its reference, and status bar height is read by
 * reflection.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalrodex.common.init.CommonInit;

import java.lang.reflect.Field;

public class ScreenUtils {
	private static ScreenUtils mScreenUtils = null;

	private Context mCtx;

	private ScreenUtils(Context ctx) {
		// The application context is kept, so the long-lived singleton holds no activity.
		mCtx = ctx.getApplicationContext();
	}

	/**
	 * Later calls ignore their argument and reuse the first instance.
	 */
	public static ScreenUtils instance(Context ctx) {
		if (mScreenUtils == null) {
			mScreenUtils = new ScreenUtils(ctx);
		}
		return mScreenUtils;
	}

	public static int dp2px(float dpValue) {
		int pxValue = 0;
		// Before CommonInit has a context, every conversion yields 0.
		if (CommonInit.getAppContext() == null) return pxValue;
		DisplayMetrics metrics = CommonInit.getAppContext().getResources().getDisplayMetrics();
		pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,metrics);
		return pxValue;
	}

	public float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public int dip2px(int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dip give
		// 27.5 + 0.5, which becomes 28.
		return (int) (getDensity(mCtx) * dip + 0.5);
	}

	/** * 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public int px2dip(float pxValue) {
		float density = getDensity(mCtx);
		// The result is truncated: density 2.0 and 100 px give 99.5 / 2 = 49.75, which becomes 49.
		return (int) ((pxValue - 0.5) / density);
	}

	/** * 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public int px2dip(int pxValue) {
		float density = getDensity(mCtx);
		return (int) ((pxValue - 0.5) / density);
	}

	/**
	 * 获取屏幕密度
	 */
	public int getScreenDensityDpi() {
		return mCtx.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * 获取屏幕宽度
	 */
	public int getScreenWidth() {
		return mCtx.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public int getScreenHeight() {
		return mCtx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获得当前屏宽与480的比例系数(百分比)
	 */
	public int getScal() {
		// A 1080-pixel-wide screen gives 1080 * 100 / 480 = 225, so 100 means the same width as
		// the reference.
		return getScreenWidth() * 100 / 480;
	}

	/**
	 * 按比例获取高度
	 */
	public int get480Height(int h) {
		// Multiplying before dividing keeps precision: width 1080 and h 100 give 225.
		return getScreenWidth() * h / 480;
	}

	/**
	 * 获取X轴像素密度
	 */
	public float getXdpi() {
		return mCtx.getResources().getDisplayMetrics().xdpi;
	}

	/**
	 * 获取Y轴像素密度
	 */
	public float getYdpi() {
		return mCtx.getResources().getDisplayMetrics().ydpi;
	}

	/**
	 * 狀態欄高
	 */
	public int getStatusBarHeight() {
		int statusHeight = 0;
		try {
			// Reads the resource id of the internal status_bar_height dimension by reflection. Any
			// failure is printed and 0 is returned.
			final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			final Object obj = clazz.newInstance();
			final Field field = clazz.getField("status_bar_height");
			final int temp = Integer.parseInt(field.get(obj).toString());
			statusHeight = mCtx.getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusHeight;
	}
}
