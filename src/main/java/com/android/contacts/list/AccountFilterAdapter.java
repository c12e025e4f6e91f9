/*
 * Feeds an expandable list with one header row per account group and, under it, one checkable row
 * per filter child. setGroups swaps in a ContactGroupList and triggers a redraw, and the count,
 * item and view methods then read that same list by position. A group whose moreChildren list is
 * not empty gets one extra trailing row with no checkbox. getChild reports that row as null, and
 * getChildView labels it as more groups. Header rows look up the account type through
 * AccountTypeManager to show its display label.
 */
package com.android.contacts.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.draberen.contacts.R;

public class AccountFilterAdapter extends BaseExpandableListAdapter {
    private boolean filterDirty = false;
    private Context context;
    /**
     * Null until setGroups is called. getGroupCount treats null as zero groups, but the other
     * position-based methods read it directly.
     */
    ContactGroupList groups;
    private LayoutInflater inflater;
    private AccountTypeManager contactsManager;

    public AccountFilterAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contactsManager = AccountTypeManager.getInstance(context);
    }

    public void setGroups(ContactGroupList groupList) {
        this.groups = groupList;
        notifyDataSetChanged();
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getGroupCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    /**
     * Group ids are the positions themselves.
     */
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * The extra row counts once no matter how many moreChildren entries exist. For example, 3
     * children plus 5 more children gives 4 rows.
     */
    public int getChildrenCount(int groupPosition) {
        AccountGroup group = this.groups.get(groupPosition);
        int i = group.moreChildren.size() > 0 ? 1 : 0;
        int size = group.children.size();
        if (i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        return size + i;
    }

    /**
     * Positions past the real children, such as the trailing more-groups row, return null instead
     * of throwing.
     */
    public Object getChild(int groupPosition, int childPosition) {
        boolean z = true;
        AccountGroup group = this.groups.get(groupPosition);
        if (childPosition < 0 || childPosition >= group.children.size()) {
            z = false;
        }
        return z ? group.children.get(childPosition) : null;
    }

    /**
     * Long.MIN_VALUE marks both the more-groups row and a child whose id is null.
     */
    public long getChildId(int groupPosition, int childPosition) {
        FilterChild child = (FilterChild) getChild(groupPosition, childPosition);
        if (child == null) {
            return Long.MIN_VALUE;
        }
        Long id = child.getId();
        return id == null ? Long.MIN_VALUE : id.longValue();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textTypeView;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_contact_list_filter_group, parent, false);
        }
        textTypeView = (TextView) convertView.findViewById(android.R.id.text1);
        TextView text2View = (TextView) convertView.findViewById(android.R.id.text2);
        CheckBox checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
        AccountGroup group = this.groups.get(groupPosition);
        FilterChild child = (FilterChild) getChild(groupPosition, childPosition);
        // A null child means the trailing more-groups row, so the checkbox is hidden and a fixed
        // label is shown instead of a display name.
        if (child != null) {
            boolean isChecked = child.isChecked();
            checkBox.setVisibility(0);
            checkBox.setChecked(isChecked);
            textTypeView.setText(child.getDisplayName(this.context));
            text2View.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            textTypeView.setText(R.string.display_more_groups);
            text2View.setVisibility(View.GONE);
        }
        return convertView;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textLabelView;
        TextView textTypeView;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_contact_list_filter_account, parent, false);
        }
        textLabelView = (TextView) convertView.findViewById(android.R.id.text1);
        textTypeView = (TextView) convertView.findViewById(android.R.id.text2);
        AccountGroup group = (AccountGroup) getGroup(groupPosition);
        // The account type is looked up by both the group's account type and its account name.
        AccountType type = this.contactsManager.getAccountType(group.accountType, group.accountName);
        TextView textView = textLabelView;
        textView.setText(group.title);
        // 8 and 0 are View.GONE and View.VISIBLE, so a null title hides the label view while the
        // type label below it still shows.
        textLabelView.setVisibility(group.title == null ? 8 : 0);
        textTypeView.setText(type.getDisplayLabel(this.context));
        return convertView;
    }
}
