/*
 * Callback reporting success or failure, each with a code and a message.
 */
package com.rm.bus100.view;

public interface StatusCallback {

    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
