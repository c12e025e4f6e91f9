/*
 * Base of picker screens over contacts: createView builds a title bar, a headered main list with a
 * quick letter bar, a second contact list and a search list, and wires them to this fragment and
 * its small helper listener classes, which read its package fields. Subclasses supply data,
 * adapters and extra views through the abstract methods. Contacts load on a single-thread executor
 * that fills allContacts and then messages the handler. Search mode needs startSearchAnimations
 * first: onSearchStart plays the enter set, onSearchEnd the exit set, and onSearchCancel snaps
 * views back and posts SearchHideRunnable, which together with SearchShowRunnable sets
 * searchListShown.
 */
package com.android.contacts.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.AccountFilter;
import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.PinnedHeaderList.HeadersListView;
import com.android.contacts.list.ContactPickListener;
import com.android.contacts.list.ContactSearchListener;
import com.android.contacts.list.PickerCallbacks;
import com.android.contacts.list.SearchBarInPicker;
import com.android.contacts.list.SearchModeCallbacks;
import com.android.contacts.list.SlideListView;
import com.android.contacts.list.SlideListener;
import com.android.contacts.list.TouchMonitorListener;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mitara.widget.QuickBar;

public abstract class ContactPickerFragment extends BaseContactsFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PickerCallbacks, SearchModeCallbacks {
    static String TAG = "PickerFragment";
    /**
     * Set true by SearchShowRunnable and false by SearchHideRunnable; while true, canScrollLists
     * and hideKeyboard treat the search list as active.
     */
    boolean searchListShown;
    private String listTag;
    private View emptyView;
    protected int emptyLayoutRes;
    AnimatorSet enterSet;
    Animator listEnterAnim;
    Animator listExitAnim;
    protected ImageView titleShadow;
    public TextView doneButton;
    private TextView cancelButton;
    public Activity activity;
    public HeadersListView mainList;
    ItemCheckListener itemSelectListener;
    public SlideListView contactList;
    public SlideListView searchListView;
    public QuickBar quickBar;
    int statusBarHeight;
    private SlideListener mainSlideListener;
    private SlideListener contactSlideListener;
    private SlideListener searchSlideListener;
    private mitara.widget.QuickBarListener quickBarListener;
    private mitara.widget.SurnameRepository surnameListener;
    private TouchMonitorListener touchMonitor;
    private boolean keyboardOnMainList;
    /**
     * Written on the executor thread by ContactLoadRunnable and read by the quick bar letter
     * listener to find the first row of a letter.
     */
    public ArrayList allContacts;
    /**
     * Length in milliseconds of both search animator sets and of the search container's animate()
     * call.
     */
    int animDuration;
    /**
     * Single thread, so contact loads run one after another in submit order.
     */
    private ExecutorService executor;
    public SearchBarInPicker searchBar;
    public ContactSearchListener searchListener;
    public ContactPickListener pickListener;
    public String query;
    public ContactsObserver contentObserver;
    public ContactInfo scroller;
    /**
     * Receives message 1000 after each load and 1001 from TouchMonitorHandler.
     */
    Handler handler;
    public Bundle savedState;
    RelativeLayout titleBar;
    public TextView searchBarShadow;
    public TextView emptySearchView;
    public TextView titleView;
    Animator searchShadowEnterAnim;
    Animator searchAlphaEnterAnim;
    Animator searchShadowExitAnim;
    Animator searchAlphaExitAnim;
    Animator searchEnterY;
    Animator searchExitY;
    AnimatorSet exitSet;
    public TextView searchBackground;
    /**
     * Filled with the display size in createView; the container heights in this class and both
     * search runnables are derived from it.
     */
    Point screenSize;
    int titleHeight;
    private LinearLayout emptyContainer;
    RelativeLayout listContainer;
    RelativeLayout searchContainer;
    private View rootView;
    private int topOffset;
    private int searchHeight;
    private boolean searchVisible;
    private Context appContext;
    private boolean listIdle;
    /**
     * Source of both top offsets; setListMetrics must be called before either getter below.
     */
    private AccountFilter listMetrics;

    public abstract ArrayList getSelectedContacts();

