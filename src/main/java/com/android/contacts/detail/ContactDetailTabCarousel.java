package com.android.contacts.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The two tabs above the contact detail pages; a tap asks the listener for that page.
 */
public class ContactDetailTabCarousel extends LinearLayout {
    /**
     * Null until setListener is called.
     */
    CarouselCallbacks listener;

    public ContactDetailTabCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CarouselCallbacks listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children get tab listeners. With fewer than two children, none do.
        if (getChildCount() > 1) {
            getChildAt(0).setOnClickListener(new CarouselTabZeroListener(this));
            getChildAt(1).setOnClickListener(new CarouselTabOneListener(this));
        }
    }
}
