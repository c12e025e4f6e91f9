/*
 * Backs the dialpad search list with DialpadContact items of two kinds: contact-linked entries
 * (view type 0) and call-log-only entries (type 1), each with its own layout. getView inflates or
 * recycles a view holder and binds the name, number and per-row listeners. It colours the parts of
 * the name and number matched by the owner's last query, and for contacts builds a quick contact
 * popup and loads the avatar. The scroll listener, set after construction, has its opened card
 * closed on every data change. A drag on position 0 refreshes that row's popup and runs a
 * blacklist check for its do-not-disturb button.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactCache;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.CallLogEntry;
import com.android.contacts.SlideController;
import com.android.contacts.PinnedHeaderList.ItemWrapperView;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.calllog.CallLogDisplayFormatter;
import com.android.contacts.calllog.CallLogItemBinder;
import com.android.contacts.calllog.CallLogListItemViews;
import com.android.contacts.calllog.CallTypeLabels;
import com.android.contacts.calllog.CallTypeIconsView;
import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.list.DragListener;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactChildLayout;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.list.HorizontalScrollListView;
import com.android.contacts.util.BlacklistManager;
import com.android.contacts.widget.AvatarImageView;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class DialpadAdapter extends BaseAdapter implements DragListener {
    /**
     * Supplies lastQuery for number highlighting and receives the selected contact when a contact
     * row is opened.
     */
    final T9SearchManager owner;
    Context context;
    /**
     * Holds DialpadContact objects; updateItems replaces it as a whole, and CallLogDeleteListener
     * removes single items from it.
     */
    ArrayList items;
    /**
     * Created on the first drag check that needs it, then shared with the blacklist listeners
     * through BlacklistStateCallback.
     */
    BlacklistManager blacklistManager;
    private ContactInfo photoLoader;
    private final CallLogItemBinder callItemBinder;
    private CallLogDisplayFormatter numberFormatter;
    private LayoutInflater inflater;
    private String filter;
    private ContactCache contactCache;
    /**
     * Set through setScrollListener; getView reads it without a null test for contact rows, so it
     * must be set before any contact row is bound.
     */
    QuickContactCardHelper scrollListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Formatters and the item binder are built once here from the context's resources and reused
     * for every row.
     */
    public DialpadAdapter(T9SearchManager t9SearchManager, Context context, ArrayList items, String filter) {
        this.owner = t9SearchManager;
        this.context = context;
        this.items = items;
        this.filter = filter;
        this.inflater = LayoutInflater.from(this.context);
        this.photoLoader = ContactInfo.getInstance(this.context);
        this.contactCache = ContactCache.getInstance(this.context);
        Resources resources = this.context.getResources();
        CallTypeLabels callLogTextFormatter = new CallTypeLabels(resources);
        this.numberFormatter = new CallLogDisplayFormatter(resources);
        SlideController slideController = new SlideController(resources, callLogTextFormatter, this.numberFormatter, this.context, false);
        // The SlideController exists only to be passed into the binder, which binds the call-log
        // rows.
        this.callItemBinder = new CallLogItemBinder(slideController, this.numberFormatter, resources);
    }

    private Uri buildContactUri(Long reference, String str) {
        return ContactUriBuilder.getLookupUri(reference.longValue(), str);
    }

    public void setScrollListener(QuickContactCardHelper quickContactCardHelper) {
        this.scrollListener = quickContactCardHelper;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any opened quick contact card is closed before the redraw, so no card stays open across
        // the data change.
        if (this.scrollListener != null) {
            this.scrollListener.setOpened(false);
        }
        super.notifyDataSetChanged();
        // Only a HorizontalScrollListView listener gets a detail prefetch, run after the base
        // class has notified observers.
        if (this.scrollListener instanceof HorizontalScrollListView) {
            ContactDetailCacheManager.getInstance().prefetchForView((HorizontalScrollListView) this.scrollListener);
        }
    }

    public DialpadContact getItemAt(int position) {
        return (DialpadContact) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is lastSeen (the phone row id), so stable ids follow the number.
        return getItemAt(position).lastSeen;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Contact-linked items are type 0 and call-log-only items type 1, matching the two layouts
        // getView inflates and the count of 2 below.
        return getItemAt(position).contactUri == null ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The list and filter change together, and the redraw also closes any opened card.
     */
    public void updateItems(ArrayList items, String filter) {
        this.items = items;
        this.filter = filter;
        notifyDataSetChanged();
    }

    // closes a swiped-open row when the recycled view now shows another entry
    private void refreshScrollState(DialpadViewHolder holder, DialpadContact contact) {
        // Nothing is closed while the user is mid-swipe or when either argument is null.
        if ((this.scrollListener instanceof HorizontalScrollListView) && !((HorizontalScrollListView) this.scrollListener).isSwiping() && holder != null && contact != null) {
            if (holder.lookupKey != null && !holder.lookupKey.equals(contact.lookupKey)) {
                ((HorizontalScrollListView) this.scrollListener).closeOpenedItem(false);
            }
            // With no lookup key on either side, a different number marks the row as a different
            // entry.
            if (TextUtils.isEmpty(holder.lookupKey) && TextUtils.isEmpty(contact.lookupKey) && !holder.cachedNumber.equals(contact.number)) {
                ((HorizontalScrollListView) this.scrollListener).closeOpenedItem(false);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        DialpadViewHolder dialpadViewHolder;
        DialpadContact dialpadContact = (DialpadContact) this.items.get(position);
        // Recycled views always match this item's type, because getItemViewType keeps the two
        // layouts in separate pools.
        if (view == null) {
            dialpadViewHolder = new DialpadViewHolder(this);
            if (getItemViewType(position) == 0) {
                view = this.inflater.inflate(R.layout.row, null);
                dialpadViewHolder.titleView = (TextView) view.findViewById(R.id.rowName);
                dialpadViewHolder.subtitleView = (TextView) view.findViewById(R.id.rowNumber);
                dialpadViewHolder.arrowView = (ImageView) view.findViewById(R.id.btn_arrow);
            } else {
                view = this.inflater.inflate(R.layout.call_log_list_item_t9, null);
                dialpadViewHolder.subtitleView = (TextView) view.findViewById(R.id.name);
                dialpadViewHolder.numberView = (TextView) view.findViewById(R.id.number);
                dialpadViewHolder.actionView = (CallLogListItemViews) view.findViewById(R.id.primary_action_view);
                dialpadViewHolder.callTypeIcons = (CallTypeIconsView) view.findViewById(R.id.call_type_icons);
                dialpadViewHolder.arrowView = (ImageView) view.findViewById(R.id.secondary_action_icon);
            }
            // Views common to both layouts; findViewById yields null where a layout lacks one.
            dialpadViewHolder.quickContactLayout = (QuickContactChildLayout) view.findViewById(R.id.quick_contact_layout);
            dialpadViewHolder.photoView = (AvatarImageView) view.findViewById(R.id.photo);
            dialpadViewHolder.photoFrame = (RelativeLayout) view.findViewById(R.id.photo_frame);
            dialpadViewHolder.backgroundView = view.findViewById(R.id.item_background);
            dialpadViewHolder.blacklistIcon = (ImageView) view.findViewById(R.id.blacklist_photo);
            view.setTag(dialpadViewHolder);
        } else {
            dialpadViewHolder = (DialpadViewHolder) view.getTag();
            // Only a recycled view can still carry an open card from another entry, so the check
            // runs before the holder's key and number are overwritten below.
            refreshScrollState(dialpadViewHolder, dialpadContact);
        }
        // Stored so the next recycle of this view can compare the old and new entries.
        dialpadViewHolder.lookupKey = dialpadContact.lookupKey;
        dialpadViewHolder.cachedNumber = dialpadContact.number;
        // With no name, the title gets the missing-name text and the subtitle is hidden (8 is
        // View.GONE); no listeners, highlighting or photo are bound.
        if (dialpadContact.displayName == null) {
            dialpadViewHolder.titleView.setText(this.context.getResources().getString(R.string.missing_name));
            dialpadViewHolder.subtitleView.setVisibility(8);
        } else {
            // str is the normalized lookupKey2 value; it is the number shown on contact rows and
            // the text scanned for separators when highlighting below.
            String str = ContactUtils.normalizeNumber(this.context, dialpadContact.lookupKey2, null);
            dialpadViewHolder.subtitleView.setVisibility(View.VISIBLE);
            if (getItemViewType(position) == 0) {
                // The SPANNABLE buffer type lets getText be cast to Spannable below so highlight
                // spans can be added.
                dialpadViewHolder.titleView.setText(dialpadContact.displayName, TextView.BufferType.SPANNABLE);
                dialpadViewHolder.subtitleView.setText(ContactUtils.formatPhoneLabel(this.context, 0, dialpadContact.label, str), TextView.BufferType.SPANNABLE);
                // The lookup URI is built from firstSeen as the id together with lookupKey.
                Uri contactUri = buildContactUri(Long.valueOf(dialpadContact.firstSeen), dialpadContact.lookupKey);
                if (dialpadViewHolder.arrowView != null) {
                    dialpadViewHolder.arrowView.setOnClickListener(new ContactOpenListener(this, dialpadContact, contactUri));
                }
            } else {
                // This CallLogEntry is shared by the binder, the SMS listener and, through the
                // do-not-disturb button's tag, the blacklist check in onDragMoved.
                CallLogEntry callLogEntry = new CallLogEntry(dialpadContact.number, null, null, dialpadContact.geocode, new int[]{dialpadContact.callType}, dialpadContact.callDate, 0, dialpadContact.displayName, -1, "", null, null, -1, 1);
                this.callItemBinder.bindView(dialpadViewHolder.actionView, callLogEntry, false, dialpadContact.callType);
                // Call-log rows show the normalized number of the entry in the name field.
                dialpadViewHolder.subtitleView.setText(ContactUtils.normalizeNumber(this.context, dialpadContact.number, null), TextView.BufferType.SPANNABLE);
                dialpadViewHolder.numberView.setText(dialpadContact.detailText);
                if (dialpadViewHolder.arrowView != null) {
                    dialpadViewHolder.arrowView.setOnClickListener(new CallDetailOpenListener(this, dialpadContact));
                }
                ((ImageButton) view.findViewById(R.id.umb_phone)).setOnClickListener(new CallBackListener(this, dialpadContact));
                ((ImageButton) view.findViewById(R.id.umb_message)).setOnClickListener(new SmsClickListener(this, callLogEntry));
                ((ImageButton) view.findViewById(R.id.umb_delete)).setOnClickListener(new CallLogDeleteListener(this, dialpadContact));
                ((ImageButton) view.findViewById(R.id.umb_no_distrub)).setTag(callLogEntry);
            }
            if (dialpadViewHolder.titleView != null) {
                Spannable text = (Spannable) dialpadViewHolder.titleView.getText();
                String name = dialpadContact.displayName;
                int start = 0;
                // size is the smallest of the three match lists, so index n is valid in every
                // list.
                int size = dialpadContact.numberMatches.size();
                if (dialpadContact.nameMatches.size() < size) {
                    size = dialpadContact.nameMatches.size();
                }
                if (dialpadContact.matches.size() < size) {
                    size = dialpadContact.matches.size();
                }
                // highlight each matched part of the name, never past the 50th character
                for (int n = 0; n < size; n++) {
                    if (n > 0) {
                        // start is the sum of the earlier numberMatches values, which is where
                        // segment n begins in the name.
                        start += ((Integer) dialpadContact.numberMatches.get(n - 1)).intValue();
                    }
                    // The segment length is nameMatches[n] minus matches[n]; zero or negative
                    // lengths colour nothing.
                    if (((Integer) dialpadContact.nameMatches.get(n)).intValue() - ((Integer) dialpadContact.matches.get(n)).intValue() > 0) {
                        // Example: start 3, nameMatches 4, matches 1 gives a span from 3 to 6;
                        // when numberMatches[n] is 1, only the single character at start is
                        // coloured.
                        if (((Integer) dialpadContact.numberMatches.get(n)).intValue() != 1) {
                            if (start < 50 && (start + ((Integer) dialpadContact.nameMatches.get(n)).intValue()) - ((Integer) dialpadContact.matches.get(n)).intValue() <= name.length()) {
                                // The end is clamped to 50; flag 18 is
                                // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                                text.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.high_light_red)), start, (start + ((Integer) dialpadContact.nameMatches.get(n)).intValue()) - ((Integer) dialpadContact.matches.get(n)).intValue() > 50 ? 50 : (start + ((Integer) dialpadContact.nameMatches.get(n)).intValue()) - ((Integer) dialpadContact.matches.get(n)).intValue(), 18);
                            }
                        } else if (start + 1 <= 50 && start + 1 <= name.length()) {
                            text.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.high_light_red)), start, start + 1, 18);
                        }
                    }
                }
                // Setting the text again makes the added spans show.
                dialpadViewHolder.titleView.setText(text);
            }
            // A sortIndex of -1 means the number has no match; otherwise it is the match offset
            // counted in digits.
            if (dialpadContact.sortIndex != -1) {
                Spannable numberText = (Spannable) dialpadViewHolder.subtitleView.getText();
                int matchStart = dialpadContact.sortIndex;
                int innerSeparators = 0;
                int shift = 0;
                int leadingSeparators = 0;
                // count formatting characters before and inside the match so the highlight covers the typed digits
                for (int n = 0; n <= matchStart + shift; n++) {
                    // Example: str "138 0013", query "00", sortIndex 3. The space at index 3 gives
                    // leadingSeparators 1 and shift 1. The inner loop then scans indexes 4 and 5
                    // and finds no separators. That gives end 6 and a span from 4 to 6, covering
                    // "00".
                    if (str.length() > n && (str.charAt(n) == ' ' || str.charAt(n) == '-' || str.charAt(n) == '(' || str.charAt(n) == ')')) {
                        leadingSeparators++;
                        if (matchStart + shift < str.length()) {
                            shift++;
                        }
                    }
                }
                // Separators inside the match widen the span; shift grows only while the widened
                // end still lies inside str.
                for (int n = matchStart + shift; n < (matchStart + shift) + owner.lastQuery.length(); n++) {
                    if (str.length() > n && (str.charAt(n) == ' ' || str.charAt(n) == '-' || str.charAt(n) == '(' || str.charAt(n) == ')')) {
                        innerSeparators++;
                        if ((matchStart + shift) + owner.lastQuery.length() < str.length()) {
                            shift++;
                        }
                    }
                }
                int end = owner.lastQuery.length() + matchStart + innerSeparators + leadingSeparators;
                // The end is clamped to the text length, so setSpan never gets an end past the
                // string.
                if (end > str.length()) {
                    end = str.length();
                }
                // No span is set when the query plus match offset and inner separators would run
                // past str.
                if (owner.lastQuery.length() + matchStart + innerSeparators <= str.length()) {
                    numberText.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.high_light_red)), leadingSeparators + matchStart, end, 18);
                }
                dialpadViewHolder.subtitleView.setText(numberText);
            }
            // Contact rows only: a cached quick contact helper is reused when lastSeen equals the
            // scroll listener's cache id, otherwise a fresh one is built.
            if (dialpadContact.contactUri != null) {
                if (dialpadContact.lastSeen == this.scrollListener.getQuickContactCacheId()) {
                    dialpadViewHolder.quickContactPopup = new QuickContactHelper(this.scrollListener.getQuickContactHelperCache(), this.context, dialpadViewHolder.quickContactLayout, this.photoLoader, this.scrollListener, dialpadContact.firstSeen, dialpadContact.lookupKey, false);
                } else {
                    dialpadViewHolder.quickContactPopup = new QuickContactHelper(this.context, dialpadViewHolder.quickContactLayout, this.photoLoader, this.scrollListener, dialpadContact.firstSeen, dialpadContact.lookupKey, false);
                }
                // The raw contact id passed here is lastSeen, the same value compared with the
                // cache id above.
                dialpadViewHolder.quickContactPopup.setRawContactId(dialpadContact.lastSeen);
                // The same helper handles every quick action button found in the row's background
                // view.
                setClickListeners(dialpadViewHolder.backgroundView, dialpadViewHolder.quickContactPopup);
                // Without a photo URI the avatar gets the name and photo id 0; with one it gets id
                // 1 and the photo loads from the URI.
                if (dialpadContact.photoUri == null) {
                    dialpadViewHolder.photoView.setName(dialpadContact.displayName);
                    dialpadViewHolder.photoView.setPhotoID(0);
                    this.photoLoader.loadPhoto(dialpadViewHolder.photoView, 0, false, true);
                } else {
                    dialpadViewHolder.photoView.setPhotoID(1);
                    this.photoLoader.loadPhoto(dialpadViewHolder.photoView, dialpadContact.photoUri, false, true);
                }
            }
        }
        return view;
    }

    protected void setClickListeners(View view, View.OnClickListener onClickListener) {
        // Buttons missing from a layout are skipped, so both row types can share this loop.
        for (int i : new int[]{R.id.umb_phone, R.id.umb_message, R.id.umb_star, R.id.umb_group, R.id.umb_avatar}) {
            View child = view.findViewById(i);
            if (child != null) {
                child.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onDragStarted(int i, View view) {
    }

    @Override
    public void onDragCancelled(View view) {
    }

    @Override
    public void onDragEnded(View view) {
    }

    @Override
    public void onDragMoved(View view, int position, int i) {
        // Only position 0 acts; drags reported for any other position are ignored.
        if (position == 0) {
            // A wrapped item keeps the row view as its first child, and the view holder tag sits
            // on that child.
            if (view instanceof ItemWrapperView) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            Object tag = view.getTag();
            if ((tag instanceof DialpadViewHolder) && ((DialpadViewHolder) tag).quickContactPopup != null) {
                ((DialpadViewHolder) tag).quickContactPopup.refresh();
            }
            // Only a button tagged with a CallLogEntry in getView triggers the blacklist check; an
            // untagged or absent button skips it.
            ImageButton button = (ImageButton) view.findViewById(R.id.umb_no_distrub);
            if (button != null) {
                tag = button.getTag();
                if (tag instanceof CallLogEntry) {
                    CallLogEntry entry = (CallLogEntry) tag;
                    String number = entry.number.toString();
                    // The manager is created on first need and kept, so BlacklistStateCallback and
                    // its listeners all use this one field.
                    if (this.blacklistManager == null) {
                        this.blacklistManager = new BlacklistManager(context);
                    }
                    // The listener is set right before the check, so the result is routed to this
                    // button's callback.
                    this.blacklistManager.setListener(new BlacklistStateCallback(this, button, number, entry));
                    this.blacklistManager.checkInBlacklist(number);
                }
            }
        }
    }
}
