package com.android.contacts.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draberen.contacts.R;

/**
 * Rows of the contact detail list; a tap on a number calls it, its secondary button sends an SMS,
 * the star stars that one number and a long press offers copy.
 */
class DetailViewAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    final ContactDetailFragment fragment;
    private final View.OnClickListener actionClickListener = new ActionClickListener(this);
    private final View.OnClickListener secondaryClickListener = new SecondaryClickListener(this);
    private final View.OnClickListener starClickListener = new StarClickListener(this);
    private final View.OnClickListener dialogClickListener = new DialogClickListener(this);

    DetailViewAdapter(ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        // Zero before the first load, when detailData is still null.
        return fragment.detailData == null ? 0 : fragment.detailData.size();
    }

    public Object getItem(int position) {
        return fragment.detailData.get(position);
    }

    public long getItemId(int position) {
        return fragment.detailData.get(position).getRowId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DetailViewHolder holder;
        // Listeners are wired once per inflated view. Recycled views keep them and only their tags
        // change.
        if (view == null) {
            view = LayoutInflater.from(fragment.context).inflate(R.layout.contact_detail_item, parent, false);
            holder = new DetailViewHolder(view);
            view.setTag(holder);
            holder.primaryAction.setOnClickListener(this);
            holder.primaryAction.setOnLongClickListener(this);
            holder.secondaryAction.setOnClickListener(this);
            holder.starContainer.setOnClickListener(starClickListener);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        DetailItem item = fragment.detailData.get(position);
        // The tags point at the current item, because click handlers find their row through the
        // tag, not the position.
        holder.primaryAction.setTag(item);
        holder.secondaryAction.setTag(item);
        holder.starContainer.setTag(item);
        item.bind(view, holder);
        return view;
    }

    public void onClick(View view) {
        // Every tagged item is taken to be a DetailDataItem. The target must be set before the
        // call listener reads it.
        fragment.actionTarget = ((DetailDataItem) view.getTag()).data;
        // Only the secondary button sends an SMS. Every other view wired here places the call.
        if (view.getId() == R.id.secondary_action_button) {
            secondaryClickListener.onClick(view);
        } else {
            actionClickListener.onClick(view);
        }
    }

    public boolean onLongClick(View view) {
        dialogClickListener.onClick(view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
