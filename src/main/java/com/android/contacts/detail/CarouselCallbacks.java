/*
 * Callbacks to show, hide, pick a tab and set the bounds.
 */
package com.android.contacts.detail;

public interface CarouselCallbacks {
    public void hide();

    public void selectTab(final int p0);

    public void setBounds(final int p0, final int p1, final int p2, final int p3);

    public void show();
}
