package mitara.widget;

/**
 * State listener for the QuickBar.
 */
public interface QuickBarStateListener {
    /**
     * Lifecycle callbacks for QuickBar state.
     */
    void onRefresh();

    void onStart();

    void onStop();
}
