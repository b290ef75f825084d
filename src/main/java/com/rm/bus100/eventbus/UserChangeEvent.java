/*
 * Event carrying a login state and an optional source string; MyOrderFragment clears its rows when
 * islogin is false.
 */
package com.rm.bus100.eventbus;

/**
 * 登录Change 事件
 */
public class UserChangeEvent {
    public boolean islogin = true;

    public String from;

    /**
     * Leaves from null.
     */
    public UserChangeEvent(boolean change) {
        super();
        this.islogin = change;
    }

    public UserChangeEvent(boolean change, String from) {
        super();
        this.islogin = change;
        this.from = from;
    }

}