    public abstract ArrayList loadAllContacts();

    public abstract void refreshAdapter();

    public void setListMetrics(AccountFilter metrics) {
        this.listMetrics = metrics;
    }

    protected int getListTopOffset() {
        return this.listMetrics.getListTopOffset();
    }

    protected int getSearchTopOffset() {
        return this.listMetrics.getSearchTopOffset();
    }

    /**
     * The helper listeners are built here, each holding this fragment, so they already exist when
     * createView hands them to the views.
     */
    public ContactPickerFragment() {
        this.searchListShown = false;
        this.listTag = "TAG_LIST";
        this.emptyLayoutRes = -1;
        this.activity = null;
        this.keyboardOnMainList = true;
        this.query = null;
        this.cancelButton = null;
        this.listIdle = true;
        this.doneButton = null;
        this.screenSize = new Point();
        this.animDuration = 200;
        this.mainSlideListener = new HeaderSlideListener(this);
        this.contactSlideListener = new ContactSlideListener(this);
        this.searchSlideListener = new SearchSlideListener(this);
        this.quickBarListener = new QuickBarLetterListener(this);
        this.surnameListener = new ListPositionCallbackImpl(this);
        this.touchMonitor = new TouchMonitorHandler(this);
        this.emptyView = null;
        this.emptyContainer = null;
        this.listContainer = null;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new PickerMessageHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    /**
     * After shutdown the executor accepts no new work and submit throws
     * RejectedExecutionException, so loadContacts must not be called past this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.executor.shutdown();
    }

    /**
     * Collapses the quick bar when the fragment stops, if createView has set it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.quickBar != null) {
            this.quickBar.collapseAnimated();
        }
    }

    /**
     * Builds the screen from layoutResourceId and wires each view to this fragment and its
     * helpers. Example: if dpToPx gives 3 pixels per dp, titleHeight is 153, searchHeight 141 and
     * topOffset 294, so the list container starts at y 153 and the search container and its shadow
     * at y 294.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResourceId) {
        getActivity().getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        this.titleHeight = ContactUtils.dpToPx(getActivity(), 51.0d);
        this.searchHeight = ContactUtils.dpToPx(getActivity(), 47.0d);
        this.topOffset = this.titleHeight + this.searchHeight;
        this.statusBarHeight = getStatusBarHeight();
        this.rootView = inflater.inflate(layoutResourceId, container, false);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        // bindViews runs while only rootView and titleView are set, so subclass code there cannot
        // use the view fields filled in below.
        this.bindViews();
        this.searchBar = (SearchBarInPicker) this.rootView.findViewById(R.id.contacts_body_search);
        this.searchBar.setListener(this);
        this.searchBarShadow = (TextView) this.rootView.findViewById(R.id.searchbar_shadow);
        this.titleShadow = (ImageView) this.rootView.findViewById(R.id.title_bar_shadow);
        this.searchContainer = (RelativeLayout) this.rootView.findViewById(R.id.seachresultview);
        this.searchListView = (SlideListView) this.rootView.findViewById(R.id.search_listview);
        this.searchListView.setOnItemClickListener(this);
        this.searchListView.setOnScrollListener(this);
        this.searchListView.setSlideListener(this.searchSlideListener);
        this.emptySearchView = (TextView) this.rootView.findViewById(R.id.search_empty_view);
        this.emptySearchView.setOnClickListener(new EmptySearchClickListener(this));
        this.searchBackground = (TextView) this.rootView.findViewById(R.id.sv_background);
        this.searchBackground.setOnClickListener(new SearchBackgroundClickListener(this));
        this.searchListShown = false;
        this.mainList = (HeadersListView) this.rootView.findViewById(R.id.main_list);
        this.mainList.setScrollEnabled(false);
        this.mainList.setTouchMonitorListener(this.touchMonitor);
        this.contactList = (SlideListView) this.rootView.findViewById(R.id.list);
        this.contactList.setOnItemClickListener(this);
        this.contactList.setSlideListener(this.contactSlideListener);
        this.emptyContainer = (LinearLayout) this.rootView.findViewById(R.id.listview_pick_emptyview);
        this.emptyLayoutRes = R.layout.contact_pick_emptyview_stub;
        this.listContainer = (RelativeLayout) this.rootView.findViewById(R.id.contacts_body);
        this.listContainer.setY((float) this.titleHeight);
        this.searchBarShadow.setY((float) this.topOffset);
        this.searchContainer.setY((float) this.topOffset);
        // The list container height leaves out title and status bar: a 1920 px screen with a 153
        // px title and a 72 px status bar gives 1695 px.
        this.listContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.screenSize.x, (this.screenSize.y - this.titleHeight) - this.statusBarHeight));
        this.titleBar = (RelativeLayout) this.rootView.findViewById(R.id.titlebar);
        this.quickBar = (QuickBar) this.rootView.findViewById(R.id.main_quickcontactbar);
        // appContext is set in onAttach, so this needs the fragment attached first.
        this.scroller = ContactInfo.getInstance(this.appContext);
        this.quickBar.setQBListener(this.quickBarListener);
        this.quickBar.setSurnameListener(this.surnameListener);
        this.quickBar.setLongPressEnabled(true);
        this.mainList.setOnScrollListener(this);
        this.mainList.setOnItemClickListener(this);
        this.mainList.setSlideListener(this.mainSlideListener);
        this.mainList.setTag(this.listTag);
        this.mainList.setQuickBar(this.quickBar);
        this.doneButton = (TextView) this.rootView.findViewById(R.id.btn_done);
        this.doneButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        // Adapters are created last, after every view field they may use has been found.
        this.initAdapters();
        // Observer callbacks arrive on a Handler of the thread running createView; onDestroyView
        // unregisters the observer.
        this.contentObserver = new ContactsObserver(this, new Handler());
        return this.rootView;
    }

    public void onPrepareView() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.appContext = getActivity();
    }

    /**
     * Reads the platform's status_bar_height dimension; getIdentifier returns 0 when it does not
     * exist, and the height then stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Inflates the empty view once into emptyContainer and reuses it for every list passed in;
     * emptyLayoutRes is set in createView, so this needs createView first.
     */
    public void setEmptyView(ListView lv) {
        if (this.emptyView == null) {
            this.emptyView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(this.emptyLayoutRes, this.emptyContainer, false);
            this.emptyContainer.addView(this.emptyView, -1, -1);
        }
        lv.setEmptyView(this.emptyView);
    }

    public void setItemSelectListener(ItemCheckListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Must run before onSearchStart, onSearchEnd or onSearchCancel, which use these sets. Enter
     * moves the list container from titleHeight to 0 and the search container and shadow from
     * topOffset to searchHeight while fading the search in; exit reverses each. Both move by the
     * same distance: with 153 and 141 px the list goes from 153 to 0 and the search from 294 to
     * 141, 153 px each, so they stay aligned.
     */
    public void startSearchAnimations() {
        PropertyValuesHolder progress1 = PropertyValuesHolder.ofFloat("y", new float[]{(float) this.titleHeight, 0.0f});
        this.listEnterAnim = ObjectAnimator.ofPropertyValuesHolder(this.listContainer, new PropertyValuesHolder[]{progress1});
        PropertyValuesHolder progress2 = PropertyValuesHolder.ofFloat("y", new float[]{(float) this.topOffset, (float) this.searchHeight});
        this.searchEnterY = ObjectAnimator.ofPropertyValuesHolder(this.searchContainer, new PropertyValuesHolder[]{progress2});
        PropertyValuesHolder progress3 = PropertyValuesHolder.ofFloat("y", new float[]{(float) this.topOffset, (float) this.searchHeight});
        this.searchShadowEnterAnim = ObjectAnimator.ofPropertyValuesHolder(this.searchBarShadow, new PropertyValuesHolder[]{progress3});
        PropertyValuesHolder progress4 = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f});
        this.searchAlphaEnterAnim = ObjectAnimator.ofPropertyValuesHolder(this.searchContainer, new PropertyValuesHolder[]{progress4});
        this.enterSet = new AnimatorSet();
        this.enterSet.setStartDelay(10);
        this.enterSet.setDuration((long) this.animDuration);
        this.enterSet.playTogether(new Animator[]{this.listEnterAnim, this.searchEnterY, this.searchShadowEnterAnim, this.searchAlphaEnterAnim});
        PropertyValuesHolder leaveProgress1 = PropertyValuesHolder.ofFloat("y", new float[]{0.0f, (float) this.titleHeight});
        this.listExitAnim = ObjectAnimator.ofPropertyValuesHolder(this.listContainer, new PropertyValuesHolder[]{leaveProgress1});
        PropertyValuesHolder leaveProgress2 = PropertyValuesHolder.ofFloat("y", new float[]{(float) this.searchHeight, (float) this.topOffset});
        this.searchExitY = ObjectAnimator.ofPropertyValuesHolder(this.searchContainer, new PropertyValuesHolder[]{leaveProgress2});
        PropertyValuesHolder leaveProgress3 = PropertyValuesHolder.ofFloat("y", new float[]{(float) this.searchHeight, (float) this.topOffset});
        this.searchShadowExitAnim = ObjectAnimator.ofPropertyValuesHolder(this.searchBarShadow, new PropertyValuesHolder[]{leaveProgress3});
        PropertyValuesHolder leaveProgress4 = PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f});
        this.searchAlphaExitAnim = ObjectAnimator.ofPropertyValuesHolder(this.searchContainer, new PropertyValuesHolder[]{leaveProgress4});
        this.exitSet = new AnimatorSet();
        this.exitSet.setStartDelay(10);
        this.exitSet.setDuration((long) this.animDuration);
        this.exitSet.playTogether(new Animator[]{this.listExitAnim, this.searchExitY, this.searchShadowExitAnim, this.searchAlphaExitAnim});
    }

    /**
     * Posts SearchShowRunnable 30 ms later on a Handler bound to the calling thread's looper.
     */
    final void postShowSearch() {
        new Handler().postDelayed(new SearchShowRunnable(this), 30);
    }

    final void postHideSearch() {
        new Handler().postDelayed(new SearchHideRunnable(this), 30);
    }

    /**
     * Hides the soft keyboard through the main list's window token, and also through the search
     * list's while search is shown.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        if (this.keyboardOnMainList) {
            imm.hideSoftInputFromWindow(this.mainList.getWindowToken(), 0);
        }
        if (this.searchListShown) {
            imm.hideSoftInputFromWindow(this.searchListView.getWindowToken(), 0);
        }
    }

    public void setPickListener(ContactPickListener listener) {
        this.pickListener = listener;
    }

    public void setSearchListener(ContactSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Base click handling only hides the keyboard and collapses the quick bar; it changes no
     * selection.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
        hideKeyboard();
        if (this.quickBar != null) {
            this.quickBar.collapseAnimated();
        }
    }

    /**
     * Only the cancel button acts, by finishing the activity; the done button also reaches this
     * method and falls into default.
     */
    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.btn_cancel:
                getActivity().finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisble, int arg2, int arg3) {
    }

    /**
     * States 1 and 2 count as moving: the list is marked busy, scroller is paused and the keyboard
     * hidden, and only state 2 also collapses the quick bar. Any other state marks the list idle
     * and resumes scroller unless the quick bar reports itself busy.
     */
    @Override
    public void onScrollStateChanged(AbsListView arg0, int state) {
        if (state == 2) {
            this.quickBar.collapseAnimated();
        }
        if (state == 2 || state == 1) {
            this.listIdle = false;
            this.scroller.pause();
            hideKeyboard();
        } else {
            this.listIdle = true;
            if (!this.quickBar.isBusy()) {
                this.scroller.resume();
            }
        }
    }

    @Override
    public void onPick(Uri uri, Intent intent) {
    }

    @Override
    public void onHideSoftInput() {
        hideKeyboard();
    }

    /**
     * Switches the visibility of the quick bar, search container and background, then plays
     * enterSet.
     */
    @Override
    public void onSearchStart() {
        ContactUtils.applyAnimatorScale(this.activity);
        this.quickBar.setVisibility(8);
        this.searchContainer.setVisibility(0);
        this.searchBackground.setVisibility(0);
        this.searchContainer.animate().setDuration((long) this.animDuration);
        this.searchContainer.animate().setStartDelay(10);
        this.searchContainer.animate().start();
        // The show listener is attached only when enterSet has none, so repeated searches do not
        // stack listeners; onSearchCancel clears them, and the next start adds one again.
        ArrayList<Animator.AnimatorListener> listeners = this.enterSet.getListeners();
        if (listeners == null || listeners.size() == 0) {
            this.enterSet.addListener(new SearchShowAnimationListener(this));
        }
        this.enterSet.start();
    }

    @Override
    public void onSearchEnd() {
        ContactUtils.applyAnimatorScale(this.activity);
        // Same single-listener rule for exitSet; nothing in this class removes its listener, so it
        // is attached once.
        ArrayList<Animator.AnimatorListener> listeners = this.exitSet.getListeners();
        if (listeners == null || listeners.size() == 0) {
            this.exitSet.addListener(new SearchHideAnimationListener(this));
        }
        this.exitSet.start();
    }

    /**
     * Stops both sets, snaps the views to their resting offsets, then hides search 30 ms later.
     */
    @Override
    public void onSearchCancel() {
        if (this.exitSet.isRunning()) {
            this.exitSet.cancel();
        }
        // Listeners are removed before cancel because cancelling makes the animator report cancel
        // and end to its listeners, which would run the show listener.
        if (this.enterSet.isStarted()) {
            this.enterSet.removeAllListeners();
            this.enterSet.cancel();
        }
        // Resting values: list below the title, search container and shadow below title plus
        // search bar, search container fully transparent.
        this.listContainer.setTranslationY((float) this.titleHeight);
        this.searchContainer.setTranslationY((float) this.topOffset);
        this.searchBarShadow.setTranslationY((float) this.topOffset);
        this.searchContainer.setAlpha(0.0f);
        postHideSearch();
    }

    @Override
    public void onQueryChanged(String s) {
        search(s);
    }

    /**
     * Every query change, including clearing with an empty string, ends in onSearchTextChanged,
     * which does nothing in this class.
     */
    public void search(String query) {
        onSearchTextChanged(query);
    }

    public void onSearchTextChanged(String filter) {
    }

    public void onCheckedStateChanged() {
    }

    @Override
    public void onSearchCleared() {
        search("");
    }

    @Override
    public void onSearchHiddenImmediately() {
        onSearchCancel();
    }

    @Override
    public void onFocusChange(View view, boolean on) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void setSavedState(Bundle state) {
        this.savedState = state;
    }

    public boolean isSearchVisible() {
        return this.searchVisible;
    }

    public void setSearchVisible(boolean visible) {
        this.searchVisible = visible;
    }

    public abstract void initAdapters();

    public abstract void reloadData();

    public abstract void bindViews();

    /**
     * contentObserver is assigned only in createView, so it is null here when the view was never
     * built.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.contentObserver != null) {
            this.activity.getContentResolver().unregisterContentObserver(this.contentObserver);
        }
    }

    /**
     * Runs only while attached. The Thread object is never started; the executor calls its run,
     * which executes ContactLoadRunnable on the executor's own thread.
     */
    public void loadContacts() {
        if (getActivity() != null) {
            Thread t = new Thread(new ContactLoadRunnable(this));
            this.executor.submit(t);
        }
    }

    public boolean isSearchListShown() {
        return this.searchListShown;
    }

    public void setSearchBarActive(boolean on) {
        if (on) {
            this.searchBar.activate();
        } else {
            this.searchBar.deactivate();
        }
    }

    /**
     * Returns true whenever search is shown, and there activates the search bar if the search list
     * had no slide to reset. Otherwise returns true only when mainList or contactList reset a
     * slide; contactList is tried only after mainList returns false.
     */
    public boolean canScrollLists() {
        if (this.searchListShown) {
            if (!this.searchListView.resetSlide()) {
                setSearchBarActive(true);
            }
        } else if (!this.mainList.resetSlide() && !this.contactList.resetSlide()) {
            return false;
        }
        return true;
    }
}
