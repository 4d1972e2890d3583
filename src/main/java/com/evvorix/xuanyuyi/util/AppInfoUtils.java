package com.evvorix.xuanyuyi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

/**
 * App version, icon and user agent.
 */
public class AppInfoUtils {

    /**
     * The icon the manifest gives the application, or the platform's default app icon when it
     * names none. It is a bitmap resource, so BitmapFactory.decodeResource can read it.
     */
    public static int getAppIconRes() {
        int icon = Utils.getApp().getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.mipmap.sym_def_app_icon;
    }

    public static int getAppLogo() {
        return getAppIconRes();
    }

    public static int getLogoResId() {
        return getAppIconRes();
    }

    public static int getDefaultIconResId() {
        return getAppIconRes();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * The system WebView user agent. Reading it is slow, which is why SplashActivity caches it.
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
