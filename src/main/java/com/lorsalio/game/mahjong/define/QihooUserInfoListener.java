package com.lorsalio.game.mahjong.define;

public interface QihooUserInfoListener {

    /**
     * Runs on the main thread; info is null when the policy info could not be had.
     */
    void onGotUserInfo(QihooUserInfo info);
}
