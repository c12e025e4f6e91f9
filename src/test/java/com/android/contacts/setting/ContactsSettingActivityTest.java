package com.android.contacts.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsSettingActivity;
import com.android.contacts.preference.SortPreferences;
import com.android.contacts.widget.SwitchEx;
import com.draberen.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsSettingActivityTest {

    @Test
    public void singleHandSwitchIsSaved() {
        ContactsSettingActivity settings = Robolectric.buildActivity(ContactsSettingActivity.class).setup().get();
        SwitchEx singleHand = (SwitchEx) settings.findViewById(R.id.single_handed_switch);
        // The test compares against the value before the click rather than a fixed value, because
        // the stored mode may already be either way. It checks only that a click flips it.
        boolean before = ContactUtils.isSingleHandedMode(settings);
        singleHand.performClick();
        assertEquals(!before, ContactUtils.isSingleHandedMode(settings));
    }

    @Test
    public void sortOptionChosenIsSavedAndShown() {
        // The options screen is built first so its text can be searched after the detail choice is
        // saved.
        SortAndDisplayOptionsActivity options = Robolectric.buildActivity(SortAndDisplayOptionsActivity.class).setup().get();
        OptionDetailActivity detail = Robolectric.buildActivity(OptionDetailActivity.class).setup().get();
        detail.findViewById(R.id.option_1).performClick();
        // Idling lets the work posted by the click, saving and finishing, run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing option_1 is stored as sort order 2.
        assertEquals(2, new SortPreferences(RuntimeEnvironment.getApplication()).getSortOrder());
        assertTrue(detail.isFinishing());
        TextView row = (TextView) ((android.view.ViewGroup) options.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0).findViewWithTag(null);
        assertTrue(textOf(options.getWindow().getDecorView()).contains(options.getString(R.string.setting_sort_option_family_name)));
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, one per line. This lets the
     * test check for a label wherever it sits in the layout.
     */
    private static String textOf(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
