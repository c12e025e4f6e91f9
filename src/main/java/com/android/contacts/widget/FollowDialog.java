package com.android.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A dialog of DialogItem rows; a tap runs the item's listener and closes the dialog.
 */
public class FollowDialog extends Dialog {
    private final LinearLayout content;

    public FollowDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setItems(List<DialogItem> items) {
        // Replaces earlier rows, so calling setItems again does not append.
        content.removeAllViews();
        for (final DialogItem item : items) {
            Button row = new Button(getContext());
            row.setText(item.textRes);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's action runs before dismiss, so the dismiss listener sees its
                    // effect.
                    item.listener.onClick(v);
                    dismiss();
                }
            });
            content.addView(row);
        }
    }

    /**
     * Fires on every close, including the one after a tapped row.
     */
    public void setListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
