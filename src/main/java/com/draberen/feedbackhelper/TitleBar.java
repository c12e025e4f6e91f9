package com.draberen.feedbackhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The feedback screen's title bar: back text and title from its Feedback_Title attributes.
 */
public class TitleBar extends FrameLayout {
    private final TextView backButton;
    private final TextView titleView;

    /**
     * Used from XML. The texts come from Feedback_Title, and an unset attribute leaves that text
     * empty.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this frame, so the lookups below find the back and title
        // views inside it.
        View.inflate(context, LayoutRes.feedback_title_layout, this);
        backButton = (TextView) findViewById(IdRes.feedback_btn_back);
        titleView = (TextView) findViewById(IdRes.feedback_tv_title);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.Feedback_Title);
        backButton.setText(a.getString(StyleableRes.Feedback_Title_backText));
        titleView.setText(a.getString(StyleableRes.Feedback_Title_itemtitle));
        // Recycled after both reads; the TypedArray must not be read after this.
        a.recycle();
    }

    public TextView getBackButton() {
        return backButton;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
