/*
 * Hosts the Unity player as the whole content view and passes each lifecycle step, key press, new
 * intent and activity result on to ActivityEx's static hooks, after the framework's own handling.
 * onCreate stores the activity in UnityPlayerActivityEx.mainApp so static code can reach the
 * running screen. The player is resumed and paused along with the activity and quit when it is
 * destroyed.
 */
package com.lorsalio.game.mahjong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

/**
 * The game screen: shows the Unity player and hands the lifecycle to it and to ActivityEx's hooks.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayerActivityEx.mainApp = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityEx.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityEx.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityEx.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        ActivityEx.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        ActivityEx.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityEx.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player and ActivityEx are shut down before super.onDestroy, while the activity is
        // still alive.
        mUnityPlayer.quit();
        ActivityEx.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ActivityEx sees the key first, and the default handling (such as Back finishing the
        // screen) runs only when it returns false.
        return ActivityEx.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityEx.onActivityResult(requestCode, resultCode, data);
    }
}
