/*
 * Callback invoked when a window or dialog is closed.
 */
package com.garrefen.paysdk.listener;

/**
 * 窗口关闭监听
 *
 */
public interface DismissListener {

    public void onDismiss();

}
