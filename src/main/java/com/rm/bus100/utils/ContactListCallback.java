/*
 * Callback that delivers a loaded list of ContactInfo items in one call.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.ContactInfo;

import java.util.List;

public interface ContactListCallback {
    void onContactsLoaded(List<ContactInfo> contacts);
}
