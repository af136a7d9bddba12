/*
 * Queries every phone-number row from the contacts provider and builds a map whose key is the
 * normalised number and whose value is the contact's display name.
 */
package com.jalrodex.babytime.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Reads the phone's contacts.
 */
public class PhoneUtils {

    /**
     * Phone number -> contact name of every contact with a number, from the contacts provider.
     * Spaces, dashes and a leading +86 are dropped from the numbers.
     */
    public static HashMap<String, String> getContractsInfo(Context context) {
        HashMap<String, String> contacts = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                null, null, null);
        // query can return null, for example when the provider is unavailable; the method then
        // returns an empty map.
        if (cursor == null) {
            return contacts;
        }
        try {
            // A contact with several numbers gives one entry per number. When two contacts share a
            // number, the name from the last row read wins.
            while (cursor.moveToNext()) {
                String phone = cursor.getString(0);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // For example "+86 138-0000-0000" becomes "13800000000". Only a leading +86 is
                // removed, so other prefixes such as 0086 stay.
                phone = phone.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
                contacts.put(phone, cursor.getString(1));
            }
        } finally {
            // Closed in finally so that an exception while reading doesn't leak the cursor.
            cursor.close();
        }
        return contacts;
    }
}
