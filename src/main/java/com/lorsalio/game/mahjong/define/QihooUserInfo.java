package com.lorsalio.game.mahjong.define;

/**
 * The policy server's answer: the policy id and the policy page's URL.
 */
public class QihooUserInfo {
    private final String id;
    private final String data;

    public QihooUserInfo(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getdata() {
        return data;
    }
}
