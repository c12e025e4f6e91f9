package com.android.contacts.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.preference.SortPreferences;
import com.draberen.contacts.R;

/**
 * Sort and display options: a row with the current sort order that opens its choice.
 */
public class SortAndDisplayOptionsActivity extends AbstractSettingActivity {
    private SortPreferences sortPreferences;
    private SortOptionChangeListener changeListener;
    private TextView sortOrderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Titlebar titlebar = new Titlebar(this, null);
        titlebar.setTitle(getString(R.string.setting_sort_and_display_title));
        // The back button reads as the settings screen's name when opened with "from_settings"
        // set, otherwise as a plain back label.
        titlebar.setBackButtonText(getString(getIntent().getBooleanExtra("from_settings", false)
                ? R.string.setting : R.string.btn_back));
        titlebar.setBackButtonListener(new SortActivityCloseListener(this));
        root.addView(titlebar);
        sortOrderView = new TextView(this);
        sortOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SortAndDisplayOptionsActivity.this, OptionDetailActivity.class));
            }
        });
        root.addView(sortOrderView);
        setContentView(root);
        sortPreferences = new SortPreferences(this);
        changeListener = new SortOptionChangeListener(this);
        // Paired with the unregister in onDestroy, so the preferences hold no reference to this
        // activity after it is destroyed.
        sortPreferences.registerChangeListener(changeListener);
        // Runs last because it needs both sortOrderView and sortPreferences to be set.
        refreshOptions();
    }

    @Override
    protected void onDestroy() {
        sortPreferences.unregisterChangeListener(changeListener);
        super.onDestroy();
    }

    /**
     * Order 2 shows family name first; any other stored value shows given name.
     */
    void refreshOptions() {
        sortOrderView.setText(getString(R.string.setting_sort_option_title) + ": " + getString(
                sortPreferences.getSortOrder() == 2 ? R.string.setting_sort_option_family_name
                        : R.string.setting_sort_option_given_name));
    }
}
