/*
 * Runs on the UI thread after the count lookup. It hides the given container and shows the count
 * as a quantity string from the person plurals resource.
 */
package com.android.contacts.setting;

import android.view.View;
import android.widget.TextView;

import com.draberen.contacts.R;

class HidePluralTextRunnable implements Runnable {
    final ContactCountThread thread;
    private final View container;
    private final TextView countView;
    private final int count;

    HidePluralTextRunnable(ContactCountThread contactCountThread, View container, TextView countView,
            int count) {
        thread = contactCountThread;
        this.container = container;
        this.countView = countView;
        this.count = count;
    }

    @Override
    public void run() {
        // count both picks the plural form and fills the format argument: for example, 3 chooses
        // the plural text and inserts 3.
        container.setVisibility(View.GONE);
        countView.setText(thread.owner.context.getResources().getQuantityString(
                R.plurals.person, count, count));
    }
}
