/*
 * Lists ContactItemInfo rows, each showing a name, a formatted phone or email label and a
 * checkbox. The checked state lives in checkedItems, keyed by data id, and it survives list
 * replacement for ids that are still present. Row taps go through GroupSendClickListener and slide
 * checks go through setPositionChecked. Both report the checked count to the fragment and use the
 * color states built here.
 */
package com.android.contacts.group;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.ContactItemInfo;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupSendAdapter extends BaseAdapter {

    /**
     * When false, labels are formatted as phone labels; when true, they are formatted as email
     * labels.
     */
    private boolean               useResources;
    /**
     * Keyed by the item's data id (boxed Long), mapping to its number or address; the map size
     * is the count reported to the fragment.
     */
    HashMap                       checkedItems  = new HashMap();
    List                          items;
    GroupDetailFragment           fragment;
    public ColorStateList         subLabelColor;
    public ColorStateList         nameColor;
    public ColorStateList         checkedLabelColor;

    public GroupSendAdapter(GroupDetailFragment fragment, List items, boolean useResources){
        this.items = items;
        this.fragment = fragment;
        this.useResources = useResources;
        initColors(this.fragment.getActivity());
    }

    /**
     * Each ColorStateList lists pressed, then focused, then a single zero entry that matches any
     * state. Pressed or focused rows therefore show white, and idle rows use the third color.
     */
    private void initColors(Context context) {
        subLabelColor = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_focused },
                new int[1] }, new int[] { Color.WHITE,
                Color.WHITE, Color.parseColor("#B8BAC2") });
        nameColor = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_focused },
                new int[1] }, new int[] { Color.WHITE,
                Color.WHITE, Color.BLACK });
        // Only the checked label's idle color comes from resources; the other colors are fixed.
        checkedLabelColor = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_focused },
                new int[1] }, new int[] { Color.WHITE,
                Color.WHITE, context.getResources().getColor(R.color.contact_detail_bule) });
    }

    public ColorStateList getSubLabelColor() {
        return subLabelColor;
    }

    public ColorStateList getCheckedLabelColor() {
        return checkedLabelColor;
    }
    public List getItems() {
        return this.items;
    }

    /**
     * Replaces the rows and drops each checked entry whose id is not in checkedIds. For example,
     * checked {3, 5} with checkedIds {5, 9} keeps only 5. Ids to drop are collected first so the
     * map is not changed while its keys are being iterated.
     */
    public void setItems(List items, HashSet checkedIds) {
        this.items = items;
        if (checkedItems.size() > 0) {
            ArrayList deletedList = new ArrayList();
            Set keys = checkedItems.keySet();
            Iterator it = keys.iterator();
            for (int i = 0; i < checkedItems.size(); i++) {
                Long key = (Long) it.next();
                if (!checkedIds.contains(key)) {
                    deletedList.add(key);
                }
            }
            for (int i = 0; i < deletedList.size(); i++) {
                checkedItems.remove(deletedList.get(i));
            }
        }
    }

    /**
     * Clears every check, and when isSelect is true, checks every row by data id. The count is
     * sent to the fragment here and again through refresh(true).
     */
    public void selectAll(boolean isSelect) {
        checkedItems.clear();
        if (isSelect) {
            for(int i = 0; i<items.size();i++){
                checkedItems.put(((ContactItemInfo) items.get(i)).dataId,((ContactItemInfo) items.get(i)).value);
            }
        }
        this.fragment.updateCheckedCount(checkedItems.size());
        this.refresh(true);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are the data ids, with -1 returned when there is no list; setPositionChecked
        // ignores negative ids.
        return items == null ? -1 : ((ContactItemInfo) items.get(position)).dataId;
    }

    public boolean isPositionChecked(int position) {
        // The long id is boxed to a Long, which matches the map's keys.
        return checkedItems.containsKey(getItemId(position));
    }

    /**
     * Returns true only when the state actually changed, so checking an already checked row
     * returns false; callers use this to skip view updates.
     */
    public boolean setPositionChecked(int position, boolean value) {
        boolean result = false;
        long id = getItemId(position);
        if (id >= 0) {
            if (value) {
                if (!checkedItems.containsKey(id)) {
                    checkedItems.put(id,((ContactItemInfo)getItem(position)).value);
                    result = true;
                }
            } else if (checkedItems.containsKey(id)) {
                checkedItems.remove(id);
                result = true;
            }
        }
        return result;
    }

    public HashMap getCheckedItems() {
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and every field below is reset so no check or color from a
        // previous row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.group_detail_send_list_item, null);
        }
        ContactItemInfo item = (ContactItemInfo) items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.Name);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

        long id = item.dataId;
        // The name color is the same in both cases; only the label switches between the checked
        // and sub label colors.
        if (checkedItems.containsKey(id)) {
            checkBox.setChecked(true);
            name.setTextColor(nameColor);
            label.setTextColor(checkedLabelColor);
        } else {
           checkBox.setChecked(false);
           name.setTextColor(nameColor);
           label.setTextColor(subLabelColor);
        }
        name.setText(item.displayName);
        if(useResources == false){
            label.setText(ContactUtils.formatPhoneLabel(fragment.getActivity(),item.type,item.label,item.value));
        }else{
            label.setText(ContactUtils.formatEmailLabel(fragment.getResources(),item.type,item.label,item.value));
        }

        // A new listener is set on each bind so it holds this row's position and views.
        convertView.setOnClickListener(new GroupSendClickListener(this, position, convertView));
        return convertView;
    }

    /**
     * Always tells the list to redraw; passing true also reports the checked count to the
     * fragment.
     */
    public void refresh(boolean isSelected) {
        super.notifyDataSetChanged();
        if (isSelected) {
            this.fragment.updateCheckedCount(checkedItems.size());
        }
    }

}
