/*
 * Callback that hands the chosen ContactInfo back to its listener.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.ContactInfo;

public interface ContactInfoCallback {
    void onContactSelected(ContactInfo contactInfo);
}
