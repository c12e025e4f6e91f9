/*
 * Adapter for contacts grouped by city, built on ContactExpandableAdapter. Each child row is
 * inflated once, with its views cached in a ChildViewHolder stored as the view tag, and is then
 * bound to the ContactItemInfo at that group and child position. In checkable mode a row shows a
 * checkbox that reflects isChildVisible. Otherwise it shows the avatar and gets a
 * QuickContactHelper, built from the card helper's cache when that cache belongs to the same
 * contact id.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class CitySortAdapter extends ContactExpandableAdapter {

    private Context context;

    public CitySortAdapter(Activity ctx, ArrayList model, ContactInfo info,
            ExpandListView listView) {
        super(ctx, model, info, listView);
        this.context = ctx;
    }

    @Override
    public long getChildId(int i, int j) {
        // Child ids are the item's lastModified value, or -1 when no item exists at that position.
        ContactItemInfo item = getChildItem(i, j);
        return item == null ? -1L : item.lastModified;
    }

    @Override
    protected String getDefaultGroupName() {
        return context.getResources().getString(R.string.unknown);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but kept only when a new row is inflated; a reused
        // row swaps it for the holder stored in its tag.
        ChildViewHolder viewHolder = new ChildViewHolder(this);
        ContactItemInfo item = getChildItem(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_list_item_sort_by_city, null);

            viewHolder.photo = (AvatarImageView) convertView.findViewById(R.id.photo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.item = (QuickContactChildLayout) convertView
                    .findViewById(R.id.item);
            viewHolder.itemBackground = convertView
                    .findViewById(R.id.item_background);
            viewHolder.photoFrame = (RelativeLayout) convertView
                    .findViewById(R.id.photo_frame);
            viewHolder.checkBoxFrame = (RelativeLayout) convertView
                    .findViewById(R.id.checkBoxFrame);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            viewHolder.rightHand = (TextView) convertView
                    .findViewById(R.id.right_hand);
            viewHolder.simIdIcon = (ImageView) convertView
                    .findViewById(R.id.sim_id_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
            // Runs before groupId is overwritten below, so it still sees the holder's previous
            // contact id alongside the new item.
            resetScrollIfChanged(viewHolder, item);
        }

        // item is used without a null check, so getChildItem must return an item for every
        // position the list binds.
        viewHolder.groupId = item.groupId;
        viewHolder.name.setText(item.displayName);
        viewHolder.photo.setName(item.displayName);
        viewHolder.photo.setPhotoID(item.dataId);
        // Name and photo id are set on the avatar before bindPhoto loads the image for dataId.
        photoLoader.bindPhoto(viewHolder.photo, item.dataId, false, false);

        // Both branches set scale and alpha back to 1 on the frame they show, so a reused row is
        // drawn at full size and opacity whatever state it was left in.
        if (checkable) {
            viewHolder.photoFrame.setVisibility(View.GONE);
            viewHolder.checkBoxFrame.setVisibility(View.VISIBLE);
            viewHolder.checkBoxFrame.setScaleX(1);
            viewHolder.checkBoxFrame.setScaleY(1);
            viewHolder.checkBoxFrame.setAlpha(1);
            viewHolder.rightHand.setVisibility(View.GONE);
            // The checkbox mirrors isChildVisible for this group and child.
            viewHolder.checkBox
                    .setChecked(isChildVisible(groupPosition, childPosition));
        } else {
            viewHolder.photoFrame.setVisibility(View.VISIBLE);
            viewHolder.photoFrame.setScaleX(1);
            viewHolder.photoFrame.setScaleY(1);
            viewHolder.photoFrame.setAlpha(1);
            viewHolder.checkBoxFrame.setVisibility(View.GONE);
            QuickContactCardHelper detailHolder = getQuickContactHelper();
            QuickContactHelper qc;

            // When the card helper's cached contact id equals this row's groupId, the helper is
            // built from the cached data; otherwise it is built fresh for this contact and
            // account.
            if (detailHolder.getQuickContactCacheId() == item.groupId) {
                qc = new QuickContactHelper(detailHolder.getQuickContactHelperCache(), getActivity(),
                        viewHolder.item, photoLoader, getQuickContactHelper(), item.groupId,
                        item.accountName, false);
            } else {
                qc = new QuickContactHelper(getActivity(), viewHolder.item,
                        photoLoader, detailHolder, item.groupId, item.accountName, false);
            }

            // The keys of item.extras become the helper's filter ids.
            qc.setFilterIds(item.extras.keySet());
            viewHolder.quickContact = qc;
            setClickListeners(viewHolder.itemBackground, qc);
        }
        return convertView;
    }
}
