/*
 * Fetches the policy info on a new background thread and hands the parsed result to a listener on
 * the main looper. fetch reads the URL from the app's meta-data and returns the whole body of a
 * 200 answer, or null on any other status or any exception. parse turns that JSON into id and
 * data, or null. The listener is called once for each doRequest, and null stands for every kind of
 * failure.
 */
package com.lorsalio.game.mahjong.define;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the policy info from the URL in the manifest's POLICY_INFO_URL meta-data.
 */
public class QihooUserInfoTask {
    private static final String TAG = "QihooUserInfoTask";

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }

    public void doRequest(final Context context, final QihooUserInfoListener listener) {
        // The handler is bound to the main looper, not the calling thread, so the callback lands
        // on the main thread whichever thread calls doRequest.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QihooUserInfo info = parse(fetch(context));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGotUserInfo(info);
                    }
                });
            }
        }).start();
    }

    private static String fetch(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing POLICY_INFO_URL entry, or no meta-data at all, throws here and ends in the
            // catch below, returning null.
            URL url = new URL(appInfo.metaData.getString("POLICY_INFO_URL"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "status " + connection.getResponseCode());
                    return null;
                }
                // The \\A delimiter (start of input) makes next() return the entire stream as one
                // token. An empty body throws NoSuchElementException, which the catch below turns
                // into null.
                return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            return null;
        }
    }

    static QihooUserInfo parse(String answer) {
        if (answer == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(answer);
            return new QihooUserInfo(json.getString("id"), json.getString("data"));
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
            return null;
        }
    }
}
