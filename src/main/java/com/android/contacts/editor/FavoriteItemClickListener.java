package com.android.contacts.editor;

import android.view.View;

import com.android.contacts.model.ValuesDelta;

import java.util.ArrayList;

/**
 * Makes the chosen number a favourite too (data15 = 1), then saves.
 */
final class FavoriteItemClickListener implements View.OnClickListener {
    private final ContactEditorFragment fragment;
    private final int index;
    private final ArrayList<ValuesDelta> numbers;

    FavoriteItemClickListener(ContactEditorFragment fragment, int index, ArrayList<ValuesDelta> numbers) {
        this.fragment = fragment;
        this.index = index;
        this.numbers = numbers;
    }

    @Override
    public void onClick(View v) {
        // The flag is written into the row before saving, so the save includes it. The index must
        // be within numbers.
        numbers.get(index).put("data15", 1);
        fragment.saveWithDefaultMode();
    }
}
