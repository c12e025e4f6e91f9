/*
 * Sets the carousel's currentPage to 0 on click, then calls applyCurrentPage, so the field already
 * holds 0 when that call runs.
 */
package com.android.contacts.detail;

import android.view.View;

class CarouselFirstTabClickListener implements View.OnClickListener {
    final ContactDetailFragmentCarousel carousel;

    CarouselFirstTabClickListener(final ContactDetailFragmentCarousel contactDetailFragmentCarousel) {
        this.carousel = contactDetailFragmentCarousel;
    }

    public void onClick(final View view) {
        this.carousel.currentPage = 0;
        this.carousel.applyCurrentPage();
    }
}
