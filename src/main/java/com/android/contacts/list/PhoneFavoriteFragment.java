/*
 * Shows the phone numbers marked as favorites in a drag-sortable list, places a call when a row is
 * tapped, and has an edit mode for checking, reordering and removing rows plus a picker for adding
 * numbers. Loads run on a single background executor. loadFavorites queries the data table for
 * favorite phone rows and drops repeated numbers per contact. setupAdapter binds the resulting
 * favorites vector to the list and posts a load message to the handler. The edit-mode flags, saved
 * positions and progress fields are package-private so the handler, animation listeners and list
 * listeners can read and change the same state. onCreateView must run before anything touches
 * listView or the buttons, and setDialtactsActivity must be called before any code enables or
 * disables the edit buttons.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.AccountFilter;
import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactCallback;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactUtils2;
import com.android.contacts.activities.BackPressHandler;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.activities.ProviderStateListener;
import com.android.contacts.activities.VisibilityListener;
import com.android.contacts.contract.DataUris;
import com.android.contacts.smartisanosquickcontact.QuickContactClickedView;
import com.android.contacts.smartisanosquickcontact.QuickContactHelper;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.IntentFactory;
import com.android.contacts.widget.WaitDialog;
import com.android.contacts.widget.dslv.DragSortListView;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment that owns the favorites list. It also serves as the list's click, touch and scroll
 * listener, receives provider-status and visibility changes, and decides whether the back key is
 * handled here.
 */
