/*
 * Turns a tap on a surname cell into a recorded selection followed by an animated collapse of the
 * bar.
 */
package mitara.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the QuickBar.
 */
class QuickBarItemClickListener implements AdapterView.OnItemClickListener {
    final QuickBar quickBar;

    QuickBarItemClickListener(QuickBar quickBar) {
        this.quickBar = quickBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be Strings; SurnamePopupAdapter.getItem returns them cast, or null
        // without a list.
        String surname = (String) parent.getItemAtPosition(position);
        quickBar.surnameListener.recordSelection(surname);
        quickBar.collapseAnimated();
    }
}
