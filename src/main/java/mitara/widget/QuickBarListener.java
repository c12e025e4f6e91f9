package mitara.widget;

/**
 * Listener interface for the QuickBar.
 */
public interface QuickBarListener {
    /**
     * @param label the selected label.
     * @param badge an extra value passed with the label.
     */
    boolean onItemSelected(String label, int badge);

    /**
     * Called when the current selection is cleared.
     */
    void onClear();
}
