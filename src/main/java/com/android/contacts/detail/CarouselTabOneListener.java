/*
 * On click, asks the carousel's listener to select tab 1; the listener is read at click time, not
 * at construction.
 */
package com.android.contacts.detail;

import android.view.View;

class CarouselTabOneListener implements View.OnClickListener {
    final ContactDetailTabCarousel carousel;

    CarouselTabOneListener(ContactDetailTabCarousel contactDetailTabCarousel) {
        carousel = contactDetailTabCarousel;
    }

    public void onClick(View view) {
        carousel.listener.selectTab(1);
    }
}
