package com.android.contacts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.PinnedHeaderList.PinnedHeaderAdapter;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * A display mode's rows under pinned section headers (rows of one section share a header):
 * contacts (type 0), profile rows (type 1) and the trailing count row (type 2). Row ids are
 * contact ids; in selection mode each contact row shows its check box, otherwise a swipe opens
 * its quick contact card.
 */
class ContactsHeaderAdapter extends BaseAdapter implements PinnedHeaderAdapter, DragListener {
    final ContactListFragment fragment;
    private ArrayList items;
    boolean selectionEnabled = false;

    ContactsHeaderAdapter(ContactListFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        // Notifies so the list rebinds its rows against the new items.
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean enabled) {
        // Does not notify; visible rows show or hide their check boxes only when they are next
        // bound.
        selectionEnabled = enabled;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row method is asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // groupId holds the contact id here; the check box state and the quick contact card read
        // the same field.
        return ((ContactItemInfo) items.get(position)).groupId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Count rows (type 2) get view type 1; contact and profile rows (types 0 and 1) share view
        // type 0 and the inflated row layout.
        return ((ContactItemInfo) items.get(position)).getItemType() == 2 ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Count rows cannot be tapped; contact and profile rows can.
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemInfo contact = (ContactItemInfo) items.get(position);
        if (contact.getItemType() == 2) {
            // A recycled view is reused only when it is a TextView, which is the view type 1 row.
            TextView footer = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(parent.getContext());
            // For the count row, position holds the count; it is passed once to pick the plural
            // form and once as the format argument.
            footer.setText(parent.getContext().getResources().getQuantityString(
                    R.plurals.person, contact.position, contact.position));
            return footer;
        }
        View v = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_tile_starred_quick_contact, parent, false);
        ((TextView) v.findViewById(R.id.name)).setText(contact.displayName);
        ((TextView) v.findViewById(R.id.label)).setText(getLabel(contact));
        // Only contact rows get a check box, and only in selection mode; profile rows never show
        // one.
        boolean checkable = selectionEnabled && contact.getItemType() == 0;
        v.findViewById(R.id.checkBoxFrame).setVisibility(checkable ? View.VISIBLE : View.GONE);
        ((CheckBox) v.findViewById(R.id.checkBox)).setChecked(fragment.selectedIds.contains(contact.groupId));
        ContactInfo loader = fragment.getPhotoLoader();
        // The photo is bound only when the fragment has a photo loader.
        if (loader != null) {
            loader.bindPhoto((ImageView) v.findViewById(R.id.photo), contact.dataId, false, false);
        }
        // The card a swipe opens under the row (see onDragStarted), as the company-mode rows have.
        View layout = v.findViewById(R.id.quick_contact_layout);
        // A new helper on every bind, stored as the layout's tag, so onDragStarted reaches the
        // card of the contact the recycled row now shows.
        QuickContactHelper card = new QuickContactHelper(fragment.getActivity(), (QuickContactChildLayout) layout,
                loader, fragment.mainList, contact.groupId, contact.accountName, false);
        layout.setTag(card);
        // All five card buttons send their clicks to this row's helper.
        for (int id : new int[] {R.id.umb_phone, R.id.umb_message, R.id.umb_star, R.id.umb_group, R.id.umb_avatar}) {
            v.findViewById(id).setOnClickListener(card);
        }
        return v;
    }

    public void onDragStarted(int startX, View view) {
        View layout = view.findViewById(R.id.quick_contact_layout);
        // Rows without the card layout or without a helper tag are skipped.
        if (layout != null && layout.getTag() instanceof QuickContactHelper) {
            ((QuickContactHelper) layout.getTag()).refresh();
        }
    }

    public void onDragEnded(View view) {
    }

    public void onDragCancelled(View view) {
    }

    public void onDragMoved(View view, int axisIndex, int offset) {
    }

    /** The second line of a row; modes with more to say override it. */
    CharSequence getLabel(ContactItemInfo contact) {
        // Null leaves the label empty.
        return null;
    }

    /**
     * Returns the adapter's own list, unchecked and uncopied; changes to it need
     * notifyDataSetChanged.
     */
    public ArrayList<ContactItemInfo> getContacts() {
        return getItems();
    }

    public void setContacts(ArrayList contacts) {
        setItems(contacts);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : new TextView(parent.getContext());
        // A row without a section gets an empty header.
        header.setText(((ContactItemInfo) getItem(position)).section);
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        String section = ((ContactItemInfo) getItem(position)).section;
        // Rows whose sections have equal hash codes share a header; a row without a section gets
        // header id 0.
        return section == null ? 0 : section.hashCode();
    }
}
