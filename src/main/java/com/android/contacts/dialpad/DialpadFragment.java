/*
 * Turns dialpad touches into digits in a DigitsEditText and turns each change of those digits into
 * a search. The flow is as follows: afterTextChanged coalesces a msg_search on mHandler,
 * performT9Search asks T9SearchManager for matches, and the adapter updates go back through
 * mHandler messages. One QuickContactListView shows the call log adapter, the T9 adapter or the
 * search-result adapter at a time, and onItemClick acts according to whichever is attached.
 * onCreate starts the call log query and onCreateView builds either the classic or the
 * single-handed keypad. onResume and onPause restore and persist the typed number with its save
 * time and start the tone-generator lock and release threads. Scrolling the list slides the keypad
 * down to reveal the touchpad, and the next key touch slides it back.
 */
package com.android.contacts.dialpad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.AccountFilter;
import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactUtils;
import com.android.contacts.DialpadHelper;
import com.android.contacts.DialpadStateListener;
import com.android.contacts.ContactUtils2;
import com.android.contacts.activities.BackPressHandler;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.activities.ProviderStateListener;
import com.android.contacts.activities.VisibilityListener;
import com.android.contacts.calllog.CallLogAdapter;
import com.android.contacts.calllog.CallLogListItemViews;
import com.android.contacts.calllog.CallLogLoadListener;
import com.android.contacts.calllog.CallLogLookup;
import com.android.contacts.calllog.CallLogNotificationsService;
import com.android.contacts.calllog.CallLogQueryHandler;
import com.android.contacts.calllog.CallLogRefreshable;
import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.smartisanosquickcontact.QuickContactClickedView;
import com.android.contacts.smartisanosquickcontact.QuickContactListView;
import com.android.contacts.util.AnimInterpolators;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.BitmapLoader;
import com.android.contacts.util.InputUtils;
import com.android.contacts.util.IntentFactory;
import com.android.contacts.util.ThemeDrawables;
import com.android.contacts.widget.SimSwitchView;
import com.android.internal.telephony.ITelephony;
import com.android.numberlookup.core.NumberLookupTask;
import com.android.numberlookup.core.PhoneNumberFormatter;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"HandlerLeak"})
public class DialpadFragment extends BaseContactsFragment implements TextWatcher, View.OnClickListener, View.OnKeyListener,
        View.OnLongClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PopupMenu.OnMenuItemClickListener, ProviderStateListener, BackPressHandler, VisibilityListener,
        CallLogLoadListener, CallLogRefreshable, DialpadStateListener {
    private AudioManager mAudioManager;
    private View mDialpad;
    private View mClassicDialpad;
    private View mTouchpad;
    // The next three fields are the single-handed layout's columns, set up by layoutUsualDialpad:
    // a three-quarter-width block of common keys between two quarter-width side columns, one of
    // which sits off screen.
    View mUsualKeys;
    View mUnusualKeysLeft;
    View mUnusualKeysRight;
    TextView mLeftDark;
    TextView mRightDark;
    DialButtonView mChangeModeLeft;
    DialButtonView mChangeModeRight;
    // Shared T9 index obtained in onCreate; it is told when the fragment becomes active or
    // inactive, and mCacheStatus is registered as its listener in onCreateView.
    T9SearchManager mT9SearchManager;
    private ContactInfo mContactInfo;
    private ContactInfo mPhotoLoader;
    private QuickContactClickedView mQuickContactClickedView;
    DialpadAdapter mT9Adapter;
    private RelativeLayout mT9Flipper;
    private View mKeypadShadow;
    private SharedPreferences mPrefs;
    private String mProhibitedPhoneNumberRegexp;
    // Rows of the search-result list, built lazily in queryPublicNumber: "add to contacts" and
    // "send message", plus at most one public-number row inserted at index 0 by
    // onPublicNumberLoaded.
    private ArrayList mSearchItems;
    // Runs on its own HandlerThread, which queryPublicNumber creates on first use; performT9Search
    // quits that looper and clears this field once a T9 result arrives, so the next query starts a
    // fresh thread.
    private PublicNumberHandler mPublicNumberHandler;
    boolean mToneEnabled;
    Context mContext;
    private AccountFilter mAccountFilter;
    private Intent mLastIntent;
    // Single-thread executor that setUserVisible shuts down when the fragment is hidden and
    // replaces with a new one when it is shown again.
    ExecutorService mExecutor;
    DialpadResultHolder mT9Result;
    private CallLogAdapter mCallLogAdapter;
    private CallLogQueryHandler mCallLogQueryHandler;
    private KeyguardManager mKeyguardManager;
    private boolean mHasLoader;
    QuickContactListView mList;
    DigitsEditText mDigits;
    private View mDelete;
    private View mDeleteClassic;
    private DialButtonView mAddLeft;
    private DialButtonView mAddRight;
    private DialButtonView mAddClassic;
    ToneGenerator mToneGenerator;
    private SearchResultAdapter mSearchResultAdapter = null;
    private boolean mAlternateQuery = false;
    private ViewStub mEmptyViewStub = null;
    private View mEmptyView = null;
    private View mFragmentView = null;
    // Holds a call log cursor that arrived before onViewCreated created mCallLogAdapter; while it
    // is set, startCallLogQuery posts ReleaseRunnable instead of querying.
    Cursor mPendingCursor = null;
    private CacheStatus mCacheStatus = new DialpadActivityCallbacks(this);
    // Guards mToneGenerator, which playTone reads on the UI thread while the tone lock and release
    // threads started in onResume and onPause run on their own threads.
    Object mToneGeneratorLock = new Object();
    private boolean mFirstShow = true;
    private final String mSearchThreadName = "SearchContactsThread";
    private final String mLeftModeKey = "dialpad_left_mode";
    private final String mNumberKey = "dialpad_number";
    private final String mNumberUpdateTimeKey = "dialpad_number_update_time";
    // True when the single-handed keypad is shifted left; layoutUsualDialpad reads it from
    // ContactUtils, and onStop and onPause write it back.
    boolean mLeftMode = false;
    // Recomputed by every updateDialpadLayout as the opposite of single-handed mode; it decides
    // which keypad view the touchpad animations move and which add buttons updateAddButtons
    // restyles.
    private boolean mClassicMode = true;
    // These two flags make each keypad's buttons get wired only once, even though
    // updateDialpadLayout runs on every resume.
    private boolean mClassicButtonsReady = false;
    private boolean mUsualButtonsReady = false;
    ThemeDrawables mThemeDrawables = null;
    // Set when a call is launched from the list; onResume then posts CallReturnRunnable instead of
    // restoring a saved number, and onPause clears the saved number instead of storing the digits.
    boolean mCallStarted = false;
    Thread mSearchThread = new Thread(new SurnameListener(this), "SearchContactsThread");
    Handler mHandler = new CallInfo(this);
    PhoneNumberFormatter mNumberFormatter = new PhoneNumberFormatter();
    // Number redialed by callDialedNumber when the call key is pressed with empty input; it is
    // reset to empty by initNumberFormatter in onCreate.
    String mLastNumberDialed = "";
    // Trimmed text of the last searched input, so afterTextChanged sends no new search when the
    // trimmed digits have not changed.
    String mLastQuery = "";
    // Becomes true after onCreate's first query and is cleared by onCursorLoaded, so
    // startCallLogQuery does nothing until the first cursor has arrived.
    private boolean mQueryPending = false;
    // onResume names its thread with the value before the increment and onPause with the value
    // after it, so the first pair is "registToneGeneratorLock-0" and
    // "unregistToneGeneratorLock-1".
    private int mToneLockCount = 0;
    // While true, afterTextChanged skips all of its work.
    boolean mIgnoreTextChange = false;
    ArrayList mSearchResults = new ArrayList();
    boolean mIsActive = false;
    // The touchpad state is kept in two flags: showTouchpad sets shown/not-hidden, while
    // hideTouchpad and resetTouchpad set hidden/not-shown.
    private boolean mTouchpadShown = false;
    // Receives the delayed messages 0 to 3 that onTouch queues 500 ms after a press of 0, 1, * or
    // #; a finger lift or cancel before then removes them.
    private Handler mLongPressHandler = new InsertMap(this);
    private boolean mTouchpadHidden = true;
    // Cleared by onProviderStatusChanged; while false, refreshCallLogDelayed does nothing.
    private boolean mProviderReady = true;

    // The body is empty, so the strings built by the callers in onResume, onPause and
    // isSavedNumberExpired are not written anywhere.
    static void logDebug(String str) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending message 10 that refreshCallLogDelayed queues 900 ms ahead, so it is
        // not delivered after the fragment stops.
        this.mHandler.removeMessages(10);
        ContactUtils.setDialpadLeftMode(this.mContext, this.mLeftMode);
        if (this.mDigits != null && this.mDigits.isCursorVisible()) {
            this.mDigits.setCursorVisible(false);
        }
        // The ten-minute message 11 from scheduleSearchPrompt is cancelled here and again in
        // onDestroy.
        cancelDelayedSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mCallLogAdapter != null) {
            // The adapter stops its request processing and lets go of its cursor before the
            // fragment goes away.
            this.mCallLogAdapter.stopRequestProcessing();
            this.mCallLogAdapter.changeCallLogCursor((Cursor) null);
        }
        cancelDelayedSearch();
        if (ContactUtils2.isMultiSimSupported()) {
            // Matches the addSimSwitchListener registration made in onCreate on multi-SIM devices.
            ContactUtils2.removeSimSwitchListener(this);
        }
        if (this.mDigits != null) {
            this.mDigits.releaseMirage();
        }
    }

    // Coalesces searches: a msg_search that is still queued is removed before a new one is sent,
    // so fast typing leaves at most one search pending on mHandler.
    final void sendSearchMessage() {
        if (this.mHandler.hasMessages(R.id.msg_search)) {
            this.mHandler.removeMessages(R.id.msg_search);
        }
        this.mHandler.sendEmptyMessage(R.id.msg_search);
    }

    final void queryPublicNumber() {
        if (this.mPublicNumberHandler == null) {
            // The worker thread is started once and reused until performT9Search quits its looper
            // after a successful T9 search.
            HandlerThread handlerThread = new HandlerThread("query_public_number");
            handlerThread.start();
            this.mPublicNumberHandler = new PublicNumberHandler(this, handlerThread.getLooper());
        }
        // The two fixed rows are built only once; later calls reuse the same list, which the
        // search-result adapter also holds.
        if (this.mSearchItems == null) {
            this.mSearchItems = new ArrayList();
            SearchItem searchItem = new SearchItem();
            searchItem.icon = this.mContext.getResources().getDrawable(R.drawable.icon_item_add_contact);
            searchItem.label = this.mContext.getString(R.string.t9_add_to_contacts);
            this.mSearchItems.add(searchItem);
            SearchItem searchItem2 = new SearchItem();
            searchItem2.icon = this.mContext.getResources().getDrawable(R.drawable.icon_item_send_message);
            searchItem2.label = this.mContext.getString(R.string.menu_sendTextMessage);
            this.mSearchItems.add(searchItem2);
        }
        // Message 200 is removed before being sent, so repeated calls leave only one public-number
        // query queued on the worker.
        if (this.mPublicNumberHandler != null) {
            this.mPublicNumberHandler.removeMessages(200);
            this.mPublicNumberHandler.sendEmptyMessage(200);
        }
    }

    // Handles a Bundle carrying "digits" and "description"; a null bundle changes nothing.
    void onPublicNumberLoaded(Bundle bundle) {
        if (bundle != null) {
            String string = bundle.getString("digits");
            String string2 = bundle.getString("description");
            // Keep at most one public number entry in front of the two fixed items
            if (this.mSearchItems.size() == 3) {
                this.mSearchItems.remove(0);
            }
            // For example, [add, send] becomes [public, add, send] when a description is present;
            // on the next load the size of 3 first removes the old public row, and an empty
            // description leaves two rows.
            if (!TextUtils.isEmpty(string2)) {
                SearchItem searchItem = new SearchItem();
                searchItem.type = 1;
                searchItem.icon = new BitmapDrawable(getResources(), BitmapLoader.loadBitmap(this.mContext, true, false));
                searchItem.label = string2;
                searchItem.number = string;
                this.mSearchItems.add(0, searchItem);
            }
            // The adapter is created once over mSearchItems, so the list edits above show up after
            // notifyDataSetChanged; otherwise it replaces the call log or T9 adapter on the list.
            if (this.mSearchResultAdapter == null) {
                this.mSearchResultAdapter = new SearchResultAdapter(this.mContext, this.mSearchItems);
            }
            if (this.mList.getAdapter() instanceof SearchResultAdapter) {
                this.mSearchResultAdapter.notifyDataSetChanged();
            } else {
                this.mList.setAdapter(this.mSearchResultAdapter);
            }
        }
    }

    private void updateEmptyView() {
        // The stub is inflated on first use, and the empty view is then looked up by
        // android.R.id.empty in the fragment view.
        if (this.mEmptyView == null) {
            this.mEmptyViewStub.inflate();
            this.mEmptyView = this.mFragmentView.findViewById(android.R.id.empty);
        }
        if (this.mList.getEmptyView() == null) {
            this.mList.setEmptyView(this.mEmptyView);
        }
        View findViewById = this.mEmptyView.findViewById(R.id.empty_primary);
        if (findViewById != null) {
            // The top margin of the primary empty text depends on the keypad mode, and the layout
            // params are reapplied only when the margin actually changes, which avoids a relayout.
            boolean z2 = !ContactUtils.isSingleHandedMode(getActivity());
            if (z2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                int dimension = (int) getResources().getDimension(R.dimen.classic_dialpad_empty_view_primary_margin_top);
                if (dimension != layoutParams.topMargin) {
                    layoutParams.topMargin = dimension;
                    findViewById.setLayoutParams(layoutParams);
                }
            } else {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                int dimension2 = (int) getResources().getDimension(R.dimen.left_right_dialpad_empty_view_primary_margin_top);
                if (dimension2 != layoutParams2.topMargin) {
                    layoutParams2.topMargin = dimension2;
                    findViewById.setLayoutParams(layoutParams2);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!this.mIgnoreTextChange && getActivity() != null) {
            // Clearing here makes the watcher run this method again with the empty text before
            // this call continues with the cleared field.
            if (DialpadHelper.shouldClearDigits(getActivity(), editable.toString(), this.mDigits)) {
                this.mDigits.getText().clear();
            }
            int length = this.mDigits.length();
            // The caret is hidden when it sits collapsed at the end, for example at 5 in "12345",
            // which is where typed digits land.
            if (length == this.mDigits.getSelectionStart() && length == this.mDigits.getSelectionEnd()) {
                this.mDigits.setCursorVisible(false);
            }
            // Empty input posts CallEvent and forgets the last query, so typing the same digits
            // again triggers a new search.
            if (isInputEmpty()) {
                new Handler().post(new CallEvent(this));
                this.mLastQuery = "";
            } else if (!this.mLastQuery.equals(this.mDigits.getText().toString().trim())) {
                this.mLastQuery = this.mDigits.getText().toString().trim();
                sendSearchMessage();
            }
            // Each change of non-empty text restarts the ten-minute message 11 with the new
            // digits; empty text cancels it.
            if (!isInputEmpty()) {
                scheduleSearchPrompt(this.mDigits.getText().toString());
            } else {
                cancelDelayedSearch();
            }
            // The field layout and both button sets are refreshed on every handled change,
            // including after a clear.
            this.mDigits.updateLayout(editable.toString());
            updateDeleteButtons();
            updateAddButtons();
        }
    }

    // Posts message 11 with the current digits after ten minutes
    private void scheduleSearchPrompt(String str) {
        // Removing first keeps a single pending message 11 carrying only the latest text; 600000
        // ms is ten minutes.
        if (this.mHandler != null) {
            this.mHandler.removeMessages(11);
            Message obtainMessage = this.mHandler.obtainMessage(11, str);
            this.mHandler.sendMessageDelayed(obtainMessage, 600000);
        }
    }

    private void cancelDelayedSearch() {
        if (this.mHandler != null) {
            this.mHandler.removeMessages(11);
        }
    }

    // onCreate passes this filter to T9SearchManager.setPreferences only once, so the filter has
    // to be set before onCreate for the search to use it.
    public void setDialpadCallback(AccountFilter accountFilter) {
        this.mAccountFilter = accountFilter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // mContext is taken from the activity first, because layout and tone code later reads it.
        this.mContext = getActivity();
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.mExecutor = Executors.newSingleThreadExecutor();
        this.mContactInfo = ContactInfo.getInstance(getActivity());
        this.mContactInfo.start();
        this.mPhotoLoader = ContactInfo.getInstance(getActivity());
        this.mT9SearchManager = T9SearchManager.getInstance(getActivity());
        this.mT9SearchManager.setPreferences(this.mAccountFilter);
        this.mCallLogQueryHandler = new CallLogQueryHandler(getActivity().getContentResolver(), this);
        // This first query runs while mQueryPending is still false; setting the flag right after
        // it blocks further startCallLogQuery calls until onCursorLoaded.
        startCallLogQuery();
        this.mQueryPending = true;
        this.mKeyguardManager = (KeyguardManager) getActivity().getSystemService("keyguard");
        this.mAudioManager = (AudioManager) getActivity().getSystemService("audio");
        setHasOptionsMenu(true);
        // An empty pattern turns off the prohibited-number check in callDialedNumber.
        this.mProhibitedPhoneNumberRegexp = getResources().getString(R.string.config_prohibited_phone_number_regexp);
        initNumberFormatter();
        if (ContactUtils2.isMultiSimSupported()) {
            ContactUtils2.addSimSwitchListener(this);
            // A call log refresh left pending in ContactUtils2 is done once here, but only while
            // dual SIM is active, and the flag is then cleared.
            if (ContactUtils2.sCallLogRefreshPending && ContactUtils2.isDualSimActive()) {
                this.mCallLogQueryHandler.updateSimState();
                ContactUtils2.sCallLogRefreshPending = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mThemeDrawables = ThemeDrawables.getInstance(getActivity());
        this.mFragmentView = layoutInflater.inflate(R.layout.dialpad_fragment, viewGroup, false);
        this.mQuickContactClickedView = (QuickContactClickedView) this.mFragmentView.findViewById(R.id.quickcontactclickedview);
        this.mList = (QuickContactListView) this.mFragmentView.findViewById(R.id.list);
        this.mList.setOnScrollListener(this);
        this.mList.setOnItemClickListener(this);
        this.mList.setQuickContactClickedView(this.mQuickContactClickedView);
        this.mEmptyViewStub = (ViewStub) this.mFragmentView.findViewById(R.id.listview_emptyview_stub);
        this.mT9Flipper = (RelativeLayout) this.mFragmentView.findViewById(R.id.t9flipper);
        this.mKeypadShadow = this.mFragmentView.findViewById(R.id.keypad_screen_shadow);
        // The digits field gets a dialer key listener, so sendKeyPress's synthetic key events
        // insert characters, and every edit reaches afterTextChanged through this fragment.
        this.mDigits = (DigitsEditText) this.mFragmentView.findViewById(R.id.digits);
        this.mDigits.setKeyListener(DialerKeyListener.getInstance());
        this.mDigits.setOnClickListener(this);
        this.mDigits.setOnKeyListener(this);
        this.mDigits.setOnLongClickListener(this);
        this.mDigits.addTextChangedListener(this);
        InputUtils.disableSoftKeyboard(getActivity(), this.mDigits);
        this.mDialpad = this.mFragmentView.findViewById(R.id.dialpad);
        this.mClassicDialpad = this.mFragmentView.findViewById(R.id.dialpad_classic);
        // Without a keypad in the layout, input type 3, which is TYPE_CLASS_PHONE, is used; with
        // one, the caret stays hidden until the field is tapped.
        if (this.mDialpad == null) {
            this.mDigits.setInputType(3);
        } else {
            this.mDigits.setCursorVisible(false);
        }
        this.mTouchpad = this.mFragmentView.findViewById(R.id.touchpad);
        // The touchpad starts non-clickable; only showTouchpad makes it clickable.
        this.mTouchpad.setOnTouchListener(this);
        this.mTouchpad.setClickable(false);
        this.mTouchpad.setBackground(getResources().getDrawable(R.drawable.unfold));
        // The keypad has to be built before the view is returned, because its buttons' listeners
        // are this fragment.
        updateDialpadLayout();
        this.mT9SearchManager.setListener(this.mCacheStatus);
        return this.mFragmentView;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        // Null cursors and cursors that arrive while the activity is finishing are ignored and
        // leave mQueryPending set.
        if (cursor != null && getActivity() != null && !getActivity().isFinishing()) {
            this.mQueryPending = false;
            // A cursor that arrives before onViewCreated created the adapter is parked in
            // mPendingCursor and nothing else is done with it here.
            if (this.mCallLogAdapter == null) {
                this.mPendingCursor = cursor;
                return;
            }
            ContactUtils.initDateTimeFormats();
            this.mCallLogAdapter.setLoading(false);
            this.mCallLogAdapter.changeCallLogCursor(cursor);
            // An empty call log shows the empty view and puts the keypad back over the touchpad.
            if (cursor.getCount() == 0) {
                updateEmptyView();
                hideTouchpad();
            }
            destroyLoaderIfNeeded();
        }
    }

    final void refreshCallLogDelayed() {
        // Nothing happens until the provider is ready and the adapter exists; message 10 follows
        // the query 900 ms later unless onStop removes it.
        if (this.mProviderReady && this.mCallLogAdapter != null) {
            this.mCallLogAdapter.invalidateCache();
            startCallLogQuery();
            this.mHandler.sendEmptyMessageDelayed(10, 900);
        }
    }

    private void destroyLoaderIfNeeded() {
        // The flag is cleared before loader 0 is destroyed, so repeated calls destroy it only
        // once.
        if (this.mHasLoader) {
            this.mHasLoader = false;
            getLoaderManager().destroyLoader(0);
        }
    }

    public boolean isAccountTypesLoaded() {
        Context activity = getActivity();
        // A detached fragment reports the account types as not loaded.
        if (activity == null) {
            return false;
        }
        return ((AccountTypeManager) activity.getSystemService("contactAccountTypes")).isLoaded();
    }

    private boolean handleDialIntent() {
        boolean z2 = false;
        Intent intent = getActivity().getIntent();
        // Intents are compared by identity, so one delivered intent fills the digits only once,
        // however many times the fragment resumes.
        if (intent != this.mLastIntent) {
            String action = intent.getAction();
            if ("android.intent.action.DIAL".equals(action) || "com.android.phone.action.TOUCH_DIALER".equals(action) || "android.intent.action.VIEW".equals(action)) {
                Uri data = intent.getData();
                // Only tel: data is used; for "tel:5550100" the scheme-specific part "5550100"
                // goes through normalizeNumber, and the method returns true only in this case.
                if (data != null && "tel".equals(data.getScheme())) {
                    setNumberFromLookup(data.getSchemeSpecificPart(), (String) null);
                    sendSearchMessage();
                    z2 = true;
                }
            }
            // mLastIntent is updated for every new intent, including those with other actions, so
            // they are not checked again.
            this.mLastIntent = intent;
        }
        return z2;
    }

    private void setNumberFromLookup(String str, String str2) {
        String normalizeNumber = ContactUtils.normalizeNumber(getActivity(), str, null);
        // A number that normalizes to empty leaves the current digits untouched.
        if (!TextUtils.isEmpty(normalizeNumber)) {
            this.mDigits.dropLastNumber();
            Editable text = this.mDigits.getText();
            // Replacing the whole text already runs the watcher; the explicit afterTextChanged
            // below then finds mLastQuery unchanged, so it sends no second search.
            text.replace(0, text.length(), normalizeNumber);
            this.mCallStarted = false;
            afterTextChanged(text);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        String countryIso = ContactUtils.getDefaultCountryIso(getActivity());
        // The call log adapter is created here, after the view exists, because it needs mList; a
        // cursor that arrived earlier stays parked until startCallLogQuery runs again.
        this.mCallLogAdapter = new CallLogAdapter(getActivity(), this, new CallLogLookup(getActivity(), countryIso), this);
        this.mList.setAdapter(this.mCallLogAdapter);
        this.mCallLogAdapter.listView = this.mList;
        this.mList.setAutoClose(false);
        this.mList.setOnScrollStateChangeListener(this.mCallLogAdapter);
        this.mList.setItemsCanFocus(true);
    }

    private CallLogListItemViews getCallLogViews(View view) {
        // The clicked row may itself be the item views or may contain them under
        // primary_action_view.
        return view instanceof CallLogListItemViews ? (CallLogListItemViews) view : (CallLogListItemViews) view.findViewById(R.id.primary_action_view);
    }

    private void layoutUsualDialpad(View view) {
        int screenWidth = ContactUtils.getScreenWidth(this.mContext);
        this.mUsualKeys = view.findViewById(R.id.dialpad_usual);
        // Rule 12 is ALIGN_PARENT_BOTTOM; on a 1080 px screen the common keys are 810 px wide and
        // each side column is 270 px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 3) / 4, -2);
        layoutParams.addRule(12);
        this.mUsualKeys.setLayoutParams(layoutParams);
        this.mUnusualKeysLeft = view.findViewById(R.id.dialpad_unusual_left);
        this.mUnusualKeysRight = view.findViewById(R.id.dialpad_unusual_right);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth / 4, -2);
        layoutParams2.addRule(12);
        this.mUnusualKeysLeft.setLayoutParams(layoutParams2);
        this.mUnusualKeysRight.setLayoutParams(layoutParams2);
        this.mLeftDark = (TextView) view.findViewById(R.id.dialpad_left_dark);
        this.mRightDark = (TextView) view.findViewById(R.id.dialpad_right_dark);
        this.mLeftMode = ContactUtils.isDialpadLeftMode(this.mContext);
        // In left mode with 1080 px, the left column sits at -270 off screen, the common keys at 0
        // and the right column at 810; otherwise they sit at 0, 270 and 1080.
        if (this.mLeftMode) {
            this.mUnusualKeysLeft.setX((float) ((-screenWidth) / 4));
            this.mUsualKeys.setX(0.0f);
            this.mUnusualKeysRight.setX((float) ((screenWidth * 3) / 4));
            this.mRightDark.setAlpha(0.0f);
            this.mLeftDark.setAlpha(1.0f);
            return;
        }
        this.mUnusualKeysLeft.setX(0.0f);
        this.mUsualKeys.setX((float) (screenWidth / 4));
        this.mUnusualKeysRight.setX((float) screenWidth);
        this.mRightDark.setAlpha(1.0f);
        this.mLeftDark.setAlpha(0.0f);
    }

    private void setupUsualButtons(View view) {
        // Digit keys get a touch listener, because onTouch enters the digit on ACTION_DOWN; their
        // click listener finds no matching case in onClick.
        DialButtonView dialButtonView = (DialButtonView) view.findViewById(R.id.one);
        dialButtonView.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_1_normal));
        dialButtonView.setPressedBackground(R.drawable.btn_b_down);
        dialButtonView.setOnTouchListener(this);
        dialButtonView.setOnClickListener(this);
        DialButtonView dialButtonView2 = (DialButtonView) view.findViewById(R.id.four);
        dialButtonView2.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_4_normal));
        dialButtonView2.setPressedBackground(R.drawable.btn_b_down);
        dialButtonView2.setOnTouchListener(this);
        dialButtonView2.setOnClickListener(this);
        DialButtonView dialButtonView3 = (DialButtonView) view.findViewById(R.id.seven);
        dialButtonView3.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_7_normal));
        dialButtonView3.setPressedBackground(R.drawable.btn_b_down);
        dialButtonView3.setOnTouchListener(this);
        dialButtonView3.setOnClickListener(this);
        View findViewById = view.findViewById(R.id.call);
        findViewById.setBackground(this.mThemeDrawables.getDrawable(R.drawable.dial_btn_call));
        findViewById.setOnClickListener(this);
        DialButtonView dialButtonView4 = (DialButtonView) view.findViewById(R.id.two);
        dialButtonView4.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_2_normal));
        dialButtonView4.setPressedBackground(R.drawable.btn_c_down);
        dialButtonView4.setOnTouchListener(this);
        dialButtonView4.setOnClickListener(this);
        DialButtonView dialButtonView5 = (DialButtonView) view.findViewById(R.id.five);
        dialButtonView5.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_5_normal));
        dialButtonView5.setPressedBackground(R.drawable.btn_c_down);
        dialButtonView5.setOnTouchListener(this);
        dialButtonView5.setOnClickListener(this);
        DialButtonView dialButtonView6 = (DialButtonView) view.findViewById(R.id.eight);
        dialButtonView6.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_8_normal));
        dialButtonView6.setPressedBackground(R.drawable.btn_c_down);
        dialButtonView6.setOnTouchListener(this);
        dialButtonView6.setOnClickListener(this);
        DialButtonView dialButtonView7 = (DialButtonView) view.findViewById(R.id.zero);
        dialButtonView7.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_0_normal));
        dialButtonView7.setPressedBackground(R.drawable.btn_c_down);
        dialButtonView7.setOnTouchListener(this);
        dialButtonView7.setOnClickListener(this);
        dialButtonView7.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView8 = (DialButtonView) view.findViewById(R.id.three);
        dialButtonView8.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_3_normal));
        dialButtonView8.setPressedBackground(R.drawable.btn_d_down);
        dialButtonView8.setOnTouchListener(this);
        dialButtonView8.setOnClickListener(this);
        DialButtonView dialButtonView9 = (DialButtonView) view.findViewById(R.id.six);
        dialButtonView9.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_6_normal));
        dialButtonView9.setPressedBackground(R.drawable.btn_d_down);
        dialButtonView9.setOnTouchListener(this);
        dialButtonView9.setOnClickListener(this);
        DialButtonView dialButtonView10 = (DialButtonView) view.findViewById(R.id.nine);
        dialButtonView10.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_9_normal));
        dialButtonView10.setPressedBackground(R.drawable.btn_d_down);
        dialButtonView10.setOnTouchListener(this);
        dialButtonView10.setOnClickListener(this);
        // Delete gets click and long-click listeners but no touch listener, so one tap removes one
        // character and a long press clears the field.
        DialButtonView dialButtonView11 = (DialButtonView) view.findViewById(R.id.delete);
        dialButtonView11.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_delete_normal));
        dialButtonView11.setPressedBackground(R.drawable.btn_d_down);
        dialButtonView11.setOnClickListener(this);
        dialButtonView11.setOnLongClickListener(this);
        dialButtonView11.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView12 = (DialButtonView) view.findViewById(R.id.star_left);
        dialButtonView12.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_asterisk_normal_l));
        dialButtonView12.setPressedBackground(R.drawable.btn_a_down);
        dialButtonView12.setOnTouchListener(this);
        dialButtonView12.setOnClickListener(this);
        dialButtonView12.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView13 = (DialButtonView) view.findViewById(R.id.star_right);
        dialButtonView13.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_asterisk_normal_r));
        dialButtonView13.setPressedBackground(R.drawable.btn_e_down);
        dialButtonView13.setOnTouchListener(this);
        dialButtonView13.setOnClickListener(this);
        dialButtonView13.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView14 = (DialButtonView) view.findViewById(R.id.pound_left);
        dialButtonView14.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_poundsign_normal_l));
        dialButtonView14.setPressedBackground(R.drawable.btn_a_down);
        dialButtonView14.setOnTouchListener(this);
        dialButtonView14.setOnClickListener(this);
        dialButtonView14.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView15 = (DialButtonView) view.findViewById(R.id.pound_right);
        dialButtonView15.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_poundsign_normal_r));
        dialButtonView15.setPressedBackground(R.drawable.btn_e_down);
        dialButtonView15.setOnTouchListener(this);
        dialButtonView15.setOnClickListener(this);
        dialButtonView15.setHapticFeedbackEnabled(false);
        // The add buttons are wired here, but updateAddButtons later replaces their backgrounds
        // and enabled state according to the input and the locale.
        this.mAddLeft = (DialButtonView) view.findViewById(R.id.add_left);
        this.mAddLeft.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_publicnumber_normal_l));
        this.mAddLeft.setPressedBackground(R.drawable.btn_a_down);
        this.mAddLeft.setOnClickListener(this);
        this.mAddRight = (DialButtonView) view.findViewById(R.id.add_right);
        this.mAddRight.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_publicnumber_normal_r));
        this.mAddRight.setPressedBackground(R.drawable.btn_e_down);
        this.mAddRight.setOnClickListener(this);
        this.mChangeModeLeft = (DialButtonView) view.findViewById(R.id.change_mode_left);
        this.mChangeModeLeft.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_move_normal_l));
        this.mChangeModeLeft.setPressedBackground(R.drawable.btn_a_down);
        this.mChangeModeLeft.setOnClickListener(this);
        this.mChangeModeRight = (DialButtonView) view.findViewById(R.id.change_mode_right);
        this.mChangeModeRight.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_move_normal_r));
        this.mChangeModeRight.setPressedBackground(R.drawable.btn_e_down);
        this.mChangeModeRight.setOnClickListener(this);
        // Only after this line does updateDeleteButtons reach the single-handed delete key.
        this.mDelete = this.mFragmentView.findViewById(R.id.delete);
        this.mUsualButtonsReady = true;
    }

    private void setupClassicButtons(View view) {
        // Same wiring as the single-handed keypad, but with one column of buttons and a single add
        // button.
        DialButtonView dialButtonView = (DialButtonView) view.findViewById(R.id.one_classic);
        dialButtonView.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_1_classic_normal));
        dialButtonView.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView.setOnTouchListener(this);
        dialButtonView.setOnClickListener(this);
        DialButtonView dialButtonView2 = (DialButtonView) view.findViewById(R.id.four_classic);
        dialButtonView2.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_4_classic_normal));
        dialButtonView2.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView2.setOnTouchListener(this);
        dialButtonView2.setOnClickListener(this);
        DialButtonView dialButtonView3 = (DialButtonView) view.findViewById(R.id.seven_classic);
        dialButtonView3.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_7_classic_normal));
        dialButtonView3.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView3.setOnTouchListener(this);
        dialButtonView3.setOnClickListener(this);
        View findViewById = view.findViewById(R.id.call_classic);
        findViewById.setBackground(this.mThemeDrawables.getDrawable(R.drawable.dial_btn_call_classic));
        findViewById.setOnClickListener(this);
        DialButtonView dialButtonView4 = (DialButtonView) view.findViewById(R.id.two_classic);
        dialButtonView4.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_2_classic_normal));
        dialButtonView4.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView4.setOnTouchListener(this);
        dialButtonView4.setOnClickListener(this);
        DialButtonView dialButtonView5 = (DialButtonView) view.findViewById(R.id.five_classic);
        dialButtonView5.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_5_classic_normal));
        dialButtonView5.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView5.setOnTouchListener(this);
        dialButtonView5.setOnClickListener(this);
        DialButtonView dialButtonView6 = (DialButtonView) view.findViewById(R.id.eight_classic);
        dialButtonView6.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_8_classic_normal));
        dialButtonView6.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView6.setOnTouchListener(this);
        dialButtonView6.setOnClickListener(this);
        DialButtonView dialButtonView7 = (DialButtonView) view.findViewById(R.id.zero_classic);
        dialButtonView7.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_0_classic_normal));
        dialButtonView7.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView7.setOnTouchListener(this);
        dialButtonView7.setOnClickListener(this);
        dialButtonView7.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView8 = (DialButtonView) view.findViewById(R.id.three_classic);
        dialButtonView8.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_3_classic_normal));
        dialButtonView8.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView8.setOnTouchListener(this);
        dialButtonView8.setOnClickListener(this);
        DialButtonView dialButtonView9 = (DialButtonView) view.findViewById(R.id.six_classic);
        dialButtonView9.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_6_classic_normal));
        dialButtonView9.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView9.setOnTouchListener(this);
        dialButtonView9.setOnClickListener(this);
        DialButtonView dialButtonView10 = (DialButtonView) view.findViewById(R.id.nine_classic);
        dialButtonView10.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_9_classic_normal));
        dialButtonView10.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView10.setOnTouchListener(this);
        dialButtonView10.setOnClickListener(this);
        DialButtonView dialButtonView11 = (DialButtonView) view.findViewById(R.id.delete_classic);
        dialButtonView11.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_delete_classic_normal));
        dialButtonView11.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView11.setOnClickListener(this);
        dialButtonView11.setOnLongClickListener(this);
        dialButtonView11.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView12 = (DialButtonView) view.findViewById(R.id.star_classic);
        dialButtonView12.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_asterisk_classic_normal_l));
        dialButtonView12.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView12.setOnTouchListener(this);
        dialButtonView12.setOnClickListener(this);
        dialButtonView12.setHapticFeedbackEnabled(false);
        DialButtonView dialButtonView13 = (DialButtonView) view.findViewById(R.id.pound_classic);
        dialButtonView13.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_poundsign_classic_normal_l));
        dialButtonView13.setPressedBackground(R.drawable.btn_classic_down);
        dialButtonView13.setOnTouchListener(this);
        dialButtonView13.setOnClickListener(this);
        dialButtonView13.setHapticFeedbackEnabled(false);
        this.mAddClassic = (DialButtonView) view.findViewById(R.id.add_classic);
        this.mAddClassic.setBackground(this.mThemeDrawables.getDrawable(R.drawable.btn_add_classic_normal));
        this.mAddClassic.setPressedBackground(R.drawable.btn_classic_down);
        this.mAddClassic.setOnClickListener(this);
        // Only after this line does updateDeleteButtons reach the classic delete key.
        this.mDeleteClassic = this.mFragmentView.findViewById(R.id.delete_classic);
        this.mClassicButtonsReady = true;
    }

    private void updateDialpadLayout() {
        // Runs from onCreateView and from every onResume, so a change of single-handed mode while
        // paused takes effect on the next resume.
        this.mClassicMode = !ContactUtils.isSingleHandedMode(this.mContext);
        if (this.mClassicMode) {
            this.mDialpad.setVisibility(8);
            this.mClassicDialpad.setVisibility(0);
            // Each keypad's buttons are built the first time that keypad is shown, and the other
            // keypad stays unbuilt until it is needed.
            if (!this.mClassicButtonsReady) {
                setupClassicButtons(this.mClassicDialpad);
            }
        } else {
            this.mClassicDialpad.setVisibility(8);
            this.mDialpad.setVisibility(0);
            if (!this.mUsualButtonsReady) {
                layoutUsualDialpad(this.mDialpad);
                setupUsualButtons(this.mDialpad);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mT9SearchManager != null) {
            // The T9 resume work is delayed 300 ms.
            this.mHandler.postDelayed(new T9ResumeRunnable(this), 300);
        }
        // The dial intent is handled first, so a number it brings takes precedence over the saved
        // number.
        boolean handleDialIntent = handleDialIntent();
        if (this.mCallStarted) {
            new Handler().postDelayed(new CallReturnRunnable(this), 300);
        } else if (!handleDialIntent) {
            String loadSavedNumber = loadSavedNumber();
            logDebug("onResume, lastNumber = " + loadSavedNumber + ", mDigits.isStateNumber() = " + this.mDigits.isNormalState());
            // The saved number is restored only while the field is in its normal state, 400 ms
            // after resume.
            if (this.mDigits.isNormalState() && !TextUtils.isEmpty(loadSavedNumber)) {
                this.mHandler.postDelayed(new LastNumberRunnable(this, loadSavedNumber), 400);
            }
        }
        // The lock thread is named with the pre-increment count.
        new ToneLockThread(this, "registToneGeneratorLock-" + this.mToneLockCount++).start();
        // Non-empty digits kept from before are searched again, so the list shows matches for
        // them.
        if (this.mDigits.length() != 0) {
            sendSearchMessage();
        }
        updateDialpadLayout();
        updateDeleteButtons();
        updateAddButtons();
        resetTouchpad();
        this.mPhotoLoader.refresh();
    }

    public void setLastDialedNumber(String str) {
        this.mLastNumberDialed = str;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mT9SearchManager != null) {
            this.mT9SearchManager.setActive(false);
        }
        // The tone-generator release runs on its own thread, like the lock taken in onResume.
        new ToneReleaseThread(this, "unregistToneGeneratorLock-" + this.mToneLockCount).start();
        // After a call, the saved number is cleared with time 0, which isSavedNumberExpired treats
        // as not expired; otherwise the current digits are stored with the current time.
        if (this.mCallStarted) {
            saveDialedNumber(null, 0);
        } else if (this.mDigits.isNormalState()) {
            String obj = this.mDigits.getText().toString();
            logDebug("onPause, dialpadNumber = " + obj);
            saveDialedNumber(obj, System.currentTimeMillis());
        }
        if (this.mList != null) {
            this.mList.hideQuickContact();
        }
        ContactUtils.setDialpadLeftMode(this.mContext, this.mLeftMode);
    }

    public void startCallLogQuery() {
        // While the first query is pending nothing happens; while a cursor is parked,
        // ReleaseRunnable is posted to the query handler instead of starting a new query.
        if (!this.mQueryPending) {
            if (this.mPendingCursor != null) {
                this.mCallLogQueryHandler.post(new ReleaseRunnable(this));
                return;
            }
            if (this.mCallLogAdapter != null) {
                this.mCallLogAdapter.setLoading(true);
            }
            // mAlternateQuery picks fetchAllCalls over fetchCalls; the same choice is made in
            // refresh.
            if (!this.mAlternateQuery) {
                this.mCallLogQueryHandler.fetchCalls();
            } else {
                this.mCallLogQueryHandler.fetchAllCalls();
            }
        }
    }

    final void refreshCallLogState() {
        markCallsAsOld(false);
    }

    private void markCallsAsOld(boolean keepMissed) {
        // Nothing is marked while the keyguard restricts input; keepMissed leaves missed calls
        // unread, and the notifications service is started after the update either way.
        if (!this.mKeyguardManager.inKeyguardRestrictedInputMode()) {
            this.mCallLogQueryHandler.markNewCallsAsOld();
            if (!keepMissed) {
                this.mCallLogQueryHandler.markMissedCallsAsRead();
            }
            startNotificationsService();
        }
    }

    private void startNotificationsService() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CallLogNotificationsService.class);
            intent.setAction("com.android.contacts.calllog.UPDATE_NOTIFICATIONS");
            getActivity().startService(intent);
        }
    }

    public void performT9Search() {
        int i2;
        Editable text = this.mDigits.getText();
        // The result is read on whatever thread calls this method, and the list changes go through
        // mHandler messages.
        if (text != null && text.length() >= 0) {
            String str = null;
            try {
                str = this.mDigits.getText().toString();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (TextUtils.isEmpty(str)) {
                i2 = 0;
            } else {
                i2 = str.length();
            }
            if (i2 > 0) {
                if (this.mT9SearchManager != null) {
                    this.mT9Result = this.mT9SearchManager.search(str);
                    if (this.mT9Result != null) {
                        // A T9 hit stops the public-number worker thread and drops its handler.
                        if (this.mPublicNumberHandler != null) {
                            this.mPublicNumberHandler.getLooper().quit();
                            this.mPublicNumberHandler = null;
                        }
                        // The first result creates the adapter and sends msg_set_t9adapter; later
                        // results send msg_addresult_to_t9adapter with the query string as the
                        // message object.
                        if (this.mT9Adapter == null) {
                            this.mT9Adapter = this.mT9SearchManager.createSearchAdapter(this.mContext, this.mT9Result.getItems(), str);
                            this.mT9Adapter.setScrollListener(this.mList);
                            this.mHandler.sendEmptyMessage(R.id.msg_set_t9adapter);
                        } else {
                            this.mHandler.sendMessage(Message.obtain(this.mHandler, R.id.msg_addresult_to_t9adapter, str));
                        }
                    } else {
                        this.mHandler.sendEmptyMessage(R.id.msg_setoptionframe_visible);
                    }
                }
            } else if (this.mT9Adapter != null && this.mTouchpadShown) {
                this.mHandler.sendEmptyMessage(R.id.msg_reset_dialpad);
            }
        }
    }

    private boolean isT9DialOnClick() {
        // The preference defaults to false when it has never been set.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("t9_dial_onclick", false);
    }

    private void saveDialedNumber(String str, long j2) {
        // apply writes in the background; a null number removes the entry from the preferences.
        SharedPreferences.Editor edit = this.mPrefs.edit();
        edit.putString("dialpad_number", str);
        edit.putLong("dialpad_number_update_time", j2);
        edit.apply();
    }

    private String loadSavedNumber() {
        return this.mPrefs.getString("dialpad_number", null);
    }

    final boolean isSavedNumberExpired() {
        // A time that is missing (-1) or 0 never counts as expired; a number saved at t is expired
        // from t + 600001 ms on, which is just over ten minutes.
        long j2 = this.mPrefs.getLong("dialpad_number_update_time", -1);
        boolean z2 = j2 > 0 && System.currentTimeMillis() - j2 > 600000;
        logDebug("isDialpadNumberTimeOut: " + z2);
        return z2;
    }

    private void sendKeyPress(int i2) {
        // A synthetic ACTION_DOWN event goes straight to the field's key handling, so the dialer
        // key listener inserts the character and the text watcher fires.
        this.mDigits.dropLastNumber();
        this.mDigits.onKeyDown(i2, new KeyEvent(0, i2));
    }

    @Override
    public boolean onKey(View view, int i2, KeyEvent keyEvent) {
        switch (view.getId()) {
            case R.id.digits:
                // Enter (66) on the digits field dials and consumes the event; any other key
                // searches and returns false, so the field still processes the key.
                if (i2 == 66) {
                    callDialedNumber();
                    return true;
                }
                sendSearchMessage();
                break;
        }
        return false;
    }

    // true moves to left mode: on a 1080 px screen the common keys go from 270 to 0, the left
    // column from 0 to -270 and the right column from 1080 to 810; false plays the same moves in
    // reverse.
    private void animateDialpadSwitch(boolean z2) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> arrayList = new ArrayList<>();
        if (z2) {
            PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("x", new float[]{(float) this.mUnusualKeysRight.getWidth(), 0.0f});
            ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(this.mUsualKeys, new PropertyValuesHolder[]{ofFloat});
            ofPropertyValuesHolder.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder);
            PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("x", new float[]{0.0f, (float) (-this.mUnusualKeysRight.getWidth())});
            ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(this.mUnusualKeysLeft, new PropertyValuesHolder[]{ofFloat2});
            ofPropertyValuesHolder2.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder2);
            PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat("x", new float[]{(float) ContactUtils.getScreenWidth(this.mContext), (float) this.mUsualKeys.getWidth()});
            ObjectAnimator ofPropertyValuesHolder3 = ObjectAnimator.ofPropertyValuesHolder(this.mUnusualKeysRight, new PropertyValuesHolder[]{ofFloat3});
            ofPropertyValuesHolder3.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder3);
            PropertyValuesHolder ofFloat4 = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 0.5f});
            ObjectAnimator ofPropertyValuesHolder4 = ObjectAnimator.ofPropertyValuesHolder(this.mLeftDark, new PropertyValuesHolder[]{ofFloat4});
            ofPropertyValuesHolder4.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder4);
            PropertyValuesHolder ofFloat5 = PropertyValuesHolder.ofFloat("alpha", new float[]{0.5f, 0.0f});
            ObjectAnimator ofPropertyValuesHolder5 = ObjectAnimator.ofPropertyValuesHolder(this.mRightDark, new PropertyValuesHolder[]{ofFloat5});
            ofPropertyValuesHolder5.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder5);
        } else {
            PropertyValuesHolder ofFloat6 = PropertyValuesHolder.ofFloat("x", new float[]{0.0f, (float) this.mUnusualKeysRight.getWidth()});
            ObjectAnimator ofPropertyValuesHolder6 = ObjectAnimator.ofPropertyValuesHolder(this.mUsualKeys, new PropertyValuesHolder[]{ofFloat6});
            ofPropertyValuesHolder6.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder6);
            PropertyValuesHolder ofFloat7 = PropertyValuesHolder.ofFloat("x", new float[]{(float) (-this.mUnusualKeysRight.getWidth()), 0.0f});
            ObjectAnimator ofPropertyValuesHolder7 = ObjectAnimator.ofPropertyValuesHolder(this.mUnusualKeysLeft, new PropertyValuesHolder[]{ofFloat7});
            ofPropertyValuesHolder7.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder7);
            PropertyValuesHolder ofFloat8 = PropertyValuesHolder.ofFloat("x", new float[]{(float) this.mUsualKeys.getWidth(), (float) ContactUtils.getScreenWidth(this.mContext)});
            ObjectAnimator ofPropertyValuesHolder8 = ObjectAnimator.ofPropertyValuesHolder(this.mUnusualKeysRight, new PropertyValuesHolder[]{ofFloat8});
            ofPropertyValuesHolder8.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder8);
            PropertyValuesHolder ofFloat9 = PropertyValuesHolder.ofFloat("alpha", new float[]{0.5f, 0.0f});
            ObjectAnimator ofPropertyValuesHolder9 = ObjectAnimator.ofPropertyValuesHolder(this.mLeftDark, new PropertyValuesHolder[]{ofFloat9});
            ofPropertyValuesHolder9.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder9);
            PropertyValuesHolder ofFloat10 = PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 0.5f});
            ObjectAnimator ofPropertyValuesHolder10 = ObjectAnimator.ofPropertyValuesHolder(this.mRightDark, new PropertyValuesHolder[]{ofFloat10});
            ofPropertyValuesHolder10.setInterpolator(AnimInterpolators.DECELERATE);
            arrayList.add(ofPropertyValuesHolder10);
        }
        animatorSet.setDuration(400);
        animatorSet.playTogether(arrayList);
        // Both switch buttons are disabled while the 400 ms animation runs; QuickBarListener is
        // posted at 250 ms, and Endpoint receives the direction when the set ends.
        this.mChangeModeLeft.setEnabled(false);
        this.mChangeModeRight.setEnabled(false);
        new Handler().postDelayed(new QuickBarListener(this), 250);
        animatorSet.addListener(new Endpoint(this, z2));
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
            case R.id.delete_classic:
                // 67 is KEYCODE_DEL, which removes one character through sendKeyPress.
                sendKeyPress(67);
                return;
            case R.id.add_left:
            case R.id.add_right:
            case R.id.add_classic:
                // With digits entered the add button opens the add-contact screen; with none it
                // launches the yellow page, and a launch failure is only logged.
                if (this.mDigits.getText().length() > 0) {
                    startActivity(IntentFactory.createAddContactIntent(this.mDigits.getText()));
                    AnimationHelper.applyActivityTransition(getActivity(), 1);
                    return;
                }
                try {
                    ContactUtils.startYellowPage(getActivity());
                    AnimationHelper.applyActivityTransition(getActivity(), 1);
                    return;
                } catch (Exception e2) {
                    Log.e("DialpadFragment", "Launch YelloPage failure, e:" + e2);
                    return;
                }
            case R.id.digits:
                // Tapping the digits shows the caret and slides the keypad back over the touchpad.
                this.mDigits.setCursorVisible(true);
                hideTouchpad();
                return;
            case R.id.call:
            case R.id.call_classic:
                callDialedNumber();
                return;
            case R.id.change_mode_left:
                animateDialpadSwitch(true);
                return;
            case R.id.change_mode_right:
                animateDialpadSwitch(false);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Editable text = this.mDigits.getText();
        switch (view.getId()) {
            case R.id.delete:
            case R.id.delete_classic:
                // A long press on delete clears everything at once; on the digits it shows the
                // caret and returns false, so the default long-click handling still runs.
                this.mDigits.setCursorVisible(false);
                text.clear();
                return true;
            case R.id.digits:
                this.mDigits.setCursorVisible(true);
                return false;
            default:
                return false;
        }
    }

    public void refreshAdapters() {
        if (this.mDelete != null) {
            // Both delete buttons are unpressed in case a long press left one of them pressed.
            this.mDelete.setPressed(false);
        }
        if (this.mDeleteClassic != null) {
            this.mDeleteClassic.setPressed(false);
        }
        // The call log adapter is put back when the T9 or search adapter is attached; otherwise it
        // is only notified.
        if (this.mList.getAdapter() instanceof CallLogAdapter) {
            this.mCallLogAdapter.notifyDataSetChanged();
        } else {
            this.mList.setAdapter(this.mCallLogAdapter);
            ContactDetailCacheManager.getInstance().prefetchForView(this.mList);
        }
        this.mList.setAutoClose(false);
        this.mList.setOnScrollStateChangeListener(this.mCallLogAdapter);
        this.mList.setIsShowQuickContact(false);
        if (this.mList.getVisibility() == 8) {
            this.mList.setVisibility(0);
        }
    }

    public void dialVoicemail() {
        startActivity(createVoicemailIntent());
        this.mDigits.getText().clear();
    }

    public void callDialedNumber() {
        String number;
        // dropLastNumber runs before the input is checked for emptiness.
        this.mDigits.dropLastNumber();
        if (isInputEmpty()) {
            // With empty input on a CDMA phone that is off hook, an empty flash is sent; otherwise
            // the last number is refilled without dialing, for example "555 010-0" becomes
            // "5550100" with the caret at the end, and with no last number tone 26 plays.
            if (isCdmaActive() && isPhoneOffhook()) {
                startActivity(createEmptyFlashIntent());
            } else if (!TextUtils.isEmpty(this.mLastNumberDialed)) {
                number = this.mLastNumberDialed;
                this.mDigits.setText(number.replace(" ", "").replace("-", ""));
                this.mDigits.setSelection(this.mDigits.getText().length());
                sendSearchMessage();
            } else {
                playTone(26);
            }
        } else {
            number = this.mDigits.getText().toString();
            this.mLastNumberDialed = number;
            // When scheduleOnce returns true nothing is dialed, but the transition below still
            // runs.
            if (!ContactUtils.scheduleOnce()) {
                // The call goes ahead when the pattern is empty, the number does not match it, or
                // persist.radio.otaspdial equals 1; a matching number instead shows the dialog and
                // clears the field.
                if (number == null || TextUtils.isEmpty(this.mProhibitedPhoneNumberRegexp) || !number.matches(this.mProhibitedPhoneNumberRegexp) || SystemProperties.getInt("persist.radio.otaspdial", 0) == 1) {
                    Intent intent;
                    // With dual SIM active, the SIM selected in the switch view places the call.
                    if (ContactUtils2.isDualSimActive()) {
                        intent = ContactUtils2.createCallIntent(number, ((SimSwitchView) this.mFragmentView.findViewById(R.id.switch_sim)).getCurrentSim());
                    } else {
                        intent = IntentFactory.createCallIntent(number);
                    }
                    if (getActivity() instanceof DialtactsActivity) {
                        intent.putExtra("com.android.phone.CALL_ORIGIN", "com.android.contacts.activities.DialtactsActivity");
                    }
                    startActivity(intent);
                } else {
                    Log.i("DialpadFragment", "The phone number is prohibited explicitly by a rule.");
                    if (getActivity() != null) {
                        ProhibitedCallDialog.newInstance(R.string.dialog_phone_call_prohibited_title).show(getFragmentManager(), "phone_prohibited_dialog");
                    }
                    this.mDigits.getText().clear();
                }
            }
            AnimationHelper.applyActivityTransition(getActivity(), 0);
        }
    }

    void playTone(int i2) {
        int ringerMode;
        // Tones play only when enabled and the ringer mode is neither silent (0) nor vibrate (1);
        // each lasts 150 ms, and a null generator only logs a warning.
        if (this.mToneEnabled && (ringerMode = this.mAudioManager.getRingerMode()) != 0 && ringerMode != 1) {
            synchronized (this.mToneGeneratorLock) {
                if (this.mToneGenerator == null) {
                    Log.w("DialpadFragment", "playTone: mToneGenerator == null, tone: " + i2);
                } else {
                    this.mToneGenerator.startTone(i2, 150);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i2, long j2) {
        if (this.mList.getAdapter() instanceof DialpadAdapter) {
            // A T9 row dials the number in its sortKey2 at once; with t9_dial_onclick set,
            // callDialedNumber then also runs on the current digits.
            this.mLastNumberDialed = this.mT9Adapter.getItemAt(i2).sortKey2;
            Intent intent;
            if (ContactUtils2.isDualSimActive()) {
                intent = ContactUtils2.createCallIntent(this.mLastNumberDialed, ((SimSwitchView) this.mFragmentView.findViewById(R.id.switch_sim)).getCurrentSim());
            } else {
                intent = IntentFactory.createCallIntent(this.mLastNumberDialed);
            }
            startActivity(intent);
            AnimationHelper.applyActivityTransition(getActivity(), 0);
            this.mCallStarted = true;
            if (isT9DialOnClick()) {
                callDialedNumber();
            }
        } else if (this.mList.getAdapter() instanceof SearchResultAdapter) {
            CharSequence text = this.mDigits.getText();
            if (!TextUtils.isEmpty(text)) {
                // Items are counted from the end: send message, add to contacts, public number
                switch (this.mList.getAdapter().getCount() - i2) {
                    case 1:
                        startActivity(IntentFactory.createSmsIntent(text));
                        AnimationHelper.applyActivityTransition(getActivity(), 1);
                        return;
                    case 2:
                        AnimationHelper.startActivityWithCustomAnim(getActivity(), IntentFactory.createAddContactIntent(text), 1, 2);
                        return;
                    case 3:
                        startActivity(IntentFactory.createCallIntent(text.toString()));
                        AnimationHelper.applyActivityTransition(getActivity(), 0);
                        this.mCallStarted = true;
                        return;
                    default:
                        return;
                }
            }
        } else if (this.mList.getAdapter() instanceof CallLogAdapter) {
            // A call log row forwards to the click listener stored in its tag, invoked on its
            // primary action view; mCallStarted is set even when the tag holds no listener.
            Object tag = view.getTag();
            if (tag instanceof View.OnClickListener) {
                View.OnClickListener onClickListener = (View.OnClickListener) tag;
                CallLogListItemViews callLogViews = getCallLogViews(view);
                if (callLogViews != null) {
                    onClickListener.onClick(callLogViews.primaryActionView);
                }
            }
            this.mCallStarted = true;
        }
    }

    private boolean isCdmaActive() {
        boolean z2 = false;
        try {
            // 2 is PHONE_TYPE_CDMA; a missing phone service or a RemoteException yields false.
            ITelephony asInterface = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
            if (asInterface != null && asInterface.getActivePhoneType() == 2) {
                z2 = true;
            }
        } catch (RemoteException e2) {
            Log.w("DialpadFragment", "phone.getActivePhoneType() failed", e2);
        }
        return z2;
    }

    private boolean isPhoneOffhook() {
        boolean z2 = false;
        try {
            // Off hook means the telephony call state is CALL_STATE_OFFHOOK; a missing phone
            // service or a failing call yields false.
            ITelephony asInterface = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
            if (asInterface != null) {
                z2 = asInterface.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
            }
        } catch (RemoteException e2) {
            Log.w("DialpadFragment", "phone.isOffhook() failed", e2);
        }
        return z2;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dialpad_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // "," is the two-second pause menu item and ";" the wait menu item, both inserted at
            // the caret.
            case R.id.menu_2s_pause:
                insertSymbol(",");
                return true;
            case R.id.menu_add_wait:
                insertSymbol(";");
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The popup menu shares the options-menu handling.
        return onOptionsItemSelected(menuItem);
    }

    private void insertSymbol(String str) {
        int selectionStart = this.mDigits.getSelectionStart();
        int selectionEnd = this.mDigits.getSelectionEnd();
        int min = Math.min(selectionStart, selectionEnd);
        int max = Math.max(selectionStart, selectionEnd);
        Editable text = this.mDigits.getText();
        // With no selection (-1) the symbol is appended; with the caret at 3 in "12345" it becomes
        // "123,45"; selecting 1 to 3 in "12345" gives "1,45" with the caret set to 2.
        if (min == -1) {
            int length = this.mDigits.length();
            text.replace(length, length, str);
        } else if (min == max) {
            text.replace(min, min, str);
        } else {
            text.replace(min, max, str);
            this.mDigits.setSelection(min + 1);
        }
    }

    final void updateDeleteButtons() {
        // The delete keys are enabled only while there is text; a keypad that was never built is
        // skipped.
        boolean z2 = !isInputEmpty();
        if (this.mDelete != null) {
            this.mDelete.setEnabled(z2);
        }
        if (this.mDeleteClassic != null) {
            this.mDeleteClassic.setEnabled(z2);
        }
    }

    private void updateAddButtons() {
        boolean z2 = false;
        boolean isInputEmpty = isInputEmpty();
        // In the CN locale the add buttons stay enabled and only switch icons: the public-number
        // icon for empty input, the add icon otherwise.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            if (isInputEmpty) {
                if (this.mClassicMode) {
                    this.mAddClassic.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_publicnumber_classic_normal));
                } else {
                    this.mAddLeft.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_publicnumber_normal_l));
                    this.mAddRight.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_publicnumber_normal_r));
                }
            } else if (this.mClassicMode) {
                this.mAddClassic.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_classic_normal));
            } else {
                this.mAddLeft.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_normal_l));
                this.mAddRight.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_normal_r));
            }
        } else if (this.mClassicMode) {
            this.mAddClassic.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_classic_normal));
            DialButtonView dialButtonView = this.mAddClassic;
            if (!isInputEmpty) {
                z2 = true;
            }
            dialButtonView.setEnabled(z2);
        } else {
            boolean z3 = !isInputEmpty;
            this.mAddLeft.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_normal_l));
            this.mAddRight.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_add_normal_r));
            this.mAddLeft.setEnabled(z3);
            DialButtonView dialButtonView2 = this.mAddRight;
            if (z3) {
                z2 = true;
            }
            dialButtonView2.setEnabled(z2);
        }
    }

    final boolean isInputEmpty() {
        return this.mDigits.getText().length() == 0;
    }

    private void initNumberFormatter() {
        this.mLastNumberDialed = "";
        // SurnameAdapter receives the lookup task's callbacks for the number formatter.
        NumberLookupTask numberLookupTask = new NumberLookupTask(getActivity(), new SurnameAdapter(this));
        this.mNumberFormatter.setLookup(numberLookupTask);
    }

    private Intent createVoicemailIntent() {
        // Calls the voicemail: URI with flag 268435456, which is FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("android.intent.action.CALL", Uri.fromParts("voicemail", "", null));
        intent.setFlags(268435456);
        return intent;
    }

    private Intent createEmptyFlashIntent() {
        // A call intent with an empty number, carrying the SEND_EMPTY_FLASH extra set to true.
        Intent createCallIntent = IntentFactory.createCallIntent("");
        createCallIntent.putExtra("com.android.phone.extra.SEND_EMPTY_FLASH", true);
        return createCallIntent;
    }

    @Override
    public void setUserVisible(boolean z2) {
        // Work runs only when visibility really changes, but mIsActive is updated in every case.
        if (this.mIsActive != z2) {
            if (this.mT9SearchManager != null) {
                this.mT9SearchManager.setActive(z2);
            }
            if (!z2) {
                // Hiding shuts the executor down, closes the quick contact, snaps the keypad back
                // without animation and hides the caret.
                this.mExecutor.shutdown();
                if (this.mList != null && this.mList.isQuickContactShown()) {
                    this.mList.hideQuickContact();
                }
                resetTouchpad();
                if (this.mDigits != null && this.mDigits.isCursorVisible()) {
                    this.mDigits.setCursorVisible(false);
                }
            } else {
                this.mExecutor = Executors.newSingleThreadExecutor();
            }
            // When shown while resumed, the call log is refreshed and the calling thread blocks in
            // awaitReady until the T9 index is ready.
            if (z2 && isResumed()) {
                refreshCallLogDelayed();
                if (this.mT9SearchManager != null) {
                    try {
                        this.mT9SearchManager.awaitReady();
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        this.mIsActive = z2;
    }

    @Override
    public void onScroll(AbsListView absListView, int i2, int i3, int i4) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i2) {
        this.mCallLogAdapter.setScrollState(i2);
        // A touch scroll (state 1) reveals the touchpad; idle (0) resumes the contact and photo
        // loaders and prefetches details, and any other state pauses them.
        if (!this.mTouchpadShown && i2 == 1) {
            showTouchpad();
        }
        if (i2 == 0) {
            this.mContactInfo.resume();
            this.mPhotoLoader.resume();
            ContactDetailCacheManager.getInstance().prefetchForView(absListView);
            return;
        }
        this.mContactInfo.pause();
        this.mPhotoLoader.pause();
    }

    // Coordinates are local to the view and the bounds are inclusive: with a width of 200, x = 200
    // counts as inside and 200.5 does not.
    private static boolean isInsideView(float f2, float f3, View view) {
        if (view == null) {
            return false;
        }
        int height = view.getHeight();
        int width = view.getWidth();
        return f2 >= 0.0f && f2 <= ((float) width) && f3 >= 0.0f && f3 <= ((float) height);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case 0:
                // While the touchpad is shown, the first touch only slides the keypad back and
                // enters no digit.
                if (this.mTouchpadShown) {
                    hideTouchpad();
                } else {
                    float x2 = motionEvent.getX();
                    float y2 = motionEvent.getY();
                    switch (view.getId()) {
                        case R.id.zero_classic:
                        case R.id.zero:
                            // Each key plays its DTMF tone and sends its keycode, 7 to 16 for the
                            // digits 0 to 9, 17 for * and 18 for #, but only while the finger is
                            // inside the key.
                            if (isInsideView(x2, y2, view)) {
                                playTone(0);
                                sendKeyPress(7);
                                this.mLongPressHandler.sendEmptyMessageDelayed(0, 500);
                                break;
                            }
                            break;
                        case R.id.one_classic:
                        case R.id.one:
                            if (isInsideView(x2, y2, view)) {
                                playTone(1);
                                sendKeyPress(8);
                                // Key 1 queues a long-press message only when the country code is
                                // kept.
                                if (ContactUtils.isCountryCodeKept()) {
                                    this.mLongPressHandler.sendEmptyMessageDelayed(3, 500);
                                    break;
                                }
                            }
                            break;
                        case R.id.two_classic:
                        case R.id.two:
                            if (isInsideView(x2, y2, view)) {
                                playTone(2);
                                sendKeyPress(9);
                                break;
                            }
                            break;
                        case R.id.three_classic:
                        case R.id.three:
                            if (isInsideView(x2, y2, view)) {
                                playTone(3);
                                sendKeyPress(10);
                                break;
                            }
                            break;
                        case R.id.four_classic:
                        case R.id.four:
                            if (isInsideView(x2, y2, view)) {
                                playTone(4);
                                sendKeyPress(11);
                                break;
                            }
                            break;
                        case R.id.five_classic:
                        case R.id.five:
                            if (isInsideView(x2, y2, view)) {
                                playTone(5);
                                sendKeyPress(12);
                                break;
                            }
                            break;
                        case R.id.six_classic:
                        case R.id.six:
                            if (isInsideView(x2, y2, view)) {
                                playTone(6);
                                sendKeyPress(13);
                                break;
                            }
                            break;
                        case R.id.seven_classic:
                        case R.id.seven:
                            if (isInsideView(x2, y2, view)) {
                                playTone(7);
                                sendKeyPress(14);
                                break;
                            }
                            break;
                        case R.id.eight_classic:
                        case R.id.eight:
                            if (isInsideView(x2, y2, view)) {
                                playTone(8);
                                sendKeyPress(15);
                                break;
                            }
                            break;
                        case R.id.nine_classic:
                        case R.id.nine:
                            if (isInsideView(x2, y2, view)) {
                                playTone(9);
                                sendKeyPress(16);
                                break;
                            }
                            break;
                        case R.id.star_classic:
                        case R.id.star_left:
                        case R.id.star_right:
                            if (isInsideView(x2, y2, view)) {
                                playTone(10);
                                sendKeyPress(17);
                                this.mLongPressHandler.sendEmptyMessageDelayed(1, 500);
                                break;
                            }
                            break;
                        case R.id.pound_classic:
                        case R.id.pound_left:
                        case R.id.pound_right:
                            if (isInsideView(x2, y2, view)) {
                                playTone(11);
                                sendKeyPress(18);
                                this.mLongPressHandler.sendEmptyMessageDelayed(2, 500);
                                break;
                            }
                            break;
                    }
                }
                break;
            case 1:
            case 3:
                // Lifting or cancelling removes all four long-press messages, so a press shorter
                // than 500 ms never reaches mLongPressHandler.
                if (this.mLongPressHandler.hasMessages(0)) {
                    this.mLongPressHandler.removeMessages(0);
                }
                if (this.mLongPressHandler.hasMessages(2)) {
                    this.mLongPressHandler.removeMessages(2);
                }
                if (this.mLongPressHandler.hasMessages(1)) {
                    this.mLongPressHandler.removeMessages(1);
                }
                if (this.mLongPressHandler.hasMessages(3)) {
                    this.mLongPressHandler.removeMessages(3);
                    break;
                }
                break;
        }
        // Returns false so the views' own click handling still receives the events.
        return false;
    }

    public void hideTouchpad() {
        if (!this.mTouchpadHidden) {
            this.mTouchpad.setClickable(false);
            AnimatorSet animatorSet = new AnimatorSet();
            // The visible keypad animates back to Y = 0 dp over 300 ms.
            ObjectAnimator ofFloat = !this.mClassicMode ? ObjectAnimator.ofFloat(this.mDialpad, "Y", new float[]{ContactUtils.dpToPx(getActivity(), 0.0d)}) : ObjectAnimator.ofFloat(this.mClassicDialpad, "Y", new float[]{ContactUtils.dpToPx(getActivity(), 0.0d)});
            animatorSet.playTogether(ofFloat);
            animatorSet.setDuration(300);
            animatorSet.start();
            this.mTouchpadHidden = true;
            this.mTouchpadShown = false;
        }
    }

    private void resetTouchpad() {
        // Unlike hideTouchpad, this moves both keypads to Y = 0 at once, without animation.
        if (!this.mTouchpadHidden) {
            this.mTouchpad.setClickable(false);
            if (this.mDialpad != null) {
                this.mDialpad.setY(0.0f);
            }
            if (this.mClassicDialpad != null) {
                this.mClassicDialpad.setY(0.0f);
            }
            this.mTouchpadHidden = true;
            this.mTouchpadShown = false;
        }
    }

    private void showTouchpad() {
        this.mDigits.setCursorVisible(false);
        if (this.mTouchpadHidden) {
            this.mTouchpad.setClickable(true);
            this.mTouchpadShown = true;
            AnimatorSet animatorSet = new AnimatorSet();
            // The visible keypad slides down to Y = 332 dp over 300 ms, uncovering the touchpad,
            // which becomes clickable.
            ObjectAnimator ofFloat = !this.mClassicMode ? ObjectAnimator.ofFloat(this.mDialpad, "Y", new float[]{ContactUtils.dpToPx(getActivity(), 332.0d)}) : ObjectAnimator.ofFloat(this.mClassicDialpad, "Y", new float[]{ContactUtils.dpToPx(getActivity(), 332.0d)});
            animatorSet.playTogether(ofFloat);
            animatorSet.setDuration(300);
            animatorSet.start();
            this.mTouchpadHidden = false;
        }
    }

    @Override
    public void refresh() {
        // Unlike startCallLogQuery, this fetches without checking mQueryPending or a parked
        // cursor.
        if (!this.mAlternateQuery) {
            this.mCallLogQueryHandler.fetchCalls();
        } else {
            this.mCallLogQueryHandler.fetchAllCalls();
        }
    }

    @Override
    public void onCursorChanged(Cursor cursor) {
    }

    @Override
    public void onProviderStatusChanged(boolean z2, boolean z3) {
        this.mProviderReady = z2;
        // The call log is refreshed only when the provider is ready and the second flag is also
        // true.
        if (this.mProviderReady && z3) {
            refreshCallLogDelayed();
        }
    }

    final void applyCursor(Cursor cursor) {
        onCursorLoaded(cursor);
    }

    final boolean isRefreshSuspended() {
        return !this.mIsActive;
    }

    final boolean isListReady() {
        return this.mList != null && this.mList.getAdapter() != null;
    }

    // The contacts index changed (on its loading thread): the shown T9 results are searched again.
    final void refreshList() {
        // Posted to mHandler, and skipped when the input is empty, because there is nothing to
        // search again.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDigits != null && !isInputEmpty()) {
                    sendSearchMessage();
                }
            }
        });
    }

    public void releaseT9() {
        // The T9 adapter is emptied and dropped only while the fragment is hidden and has no
        // digits; the next performT9Search creates a new adapter.
        if (!this.mIsActive && this.mDigits.length() == 0 && this.mT9Adapter != null) {
            this.mT9Adapter.updateItems(null, "");
            this.mT9Adapter = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean z2;
        if (this.mList == null || !this.mList.isQuickContactShown()) {
            z2 = false;
        } else {
            z2 = true;
        }
        // Returns true when no quick contact is shown; otherwise it hides the quick contact and
        // returns false.
        if (!z2) {
            return true;
        }
        this.mList.hideQuickContact();
        return false;
    }

    @Override
    public void onSimSwitchChanged() {
        if (this.mFragmentView != null) {
            SimSwitchView simSwitchView = (SimSwitchView) this.mFragmentView.findViewById(R.id.switch_sim);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mDigits.getLayoutParams();
            if (ContactUtils2.isDualSimActive()) {
                // A negative default SIM falls back to the first available SIM, and the digits get
                // 67.5 dp of padding on each side while the SIM switch is visible, or 17.5 dp when
                // it is hidden.
                int sim = ContactUtils2.getDefaultSim();
                if (sim < 0) {
                    sim = ContactUtils2.getFirstAvailableSim();
                }
                simSwitchView.setCurrentSim(sim);
                simSwitchView.setVisibility(0);
                this.mDigits.setPadding(ContactUtils.dpToPx(this.mContext, 67.5d), this.mDigits.getPaddingTop(), ContactUtils.dpToPx(this.mContext, 67.5d), this.mDigits.getPaddingBottom());
                if (this.mCallLogQueryHandler != null) {
                    this.mCallLogQueryHandler.updateSimState();
                }
            } else {
                simSwitchView.setVisibility(8);
                this.mDigits.setPadding(ContactUtils.dpToPx(this.mContext, 17.5d), this.mDigits.getPaddingTop(), ContactUtils.dpToPx(this.mContext, 17.5d), this.mDigits.getPaddingBottom());
            }
            // The same layout params are set again, so the padding change is laid out.
            this.mDigits.setLayoutParams(layoutParams);
        }
        if (this.mCallLogAdapter != null) {
            // The call log rows are redrawn after every SIM change, even when the fragment view
            // does not exist yet.
            this.mCallLogAdapter.notifyDataSetChanged();
        }
    }
}
