package com.android.contacts.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draberen.contacts.R;

/**
 * Views of one detail row, kept in the row's tag.
 */
class DetailViewHolder {
    final View primaryAction;
    final TextView data;
    final TextView type;
    final View secondaryAction;
    final View starContainer;
    final CheckBox star;

    /**
     * Views are looked up once per inflated row, so binding a recycled row needs no findViewById.
     */
    DetailViewHolder(View view) {
        primaryAction = view.findViewById(R.id.primary_action_view);
        data = (TextView) view.findViewById(R.id.data);
        type = (TextView) view.findViewById(R.id.type);
        secondaryAction = view.findViewById(R.id.secondary_action_button);
        starContainer = view.findViewById(R.id.star_container);
        star = (CheckBox) view.findViewById(R.id.starCheckbox);
    }
}
