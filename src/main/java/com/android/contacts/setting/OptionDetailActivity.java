package com.android.contacts.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draberen.contacts.R;

/**
 * Hosts the sort option choice (SortOptionFragment) under a title bar.
 */
public class OptionDetailActivity extends AbstractSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Titlebar titlebar = new Titlebar(this, null);
        titlebar.setTitle(getString(R.string.setting_sort_option_title));
        titlebar.setBackButtonText(getString(R.string.btn_back));
        titlebar.setBackButtonListener(new OptionDetailCloseListener(this));
        root.addView(titlebar);
        FrameLayout content = new FrameLayout(this);
        // The container needs this id so the fragment transaction can place SortOptionFragment in
        // it.
        content.setId(R.id.option_detail_content);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // After recreation the fragment manager restores SortOptionFragment itself. Adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.option_detail_content, new SortOptionFragment()).commit();
        }
    }
}
