package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;

/**
 * Base of the life-service pages that reach the network; the pages ask for network access
 * themselves through PermissionQueryDialog.
 */
public class NetAccessActivity extends Activity {
}
