package com.android.contacts.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A small list dialog choosing one of the SIM cards.
 */
public class SimSelectDialog extends Dialog {
    private final ListView listView;
    /**
     * Wrap content until setWidth is called.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SimSelectDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
    }

    /** A pick closes the dialog and hands the listener the picked position. */
    public void setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first so the listener can open another dialog without this one on top.
                dismiss();
                listener.onClick(SimSelectDialog.this, position);
            }
        });
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() because the window layout is applied when it is shown; a width
        // set later takes effect on the next show.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
