/*
 * Drives a contact's quick-action panel. It loads the contact's data rows and keeps phone numbers
 * (split into starred and non-starred), group and chatting-profile items in a ContactDataMap.
 * Button clicks become tasks that dial, message, star or add the contact to groups. A load starts
 * in showQuickContact through queryData; QuickContactQueryCallback then runs parseCursor,
 * addPhotoItems and partitionItems on this helper and updates the layout and the
 * QuickContactCardHelper cache. The copying constructors skip the query and render from another
 * helper's lists, and the task classes read and edit this helper's package-private fields
 * directly.
 */
package com.android.contacts.smartisanosquickcontact;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.contacts.ContactConfig;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.contract.ContactFilters;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.group.GroupSelectionActivity;
import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.WeakQueryHandler;
import com.android.contacts.util.QueryListener;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class QuickContactHelper implements View.OnClickListener {
    /**
     * Phone list taken from mDataMap after a load, or shared from another helper; the number tasks
     * filter it in place.
     */
    ArrayList mPhoneItems;
    ArrayList mNonStarredItems;
    ArrayList mStarredItems;
    /**
     * Set in init, then overwritten by parseCursor from the first data row; used for the account
     * query and the unstar save intent.
     */
    long mContactId;
    /**
     * Read by parseCursor from column 16; sent as raw_contact_id for group selection and as
     * contact_id to picker types 5 and 6.
     */
    long mContactRowId;
    boolean mIsProfile;
    private Uri mContactUri;
    ContactDataMap mDataMap;
    private Uri mDataUri;
    private WeakQueryHandler mQueryHandler;
    Context mContext;
    static boolean enabled;
    QuickContactChildLayout mUMBLayout;
    private boolean mShowRightHand;
    private boolean mQueryStarted;
    /**
     * -1 means none is set. When set, queryData narrows its selection, parseCursor also keeps
     * group rows, and the callback uses it as the cache id.
     */
    long mRawContactId;
    String mAccountName;
    String mAccountType;
    private final QueryListener mLoadCallback;
    private boolean mUseCache;
    /**
     * While true, showQuickContact and initQuickContact return without doing anything.
     */
    private boolean mIsSuspended;
    boolean mHasAddedTime;
    /**
     * When true, clicks go through the layout's hideExceptButton and tasks run its exit callback.
     * When false, tasks are posted and the star state goes to the umb_star ImageView.
     */
    boolean mUseLayoutCallbacks;
    /**
     * Data ids the number tasks may use; when non-empty, phone items whose id is absent are
     * removed.
     */
    Set mFilterIds;
    QuickContactCardHelper mCallbackHost;
    private ContactInfo mContactInfo;
    private HashMap mPhones;

    static {
        enabled = false;
    }

    /**
     * Builds the URI from contactId and the string through ContactUriBuilder, or a profile URI of
     * the form …/profile/<id>. init must run first because it sets mIsProfile, which picks the
     * branch.
     */
    public QuickContactHelper(final Context context, final QuickContactChildLayout umbLayout, final ContactInfo contactInfo, final QuickContactCardHelper callbackHost, final long contactId, final String s, final boolean showRightHand) {
        this.mQueryStarted = false;
        // -1 marks "no raw contact"; every constructor resets the same defaults before init.
        this.mRawContactId = -1L;
        this.mDataUri = null;
        this.mUseCache = false;
        this.mIsSuspended = false;
        this.mHasAddedTime = false;
        this.mUseLayoutCallbacks = false;
        this.mPhones = new HashMap();
        this.mDataMap = new ContactDataMap();
        this.mLoadCallback = new QuickContactQueryCallback(this);
        this.init(context, umbLayout, contactInfo, callbackHost, contactId);
        Uri contactUri;
        if (!this.mIsProfile) {
            contactUri = ContactUriBuilder.buildContactUri(contactId, s);
        } else {
            contactUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactUriBuilder.contentUri, "profile"), contactId);
        }
        this.mContactUri = contactUri;
        this.mShowRightHand = showRightHand;
        this.setupRightHand(this.mShowRightHand);
    }

    /**
     * Takes a ready contact URI and does not query yet; loading starts later, for example through
     * refresh.
     */
    public QuickContactHelper(final Context context, final QuickContactChildLayout quickContactChildLayout, final ContactInfo contactInfo, final QuickContactCardHelper quickContactCardHelper, final long n, final Uri contactUri, final boolean showRightHand, final boolean useCache) {
        this.mQueryStarted = false;
        this.mRawContactId = -1L;
        this.mDataUri = null;
        this.mUseCache = false;
        this.mIsSuspended = false;
        this.mHasAddedTime = false;
        this.mUseLayoutCallbacks = false;
        this.mPhones = new HashMap();
        this.mDataMap = new ContactDataMap();
        this.mLoadCallback = new QuickContactQueryCallback(this);
        this.init(context, quickContactChildLayout, contactInfo, quickContactCardHelper, n);
        this.mContactUri = contactUri;
        this.mUseCache = useCache;
        this.mShowRightHand = showRightHand;
        this.setupRightHand(this.mShowRightHand);
    }

    /**
     * Takes another helper's lists and data map, the same objects because the getters return the
     * fields. It then calls initQuickContact to show them without a new query.
     */
    public QuickContactHelper(final QuickContactHelper quickContactHelper, final Activity activity, final QuickContactChildLayout quickContactChildLayout, final ContactInfo contactInfo, final QuickContactCardHelper quickContactCardHelper, final long n, final Uri contactUri, final boolean showRightHand, final boolean useCache) {
        this.mQueryStarted = false;
        this.mRawContactId = -1L;
        this.mDataUri = null;
        this.mUseCache = false;
        this.mIsSuspended = false;
        this.mHasAddedTime = false;
        this.mUseLayoutCallbacks = false;
        this.mPhones = new HashMap();
        this.mDataMap = new ContactDataMap();
        this.mLoadCallback = new QuickContactQueryCallback(this);
        this.mPhoneItems = quickContactHelper.getPhoneItems();
        this.mNonStarredItems = quickContactHelper.getNonStarredItems();
        this.mStarredItems = quickContactHelper.getStarredItems();
        // Replaces the empty map created above with the other helper's map.
        this.mDataMap = quickContactHelper.getDataMap();
        this.mContactRowId = quickContactHelper.mContactRowId;
        this.mAccountName = quickContactHelper.mAccountName;
        this.mAccountType = quickContactHelper.mAccountType;
        this.init(activity, quickContactChildLayout, contactInfo, quickContactCardHelper, n);
        this.mContactUri = contactUri;
        this.mUseCache = useCache;
        this.mShowRightHand = showRightHand;
        this.setupRightHand(this.mShowRightHand);
        this.initQuickContact();
    }

    /**
     * Same as the copying constructor above, but builds the URI from the id and string the way the
     * first constructor does.
     */
    public QuickContactHelper(final QuickContactHelper quickContactHelper, final Context context, final QuickContactChildLayout quickContactChildLayout, final ContactInfo contactInfo, final QuickContactCardHelper quickContactCardHelper, final long n, final String s, final boolean showRightHand) {
        this.mQueryStarted = false;
        this.mRawContactId = -1L;
        this.mDataUri = null;
        this.mUseCache = false;
        this.mIsSuspended = false;
        this.mHasAddedTime = false;
        this.mUseLayoutCallbacks = false;
        this.mPhones = new HashMap();
        this.mDataMap = new ContactDataMap();
        this.mLoadCallback = new QuickContactQueryCallback(this);
        this.mPhoneItems = quickContactHelper.getPhoneItems();
        this.mNonStarredItems = quickContactHelper.getNonStarredItems();
        this.mStarredItems = quickContactHelper.getStarredItems();
        this.mDataMap = quickContactHelper.getDataMap();
        this.mContactRowId = quickContactHelper.mContactRowId;
        this.mAccountName = quickContactHelper.mAccountName;
        this.mAccountType = quickContactHelper.mAccountType;
        this.init(context, quickContactChildLayout, contactInfo, quickContactCardHelper, n);
        Uri contactUri;
        if (!this.mIsProfile) {
            contactUri = ContactUriBuilder.buildContactUri(n, s);
        } else {
            contactUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactUriBuilder.contentUri, "profile"), n);
        }
        this.mContactUri = contactUri;
        this.mShowRightHand = showRightHand;
        this.setupRightHand(this.mShowRightHand);
        this.initQuickContact();
    }

    /**
     * Binds the helper to a context, layout and host, and creates the query handler that reports
     * to mLoadCallback. mIsProfile is derived from the id here, so later URI building and the
     * profile checks in tasks depend on init having run.
     */
    public void init(final Context mContext, final QuickContactChildLayout umbLayout, final ContactInfo mContactInfo, final QuickContactCardHelper mCallbackHost, final long mContactId) {
        this.mContext = mContext;
        this.mQueryHandler = new WeakQueryHandler(this.mContext, this.mLoadCallback);
        this.mContactInfo = mContactInfo;
        this.mUMBLayout = umbLayout;
        this.mCallbackHost = mCallbackHost;
        if (this.mUseLayoutCallbacks) {
            this.mUMBLayout.setQuickContactListener(this.mCallbackHost);
        }
        this.mIsProfile = ContactFilters.isProfileId(mContactId);
        this.mContactId = mContactId;
    }

    public ArrayList getPhoneItems() {
        return this.mPhoneItems;
    }

    public ArrayList getNonStarredItems() {
        return this.mNonStarredItems;
    }

    public ArrayList getStarredItems() {
        return this.mStarredItems;
    }

    public ContactDataMap getDataMap() {
        return this.mDataMap;
    }

    /**
     * Shows the avatar only when the map has at least one chatting-profile item. In that case the
     * background view is laid out 195.33 dp wide, otherwise 150 dp, keeping its left, top and
     * bottom. Views are looked up two parents above the layout; with no umb_avatar view nothing
     * changes.
     */
    void updateAvatarVisibility(final ContactDataMap contactDataMap) {
        final View view = (View) this.mUMBLayout.getParent().getParent();
        final ImageView imageView = (ImageView) view.findViewById(R.id.umb_avatar);
        final View background = view.findViewById(R.id.item_background);
        if (imageView != null) {
            final ArrayList currentList = contactDataMap.get("vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
            if (currentList != null && currentList.size() > 0) {
                imageView.setVisibility(View.VISIBLE);
                background.layout(background.getLeft(), background.getTop(), background.getLeft() + ContactUtils.dpToPx(this.mContext, 195.33), background.getBottom());
            } else {
                imageView.setVisibility(View.GONE);
                background.layout(background.getLeft(), background.getTop(), background.getLeft() + ContactUtils.dpToPx(this.mContext, 150.0), background.getBottom());
            }
        }
    }

    /**
     * When b is true the right-hand background is always set, but the click listener is attached
     * only when ContactConfig.isEnabled() returns true.
     */
    public void setupRightHand(final boolean b) {
        if (b) {
            final boolean isEnabled = ContactConfig.isEnabled();
            this.mUMBLayout.getRightHandView().setBackgroundResource(R.drawable.selecter_right_hand_btn);
            if (isEnabled) {
                this.mUMBLayout.getRightHandView().setOnClickListener(this);
            }
        }
    }

    public void updateCheckState(final boolean b) {
        if (!ContactConfig.isEnabled()) {
        }
    }

    /**
     * Rebuilds both lists from scratch on each call, keeping input order; the star shows as
     * starred if any one item is starred. Example: items A (starred), B and C give starred [A],
     * non-starred [B, C] and a starred icon.
     */
    public void partitionItems(final ArrayList<QuickContactInfo> list) {
        this.mNonStarredItems = new ArrayList();
        this.mStarredItems = new ArrayList();
        boolean b = false;
        for (int i = 0; i < list.size(); ++i) {
            final QuickContactInfo quickContactInfo = list.get(i);
            if (quickContactInfo.isStarred()) {
                b = true;
                this.mStarredItems.add(quickContactInfo);
            } else {
                this.mNonStarredItems.add(quickContactInfo);
            }
        }
        // With layout callbacks the layout draws the star state, so updateStarIcon is skipped.
        if (this.mUseLayoutCallbacks) {
            this.mUMBLayout.updateStarButton(b);
            return;
        }
        this.updateStarIcon(b);
    }

    /**
     * Picks the selected or plain favorite background for the umb_star view two parents up; does
     * nothing if that view is missing.
     */
    final void updateStarIcon(final boolean starred) {
        final ImageView imageView = (ImageView) ((View) this.mUMBLayout.getParent().getParent()).findViewById(R.id.umb_star);
        if (imageView != null) {
            if (starred) {
                imageView.setBackgroundResource(R.drawable.scroll_right_favorite_selected_selector);
                return;
            }
            imageView.setBackgroundResource(R.drawable.scroll_right_favorite_selector);
        }
    }

    public void setRawContactId(final long mRawContactId) {
        this.mRawContactId = mRawContactId;
    }

    public void setFilterIds(final Set mFilterIds) {
        this.mFilterIds = mFilterIds;
    }

    public void setHasAddedTime(final boolean mHasAddedTime) {
        this.mHasAddedTime = mHasAddedTime;
    }

    /**
     * Routes every layout button to this onClick; it is called only when layout callbacks are on.
     */
    private void bindButtons() {
        for (int i = 0; i < this.mUMBLayout.getButtonCount(); ++i) {
            this.mUMBLayout.getButton(i).setOnClickListener(this);
        }
    }

    /**
     * Each action button is ignored while the layout animates. With layout callbacks, the task
     * goes to hideExceptButton together with the button's index (0 phone, 1 message, 2 star, 3
     * group). Otherwise it is posted to the layout's view queue and runs on the UI thread.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.umb_phone:
                if (!this.mUMBLayout.isAnimating()) {
                    final ShowPhoneNumbersTask phoneTask = new ShowPhoneNumbersTask(this);
                    if (this.mUseLayoutCallbacks) {
                        this.mUMBLayout.hideExceptButton(0, phoneTask);
                        break;
                    }
                    this.mUMBLayout.post(phoneTask);
                }
                break;
            case R.id.umb_message:
                if (!this.mUMBLayout.isAnimating()) {
                    final ShowMessageNumbersTask messageTask = new ShowMessageNumbersTask(this);
                    if (this.mUseLayoutCallbacks) {
                        this.mUMBLayout.hideExceptButton(1, messageTask);
                        break;
                    }
                    this.mUMBLayout.post(messageTask);
                }
                break;
            // Photo and right-hand taps open the panel only with layout callbacks; otherwise they
            // do nothing.
            case R.id.photo_frame:
            case R.id.right_hand:
                if (this.mUseLayoutCallbacks) {
                    this.showQuickContact();
                }
                break;
            case R.id.umb_star:
                if (!this.mUMBLayout.isAnimating()) {
                    final StarContactTask starTask = new StarContactTask(this);
                    if (this.mUseLayoutCallbacks) {
                        this.mUMBLayout.hideExceptButton(2, starTask);
                        break;
                    }
                    this.mUMBLayout.post(starTask);
                }
                break;
            // The avatar opens the chatting profile even while the layout animates.
            case R.id.umb_avatar:
                this.openProfile();
                break;
            case R.id.umb_group:
                if (!this.mUMBLayout.isAnimating()) {
                    final AddToGroupTask groupTask = new AddToGroupTask(this);
                    if (this.mUseLayoutCallbacks) {
                        this.mUMBLayout.hideExceptButton(3, groupTask);
                        break;
                    }
                    this.mUMBLayout.post(groupTask);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs ToggleStarredTask 200 ms later through a Handler on the calling thread's Looper, so the
     * caller must be on a thread that has one, such as the UI thread.
     */
    final void scheduleRefresh() {
        new Handler().postDelayed(new ToggleStarredTask(this), 200L);
    }

    /**
     * Views the first chatting-profile item with a VIEW intent on the data row URI built from its
     * data id, using the item's title as MIME type. With no such item it returns quietly.
     */
    private void openProfile() {
        final ArrayList list = this.mDataMap.get("vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
        if (list == null || list.size() == 0) {
            return;
        }
        this.mContext.getClass().getSimpleName();
        final QuickContactInfo quickContactInfo = (QuickContactInfo) list.get(0);
        final Uri dataUri = ContentUris.withAppendedId(DataUris.CONTENT_URI, quickContactInfo.getDataId());
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(dataUri, quickContactInfo.getTitle());
        this.mContext.startActivity(intent);
    }

    /**
     * Fills labels (first list) and AccountClickListener objects (second list) in the same order,
     * one per row whose contact_id equals mContactId and whose deleted flag is not 1. It returns
     * the cursor's row count; a null cursor gives 0 and leaves both lists empty. Example: two
     * matching rows give two labels, two listeners and a return of 2.
     */
    int loadAccounts(final ArrayList list, final ArrayList list2) {
        final Cursor query = this.mContext.getContentResolver().query(ContactUris.CONTENT_URI, new String[]{"_id", "account_name", "account_type"}, "contact_id =? AND deleted != 1", new String[]{String.valueOf(this.mContactId)}, (String) null);
        int count = 0;
        if (query != null) {
            try {
                count = query.getCount();
                if (query.moveToFirst()) {
                    do {
                        final long rawContactId = query.getLong(0);
                        final String accountName = query.getString(1);
                        final String accountType = query.getString(2);
                        list.add(ContactUtils.getGroupLabel(this.mContext, accountType, accountName));
                        list2.add(new AccountClickListener(this, rawContactId, accountName, accountType));
                    } while (query.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row or building a label
                // throws.
                query.close();
            }
        }
        return count;
    }

    /**
     * Starts GroupSelectionActivity with the raw contact id, account name, type and data set as
     * extras. mContext must be an Activity because of the cast for the transition.
     */
    final void openGroupSelection(final long n, final String s, final String s2, final String s3) {
        final Intent intent = new Intent(this.mContext, GroupSelectionActivity.class);
        intent.putExtra("raw_contact_id", n);
        intent.putExtra("account_name", s);
        intent.putExtra("account_type", s2);
        intent.putExtra("account_data_set", s3);
        this.launchIntent(intent);
        AnimationHelper.applyActivityTransition((Activity) this.mContext, 1);
    }

    public void setSuspended(final boolean mIsSuspended) {
        this.mIsSuspended = mIsSuspended;
    }

    /**
     * Synchronized entry point for loading, skipped while the host is busy, the layout animates or
     * the helper is suspended. It marks the right-hand view active and prepares views only once.
     * It starts queryData only if a contact URI exists.
     */
    private synchronized void showQuickContact() {
        if (!this.mCallbackHost.isBusy() && !this.mUMBLayout.isAnimating() && !this.mIsSuspended) {
            if (this.mShowRightHand) {
                this.mUMBLayout.getRightHandView().setBackgroundResource(R.drawable.selecter_right_hand_btn_actived);
            }
            if (!this.mQueryStarted && this.mUseLayoutCallbacks) {
                this.mUMBLayout.initViews();
                this.mQueryStarted = true;
            }
            if (this.mUseLayoutCallbacks) {
                this.bindButtons();
            }
            if (this.mContactUri != null) {
                if (this.mUseLayoutCallbacks) {
                    this.mCallbackHost.setIsShowQuickContact(true);
                }
                this.queryData();
            }
        }
    }

    /**
     * Like showQuickContact but renders from the lists already taken from another helper instead
     * of querying. It repartitions mPhoneItems, stores this helper in the host's cache and, with
     * layout callbacks, shows the panel without animation.
     */
    private void initQuickContact() {
        if (!this.mCallbackHost.isBusy() && !this.mUMBLayout.isAnimating() && !this.mIsSuspended) {
            if (this.mShowRightHand) {
                this.mUMBLayout.getRightHandView().setBackgroundResource(R.drawable.selecter_right_hand_btn_actived);
            }
            if (!this.mQueryStarted && this.mUseLayoutCallbacks) {
                this.mUMBLayout.initViews();
                this.mQueryStarted = true;
            }
            if (this.mUseLayoutCallbacks) {
                this.bindButtons();
            }
            if (this.mContactUri != null && this.mUseLayoutCallbacks) {
                this.mCallbackHost.setIsShowQuickContact(true);
            }
            if (this.mPhoneItems != null) {
                this.partitionItems(this.mPhoneItems);
            }
            else if (this.mUseLayoutCallbacks) {
                this.mUMBLayout.updateStarButton(false);
            }
            this.mCallbackHost.setQuickContactHelperCache(this);
            if (this.mUseLayoutCallbacks) {
                this.mUMBLayout.showQuickContactNoAnim();
            }
        }
    }

    /**
     * Each launch through here applies the activity transition, which needs mContext to be an
     * Activity.
     */
    void launchIntent(final Intent intent) {
        this.mContext.startActivity(intent);
        AnimationHelper.applyActivityTransition((Activity) this.mContext, 1);
    }

    /**
     * Sends the items to DialogActivity under "action" with the given type. Only types 5 and 6
     * also carry mContactRowId and the account from the last parsed cursor.
     */
    void showPickerDialog(final int type, final ArrayList list) {
        final Intent intent = new Intent(this.mContext, DialogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", list);
        if (5 == type || 6 == type) {
            intent.putExtra("contact_id", this.mContactRowId);
            intent.putExtra("account_name", this.mAccountName);
            intent.putExtra("account_type", this.mAccountType);
        }
        this.mContext.startActivity(intent);
    }

    /**
     * Builds the data URI for a profile or a contact and delivers any cached rows at once through
     * mLoadCallback. It then always starts a fresh async query, so the callback can run twice:
     * first with the cached rows, then with the query result.
     */
    private void queryData() {
        if (this.mIsProfile) {
            this.mDataUri = Uri.withAppendedPath(ContentUris.withAppendedId(Uri.withAppendedPath(ContactUriBuilder.contentUri, "profile"), this.mContactId), "data");
        }
        else {
            this.mDataUri = Uri.withAppendedPath(this.mContactUri, "data");
        }
        // Cancels a pending query with token 1, the same token the new query uses below.
        this.mQueryHandler.cancelOperation(1);
        String[] array = null;
        String s = null;
        // With a raw contact set, the selection keeps the row whose _id equals mRawContactId plus
        // all group-membership, name and chatting-profile rows. Otherwise the selection is null
        // and every data row of the contact is read.
        if (this.mRawContactId != -1L) {
            s = "_id =? OR mimetype =? OR mimetype =? OR mimetype =? ";
            array = new String[] { String.valueOf(this.mRawContactId), "vnd.android.cursor.item/group_membership", "vnd.android.cursor.item/name", "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile" };
        }
        final Cursor contactRows = ContactDetailCacheManager.getInstance().getContactRows(this.mContactUri, com.android.contacts.smartisanosquickcontact.ContactQuery.PROJECTION);
        if (contactRows != null && contactRows.getCount() > 0) {
            this.mLoadCallback.onQueryResult(1, this.mContactUri, contactRows);
        }
        this.mQueryHandler.startQuery(1, this.mContactUri, this.mDataUri, com.android.contacts.smartisanosquickcontact.ContactQuery.PROJECTION, s, array, (String) null);
    }

    /**
     * Clears mDataMap and refills it from the cursor; a null or empty cursor leaves the map empty
     * and the id and account fields unchanged. The header fields come from the first row only:
     * mContactRowId from column 16, mContactId from column 18, the account name from column 17 and
     * the type from column 1. Each row's mimetype is column 13 and its data id column 0.
     */
    void parseCursor(final Cursor cursor) {
        this.mDataMap.clear();
        final HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        if (cursor != null && cursor.moveToFirst()) {
            final ContactsProjection instance = ContactsProjection.getInstance(this.mContext);
            this.mContactRowId = cursor.getLong(16);
            this.mContactId = cursor.getLong(18);
            this.mAccountName = cursor.getString(17);
            this.mAccountType = cursor.getString(1);
            do {
                final String mimeType = cursor.getString(13);
                // Rows are kept by mimetype: phone and chatting-profile rows always,
                // group-membership rows only when a raw contact is set; break handleRow skips a
                // row.
                handleRow: {
                    if (this.mRawContactId != -1L) {
                        if (!"vnd.android.cursor.item/phone_v2".equals(mimeType) && !"vnd.android.cursor.item/group_membership".equals(mimeType)) {
                            if (!"vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile".equals(mimeType)) {
                                break handleRow;
                            }
                        }
                    }
                    else if (!"vnd.android.cursor.item/phone_v2".equals(mimeType) && !"vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile".equals(mimeType)) {
                        break handleRow;
                    }
                    final long dataId = cursor.getLong(0);
                    final QuickContactInfo contactDataItem = new ContactDataItem();
                    contactDataItem.bindData(this.mContext, mimeType, dataId, cursor);
                    if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
                        // Equal numbers are kept once; a starred first entry keeps its place
                        final String s = contactDataItem.getDataType();
                        // hashMap maps the first-seen spelling of each number to that entry's
                        // starred flag. PhoneNumberUtils.compare matches numbers that differ only
                        // in formatting.
                        final Iterator<String> iterator = hashMap.keySet().iterator();
                        String s2 = s;
                        boolean b = false;
                        while (iterator.hasNext()) {
                            final String next = iterator.next();
                            if (PhoneNumberUtils.compare(next, s)) {
                                s2 = next;
                                b = true;
                                break;
                            }
                        }
                        // Example: an unstarred "555-1234" followed by "5551234" removes the first
                        // from the map and adds the second. If the first were starred, continue
                        // skips the second; in a do-while that still moves on to the next row.
                        if (!b) {
                            hashMap.put(s2, contactDataItem.isStarred());
                        }
                        else if (!(boolean)hashMap.get(s2)) {
                            this.removeDuplicatePhone(contactDataItem, s2);
                        }
                        else {
                            continue;
                        }
                    }
                    this.addItem(contactDataItem, instance);
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Searches from the end and removes only the last phone entry whose data type exactly equals
     * s.
     */
    private void removeDuplicatePhone(final QuickContactInfo quickContactInfo, final String s) {
        final ArrayList currentList = this.mDataMap.get("vnd.android.cursor.item/phone_v2");
        for (int i = currentList.size() - 1; i >= 0; --i) {
            if (((QuickContactInfo) currentList.get(i)).getDataType().equals(s)) {
                currentList.remove(i);
                break;
            }
        }
    }

    /**
     * Adds two photo entries with data ids 0 and 1 and no cursor; the query callback calls it
     * right after each parseCursor.
     */
    final void addPhotoItems() {
        final ContactsProjection instance = ContactsProjection.getInstance(this.mContext);
        final QuickContactInfo contactDataItem = new ContactDataItem();
        contactDataItem.bindData(this.mContext, "vnd.android.cursor.item/photo", 0L, null);
        this.addItem(contactDataItem, instance);
        final QuickContactInfo contactDataItem2 = new ContactDataItem();
        contactDataItem2.bindData(this.mContext, "vnd.android.cursor.item/photo", 1L, null);
        this.addItem(contactDataItem2, instance);
    }

    /**
     * Group-membership, photo and chatting-profile items are stored unconditionally. Any other
     * item, phone numbers included, is stored only if ContactsProjection.matchesProjection accepts
     * it. Items are filed under their title, and the return value tells whether one was stored.
     */
    private boolean addItem(final QuickContactInfo quickContactInfo, final ContactsProjection contactsProjection) {
        if (!quickContactInfo.getTitle().equals("vnd.android.cursor.item/group_membership") && !quickContactInfo.getTitle().equals("vnd.android.cursor.item/photo") && !"vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile".equals(quickContactInfo.getTitle()) && !contactsProjection.matchesProjection(quickContactInfo)) {
            return false;
        }
        this.mDataMap.addEntry(quickContactInfo.getTitle(), quickContactInfo);
        return true;
    }

    /**
     * Public way to reload; it runs the same guarded path as a right-hand tap.
     */
    public void refresh() {
        this.showQuickContact();
    }
}
