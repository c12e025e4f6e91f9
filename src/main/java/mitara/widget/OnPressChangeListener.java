package mitara.widget;

/**
 * Callback interface for changing presses.
 */
public interface OnPressChangeListener {
    /**
     * Receives the pressed cell position, or -1 when no cell is pressed.
     */
    void onPressChanged(int position);
}
