package com.android.contacts.setting;

import android.app.Activity;

/**
 * Base of the settings screens.
 */
public abstract class AbstractSettingActivity extends Activity {
}
