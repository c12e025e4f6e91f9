package com.android.contacts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.group.GroupDetailFragment;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mitara.widget.QuickBar;

/**
 * The members of a group. With the check boxes shown a row is checked by a tap; otherwise a tap
 * opens its quick contact card. Checked rows are kept as raw contact ids.
 */
public class CheckableContactAdapter extends BaseAdapter implements DragListener {
    private final GroupDetailFragment fragment;
    /**
     * Every element must be a MemberEntry, because getEntry and setMembers cast to it.
     */
    private List members = new ArrayList();
    /**
     * Checks are kept by raw contact id, so they survive a reload or reorder of the members.
     */
    private final HashSet<Long> checkedItems = new HashSet<Long>();
    private boolean checkVisible;
    private QuickContactCardHelper cardHelper;
    private ContactInfo imageLoader;
    private QuickBar quickBar;

    public CheckableContactAdapter(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void setMembers(List members, boolean checkVisible) {
        // null is treated as an empty list.
        this.members = members == null ? new ArrayList() : members;
        this.checkVisible = checkVisible;
        HashSet<Long> ids = new HashSet<Long>();
        for (Object o : this.members) {
            ids.add(((MemberEntry) o).rawContactId);
        }
        // Checked ids with no member in the new list are dropped. For example, checked {3, 7} with
        // members 3 and 5 leaves {3}.
        checkedItems.retainAll(ids);
        notifyDataSetChanged();
    }

    public void setCheckVisible(boolean visible) {
        // Does not refresh the list, so the caller must call notifyDataSetChanged.
        checkVisible = visible;
    }

    public void setCardHelper(QuickContactCardHelper helper) {
        cardHelper = helper;
    }

    public void setImageLoader(ContactInfo loader) {
        imageLoader = loader;
    }

    public void setQuickBar(QuickBar quickBar) {
        this.quickBar = quickBar;
    }

    /**
     * Returns the live set. A caller that needs the ids after a later setMembers must copy them
     * first.
     */
    public HashSet<Long> getCheckedItems() {
        return checkedItems;
    }

    public MemberEntry getEntry(int position) {
        return (MemberEntry) members.get(position);
    }

    public boolean isItemChecked(int position) {
        return checkedItems.contains(getEntry(position).rawContactId);
    }

    /** True when the checked state changed. */
    public boolean setItemChecked(int position, boolean checked) {
        long id = getEntry(position).rawContactId;
        // HashSet add and remove report whether the set changed, which is the return value here.
        return checked ? checkedItems.add(id) : checkedItems.remove(id);
    }

    public void selectAll(boolean select) {
        // Cleared first, so deselecting leaves nothing checked. Either way the new count goes to
        // the fragment.
        checkedItems.clear();
        if (select) {
            for (Object o : members) {
                checkedItems.add(((MemberEntry) o).rawContactId);
            }
        }
        notifyDataSetChanged();
        fragment.updateCheckedCount(checkedItems.size());
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkVisible) {
                    boolean checked = !isItemChecked(position);
                    setItemChecked(position, checked);
                    ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(checked);
                    fragment.updateCheckedCount(checkedItems.size());
                } else {
                    Object tag = view.getTag();
                    // The tag is set only when a card helper exists. Without one, a tap outside
                    // check mode does nothing.
                    if (tag instanceof QuickContactHelper) {
                        ((QuickContactHelper) tag).onClick(view);
                    }
                }
            }
        };
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The raw contact id serves as the item id.
        return getEntry(position).rawContactId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // A view cached by the fragment is tried before inflating a new one.
            v = fragment.getCachedView();
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_tile_starred_quick_contact, null);
            }
        }
        MemberEntry entry = getEntry(position);
        ((TextView) v.findViewById(R.id.name)).setText(entry.displayName);
        ((TextView) v.findViewById(R.id.label)).setText(entry.label);
        ((CheckBox) v.findViewById(R.id.checkBox)).setChecked(checkedItems.contains(entry.rawContactId));
        // The check box and the photo are never shown together.
        v.findViewById(R.id.checkBoxFrame).setVisibility(checkVisible ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.photo_frame).setVisibility(checkVisible ? View.GONE : View.VISIBLE);
        if (imageLoader != null) {
            imageLoader.bindPhoto((ImageView) v.findViewById(R.id.photo), entry.photoId, false, false);
        }
        if (cardHelper != null) {
            v.setTag(new QuickContactHelper(parent.getContext(),
                    (QuickContactChildLayout) v.findViewById(R.id.quick_contact_layout), imageLoader,
                    cardHelper, entry.rawContactId, entry.lookupUri, false, false));
        }
        return v;
    }

    /**
     * Drag events have no effect on this adapter.
     */
    @Override
    public void onDragStarted(int startX, View view) {
    }

    @Override
    public void onDragEnded(View view) {
    }

    @Override
    public void onDragCancelled(View view) {
    }

    @Override
    public void onDragMoved(View view, int axisIndex, int offset) {
    }
}
