package com.android.contacts.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the settings screens: a back button and a title.
 */
public class Titlebar extends LinearLayout {
    private final Button backButton;
    private final TextView titleView;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the back button and title on the same vertical line.
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(backButton);
        // Width 0 with weight 1 gives the title all the width the back button leaves, so it
        // centres in that space rather than across the whole bar.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setBackButtonText(CharSequence text) {
        backButton.setText(text);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
