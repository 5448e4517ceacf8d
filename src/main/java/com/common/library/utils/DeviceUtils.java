/*
 * Derives device identifiers: getDevId reads the telephony device id, and getEnvId joins it with
 * the secure ANDROID_ID, hashes the pair with Md5Utils.Md5 and prefixes "4".
 */
package com.common.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * 获取当前设备的环境唯一标示
     * @param context
     * @return
     */
	public static String getEnvId(Context context){
        String devId = getDevId(context);
        // String concatenation turns a null ANDROID_ID into the text "null" instead of throwing.
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
        
        devId = Md5Utils.Md5(devId+"_"+androidId);
        return "4"+devId;
	}
	
    /**
     * 获取手机的设备号（devId），获取失败时返回空字符串
     * 
     * @param context
     * @return
     */
    public static String getDevId(Context context) {
        String did = "";
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        
        try {
            // A null device id becomes "null", while an exception, such as a missing phone-state
            // permission, leaves "".
            did += telMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return did;
    }
}
