package com.android.contacts.setting;

import com.android.contacts.ContactUtils2;

import java.util.ArrayList;

/**
 * The slots of the SIM cards present, in slot order.
 */
public class SimInfoSource {
    private final ArrayList<Integer> slots = new ArrayList<Integer>();

    /**
     * The slots are read once, at construction. Position 0 is slot 1 when only SIM 2 is present.
     */
    public SimInfoSource() {
        if (ContactUtils2.isSim1Present()) {
            slots.add(0);
        }
        if (ContactUtils2.isSim2Present()) {
            slots.add(1);
        }
    }

    public int getCount() {
        return slots.size();
    }

    public int getSlot(int position) {
        return slots.get(position);
    }
}
