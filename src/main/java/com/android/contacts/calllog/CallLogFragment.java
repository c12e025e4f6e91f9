/*
 * Shows the call log as a list, either the full log with All, Missed and optional SIM filter tabs
 * or, in detail mode, the calls for one number, and lets the user select rows and delete them.
 * Queries go through a CallLogQueryHandler created in onCreate, and its onCallsFetched callback
 * passes each cursor to a CallLogAdapter built on the first result; that callback uses listView,
 * so onViewCreated must have run first. Reloads are posted to CallLogHandler as delayed messages.
 * Edit mode swaps the header buttons and animates every attached row. Delete builds a cursor of
 * the surviving rows, which CallLogRemoveTask swaps in after its slide animation. The helper
 * classes reach into the package-private fields adapter, listView, emptyView, deleting and
 * animating.
 */
package com.android.contacts.calllog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.io.MoreCloseables;
import com.android.contacts.CallNotificationHelper;
import com.android.contacts.ContactCallback;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactUtils2;
import com.android.contacts.ContactsSettingActivity;
import com.android.contacts.SimStateListener;
import com.android.contacts.activities.BackPressHandler;
import com.android.contacts.activities.ProviderStateListener;
import com.android.contacts.activities.VisibilityListener;
import com.android.contacts.helper.StatusEntry;
import com.android.contacts.helper.StatusHelper;
import com.android.contacts.helper.StatusHelperImpl;
import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.list.HorizontalScrollListView;
import com.android.contacts.list.SlideListener;
import com.android.contacts.util.AnimationHelper;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CallLogFragment extends ListFragment implements View.OnClickListener, AbsListView.OnScrollListener, ProviderStateListener, BackPressHandler, VisibilityListener, CallLogQueryListener, CallLogRefreshable, SimStateListener {
    /**
     * Runs the asynchronous queries and reports results back through the CallLogQueryListener
     * methods of this fragment.
     */
    private CallLogQueryHandler presenter;
    private KeyguardManager keyguardManager;
    private TextView missedTab;
    private TextView allTab;
    private TextView sim1Tab;
    private View tabBar;
    private TextView editButton;
    private TextView cancelButton;
    private TextView removeButton;
    private TextView backButton;
    private TextView settingButton;
    HorizontalScrollListView listView;
    ContactCallback listener;
    CallLogAdapter adapter = null;
    private StatusHelper dataHelper;
    private boolean hasCalls = false;
    private boolean filterSelected = false;
    private boolean editing = false;
    /**
     * Set to true only by the four-argument constructor; it picks the layout, the header buttons,
     * the row animations and the query used in refresh.
     */
    boolean isDetailMode = false;// not detail mode by default
    private boolean showEmptyHint = true;
    ViewStub emptyStub = null;
    RelativeLayout emptyView = null;
    /**
     * Holds -1 while the All tab is active, 0 for the SIM tab and 1 for the missed tab; the missed
     * tab writes 1 only when ContactUtils.sEnabled is set.
     */
    private int selectedTab = -1;
    private SlideListener slideListener = new CallLogSelectionListener(this);
    /**
     * Set by CallLogRemoveTask while a delete runs; the cancel button is ignored while it is true.
     */
    boolean deleting = false;
    /**
     * Set by the Show and Hide animation listeners while row animations run; the edit and cancel
     * buttons are ignored meanwhile.
     */
    boolean animating = false;
    /**
     * Holds the last value passed to setUserVisible; onStop stops the adapter only when this is
     * true.
     */
    private boolean visible = false;
    /**
     * Receives the delayed messages posted by scheduleRefresh: 1000 reloads the list and 10 marks
     * calls as seen.
     */
    private Handler handler = new CallLogHandler(this);
    private List selectedItems;
    private String contactNumber;
    private boolean voicemailEnabled = true;

    public CallLogFragment() {
        isDetailMode = false;//initial detail mode false
    }

    /**
     * Detail-mode constructor: number and items are passed to fetchCallsForNumber in refresh, and
     * a false showEmptyHint makes onViewCreated show the empty view and dim the edit button before
     * any data arrives.
     */
    public CallLogFragment(String number, List items, boolean animate, boolean showEmptyHint) {
        this.contactNumber = number;
        this.selectedItems = items;
        isDetailMode = true;
        this.showEmptyHint = showEmptyHint;
    }

    public void setListener(ContactCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CallLogQueryHandler(getActivity().getContentResolver(), this);
        keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // With dual SIM support the fragment registers for SIM state callbacks, which onDestroy
        // unregisters; the shared changed flag is cleared after one query, so later instances skip
        // the query until the flag is set again.
        if (ContactUtils2.isDualSimSupported()) {
            ContactUtils2.registerListener(this);
            if (ContactUtils2.sSimInfoChanged && ContactUtils2.isDualSimActive()) {
                presenter.querySimInfo();
                ContactUtils2.sSimInfoChanged = false;
            }
        }
    }

    public CallLogAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCallsFetched(Cursor cursor) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The adapter is created lazily on the first result, so getAdapter returns null until a
        // query has completed.
        if (adapter == null) {
            String currentCountryIso = ContactUtils.getDefaultCountryIso(getActivity());
            adapter = new CallLogAdapter(getActivity(), this, new CallLogLookup(getActivity(), currentCountryIso), this, isDetailMode);
        }
        ContactUtils.updateMissedCallBadge();
        // The adapter and listeners are attached only once; later results just replace the cursor.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
            listView.setAutoClose(false);
            adapter.listView = listView;
            listView.setOnItemClickListener(new CallLogItemClickListener2(this));
            listView.setOnScrollStateChangeListener(adapter);
        }
        adapter.setLoading(false);
        adapter.setCallCursor(cursor);
        // A ViewStub can be inflated only once, so a non-null emptyView marks that the stub is
        // used up; CallLogRemoveTask and onViewCreated check the same field.
        if (cursor.getCount() == 0 && emptyView == null) {
            emptyStub.inflate();
            emptyView = (RelativeLayout) getView().findViewById(R.id.empty);

            if (isDetailMode) {
                TextView emptyHint = (TextView) emptyView.findViewById(R.id.empty_secondary_hint);
                emptyHint.setText(R.string.single_recentCalls_empty_secondary);
            }
            listView.setEmptyView(emptyView);
        }

        // With nothing left to select, edit mode is closed with animation.
        if (adapter.isEmpty()) {
            exitEditing(true);
        }

        updateButtons();
    }

    /**
     * A row is either a CallLogListItemViews itself or contains one under primary_action_view; if
     * it is neither, the result is null.
     */
    CallLogListItemViews getItemViews(View view) {
        if (view instanceof CallLogListItemViews) {
            return (CallLogListItemViews) view;
        } else {
            return (CallLogListItemViews) view.findViewById(R.id.primary_action_view);
        }
    }

    @Override
    public void onStatusFetched(Cursor cursor) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        bindCursor(cursor);
        // hasCalls becomes true when the status cursor reports a nonzero source count.
        setHasCalls(dataHelper.getSourceCount(cursor) != 0);
        MoreCloseables.closeQuietly(cursor);
    }

    private void setHasCalls(boolean hasCalls) {
        if (this.hasCalls != hasCalls) {
            this.hasCalls = hasCalls;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isDetailMode) {
            view = inflater.inflate(R.layout.contact_detail_calllog_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.call_log_fragment, container, false);
        }

        // Created here rather than in onCreate; onStatusFetched reads through it.
        dataHelper = new StatusHelperImpl();

        if (isDetailMode) {
            backButton = (TextView) view.findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);
        } else {
            missedTab = (TextView) view.findViewById(R.id.tab_call_log_missed);
            missedTab.setOnClickListener(this);
            allTab = (TextView) view.findViewById(R.id.tab_call_log_all);
            allTab.setOnClickListener(this);
            missedTab.setSelected(false);
            allTab.setSelected(true);

            tabBar = view.findViewById(R.id.linearLayout1);
            // sim1Tab is only looked up when ContactUtils.sEnabled is set and stays null
            // otherwise; its click case and updateSimTabs are reached only under that same flag.
            if (ContactUtils.sEnabled) {
                sim1Tab = (TextView) view.findViewById(R.id.tab_call_log_sim1);
                sim1Tab.setOnClickListener(this);

                updateSimTabs(getActivity());
            }
        }

        editButton = (TextView) view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        removeButton = (TextView) view.findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(this);

        // settingButton exists only in list mode, which is why the edit methods null-check it.
        if (!isDetailMode) {
            settingButton = (TextView) view.findViewById(R.id.btn_setting);
            settingButton.setOnClickListener(this);
        }

        // The stub is kept uninflated until an empty result, or onViewCreated, needs the empty
        // view.
        emptyStub = (ViewStub) view.findViewById(R.id.listview_emptyview_stub);

        return view;
    }

    /**
     * With dual SIM active the tabs read All, SIM 1 on sim1Tab and SIM 2 on missedTab, and the bar
     * is left-aligned; otherwise sim1Tab is hidden and missedTab goes back to missed calls, with
     * the bar centred.
     */
    private void updateSimTabs(Context context) {
        if (context == null) {
            return;
        }

        if (ContactUtils2.isDualSimActive()) {
            //align tab bar to the parent's left edge with a fixed margin
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tabBar.getLayoutParams();
            int[] rules = params.getRules();
            // In a RelativeLayout rules array, -1 is RelativeLayout.TRUE and 0 clears the rule, so
            // these two lines swap horizontal centring for left alignment.
            rules[RelativeLayout.ALIGN_PARENT_LEFT] = -1;
            rules[RelativeLayout.CENTER_HORIZONTAL] = 0;

            // The left margin is given in dp and converted to pixels for the current screen.
            params.setMargins(ContactUtils.dpToPx(context, 59.0), 0, 0, 0);
            tabBar.setLayoutParams(params);

            String simTabLabel = context.getString(R.string.sim_short_name);
            int minWidth = (int)context.getResources().getDimension(R.dimen.btn_min_width_top_bar_cmcc);

            allTab.setBackgroundResource(R.drawable.top_tab_left_cmcc_background);
            setViewWidth(allTab, minWidth);
            sim1Tab.setVisibility(View.VISIBLE);
            // sim_short_name is a format string that takes the SIM index, so the two tabs get 1
            // and 2.
            sim1Tab.setText(String.format(simTabLabel, 1));
            // missedTab is reused as the second SIM tab; while dual SIM is active, refresh sends
            // its selectedTab of 1 to fetchCallsForSim instead of fetching missed calls.
            missedTab.setText(String.format(simTabLabel, 2));
            missedTab.setBackgroundResource(R.drawable.top_tab_right_cmcc_background);
            setViewWidth(missedTab, minWidth);
        } else {
            //center the tab bar horizontally without margins
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tabBar.getLayoutParams();
            int[] rules = params.getRules();
            // These are the reverse rule values of the dual SIM branch: left alignment off and
            // centring on.
            rules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
            rules[RelativeLayout.CENTER_HORIZONTAL] = -1;
            params.setMargins(0, 0, 0, 0);
            tabBar.setLayoutParams(params);

            int minWidth = (int)context.getResources().getDimension(R.dimen.btn_min_width_top_bar);

            allTab.setBackgroundResource(R.drawable.top_tab_left_background);
            setViewWidth(allTab, minWidth);
            sim1Tab.setVisibility(View.GONE);
            missedTab.setText(R.string.tab_missed_calls);
            missedTab.setBackgroundResource(R.drawable.top_tab_right_background);
            setViewWidth(missedTab, minWidth);
        }
    }

    /**
     * Sets a fixed pixel width on layout params that inflation has already supplied.
     */
    private void setViewWidth(View view, int i) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = i;
        view.setLayoutParams(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listView is first assigned here, and onCallsFetched and the animation methods use it;
        // list scrolling is turned off in detail mode.
        listView = (HorizontalScrollListView) getListView();
        listView.setSlideListener(slideListener);
        listView.setOnScrollListener(this);
        listView.setScrollEnabled(!isDetailMode);
        // In detail mode with the hint suppressed, the empty view is installed before any query
        // runs; setting emptyView stops onCallsFetched from inflating the stub a second time.
        if (isDetailMode && !showEmptyHint) {
            editButton.setAlpha(0.5f);

            emptyStub.inflate();
            emptyView = (RelativeLayout) getView().findViewById(R.id.empty);

            TextView emptyHint = (TextView) emptyView.findViewById(R.id.empty_secondary_hint);
            emptyHint.setText(R.string.single_recentCalls_empty_secondary);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tab_call_log_all:
                // The selection is reset only when a filter was active; selectedTab goes back to
                // -1 only when sEnabled is set, matching the missed case.
                if (isFilterSelected()) {
                    setFilterSelected(false);
                    allTab.setSelected(true);
                    missedTab.setSelected(false);
                    if (ContactUtils.sEnabled) {
                        sim1Tab.setSelected(false);
                        selectedTab = -1;
                    }
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    // Any row left slid open is closed without animation when the tab changes.
                    listView.resetSlide(false);
                }
                // onTabClicked is called on every tap, including a repeat tap on the active tab.
                if (adapter != null) {
                    adapter.onTabClicked();
                }
                break;
            case R.id.tab_call_log_sim1:
                // A repeat tap on the already active SIM tab skips the reset.
                if (!isFilterSelected() || selectedTab != 0) {
                    setFilterSelected(true);
                    selectedTab = 0;
                    sim1Tab.setSelected(true);
                    allTab.setSelected(false);
                    missedTab.setSelected(false);
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    listView.resetSlide(false);
                }
                if (adapter != null) {
                    adapter.onTabClicked();
                }
                break;
            case R.id.tab_call_log_missed:
                // Without sEnabled, selectedTab is never set to 1, so this condition holds on
                // every tap and the state is applied again each time; refresh then falls through
                // to fetchMissedCalls.
                if (!isFilterSelected() || selectedTab != 1) {
                    setFilterSelected(true);
                    allTab.setSelected(false);
                    missedTab.setSelected(true);
                    if (ContactUtils.sEnabled) {
                        sim1Tab.setSelected(false);
                        selectedTab = 1;
                    }
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                    listView.resetSlide(false);
                }
                if (adapter != null) {
                    adapter.onTabClicked();
                }
                break;
            case R.id.btn_cancel:
                // Cancel is ignored while a row animation or a delete is running, so edit mode
                // cannot be left halfway through.
                if (isEditing() && !animating && !deleting) {
                    exitEditing(true);
                }
                break;
            case R.id.btn_setting:
                Intent intent=new Intent();
                intent.setClass(getActivity(), ContactsSettingActivity.class);
                startActivity(intent);
                AnimationHelper.applyActivityTransition(getActivity(), 5);
                break;
            case R.id.btn_edit:
                if (!animating) {
                    startEditing();
                }
                break;
            case R.id.btn_remove:
                removeSelectedCalls();
                break;
            case R.id.btn_back:
            {
                getActivity().finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Splits the adapter positions into selected and unselected by item id, copies the unselected
     * rows into a MatrixCursor, and hands both to CallLogRemoveTask. For example, rows with ids 7,
     * 8, 9 and 10 with 8 and 10 selected give selected positions [1, 3], unselected positions [0,
     * 2] and a new cursor of 2 rows. The two lists agree only if the adapter's item id for a
     * position is that row's _id.
     */
    private void removeSelectedCalls() {
        // The selected ids are copied into a HashSet so each contains check in both loops takes
        // constant time.
        HashSet selectedRowIds = new HashSet<>(adapter.getSelectedIds());
        ArrayList selectedPositions = new ArrayList<>();
        ArrayList unSelectedPositions = new ArrayList<>();
        Cursor cursor = adapter.getCallCursor();
        if (cursor != null) {
            int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                if (selectedRowIds.contains(adapter.getItemId(i))) {
                    selectedPositions.add(i);
                } else {
                    unSelectedPositions.add(i);
                }
            }

            // copy the rows that stay into a new cursor
            MatrixCursor newCursor = new MatrixCursor(cursor.getColumnNames());
            // On an empty cursor moveToFirst returns false and the new cursor stays empty.
            if (cursor.moveToFirst()) {
                do {
                    ArrayList data = new ArrayList();
                    int columnCount = cursor.getColumnCount();
                    // Selected rows are skipped; every column of each remaining row is copied in
                    // order, so the new cursor keeps the original column layout.
                    if (!selectedRowIds.contains(cursor.getLong(cursor.getColumnIndex("_id")))) {
                        for (int i = 0; i < columnCount; i++) {
                            data.add(getCursorValue(cursor, i));
                        }
                        newCursor.addRow(data);
                    }
                } while (cursor.moveToNext());
            }

            // totalCount is the number of rows that survive the delete.
            new CallLogRemoveTask(this, listView, newCursor).setTotalCount(newCursor.getCount())
                    .setPositions(selectedPositions, unSelectedPositions);
        }
    }

    /**
     * Reads a column using its stored SQLite type so MatrixCursor.addRow gets a matching boxed
     * value; integers are read as long so values wider than int are kept, and an unknown type
     * throws.
     */
    private Object getCursorValue(Cursor cursor, int index) {
        Object value;
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                value = null;
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                value = cursor.getLong(index);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                value = cursor.getFloat(index);
                break;
            case Cursor.FIELD_TYPE_STRING:
                value = cursor.getString(index);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = cursor.getBlob(index);
                break;
            default:
                throw new IllegalStateException("Invalid or unhandled data type");
        }
        return value;
    }

    /**
     * For each attached child only, a 200 ms set shifts the name 60 dp right. In list mode it also
     * moves the SMS button 50 dp right and slides the call button out to the screen width. In
     * detail mode it slides detailActionView out instead.
     */
    public void revealSwipeButtons() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            AnimatorSet animSet = new AnimatorSet();
            CallLogListItemViews itemViews = getItemViews(listView.getChildAt(i));

            ObjectAnimator nameIvAnim = ObjectAnimator.ofFloat(itemViews.nameView, "X",
                    itemViews.nameView.getX() + ContactUtils.dpToPx(getActivity(), 60));

            ObjectAnimator smsBtnAnim = null;
            float callBtnOriginalXAxis = itemViews.smsButton.getX();
            float callBtnXAxis = ContactUtils.dpToPx(getActivity(), 50) + callBtnOriginalXAxis;

            ObjectAnimator slideOutAnim;
            if (!isDetailMode) {
                smsBtnAnim = ObjectAnimator.ofFloat(itemViews.smsButton, "X", callBtnXAxis);
                slideOutAnim = ObjectAnimator.ofFloat(itemViews.callButton, "X",
                        ContactUtils.getScreenWidth(getActivity()));
            } else {
                slideOutAnim = ObjectAnimator.ofFloat(itemViews.detailActionView, "X",
                        ContactUtils.getScreenWidth(getActivity()));
            }

            if (!isDetailMode) {
                itemViews.editIndicator.setVisibility(View.VISIBLE);
                animSet.playTogether(nameIvAnim, smsBtnAnim, slideOutAnim);
                // Only the list-mode set gets a listener, so animating stays false during
                // detail-mode reveals.
                animSet.addListener(new ShowAnimationListener(this, itemViews, callBtnXAxis));
            } else {
                animSet.playTogether(nameIvAnim, slideOutAnim);
            }

            animSet.setDuration(200);
            animSet.start();
        }
    }

    /**
     * Reverses the reveal for attached children: the name moves 60 dp left, and in list mode the
     * SMS button moves 50 dp left and the call button goes to the screen width minus 50 dp. In
     * detail mode only the name moves back.
     */
    public void hideSwipeButtons() {
        if (getActivity() == null) {
            return;
        }
        int smsBtnWidth = ContactUtils.dpToPx(getActivity(),60);
        int callBtnWidth = ContactUtils.dpToPx(getActivity(), 50);
        int primaryActionViewSlideAmount = ContactUtils.dpToPx(getActivity(), 310.3);
        List animatorList = new ArrayList();
        for (int i = 0, childCount = listView.getChildCount(); i < childCount; i++) {
            AnimatorSet animSet = new AnimatorSet();
            CallLogListItemViews itemViews = getItemViews(listView.getChildAt(i));

            ObjectAnimator nameIvAnim = ObjectAnimator.ofFloat(itemViews.nameView, "X",
                    itemViews.nameView.getX() - smsBtnWidth);

            ObjectAnimator smsBtnAnim = null;
            ObjectAnimator callBtnAnim = null;
            float callBtnXAxis = itemViews.smsButton.getX() - callBtnWidth;

            if (!isDetailMode) {
                smsBtnAnim = ObjectAnimator.ofFloat(itemViews.smsButton, "X", callBtnXAxis);
                callBtnAnim = ObjectAnimator.ofFloat(itemViews.callButton, "X",
                        ContactUtils.getScreenWidth(getActivity()) - callBtnWidth);
            }
            if (!isDetailMode) {
                animSet.playTogether(nameIvAnim, smsBtnAnim, callBtnAnim);
            } else {
                animSet.playTogether(nameIvAnim);
            }
            animSet.setDuration(200);
            // Each row's listener rebinds the adapter when its set ends, which redraws rows in
            // their non-editing layout.
            animSet.addListener(new HideAnimationListener(this, itemViews, callBtnXAxis));
            animatorList.add(animSet);
        }
        // The sets are started in a second pass, so no row starts until all of them have been
        // built.
        for (Object obj : animatorList) {
            ((AnimatorSet)obj).start();
        }
    }

    /**
     * The non-animated exit used by exitEditing(false). The name moves back 60 dp, but the buttons
     * are placed at fixed absolute positions rather than shifted back: the SMS button's right edge
     * at 300.5 dp, the call button at 310.3 dp, or the detail action view at 284 dp.
     */
    private void resetItemPositions() {
        if (getActivity() == null) {
            return;
        }
        int smsBtnWidth = ContactUtils.dpToPx(getActivity(), 60);
        int smsBtnAnim = ContactUtils.dpToPx(getActivity(), 300.5);
        int callBtnAnim = ContactUtils.dpToPx(getActivity(), 310.3);
        int primaryActionViewSlideAmount = ContactUtils.dpToPx(getActivity(), 284);
        for (int i = 0, childCount = listView.getChildCount(); i < childCount; i++) {
            CallLogListItemViews itemViews = getItemViews(listView.getChildAt(i));
            itemViews.nameView.setX(itemViews.nameView.getX() - smsBtnWidth);

            if (isDetailMode) {
                itemViews.detailActionView.setX(primaryActionViewSlideAmount);
            } else {
                itemViews.smsButton.setX(smsBtnAnim - itemViews.smsButton.getWidth());
                itemViews.callButton.setX(callBtnAnim);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ContactUtils.loadVoiceMailNumber(getActivity());
        // Button visibility is rebuilt from editing, because the fragment can resume in either
        // mode.
        if (!editing) {
            cancelButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
        // Only detail mode reloads on each resume; list mode reloads through setUserVisible or
        // onProviderStatusChanged.
        if (isDetailMode) {
            scheduleRefresh();
        }
    }

    private void setFilterSelected(boolean selected) {
        filterSelected = selected;
    }

    public boolean isFilterSelected() {
        return filterSelected;
    }

    private void bindCursor(Cursor cursor) {
        List phones = dataHelper.getStatusEntries(cursor);
        StatusEntry phone = (StatusEntry) phones.get(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's background requests and cancels any slide gesture in progress.
        pauseAdapter();

        if (listView != null) {
            listView.cancelSlide();
        }
    }

    public void pauseAdapter() {
        if (adapter != null) {
            adapter.stopRequestProcessing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (visible) {
            stopAdapter();
        }

        // Drops a pending message 10, so calls are not marked as seen while stopped; a pending
        // reload, message 1000, is left queued.
        handler.removeMessages(10);

        // Leaves edit mode without animation, because the rows may not be on screen.
        if (editing) {
            exitEditing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ContactUtils2.isDualSimSupported()) {
            ContactUtils2.unregisterListener(this);
        }
        if (adapter != null) {
            adapter.stopRequestProcessing();
            // Clearing the cursor lets the adapter release the data it holds.
            adapter.setCallCursor((Cursor)null);// clear cursor
        }
    }

    /**
     * Picks the query from the filter state. With no filter it uses the number in detail mode or
     * all calls otherwise. With sEnabled, tab 1 and no dual SIM it fetches missed calls, and tab
     * 0, or tab 1 with dual SIM active, fetches that SIM; selectedTab -1 issues no query. Without
     * sEnabled any filter means missed calls.
     */
    @Override
    public void refresh() {
        if (!filterSelected) {
            if (isDetailMode) {
                presenter.fetchCallsForNumber(contactNumber, selectedItems);
            } else {
                presenter.fetchAllCalls();
            }
        } else {
            if (ContactUtils.sEnabled) {
                if (selectedTab == 1 && !ContactUtils2.isDualSimActive()) {
                    presenter.fetchMissedCalls();
                } else if (selectedTab == 0 || 1 == selectedTab) {
                    presenter.fetchCallsForSim(selectedTab);
                }
            } else {
                presenter.fetchMissedCalls();
            }
        }
    }

    public void refreshCallLog() {
        if (adapter != null) {
            // Marks the adapter as loading until onCallsFetched clears it.
            adapter.setLoading(true);
        }
        refresh();
    }

    /**
     * Does nothing if already editing. Selection by slide is enabled, and in list mode any open
     * slide is closed and scrolling is frozen. The header shows cancel and remove, and the rows
     * are animated into their editing layout.
     */
    public void startEditing() {
        if (!editing) {
            listView.setSlideEnable(true);
            if (!isDetailMode) {
            listView.resetSlide(false);
            listView.setScrollEnabled(false);
            }
            editing = true;
            cancelButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            if (isDetailMode) {
                backButton.setVisibility(View.GONE);
            }
            editButton.setVisibility(View.GONE);

            if (settingButton != null) {
                settingButton.setVisibility(View.GONE);
            }

            if (adapter != null) {
                adapter.setEditing(true);
            }
            revealSwipeButtons();
            updateButtons();
        }
    }

    private boolean isEditing() {
        return editing;
    }

    /**
     * Reverse of startEditing. The selection is cleared before the adapter leaves editing. animate
     * picks the row animation or the instant reset for when the rows are not shown.
     */
    final void exitEditing(boolean animate) {
        if (editing) {
            editing = false;
            listView.setSlideEnable(false);
            if (isDetailMode) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                listView.setScrollEnabled(true);
            }
            cancelButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);

            if (settingButton != null) {
                settingButton.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.clearSelection();
                adapter.setEditing(false);
            }
            if (animate) {
                hideSwipeButtons();
            } else {
                resetItemPositions();
            }
            updateButtons();
        }
    }

    /**
     * In edit mode remove is enabled only when at least one id is selected; otherwise edit is
     * enabled only when the adapter has rows. Disabled buttons are drawn at half alpha.
     */
    public void updateButtons() {
        if (editing) {
            int length = adapter != null ? adapter.getSelectedIds().size() : 0;
            boolean enable = length > 0;
            removeButton.setEnabled(enable);
            removeButton.setAlpha(enable ? 1.0f : 0.5f);
        }
        else {
            boolean enable = adapter != null && !adapter.isEmpty();
            editButton.setEnabled(enable);
            editButton.setAlpha(enable ? 1.0f : 0.5f);
        }
    }

    @Override
    public void setUserVisible(boolean flag) {
        // Acts only when visibility changes: showing schedules a reload, and hiding leaves edit
        // mode without animation and stops the adapter.
        if (visible != flag) {
            if (flag) {
                scheduleRefresh();
            } else {
                if (editing) {
                    exitEditing(false);
                }

                stopAdapter();
            }
        }

        visible = flag;
    }

    /**
     * Runs only while voicemailEnabled is set. It posts a reload after 100 ms and the mark-as-seen
     * step after 900 ms; the cache is invalidated first so the reload does not reuse stale rows.
     */
    private void scheduleRefresh() {
        if (voicemailEnabled) {
            if (adapter != null) {
                adapter.invalidateCache();
            }
            handler.sendEmptyMessageDelayed(1000, 100L);
            handler.sendEmptyMessageDelayed(10, 900L);
        }
    }

    private void clearNotifications() {
        CallNotificationHelper.cancelCallNotifications(getActivity());
    }

    private void stopAdapter() {
        if (adapter != null) {
            adapter.stopRequestProcessing();
        }
    }

    final void refreshVoicemail() {
        updateVoicemailNotifications(false);
    }

    /**
     * Returns early while the keyguard restricts input, so calls are not marked as old or read
     * behind the lock screen. Otherwise it marks new calls as old, marks missed calls as read
     * unless clearOnly is set, cancels the call notifications and starts the notification service.
     */
    private void updateVoicemailNotifications(boolean clearOnly) {
        if (presenter == null || keyguardManager == null
                || keyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        }
        presenter.markNewCallsAsOld();
        if (!clearOnly) {
            presenter.markMissedCallsAsRead();
        }
        clearNotifications();
        startVoicemailService();
    }

    private void startVoicemailService() {
        // The service needs a live activity as its Context, so the request is logged and dropped
        // otherwise.
        if (getActivity() == null || getActivity().isDestroyed()) {
            Log.e("CallLogFragment", "Failure to updateVoicemailNotifications, getActivity is:" +(getActivity() == null ? "get activity is null" : "activity is destroyed"));
            return;
        }
        Intent intent = new Intent(getActivity(), CallLogNotificationsService.class);
        intent.setAction("com.android.contacts.calllog.UPDATE_NOTIFICATIONS");
        getActivity().startService(intent);
    }

    @Override
    public void onProviderStatusChanged(boolean voicemailEnabled, boolean cardEnabled) {
        // cardEnabled is not used; voicemailEnabled also gates every later scheduleRefresh.
        this.voicemailEnabled = voicemailEnabled;
        if (this.voicemailEnabled) {
            scheduleRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Contact details are prefetched for the visible rows only once scrolling stops.
            ContactDetailCacheManager.getInstance().prefetchForView(listView);
        }
        if (adapter != null) {
            adapter.setScrollState(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public boolean onBackPressed() {
        // Returns true only when not editing; while editing, back is consumed and closes edit mode
        // unless a slide gesture is in progress.
        boolean result = false;
        if (isEditing()) {
            if (!listView.isSliding()) {
                exitEditing(true);
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSimStateChanged() {
        // Reloads SIM info, lays the tabs out again for the new SIM state and rebinds the rows.
        if (ContactUtils2.isDualSimActive() && presenter != null) {
            presenter.querySimInfo();
        }
        if (ContactUtils.sEnabled && tabBar != null) {
            updateSimTabs(getActivity());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
