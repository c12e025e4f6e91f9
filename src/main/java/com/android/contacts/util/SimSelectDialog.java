package com.android.contacts.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A small list dialog choosing one of the SIM cards.
 */
public class SimSelectDialog extends Dialog {
    private final ListView listView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SimSelectDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
    }

    public void setAdapter(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
