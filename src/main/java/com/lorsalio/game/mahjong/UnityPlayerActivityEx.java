package com.lorsalio.game.mahjong;

import android.app.Activity;

public class UnityPlayerActivityEx {

    /**
     * The running game screen, set by UnityPlayerActivity when it is created.
     */
    public static Activity mainApp;
}
