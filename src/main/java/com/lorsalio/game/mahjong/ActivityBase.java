/*
 * Provides static lifecycle, key and activity-result hooks that ignore their arguments and do
 * nothing, except onKeyDown, which returns false for every key.
 */
package com.lorsalio.game.mahjong;

import android.content.Intent;
import android.view.KeyEvent;

public class ActivityBase {

    public static void onNewIntent(Intent intent) {
    }

    public static void onRestart() {
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
