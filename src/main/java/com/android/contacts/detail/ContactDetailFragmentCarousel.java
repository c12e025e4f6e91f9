package com.android.contacts.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Holds the two contact detail pages side by side; a tap on a page scrolls to it.
 */
public class ContactDetailFragmentCarousel extends HorizontalScrollView {
    int currentPage;

    public ContactDetailFragmentCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects one ViewGroup child that holds the pages. With fewer than two pages, no click
        // listeners are set.
        ViewGroup pages = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
        if (pages != null && pages.getChildCount() > 1) {
            pages.getChildAt(0).setOnClickListener(new CarouselFirstTabClickListener(this));
            pages.getChildAt(1).setOnClickListener(new CarouselSecondTabClickListener(this));
        }
    }

    void applyCurrentPage() {
        // Page 0 scrolls to 0 and any other page to one view width, so the second page starts
        // exactly one width in.
        smoothScrollTo(currentPage == 0 ? 0 : getWidth(), 0);
    }
}
