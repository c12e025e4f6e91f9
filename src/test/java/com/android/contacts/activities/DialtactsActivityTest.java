package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.android.contacts.calllog.CallLogFragment;
import com.android.contacts.dialpad.DialpadFragment;
import com.android.contacts.list.ContactListFragment;
import com.draberen.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric gives each test a new application, so the default preferences start empty and a
 * saved tab never carries over to the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class DialtactsActivityTest {

    /**
     * Writes the key the activity reads its start tab from. commit() returns only after the write,
     * so the value is there before the activity is built.
     */
    private static void saveTab(int index) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LAST_TAB_INDEX", index).commit();
    }

    /**
     * The default of -1 marks a missing key, so it is never confused with tab 0.
     */
    private static int savedTab() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("LAST_TAB_INDEX", -1);
    }

    @Test
    public void startsOnTheDialpadWhenNoTabIsSaved() {
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        assertEquals(DialtactsActivity.TAB_INDEX_DIALPAD, activity.getCurrentTab());
        assertTrue(activity.getCurrentFragment() instanceof DialpadFragment);
        assertTrue(activity.findViewById(R.id.tab_dialpad).isSelected());
    }

    @Test
    public void startsOnTheSavedTab() {
        saveTab(DialtactsActivity.TAB_INDEX_CALL_LOG);
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        assertTrue(activity.getCurrentFragment() instanceof CallLogFragment);
        assertTrue(activity.getCurrentFragment().isVisible());
    }

    @Test
    public void tappingATabShowsItAndSavesIt() {
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        activity.findViewById(R.id.tab_contacts).performClick();
        // The tab switch goes through the main looper, so the looper must idle before the
        // fragments are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getCurrentFragment() instanceof ContactListFragment);
        assertFalse(activity.getCurrentFragment().isHidden());
        // Switching tabs hides the fragment tagged "tab2" but keeps it in the fragment manager.
        assertTrue(activity.getFragmentManager().findFragmentByTag("tab2").isHidden());
        assertEquals(DialtactsActivity.TAB_INDEX_CONTACTS, savedTab());
    }

    @Test
    public void backLeavesEditModeBeforeLeavingTheApp() {
        saveTab(DialtactsActivity.TAB_INDEX_CALL_LOG);
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        View root = activity.getCurrentFragment().getView();
        root.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_cancel).getVisibility());

        // The first back press only leaves edit mode. Only the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_edit).getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
