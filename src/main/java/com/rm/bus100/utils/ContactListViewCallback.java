/*
 * Two contact-list hooks: one also gets status text, progress and empty layouts, the other gets
 * the list alone.
 */
package com.rm.bus100.utils;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.entity.ContactInfo;

import java.util.List;

public interface ContactListViewCallback {
    void onContactsBound(List<ContactInfo> contacts, TextView statusText, LinearLayout progressLayout, LinearLayout emptyLayout);
    void onContactsListed(List<ContactInfo> contacts);
}
