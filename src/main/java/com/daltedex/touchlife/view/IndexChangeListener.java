/*
 * Callback interface that receives an integer action code when the index content changes.
 */
package com.daltedex.touchlife.view;

public interface IndexChangeListener {
    void onIndexChanged(int action);
}
