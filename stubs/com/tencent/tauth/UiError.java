package com.tencent.tauth;

/**
 * Stand-in for QQ's open SDK: the error a share ends with.
 */
public class UiError {
}
