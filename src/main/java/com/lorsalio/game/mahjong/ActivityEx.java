/*
 * Inherits ActivityBase's static no-op hooks and adds nothing of its own.
 */
package com.lorsalio.game.mahjong;

public class ActivityEx  extends  ActivityBase {
}
