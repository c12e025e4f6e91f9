/*
 * Row view of the call log list that looks up its child views once after inflation and keeps them
 * in public fields, so binders such as CallLogItemBinder reach them without repeated findViewById
 * calls. The fields stay null until onFinishInflate runs, which LayoutInflater calls only after
 * inflating the view from XML, not after the one-argument constructor.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactUtils2;
import com.android.contacts.SlideListener;
import com.draberen.contacts.R;

public final class CallLogListItemViews extends RelativeLayout {
    public View primaryActionView;
    public ImageView secondaryActionIcon;
    public TextView callCountAndDate;
    public View divider;

    public RelativeLayout leftContainer;
    public CheckBox checkBox;
    public FrameLayout checkBoxFrame;
    public SlideListener contactPhoto;
    public ImageView simIdIcon;
    public TextView nameView;
    public View smsButton;
    public View callButton;
    public View detailActionView;
    public View editIndicator;

    public CallLogListItemViews(Context context) {
        super(context);
    }

    public CallLogListItemViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast means the layout's primary_action_view must be a RelativeLayout, or inflation
        // throws ClassCastException.
        primaryActionView = (RelativeLayout) findViewById(R.id.primary_action_view);
        secondaryActionIcon = (ImageView) findViewById(R.id.secondary_action_icon);
        divider = findViewById(R.id.divider);
        contactPhoto = SlideListener.from(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox2);
        leftContainer =(RelativeLayout)findViewById(R.id.left);
        callCountAndDate = (TextView)findViewById(R.id.call_count_and_date);
        checkBoxFrame = (FrameLayout)findViewById(R.id.checkBoxFrame);
        nameView = (TextView)findViewById(R.id.name);
        smsButton = findViewById(R.id.sms_button);
        callButton = findViewById(R.id.call_button);
        detailActionView = findViewById(R.id.detail_action_view);
        editIndicator = findViewById(R.id.edit_indicator);
        // On devices that are not multi-SIM, simIdIcon is never looked up and stays null.
        if (ContactUtils2.isMultiSim()) {
            simIdIcon = (ImageView) findViewById(R.id.sim_id_icon);
        }
    }
}
