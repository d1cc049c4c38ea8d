/*
 * Holds static helpers and shared state: manifest meta-data lookup, dialing a number, and the
 * IMEI, policy link, policy id and consent flag that MainActivity and the entry classes read and
 * write.
 */
package com.lorsalio.game.mahjong;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class Tool {

    private static String mIMEI = "";
    public static String toolprurl = "";
    public static int ids;
    public static boolean isAgree ;
    /**
     * Needs UnityPlayerActivityEx.mainApp to be set first. A missing key returns the text "null",
     * and an unknown package returns "".
     */
    public static String getMetaDataFromMainfest(String data)
    {
        Log.d("getMetaDataFromMainfest","start !!!");
        try {
            PackageManager packageManager = UnityPlayerActivityEx.mainApp.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(UnityPlayerActivityEx.mainApp.getPackageName(), PackageManager.GET_META_DATA);
            String value = appInfo.metaData.getString(data);
            return String.valueOf(value);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d("getMetaDataFromMainfest",e.toString());
            e.printStackTrace();
        }
        return "";
    }

    public static void doCallPhone(String number){
        Log.d("doCallPhone","Tool::doCallPhone::start");
        // ACTION_DIAL opens the dialer with the number filled in but doesn't place the call;
        // CSharpEntry.activity must already be set by InitSDK.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        CSharpEntry.activity.startActivity(intent);
    }

    public static String getIMEI()
    {
        return mIMEI;
    }

    public static void setIMEI(String imei)
    {
        mIMEI = imei;
    }

}
