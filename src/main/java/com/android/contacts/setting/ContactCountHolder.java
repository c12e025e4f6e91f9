package com.android.contacts.setting;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberen.contacts.R;

/**
 * The fragment and context whose views a ContactCountThread fills: one row per SIM card, its
 * name, number and contact count loaded by a thread of its own.
 */
public class ContactCountHolder extends BaseAdapter {
    Fragment fragment;
    Context context;
    private final SimInfoSource source;

    public ContactCountHolder(SimInfoSource source, Context context, Fragment fragment) {
        this.source = source;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getSlot(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the slot, 0 or 1. It is unique because each slot appears at most once.
        return source.getSlot(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Each call inflates a new row and starts a new thread, so every
        // rebind reloads that SIM's count.
        View v = LayoutInflater.from(context).inflate(R.layout.list2_sim_count_item, parent, false);
        // The thread name carries the row position, e.g. "simCount1". The thread fills the views
        // passed to it.
        new ContactCountThread(this, "simCount" + position, source.getSlot(position),
                (TextView) v.findViewById(R.id.sim_count_name), (TextView) v.findViewById(R.id.sim_count_detail),
                (TextView) v.findViewById(R.id.sim_count_number), v.findViewById(R.id.sim_count_loading)).start();
        return v;
    }
}
