/*
 * Small helpers used around the app: a network check, screen width and dp to pixel conversion from
 * the display metrics, the installed package's version read into a VersionInfo, and the rule that
 * only a strictly higher remote versionCode counts as an update.
 */
package com.vallaza.flashlight.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallaza.flashlight.http.VersionInfo;

/**
 * 通用工具
 */
public class CommonUtil {
    /**
     * An ad switch whose value holds this word hides the offer wall entry.
     */
    public static final String SWITCH_VALUE = "close";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both no network and a
        // network still connecting give false.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10 dp at
        // density 1.75 is 17.5, plus 0.5 gives 18.0, cast to 18.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 已安装应用的版本信息
     */
    public static VersionInfo getVersion(Context context) {
        VersionInfo version = new VersionInfo();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version.packageName = info.packageName;
            version.versionCode = info.versionCode;
            version.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean checkVersionCodeUpdatable(int localVersionCode, int remoteVersionCode) {
        // Equal codes are not updatable, so an app centre reporting the installed code offers
        // nothing.
        return remoteVersionCode > localVersionCode;
    }
}
