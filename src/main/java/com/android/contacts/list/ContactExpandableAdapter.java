/*
 * Shows contacts in an expandable list where each group is one inner list taken from childLists
 * and each child is a ContactItemInfo. Header rows show the group's name, taken from its first
 * child, plus the child count and a fold or unfold icon. Child rows show the name, a formatted
 * phone label and a photo, and attach a QuickContactHelper. The shared QuickContactCardHelper set
 * through setData tracks which row has its quick contact panel open, and each data change
 * collapses it before the list redraws. Views are reused through GroupHeaderHolder and
 * ChildViewHolder tags.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.PinnedHeaderList.PinnedHeaderWrapper;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each group is a list of ContactItemInfo. The group's header label and id come from its first
 * child's groupTitle.
 */
public class ContactExpandableAdapter extends BaseExpandableListAdapter implements ContactListCallbacks {
    private Activity activity;
    /**
     * A list of lists: each element is cast to an ArrayList of ContactItemInfo by position, and
     * null means no groups.
     */
    private ArrayList childLists;
    private Context context;
    private QuickContactCardHelper quickContactHelper;
    private ContactFilter selectionFilter;
    public ExpandListView listView;
    private LayoutInflater inflater = null;
    protected boolean checkable;
    protected ContactInfo photoLoader;

    public Object getChild(int groupPostion, int childPosition) {
        return getChildItem(groupPostion, childPosition);
    }

    public Object getGroup(int groupPostion) {
        return getGroupItems(groupPostion);
    }

