/*
 * Callback for reporting byte progress and completion.
 */
package com.garrefen.paysdk.listener;

/**
 * 进度监听
 *
 */
public interface ProgressListener {

    /**
     * 刷新进度
     */
    void onProgress(int currentBytes, int totalBytes);

    void onDone();
}
