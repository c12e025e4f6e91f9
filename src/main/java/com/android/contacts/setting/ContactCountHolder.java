package com.android.contacts.setting;

import android.app.Fragment;
import android.content.Context;

/**
 * The fragment and context whose views a ContactCountThread fills.
 */
class ContactCountHolder {
    Fragment fragment;
    Context context;
}
