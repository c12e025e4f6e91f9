package com.android.contacts.group;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.contacts.GroupBrowseLoader;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * The groups with their member counts; in selection mode the rows carry check boxes and an edit
 * button.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<GroupListItem> groups = new ArrayList<GroupListItem>();
    private Uri selectedGroupUri;
    GroupListCallbacks callbacks;
    boolean selectionMode;
    boolean animating;
    ArrayList<Long> selectedGroupIds = new ArrayList<Long>();
    ArrayList<String> selectedGroupTitles = new ArrayList<String>();

    public GroupListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list rather than filling it in place. A null or empty cursor gives an empty
     * list.
     */
    public void setCursor(Cursor cursor) {
        groups = new ArrayList<GroupListItem>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // A group counts as read-only only when the column holds exactly 1.
                groups.add(new GroupListItem(cursor.getString(GroupBrowseLoader.ACCOUNT_NAME),
                        cursor.getString(GroupBrowseLoader.ACCOUNT_TYPE),
                        cursor.getString(GroupBrowseLoader.DATA_SET),
                        cursor.getLong(GroupBrowseLoader.GROUP_ID),
                        cursor.getString(GroupBrowseLoader.TITLE),
                        cursor.getInt(GroupBrowseLoader.MEMBER_COUNT),
                        cursor.getInt(GroupBrowseLoader.IS_READ_ONLY) == 1));
            } while (cursor.moveToNext());
        }
        // Checked groups that are gone are dropped from the selection.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (GroupListItem item : groups) {
            ids.add(item.getGroupId());
        }
        selectedGroupIds.retainAll(ids);
        // Only picks a default when nothing is selected. A selected URI whose group is gone is
        // kept, and getSelectedGroupPosition then returns -1.
        if (selectedGroupUri == null && !groups.isEmpty()) {
            selectedGroupUri = groups.get(0).getUri();
        }
        notifyDataSetChanged();
    }

    public void setCallbacks(GroupListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Applied when the mode-switch animation ends. */
    public void setSelectionMode(boolean selectionMode) {
        // Any mode change ends the animating state. Leaving selection mode clears both the checked
        // ids and their titles.
        this.selectionMode = selectionMode;
        this.animating = false;
        if (!selectionMode) {
            selectedGroupIds.clear();
            selectedGroupTitles.clear();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setSelectedGroupUri(Uri uri) {
        selectedGroupUri = uri;
    }

    public Uri getSelectedGroupUri() {
        return selectedGroupUri;
    }

    /**
     * Returns -1 when no group matches, including when the selection is null.
     */
    public int getSelectedGroupPosition() {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getUri().equals(selectedGroupUri)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list. setCursor swaps in a new list, so a held reference stops tracking the
     * adapter after the next load.
     */
    public ArrayList<GroupListItem> getGroups() {
        return groups;
    }

    public GroupListItem getGroupItem(int position) {
        return groups.get(position);
    }

    public ArrayList<Long> getSelectedGroupIds() {
        return selectedGroupIds;
    }

    /** The checked groups' titles, comma separated, for the delete confirmation. */
    public String getCheckedGroupsLabel() {
        // Titles appear in the order they were checked. Nothing checked gives an empty string.
        return TextUtils.join(", ", selectedGroupTitles);
    }

    /** Keeps only the given groups. */
    public void removeItems(ArrayList remaining) {
        groups.retainAll(remaining);
        notifyDataSetChanged();
    }

    public void refresh(boolean notifyCount) {
        notifyDataSetChanged();
        if (notifyCount && callbacks != null) {
            callbacks.onSelectionChanged(selectedGroupIds.size());
        }
    }

    public boolean isItemChecked(int position) {
        return selectedGroupIds.contains(groups.get(position).getGroupId());
    }

    /** True when the checked state changed. */
    public boolean setItemChecked(int position, boolean checked) {
        GroupListItem item = groups.get(position);
        // Asking for the state the group already has changes nothing, so no title is added twice.
        if (checked == selectedGroupIds.contains(item.getGroupId())) {
            return false;
        }
        if (checked) {
            selectedGroupIds.add(item.getGroupId());
            selectedGroupTitles.add(item.getTitle());
        } else {
            // The long is boxed to Long, so this removes by value, not by index.
            selectedGroupIds.remove(item.getGroupId());
            // Groups with equal titles hold equal strings, so removing any one of them leaves the
            // same label.
            selectedGroupTitles.remove(item.getTitle());
        }
        return true;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GroupListItem getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The group id serves as the item id.
        return groups.get(position).getGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.group_browse_list_item, parent, false);
        }
        GroupListItem item = groups.get(position);
        // A new holder is made on every bind and replaces the view's tag, so a recycled view never
        // keeps its old row's data.
        GroupViewHolder holder = new GroupViewHolder(this, view);
        holder.setUri(item.getUri());
        holder.setGroupId(item.getGroupId());
        holder.setTitle(item.getTitle());
        view.setTag(holder);
        holder.label.setText(item.getTitle());
        holder.count.setText(String.valueOf(item.getMemberCount()));
        holder.checkBox.setChecked(selectedGroupIds.contains(item.getGroupId()));
        // In selection mode the check box shows and the count hides. Outside it, the reverse.
        holder.checkBoxFrame.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The edit button shows only in selection mode and only for groups that are not read-only.
        holder.editButton.setVisibility(selectionMode && !item.isReadOnly() ? View.VISIBLE : View.GONE);
        holder.countFrame.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, so a recycled view acts on its current row.
        holder.editButton.setOnClickListener(new GroupEditClickListener(this, item.getUri()));
        holder.bodyLayout.setOnClickListener(new GroupSelectClickListener(this, holder));
        return view;
    }
}
