/*
 * On click, asks the carousel's listener to select tab 0; the listener is read at click time, not
 * at construction.
 */
package com.android.contacts.detail;

import android.view.View;

class CarouselTabZeroListener implements View.OnClickListener {
    final ContactDetailTabCarousel carousel;

    CarouselTabZeroListener(ContactDetailTabCarousel contactDetailTabCarousel) {
        carousel = contactDetailTabCarousel;
    }

    public void onClick(View view) {
        carousel.listener.selectTab(0);
    }
}
