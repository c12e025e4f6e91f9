/*
 * Shows the contact groups in an AutoScrollListView and switches it between plain browsing and a
 * selection mode used to delete groups. onStart starts a loader whose callbacks object holds this
 * fragment, and refreshAdapter pushes the cursor field into GroupListAdapter and reports the mode
 * and the selected group to GroupDetailCallbacks. setSelectionEnabled slides the rows with
 * animateSelection, confirmDelete opens a GroupDeletionDialog, deleteSelectedGroups sends ids to
 * ContactSaveService, and showUndoDeletion hands the surviving rows to GroupBrowseSlideHelper.
 * Several fields are package-private so the helper listener classes built with this fragment can
 * reach them.
 */
package com.android.contacts.group;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactCallback;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactUtils;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.activities.GroupEditorActivity;
import com.android.contacts.dialog.GroupDeletionDialog;
import com.android.contacts.editor.GroupEditorIntents;
import com.android.contacts.list.SlideListener;
import com.android.contacts.util.AccountSelectionUtil;
import com.android.contacts.widget.AutoScrollListView;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GroupBrowseListFragment extends BaseContactsFragment implements View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Set in onAttach and cleared in onDetach; onCreateView builds the adapter from it, relying on
     * attachment happening before the view is created.
     */
    Context context;
    /**
     * Read by refreshAdapter, which treats null the same as a cursor with no rows.
     */
    Cursor cursor;
    /**
     * True only when saved state held a group Uri; refreshAdapter clears it on the first non-empty
     * load, so the restored selection is scrolled into view once.
     */
    private boolean restoreGroupUri;
    private View rootView;
    AutoScrollListView listView;
    private LinearLayout emptyView;
    GroupListAdapter adapter;
    private boolean selectionMode;
    /**
     * Selected group, saved under "groups.groupUri" and replaced by the adapter's selection on
     * each non-empty load.
     */
    private Uri groupUri;
    GroupDetailCallbacks callbacks;
    ContactCallback accountFilter;
    private GroupDeletionDialog deleteDialog;
    boolean deletePending = false;
    private int choiceMode = 2;
    /**
     * Follows the last value passed to setSelectionEnabled that differed from the adapter's mode.
     */
    private boolean selectionEnabled = false;
    Handler handler = new Handler();
    private SlideListener slideListener = new GroupBrowseCheckListener(this);
    com.android.contacts.ContactsChangeListener contactsListener;
    private final LoaderManager.LoaderCallbacks loaderCallbacks = new GroupBrowseLoaderCallbacks(this);
    /**
     * Cleared when animateSelection finds no rows to animate; isAnimating exposes it.
     */
    boolean animating = false;

    public void setAccountFilter(ContactCallback contactCallback) {
        this.accountFilter = contactCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Uri stored by onSaveInstanceState is restored and flagged so refreshAdapter can scroll
        // to it once data arrives.
        if (savedInstanceState != null) {
            this.groupUri = savedInstanceState.getParcelable("groups.groupUri");
            if (this.groupUri != null) {
                this.restoreGroupUri = true;
            }
        }
        this.rootView = inflater.inflate(R.layout.group_browse_list_fragment, null);
        this.emptyView = (LinearLayout) this.rootView.findViewById(R.id.empty);
        // The adapter gets the mode and selected Uri before it is attached to the list, so the
        // first bind already shows them.
        this.adapter = new GroupListAdapter(this.context);
        this.adapter.setSelectionMode(this.selectionMode);
        this.adapter.setSelectedGroupUri(this.groupUri);
        this.listView = (AutoScrollListView) this.rootView.findViewById(R.id.list);
        // Focus and touch on the list both hide the soft keyboard; see onFocusChange and onTouch.
        this.listView.setOnFocusChangeListener(this);
        this.listView.setTextFilterEnabled(true);
        this.listView.setOnTouchListener(this);
        this.listView.setSlideListener(this.slideListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setChoiceMode(1);
        this.listView.setScrollEnabled(false);
        this.listView.setOnItemClickListener(new GroupBrowseItemClickListener(this));
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onStart() {
        // Loader id 1 with no arguments; initLoader reuses an existing loader with that id rather
        // than starting a new one.
        getLoaderManager().initLoader(1, null, this.loaderCallbacks);
        super.onStart();
    }

    /**
     * An empty or null cursor reports false to callbacks and shows emptyView. Otherwise it reports
     * true, installs GroupBrowseCallbacks, scrolls once to a restored selection, then takes the
     * adapter's selected Uri and, in selection mode, notifies it so the detail side follows the
     * list.
     */
    final void refreshAdapter() {
        this.adapter.setCursor(this.cursor);
        if (this.cursor == null || this.cursor.getCount() == 0) {
            this.callbacks.onModeChanged(false);
            this.listView.setEmptyView(this.emptyView);
            return;
        }
        this.callbacks.onModeChanged(true);
        this.adapter.setCallbacks(new GroupBrowseCallbacks(this));
        if (this.restoreGroupUri) {
            this.restoreGroupUri = false;
            scrollToSelected();
        }
        // groupUri takes the adapter's selection, which is what onSaveInstanceState stores next.
        this.groupUri = this.adapter.getSelectedGroupUri();
        if (this.selectionMode && this.groupUri != null) {
            notifyGroupUri(this.groupUri);
        }
    }

    public void setCallbacks(GroupDetailCallbacks groupDetailCallbacks) {
        this.callbacks = groupDetailCallbacks;
    }

    public void setListener(com.android.contacts.ContactsChangeListener listener) {
        this.contactsListener = listener;
    }

    /**
     * invalidateViews rebinds the visible rows so the highlight moves without reloading data.
     */
    private void setGroupUri(Uri uri) {
        this.groupUri = uri;
        this.adapter.setSelectedGroupUri(uri);
        this.listView.invalidateViews();
    }

    /**
     * Static bridge for helper classes that hold this fragment; it does the same as
     * notifyGroupUri.
     */
    static void access$9700(GroupBrowseListFragment fragment, Uri uri) {
        fragment.notifyGroupUri(uri);
    }

    /**
     * Selects the group in the list, then passes it to onMemberClick when callbacks are set.
     */
    void notifyGroupUri(Uri uri) {
        setGroupUri(uri);
        if (this.callbacks != null) {
            this.callbacks.onMemberClick(uri);
        }
    }

    /**
     * Acts only in selection mode; a position of -1 means the adapter did not find the selected
     * Uri, so nothing scrolls.
     */
    protected void scrollToSelected() {
        if (this.selectionMode) {
            int position = this.adapter.getSelectedGroupPosition();
            if (position != -1) {
                this.listView.scrollToPositionOnScreen(position, true);
            }
        }
    }

    /**
     * The context check covers calls after onDetach; the list's window token picks the window
     * whose keyboard is hidden.
     */
    private void hideKeyboard() {
        if (this.context != null) {
            ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == this.listView && hasFocus) {
            hideKeyboard();
        }
    }

    /**
     * Returning false leaves the event to the list, so scrolling and clicks still work after the
     * keyboard is hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == this.listView) {
            hideKeyboard();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when nothing is selected; onCreateView then leaves restoreGroupUri false.
        outState.putParcelable("groups.groupUri", this.groupUri);
    }

    /**
     * Chooses an account from getAccounts(true): with none it opens the add-account flow, with
     * exactly one it goes straight to the editor, and with several it shows a chooser whose
     * GroupBrowseDialogListener is given the same account list.
     */
    public void createGroup() {
        List accounts = AccountTypeManager.getInstance(getActivity()).getAccounts(true);
        if (accounts.size() == 0) {
            startActivity(GroupEditorIntents.getInstance(getActivity()).createAddAccountIntent((ArrayList) null));
        } else if (accounts.size() == 1) {
            startCreateGroup((AccountWithDataSet) accounts.get(0));
        } else {
            (AccountSelectionUtil.createAccountSelectionDialog(getActivity(), R.string.group_editor_prompt_multiple_accounts_smartisan, new GroupBrowseDialogListener(this, accounts), new GroupBrowseCancelListener(this))).show();
        }
    }

    /**
     * Static bridge for helper classes; it does the same as startCreateGroup.
     */
    static void access$9900(GroupBrowseListFragment fragment, AccountWithDataSet accountWithDataSet) {
        fragment.startCreateGroup(accountWithDataSet);
    }

    /**
     * Opens GroupEditorActivity with the INSERT action, the account and its data set as extras,
     * and request code 4.
     */
    void startCreateGroup(AccountWithDataSet accountWithDataSet) {
        Intent intent = new Intent(getActivity(), GroupEditorActivity.class);
        intent.setAction("android.intent.action.INSERT");
        intent.putExtra("com.android.contacts.extra.ACCOUNT", accountWithDataSet);
        intent.putExtra("com.android.contacts.extra.DATA_SET", accountWithDataSet.dataSet);
        startActivityForResult(intent, 4);
    }

    /**
     * An open deletion dialog is dismissed first so it cannot act on a selection that is about to
     * change. Nothing else happens when the adapter is already in the requested mode; otherwise
     * sliding is switched, the rows are animated and selectionEnabled is updated. In the no-rows
     * case animateSelection sets the adapter's mode itself.
     */
    public void setSelectionEnabled(boolean enabled) {
        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }
        if (this.adapter.isSelectionMode() != enabled) {
            this.listView.setSlideEnable(enabled);
            animateSelection(enabled);
            this.selectionEnabled = enabled;
        }
    }

    public boolean isDeletePending() {
        return this.deletePending;
    }

    /**
     * Does nothing when no group is checked. Otherwise the checked ids go into a long array,
     * together with the checked groups' label and endActivity false, and the dialog is kept in
     * deleteDialog so setSelectionEnabled can dismiss it.
     */
    public void confirmDelete() {
        int size = this.adapter.getSelectedGroupIds().size();
        if (size > 0) {
            long[] groupIds = new long[size];
            for (int i = 0; i < size; i++) {
                groupIds[i] = this.adapter.getSelectedGroupIds().get(i).longValue();
            }
            String label = this.adapter.getCheckedGroupsLabel();
            Bundle bundle = new Bundle();
            bundle.putLongArray("groupId", groupIds);
            bundle.putString("label", label);
            bundle.putBoolean("endActivity", false);
            this.deleteDialog = new GroupDeletionDialog();
            this.deleteDialog.setListener(new GroupBrowseActionListener(this));
            this.deleteDialog.setArguments(bundle);
            this.deleteDialog.show(getFragmentManager(), "groupDeletionDialog");
        }
    }

    /**
     * Works on a clone of getGroups, so iterator.remove drops checked rows from the copy and
     * leaves the adapter's list as it is. The checked ids go into a HashSet so each row's lookup
     * does not scan the list.
     */
    final void showUndoDeletion() {
        ArrayList removedPositions = new ArrayList();
        ArrayList keptPositions = new ArrayList();
        HashSet removedTitles = new HashSet();
        ArrayList remainingGroups = (ArrayList) this.adapter.getGroups().clone();
        HashSet checkedIds = new HashSet(this.adapter.getSelectedGroupIds());
        int position = 0;
        Iterator iterator = remainingGroups.iterator();
        while (true) {
            // current is the row's index in the full list, and it still counts rows that leave the
            // clone. Example: rows A, B, C with B and C checked give removedPositions [1, 2],
            // keptPositions [0] and remainingGroups [A].
            int current = position;
            if (!iterator.hasNext()) {
                break;
            }
            GroupListItem groupListItem = (GroupListItem) iterator.next();
            if (checkedIds.contains(groupListItem.getGroupId())) {
                removedPositions.add(Integer.valueOf(current));
                removedTitles.add(groupTitle(groupListItem));
                iterator.remove();
            } else {
                keptPositions.add(Integer.valueOf(current));
            }
            position = current + 1;
        }
        // Titles still used by a remaining group are not reported as removed.
        HashSet sharedTitles = new HashSet();
        Iterator titleIterator = removedTitles.iterator();
        while (titleIterator.hasNext()) {
            String title = (String) titleIterator.next();
            Iterator groupIterator = remainingGroups.iterator();
            while (groupIterator.hasNext()) {
                GroupListItem remainingItem = (GroupListItem) groupIterator.next();
                if (TextUtils.equals(groupTitle(remainingItem), title)) {
                    sharedTitles.add(title);
                }
            }
        }
        // In the example, if A and B share the title Work and C has Home, removedTitles starts as
        // {Work, Home} and ends as {Home}, so only the Home section counts as deleted.
        removedTitles.removeAll(sharedTitles);
        // setTotalCount gets the size after removal, which is 1 in the example.
        new GroupBrowseSlideHelper(this, this.listView, true, remainingGroups).setTotalCount(remainingGroups.size()).setDeletedSections(removedTitles).setPositions(removedPositions, keptPositions);
    }

    /**
     * With more than one account, the title is the account type's label joined by " - " with
     * either the local-group text (default account, which goes first) or the account's display
     * name. With one account or none it comes from ContactUtils.getGroupLabel. A null account list
     * counts as zero accounts.
     */
    private String groupTitle(GroupListItem groupListItem) {
        String title;
        String accountType = groupListItem.getAccountType();
        String accountName = groupListItem.getAccountName();
        String dataSet = groupListItem.getDataSet();
        AccountTypeManager instance = AccountTypeManager.getInstance(this.context);
        int size = instance.getAccounts(true) != null ? instance.getAccounts(true).size() : 0;
        String label;
        AccountType type;
        if (size > 1) {
            type = instance.getAccountType(accountType, dataSet);
            if (ContactUtils.isDefaultAccount(accountName, accountType)) {
                label = this.context.getString(R.string.local_group) + " - " + type.getDisplayLabel(this.context);
            } else {
                label = type.getDisplayLabel(this.context) + " - " + ContactUtils.getAccountDisplayName(this.context, accountType, accountName);
            }
            title = label;
        } else {
            title = ContactUtils.getGroupLabel(this.context, accountType, accountName);
        }
        return title;
    }

    /**
     * Slides each visible row between the browse and selection layouts by animating the X of its
     * label, checkbox frame, count frame and edit button together over 200 ms; rows off screen are
     * not animated.
     */
    private void animateSelection(boolean enabled) {
        // With no rows on screen there is nothing to slide, so the switch happens at once:
        // animating is cleared, any checked groups are deleted and the adapter's mode is set.
        if (this.listView.getChildCount() == 0) {
            this.animating = false;
            deleteSelectedGroups();
            this.adapter.setSelectionMode(enabled);
            return;
        }
        this.adapter.setAnimating(true);
        // Target X values in pixels. Shown: label at 60dp, checkbox at 0, count frame pushed to
        // the screen width, edit button at the width minus 60dp, or minus 53dp for read-only
        // groups. Hidden: label at 19dp, checkbox at -60dp past the left edge, count frame at the
        // width minus 77dp, edit button at the screen width.
        float labelShownX = ContactUtils.dpToPx(getActivity(), 60.0d);
        float checkBoxShownX = ContactUtils.dpToPx(getActivity(), 0.0d);
        float screenWidth = (float) ContactUtils.getScreenWidth(this.context);
        float editButtonShownX = ((float) ContactUtils.getScreenWidth(this.context)) - ContactUtils.dpToPx(this.context, 60.0d);
        float readOnlyEditButtonShownX = ((float) ContactUtils.getScreenWidth(this.context)) - ContactUtils.dpToPx(this.context, 53.0d);
        float labelHiddenX = ContactUtils.dpToPx(getActivity(), 19.0d);
        float checkBoxHiddenX = ContactUtils.dpToPx(getActivity(), -60.0d);
        float countFrameHiddenX = ((float) ContactUtils.getScreenWidth(this.context)) - ContactUtils.dpToPx(getActivity(), 77.0d);
        AnimatorSet animatorSet = new AnimatorSet();
        List animators = new ArrayList();
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Child views are indexed from the first visible row, so position i is child i -
            // firstVisiblePosition, while getGroupItem still takes the adapter position i.
            View childAt = this.listView.getChildAt(i - firstVisiblePosition);
            if (childAt != null) {
                ObjectAnimator labelAnimator;
                ObjectAnimator checkBoxAnimator;
                ObjectAnimator editButtonAnimator;
                ObjectAnimator countAnimator;
                GroupViewHolder holder = new GroupViewHolder(this.adapter, childAt);
                if (enabled) {
                    labelAnimator = ObjectAnimator.ofFloat(holder.label, "X", new float[]{labelShownX});
                    checkBoxAnimator = ObjectAnimator.ofFloat(holder.checkBoxFrame, "X", new float[]{checkBoxShownX});
                    ObjectAnimator countFrameAnimator = ObjectAnimator.ofFloat(holder.countFrame, "X", new float[]{screenWidth});
                    if (!this.adapter.getGroupItem(i).isReadOnly()) {
                        editButtonAnimator = ObjectAnimator.ofFloat(holder.editButton, "X", new float[]{editButtonShownX});
                        countAnimator = countFrameAnimator;
                    } else {
                        countAnimator = countFrameAnimator;
                        editButtonAnimator = ObjectAnimator.ofFloat(holder.editButton, "X", new float[]{readOnlyEditButtonShownX});
                    }
                } else {
                    labelAnimator = ObjectAnimator.ofFloat(holder.label, "X", new float[]{labelHiddenX});
                    checkBoxAnimator = ObjectAnimator.ofFloat(holder.checkBoxFrame, "X", new float[]{checkBoxHiddenX});
                    countAnimator = ObjectAnimator.ofFloat(holder.countFrame, "X", new float[]{countFrameHiddenX});
                    editButtonAnimator = ObjectAnimator.ofFloat(holder.editButton, "X", new float[]{screenWidth});
                    // Leaving selection mode enables the label again.
                    holder.label.setEnabled(true);
                }
                animators.add(labelAnimator);
                animators.add(checkBoxAnimator);
                animators.add(countAnimator);
                animators.add(editButtonAnimator);
            }
        }
        animatorSet.setDuration((long) 200);
        // The listener gets the set's lifecycle events along with the target mode, and
        // playTogether starts every collected animator at the same time.
        animatorSet.addListener(new GroupBrowseAnimationListener(this, enabled));
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Sends every checked id to ContactSaveService in one delete intent, then clears the list
     * getSelectedGroupIds returned. A null or empty list does nothing.
     */
    final void deleteSelectedGroups() {
        ArrayList checkedIds = this.adapter.getSelectedGroupIds();
        int size = checkedIds == null ? 0 : checkedIds.size();
        if (size > 0) {
            long[] groupIds = new long[size];
            for (int i = 0; i < size; i++) {
                groupIds[i] = ((Long) checkedIds.get(i)).longValue();
            }
            this.context.startService(ContactSaveService.createDeleteGroupsIntent(this.context, groupIds));
            checkedIds.clear();
        }
    }

    public boolean isSelectionEnabled() {
        return this.selectionEnabled;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public boolean isListScrolling() {
        return this.listView.isScrolling();
    }
}
