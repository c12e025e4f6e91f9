/*
 * A pressed cell opens the second popup anchored on that cell; a release, reported as -1, hides it
 * 100 ms later on the main thread via QuickBarResetTask.
 */
package mitara.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Press listener for the QuickBar.
 */
class QuickBarPressListener implements OnPressChangeListener {
    final QuickBar quickBar;

    QuickBarPressListener(QuickBar quickBar) {
        this.quickBar = quickBar;
    }

    @Override
    public void onPressChanged(int position) {
        if (position == -1) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new QuickBarResetTask(this), 100L);
        } else {
            // getChildAt takes an index among visible children: adapter position 10 with first
            // visible 8 gives child 2.
            View target = quickBar.surnameGrid.getChildAt(position - quickBar.surnameGrid.getFirstVisiblePosition());
            // Null when the cell is not laid out; no popup is shown then.
            if (target != null) {
                target.setTag((String) quickBar.surnameGrid.getAdapter().getItem(position));
                quickBar.showSecondPopup(target);
            }
        }
    }
}
