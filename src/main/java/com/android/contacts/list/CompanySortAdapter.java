/*
 * Adapter for contacts grouped by company, built on ContactExpandableAdapter. getChildView
 * inflates a row once, caches its views in a ChildViewHolder kept as the view tag, and binds name
 * and avatar for the ContactItemInfo at that position. Checkable mode shows a checkbox tied to
 * isChildVisible. Otherwise the avatar shows and a QuickContactHelper is created, reusing the card
 * helper's cache when its id equals getChildId. The overridden setClickListeners attaches that
 * helper to the row's quick-action buttons.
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
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class CompanySortAdapter extends ContactExpandableAdapter {

    private Context context;

    public CompanySortAdapter (Activity ctx, ArrayList model, ContactInfo info,
            ExpandListView listView) {
        super(ctx, model, info, listView);
        this.context = ctx;
    }

    @Override
    public long getChildId(int i, int j) {
        ContactItemInfo item = getChildItem(i, j);
        // Child ids are the item's groupId, or -1 for an empty position; getChildView compares
        // this id with the quick contact cache id.
        return item == null ? -1L : item.groupId;
    }

    @Override
    protected String getDefaultGroupName() {
        return context.getString(R.string.contacts_sort_by_company_default_header);
    }

    @Override
    public View getChildView(int i, int j, boolean flag, View view,
            ViewGroup viewgroup) {

        ContactItemInfo item = getChildItem(i, j);
        // A fresh holder is built on every call but kept only when a new row is inflated; a reused
        // row swaps it for the holder stored in its tag.
        ChildViewHolder holder = new ChildViewHolder(this);
        if ((view == null)) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.contact_list_item_sort_by_company, null);
            holder.photo = (AvatarImageView) view.findViewById(R.id.photo);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.item = (QuickContactChildLayout) view
                    .findViewById(R.id.item);
            holder.itemBackground = view
                    .findViewById(R.id.item_background);
            holder.photoFrame = (RelativeLayout) view
                    .findViewById(R.id.photo_frame);
            holder.checkBoxFrame = (RelativeLayout) view
                    .findViewById(R.id.checkBoxFrame);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            holder.rightHand = (TextView) view.findViewById(R.id.right_hand);
            holder.simIdIcon = (ImageView) view.findViewById(R.id.sim_id_icon);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder)view.getTag();
            // Runs before groupId is overwritten below, so it still sees the holder's previous
            // contact id alongside the new item.
            resetScrollIfChanged(holder, item);
        }

        // item is used without a null check, so getChildItem must return an item for every
        // position the list binds.
        holder.groupId = item.groupId;
        holder.name.setText(item.displayName);
        holder.photo.setName(item.displayName);
        holder.photo.setPhotoID(item.dataId);
        photoLoader.bindPhoto(holder.photo, item.dataId, false, false);

        // Both branches set scale and alpha back to 1 on the frame they show, so a reused row is
        // drawn at full size and opacity whatever state it was left in.
        if (checkable) {
            holder.photoFrame.setVisibility(View.GONE);
            holder.checkBoxFrame.setVisibility(View.VISIBLE);
            holder.checkBoxFrame.setScaleX(1);
            holder.checkBoxFrame.setScaleY(1);
            holder.checkBoxFrame.setAlpha(1);
            holder.rightHand.setVisibility(View.GONE);
            holder.checkBox.setChecked(isChildVisible(i, j));
        } else {
            holder.photoFrame.setVisibility(View.VISIBLE);
            holder.photoFrame.setScaleX(1);
            holder.photoFrame.setScaleY(1);
            holder.photoFrame.setAlpha(1);
            holder.checkBoxFrame.setVisibility(View.GONE);

            // Through getChildId this is item.groupId, so cached helper data is reused only for
            // the same contact.
            long cacheId = getChildId(i, j);
            QuickContactHelper qcHelper;
            if(getQuickContactHelper().getQuickContactCacheId() == cacheId) {
                qcHelper = new QuickContactHelper(getQuickContactHelper().getQuickContactHelperCache(),
                        getActivity(), holder.item, photoLoader,
                        getQuickContactHelper(), item.groupId, item.accountName, false);
            } else {
                qcHelper = new QuickContactHelper(getActivity(), holder.item, photoLoader,
                        getQuickContactHelper(), item.groupId, item.accountName, false);
            }
            holder.quickContact = qcHelper;
            setClickListeners(holder.itemBackground, qcHelper);
        }
        return view;
    }

    @Override
    protected void setClickListeners(View view, View.OnClickListener ocl) {
        if (view != null) {
            int[] viewIdArray = { R.id.umb_phone, R.id.umb_message,
                    R.id.umb_star, R.id.umb_group, R.id.umb_avatar };

            for (int viewId : viewIdArray) {
                View v = view.findViewById(viewId);
                if (v != null) {
                    v.setOnClickListener(ocl);
                }
            }
        }
    }
}
