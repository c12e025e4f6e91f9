/*
 * Sets the carousel's currentPage to 1 on click, then calls applyCurrentPage, so the field already
 * holds 1 when that call runs.
 */
package com.android.contacts.detail;

import android.view.View;

class CarouselSecondTabClickListener implements View.OnClickListener {
    final ContactDetailFragmentCarousel carousel;

    CarouselSecondTabClickListener(ContactDetailFragmentCarousel contactDetailFragmentCarousel) {
        carousel = contactDetailFragmentCarousel;
    }

    public void onClick(View view) {
        carousel.currentPage = 1;
        carousel.applyCurrentPage();
    }
}
