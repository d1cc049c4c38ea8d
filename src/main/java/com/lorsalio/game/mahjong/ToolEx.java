/*
 * Returns whatever IMEI string was last stored through Tool.setIMEI.
 */
package com.lorsalio.game.mahjong;

public class ToolEx {

    public static String getDeviceID() {
        return Tool.getIMEI();
    }
}
