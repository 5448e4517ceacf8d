package com.quaveno.baoyue.common;

import android.os.Environment;

import com.quaveno.baoyue.AppApplication;

import java.io.File;

public class FileUtils {

    /**
     * Where the APK of that version is downloaded, or "" without external storage.
     */
    public static String createFilePath(String versionCode) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = AppApplication.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "baoyue_" + versionCode + ".apk").getAbsolutePath();
    }
}
