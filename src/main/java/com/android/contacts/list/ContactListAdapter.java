/*
 * Adapter for a flat list of ContactItem rows shown in a DragSortListView, with a checkbox
 * selection mode and a quick contact card per row. getView builds or reuses a ContactViewHolder
 * and binds label, name, number and photo. It creates a new QuickContactHelper on each bind,
 * reusing the shared card helper's cached data when its cache id equals the row's item id. Checked
 * state lives in checkedItems keyed by item id, so it follows items rather than positions. Star
 * taps go through StarClickListener, which animates the row away, and StarAnimationListener then
 * unstars the contact.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.widget.AvatarImageView;
import com.android.contacts.widget.dslv.DragItemWrapper;
import com.android.contacts.widget.dslv.DragSortListView;
import com.draberen.contacts.R;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ContactListAdapter extends BaseAdapter
        implements DragListener {
    Activity activity;
    Context context;
    List items;
    /**
     * Maps item id to the checked ContactItem. setItemChecked and isItemChecked key it by
     * getItemId(pos), and getView reads it by item.itemId.
     */
    private HashMap checkedItems;
    private boolean selectionMode;
    /**
     * While true, every getView call rebuilds the row holder and new quick contact helpers start
     * suspended. It stays set until setForceRebuild or refresh changes it.
     */
    private boolean forceRebuild;
    /**
     * Set through setAnimating and by StarAnimationListener when a star removal animation starts.
     */
    boolean animating;
    /**
     * x position for whichever of arrow or drag handle is shown: screen width minus 50 dp, e.g.
     * 1080 − 150 = 930 px at 3 px per dp.
     */
    private int contentOffsetX;
    /**
     * The hidden control of the two is moved to this x, the screen's right edge.
     */
    private int screenWidth;
    public DragSortListView listView;
    /**
     * Pool of row views that getView pops from before inflating a new one.
     */
    private Stack recycledViews;

    private ContactInfo photoLoader;
    private QuickContactCardHelper quickContactHolder;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public ContactListAdapter(Activity activity, List contactList,
            ContactInfo info) {
        selectionMode = false;
        checkedItems = new HashMap();
        forceRebuild = false;
        animating = false;
        items = contactList;
        this.activity = activity;
        context = this.activity.getBaseContext();
        photoLoader = info;
        contentOffsetX = ContactUtils.getScreenWidth(getActivity()) - ContactUtils.dpToPx(getActivity(), 50.0);
        screenWidth = ContactUtils.getScreenWidth(context);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setQuickContactHolder(QuickContactCardHelper quickContactHolder) {
        this.quickContactHolder = quickContactHolder;
    }

    public QuickContactCardHelper getQuickContactHolder() {
        return quickContactHolder;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        // The card helper is taken out of suspension before each data change, so rebound rows are
        // not left suspended.
        if(quickContactHolder != null) quickContactHolder.setSuspended(false);
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if(quickContactHolder != null) quickContactHolder.setSuspended(false);
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public HashMap getCheckedItems() {
        return checkedItems;
    }

    public ContactItem getItemAt(int i) {
        // Returns null when the list is unset; an index outside the list throws as List.get does.
        return items == null ? null : (ContactItem) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns -1 when the list is unset, which setItemChecked rejects.
        return items == null ? -1L : ((ContactItem) items.get(i)).itemId;
    }

    public void setSelectionMode(boolean flag) {
        selectionMode = flag;
    }

    public void setForceRebuild(boolean flag) {
        forceRebuild = flag;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setAnimating(boolean flag) {
        animating = flag;
    }

    public boolean isAnimating() {
        return animating;
    }

    public DragSortListView getListView() {
        return listView;
    }

    /** Shows the entries left while their removal is saved. */
    public void markPending(List entries) {
        setItems(entries);
    }

    public void refresh(boolean rebuild) {
        // forceRebuild stays in effect for later binds until it is set again, not only for this
        // refresh.
        forceRebuild = rebuild;
        notifyDataSetChanged();
    }

    /** Cards stay suspended while the rows animate. */
    public void setInteractive(boolean interactive) {
        if (quickContactHolder != null) quickContactHolder.setSuspended(!interactive);
    }

    public void setRecycledViews(Stack stack) {
        recycledViews = stack;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewgroup) {
        ContactViewHolder holder;
        // A row view with no tag, such as one whose tag StarAnimationListener cleared, gets its
        // height set back to wrap content before it is rebuilt below.
        if (v != null && v.getTag() == null) {
            android.view.ViewGroup.LayoutParams p = v.getLayoutParams();
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(p);
        }
        // Rebuilds when there is no view, when forceRebuild is set, or when the view has no holder
        // tag. A pooled view is used before inflating, so setRecycledViews must be called before
        // the first bind.
        if (v == null || forceRebuild || v.getTag() == null) {
            holder = new ContactViewHolder(this);
            if(recycledViews.isEmpty()) {
                v = LayoutInflater.from(getActivity()).inflate(
                        R.layout.favoritephone_list_item, null);
            } else {
                v = (View)recycledViews.pop();
            }
            holder.quickContactLayout = (QuickContactChildLayout) v
                    .findViewById(R.id.quick_contact_layout);
            holder.arrow = (ImageView) v.findViewById(R.id.arrow);
            holder.dragHandle = (ImageView) v.findViewById(R.id.drag_handle);
            holder.label = (TextView) v.findViewById(R.id.label);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox1);
            holder.checkBoxFrame = (FrameLayout) v.findViewById(R.id.checkBoxFrame);
            holder.photoFrame = (RelativeLayout) v.findViewById(R.id.photo_frame);
            holder.nameView = (TextView) v.findViewById(R.id.contactlistsingle_contactpanel_name);
            holder.numberView = (TextView) v.findViewById(R.id.contactlistsingle_contactpanel_number);
            holder.photo = (AvatarImageView) v.findViewById(R.id.photo);
            holder.itemBackground = v.findViewById(R.id.item_background);
            v.setTag(holder);
        } else {
            holder = (ContactViewHolder)v.getTag();
        }
        ContactItem item = (ContactItem) items.get(position);

        // A new ArrowClickListener carrying this position replaces the old one on every bind, so a
        // reused view does not keep another row's position.
        holder.arrow.setOnClickListener(new ArrowClickListener(this, position));
        holder.label.setText(PhoneUris.getTypeLabel(context.getResources(), item.type, item.label));
        holder.photo.setName(item.displayName);
        holder.photo.setPhotoID(item.photoId);
        photoLoader.bindPhoto(holder.photo, item.photoId, false, false);

        QuickContactHelper qcHelper;
        // Cached card data is reused only when the cache id equals this row's item id;
        // setQuickContactHolder must be called before the first bind.
        if(getQuickContactHolder().getQuickContactCacheId() == getItemId(position)) {
            qcHelper = new QuickContactHelper(getQuickContactHolder().getQuickContactHelperCache(),
                    activity, holder.quickContactLayout, photoLoader, getQuickContactHolder(),
                    item.rawContactId, item.accountName, false);
        } else {
            qcHelper = new QuickContactHelper(activity,
                    holder.quickContactLayout, photoLoader, getQuickContactHolder(),
                    item.rawContactId, item.accountName, false);
        }
        // Helpers made during a forced rebuild start suspended.
        qcHelper.setSuspended(forceRebuild);
        qcHelper.setRawContactId(item.itemId);
        holder.quickContactHelper = qcHelper;
        bindActionListeners(holder.itemBackground, qcHelper, (ViewGroup)v, position);
        // The card is refreshed only while its background is visible.
        if(holder.itemBackground.getVisibility() == View.VISIBLE) {
            holder.quickContactHelper.refresh();
        }
        // The checkbox is set on every bind, since a reused view may still show another item's
        // check.
        if(checkedItems.containsKey(item.itemId)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Selection mode pushes the arrow to screenWidth and shows the drag handle at
        // contentOffsetX; normal mode swaps the two x positions.
        if(selectionMode) {
            holder.photoFrame.setVisibility(View.GONE);
            holder.checkBoxFrame.setVisibility(View.VISIBLE);
            holder.checkBoxFrame.setAlpha(1);
            holder.checkBoxFrame.setScaleX(1);
            holder.checkBoxFrame.setScaleY(1);
            holder.arrow.setX(screenWidth);
            holder.dragHandle.setAlpha(1);
            holder.dragHandle.setX(contentOffsetX);
        } else {
            holder.photoFrame.setVisibility(View.VISIBLE);
            holder.checkBoxFrame.setVisibility(View.GONE);
            holder.photoFrame.setAlpha(1);
            holder.photoFrame.setScaleX(1);
            holder.photoFrame.setScaleY(1);
            holder.arrow.setAlpha(1);
            holder.arrow.setX(contentOffsetX);
            holder.dragHandle.setX(screenWidth);
        }
        holder.nameView.setText(item.displayName);
        holder.numberView.setText(ContactUtils.normalizeNumber(context, item.number, null));
        return v;
    }

    /**
     * Wraps l in a StarClickListener for this row and sets it on each of the five quick-action
     * buttons present under v. The star button then starts the removal animation, and the others
     * pass the click on to l.
     */
    private void bindActionListeners(View v, View.OnClickListener l, ViewGroup vg, int position) {
        StarClickListener starListener = new StarClickListener(this, l, vg, position);
        int[] viewIdArray = { R.id.umb_phone, R.id.umb_message,
                R.id.umb_star, R.id.umb_group, R.id.umb_avatar };
        for(int viewId : viewIdArray) {
            View starView = v.findViewById(viewId);
            if(starView != null) starView.setOnClickListener(starListener);
        }
    }

    /**
     * Changes the list without notifying, so the caller must call notifyDataSetChanged or refresh
     * for the view to update. A null list is left unchanged.
     */
    public void removeItem(int index) {
        if (items != null) {
            items.remove(index);
        }
    }

    public void insertItem(ContactItem item, int index) {
        if (items != null) {
            items.add(index, item);
        }
    }

    /**
     * True when the id at pos is in checkedItems; for an unset list the id is -1.
     */
    public boolean isItemChecked(int pos) {
        long id = getItemId(pos);
        return checkedItems.containsKey(id);
    }

    /**
     * Returns true only when the checked state actually changed, by adding an unchecked id or
     * removing a checked one. A negative id is rejected. Example: checking position 2 twice
     * returns true, then false.
     */
    public boolean setItemChecked(int pos, boolean checked) {
        long id = getItemId(pos);
        if (id < 0)
            return false;
        if (checked && !checkedItems.containsKey(id)) {
            checkedItems.put(id, items.get(pos));
            return true;
        }
        if (!checked && checkedItems.containsKey(id)) {
            checkedItems.remove(id);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drag start, end and cancel need no handling here; only movement is handled.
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

    /**
     * Only moves along axis 0 are handled. A DragItemWrapper is unwrapped to its first child,
     * whose tag holds the ContactViewHolder, and that row's quick contact card is refreshed.
     */
    @Override
    public void onDragMoved(View view, int axisIndex, int offset) {
        if(axisIndex != 0) return;
        if(view instanceof DragItemWrapper) {
            view = ((ViewGroup)view).getChildAt(0);
        }
        Object tag = view.getTag();
        if(tag instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder)tag;
            holder.quickContactHelper.refresh();
        }
    }
}
