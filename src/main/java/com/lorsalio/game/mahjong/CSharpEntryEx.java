/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorsalio.game.mahjong;

public class CSharpEntryEx {

}