    public ContactExpandableAdapter(Activity activity, ArrayList childLists, ContactInfo imageFetcher, ExpandListView listView) {
        this.activity = activity;
        // The base context, not the activity, backs both view inflation and phone label
        // formatting.
        this.context = activity.getBaseContext();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.childLists = childLists;
        this.photoLoader = imageFetcher;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setData(QuickContactCardHelper helper) {
        this.quickContactHelper = helper;
    }

    public QuickContactCardHelper getQuickContactHelper() {
        return this.quickContactHelper;
    }

    /**
     * Collapses any open quick contact panel, which belongs to one row, before rows may move. The
     * list is then refreshed, and the list view rebuilds its group tags only after the new data is
     * in place.
     */
    public void notifyDataSetChanged() {
        if (this.quickContactHelper != null) {
            this.quickContactHelper.setItemExpanded(false);
        }
        super.notifyDataSetChanged();
        this.listView.updateGroupTag();
    }

    public void notifyDataSetInvalidated() {
        if (this.quickContactHelper != null) {
            this.quickContactHelper.setItemExpanded(false);
        }
        super.notifyDataSetInvalidated();
    }

    /**
     * Only swaps the reference. The list redraws only once notifyDataSetChanged is called.
     */
    public void setData(ArrayList list) {
        this.childLists = list;
    }

    public int getGroupCount() {
        return this.childLists == null ? 0 : this.childLists.size();
    }

    /**
     * Out-of-range group positions give zero children, which in turn makes getChildItem return
     * null for them.
     */
    public int getChildrenCount(int groupPostion) {
        return (groupPostion < 0 || groupPostion >= getGroupCount()) ? 0 : ((ArrayList) this.childLists.get(groupPostion)).size();
    }

    public List getGroupItems(int groupPostion) {
        return (groupPostion < 0 || groupPostion >= getGroupCount()) ? null : (List) this.childLists.get(groupPostion);
    }

    public ContactItemInfo getChildItem(int groupPostion, int childPosition) {
        return (childPosition < 0 || childPosition >= getChildrenCount(groupPostion)) ? null : (ContactItemInfo) ((ArrayList) this.childLists.get(groupPostion)).get(childPosition);
    }

    /**
     * The id is the hash of the group name. Two groups with the same name, or two that both fall
     * back to the default name, therefore get the same id.
     */
    public long getGroupId(int groupPosition) {
        return (long) getGroupName(groupPosition).hashCode();
    }

    public long getChildId(int groupPosition, int childPosition) {
        ContactItemInfo item = getChildItem(groupPosition, childPosition);
        // -1 stands for a missing child. Otherwise this returns the item's id, which getChildView
        // also uses as the raw contact id.
        return item == null ? -1 : item.id;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call but kept only when a new view is inflated. A
        // recycled view brings back its own tagged holder.
        GroupHeaderHolder holder = new GroupHeaderHolder(this);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.contact_group_tag, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            holder.groupCount = (TextView) convertView.findViewById(R.id.group_count);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) convertView.getTag();
        }
        // The header text comes from the group's first child, so the group must hold at least one
        // item here.
        ContactItemInfo item = getChildItem(groupPosition, 0);
        if (TextUtils.isEmpty(item.groupTitle)) {
            holder.groupName.setText(getDefaultGroupName());
        } else {
            holder.groupName.setText(item.groupTitle);
        }
        // The count is the full size of the group's list with a leading space, for example " 12"
        // for twelve contacts.
        holder.groupCount.setText(" " + ((ArrayList) this.childLists.get(groupPosition)).size());
        if (isExpanded) {
            holder.icon.setBackgroundResource(R.drawable.location_unfold);
        } else {
            holder.icon.setBackgroundResource(R.drawable.location_fold);
        }
        return convertView;
    }

    public String getGroupName(int groupPosition) {
        ContactItemInfo item = getChildItem(groupPosition, 0);
        // Returns "" when the group has no first child. A blank groupTitle falls back to
        // getDefaultGroupName().
        return item == null ? "" : TextUtils.isEmpty(item.groupTitle) ? getDefaultGroupName() : item.groupTitle;
    }

    /**
     * Subclasses override this to label groups whose groupTitle is empty.
     */
    protected String getDefaultGroupName() {
        return "";
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same holder reuse as in getGroupView, with the holder tagged on the row view.
        ChildViewHolder holder = new ChildViewHolder(this);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.contact_list_item_sort_by_city, null);
            holder.photo = (AvatarImageView) convertView.findViewById(R.id.photo);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.item = (QuickContactChildLayout) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ContactItemInfo item = getChildItem(groupPosition, childPosition);
        holder.name.setText(item.displayName);
        // The number is formatted first and then combined with the phone type and the custom
        // label.
        holder.label.setText(ContactUtils.formatPhoneLabel(this.context, item.phoneType, item.phoneLabel, PhoneNumberUtils.formatNumber(item.number)));
        holder.photo.setName(item.displayName);
        holder.photo.setPhotoID(item.photoId);
        // Photo loading is handed to the shared ContactInfo loader with the row's photo id.
        this.photoLoader.loadPhoto(holder.photo, item.photoId, false, false);
        // This is item.id via getChildId, and it is compared with the id of the cached quick
        // contact state.
        long rawContactId = getChildId(groupPosition, childPosition);
        QuickContactHelper helper;
        // Reuse the cached quick contact state for the child that currently owns it
        if (getQuickContactHelper().getQuickContactCacheId() == rawContactId) {
            helper = new QuickContactHelper(getQuickContactHelper().getQuickContactHelperCache(), getActivity(), holder.item, this.photoLoader, getQuickContactHelper(), item.contactId, item.lookupKey, true);
        } else {
            helper = new QuickContactHelper(getActivity(), holder.item, this.photoLoader, getQuickContactHelper(), item.contactId, item.lookupKey, true);
        }
        // The helper is kept on the holder so refreshItemView can reach it later through the row's
        // tag.
        helper.setRawContactId(rawContactId);
        holder.quickContact = helper;
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void onItemViewAttached(View v) {
    }

    public void onItemViewDetached(View v) {
    }

    public void refreshItemView(int positon, View itemView) {
        // Pinned header rows wrap the real row, so the holder tag sits on the wrapper's first
        // child.
        Object tag = (!(itemView instanceof PinnedHeaderWrapper) ? itemView : ((ViewGroup) itemView).getChildAt(0)).getTag();
        // Group header rows carry a GroupHeaderHolder and are skipped.
        if (tag instanceof ChildViewHolder) {
            ((ChildViewHolder) tag).quickContact.refresh();
        }
    }

    protected void resetScrollIfChanged(ChildViewHolder viewHolder, ContactItemInfo itemInfo) {
        // Clears the horizontal scroll only when the helper supports it and the recycled holder
        // last showed a different contact. For example, a holder contactId of 5 with an item
        // contactId of 9 clears the scrolled state.
        if ((this.quickContactHelper instanceof HorizontalScrollListView) && viewHolder != null && itemInfo != null && viewHolder.contactId != itemInfo.contactId) {
            ((HorizontalScrollListView) this.quickContactHelper).setItemScrolled(false);
        }
    }

    protected void setClickListeners(View view, OnClickListener listener) {
        if (view != null) {
            View v;
            // The five quick action buttons share one listener. Any id not found in the given view
            // is skipped.
            int[] buttons = new int[]{R.id.umb_phone, R.id.umb_message, R.id.umb_star, R.id.umb_group, R.id.umb_avatar};
            for (int id : buttons) {
                v = view.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(listener);
                }
            }
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setSelectionFilter(ContactFilter filter) {
        this.selectionFilter = filter;
    }

    /**
     * A missing child is never visible. Otherwise the selection filter decides by contact id, so
     * setSelectionFilter must have been called first.
     */
    protected boolean isChildVisible(int groupPosition, int childPosition) {
        ContactItemInfo item = getChildItem(groupPosition, childPosition);
        return item == null ? false : this.selectionFilter.accept(item.contactId);
    }
}
