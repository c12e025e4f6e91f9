/*
 * Shows two sort choices, family name and given name, marks the stored one by its image, and
 * writes a new choice to SortPreferences when one is tapped. onAttach must run first because it
 * supplies the context and preferences that view creation and clicks use. onCreateView wires the
 * views, and onViewCreated reads the stored order into sortOrder. onClick updates the preference,
 * the images and sortOrder together before closing the activity.
 */
package com.android.contacts.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.preference.SortPreferences;
import com.android.contacts.util.AnimationHelper;
import com.draberen.contacts.R;

import mitara.widget.TipsView;

public class SortOptionFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private TextView option1Text;
    private ImageView option1Image;
    private TextView option2Text;
    private ImageView option2Image;
    private TipsView tipsView;
    private SortPreferences sortPreferences;
    /**
     * Set in onAttach; View.inflate and the string lookups in onCreateView depend on it.
     */
    private Context context;
    // 1: given name option selected, 2: family name option selected
    private int sortOrder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        sortPreferences = new SortPreferences(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = View.inflate(context, R.layout.option_detail_fragment, null);
        option1Layout = (RelativeLayout) rootView.findViewById(R.id.option_1);
        option1Layout.setOnClickListener(this);
        option1Text = (TextView) rootView.findViewById(R.id.option_1_text);
        option1Text.setText(context.getString(R.string.setting_sort_option_family_name));
        option1Image = (ImageView) rootView.findViewById(R.id.option_1_image_view);

        option2Layout = (RelativeLayout) rootView.findViewById(R.id.option_2);
        option2Layout.setOnClickListener(this);
        option2Text = (TextView) rootView.findViewById(R.id.option_2_text);
        option2Text.setText(context.getString(R.string.setting_sort_option_given_name));
        option2Image = (ImageView) rootView.findViewById(R.id.option_2_image_view);

        tipsView = (TipsView) rootView.findViewById(R.id.option_tips);
        tipsView.setText(R.string.setting_sort_option_tips);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order 1 marks option 2 (given name) and order 2 marks option 1 (family name). Any other
        // value leaves both images as the layout sets them.
        sortOrder = sortPreferences.getSortOrder();
        if (1 == sortOrder) {
            option1Image.setVisibility(View.GONE);
            option2Image.setVisibility(View.VISIBLE);
        } else if (2 == sortOrder) {
            option1Image.setVisibility(View.VISIBLE);
            option2Image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Skipped once the fragment is detached, since finishing and the transition both need the
        // activity.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.option_1:
                    // Option 1 is family name, so it stores order 2. Tapping the option that is
                    // already chosen writes nothing but still closes the activity.
                    if (sortOrder != 2) {
                        sortPreferences.setSortOrder(2);
                        option1Image.setVisibility(View.VISIBLE);
                        option2Image.setVisibility(View.GONE);
                        sortOrder = 2;
                    }
                    break;
                case R.id.option_2:
                    if (sortOrder != 1) {
                        sortPreferences.setSortOrder(1);
                        option1Image.setVisibility(View.GONE);
                        option2Image.setVisibility(View.VISIBLE);
                        sortOrder = 1;
                    }
                    break;
            }
            // The activity is finished after any click, whether or not the order changed, and
            // AnimationHelper's transition 3 is applied to it.
            getActivity().finish();
            AnimationHelper.applyActivityTransition(getActivity(), 3);
        }
    }
}