public class PhoneFavoriteFragment extends BaseContactsFragment implements View.OnClickListener,
        View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ProviderStateListener, BackPressHandler, VisibilityListener {
    DragSortListView listView;
    ContactCallback contactCallback;
    private Activity activity;
    private View rootView;
    /**
     * Rows shown by the adapter, as ContactItem objects; setupAdapter hands this vector to the
     * adapter, and releaseAdapter sets it to null.
     */
    Vector favorites = new Vector();
    ContactListAdapter adapter = null;
    private ContactInfo contactsCache;
    private DialtactsActivity dialtactsActivity;
    private DecelerateInterpolator interpolator;
    /**
     * Pixel x of the drag handle in edit mode: screen width minus 50 dp converted by
     * ContactUtils.dpToPx, fixed once in onCreateView.
     */
    private int dragHandleX;
    /**
     * Pixel x equal to the full screen width, so a view placed here starts at the right edge; the
     * arrow and the drag handle swap between this and dragHandleX.
     */
    private int arrowX;
    private float alphaValue = 0.0f;
    private TextView editButton = null;
    private TextView addButton = null;
    private TextView removeButton = null;
    TextView cancelButton = null;
    private String listTag = "TAG_LIST";
    /**
     * True while the list is in edit mode; it blocks reloads from onResume and provider changes,
     * and selects what the buttons and the animators show.
     */
    boolean inEditMode = false;
    /**
     * When true, cancelEdit returns at once and onStop re-enables the edit buttons and clears the
     * flag; other classes sharing this field set it.
     */
    boolean pendingEnable = false;
    /**
     * True while an enter or exit edit animation runs; cancelEdit sets it, and it stays set until
     * code outside this class clears it, so cancelEdit ignores repeat taps meanwhile.
     */
    boolean editAnimating = false;
    private AccountFilter accountFilter;
    boolean dirty = false;
    private int animationDuration = 150;
    /**
     * Keeps a second tap on add from opening the number picker again; onResume clears it when the
     * user comes back.
     */
    private boolean addPending = false;
    /**
     * Selects how cancelEdit finishes: with a progress dialog and a ResetContactsThread, or with
     * handler message 1 right away; exitEditMode resets it to false.
     */
    boolean showProgress = false;
    ResetContactsThread loadTask;
    ContactsContentObserver contactObserver = null;
    /**
     * Handler on the thread that creates the fragment, which receives the load, refresh and
     * edit-finish messages sent by this class.
     */
    Handler handler = new FavoriteHandler(this);
    RelativeLayout emptyView = null;
    WaitDialog progressDialog;
    boolean progressShown;
    /**
     * Positions kept across an edit session; cancelEdit resets both to -1 only on the path without
     * a progress dialog.
     */
    int savedPositionA = -1;
    int savedPositionB = -1;
    /**
     * Listener objects that DragSortListView calls during drag, drop, check-move and remove; each
     * one receives this fragment, so it can change the shared fields above.
     */
    private com.android.contacts.widget.dslv.DragListener dragListener = new ListDropListener(this);
    private com.android.contacts.widget.dslv.DropListener dropListener = new DragMoveListener(this);
    private DragStartListener dragStartListener = new DragStartListener(this);
    private com.android.contacts.widget.dslv.CheckListener checkListener = new ItemCheckListener(this);
    private com.android.contacts.widget.dslv.RemoveListener removeListener = new RemoveItemListener(this);
    /**
     * Single worker thread, so favorite refreshes submitted by triggerLoad run one at a time, in
     * the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private QuickContactClickedView quickContactView;
    /**
     * Per-load map from contact key to the list of numbers already accepted for that contact;
     * loadFavorites clears it at the start of each query.
     */
    private HashMap numbersByKey = new HashMap();
    /**
     * Shared with the adapter as its recycled-view store in setupAdapter.
     */
    Stack selectionStack = new Stack();
    private boolean userVisible = false;
    /**
     * Last provider state reported through onProviderStatusChanged; while false, triggerLoad only
     * disables the edit buttons.
     */
    boolean providerNormal = true;
    boolean paused = false;

    public void setContactCallback(ContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    /**
     * Binds favorites to the list. The first call creates the adapter and wires it into listView,
     * and later calls only swap in the new items. It does nothing when the fragment is detached.
     */
    final void setupAdapter() {
        if (getActivity() != null) {
            // On first binding the adapter gets the recycled-view stack and the list view, and is
            // registered both as the list adapter and as the scroll-state listener.
            if (this.adapter == null) {
                this.adapter = new ContactListAdapter(getActivity(), this.favorites,
                        this.contactsCache);
                this.adapter.setRecycledViews(this.selectionStack);
                this.adapter.setQuickContactHolder(this.listView);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnScrollStateChangeListener(this.adapter);
                this.adapter.listView = this.listView;
            } else {
                this.adapter.setItems(this.favorites);
            }
            // Detail prefetch runs only when the list is visible to the user and not in edit mode,
            // matching the check in onScrollStateChanged.
            if (!this.inEditMode && this.userVisible) {
                ContactDetailCacheManager.getInstance().prefetchForView(this.listView);
            }
            // A completed bind re-enables the buttons that setEditButtonsEnabled(false) turned off
            // when the edit animation or reset started.
            setEditButtonsEnabled(true);
            updateEmptyView();
            // Posts load message 3 with pauseEdit true; sendLoadMessage drops any pending message
            // 3 first, so several quick binds lead to one handler pass.
            sendLoadMessage(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        // Shared contact cache that the adapter is built with in setupAdapter.
        this.contactsCache = ContactInfo.getInstance(getActivity());
        this.interpolator = new DecelerateInterpolator(1.5f);
        // Example: on a screen 1080 px wide, if 50 dp converts to 150 px, dragHandleX is 930 and
        // arrowX is 1080.
        this.dragHandleX = ContactUtils.getScreenWidth(getActivity()) -
                ContactUtils.dpToPx(getActivity(), 50.0d);
        this.arrowX = ContactUtils.getScreenWidth(getActivity());

        View view = createView(inflater, container, savedInstanceState, R.layout.favorite_fragment);

        // Inflates list rows ahead of time on a separate ViewPreloadThread; the view is returned
        // without waiting for it.
        preloadListItemView(getActivity());
        return view;
    }

    /**
     * Inflates the given layout, finds the list, the four buttons and the quick-contact view, and
     * registers this fragment and the drag-sort listeners on them. Subclasses can pass a different
     * layout id, but it must contain the same view ids.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, int layoutId) {
        this.rootView = inflater.inflate(layoutId, container, false);
        this.listView = (DragSortListView)this.rootView.findViewById(R.id.main_list1);

        this.addButton = (TextView)this.rootView.findViewById(R.id.btn_add_contact);
        this.addButton.setOnClickListener(this);

        this.editButton = (TextView)this.rootView.findViewById(R.id.btn_edit);
        this.editButton.setOnClickListener(this);
        // Edit starts disabled until the first bind; setupAdapter and updateButtonVisibility
        // enable it later.
        this.editButton.setEnabled(false);

        this.removeButton = (TextView)this.rootView.findViewById(R.id.btn_remove_contact);
        this.removeButton.setOnClickListener(this);

        this.cancelButton = (TextView)this.rootView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);

        this.listView.setAutoClose(false);
        this.listView.setDropListener(this.dropListener);
        this.listView.setRemoveListener(this.removeListener);
        this.listView.setDragListener(this.dragListener);
        this.listView.setDragStartListener(this.dragStartListener);
        this.listView.setMoveListener(this.checkListener);
        this.listView.setOnScrollListener(this);
        // The list carries the "TAG_LIST" tag so it can be found by that tag.
        this.listView.setTag(this.listTag);
        this.listView.setOnItemClickListener(this);
        this.quickContactView = ((QuickContactClickedView)this.rootView
                .findViewById(R.id.quickcontactclickedview));
        this.listView.setQuickContactClickedView(this.quickContactView);

        return this.rootView;
    }

    /**
     * Attaches the empty-state view the first time the list is empty and has none. The stub is
     * inflated only once and the inflated layout is kept in emptyView.
     */
    private void updateEmptyView() {
        if (this.listView.getCount() == 0 && this.listView.getEmptyView() == null) {
            if (this.emptyView == null) {
                ViewStub stub = (ViewStub)this.rootView.findViewById(R.id.listview_emptyview_stub);
                // ViewStub.inflate swaps the stub for its layout, so the stub id cannot be found
                // again; emptyView keeps the result instead.
                stub.inflate();

                this.emptyView = ((RelativeLayout)this.rootView.findViewById(R.id.empty));
            }
            this.listView.setEmptyView(this.emptyView);
        }
    }

    /**
     * Sends message 3 with pauseEdit boxed as the payload.
     */
    public void sendLoadMessage(boolean pauseEdit) {
        // Removing queued message 3 first leaves at most one load request waiting, and it carries
        // the latest flag.
        this.handler.removeMessages(3);
        this.handler.sendMessage(Message.obtain(this.handler, 3, Boolean.valueOf(pauseEdit)));
    }

    /**
     * Enables or disables edit, cancel and remove together with the activity's tabs;
     * dialtactsActivity must be set beforehand.
     */
    final void setEditButtonsEnabled(boolean enabled) {
        this.editButton.setEnabled(enabled);
        this.editButton.setClickable(enabled);

        this.cancelButton.setEnabled(enabled);
        this.cancelButton.setClickable(enabled);

        // Only setEnabled is changed here for remove; its clickable state and alpha are set in
        // updateDeleteButton from the number of checked rows.
        this.removeButton.setEnabled(enabled);

        this.dialtactsActivity.setTabsEnabled(enabled);
    }

    public void setDialtactsActivity(DialtactsActivity activity) {
        this.dialtactsActivity = activity;
    }

    /**
     * Queues a background refresh of favorites unless the provider is reported abnormal. Callers
     * skip it while in edit mode.
     */
    final void triggerLoad() {
        // With the provider abnormal, the buttons stay disabled and no query runs; a later
        // onProviderStatusChanged(true, true) starts the load.
        if (!this.providerNormal) {
            setEditButtonsEnabled(false);
            Log.e("PhoneFavoriteFragment", "return triggerLoad mProviderIsNormal is false");
            return;
        }
        // The Thread is never started: the executor calls its run(), which runs the
        // RefreshFavoritesRunnable on the executor's worker thread.
        Thread th = new Thread(new RefreshFavoritesRunnable(this));

        this.executor.submit(th);
    }

    public void setAccountFilter(AccountFilter filter) {
        this.accountFilter = filter;
    }

    /**
     * Sends refresh message 2, first dropping any pending one so that bursts collapse into one
     * message.
     */
    public void sendRefreshMessage() {
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    // Remembers each number per contact key and reports whether it was already seen.
    private boolean isDuplicateNumber(long key, String number) {
        // Numbers are compared per contact key only, so the same number under two contact keys is
        // kept twice. Example: key 7 with "555-1234" stores a new list and returns false, and a
        // later "5551234" for key 7 returns true because PhoneNumberUtils.compare matches them.
        ArrayList numbers = (ArrayList)this.numbersByKey.get(key);
        if (numbers == null) {
            ArrayList newList = new ArrayList();
            newList.add(number);
            this.numbersByKey.put(key, newList);
            return false;
        }
        // A new number for a known key is appended so later rows are checked against it too.
        if (containsNumber(numbers, number)) {
            return true;
        }
        numbers.add(number);
        return false;
    }

    /**
     * Linear scan using PhoneNumberUtils.compare, which matches numbers that differ only in
     * formatting, not exact string equality. An empty or null list never matches.
     */
    private boolean containsNumber(ArrayList numbers, String number) {
        if ((numbers == null) || (numbers.size() == 0)) {
            return false;
        }
        for (String value : (ArrayList<String>)numbers) {
            if (PhoneNumberUtils.compare(value, number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a blocking query and builds one ContactItem per favorite phone row, skipping repeated
     * numbers for the same contact. It is synchronized so two refreshes cannot interleave over
     * numbersByKey, and it needs an attached activity for the content resolver.
     */
    final synchronized Vector loadFavorites() {
        // The duplicate check starts empty for each load, so numbers seen in an earlier load do
        // not hide rows now.
        this.numbersByKey.clear();
        ContactItem item = null;
        long contactId = -1L;
        Vector favs = new Vector();
        // Only phone data rows whose data15 column equals 1 are selected, with columns chosen by
        // the account filter's type. Sorting casts data14 to a number, so the order is 2, 9, 10
        // and not the text order 10, 2, 9.
        Cursor cursor = getActivity().getApplicationContext().getContentResolver()
                .query(DataUris.CONTENT_URI,
                        ContactProjections.projectionFor(this.accountFilter.getFilterType()),
                        "data15 = 1 AND mimetype='"
                                + "vnd.android.cursor.item/phone_v2" + "'",
                        null, "CAST(data14 AS DECIMAL)");
        try {
            // An empty cursor or a null result yields an empty vector rather than null.
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    item = new ContactItem();
                    String sortIndexStr = cursor.getString(5);
                    // A null sort column counts as 0; a non-numeric value throws
                    // NumberFormatException, and the finally block still closes the cursor.
                    int sortIndex = sortIndexStr == null ? 0 : Integer.parseInt(sortIndexStr);
                    contactId = cursor.getLong(6);
                    item.sortIndex = sortIndex;
                    // Column 6 fills both itemId and contactId, column 8 both accountName and
                    // lookupKey, and column 10 both rawContactId and contactKey; the duplicate
                    // check keys on contactKey.
                    item.itemId = item.contactId = contactId;
                    item.photoId = cursor.getLong(7);
                    item.accountName = item.lookupKey = cursor.getString(8);
                    item.id = cursor.getLong(0);
                    item.number = cursor.getString(1);
                    item.type = item.numberType = cursor.getInt(2);
                    // A custom label is read only for number type 0, the custom type of the phone
                    // data kind; other rows leave label and customLabel unset.
                    if (item.numberType == 0) {
                        item.label = item.customLabel = cursor.getString(3);
                    }
                    item.displayName = item.name = cursor.getString(9);
                    item.rawContactId = item.contactKey = cursor.getLong(10);

                    // Rows come in sort order, so the first row with a given number for a contact
                    // is kept and later matches are dropped.
                    if (!isDuplicateNumber(item.contactKey, item.number)) {
                        favs.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed on every exit path, including the exception above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return favs;
    }

    /**
     * Starts a named background thread that preloads list item views; a null context skips it.
     */
    private void preloadListItemView(Context context) {
        if (context == null) {
            return;
        }
        new ViewPreloadThread(this, "preloadListItemView", context).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The content observer is registered from start to stop so provider changes are seen only
        // while the fragment is started.
        setObserverRegistered(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing addPending here lets the add button open the picker again after returning from
        // it.
        this.paused = false;
        this.addPending = false;
        // An edit session in progress is not reloaded, since a reload would replace rows the user
        // is reordering or checking.
        if (!this.inEditMode) {
            triggerLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any swiped-open row so the list is back to rest when the fragment returns.
        this.paused = true;
        if (this.listView != null) {
            this.listView.closeOpenedItem();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the fragment stops in the middle of an edit, the buttons are re-enabled and edit mode
        // is left with its exit animation.
        setObserverRegistered(false);
        if (this.pendingEnable) {
            this.pendingEnable = false;
            setEditButtonsEnabled(true);
        }
        // exitEditMode clears inEditMode, resets the list and triggers a reload before the exit
        // animation starts.
        if (this.inEditMode) {
            exitEditMode();
            startExitEditAnimation();
        }
    }

    /**
     * Hides the soft keyboard for the list's window; "input_method" is the input method service
     * name.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.activity
                .getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
    }

    /**
     * Returning true reports every touch event passed here as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Every change of scroll state hides the keyboard. When scrolling stops (state 0, idle)
     * outside edit mode, contact details for the visible rows are prefetched.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        hideKeyboard();
        if ((!this.inEditMode) && (scrollState == 0))
            ContactDetailCacheManager.getInstance().prefetchForView(view);
    }

    /**
     * Dispatches the four button ids: cancel, edit, add and remove.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancelEdit();
                break;
            case R.id.btn_edit:
                // Edit mode starts only for a non-empty list with no animation running. The list
                // is locked against scrolling and swiping, and the buttons are disabled, until the
                // enter animation's listener takes over.
                if ((!this.adapter.isEmpty()) && (!this.adapter.isAnimating())) {
                    this.inEditMode = true;
                    updateButtonVisibility();
                    this.editAnimating = true;
                    this.listView.setIsDoingAnimation(true);
                    this.listView.setScrollEnabled(false);
                    this.listView.setItemSwipeEnabled(false);
                    this.adapter.setSelectionMode(true);
                    startEditModeAnimation();
                    this.adapter.setAnimating(true);
                    // Buttons stay disabled during the animation so a second tap cannot start edit
                    // or cancel twice.
                    setEditButtonsEnabled(false);
                }
                break;
            case R.id.btn_add_contact:
                // Starts the number picker with request code 30, which onActivityResult matches,
                // sliding in from the bottom.
                if (!this.addPending) {
                    ActivityOptions opt = ActivityOptions.makeCustomAnimation(getActivity(),
                            R.anim.activity_slide_in_from_bottom,
                            R.anim.activity_slide_do_nothing);
                    Intent intent = new Intent();
                    intent.setAction("com.android.contact.activities.ContactSelectionActivity.pickNumbers");

                    startActivityForResult(intent, 30, opt.toBundle());
                    this.addPending = true;
                }
                break;
            case R.id.btn_remove_contact:
                removeSelected();
                break;
        }
    }

    /**
     * Removes the checked rows from a copy of favorites, not from favorites itself, and hands the
     * copy and both position lists to DeleteUndoCallback. Example: favorites [A, B, C] with B
     * checked gives removing [1], remaining [0, 2], a copy [A, C] and a total count of 2.
     */
    private void removeSelected() {
        Vector clone = (Vector)this.favorites.clone();
        Iterator removeIterator = clone.iterator();
        HashMap selected = this.adapter.getCheckedItems();
        ArrayList removingPosition = new ArrayList();
        ArrayList remainPosition = new ArrayList();
        int position = 0;
        // Positions are indexes in the list before removal; a row counts as checked when its
        // contactId is a key of the adapter's checked-items map.
        while (removeIterator.hasNext()) {
            if (selected.keySet().contains((((ContactItem)removeIterator.next()).contactId))) {
                removingPosition.add(Integer.valueOf(position));
                removeIterator.remove();
            } else {
                remainPosition.add(Integer.valueOf(position));
            }
            position += 1;
        }
        // Total count is taken after removal, so it is the number of rows that remain.
        new DeleteUndoCallback(this, this.listView, clone, selected).setTotalCount(clone.size())
                .setPositions(removingPosition, remainPosition);
    }

    /**
     * Leaves edit mode with the exit animation. It does nothing while pendingEnable is set and,
     * after re-enabling scroll, does nothing while an edit animation is already running.
     */
    private void cancelEdit() {
        if (this.pendingEnable) {
            return;
        }

        // Scroll is re-enabled before the editAnimating check, so a cancel during an animation
        // still unlocks scrolling.
        this.listView.setScrollEnabled(true);
        if (this.editAnimating) {
            return;
        }

        this.editAnimating = true;
        this.listView.setIsDoingAnimation(true);
        this.adapter.setAnimating(true);
        startExitEditAnimation();
        this.listView.setDragEnabled(false);
        setEditButtonsEnabled(false);
        // When showProgress is set, a progress dialog is scheduled and a ResetContactsThread
        // starts; otherwise saved positions are cleared and message 1 is posted with no delay.
        if (this.showProgress) {
            showProgressDialog();
            this.loadTask = new ResetContactsThread(this);
            this.loadTask.start();
        } else {
            this.savedPositionA = -1;
            this.savedPositionB = -1;
            this.handler.sendEmptyMessageDelayed(1, 0L);
        }
    }

    /**
     * Plays the enter-edit animators for the visible rows together. Any quick-contact cache is
     * reset and any opened row is closed first, so no stale row state shows during the animation.
     */
    private void startEditModeAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(buildAnimators(true));
        // setDuration on the set applies 300 ms to each child animator; children with a start
        // delay still begin 150 ms after the set starts.
        animatorSet.setDuration(this.animationDuration * 2);
        this.adapter.getListView().setQuickContactCacheId(-1L);
        this.adapter.getListView().setQuickContactHelperCache(null);
        this.adapter.getListView().closeOpenedItem();
        // This listener runs when the enter animation ends.
        animatorSet.addListener(new ContactsAnimEndListener(this));
        animatorSet.start();
    }

    /**
     * Plays the exit-edit animators for the visible rows together; SelectionAnimListener runs at
     * the end.
     */
    private void startExitEditAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(buildAnimators(false));
        animatorSet.setDuration(this.animationDuration * 2);
        animatorSet.addListener(new SelectionAnimListener(this));
        animatorSet.start();
    }

    /**
     * Puts the visible rows straight into their edit or normal layout without animating. In edit
     * mode the checkbox shows, the photo is hidden, the arrow is at arrowX and the handle at
     * dragHandleX.
     */
    final void applyEditModeViews(boolean inEdit) {
        if (inEdit) {
            // Only rows on screen have child views; child index is position minus the first
            // visible position, and a missing child is skipped.
            for (int i = this.listView.getFirstVisiblePosition(); i <= this.listView
                    .getLastVisiblePosition(); i++) {
                View contentView = this.listView.getChildAt(i
                        - this.listView.getFirstVisiblePosition());
                if (contentView == null)
                    continue;
                contentView.findViewById(R.id.photo_frame).setVisibility(8);
                contentView.findViewById(R.id.checkBoxFrame).setVisibility(0);
                contentView.findViewById(R.id.checkBoxFrame).setAlpha(1.0f);
                contentView.findViewById(R.id.checkBoxFrame).setScaleX(1.0f);
                contentView.findViewById(R.id.checkBoxFrame).setScaleY(1.0f);

                contentView.findViewById(R.id.arrow).setX(this.arrowX);
                contentView.findViewById(R.id.drag_handle).setAlpha(1.0f);
                contentView.findViewById(R.id.drag_handle).setX(this.dragHandleX);
            }

            return;
        }
        // Outside edit mode the photo shows, the checkbox is hidden and handle and arrow swap
        // positions.
        for (int i = this.listView.getFirstVisiblePosition(); i <= this.listView
                .getLastVisiblePosition(); i++) {
            View contentView = this.listView.getChildAt(i
                    - this.listView.getFirstVisiblePosition());
            if (contentView == null)
                continue;
            contentView.findViewById(R.id.photo_frame).setVisibility(0);
            contentView.findViewById(R.id.checkBoxFrame).setVisibility(8);
            contentView.findViewById(R.id.photo_frame).setAlpha(1.0f);
            contentView.findViewById(R.id.photo_frame).setScaleX(1.0f);
            contentView.findViewById(R.id.photo_frame).setScaleY(1.0f);

            contentView.findViewById(R.id.drag_handle).setX(this.arrowX);
            contentView.findViewById(R.id.arrow).setAlpha(1.0f);
            contentView.findViewById(R.id.arrow).setX(this.dragHandleX);
        }
    }

    /**
     * Builds animators for the visible rows only; rows off screen are set up when their views are
     * bound. Each row shrinks and fades the outgoing view over the first 150 ms, then scales and
     * fades the incoming view in after a 150 ms delay.
     */
    private ArrayList buildAnimators(boolean inEdit) {
        ArrayList animatorList = new ArrayList();
        if (inEdit) {
            for (int i = this.listView.getFirstVisiblePosition(); i <= this.listView
                    .getLastVisiblePosition(); i++) {
                View cardView = this.listView.getChildAt(i - this.listView.getFirstVisiblePosition());
                if (cardView == null)
                    continue;
                // Entering edit: the photo scales from 1 to 0.1 and fades to 0, and the arrow
                // moves from dragHandleX to arrowX.
                cardView.findViewById(R.id.photo_frame).setVisibility(0);
                PropertyValuesHolder scalePropXOut = PropertyValuesHolder.ofFloat("scaleX",
                        new float[] {
                                1.0F, 0.1F });
                Animator scaleXOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                scalePropXOut
                        });
                scaleXOutAction.setInterpolator(this.interpolator);
                scaleXOutAction.setDuration(this.animationDuration);
                animatorList.add(scaleXOutAction);

                PropertyValuesHolder scalePropYOut = PropertyValuesHolder.ofFloat("scaleY",
                        new float[] {
                                1.0F, 0.1F });
                Animator scaleYOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                scalePropYOut
                        });
                scaleYOutAction.setInterpolator(this.interpolator);
                scaleYOutAction.setDuration(this.animationDuration);
                animatorList.add(scaleYOutAction);

                PropertyValuesHolder alphaPropOut = PropertyValuesHolder.ofFloat("alpha",
                        new float[] {
                                1.0F, 0.0F });
                Animator alphaOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                alphaPropOut
                        });
                alphaOutAction.setInterpolator(this.interpolator);
                alphaOutAction.setDuration(this.animationDuration);
                animatorList.add(alphaOutAction);

                PropertyValuesHolder arrowXPropOut1 = PropertyValuesHolder.ofFloat("x",
                        new float[] {
                                this.dragHandleX, this.arrowX });
                Animator alphaLeftAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.arrow), new PropertyValuesHolder[] {
                                arrowXPropOut1
                        });
                alphaLeftAction.setDuration(this.animationDuration);
                animatorList.add(alphaLeftAction);

                // The checkbox is made visible at alpha 0 before the delayed fade-in, so it does
                // not flash at full opacity in the first 150 ms.
                cardView.findViewById(R.id.checkBoxFrame).setVisibility(0);
                cardView.findViewById(R.id.checkBoxFrame).setAlpha(0.0f);
                PropertyValuesHolder scalePropXIn = PropertyValuesHolder.ofFloat("scaleX",
                        new float[] {
                                0.1F, 1.0F });
                Animator checkScaleXInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                scalePropXIn
                        });
                checkScaleXInAction.setDuration(this.animationDuration);
                // The 150 ms delay makes the checkbox grow only after the photo has shrunk.
                checkScaleXInAction.setStartDelay(this.animationDuration);
                checkScaleXInAction.setInterpolator(this.interpolator);
                animatorList.add(checkScaleXInAction);

                PropertyValuesHolder scalePropYIn = PropertyValuesHolder.ofFloat("scaleY",
                        new float[] {
                                0.1F, 1.0F });
                Animator checkScaleYInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                scalePropYIn
                        });
                checkScaleYInAction.setDuration(this.animationDuration);
                checkScaleYInAction.setStartDelay(this.animationDuration);
                checkScaleYInAction.setInterpolator(this.interpolator);
                animatorList.add(checkScaleYInAction);

                PropertyValuesHolder alphaPropIn = PropertyValuesHolder.ofFloat("alpha",
                        new float[] {
                                0.0F, 1.0F });
                Animator checkAlphaInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                alphaPropIn
                        });
                checkAlphaInAction.setDuration(this.animationDuration);
                checkAlphaInAction.setStartDelay(this.animationDuration);
                checkAlphaInAction.setInterpolator(this.interpolator);
                animatorList.add(checkAlphaInAction);

                // The drag handle is placed at its edit position and hidden before it fades in
                // with the same alpha holder as the checkbox.
                cardView.findViewById(R.id.drag_handle).setX(this.dragHandleX);
                cardView.findViewById(R.id.drag_handle).setAlpha(0.0f);
                cardView.findViewById(R.id.drag_handle).setVisibility(0);

                Animator alphaRightAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.drag_handle), new PropertyValuesHolder[] {
                                alphaPropIn
                        });
                alphaRightAction.setDuration(this.animationDuration);
                alphaRightAction.setStartDelay(this.animationDuration);
                animatorList.add(alphaRightAction);
            }
        } else {
            // Leaving edit reverses the entry: the checkbox shrinks and fades, the handle fades
            // out, then the photo grows back and the arrow moves from arrowX to dragHandleX.
            for (int i = this.listView.getFirstVisiblePosition(); i <= this.listView
                    .getLastVisiblePosition(); i++) {
                View cardView = this.listView.getChildAt(i - this.listView.getFirstVisiblePosition());
                if (cardView == null)
                    continue;
                // The checkbox is forced visible so its shrink and fade can be seen.
                cardView.findViewById(R.id.checkBoxFrame).setVisibility(0);

                PropertyValuesHolder scalePropXOut = PropertyValuesHolder.ofFloat("scaleX",
                        new float[] {
                                1.0F, 0.1F });
                Animator scaleXOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                scalePropXOut
                        });
                scaleXOutAction.setDuration(this.animationDuration);
                scaleXOutAction.setInterpolator(this.interpolator);
                animatorList.add(scaleXOutAction);

                PropertyValuesHolder scalePropYOut = PropertyValuesHolder.ofFloat("scaleY",
                        new float[] {
                                1.0F, 0.1F });
                Animator scaleYOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                scalePropYOut
                        });
                scaleYOutAction.setDuration(this.animationDuration);
                scaleYOutAction.setInterpolator(this.interpolator);
                animatorList.add(scaleYOutAction);

                PropertyValuesHolder alphaPropOut = PropertyValuesHolder.ofFloat("alpha",
                        new float[] {
                                1.0F, 0.0F });
                Animator alphaOutAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.checkBoxFrame), new PropertyValuesHolder[] {
                                alphaPropOut
                        });
                alphaOutAction.setDuration(this.animationDuration);
                alphaOutAction.setInterpolator(this.interpolator);
                animatorList.add(alphaOutAction);

                Animator alphaLeftAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.drag_handle), new PropertyValuesHolder[] {
                                alphaPropOut
                        });
                alphaLeftAction.setDuration(this.animationDuration);
                alphaLeftAction.setInterpolator(this.interpolator);
                animatorList.add(alphaLeftAction);

                // The photo is made visible at alpha 0 before its delayed fade-in.
                cardView.findViewById(R.id.photo_frame).setVisibility(0);
                cardView.findViewById(R.id.photo_frame).setAlpha(0.0f);
                PropertyValuesHolder scalePropXIn = PropertyValuesHolder.ofFloat("scaleX",
                        new float[] {
                                0.1F, 1.0F });
                Animator checkScaleXInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                scalePropXIn
                        });
                checkScaleXInAction.setDuration(this.animationDuration);
                checkScaleXInAction.setStartDelay(this.animationDuration);
                checkScaleXInAction.setInterpolator(this.interpolator);
                animatorList.add(checkScaleXInAction);

                PropertyValuesHolder scalePropYIn = PropertyValuesHolder.ofFloat("scaleY",
                        new float[] {
                                0.1F, 1.0F });
                Animator checkScaleYInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                scalePropYIn
                        });
                checkScaleYInAction.setDuration(this.animationDuration);
                checkScaleYInAction.setStartDelay(this.animationDuration);
                checkScaleYInAction.setInterpolator(this.interpolator);
                animatorList.add(checkScaleYInAction);

                PropertyValuesHolder alphaPropIn = PropertyValuesHolder.ofFloat("alpha",
                        new float[] {
                                0.0F, 1.0F });
                Animator checkAlphaInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.photo_frame), new PropertyValuesHolder[] {
                                alphaPropIn
                        });
                checkAlphaInAction.setDuration(this.animationDuration);
                checkAlphaInAction.setStartDelay(this.animationDuration);
                checkAlphaInAction.setInterpolator(this.interpolator);
                animatorList.add(checkAlphaInAction);

                PropertyValuesHolder arrowXPropOut1 = PropertyValuesHolder.ofFloat("x",
                        new float[] {
                                this.arrowX, this.dragHandleX });
                Animator arrowInAction = ObjectAnimator.ofPropertyValuesHolder(
                        cardView.findViewById(R.id.arrow), new PropertyValuesHolder[] {
                                arrowXPropOut1
                        });
                arrowInAction.setInterpolator(this.interpolator);
                arrowInAction.setDuration(this.animationDuration);
                arrowInAction.setStartDelay(this.animationDuration);
                animatorList.add(arrowInAction);
            }
        }
        return animatorList;
    }

    public void setListCallbacks(ListCallbacks listCallbacks) {
    }

    /**
     * Registers or unregisters the content observer, but only while an activity is attached, since
     * both need its content resolver.
     */
    private void setObserverRegistered(boolean add) {
        if (getActivity() != null) {
            if (add)
                registerDataObserver();
            else
                unregisterDataObserver();
        }
    }

    /**
     * Registers one observer at most; the null check keeps repeated starts and visibility changes
     * from adding a second one.
     */
    private void registerDataObserver() {
        if (this.contactObserver == null) {
            // Observes the data content URI with "data15" appended, descendants included;
            // callbacks arrive on a handler for the calling thread.
            this.contactObserver = new ContactsContentObserver(this, new Handler());
            getActivity().getContentResolver().registerContentObserver(
                    Uri.withAppendedPath(DataUris.CONTENT_URI, "data15"), true,
                    this.contactObserver);
        }
    }

    /**
     * Clearing the field after unregistering lets a later register create a new observer.
     */
    private void unregisterDataObserver() {
        if (this.contactObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(this.contactObserver);

            this.contactObserver = null;
        }
    }

    /**
     * Acts only on a real change. Hiding closes any opened row, unlocks scrolling, stops observing
     * and leaves edit mode; showing resumes observing and reloads if the fragment is resumed.
     */
    @Override
    public void setUserVisible(boolean visible) {
        if (this.userVisible != visible) {
            if (!visible) {
                if (this.listView != null) {
                    if (this.listView.isItemOpened())
                        this.listView.closeOpenedItem();
                    this.listView.setScrollEnabled(true);
                }
                setObserverRegistered(false);
                // exitEditMode runs before userVisible is updated, so anything it calls still sees
                // the old visible value.
                exitEditMode();
            } else {
                setObserverRegistered(true);
                if (isResumed())
                    triggerLoad();
            }
        }
        this.userVisible = visible;
    }

    private boolean isInEditMode() {
        return this.inEditMode;
    }

    /**
     * Leaves edit mode without animating: cancels any drag, resets the list views, clears checks
     * and showProgress, updates the buttons and reloads. It does nothing if not in edit mode.
     */
    public void exitEditMode() {
        if (this.inEditMode) {
            this.inEditMode = false;
            this.listView.cancelDrag();
            this.listView.resetViews();
            this.listView.setScrollEnabled(true);
            // showProgress is reset so the next cancelEdit does not show a progress dialog left
            // from this session.
            this.showProgress = false;
            this.adapter.getCheckedItems().clear();

            updateButtonVisibility();
            triggerLoad();
        }
    }

    /**
     * Sets the buttons for the current mode: cancel and remove in edit mode, edit and add
     * otherwise. It also turns list dragging and adapter selection on or off to match.
     */
    public void updateButtonVisibility() {
        if (this.inEditMode) {
            this.editButton.setVisibility(8);
            this.cancelButton.setVisibility(0);
            this.addButton.setVisibility(8);
            // An empty list cannot stay in edit mode, so this branch leaves it through
            // exitEditMode; that call runs this method again with inEditMode false and does the
            // normal-mode setup, so this pass returns early.
            if ((this.adapter != null) && (this.adapter.isEmpty())) {
                this.listView.setScrollEnabled(true);
                this.listView.setDragEnabled(true);
                if (this.adapter != null)
                    this.adapter.setSelectionMode(true);
                exitEditMode();
                return;
            }
        } else {
            this.editButton.setVisibility(0);
            if (this.adapter != null) {
                // With no rows, edit is disabled and drawn at half opacity; with no adapter yet,
                // it is the same.
                this.editButton.setEnabled(!this.adapter.isEmpty());
                this.editButton.setAlpha(this.adapter.isEmpty() ? 0.5F : 1.0F);
            } else {
                this.editButton.setEnabled(false);
                this.editButton.setAlpha(0.5F);
            }
            this.cancelButton.setVisibility(8);
            this.addButton.setVisibility(0);
        }
        // Dragging and adapter selection follow inEditMode, so a reorder is possible only in edit
        // mode.
        this.listView.setDragEnabled(this.inEditMode);
        if (this.adapter != null)
            this.adapter.setSelectionMode(this.inEditMode);
        updateDeleteButton();
    }

    /**
     * In edit mode shows remove, enabled and fully opaque only while at least one row is checked;
     * otherwise hides it.
     */
    final void updateDeleteButton() {
        if (this.inEditMode) {
            this.removeButton.setVisibility(0);
            if (this.adapter != null) {
                boolean enabled = this.adapter.getCheckedItems().size() > 0;
                this.removeButton.setEnabled(enabled);
                this.removeButton.setClickable(enabled);
                this.removeButton.setAlpha(enabled ? 1.0F : 0.5F);
            }
        } else {
            this.removeButton.setVisibility(8);
        }
    }

    /**
     * Stores the provider state and reloads only when the provider is normal, edit mode is off and
     * the caller asks for a load.
     */
    @Override
    public void onProviderStatusChanged(boolean providerNormal, boolean load) {
        this.providerNormal = providerNormal;
        if ((this.providerNormal) && (!this.inEditMode) && (load)) {
            triggerLoad();
        }
    }

    /**
     * In selection mode a tap toggles the row's check and refreshes the buttons and rows.
     * Otherwise it calls the row's number, through the call chooser intent when ContactUtils2 says
     * so.
     */
    @Override
    public void onItemClick(AdapterView parent, View item, int index, long id) {
        ContactItem itemData = this.adapter.getItemAt(index);
        boolean needDialNewNumber = this.adapter.isSelectionMode();
        if (!needDialNewNumber) {
            // The call starts only when ContactUtils.scheduleOnce() returns false.
            if (!ContactUtils.scheduleOnce()) {
                Intent intent = null;
                if (ContactUtils2.useCallChooser()) {
                    intent = ContactUtils2.getCallIntent(itemData.number, -1);
                } else {
                    intent = IntentFactory.createCallIntent(itemData.number);
                }
                getActivity().startActivity(intent);
                AnimationHelper.applyActivityTransition(getActivity(), 0);
            }
        } else {
            // Toggles from the adapter's current state, then updates buttons so remove is enabled
            // as soon as one row is checked.
            this.adapter.setItemChecked(index, !this.adapter.isItemChecked(index));
            updateButtonVisibility();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the picker result for request code 30 when the result is RESULT_OK (-1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            switch (requestCode) {
                case 30:
                    ArrayList<String> uris = data
                            .getStringArrayListExtra("com.android.contacts.extra.PHONE_URIS");
                    if ((uris != null) && (uris.size() != 0))
                        new Thread(new SaveContactsRunnable(this, uris)).start();
                    break;
            }

        }
    }

    /**
     * Drops the adapter and its list links only while the fragment is hidden, so a visible list
     * keeps its data. The next setupAdapter builds a new adapter.
     */
    public void releaseAdapter() {
        if (!this.userVisible) {
            if (this.adapter != null) {
                this.listView.setAdapter(null);
                this.adapter.setItems((List) null);
                this.listView.setOnScrollStateChangeListener(null);
                this.adapter.listView = null;
                this.adapter.setQuickContactHolder(null);
                this.adapter = null;
                this.favorites = null;
            }
        }
    }

    /**
     * Returns false when the back press was used here: to let a drag finish, close an opened row
     * or cancel edit, checked in that order. It returns true otherwise, and also when there is no
     * list.
     */
    @Override
    public boolean onBackPressed() {
        if (this.listView != null) {
            // While a row is being dragged the back press is used up and nothing else changes.
            if (this.listView.isDragging())
                return false;
            if (this.listView.isItemOpened()) {
                this.listView.closeOpenedItem();
                return false;
            }
            if (isInEditMode()) {
                cancelEdit();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the non-cancelable wait dialog once and schedules ShowPopupRunnable after 1000 ms.
     * progressShown is reset first, so a dismissal within that second sets it to true before the
     * runnable runs.
     */
    final void showProgressDialog() {
        this.progressShown = false;
        if (this.progressDialog == null) {
            this.progressDialog = new WaitDialog(this.activity);
            this.progressDialog.setMessage(R.string.progress_dialog_message_for_wait);
            this.progressDialog.setCancelable(false);
        }
        this.handler.postDelayed(new ShowPopupRunnable(this), 1000L);
    }

    /**
     * Sets progressShown before dismissing so the delayed runnable can see that dismissal already
     * happened; an unshown dialog is left as is.
     */
    final void dismissProgressDialog() {
        this.progressShown = true;
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();
    }
}
