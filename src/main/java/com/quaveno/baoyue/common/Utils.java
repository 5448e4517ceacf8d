/*
 * Small helpers: a URL as a Uri, an amount in fen as yuan text, starting the package installer for
 * an APK path, reading this app's PackageInfo, and testing for a network URL.
 */
package com.quaveno.baoyue.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.util.Locale;

public class Utils {

    public static Uri getUri(String url) {
        // Null or empty text gives null rather than an empty Uri.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * An amount in fen as yuan, e.g. 4500 → "45.00".
     */
    public static String format(int money) {
        // Dividing by 100.0 keeps the fraction, so 5 gives "0.05" and -150 gives "-1.50".
        // Locale.CHINA keeps '.' as the decimal mark.
        return String.format(Locale.CHINA, "%.2f", money / 100.0);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed when the Context is not an Activity, such as the application Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The installed package's version (versionCode, versionName).
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package asked for is the app's own, so this lookup is not expected to fail. The
            // checked exception becomes an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }
}
