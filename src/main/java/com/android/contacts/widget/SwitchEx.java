package com.android.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on / off switch of the settings rows.
 */
public class SwitchEx extends Switch {
    /**
     * Only the attribute constructor exists, for inflation from layouts.
     */
    public SwitchEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
