/*
 * Loads contact lists from the contacts, data and call-log providers and shows them in one of
 * eight display modes: flat lists in mainList, and grouped lists in the expandable cityList. Loads
 * are queued on a single-thread executor. Their results go back through handler messages, and each
 * mode's list is kept in its own field, with a bit in sectionFlags marking it as current.
 * onCreateView builds the views and queues the first load. onStart registers a content observer
 * and clears those bits so the next load queries again, and onStop undoes the transient UI state.
 * Selection mode collects contact ids in selectedIds for animated multi-delete, and a search
 * overlay slides the contact frame up over the list. initInstance can preload a fragment before
 * any activity exists, and takeInstance hands it out once.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactsApplication;
import com.android.contacts.ContactsChangeListener;
import com.android.contacts.ContactUtils;
import com.android.contacts.SimStateListener;
import com.android.contacts.ContactUtils2;
import com.android.contacts.PinnedHeaderList.HeadersListView;
import com.android.contacts.activities.BackPressHandler;
import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.activities.ContactsMoverActivity;
import com.android.contacts.activities.DisplayModeListener;
import com.android.contacts.activities.ProviderStateListener;
import com.android.contacts.activities.VisibilityListener;
import com.android.contacts.editor.AccountPickerDialog;
import com.android.contacts.editor.AccountSelectionListener;
import com.android.contacts.editor.GroupEditorIntents;
import com.android.contacts.group.GroupBrowseListFragment;
import com.android.contacts.group.GroupDetailFragment;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.provider.Contacts;
import com.android.contacts.provider.ContactsUris;
import com.android.contacts.provider.Data;
import com.android.contacts.provider.Phone;
import com.android.contacts.provider.Profile;
import com.android.contacts.setting.ContactCountHolder;
import com.android.contacts.setting.SimInfoSource;
import com.android.contacts.smartisanosquickcontact.QuickContactClickedView;
import com.android.contacts.smartisanosquickcontact.QuickContactExpandableListView;
import com.android.contacts.smartisanosquickcontact.QuickContactListView;
import com.android.contacts.util.AccountFilter;
import com.android.contacts.util.AccountSelectionUtil;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.ContactSortComparator2;
import com.android.contacts.ContactInfo;
import com.android.contacts.util.IntentFactory;
import com.android.contacts.util.SimSelectDialog;
import com.android.contacts.vcard.ImportSimContacts;
import com.android.providers.contacts.calllog.CallLogContract;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mitara.app.MenuDialog;
import mitara.widget.QuickBar;

/**
 * One object serves as the click, scroll, child-click, search-bar, back-press, visibility,
 * account-picker and provider-state listener. The many views and helpers created in
 * createContentView therefore all report to the same fields: displayMode, selectionMode,
 * selectedIds and the per-mode lists.
 */
public class ContactListFragment extends BaseContactsFragment
        implements View.OnClickListener, View.OnFocusChangeListener,
            AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
            ExpandableListView.OnChildClickListener,
            DisplayModeListener, BackPressHandler, VisibilityListener,
            AccountSelectionListener, SearchBarListener, ProviderStateListener {

    /**
     * Selection argument for the "mimetype = ? " clause in loadCityContacts, so only phone data
     * rows are read.
     */
    private static final String[] phoneMimeTypes = new String[] {"vnd.android.cursor.item/phone_v2"};
    /**
     * A null selection makes the provider queries return every row; it is used when filterByPhone
     * is false.
     */
    static final String NO_SELECTION = null;
    /**
     * Filled by initInstance with a fragment whose default list is already loaded. takeInstance
     * returns it and clears the field, so each preloaded fragment is handed out at most once.
     */
    private static ContactListFragment instance = null;
    /**
     * Queried by loadCompanyContacts, which reads the company title from column 6 of this URI's
     * rows.
     */
    private static final Uri contactsWithCompanyUri = Uri.withAppendedPath(ContactsUris.CONTENT_URI,
            "contacts_with_company");
    /**
     * Each row of this URI carries a call count and a lookup_uri for one contact. loadCallCounts
     * turns the URI's trailing id into the key of its count map.
     */
    private static final Uri callCountUri = Uri.withAppendedPath(CallLogContract.CONTENT_URI,
            "calls/count_group_by_lookup_uri");
    private static final String[] callCountProjection = new String[] { "count(*) as count", "lookup_uri" };

    /**
     * MSG_REFRESH_CONTENTS carries a loaded list in obj and its display mode in arg1.
     * MSG_POST_LOAD_CONTACTS carries only a mode in arg1. Each post method removes pending
     * messages of its own kind first, so only the newest one is delivered.
     */
    private static final int MSG_REFRESH_CONTENTS = 1001;
    private static final int MSG_POST_LOAD_CONTACTS = 1003;

    /**
     * SELECTION_ADDED_TIMES takes two arguments: the added-time mimetype and a cutoff of now minus
     * ONE_DAY_MILLIS. Together with ORDER_ADDED_TIMES it returns the newest added-time rows first.
     */
    private static final String SELECTION_ADDED_TIMES = " mimetype=? and data15 >= ?";
    private static final String ORDER_ADDED_TIMES = "data1 desc";
    private static final String SELECTION_PHONE = "mimetype = 'vnd.android.cursor.item/phone_v2'";
    /**
     * Caps both the provider's "limit" query parameter in queryRecentlyAdded and the number of
     * recent copies loadContactList places on top of the list.
     */
    private static final int IMPORT_LIMIT = 3;

    /**
     * The same mimetype appears as a literal in the selections of loadBcrContacts and
     * loadAddedTimeContacts, so a change here must be repeated there.
     */
    private static final String EXTRA_ADDED_TIMES = "vnd.android.cursor.item/added_time";

    /**
     * Boolean extra set on the insert intent when the user taps a placeholder profile row, one
     * with groupId -1.
     */
    private static final String EXTRA_IS_NEW_PROFILE = "newLocalProfile";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the look-back window for recently added contacts.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * LOCATION_TIMEOUT and MIN_DISTANCE_CHANGE_FOR_UPDATES are passed, with PASSIVE_PROVIDER as
     * the provider string, to locationClient in getLocation.
     */
    private static final long LOCATION_TIMEOUT = 10000L;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10.0f;
    private static final String PASSIVE_PROVIDER = "lbs";
    /**
     * REQ_CODE_DETAIL results may remove the opened contact from the default list.
     * REQ_CODE_CAPTURE results are forwarded to the contact editor (see onActivityResult).
     */
    private static final int REQ_CODE_DETAIL = 21;
    private static final int REQ_CODE_CAPTURE = 22; // for business reader

    /**
     * Each mode is a distinct single bit: DEFAULT 1, CITY 2, INTERACTION 4, LATELY_ADDED 8,
     * GROUPED_CITY 16, FAMILY_NAME_SORTED 32, FAMILY_NAME_GROUPED 64, BUSINESS_CARD 128. This lets
     * sectionFlags record which modes have a current cached list.
     */
    public static final int DISPLAY_MODE_DEFAULT = 1;
    public static final int DISPLAY_MODE_CITY = DISPLAY_MODE_DEFAULT << 1;
    public static final int DISPLAY_MODE_INTERACTION = DISPLAY_MODE_CITY << 1;
    public static final int DISPLAY_MODE_LATELY_ADDED = DISPLAY_MODE_INTERACTION << 1;
    public static final int DISPLAY_MODE_GROUPED_CITY = DISPLAY_MODE_LATELY_ADDED << 1;
    public static final int DISPLAY_MODE_FAMILY_NAME_SORTED = DISPLAY_MODE_GROUPED_CITY << 1;
    public static final int DISPLAY_MODE_FAMILY_NAME_GROUPED = DISPLAY_MODE_FAMILY_NAME_SORTED << 1;
    public static final int DISPLAY_MODE_BUSINESS_CARD = DISPLAY_MODE_FAMILY_NAME_GROUPED << 1;

    /**
     * Built once by showSearchOverlay and reused on later calls. onSearchEnded cancels it when
     * search input is active.
     */
    private AnimatorSet tipAnimator;
    private MenuDialog deleteDialog;
    ContactsChangeListener listener;
    HeadersListView mainList;
    QuickContactClickedView quickContactClickedView;
    QuickContactExpandableListView cityList;
    FrameLayout cityListFrame;
    CitySortAdapter cityAdapter;
    CompanySortAdapter groupedCityAdapter;
    TextView editContactsButton;
    private TextView deleteContactsButton;
    private TextView cancelEditButton;
    RelativeLayout optionBar;
    private CheckBox selectAllCheckBox;
    private TextView optionTitle;
    private DecelerateInterpolator decelerateInterpolator;
    /**
     * List for DEFAULT mode. loadForMode or loadInitialData replaces it as a whole.
     * deleteSelectedContacts clones it, and isCurrentListEmpty checks it.
     */
    ArrayList<ContactItemInfo> allContacts;
    /**
     * Cached lists for the other modes. loadForMode returns them as they are while the mode's bit
     * in sectionFlags is set, and resetLists clears them.
     */
    private ArrayList<ContactItemInfo> cityContacts;
    private ArrayList<ContactItemInfo> timesContacts;
    private ArrayList<ContactItemInfo> addedTimeContacts;
    private ArrayList<ContactItemInfo> groupedCityContacts;
    private ArrayList<ContactItemInfo> surnameContacts;
    private ArrayList<ContactItemInfo> surnameGroupedContacts;
    private ArrayList<ContactItemInfo> bcrContacts;
    private LinearLayout allTab;
    private TextView groupTab;
    private TextView allTabText;
    private LinearLayout groupTabLayout;
    private TextView groupTabGroupText;
    private TextView groupTabAllText;
    View rootView;
    RelativeLayout searchResultView;
    QuickContactListView searchListView;
    TextView searchEmptyView;
    private TextView searchBackground;
    QuickBar quickBar;
    private ViewStub groupBrowseStub;
    GroupBrowseListFragment groupBrowseFragment;
    ViewFlipper groupViewFlipper;
    GroupDetailFragment groupDetailFragment;
    /**
     * When null, getNameProjection falls back to system settings. loadCityContacts and
     * loadCompanyContacts call it directly, so it must be set before CITY or GROUPED_CITY data is
     * loaded.
     */
    com.android.contacts.AccountFilter nameOrder;
    ContactInfo imageLoader;
    private com.amap.api.location.g locationClient;
    /**
     * Quick-bar icons, decoded on first use by setQuickBarMode and kept for later calls, one row
     * per symbol with three drawables each.
     */
    private Bitmap[][] quickBarSingleBitmaps;
    private Bitmap[][] quickBarDoubleBitmaps;
    Activity activity;
    private ContactInfo photoLoader;
    /**
     * 51 dp in pixels, set in initAnimations. The search overlay animations move contactsFrame up
     * by this amount and back.
     */
    int slideOffset;
    Context context;
    SearchBar searchBar;
    ImageView searchBarShadow;
    RelativeLayout contactsFrame;
    private TextView importContactsButton;
    private TextView openCameraButton;
    private RelativeLayout titleBar;
    private Uri groupUri;
    Point screenSize = new Point();
    /**
     * When true, the Contacts queries add "has_phone_number >0", so contacts without a phone
     * number are left out. It is re-read in onCreateView, restoreState and loadInitialData.
     */
    private boolean filterByPhone = false;
    private boolean scrollIdle = true;
    RelativeLayout emptyView = null;
    private RelativeLayout tipEmptyView = null;
    private ViewStub emptyViewStub = null;
    private ViewStub tipEmptyViewStub = null;
    /**
     * headerVisible, searchResultsShown and searchInputActive are read by onBackPressed,
     * clearListState and onSearchEnded to decide which layer to close first.
     */
    boolean headerVisible = false;
    boolean searchResultsShown = false;
    boolean searchInputActive = false;
    boolean hideQuickBar = false;
    private long animationDuration = 200L;
    private boolean searchCommitted = false;
    /**
     * SIM slot, 0 or 1, sent as the "subscription" extra when a SIM import starts.
     * handleImportOption picks it from whichever SIM is present.
     */
    int pendingSubscription = 0;
    /**
     * Adapter position of the DEFAULT-mode contact opened last. removeContactFromList uses it when
     * the detail screen returns; -1 means none.
     */
    private int lastClickedPosition = -1;
    /**
     * Loader code hands its lists to this handler on the main looper, so list adapters are updated
     * on the UI thread.
     */
    public Handler handler = new ListHandler(this, Looper.getMainLooper());
    /**
     * Chooses whose window token hideKeyboard uses: the main list when true, the search list
     * otherwise.
     */
    boolean mainListFocused = true;
    AllContactsAdapter allAdapter = null;
    AddedTimeAdapter addedTimeAdapter = null;
    TimesAdapter timesAdapter = null;
    SurnameAdapter surnameAdapter = null;
    BcrAdapter bcrAdapter = null;
    private TextView addContactButton = null;
    TextView editGroupButton = null;
    TextView addGroupButton = null;
    TextView cancelGroupButton = null;
    TextView removeGroupButton = null;
    SearchAdapter searchAdapter = null;
    private final boolean verbose = false;
    /**
     * With a single worker thread, loads queued by startLoadingContacts and loadDataAsync run one
     * at a time, in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    RelativeLayout contactsBody = null;
    /**
     * Set when switching into CITY or GROUPED_CITY from another mode. restoreGroupExpansion then
     * collapses every group once, forgets saved expansions and clears the flag.
     */
    private boolean collapseAllPending = false;
    boolean leftCityMode = false;
    /**
     * Set to 2 when recent contacts were put on top of the default list and to 1 when they were
     * not; a business-card load sets it to 0.
     */
    int loadState = 1;
    private boolean addContactPending = false;
    boolean selectionMode = false;
    /**
     * Contact ids chosen in selection mode. They are filled by taps, by select-all from allIds or
     * cityIds, and pruned by refreshMode when a reload no longer contains them.
     */
    SelectedIdSet selectedIds = new SelectedIdSet(this);
    /**
     * Ids from the last load. Each loader replaces the set whole. updateSelectionCount uses its
     * size as the total, and select-all copies it into selectedIds.
     */
    private HashSet<Long> allIds = new HashSet<Long>();
    private HashSet<Long> cityIds = new HashSet<Long>();
    /**
     * Non-null exactly while registered. registerObserver and unregisterObserver test it, so
     * repeated calls neither register twice nor unregister a missing observer.
     */
    ContactListChangeObserver contactsObserver = null;
    private mitara.widget.QuickBarListener quickBarListener = new QuickBarSearchListener(this);
    private mitara.widget.SurnameRepository surnameListener = new HeaderListPositioner(this);
    private SlideListener headersSlideListener = new ListSelectionListener(this);
    private SelectionCallback citySlideListener = new ExpandableSelectionListener(this);
    private TouchMonitorListener headersTouchListener = new DelayedMessageScheduler(this);
    private DataChangeCallback cityTouchListener = new DelayedPostScheduler(this);
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private SimStateListener simStateListener = new SelectionFilterCallback(this);
    /**
     * True while loadInitialData runs. restoreState then skips its own forced reload so the two
     * loads do not overlap.
     */
    private boolean initializing = false;
    private final int refreshDelay = 200;
    /**
     * Memo for getSortLetters, keyed by the raw string. The pinyin conversion runs once per
     * distinct string.
     */
    private HashMap<String, String> pinyinCache = new HashMap<String, String>();
    boolean animating = false;
    int importChoice = 0;
    /**
     * Bit set of display modes whose cached list is current. clearModeFlags zeroes it, forcing
     * fresh queries after observing resumes and after resetLists.
     */
    int sectionFlags = 0;
    /**
     * 0 until createContentView sets DEFAULT. setDisplayMode changes it only while the fragment is
     * resumed.
     */
    int displayMode = 0;
    /**
     * Guards requestLocation and stopLocation so locationClient is called once per start and once
     * per stop.
     */
    private boolean locationRequested = false;
    private SearchThread searchTask = null;
    String searchQuery = null;
    /**
     * Set true once any loader has queried the provider. refreshMode also sets it in a finally
     * block, even when the load throws.
     */
    boolean dataLoaded = false;
    boolean userVisible = false;
    /**
     * While false, loadDataAsync logs and queues nothing. onProviderStatusChanged updates it and
     * may trigger a forced reload.
     */
    boolean providerReady = true;
    private final com.amap.api.location.f locationListener = new LocationChangeListener(this);
    SearchKey searchKey = null;
    com.android.contacts.ListPositionCallback listCallback = new HeaderListPositioner(this);
    /**
     * Group id mapped to 1 if restoreGroupExpansion expanded it in its latest pass, or 0 while it
     * waits for the next pass.
     */
    HashMap<Long, Integer> expandedGroups = new HashMap<Long, Integer>();
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new GroupExpandListener(this);
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new GroupCollapseListener(this);
    boolean pendingRestore = false;

    public ContactListFragment() {
    }

    public void setListener(ContactsChangeListener v) {
        listener = v;
    }

    /**
     * The empty-state layout is inflated on first use, and its import and camera buttons are wired
     * then. Each call after that only changes texts and visibility. Surname modes show just the
     * primary hint. Business-card mode shows the card hint and the camera button. All other modes
     * show the secondary hint and the import button.
     */
    void updateEmptyView(ListView lv) {
        if (emptyView == null) {
            // A ViewStub can be inflated only once; the null check on emptyView keeps later calls
            // from inflating it again.
            emptyViewStub.inflate();
            emptyView = (RelativeLayout) rootView.findViewById(R.id.contacts_empty);
            importContactsButton = (TextView) rootView.findViewById(R.id.btn_import_contacts_in_empty);
            importContactsButton.setOnClickListener(this);
            openCameraButton = (TextView) rootView.findViewById(R.id.open_camera);
            openCameraButton.setOnClickListener(this);
        }
        TextView primaryHint = (TextView) emptyView.findViewById(R.id.empty_primary_hint);
        TextView secondaryHint = (TextView) emptyView.findViewById(R.id.empty_secondary_hint);
        if (displayMode == DISPLAY_MODE_FAMILY_NAME_SORTED || displayMode == DISPLAY_MODE_FAMILY_NAME_GROUPED) {
            primaryHint.setTextSize(23.3f);
            primaryHint.setText(this.getString(R.string.contacts_empty));
            secondaryHint.setVisibility(View.GONE);
            importContactsButton.setVisibility(View.GONE);
            openCameraButton.setVisibility(View.GONE);
        } else if (displayMode == DISPLAY_MODE_BUSINESS_CARD) {
            primaryHint.setTextSize(18.0f);
            primaryHint.setText(this.getString(R.string.no_contacts_from_bcr));
            secondaryHint.setVisibility(View.VISIBLE);
            secondaryHint.setText(this.getString(R.string.business_card_hint));
            importContactsButton.setVisibility(View.GONE);
            openCameraButton.setVisibility(View.VISIBLE);
        } else {
            primaryHint.setTextSize(23.3f);
            primaryHint.setText(this.getString(R.string.contacts_empty));
            secondaryHint.setVisibility(View.VISIBLE);
            secondaryHint.setText(this.getString(R.string.contacts_empty_secondary));
            importContactsButton.setVisibility(View.VISIBLE);
            openCameraButton.setVisibility(View.GONE);
        }
        // The empty view is attached only when it differs, so repeated refreshes do not reset the
        // list's empty-view handling each time.
        if (lv.getEmptyView() != emptyView) {
            lv.setEmptyView(emptyView);
        }
    }

    /**
     * The tip layout is inflated on the first call only; afterwards the call just makes it visible
     * again.
     */
    final void showTipEmpty() {
        if (tipEmptyView == null) {
            tipEmptyViewStub.inflate();
            tipEmptyView = (RelativeLayout) rootView.findViewById(R.id.contacts_tip_empty);
        }
        tipEmptyView.setVisibility(View.VISIBLE);
    }

    final void hideTipEmpty() {
        if (tipEmptyView != null && tipEmptyView.getVisibility() == View.VISIBLE) {
            tipEmptyView.setVisibility(View.GONE);
        }
    }

    final void hideListViews() {
        cityListFrame.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setNameOrder(com.android.contacts.AccountFilter at) {
        nameOrder = at;
    }

    /**
     * Picks one of four projections. Display order and sort order each equal 1 for the primary
     * form: (1,1) gives PRIMARY, (1,2) ALT_SORT, (2,1) ALT_NAME, (2,2) ALT_NAME_SORT. The loaders
     * read columns 0, 1, 3, 5, 6 and 7 by index, and loadContactList sorts on column 5, so every
     * projection must keep that layout.
     */
    final String[] getNameProjection() {
        int nameDisplayOrder;
        int nameSortOrder;
        if (nameOrder != null) {
            nameDisplayOrder = nameOrder.getDisplayOrder();
            nameSortOrder = nameOrder.getSortOrder();
        } else {
            // Sort order is preset to 1 because any failed settings read lands in the catch. The
            // catch sets display order to 1, and sort order keeps 1 since its assignment never
            // ran, so a failure always yields PROJECTION_PRIMARY.
            nameSortOrder = 1;
            try {
                nameDisplayOrder = Settings.System.getInt(context.getContentResolver(), "android.contacts.DISPLAY_ORDER");
                nameSortOrder = Settings.System.getInt(context.getContentResolver(), "android.contacts.SORT_ORDER");
            } catch (Exception ex) {
                nameDisplayOrder = 1;
            }
        }
        return nameDisplayOrder == 1
                ? (nameSortOrder == 1
                ? ContactsProjection.PROJECTION_PRIMARY : ContactsProjection.PROJECTION_ALT_SORT)
                : (nameSortOrder == 1
                ? ContactsProjection.PROJECTION_ALT_NAME : ContactsProjection.PROJECTION_ALT_NAME_SORT);
    }

    /**
     * Forces a fresh query for the current mode; the cached list is never reused here.
     */
    public void reloadData() {
        loadDataAsync(displayMode, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // context and activity refer to the same object. Other methods use both, and getActivity()
        // too, interchangeably.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initAnimations must run first because it computes slideOffset, which the search overlay
        // animations need. filterByPhone is read here so the load queued at the end of
        // createContentView sees the current setting.
        initAnimations();
        filterByPhone = ContactUtils.isOnlyPhoneContacts(getActivity());
        return createContentView(inflater, container, savedInstanceState, R.layout.contact_city_fragment);
    }

    /**
     * Finds and wires every view of the layout, restores groupUri from saved state and resets the
     * mode to DEFAULT. The last step queues the initial load, so loader results always find the
     * views in place.
     */
    protected View createContentView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int viewId) {
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        rootView = inflater.inflate(viewId, container, false);
        if (savedInstanceState != null) {
            groupUri = (Uri) savedInstanceState.getParcelable("groups.groupUri");
        }
        displayMode = DISPLAY_MODE_DEFAULT;
        titleBar = (RelativeLayout) rootView.findViewById(R.id.titlebar);
        searchBar = (SearchBar) rootView.findViewById(R.id.contacts_body_search);
        searchBar.setListener(this);
        searchBarShadow = (ImageView) rootView.findViewById(R.id.searchbar_shadow);
        optionBar = (RelativeLayout) rootView.findViewById(R.id.option_bar);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_select_all);
        selectAllCheckBox.setOnClickListener(this);
        optionTitle = (TextView) rootView.findViewById(R.id.option_title);
        searchResultView = (RelativeLayout) rootView.findViewById(R.id.seachresultview);
        searchListView = (QuickContactListView) rootView.findViewById(R.id.search_listview);
        searchListView.setOnScrollListener(this);
        searchListView.setOnItemClickListener(this);
        searchEmptyView = (TextView) rootView.findViewById(R.id.search_empty_view);
        searchEmptyView.setOnClickListener(new SearchEmptyClickListener(this));
        searchBackground = (TextView) rootView.findViewById(R.id.sv_background);
        searchBackground.setOnClickListener(new SearchBackgroundClickListener(this));
        mainList = (HeadersListView) rootView.findViewById(R.id.main_list);
        mainList.setVisibility(View.VISIBLE);
        mainList.setSlideListener(headersSlideListener);
        mainList.setTouchMonitorListener(headersTouchListener);
        emptyViewStub = (ViewStub) rootView.findViewById(R.id.listview_emptyview_stub);
        tipEmptyViewStub = (ViewStub) rootView.findViewById(R.id.listview_tip_emptyview_stub);
        cityList = (QuickContactExpandableListView) rootView.findViewById(R.id.city_list);
        cityList.setOnScrollListener(this);
        cityList.setOnGroupExpandListener(groupExpandListener);
        cityList.setOnGroupCollapseListener(groupCollapseListener);
        cityListFrame = (FrameLayout) rootView.findViewById(R.id.city_list_frame);
        cityListFrame.setVisibility(View.GONE);
        contactsBody = (RelativeLayout) rootView.findViewById(R.id.contacts_body);
        groupBrowseStub = (ViewStub) rootView.findViewById(R.id.group_browse_stub);
        contactsFrame = (RelativeLayout) rootView.findViewById(R.id.contacts_frame_view);
        allTab = (LinearLayout) rootView.findViewById(R.id.top_tab_contact_layout);
        groupTab = (TextView) rootView.findViewById(R.id.top_tab_contact_group);
        groupTab.setOnClickListener(tabClickListener);
        allTabText = (TextView) rootView.findViewById(R.id.top_tab_contact_all);
        allTabText.setOnClickListener(tabClickListener);
        // The "all" tab starts selected, matching DEFAULT mode and the visible contacts body.
        allTabText.setSelected(true);
        imageLoader = ContactInfo.getInstance(context);
        mainList.setOnScrollListener(this);
        mainList.setOnItemClickListener(this);
        cityList.setOnChildClickListener(this);
        cityList.setSlideListener(citySlideListener);
        cityList.setTouchMonitorListener(cityTouchListener);
        addContactButton = (TextView) rootView.findViewById(R.id.btn_add_contact);
        addContactButton.setOnClickListener(this);
        contactsBody.setVisibility(View.VISIBLE);

        quickBar = (QuickBar) rootView.findViewById(R.id.main_quickcontactbar);
        quickBar.setQBListener(quickBarListener);
        quickBar.setSurnameListener(surnameListener);
        quickBar.setLongPressEnabled(true);
        quickBar.setOnTouchListener(new QuickBarTouchListener(this));

        quickContactClickedView = (QuickContactClickedView) rootView.findViewById(R.id.quickcontactclickedview);
        // One clicked-view overlay is shared by the main, city and search lists, so only one
        // quick-contact popup can be showing at a time.
        mainList.setQuickContactClickedView(quickContactClickedView);
        mainList.setCompareHasAddedTime(true);
        mainList.setQuickBar(quickBar);
        cityList.setQuickContactClickedView(quickContactClickedView);
        searchListView.setQuickContactClickedView(quickContactClickedView);

        editContactsButton = (TextView) rootView.findViewById(R.id.btn_edit_contacts);
        editContactsButton.setOnClickListener(this);
        deleteContactsButton = (TextView) rootView.findViewById(R.id.btn_delete_contacts);
        deleteContactsButton.setOnClickListener(this);
        cancelEditButton = (TextView) rootView.findViewById(R.id.btn_cancel_edit_contacts);
        cancelEditButton.setOnClickListener(this);
        // The load is queued only after every listener is set, so results posted back find
        // adapters' host views and listeners ready.
        startLoadingContacts();
        return rootView;
    }

    /**
     * Resyncs only the visible rows' checkboxes with selectedIds; off-screen rows get their state
     * when their adapters bind them. Flat modes map adapter position i to child i - first.
     * Expandable modes first unpack the flat position into a group and child, skip group headers,
     * and check by the child contact's id.
     */
    final void refreshCheckStates() {
        switch (displayMode) {
            case DISPLAY_MODE_DEFAULT:
            case DISPLAY_MODE_INTERACTION:
            case DISPLAY_MODE_LATELY_ADDED:
            case DISPLAY_MODE_FAMILY_NAME_SORTED:
            case DISPLAY_MODE_FAMILY_NAME_GROUPED:
            case DISPLAY_MODE_BUSINESS_CARD:
                if (mainList != null) {
                    int mainFirst = mainList.getFirstVisiblePosition();
                    int mainLast = mainList.getLastVisiblePosition();
                    for (int i = mainFirst; i <= mainLast; i++) {
                        View item = mainList.getChildAt(i - mainFirst);
                        CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkBox);
                        if (checkBox != null) {
                            long id = mainList.getAdapter().getItemId(i);
                            checkBox.setChecked(selectedIds.contains(id));
                        }
                    }
                }
                break;
            case DISPLAY_MODE_CITY:
            case DISPLAY_MODE_GROUPED_CITY:
                if (cityList != null) {
                    int cityFirst = cityList.getFirstVisiblePosition();
                    int cityLast = cityList.getLastVisiblePosition();
                    for (int i = cityFirst; i <= cityLast; i++) {
                        View item = cityList.getChildAt(i - cityFirst);
                        CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkBox);
                        if (checkBox != null) {
                            ExpandableListAdapter adapter = cityList.getExpandableListAdapter();
                            // For a group header the packed child index is -1, so the check below
                            // leaves header rows alone.
                            long pos = cityList.getExpandableListPosition(i);
                            int groupPos = QuickContactExpandableListView.getPackedPositionGroup(pos);
                            int childPos = QuickContactExpandableListView.getPackedPositionChild(pos);
                            if (groupPos != -1 && childPos != -1) {
                                ContactItemInfo contact = (ContactItemInfo) adapter.getChild(groupPos, childPos);
                                checkBox.setChecked(selectedIds.contains(contact.groupId));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the group-browse stub and wires its buttons and tabs. The stub can be inflated only
     * once, so this must be called only once. Until then groupTabLayout is null, and showGroupTab
     * and showAllTab skip the group tab.
     */
    public void initGroupViews() {
        groupBrowseStub.inflate();
        groupViewFlipper = (ViewFlipper) rootView.findViewById(R.id.groupview);
        editGroupButton = (TextView) rootView.findViewById(R.id.btn_edit_group);
        editGroupButton.setOnClickListener(this);
        addGroupButton = (TextView) rootView.findViewById(R.id.btn_add_group);
        addGroupButton.setOnClickListener(this);
        cancelGroupButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelGroupButton.setOnClickListener(this);
        removeGroupButton = (TextView) rootView.findViewById(R.id.btn_remove_group);
        removeGroupButton.setOnClickListener(this);
        groupTabLayout = (LinearLayout) rootView.findViewById(R.id.top_tab_group_layout);
        groupTabGroupText = (TextView) rootView.findViewById(R.id.top_tab_group_group);
        groupTabGroupText.setOnClickListener(tabClickListener);
        groupTabAllText = (TextView) rootView.findViewById(R.id.top_tab_group_all);
        groupTabAllText.setOnClickListener(tabClickListener);
    }

    final void showAllTab() {
        allTab.setVisibility(View.VISIBLE);
        if (groupTabLayout != null) {
            groupTabLayout.setVisibility(View.GONE);
        }
        allTabText.setSelected(true);
    }

    /**
     * Does nothing before initGroupViews has run, so the "all" tab stays visible.
     */
    final void showGroupTab() {
        if (groupTabLayout != null) {
            allTab.setVisibility(View.GONE);
            groupTabLayout.setVisibility(View.VISIBLE);
            groupTabGroupText.setSelected(true);
        }
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * && binds tighter than ||, so this is true when mainList is sliding or when cityList is
     * showing a quick contact.
     */
    private boolean isListScrolling() {
        return mainList != null && mainList.isSliding() || cityList != null && cityList.isQuickContactShowing();
    }

    public boolean isSearchResultsShown() {
        return searchResultsShown;
    }

    private boolean isSearchInputActive() {
        return searchInputActive;
    }

    final void resetSearch() {
        if (searchBar != null) {
            searchBar.hideSearch();
        }
    }

    /**
     * Saved under the same key that createContentView reads back, so the group URI survives
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("groups.groupUri", groupUri);
    }

    /**
     * Returns up to IMPORT_LIMIT contacts whose added-time row is no older than one day, mapped
     * from contact id to the data1 value, newest first. If one contact has several rows, the later
     * row's value overwrites the earlier one. A null cursor yields an empty map, and the cursor is
     * closed in every case.
     */
    private HashMap<Long, String> queryRecentlyAdded(Context context) {
        HashMap<Long, String> idMap = new HashMap<Long, String>();
        Uri.Builder uriBuilder = Data.CONTENT_URI.buildUpon();
        uriBuilder.appendQueryParameter("limit", String.valueOf(IMPORT_LIMIT));
        Cursor importedCursor = context.getContentResolver().query(uriBuilder.build(),
                new String[] {"contact_id", "data1"},
                SELECTION_ADDED_TIMES,
                new String[]{EXTRA_ADDED_TIMES,
                        String.valueOf(System.currentTimeMillis() - ONE_DAY_MILLIS)},
                ORDER_ADDED_TIMES);
        try {
            if (importedCursor != null && importedCursor.moveToFirst()) {
                do {
                    long contactId = importedCursor.getLong(0);
                    idMap.put(contactId, importedCursor.getString(1));
                } while (importedCursor.moveToNext());
            }
        } finally {
            if (importedCursor != null) {
                importedCursor.close();
            }
        }
        return idMap;
    }

    /**
     * Fills contacts with every contact, in query order and with the phone filter applied, and
     * fills recentContacts with copies of recently added ones. It replaces allIds and returns how
     * many header rows ContactUtils.buildAlternateQuery inserted. With a null cursor both lists
     * stay empty, allIds becomes an empty set and the result is 0.
     */
    private int loadContactList(Context context, ArrayList<ContactItemInfo> contacts,
                                ArrayList<ContactItemInfo> recentContacts) {
        contacts.clear();
        recentContacts.clear();
        HashSet<Long> ids = new HashSet<Long>();
        HashMap<Long, String> recents = queryRecentlyAdded(context);
        String selection = filterByPhone ? "has_phone_number >0 " : NO_SELECTION;
        Uri uri = Contacts.CONTENT_URI;
        String[] projection = getNameProjection();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null,
                projection[5]);
        int letters = 0;
        if (cursor != null) {
            try {
                dataLoaded = true;
                letters = 0;
                while (cursor.moveToNext()) {
                    ContactItemInfo contact = new ContactItemInfo(0);
                    contact.groupId = cursor.getLong(0);
                    ids.add(contact.groupId);
                    String displayName = cursor.getString(1);
                    contact.displayName = ContactUtils.getDisplayNameOrDefault(context, displayName);
                    contact.hasDisplayName = !TextUtils.isEmpty(displayName);
                    contact.sortKey = cursor.getString(5);
                    contact.section = ContactUtils.getSectionLetter(contact.sortKey);
                    contact.accountName = cursor.getString(6);
                    contact.dataId = cursor.getLong(3);
                    contact.rawContactId = cursor.getLong(7);
                    // Up to three contacts added in the last day are also listed on top, for long lists only
                    if (cursor.getCount() >= 30 && recentContacts.size() < IMPORT_LIMIT
                            && recents.size() > 0 && recents.containsKey(contact.groupId)) {
                        ContactItemInfo recent = contact.copy();
                        recent.section = context.getString(R.string.latest_contact);
                        // remove both returns the added-time value and drops the id, so a contact
                        // id met twice in the cursor is copied only once.
                        recent.sortKey3 = recents.remove(Long.valueOf(recent.groupId));
                        recent.checked = true;
                        recentContacts.add(recent);
                    }
                    // When the helper returns a header item, it is placed before the contact and
                    // counted. loadSortedContacts passes the count to addSectionHeader.
                    ContactItemInfo header = ContactUtils.buildAlternateQuery(contact);
                    if (header != null) {
                        contacts.add(header);
                        letters++;
                    }
                    contacts.add(contact);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // allIds is replaced as a whole, not merged, so select-all and the selection prune in
        // refreshMode see only this load's ids.
        allIds = ids;
        return letters;
    }

    /**
     * Appends one closing item of type 2 that takes its section from the last row. Its position is
     * the row count minus the header rows: for 50 rows with 10 headers it is 40. An empty list
     * gets nothing.
     */
    private void addSectionHeader(ArrayList<ContactItemInfo> contacts, int headers) {
        if (contacts.size() != 0) {
            ContactItemInfo info = new ContactItemInfo(2);
            info.section = contacts.get(contacts.size() - 1).section;
            info.position = contacts.size() - headers;
            contacts.add(info);
        }
    }

    /**
     * Only the DEFAULT list, and only when it has rows, gets a profile row at index 0. A stored
     * profile supplies its name, id and photo id. Otherwise a placeholder with groupId -1 shows
     * the local number in normalized form, or a default name when there is no number. onItemClick
     * turns a tap on such a placeholder into a new-profile insert.
     */
    void addProfileEntry(Context context, int sortMode, ArrayList<ContactItemInfo> contacts) {
        if (sortMode == DISPLAY_MODE_DEFAULT && contacts.size() != 0) {
            Cursor cursor = context.getContentResolver().query(Profile.PROFILE_URI,
                    new String[]{"_id", "display_name", "photo_id"}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    ContactItemInfo profileInfo = new ContactItemInfo(1);
                    profileInfo.displayName = ContactUtils.getDisplayNameOrDefault(context, cursor.getString(1));
                    profileInfo.hasDisplayName = !TextUtils.isEmpty(cursor.getString(1));
                    profileInfo.groupId = cursor.getLong(0);
                    profileInfo.dataId = cursor.getLong(2);
                    profileInfo.section = context.getResources().getString(R.string.user_profile_contacts_list_header);
                    contacts.add(0, profileInfo);
                } else {
                    ContactItemInfo profileInfo = new ContactItemInfo(1);
                    // accountType holds the normalized number here. It is shown as the name and
                    // later sent as the "phone" extra when the placeholder is tapped.
                    profileInfo.number = getLocalPhoneNumber(context);
                    profileInfo.accountType = ContactUtils.normalizeNumber(context, profileInfo.number, null);
                    if (TextUtils.isEmpty(profileInfo.number)) {
                        profileInfo.displayName = context.getResources().getString(R.string.profile_display_name);
                    } else {
                        profileInfo.displayName = profileInfo.accountType;
                    }
                    profileInfo.groupId = -1L;
                    profileInfo.section = context.getResources().getString(R.string.user_profile_contacts_list_header);
                    contacts.add(0, profileInfo);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Matches at most two profile rows to SIM slots, using ids remembered under "sim_1" and
     * "sim_2" in the default preferences. Unmatched rows fill free slots, and the new mapping is
     * saved. A slot still empty gets a placeholder holding that SIM's number or a default name.
     * Only present SIMs get a row, inserted at the top.
     */
    final void addSimProfiles(Context context, int sortMode, ArrayList<ContactItemInfo> contacts) {
        if (sortMode == DISPLAY_MODE_DEFAULT) {
            if (contacts.size() != 0) {
                String unknownNumber = context.getString(R.string.unknown_number);
                String myProfile = context.getResources().getString(R.string.user_profile_contacts_list_header);
                SharedPreferences defSp = PreferenceManager.getDefaultSharedPreferences(context);
                long simProfileId1 = defSp.getLong("sim_1", -1L);
                long simProfileId2 = defSp.getLong("sim_2", -1L);
                ContactItemInfo simProfile1 = null;
                boolean sim1 = false;
                ContactItemInfo simProfile2 = null;
                boolean sim2 = false;
                ArrayList<ContactItemInfo> profiles = new ArrayList<ContactItemInfo>(2);
                Cursor cursor = context.getContentResolver().query(Profile.PROFILE_URI,
                        new String[]{"_id", "display_name", "photo_id"}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int count = 0;
                        do {
                            ContactItemInfo profileInfo = new ContactItemInfo(1);
                            profileInfo.displayName = ContactUtils.getDisplayNameOrDefault(context, cursor.getString(1));
                            profileInfo.hasDisplayName = !TextUtils.isEmpty(cursor.getString(1));
                            profileInfo.groupId = cursor.getLong(0);
                            profileInfo.dataId = cursor.getLong(2);
                            profileInfo.section = myProfile;

                            if (simProfileId1 == profileInfo.groupId) {
                                simProfile1 = profileInfo;
                                sim1 = true;
                            } else if (simProfileId2 == profileInfo.groupId) {
                                simProfile2 = profileInfo;
                                sim2 = true;
                            } else {
                                profiles.add(profileInfo);
                            }
                            count++;
                        } while (count < 2 && cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
                // Example: "sim_1" holds 7 and the rows are 7 and 12. Row 7 fills slot 1 and row
                // 12 is left over. Since slot 1 matched, 12 is saved as "sim_2" and fills slot 2.
                // Had nothing matched, the one leftover would go to slot 1.
                if (profiles.size() == 1) {
                    ContactItemInfo profileInfo = profiles.get(0);
                    String profileSaveKey = sim1 ? "sim_2" : "sim_1";
                    defSp.edit().putLong(profileSaveKey, profileInfo.groupId).commit();
                    if (sim1) {
                        simProfile2 = profileInfo;
                        sim2 = true;
                    } else {
                        simProfile1 = profileInfo;
                        sim1 = true;
                    }
                } else if (profiles.size() == 2) {
                    simProfile1 = profiles.get(0);
                    defSp.edit().putLong("sim_1", simProfile1.groupId).commit();
                    sim1 = true;
                    simProfile2 = profiles.get(1);
                    defSp.edit().putLong("sim_2", simProfile2.groupId).commit();
                    sim2 = true;
                }
                if (!sim1) {
                    simProfile1 = new ContactItemInfo(1);
                    String displayNumber = ContactUtils2.getSimNumber(context, 0);

                    // An empty number or the "unknown number" text gets the default profile name
                    // instead of a number.
                    if (TextUtils.isEmpty(displayNumber)
                            || TextUtils.equals(unknownNumber, displayNumber)) {
                        simProfile1.displayName = context.getResources().getString(
                                R.string.profile_display_name);
                    } else {
                        simProfile1.number = displayNumber;
                        simProfile1.accountType = ContactUtils.normalizeNumber(context, simProfile1.number, null);
                        simProfile1.displayName = simProfile1.accountType;
                    }
                    simProfile1.groupId = -1L;
                    simProfile1.section = myProfile;
                }
                if (!sim2) {
                    simProfile2 = new ContactItemInfo(1);
                    String displayNumber = ContactUtils2.getSimNumber(context, 1);

                    if (TextUtils.isEmpty(displayNumber)
                            || TextUtils.equals(unknownNumber, displayNumber)) {
                        simProfile2.displayName = context.getResources().getString(
                                R.string.profile_display_name);
                    } else {
                        simProfile2.number = displayNumber;
                        simProfile2.accountType = ContactUtils.normalizeNumber(context, simProfile2.number, null);
                        simProfile2.displayName = simProfile2.accountType;
                    }
                    simProfile2.groupId = -1L;
                    simProfile2.section = myProfile;
                }

                // Slot 2 is inserted at index 0 first and slot 1 after it, so slot 1 ends up above
                // slot 2 at the top of the list.
                if (ContactUtils2.isSim2Present()) {
                    simProfile2.simSlot = 1;
                    contacts.add(0, simProfile2);
                }

                if (ContactUtils2.isSim1Present()) {
                    simProfile1.simSlot = 0;
                    contacts.add(0, simProfile1);
                }
            }
        }
    }

    /**
     * Pending refresh messages are removed first, so after a burst of loads only the newest list
     * is handed to the handler. arg1 tells the handler which mode the list belongs to.
     */
    void postListUpdate(ArrayList<ContactItemInfo> array, int mode) {
        handler.removeMessages(MSG_REFRESH_CONTENTS);
        Message msg = new Message();
        msg.what = MSG_REFRESH_CONTENTS;
        msg.obj = array;
        msg.arg1 = mode;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same condition as the registration in onCreate, so the SIM listener is unregistered only
        // when it was registered.
        if (ContactUtils2.isSimStateSupported()) {
            ContactUtils2.unregisterSimStateListener(simStateListener);
        }
    }

    /**
     * Returns the line-1 number. When the country code is not kept and the number starts with
     * "+86", those three characters are dropped and the rest trimmed, so "+86 12345" becomes
     * "12345". A null or empty number is returned unchanged.
     */
    private String getLocalPhoneNumber(Context context) {
        String line1Number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();

        if (!ContactUtils.isCountryCodeKept() && !TextUtils.isEmpty(line1Number)
                && line1Number.startsWith("+86")) {
            line1Number = line1Number.substring(3).trim();
        }

        return line1Number;
    }

    /**
     * The Runnable's run() executes on the executor's single thread, queued behind any earlier
     * load.
     */
    private void startLoadingContacts() {
        Thread loader = new Thread(new InitialLoadRunnable(this));
        executor.submit(loader);
    }

    /**
     * Runs on the executor. It gets the list for mode, cached or fresh per force, and in selection
     * mode drops selected ids that the reload no longer lists. If loading throws, dataLoaded is
     * still set and nothing is posted; otherwise the list goes to the handler.
     */
    void refreshMode(int mode, boolean force) {
        ArrayList<ContactItemInfo> items;
        try {
            items = loadForMode(mode, force);
            if (selectionMode && selectedIds.size() > 0) {
                // Removing through the iterator keeps the walk valid. Example: selected {3, 8}
                // with allIds {3, 5} leaves {3}.
                Iterator<Long> itr = selectedIds.iterator();
                while (itr.hasNext()) {
                    long id = itr.next();
                    if (!allIds.contains(id)) {
                        itr.remove();
                    }
                }
            }
        } finally {
            dataLoaded = true;
        }
        postListUpdate(items, mode);
    }

    /**
     * Builds a fragment and loads its default list before any activity exists. loadSortedContacts
     * then falls back to the application context, and the result waits on the handler.
     */
    public static void initInstance() {
        instance = new ContactListFragment();
        instance.loadInitialData();
    }

    public static ContactListFragment takeInstance() {
        final ContactListFragment fragment = instance;
        instance = null;
        return fragment;
    }

    /**
     * The phone-only filter is read from the application, since no activity is attached yet.
     * initializing spans the whole load so restoreState will not queue a second one.
     */
    void loadInitialData() {
        initializing = true;
        filterByPhone = ContactUtils.isOnlyPhoneContacts(ContactsApplication.getInstance());
        ArrayList<ContactItemInfo> allContacts = new ArrayList<ContactItemInfo>();
        loadState = loadSortedContacts(allContacts) ? 2 : 1;
        this.allContacts = allContacts;
        initializing = false;
        postListUpdate(allContacts, DISPLAY_MODE_DEFAULT);
    }

    /**
     * The final order is: profile row, then recent copies sorted by name, then every contact
     * sorted by ContactSortComparator2, then the closing section item. addSectionHeader runs
     * before the recent copies are added, so its position counts only the main rows. Returns
     * whether any recent copies were added.
     */
    private boolean loadSortedContacts(ArrayList<ContactItemInfo> allContacts) {
        boolean recent = false;
        final ArrayList<ContactItemInfo> recentContacts = new ArrayList<ContactItemInfo>();

        Context appContext = getActivity();
        if (appContext == null) {
            appContext = ContactsApplication.getInstance().getApplicationContext();
        }

        final int letters = loadContactList(appContext, allContacts, recentContacts);
        Collections.sort(allContacts, new ContactSortComparator2());
        addSectionHeader(allContacts, letters);
        if (recentContacts.size() > 0) {
            Collections.sort(recentContacts, new ContactNameComparator(this));
            allContacts.addAll(0, recentContacts);
            recent = true;
        }

        addProfileEntry(appContext, DISPLAY_MODE_DEFAULT, allContacts);
        return recent;
    }

    /**
     * For each known mode, the cached list is returned as the same instance when its sectionFlags
     * bit is set and clean is false. Otherwise it is loaded, sorted, cached and flagged. Both
     * surname modes and unknown values fall to the default branch and return a new empty list
     * without touching any cache.
     */
    private ArrayList<ContactItemInfo> loadForMode(int mode, boolean clean) {
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();
        switch (mode) {
            case DISPLAY_MODE_DEFAULT:
                if (isModeFlagSet(mode) && !clean) {
                    data = allContacts;
                } else {
                    loadState = loadSortedContacts(data) ? 2 : 1;
                    setModeFlag(mode, true);
                    allContacts = data;
                }
                break;
            case DISPLAY_MODE_CITY:
                if (isModeFlagSet(mode) && !clean) {
                    data = cityContacts;
                } else {
                    data = loadCityContacts();
                    Collections.sort(data, new SortKeyComparator(this));
                    setModeFlag(mode, true);
                    cityContacts = data;
                }
                break;
            case DISPLAY_MODE_INTERACTION:
                if (isModeFlagSet(mode) && !clean) {
                    data = timesContacts;
                } else {
                    data = loadTimeContacts();
                    Collections.sort(data, new FrequencyComparator());
                    setModeFlag(mode, true);
                    timesContacts = data;
                }
                break;
            case DISPLAY_MODE_LATELY_ADDED:
                if (isModeFlagSet(mode) && !clean) {
                    data = addedTimeContacts;
                } else {
                    data = loadAddedTimeContacts();
                    Collections.sort(data, new ContactNameComparator(this));
                    setModeFlag(mode, true);
                    addedTimeContacts = data;
                }
                break;
            case DISPLAY_MODE_GROUPED_CITY:
                if (isModeFlagSet(mode) && !clean) {
                    data = groupedCityContacts;
                } else {
                    data = loadCompanyContacts();
                    Collections.sort(data, new SortKeyComparator(this));
                    setModeFlag(mode, true);
                    groupedCityContacts = data;
                }
                break;
            case DISPLAY_MODE_BUSINESS_CARD:
                if (isModeFlagSet(mode) && !clean) {
                    data = bcrContacts;
                } else {
                    data = loadBcrContacts();
                    // Business-card loads always leave loadState at 0, unlike DEFAULT, which sets
                    // 1 or 2.
                    loadState = 0;
                    Collections.sort(data, new SortKeyComparator(this));
                    setModeFlag(mode, true);
                    bcrContacts = data;
                }
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Returns the uppercase pinyin spelling of source with spaces removed, computing it once per
     * distinct string; null or empty input gives "".
     */
    String getSortLetters(String source) {
        String letters = "";
        if (!TextUtils.isEmpty(source)) {
            if (pinyinCache.containsKey(source)) {
                letters = pinyinCache.get(source);
            } else {
                letters = ContactUtils.getPinyinSpelling(source).toUpperCase().replace(" ", "");
                pinyinCache.put(source, letters);
            }
        }
        return letters;
    }

    /**
     * Only the newest such message is kept, and it carries just the mode, not a list.
     */
    private void postSectionUpdate(int message) {
        handler.removeMessages(MSG_POST_LOAD_CONTACTS);
        Message loadMsg = new Message();
        loadMsg.what = MSG_POST_LOAD_CONTACTS;
        loadMsg.arg1 = message;
        handler.sendMessage(loadMsg);
    }

    /**
     * Reads phone rows ordered by contact_id and then data12, so one contact's rows arrive
     * together. Another row of the same contact with the same company is merged into the previous
     * item's numbers map. A new item is created only when ContactUtils.addNumberIfAbsent returns
     * false for the number. Group letters come from the first character of the company sort key,
     * and cityIds is replaced at the end.
     */
    private ArrayList<ContactItemInfo> loadCityContacts() {
        HashSet<Long> ids = new HashSet<Long>();
        long startTime = System.currentTimeMillis();
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();

        Uri ad = Phone.CONTENT_URI.buildUpon().appendQueryParameter("directory", String.valueOf(0L)).build();
        ad = ad.buildUpon().appendQueryParameter("remove_duplicate_entries", "true").build();
        int nameDisplayOrder = nameOrder.getDisplayOrder();
        int nameSortOrder = nameOrder.getSortOrder();

        Cursor cursor =
                activity.getContentResolver().query(ad, PhoneProjections.getProjection(nameDisplayOrder, nameSortOrder),
                        "mimetype = ? ", phoneMimeTypes, "contact_id, data12");
        dataLoaded = true;
        ArrayList<String> numbers = new ArrayList<String>();
        long currentContactId = -1L;
        boolean loading = false;
        while (cursor.moveToNext()) {
            // Show a loading state when the first load takes noticeably long
            if (!loading && (cityContacts == null || cityContacts.size() == 0)
                    && System.currentTimeMillis() - startTime > 200L) {
                loading = true;
                postSectionUpdate(DISPLAY_MODE_CITY);
            }

            long contactId = cursor.getLong(1);
            String number = cursor.getString(0);
            String companyName = cursor.getString(13);
            long id = cursor.getLong(12);
            // numbers is cleared on each new contact, so checks on repeated numbers apply only
            // within one contact.
            if (contactId != currentContactId) {
                numbers.clear();
                currentContactId = contactId;
            } else {
                // The previous item is the last one added. When its groupTitle matches this row's
                // company, the number joins its map and no new row is made.
                ContactItemInfo item = data.get(data.size() - 1);
                if (TextUtils.equals(item.groupTitle, companyName)) {
                    item.numbers.put(id, number);
                    continue;
                }
            }
            if (ContactUtils.addNumberIfAbsent(numbers, number)) {
                continue;
            }
            ContactItemInfo contact = new ContactItemInfo(0);
            contact.number = number;
            contact.numbers = new HashMap<Long, String>();
            contact.numbers.put(id, number);
            contact.groupId = contactId;
            ids.add(contact.groupId);
            contact.phoneDataId = cursor.getLong(12);
            contact.primary = cursor.getInt(2) > 0;
            contact.phoneType = cursor.getInt(3);
            contact.phoneLabel = cursor.getString(4);
            contact.typeLabel = Phone.getLabel(activity.getResources(),
                    contact.phoneType, contact.phoneLabel);
            contact.displayName = ContactUtils.getDisplayNameOrDefault(getActivity(), cursor.getString(8));
            contact.sortKey = cursor.getString(5);
            contact.section = ContactUtils.getSectionLetter(contact.sortKey);
            contact.region = cursor.getString(15);
            contact.subRegion = cursor.getString(16);
            contact.accountType = cursor.getString(6);
            contact.hasDisplayName = !TextUtils.isEmpty(contact.displayName);
            contact.accountName = cursor.getString(9);
            contact.dataId = cursor.getLong(10);
            contact.groupTitle = companyName;
            contact.groupSortKey = cursor.getString(14);
            // A sort key starting with a non-letter leaves groupInitial unset.
            if (!TextUtils.isEmpty(contact.groupSortKey)) {
                char c = contact.groupSortKey.charAt(0);
                if (Character.isLetter(c)) {
                    contact.groupInitial = String.valueOf(c).toUpperCase();
                }
            }
            data.add(contact);
        }
        cursor.close();
        cityIds = ids;
        return data;
    }

    /**
     * One item per row of contacts_with_company. The company title in column 6 becomes groupTitle,
     * and its pinyin spelling the group sort key. indexLetter is the first letter of that
     * spelling, or "#" when it starts with a non-letter or is empty. allIds is replaced only when
     * the cursor is non-null.
     */
    private ArrayList<ContactItemInfo> loadCompanyContacts() {
        HashSet<Long> ids = new HashSet<Long>();
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();
        Cursor cursor = activity.getContentResolver().query(
                contactsWithCompanyUri,
                ContactListProjections.getProjection(nameOrder.getDisplayOrder(), nameOrder.getSortOrder()),
                null, null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactItemInfo contact = new ContactItemInfo(0);
                    contact.groupId = cursor.getLong(0);
                    ids.add(contact.groupId);
                    String displayName = cursor.getString(1);
                    contact.displayName = ContactUtils.getDisplayNameOrDefault(activity, displayName);
                    contact.hasDisplayName = !TextUtils.isEmpty(displayName);
                    contact.sortKey = cursor.getString(2);
                    contact.section = ContactUtils.getSectionLetter(contact.sortKey);
                    contact.accountName = cursor.getString(3);
                    contact.dataId = cursor.getLong(4);
                    contact.rawContactId = cursor.getLong(5);
                    contact.groupTitle = cursor.getString(6);
                    contact.groupSortKey = ContactUtils.getPinyinSpelling(contact.groupTitle);
                    contact.indexLetter = "#";
                    if (!TextUtils.isEmpty(contact.groupSortKey)) {
                        char c = contact.groupSortKey.charAt(0);
                        contact.groupInitial = String.valueOf(c).toUpperCase();
                        if (Character.isLetter(c)) {
                            contact.indexLetter = String.valueOf(c);
                        }
                    }
                    data.add(contact);
                }
            } finally {
                cursor.close();
            }
            allIds = ids;
        }
        return data;
    }

    /**
     * Loads every contact, then keeps only those whose id has an added-time row with data4 = '1'.
     * Example: contacts 1, 2 and 3 with only 2 flagged give a list of [2] and an allIds of {2}.
     * When the contacts cursor is null, the list stays empty.
     */
    private ArrayList<ContactItemInfo> loadBcrContacts() {
        HashSet<Long> ids = new HashSet<Long>();
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();

        Cursor cursor =
                activity.getContentResolver().query(Contacts.CONTENT_URI, getNameProjection(), null, null, null);
        dataLoaded = true;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactItemInfo contact = new ContactItemInfo(0);
                long contactId = cursor.getLong(0);
                String displayName = cursor.getString(1);
                contact.displayName = ContactUtils.getDisplayNameOrDefault(getActivity(), displayName);
                contact.sortKey = cursor.getString(5);
                contact.section = ContactUtils.getSectionLetter(contact.sortKey);
                contact.accountName = cursor.getString(6);
                contact.dataId = cursor.getLong(3);
                contact.groupId = contactId;
                ids.add(contact.groupId);
                contact.hasDisplayName = !TextUtils.isEmpty(displayName);
                contact.rawContactId = cursor.getLong(7);
                contact.groupTitle = getResources().getString(R.string.contacts_list_sortbyaddedtime_label);
                data.add(contact);
            }
            allIds = ids;
            cursor.close();
        }

        Cursor addedTime = activity.getContentResolver().query(Data.CONTENT_URI,
                new String[]{"contact_id"},
                "mimetype='vnd.android.cursor.item/added_time' AND data4='1'",
                null, null);
        ArrayList<Long> bcrIds = new ArrayList<Long>();
        if (addedTime != null) {
            try {
                if (addedTime.moveToFirst()) {
                    do {
                        bcrIds.add(Long.valueOf(addedTime.getLong(0)));
                    } while (addedTime.moveToNext());
                }
            } finally {
                addedTime.close();
            }
        }
        Iterator<ContactItemInfo> itAll = data.iterator();
        while (itAll.hasNext()) {
            ContactItemInfo contact = itAll.next();
            // Ids dropped here also leave allIds, so the selection total in updateSelectionCount
            // matches the rows shown.
            if (!bcrIds.contains(contact.groupId)) {
                allIds.remove(contact.groupId);
                itAll.remove();
            }
        }
        return data;
    }

    /**
     * Splits data into runs of consecutive equal groupTitle, then sorts the runs with
     * GroupComparator. Null and empty titles count as equal. Titles [null, "", "A", "A", "B"] give
     * [[null, ""], ["A", "A"], ["B"]] before sorting. A title that appears again after a different
     * one starts a second run.
     */
    public ArrayList<ArrayList<ContactItemInfo>> groupBySection(ArrayList<ContactItemInfo> data) {
        ArrayList<ContactItemInfo> preResult = new ArrayList<ContactItemInfo>();
        ArrayList<ArrayList<ContactItemInfo>> result = new ArrayList<ArrayList<ContactItemInfo>>();

        boolean firstOne = true;
        String initSection = null;
        for (ContactItemInfo item : data) {
            if (firstOne) {
                firstOne = false;
                // The first item with an empty title opens the first group, because initSection is
                // still null and the general test below would not start a group for it.
                if (TextUtils.isEmpty(initSection) && TextUtils.isEmpty(item.groupTitle)) {
                    preResult.add(item);
                    result.add(preResult);
                    continue;
                }
            }
            if (!TextUtils.equals(initSection, item.groupTitle)
                    && (!TextUtils.isEmpty(initSection) || !TextUtils.isEmpty(item.groupTitle))) {
                initSection = item.groupTitle;
                preResult = new ArrayList<ContactItemInfo>();
                preResult.add(item);
                result.add(preResult);
            } else {
                preResult.add(item);
            }
        }
        Collections.sort(result, new GroupComparator());
        return result;
    }

    /**
     * First stores searchKey.pinyinKey: the query's pinyin when it has Chinese characters,
     * otherwise the query uppercased without spaces. Then it splits data into runs of equal
     * groupSortKey, which every item must have non-null. Each run's first title loses any "current
     * city" suffix. A run matching the search key gets the suffix back and moves to the front, so
     * with several matches the last one ends up first.
     */
    public ArrayList<ArrayList<ContactItemInfo>> groupBySortKey(ArrayList<ContactItemInfo> data) {
        if (searchKey != null && !TextUtils.isEmpty(searchKey.query)) {
            String chineseString;
            if (mitara.contacts.ContactInitials.containsChinese(searchKey.query)) {
                chineseString = getSortLetters(searchKey.query).toUpperCase().replace(" ", "");
            } else {
                chineseString = searchKey.query.toUpperCase().replace(" ", "");
            }
            searchKey.pinyinKey = chineseString;
        }

        ArrayList<ContactItemInfo> preResult = new ArrayList<ContactItemInfo>();
        ArrayList<ArrayList<ContactItemInfo>> result = new ArrayList<ArrayList<ContactItemInfo>>();
        String lastSortKey = null;
        for (ContactItemInfo item : data) {
            if (item.groupSortKey.equals(lastSortKey)) {
                // preResult is the same list object already placed in result, so items added to it
                // here land in the stored group.
                preResult.add(item);
                continue;
            }
            lastSortKey = item.groupSortKey;

            preResult = new ArrayList<ContactItemInfo>();
            preResult.add(item);
            // The group matching the current city goes first and gets the describing suffix
            boolean match = matchesSearchKey(item.groupSortKey, searchKey);
            if (match) {
                String title = preResult.get(0).groupTitle;
                // The suffix is stripped before being appended, so regrouping the same items twice
                // never doubles it.
                title = title.replace(getString(R.string.current_city_describe), "");
                preResult.get(0).groupTitle = title + getString(R.string.current_city_describe);
                result.add(0, preResult);
            } else {
                String title = preResult.get(0).groupTitle;
                title = title.replace(getString(R.string.current_city_describe), "");
                preResult.get(0).groupTitle = title;
                result.add(preResult);
            }
        }
        return result;
    }

    /**
     * False for an empty sortKey or a missing or empty query. Otherwise it matches when pinyinKey
     * starts with sortKey ("ABCD" matches "AB"). Failing that, under a "zh" locale a Chinese key
     * must equal sortKey exactly, and under "en" englishKey must equal it ignoring case. Other
     * locales get only the prefix test.
     */
    private boolean matchesSearchKey(
            String sortKey, SearchKey key) {
        if (TextUtils.isEmpty(sortKey) ||
                key == null ||
                TextUtils.isEmpty(key.query)) {
            return false;
        }
        boolean match = key.pinyinKey.startsWith(sortKey);
        String language;
        if (!match) {
            language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                if (key.isChinese()) {
                    match = key.chineseKey.contentEquals(sortKey);
                }
            } else if ("en".equals(language)) {
                match = key.englishKey.equalsIgnoreCase(sortKey);
            }
        }
        return match;
    }

    /**
     * Loads contacts in sort_key order with the phone filter applied. Each contact's
     * timesContacted comes from loadCallCounts, 0 when absent, and allIds is replaced with the
     * loaded ids. loadForMode then orders the list with FrequencyComparator.
     */
    private ArrayList<ContactItemInfo> loadTimeContacts() {
        HashSet<Long> ids = new HashSet<Long>();
        HashMap<Long, Integer> amounts = loadCallCounts();
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();
        String inBrief = filterByPhone ? "has_phone_number >0 " : NO_SELECTION;
        Cursor cursor =
                activity.getContentResolver().query(Contacts.CONTENT_URI,
                        getNameProjection(), inBrief, null, "sort_key");
        dataLoaded = true;
        while (cursor.moveToNext()) {
            ContactItemInfo contact = new ContactItemInfo(0);
            contact.groupId = cursor.getLong(0);
            ids.add(contact.groupId);
            String displayName = cursor.getString(1);
            contact.displayName = ContactUtils.getDisplayNameOrDefault(getActivity(), displayName);
            contact.hasDisplayName = !TextUtils.isEmpty(displayName);
            contact.sortKey = cursor.getString(5);
            contact.section = ContactUtils.getSectionLetter(contact.sortKey);
            contact.accountName = cursor.getString(6);
            contact.dataId = cursor.getLong(3);
            contact.rawContactId = cursor.getLong(7);
            contact.timesContacted = cursor.getInt(2);

            Integer count = amounts.get(contact.groupId);
            // The count from the call log sets the value used for ordering; contacts with no entry
            // get 0.
            contact.timesContacted = (count == null) ? 0 : count.intValue();
            contact.groupTitle = getResources().getString(R.string.contacts_list_sortbytimes_label);
            data.add(contact);
        }
        cursor.close();
        allIds = ids;
        return data;
    }

    /**
     * Builds a map from contact id to call count. The "date DESC LIMIT 500" sort string restricts
     * the read to 500 call-log rows. After the call counts, every contact with a phone row is
     * added with 0 unless it already has a count. Example: contact 5 with 3 calls keeps 3, and
     * contact 6 with a phone but no calls gets 0.
     */
    private HashMap<Long, Integer> loadCallCounts() {
        HashMap<Long, Integer> amounts = new HashMap<Long, Integer>();
        Cursor callsCursor = null;
        try {
            callsCursor =
                    activity.getContentResolver().query(
                            callCountUri,
                            callCountProjection,
                            "lookup_uri not null", null, "date DESC LIMIT 500");

            if (callsCursor != null && callsCursor.moveToFirst()) {
                do {
                    int count = callsCursor.getInt(0);
                    // ContentUris.parseId reads the trailing numeric segment of lookup_uri, which
                    // becomes the contact id key.
                    amounts.put(ContentUris.parseId(Uri.parse(callsCursor.getString(1))), count);
                } while (callsCursor.moveToNext());
            }
        } finally {
            if (callsCursor != null && !callsCursor.isClosed()) {
                callsCursor.close();
            }
        }

        HashMap<Long, String> size7 = new HashMap<Long, String>();
        Cursor mmsCursor =
                activity.getContentResolver().query(
                        Uri.parse("content://mms-sms/canonical-addresses"),
                        null, null, null, null);

        if (mmsCursor != null) {
            while (mmsCursor.moveToNext()) {
                long id = mmsCursor.getLong(0);
                StringBuilder sb = new StringBuilder(mmsCursor.getString(1).replace(" ", "").replace("-", ""));
                size7.put(id, sb.toString().length() >= 7 ? sb.reverse().substring(0, 7) : sb.toString());
            }
            mmsCursor.close();
        }

        Cursor phonesCursor =
                activity.getContentResolver().query(
                        Data.CONTENT_URI,
                        new String[] {"contact_id", "data1"},
                        SELECTION_PHONE, null, null);

        if (phonesCursor != null) {
            while (phonesCursor.moveToNext()) {
                long contactId = phonesCursor.getLong(0);
                if (amounts.containsKey(contactId)) {
                    int count = amounts.get(contactId).intValue() + 0;
                    amounts.put(contactId, count);
                    continue;
                }
                amounts.put(contactId, 0);
            }
            phonesCursor.close();
            return amounts;
        }
        return amounts;
    }

    /**
     * Loads contacts with the phone filter, then copies each contact's added-time data1 value into
     * sortKey3. loadForMode orders the result with ContactNameComparator. Contacts without an
     * added-time row keep whatever sortKey3 the item had.
     */
    private ArrayList<ContactItemInfo> loadAddedTimeContacts() {
        HashSet<Long> ids = new HashSet<Long>();
        ArrayList<ContactItemInfo> data = new ArrayList<ContactItemInfo>();
        String inBrief = filterByPhone ? "has_phone_number >0 " : NO_SELECTION;
        Cursor contactsCursor =
                activity.getContentResolver().query(Contacts.CONTENT_URI,
                        getNameProjection(), inBrief, null, "sort_key");
        dataLoaded = true;
        while (contactsCursor.moveToNext()) {
            ContactItemInfo contact = new ContactItemInfo(0);
            long contactId = contactsCursor.getLong(0);
            String displayName = contactsCursor.getString(1);
            contact.displayName = ContactUtils.getDisplayNameOrDefault(getActivity(), displayName);
            contact.sortKey = contactsCursor.getString(5);
            contact.section = ContactUtils.getSectionLetter(contact.sortKey);
            contact.accountName = contactsCursor.getString(6);
            contact.dataId = contactsCursor.getLong(3);
            contact.groupId = contactId;
            ids.add(contact.groupId);
            contact.hasDisplayName = !TextUtils.isEmpty(displayName);
            contact.rawContactId = contactsCursor.getLong(7);
            contact.groupTitle = getResources().getString(R.string.contacts_list_sortbyaddedtime_label);
            data.add(contact);
        }
        allIds = ids;
        contactsCursor.close();

        Cursor cursor = activity.getContentResolver().query(
                Data.CONTENT_URI,
                new String[] {"contact_id", "data1"},
                " mimetype='vnd.android.cursor.item/added_time'", null, null);

        HashMap<Long, String> contactAddedTimesMap = new HashMap<Long, String>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        contactAddedTimesMap.put(cursor.getLong(0), cursor.getString(1));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        // Entries are removed as they are used, so each value is applied once, and the loop stops
        // early once the map is empty.
        for (ContactItemInfo contact : data) {
            if (contactAddedTimesMap.size() == 0) {
                break;
            }
            if (contactAddedTimesMap.containsKey(contact.groupId)) {
                contact.sortKey3 = contactAddedTimesMap.remove(Long.valueOf(contact.groupId));
            }
        }
        return data;
    }

    /**
     * The observer is registered and the mode flags cleared before restoreState queues a reload.
     * That reload therefore queries afresh instead of reusing lists that went stale while stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        setObserving(true);
        restoreState();
    }

    /**
     * Re-reads the phone filter and forces a reload unless the preload is still running. It
     * restarts location for CITY mode, shows the tab matching the visible body and runs the last
     * search again if results were showing.
     */
    private void restoreState() {
        searchCommitted = false;
        if (contactsBody == null) {
            contactsBody = (RelativeLayout) rootView.findViewById(R.id.contacts_body);
        }
        filterByPhone = ContactUtils.isOnlyPhoneContacts(getActivity());
        if (!initializing) {
            loadDataAsync(displayMode, true);
        }
        if (displayMode == DISPLAY_MODE_CITY) {
            requestLocation();
        }
        if (contactsBody.getVisibility() == View.VISIBLE) {
            searchBar.restore();
            showAllTab();
        } else {
            showGroupTab();
        }
        if (searchResultsShown) {
            reapplySearch();
        }
    }

    /**
     * Undoes transient UI on leaving the screen: collapses the quick bar, resets slides and stops
     * observing, which also stops location. It hides the keyboard, dismisses the delete dialog,
     * leaves selection mode without animation and ends group edit modes.
     */
    @Override
    public void onStop() {
        super.onStop();
        quickBar.collapseAnimated();
        clearListState();
        setObserving(false);
        if (addContactPending) {
            hideKeyboard();
            addContactPending = false;
        }
        // searchCommitted is set when a search result is opened, so the query survives a trip to
        // the detail screen. Otherwise the search is cleared on stop.
        if (!searchCommitted && searchBar != null) {
            hideKeyboard();
            searchBar.clearQuery();
            searchBar.collapse();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (selectionMode) {
            setSelectionMode(false, false);
        }
        if (groupBrowseFragment != null && !groupBrowseFragment.isListScrolling()) {
            groupBrowseFragment.setSelectionEnabled(false);
            updateGroupButtons(false);
        }
        if (groupDetailFragment != null && groupDetailFragment.isInEditMode()) {
            groupDetailFragment.cancelEditMode();
        }
    }

    /**
     * Starting to observe also clears every mode flag, since provider changes made while not
     * observing were never seen and cached lists may be stale. Both directions do nothing once
     * detached.
     */
    void setObserving(boolean observing) {
        if (getActivity() != null) {
            if (observing) {
                registerObserver();
                clearModeFlags();
            } else {
                unregisterObserver();
                stopLocation();
            }
        }
    }

    private void registerObserver() {
        if (contactsObserver == null) {
            // The observer's Handler is bound to the calling thread's looper, and true makes
            // changes under descendant URIs notify it as well.
            contactsObserver = new ContactListChangeObserver(this, new Handler());
            getActivity().getContentResolver().registerContentObserver(Contacts.CONTENT_URI,
                    true, contactsObserver);
        }
    }

    private void unregisterObserver() {
        if (contactsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
    }

    /**
     * Resets horizontal slides on all lists. When a header is visible, stopListScroll also resets
     * the group detail list.
     */
    private void clearListState() {
        if (mainList != null) {
            mainList.resetSlide();
        }
        if (isHeaderVisible()) {
            stopListScroll();
        }
        if (cityList != null) {
            cityList.resetSlide();
        }
        if (searchListView != null) {
            searchListView.resetSlide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // locationClient is obtained here, before requestLocation or stopLocation can use it.
        locationClient = com.amap.api.location.g.a(getActivity());
        // Registered only when SIM state is supported; onDestroy unregisters under the same test.
        if (ContactUtils2.isSimStateSupported()) {
            ContactUtils2.registerSimStateListener(simStateListener);
        }
    }

    /**
     * Every loader stores the contact id in groupId, so this builds the contact's URI from that id
     * and the account name.
     */
    public Uri getContactUri(ContactItemInfo item) {
        return Contacts.buildContactUri(item.groupId, item.accountName);
    }

    /**
     * Clicks are ignored while ContactUtils.scheduleOnce() returns true. In selection mode, taps
     * on the main list toggle the row. DEFAULT mode sends profile rows to the profile viewer or a
     * new-profile editor. Other rows open after the quick-bar delay, and the remaining modes open
     * at once. A search result marks the search committed so onStop keeps it.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!ContactUtils.scheduleOnce()) {
            switch (parent.getId()) {
                case R.id.main_list: {
                    hideKeyboard();
                    // Opening is delayed by 100 ms unless quickBar.isHidden() is true, and then
                    // quickBar.collapseAnimated() is called. The delay lets that call take effect before the new
                    // screen opens.
                    long delayTime = quickBar.isHidden() ? 0L : 100L;
                    quickBar.collapseAnimated();
                    switch (displayMode) {
                        case DISPLAY_MODE_DEFAULT:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (allAdapter != null && allAdapter.getCount() > 0) {
                                ContactItemInfo contact = (ContactItemInfo) allAdapter.getItems().get(position);
                                if (1 == contact.getItemType()) {
                                    // groupId -1 marks the placeholder rows built by
                                    // addProfileEntry and addSimProfiles; there is no stored
                                    // profile for them yet.
                                    if (contact.groupId == -1L) {
                                        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
                                        intent.setPackage("com.draberen.contacts");
                                        intent.putExtra(EXTRA_IS_NEW_PROFILE, true);
                                        // The normalized number in accountType is preferred; the
                                        // raw number is used only when normalization gave nothing.
                                        if (!TextUtils.isEmpty(contact.accountType)) {
                                            intent.putExtra("phone", contact.accountType);
                                        } else if (!TextUtils.isEmpty(contact.number)) {
                                            intent.putExtra("phone", contact.number);
                                        }
                                        if (ContactUtils2.isSimStateSupported()) {
                                            intent.putExtra("profile_ds", contact.simSlot);
                                        }
                                        handler.postDelayed(new NewProfileRunnable(this, intent), delayTime);
                                    } else {
                                        Uri profileUri = ContentUris.withAppendedId(
                                                Uri.withAppendedPath(Contacts.PROFILE_ROOT_URI, "profile"), contact.groupId);
                                        Intent intent = IntentFactory.createViewIntent(getActivity(), profileUri, true);
                                        handler.postDelayed(new ViewProfileRunnable(this, intent), delayTime);
                                    }
                                } else {
                                    // Recorded so removeContactFromList can drop this row if the
                                    // detail screen reports the contact gone.
                                    lastClickedPosition = position;
                                    handler.postDelayed(new OpenContactRunnable(this, contact), delayTime);
                                }
                            }
                            break;
                        case DISPLAY_MODE_INTERACTION:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (timesAdapter != null && timesAdapter.getCount() > 0) {
                                openContact(getContactUri((ContactItemInfo) timesAdapter.getItems().get(position)), null, true);
                            }
                            break;
                        case DISPLAY_MODE_LATELY_ADDED:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (addedTimeAdapter != null && addedTimeAdapter.getCount() > 0) {
                                openContact(getContactUri((ContactItemInfo) addedTimeAdapter.getItems().get(position)), null, true);
                            }
                            break;
                        case DISPLAY_MODE_FAMILY_NAME_SORTED:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (surnameAdapter != null && surnameAdapter.getCount() > 0) {
                                openContact(getContactUri((ContactItemInfo) surnameAdapter.getItems().get(position)), null, true);
                            }
                            break;
                        case DISPLAY_MODE_FAMILY_NAME_GROUPED:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (surnameAdapter != null && surnameAdapter.getCount() > 0) {
                                openContact(getContactUri((ContactItemInfo) surnameAdapter.getItems().get(position)), null, true);
                            }
                            break;
                        case DISPLAY_MODE_BUSINESS_CARD:
                            if (selectionMode) {
                                toggleSelection(id, position);
                            } else if (bcrAdapter != null && bcrAdapter.getCount() > 0) {
                                openContact(getContactUri((ContactItemInfo) bcrAdapter.getItems().get(position)), null, true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case R.id.search_listview:
                    if (searchAdapter != null) {
                        searchCommitted = true;
                        hideKeyboard();
                        openContact(getContactUri(searchAdapter.getContact(position)), null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the DEFAULT-list row at lastClickedPosition only if it is still in range and still
     * maps to uri, so a list reloaded since the click is left untouched. allAdapter must be set.
     */
    public void removeContactFromList(Uri uri) {
        int position = lastClickedPosition;
        ArrayList allList = allAdapter.getItems();
        if (allList != null && allList.size() > position && position >= 0) {
            Uri listUri = getContactUri((ContactItemInfo) allList.get(position));
            if (uri != null && uri.equals(listUri)) {
                allList.remove(position);
                allAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Profile ids are never selectable. The row's checkbox is found through its visible child
     * index, and the id is added or removed to match the new check state; a row without a checkbox
     * changes nothing.
     */
    private void toggleSelection(long id, int position) {
        if (!ContactsUris.isProfileId(id)) {
            CheckBox checkBox = (CheckBox) mainList.getChildAt(position - mainList.getFirstVisiblePosition())
                    .findViewById(R.id.checkBox);
            if (checkBox != null) {
                if (selectedIds.contains(id)) {
                    selectedIds.remove(id);
                    checkBox.setChecked(false);
                } else {
                    selectedIds.add(id);
                    checkBox.setChecked(true);
                }
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mainListFocused) {
            imm.hideSoftInputFromWindow(mainList.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(searchListView.getWindowToken(), 0);
        }
    }

    /**
     * Ignores clicks once detached. Edit enters animated selection unless the search filter is
     * active. Select-all copies cityIds in CITY mode and allIds otherwise, and unchecking clears
     * the set. Add and import are guarded by ContactUtils.scheduleOnce(). The camera result
     * returns through REQ_CODE_CAPTURE. The group buttons expect groupBrowseFragment to exist.
     */
    @Override
    public void onClick(View view) {
        if (getActivity() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_edit_contacts:
                if (quickBar != null) {
                    quickBar.collapseAnimated();
                }
                if (!searchBar.isFilterEnabled()) {
                    setSelectionMode(true, true);
                }
                break;
            case R.id.btn_delete_contacts:
                if (!ContactUtils.scheduleOnce()) {
                    showDeleteDialog();
                }
                break;
            case R.id.btn_cancel_edit_contacts:
                if (quickBar != null) {
                    quickBar.collapseAnimated();
                }
                setSelectionMode(false, true);
                break;
            case R.id.checkbox_select_all:
                if (quickBar != null) {
                    quickBar.collapseAnimated();
                }
                if (selectAllCheckBox.isChecked()) {
                    if (displayMode == DISPLAY_MODE_CITY) {
                        selectedIds.addAll(cityIds);
                    } else {
                        selectedIds.addAll(allIds);
                    }
                } else {
                    selectedIds.clear();
                }
                updateAdapterSelection(true);
                break;
            case R.id.btn_add_contact:
                if (!ContactUtils.scheduleOnce()) {
                    // Marks that the editor was opened from here, so onStop hides the keyboard
                    // once.
                    addContactPending = true;
                    addContact();
                }
                break;
            case R.id.btn_import_contacts_in_empty:
                if (!ContactUtils.scheduleOnce()) {
                    showImportDialog();
                }
                break;
            case R.id.open_camera: {
                Intent camera = new Intent();
                camera.setComponent(new ComponentName("com.android.camera2",
                        "com.android.camera.CameraActivity"));
                camera.putExtra("contact_get_bcr", true);
                startActivityForResult(camera, REQ_CODE_CAPTURE);
                break;
            }
            case R.id.btn_edit_group:
                if (!groupBrowseFragment.isListScrolling()) {
                    groupBrowseFragment.setSelectionEnabled(true);
                    updateGroupButtons(true);
                }
                break;
            case R.id.btn_remove_group:
                groupBrowseFragment.confirmDelete();
                break;
            case R.id.btn_add_group:
                if (!ContactUtils.scheduleOnce()) {
                    groupBrowseFragment.createGroup();
                }
                break;
            case R.id.btn_cancel:
                if (!groupBrowseFragment.isListScrolling()) {
                    groupBrowseFragment.setSelectionEnabled(false);
                    updateGroupButtons(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * User-driven toggle; the auto flag passed on to the animation listener is false.
     */
    void setSelectionMode(boolean enable, boolean animated) {
        applySelectionMode(enable, animated, false);
    }

    /**
     * Sets the flag first, then works on the active list. Entering unlocks sliding, and horizontal
     * scrolling stays off for the whole of selection mode. Buttons switch to state 2 with a count
     * of 0, or back to state 1 with the selection cleared. The change is then animated or applied
     * at once. When the mode has no list, only the flag changes.
     */
    void applySelectionMode(boolean enable, boolean animated, boolean auto) {
        selectionMode = enable;
        final ListView listView = getActiveListView();
        if (listView != null) {
            if (listView instanceof HorizontalScrollListView) {
                HorizontalScrollListView lv = (HorizontalScrollListView) listView;
                if (enable) {
                    lv.setSlideLocked(false);
                }
                lv.setScrollEnabled(!enable);
            } else if (listView instanceof HorizontalScrollExpandableListView) {
                HorizontalScrollExpandableListView lv = (HorizontalScrollExpandableListView) listView;
                if (enable) {
                    lv.setSlideLocked(false);
                }
                lv.setScrollEnabled(!enable);
            }

            // The selection is copied before the disable branch clears it, so the animation
            // listener still receives the ids that were selected.
            long[] editedIds = new long[selectedIds.size()];
            Iterator<Long> itr = selectedIds.iterator();
            int i = 0;
            while (itr.hasNext()) {
                editedIds[i] = itr.next();
                i++;
            }
            if (enable) {
                updateEditButtons(2);
                updateSelectionCount(0);
            } else {
                updateEditButtons(1);
                selectedIds.clear();
            }
            searchBar.setSelectionModeState(enable);
            if (animated) {
                animateSelectionMode(enable, listView, auto, editedIds);
            } else {
                updateSelectionViews(enable, listView);
            }
        }
    }

    /**
     * Flat modes use mainList, CITY and GROUPED_CITY use cityList, and any other value gives null.
     */
    private ListView getActiveListView() {
        ListView listView;
        switch (displayMode) {
            case DISPLAY_MODE_DEFAULT:
            case DISPLAY_MODE_INTERACTION:
            case DISPLAY_MODE_LATELY_ADDED:
            case DISPLAY_MODE_FAMILY_NAME_SORTED:
            case DISPLAY_MODE_FAMILY_NAME_GROUPED:
            case DISPLAY_MODE_BUSINESS_CARD:
                listView = mainList;
                break;
            case DISPLAY_MODE_CITY:
            case DISPLAY_MODE_GROUPED_CITY:
                listView = cityList;
                break;
            default:
                listView = null;
                break;
        }
        return listView;
    }

    /**
     * Instant version of the selection animation, setting the end values directly. Entering hides
     * each non-profile photo (alpha 0, scale 0.1), shows its checkbox unchecked at full size,
     * shows the option bar and shifts the search bar right by its own width. Leaving reverses this
     * and calls setEditButtonsEnabled(false) to re-enable the edit button.
     */
    private void updateSelectionViews(boolean enable, ListView listView) {
        final int translationX = searchBar.getWidth();
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (enable) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                View item = listView.getChildAt(i - firstVisible);
                View photoFrame = item.findViewById(R.id.photo_frame);
                long id = listView.getAdapter().getItemId(i);
                if (photoFrame != null && !ContactsUris.isProfileId(id)) {
                    photoFrame.setVisibility(View.VISIBLE);
                    photoFrame.setAlpha(0.0f);
                    photoFrame.setScaleX(0.1f);
                    photoFrame.setScaleY(0.1f);
                    View checkBoxFrame = item.findViewById(R.id.checkBoxFrame);
                    checkBoxFrame.setVisibility(View.VISIBLE);
                    checkBoxFrame.setAlpha(1.0f);
                    checkBoxFrame.setScaleX(1.0f);
                    checkBoxFrame.setScaleY(1.0f);
                    ((CheckBox) item.findViewById(R.id.checkBox)).setChecked(false);
                }
            }
            optionBar.setVisibility(View.VISIBLE);
            searchBar.setTranslationX(translationX);
        } else {
            for (int i = firstVisible; i <= lastVisible; i++) {
                View item = listView.getChildAt(i - firstVisible);
                View photo = item.findViewById(R.id.photo_frame);
                listView.getAdapter().getItemId(i);
                View checkBoxFrame = item.findViewById(R.id.checkBoxFrame);
                if (checkBoxFrame != null) {
                    checkBoxFrame.setVisibility(View.VISIBLE);
                    checkBoxFrame.setAlpha(0.0f);
                    checkBoxFrame.setScaleX(0.1f);
                    checkBoxFrame.setScaleY(0.1f);
                    photo.setVisibility(View.VISIBLE);
                    photo.setAlpha(1.0f);
                    photo.setScaleX(1.0f);
                    photo.setScaleY(1.0f);
                }
            }
            optionBar.setVisibility(View.GONE);
            searchBar.setTranslationX(0.0f);
            setEditButtonsEnabled(false);
        }
        updateAdapterSelection(enable);
    }

    /**
     * Starts every animator at once and marks animating. setEditButtonsEnabled(true) disables the
     * button that could re-toggle mid-animation. VisibilityAnimatorListener receives enable, auto
     * and the selected ids.
     */
    private void animateSelectionMode(
            boolean enable, ListView listView, boolean auto,
            long[] editedIds) {
        ArrayList<Animator> animatorList = buildSelectionAnimators(enable, listView);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new VisibilityAnimatorListener(this, enable, auto, editedIds));
        set.playTogether(animatorList);
        set.start();
        setEditButtonsEnabled(true);
        animating = true;
    }

    /**
     * Two phases of animationDuration each, 200 ms by default, so 400 ms in all. The outgoing view
     * (photo on entry, checkbox on exit) shrinks to 0.1 and fades out, then the incoming one grows
     * from 0.1 and fades in after a start delay. The search and option bars slide by the search
     * bar's width during the first phase only. Profile rows are skipped.
     */
    private ArrayList<Animator> buildSelectionAnimators(
            boolean enable, ListView listView) {
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        final int translationX = searchBar.getWidth();
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (decelerateInterpolator == null) {
            decelerateInterpolator = new DecelerateInterpolator(1.5f);
        }
        long id;
        Adapter adapter = listView.getAdapter();

        if (enable) {
            // i < adapter.getCount() keeps the loop from asking the adapter for positions past its
            // end when the visible range runs beyond it.
            for (int i = firstVisible; i <= lastVisible && i < adapter.getCount(); i++) {
                View item = listView.getChildAt(i - firstVisible);
                View photoFrame = item.findViewById(R.id.photo_frame);
                id = adapter.getItemId(i);
                if (photoFrame != null && !ContactsUris.isProfileId(id)) {
                    photoFrame.setVisibility(View.VISIBLE);
                    Animator scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.1f));
                    scaleIn.setInterpolator(decelerateInterpolator);
                    scaleIn.setDuration(animationDuration);
                    animatorList.add(scaleIn);

                    scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.1f));
                    scaleIn.setInterpolator(decelerateInterpolator);
                    scaleIn.setDuration(animationDuration);
                    animatorList.add(scaleIn);

                    scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                    scaleIn.setInterpolator(decelerateInterpolator);
                    scaleIn.setDuration(animationDuration);
                    animatorList.add(scaleIn);

                    View checkBoxFrame = item.findViewById(R.id.checkBoxFrame);
                    checkBoxFrame.setVisibility(View.VISIBLE);
                    // The incoming view starts transparent so it does not flash at full opacity
                    // during its start delay.
                    checkBoxFrame.setAlpha(0.0f);
                    scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                    PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f));
                    scaleIn.setDuration(animationDuration);
                    scaleIn.setStartDelay(animationDuration);
                    scaleIn.setInterpolator(decelerateInterpolator);
                    animatorList.add(scaleIn);

                    scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                    PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f));
                    scaleIn.setDuration(animationDuration);
                    scaleIn.setStartDelay(animationDuration);
                    scaleIn.setInterpolator(decelerateInterpolator);
                    animatorList.add(scaleIn);

                    scaleIn =
                            ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
                    scaleIn.setDuration(animationDuration);
                    scaleIn.setStartDelay(animationDuration);
                    scaleIn.setInterpolator(decelerateInterpolator);
                    animatorList.add(scaleIn);

                    ((CheckBox) item.findViewById(R.id.checkBox)).setChecked(false);
                }
            }
            // On entry the search bar slides out to the right by its own width while the option
            // bar slides in from the left to 0.
            Animator translateAnim =
                    ObjectAnimator.ofFloat(searchBar, "translationX", 0.0f, translationX);
            translateAnim.setDuration(animationDuration);
            animatorList.add(translateAnim);
            translateAnim =
                    ObjectAnimator.ofFloat(optionBar, "translationX", -translationX, 0.0f);
            translateAnim.setDuration(animationDuration);
            animatorList.add(translateAnim);
            return animatorList;
        }
        for (int i = firstVisible; i <= lastVisible && i < adapter.getCount(); i++) {
            View item = listView.getChildAt(i - firstVisible);
            View checkBoxFrame = item.findViewById(R.id.checkBoxFrame);
            id = adapter.getItemId(i);
            if (checkBoxFrame != null && !ContactsUris.isProfileId(id)) {
                checkBoxFrame.setVisibility(View.VISIBLE);
                Animator scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.1f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);

                scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.1f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);

                scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(checkBoxFrame,
                                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);

                View photoFrame = item.findViewById(R.id.photo_frame);
                photoFrame.setVisibility(View.VISIBLE);
                photoFrame.setAlpha(0.0f);
                scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setStartDelay(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);

                scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setStartDelay(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);

                scaleOut =
                        ObjectAnimator.ofPropertyValuesHolder(photoFrame,
                                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
                scaleOut.setDuration(animationDuration);
                scaleOut.setStartDelay(animationDuration);
                scaleOut.setInterpolator(decelerateInterpolator);
                animatorList.add(scaleOut);
            }
        }
        // On exit the search bar returns to 0 and the option bar moves back off to the left.
        Animator translateAnim =
                ObjectAnimator.ofFloat(searchBar, "translationX", translationX, 0.0f);
        translateAnim.setDuration(animationDuration);
        animatorList.add(translateAnim);
        translateAnim =
                ObjectAnimator.ofFloat(optionBar, "translationX", 0.0f, -translationX);
        translateAnim.setDuration(animationDuration);
        animatorList.add(translateAnim);
        return animatorList;
    }

    /**
     * Tells the current mode's adapter to show or hide checkboxes and redraw, then sets sliding on
     * the matching list. Both surname modes share surnameAdapter. The parameter shadows the field
     * of the same name.
     */
    void updateAdapterSelection(boolean selectionMode) {
        switch (displayMode) {
            case DISPLAY_MODE_DEFAULT:
                if (allAdapter != null) {
                    allAdapter.setSelectionEnabled(selectionMode);
                    allAdapter.notifyDataSetChanged();
                }
                mainList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_CITY:
                if (cityAdapter != null) {
                    cityAdapter.setCheckable(selectionMode);
                    cityAdapter.notifyDataSetChanged();
                }
                cityList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_INTERACTION:
                if (timesAdapter != null) {
                    timesAdapter.setSelectionEnabled(selectionMode);
                    timesAdapter.notifyDataSetChanged();
                }
                mainList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_LATELY_ADDED:
                if (addedTimeAdapter != null) {
                    addedTimeAdapter.setSelectionEnabled(selectionMode);
                    addedTimeAdapter.notifyDataSetChanged();
                }
                mainList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_GROUPED_CITY:
                if (groupedCityAdapter != null) {
                    groupedCityAdapter.setCheckable(selectionMode);
                    groupedCityAdapter.notifyDataSetChanged();
                }
                cityList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_FAMILY_NAME_SORTED:
            case DISPLAY_MODE_FAMILY_NAME_GROUPED:
                if (surnameAdapter != null) {
                    surnameAdapter.setSelectionEnabled(selectionMode);
                    surnameAdapter.notifyDataSetChanged();
                }
                mainList.setSlideEnable(selectionMode);
                break;
            case DISPLAY_MODE_BUSINESS_CARD:
                if (bcrAdapter != null) {
                    bcrAdapter.setSelectionEnabled(selectionMode);
                    bcrAdapter.notifyDataSetChanged();
                }
                mainList.setSlideEnable(selectionMode);
                break;
            default:
                break;
        }
    }

    /**
     * true disables the button in play during an animation: cancel while selecting, edit
     * otherwise. false re-enables it, except that edit stays disabled when the current list is
     * empty.
     */
    void setEditButtonsEnabled(boolean enabled) {
        if (enabled) {
            if (selectionMode) {
                cancelEditButton.setEnabled(false);
            } else {
                editContactsButton.setEnabled(false);
            }
        } else {
            if (selectionMode) {
                cancelEditButton.setEnabled(true);
            } else if (!isCurrentListEmpty()) {
                editContactsButton.setEnabled(true);
            }
        }
    }

    /**
     * A null or empty list for the current mode counts as empty; an unknown mode counts as not
     * empty.
     */
    private boolean isCurrentListEmpty() {
        boolean empty = false;
        switch (displayMode) {
            case DISPLAY_MODE_DEFAULT:
                if (allContacts == null || allContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_CITY:
                if (cityContacts == null || cityContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_INTERACTION:
                if (timesContacts == null || timesContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_LATELY_ADDED:
                if (addedTimeContacts == null || addedTimeContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_GROUPED_CITY:
                if (groupedCityContacts == null || groupedCityContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_FAMILY_NAME_SORTED:
                if (surnameContacts == null || surnameContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_FAMILY_NAME_GROUPED:
                if (surnameGroupedContacts == null || surnameGroupedContacts.size() == 0) {
                    empty = true;
                }
                break;
            case DISPLAY_MODE_BUSINESS_CARD:
                if (bcrContacts == null || bcrContacts.size() == 0) {
                    empty = true;
                }
                break;
            default:
                break;
        }
        return empty;
    }

    /**
     * The total is cityIds in CITY mode and allIds in other modes. Example: 3 of 10 shows 3 and 10
     * in the title, leaves select-all unchecked and enables delete at full alpha. With 0 of 0,
     * select-all is checked and delete is disabled at half alpha.
     */
    void updateSelectionCount(int count) {
        int totalCount;
        switch (displayMode) {
            case DISPLAY_MODE_DEFAULT:
            case DISPLAY_MODE_INTERACTION:
            case DISPLAY_MODE_LATELY_ADDED:
            case DISPLAY_MODE_GROUPED_CITY:
            case DISPLAY_MODE_FAMILY_NAME_SORTED:
            case DISPLAY_MODE_FAMILY_NAME_GROUPED:
            case DISPLAY_MODE_BUSINESS_CARD:
                totalCount = allIds.size();
                break;
            case DISPLAY_MODE_CITY:
                totalCount = cityIds.size();
                break;
            default:
                totalCount = 0;
                break;
        }
        String title = getResources().getString(R.string.edit_contacts_option_bar_msg,
                Integer.valueOf(count), Integer.valueOf(totalCount));
        optionTitle.setText(title);
        selectAllCheckBox.setChecked(count == totalCount);
        deleteContactsButton.setEnabled(count != 0);
        deleteContactsButton.setAlpha(count == 0 ? 0.5f : 1.0f);
    }

    /**
     * The plural title is chosen by the selection size. Confirming goes through
     * ButtonClickListener.
     */
    private void showDeleteDialog() {
        deleteDialog = new MenuDialog(context);
        deleteDialog.setTitle(getResources().getQuantityString(R.plurals.delete_contacts_dialog_title,
                selectedIds.size(), Integer.valueOf(selectedIds.size())));
        deleteDialog.setPositiveButton(R.string.btn_confirm_delete, new ButtonClickListener(this));
        deleteDialog.show();
    }

    /**
     * Does nothing with an empty selection, and city modes are handed to deleteSelectedGroups.
     * Otherwise it clones the mode's list, removes the selected contacts and records which indexes
     * were removed and which kept. It also collects sections emptied by the removal, and passes
     * all of it to HeadersListTask. An unknown mode throws IllegalArgumentException.
     */
    final void deleteSelectedContacts() {
        if (!selectedIds.isEmpty()) {
            if (displayMode == DISPLAY_MODE_CITY || displayMode == DISPLAY_MODE_GROUPED_CITY) {
                deleteSelectedGroups();
                return;
            }

            ArrayList<ContactItemInfo> items;
            BaseContactsAdapter adapter;
            switch (displayMode) {
                case DISPLAY_MODE_DEFAULT:
                    // A clone is edited so the cached list itself is untouched while the removal
                    // is prepared.
                    items = (ArrayList<ContactItemInfo>) allContacts.clone();
                    adapter = allAdapter;
                    break;
                case DISPLAY_MODE_INTERACTION:
                    items = (ArrayList<ContactItemInfo>) timesContacts.clone();
                    adapter = timesAdapter;
                    break;
                case DISPLAY_MODE_LATELY_ADDED:
                    items = (ArrayList<ContactItemInfo>) addedTimeContacts.clone();
                    adapter = addedTimeAdapter;
                    break;
                case DISPLAY_MODE_FAMILY_NAME_SORTED:
                    items = (ArrayList<ContactItemInfo>) surnameContacts.clone();
                    adapter = surnameAdapter;
                    break;
                case DISPLAY_MODE_FAMILY_NAME_GROUPED:
                    items = (ArrayList<ContactItemInfo>) surnameGroupedContacts.clone();
                    adapter = surnameAdapter;
                    break;
                case DISPLAY_MODE_BUSINESS_CARD:
                    items = (ArrayList<ContactItemInfo>) bcrContacts.clone();
                    adapter = bcrAdapter;
                    break;
                default:
                    throw new IllegalArgumentException("sort mode is illegal!");
            }
            HashSet<String> deletedSections = new HashSet<String>();
            ArrayList<Integer> positions = new ArrayList<Integer>();
            ArrayList<Integer> nextPositions = new ArrayList<Integer>();
            int index = 0;
            for (Iterator<ContactItemInfo> itr = items.iterator(); itr.hasNext();) {
                ContactItemInfo item = itr.next();
                // Example: with rows [a, b, c] and b selected, positions becomes [1] and
                // nextPositions [0, 2], both indexed against the list before removal.
                if (selectedIds.contains(item.groupId)) {
                    positions.add(Integer.valueOf(index));
                    if (!deletedSections.contains(item.section)) {
                        deletedSections.add(item.section);
                    }
                    itr.remove();
                } else {
                    nextPositions.add(Integer.valueOf(index));
                }
                index++;
            }

            // Only profile and header rows left: clear the list entirely
            if (displayMode == DISPLAY_MODE_DEFAULT) {
                boolean allSelected = true;
                for (ContactItemInfo item : items) {
                    if (item.getItemType() == 0) {
                        allSelected = false;
                        break;
                    }
                }
                if (allSelected) {
                    items.clear();
                }
            }

            // we keep only the sections that contain no remaining item
            HashSet<String> toRemove = new HashSet<String>();
            // Example: deleting both contacts of section "B" while section "A" keeps one leaves
            // deletedSections as {"B"}, so only the "B" header is marked deleted.
            for (String section : deletedSections) {
                for (ContactItemInfo item : items) {
                    if (TextUtils.equals(item.section, section)) {
                        toRemove.add(section);
                    }
                }
            }
            deletedSections.removeAll(toRemove);
            mainList.setDeletedHeaderSections(deletedSections);
            new HeadersListTask(this, mainList, true, adapter, items)
                .setTotalCount(items.size())
                .setDeletedSections(deletedSections)
                .setPositions(positions, nextPositions);
        }
    }

    /**
     * Builds flat indexes the way the expandable list lays out rows: each group header takes one,
     * followed by the children of expanded groups only. A header counts as removed when all its
     * children are selected. Example: an expanded group with a selected child a and a kept child
     * b, then a collapsed, fully selected group, gives positions [1, 3] and nextPositions [0, 2].
     * The rest is then regrouped.
     */
    private void deleteSelectedGroups() {
        ArrayList<ContactItemInfo> items;
        ContactExpandableAdapter adapter;
        if (DISPLAY_MODE_CITY == displayMode) {
            items = (ArrayList<ContactItemInfo>) cityContacts.clone();
            adapter = cityAdapter;
        } else {
            items = (ArrayList<ContactItemInfo>) groupedCityContacts.clone();
            adapter = groupedCityAdapter;
        }
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> nextPositions = new ArrayList<Integer>();
        int groupCount = adapter.getGroupCount();
        int index = 0;
        for (int i = 0; i < groupCount; i++) {
            if (isGroupFullySelected(i, adapter)) {
                positions.add(Integer.valueOf(index));
            } else {
                nextPositions.add(Integer.valueOf(index));
            }
            index++;
            if (cityList.isGroupExpanded(i)) {
                int childCount = adapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    ContactItemInfo contact = adapter.getChildItem(i, j);
                    if (contact != null && selectedIds.contains(contact.groupId)) {
                        positions.add(Integer.valueOf(index));
                    } else {
                        nextPositions.add(Integer.valueOf(index));
                    }
                    index++;
                }
            }
        }
        for (Iterator<ContactItemInfo> itr = items.iterator(); itr.hasNext();) {
            ContactItemInfo item = itr.next();
            if (selectedIds.contains(item.groupId)) {
                itr.remove();
            }
        }
        // CITY regroups by sort key, with the current-city group put first, and GROUPED_CITY by
        // company title.
        ArrayList<ArrayList<ContactItemInfo>> gItems =
                (DISPLAY_MODE_CITY == displayMode) ? groupBySortKey(items) : groupBySection(items);
        new ExpandListTask(this, cityList, false, adapter, gItems)
            .setTotalCount(items.size())
            .setPositions(positions, nextPositions);
    }

    /**
     * Null children are ignored, so a group with no children, or only null ones, counts as fully
     * selected.
     */
    private boolean isGroupFullySelected(int group, ContactExpandableAdapter adapter) {
        int childCount = adapter.getChildrenCount(group);
        for (int i = 0; i < childCount; i++) {
            ContactItemInfo contact = adapter.getChildItem(group, i);
            if (contact != null && !selectedIds.contains(contact.groupId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * State 1 is normal (add and edit shown) and state 2 is selection (delete and cancel shown);
     * any other value changes nothing.
     */
    private void updateEditButtons(int state) {
        switch (state) {
            case 1:
                addContactButton.setVisibility(View.VISIBLE);
                deleteContactsButton.setVisibility(View.GONE);
                editContactsButton.setVisibility(View.VISIBLE);
                cancelEditButton.setVisibility(View.GONE);
                break;
            case 2:
                addContactButton.setVisibility(View.GONE);
                deleteContactsButton.setVisibility(View.VISIBLE);
                editContactsButton.setVisibility(View.GONE);
                cancelEditButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Entering group edit shows cancel and remove, with remove disabled at half alpha until
     * setRemoveGroupEnabled turns it on.
     */
    void updateGroupButtons(boolean editing) {
        if (editing) {
            addGroupButton.setVisibility(View.GONE);
            editGroupButton.setVisibility(View.GONE);
            cancelGroupButton.setVisibility(View.VISIBLE);
            removeGroupButton.setVisibility(View.VISIBLE);
            removeGroupButton.setEnabled(false);
            removeGroupButton.setAlpha(0.5f);
        } else {
            addGroupButton.setVisibility(View.VISIBLE);
            editGroupButton.setVisibility(View.VISIBLE);
            cancelGroupButton.setVisibility(View.GONE);
            removeGroupButton.setVisibility(View.GONE);
        }
    }

    public void setRemoveGroupEnabled(boolean enabled) {
        removeGroupButton.setAlpha(enabled ? 1.0f : 0.5f);
        removeGroupButton.setEnabled(enabled);
    }

    /**
     * The five entries are in the order of handleImportOption's cases 0 to 4, and importChoice
     * preselects one.
     */
    private void showImportDialog() {
        String[] items = new String[] {
                getString(R.string.import_from_cloud),
                getString(R.string.import_from_third_part_accout),
                getString(R.string.import_from_sdcard),
                getString(R.string.import_from_sim),
                getString(R.string.import_from_mover)
        };
        new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog))
                        .setTitle(R.string.dialog_title_import_contacts_in_empty)
                        .setSingleChoiceItems(items, importChoice, new SortOptionListener(this))
                        .setPositiveButton(android.R.string.ok, new ConfirmOptionListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
    }

    /**
     * 0 opens the cloud import and 1 the group editor limited to one account type. 2 imports from
     * storage through account selection. 3 imports from SIM, asking which SIM when required. 4
     * opens the external mover app, falling back to the built-in mover activity when the lookup
     * throws, and is refused with a toast while the experimental setting is on.
     */
    void handleImportOption(int which) {
        switch (which) {
            case 0:
                AnimationHelper.startActivityWithAnim(context, IntentFactory.createImportIntent());
                break;
            case 1: {
                ArrayList<String> accounts = new ArrayList<String>();
                accounts.add("com.draberen.account");
                startActivity(GroupEditorIntents.from(context).withAccountTypes(accounts));
                break;
            }
            case 2:
                importIntoAccount(R.id.btn_import_from_sdcard);
                break;
            case 3:
                if (ContactUtils.sEnabled && ContactUtils2.isSimStateSupported()) {
                    if (ContactUtils2.isSimChoiceRequired()) {
                        showSimAccountDialog(R.id.btn_import_from_sim);
                        break;
                    }
                    // With no choice needed, the first present SIM is used. If neither is present,
                    // pendingSubscription keeps its previous value.
                    if (ContactUtils2.isSim1Present()) {
                        pendingSubscription = 0;
                    } else if (ContactUtils2.isSim2Present()) {
                        pendingSubscription = 1;
                    }
                    importIntoAccount(R.id.btn_import_from_sim);
                    break;
                }
                importIntoAccount(R.id.btn_import_from_sim);
                break;
            case 4:
                if (ContactUtils.isExperimentalEnabled()) {
                    ContactsApplication.showToast(R.string.cannot_by_power_save_mode, 1);
                    break;
                }
                // getApplicationInfo throws when the package is not installed, which sends control
                // to the built-in ContactsMoverActivity.
                try {
                    activity.getPackageManager().getApplicationInfo(
                            "com.draberen.mover", PackageManager.GET_UNINSTALLED_PACKAGES);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.draberen.mover",
                            "com.draberen.accounts.MoverActivity"));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent mover = new Intent(context, ContactsMoverActivity.class);
                    AnimationHelper.startActivityWithAnim(context, mover);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is 121 dp wide, and the chosen import option reaches OptionPickListener together
     * with the picked SIM.
     */
    private void showSimAccountDialog(int choice) {
        SimSelectDialog dialog = new SimSelectDialog(context);
        dialog.setTitle(context.getString(R.string.sim_select_dialog_title));
        dialog.setAdapter(new ContactCountHolder(new SimInfoSource(), context, this),
                new OptionPickListener(this, choice));
        dialog.setWidth(ContactUtils.dpToPx(context, 121.0));
        dialog.show();
    }

    /**
     * With more than one writable account, a picker opens and the option id travels in the bundle
     * as "resourceId" back to onAccountSelected. With one account it is used directly, and with
     * none the import starts with a null account. Returns true only when the import started right
     * away.
     */
    boolean importIntoAccount(int choice) {
        boolean handled = false;
        List accountList = AccountTypeManager.getInstance(getActivity()).getAccounts(true);
        int size = accountList.size();
        if (size > 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("resourceId", choice);
            AccountPickerDialog.show(getFragmentManager(),
                    this,
                    R.string.dialog_new_contact_account,
                    AccountFilter.ACCOUNTS_CONTACT_WRITABLE,
                    bundle);
        } else {
            startImport(getActivity(), choice, size == 1 ? (AccountWithDataSet) accountList.get(0) : null);
            handled = true;
        }
        return handled;
    }

    /**
     * SIM imports show a toast when there is no SIM card; otherwise ImportSimContacts starts with
     * the account and, when SIM state is supported, the chosen slot. Every other choice is treated
     * as a storage import.
     */
    private void startImport(
            Context context, int choice, AccountWithDataSet account) {
        if (choice == R.id.btn_import_from_sim) {
            if (ContactUtils.hasNoSimCard(getActivity())) {
                Toast.makeText(getActivity(),
                        R.string.toast_no_sim, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), ImportSimContacts.class);
                intent.putExtra("account", account);
                if (ContactUtils2.isSimStateSupported()) {
                    intent.putExtra("subscription", pendingSubscription);
                }
                startActivity(intent);
            }
        } else {
            AccountSelectionUtil.onImportOptionSelected(
                    getActivity(), R.id.btn_import_from_sdcard, account);
        }
    }

    private void addContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
        intent.setPackage("com.draberen.contacts");
        startEditor(intent);
    }

    /**
     * Opens the editor sliding up from the bottom. setFlags replaces any flags the intent already
     * had with FORWARD_RESULT, and the host activity's extras are copied in so the editor sees the
     * same launch data.
     */
    public void startEditor(Intent intent) {
        final ActivityOptions opts = ActivityOptions.makeCustomAnimation(
                getActivity(), R.anim.activity_slide_in_from_bottom,
                R.anim.activity_slide_do_nothing);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        final Bundle thisExtras = getActivity().getIntent().getExtras();
        if (thisExtras != null) {
            intent.putExtras(thisExtras);
        }
        startActivity(intent, opts.toBundle());
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Image loading pauses while the list is touched or flung and resumes when it settles, unless
     * quickBar.isBusy() is true.
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState != SCROLL_STATE_FLING && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
            scrollIdle = true;
            if (!quickBar.isBusy()) {
                imageLoader.resume();
            }
            if (displayMode == DISPLAY_MODE_DEFAULT || displayMode == DISPLAY_MODE_LATELY_ADDED
                    || displayMode == DISPLAY_MODE_INTERACTION) {
                // Prefetching runs only for the flat modes whose rows open with preloading:
                // DEFAULT, LATELY_ADDED and INTERACTION.
                ContactDetailCacheManager.getInstance().prefetchForView(listView);
            }
        } else {
            // Any touch scroll or fling dismisses the keyboard before image loading pauses.
            hideKeyboard();
            scrollIdle = false;
            imageLoader.pause();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * Works because every mode is a single positive bit below the sign bit, so a set bit always
     * makes the AND positive.
     */
    private boolean isModeFlagSet(int mode) {
        return (sectionFlags & mode) > 0;
    }

    final void setModeFlag(int mode, boolean set) {
        if (set) {
            sectionFlags = sectionFlags | mode;
        } else {
            sectionFlags = sectionFlags & ~mode;
        }
    }

    final void clearModeFlags() {
        sectionFlags = 0;
    }

    /**
     * Closes shown search results before refreshing the search bar.
     */
    final void resetSearchState() {
        if (searchBar != null) {
            if (isSearchResultsShown()) {
                resetSearch();
            }
            searchBar.refresh();
        }
    }

    /**
     * Refused, returning false, unless resumed. Entering CITY or GROUPED_CITY from another mode
     * schedules a full collapse of groups, and leaving CITY sets leftCityMode. The non-forced load
     * reuses a cached list whose bit is still set. CITY also requests location.
     */
    @Override
    public boolean setDisplayMode(int mode) {
        if (isResumed()) {
            if ((mode == DISPLAY_MODE_CITY || mode == DISPLAY_MODE_GROUPED_CITY)
                    && displayMode != mode) {
                collapseAllPending = true;
            }
            if (displayMode == DISPLAY_MODE_CITY && displayMode != mode) {
                leftCityMode = true;
            }
            mainList.setLocked(false);
            displayMode = mode;
            loadDataAsync(displayMode, false);
            if (displayMode == DISPLAY_MODE_CITY) {
                requestLocation();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs once until stopLocation clears the flag. A non-null result from
     * startLocationUpdatesInternal is handed to LocationLookupTask right away.
     */
    private void requestLocation() {
        if (!locationRequested) {
            com.amap.api.location.e lastKnown = startLocationUpdatesInternal();
            locationRequested = true;
            if (lastKnown != null) {
                new LocationLookupTask(this, getActivity()).execute(new com.amap.api.location.e[] {lastKnown});
            }
        }
    }

    /**
     * Only acts when requestLocation has run, so repeated stops do not call locationClient again.
     */
    private void stopLocation() {
        if (locationRequested) {
            locationRequested = false;
            locationClient.a(locationListener);
        }
    }

    @Override
    public void onSearchHide() {
        hideKeyboard();
    }

    @Override
    public void onSearchBarClick() {
        // Tapping the search bar resets the group detail list's slide.
        stopListScroll();
    }

    @Override
    public void onSortMenuShow() {
        hideKeyboard();
    }

    @Override
    public boolean changeSortType(int type) {
        return setDisplayMode(type);
    }

    @Override
    public void onSearchStart() {
        onSearchOpened();
    }

    @Override
    public void onSearchHiddenImmediately() {
        onSearchEnded();
    }

    /**
     * Only slideOffset (51 dp in pixels) is kept from this method, and the search overlay
     * animations use it.
     */
    private void initAnimations() {
        slideOffset = ContactUtils.dpToPx(getActivity(), 51.0);
        AnimationSet translate1Animation = new AnimationSet(true);
        TranslateAnimation translate1 =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
                        0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        AnimationSet translate1WithoutAlphaAnimation = new AnimationSet(true);
        TranslateAnimation translate1WithoutAlpha =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
                        0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        AnimationSet translate2Animation = new AnimationSet(true);
        TranslateAnimation translate2 =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
                        0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        AlphaAnimation alpha2Animation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet translate3Animation = new AnimationSet(true);
        TranslateAnimation translate3 =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
                        0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        AlphaAnimation alpha3Animation = new AlphaAnimation(1.0f, 0.0f);

        translate1Animation.addAnimation(translate1);
        translate1Animation.setDuration(animationDuration);
        translate1Animation.setFillAfter(true);
        translate1WithoutAlphaAnimation.addAnimation(translate1WithoutAlpha);
        translate1WithoutAlphaAnimation.setDuration(animationDuration);
        translate2Animation.addAnimation(translate2);
        translate2Animation.addAnimation(alpha2Animation);
        translate2Animation.setDuration(animationDuration);
        translate3Animation.addAnimation(translate3);
        translate3Animation.addAnimation(alpha3Animation);
        translate3Animation.setDuration(animationDuration);
    }

    /**
     * listener must be set through setListener before the overlay can be dismissed.
     */
    @Override
    public void onOverlayDismiss() {
        listener.notifyContactsChanged();
    }

    /**
     * The animator set is built on the first call and restarted on later ones. After a 10 ms
     * delay, contactsFrame moves from y 0 to -slideOffset while the search results fade in, both
     * over animationDuration.
     */
    @Override
    public void showSearchOverlay() {
        if (hideQuickBar) {
            quickBar.setVisibility(View.GONE);
        }
        ContactUtils.applyAnimatorScale(activity);
        searchResultView.setVisibility(View.VISIBLE);
        if (tipAnimator != null) {
            tipAnimator.start();
        } else {
            PropertyValuesHolder translateAnimator =
                    PropertyValuesHolder.ofFloat("y", 0.0f, -slideOffset);
            ObjectAnimator tipAnim =
                    ObjectAnimator.ofPropertyValuesHolder(contactsFrame, translateAnimator);
            PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            ObjectAnimator searchAlphaAnim =
                    ObjectAnimator.ofPropertyValuesHolder(searchResultView, alphaAnim);
            tipAnimator = new AnimatorSet();
            tipAnimator.setStartDelay(10L);
            tipAnimator.setDuration(animationDuration);
            tipAnimator.playTogether(tipAnim, searchAlphaAnim);
            tipAnimator.addListener(new PanelAnimatorListener(this));
            tipAnimator.start();
        }
    }

    /**
     * The reverse of showSearchOverlay, built anew each time: the frame returns to y 0 while the
     * results fade out, and ResetAnimatorListener runs when it ends.
     */
    @Override
    public void hideSearchOverlay() {
        ContactUtils.applyAnimatorScale(activity);
        searchQuery = null;
        PropertyValuesHolder translateAnimator =
                PropertyValuesHolder.ofFloat("y", -slideOffset, 0.0f);
        ObjectAnimator leftAnim = ObjectAnimator.ofPropertyValuesHolder(contactsFrame, translateAnimator);
        PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator searchAlphaAnim =
                ObjectAnimator.ofPropertyValuesHolder(searchResultView, alphaAnim);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animationDuration);
        animatorSet.playTogether(leftAnim, searchAlphaAnim);
        animatorSet.addListener(new ResetAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * A new Handler is bound to the calling thread's looper; the refresh runs 30 ms later through
     * the city list's touch scheduler.
     */
    final void scheduleRefresh() {
        new Handler().postDelayed(new DelayedRefreshRunnable((DelayedPostScheduler) cityTouchListener), 30L);
    }

    /**
     * Any running search is deactivated first, so a stale thread's results can be told apart. The
     * query is the third path segment of searchUri. When it is missing or empty, the result list
     * and empty view are hidden; otherwise a new SearchThread runs the query.
     */
    private void loadSearchResults(Uri searchUri) {
        if (searchUri != null) {
            if (searchTask != null) {
                searchTask.setActive(false);
                searchTask = null;
            }
            List<String> segments = searchUri.getPathSegments();
            String query = segments.size() > 2 ? segments.get(2) : null;

            if (TextUtils.isEmpty(query)) {
                searchListView.setVisibility(View.GONE);
                searchListView.setAdapter(null);
                searchEmptyView.setVisibility(View.GONE);
            } else if (searchTask == null) {
                searchTask = new SearchThread(this);
                searchTask.setSearchUri(searchUri);
                searchTask.start();
            }
        }
    }

    final void reapplySearch() {
        if (!TextUtils.isEmpty(searchQuery)) {
            setSearchQuery(searchQuery);
        }
    }

    @Override
    public void setSearchQuery(String query) {
        this.searchQuery = query;
        Uri dataUri = TextUtils.isEmpty(this.searchQuery) ? Contacts.CONTENT_URI
                : Uri.withAppendedPath(Contacts.SEARCH_URI, Uri.encode(this.searchQuery));
        loadSearchResults(dataUri);
    }

    @Override
    public void onSearchClosed() {
        clearListState();
    }

    /**
     * Ends search without animation: the frame snaps back to y 0, the results become transparent,
     * and a list refresh is scheduled. tipAnimator must already exist whenever searchInputActive
     * is true.
     */
    @Override
    public void onSearchEnded() {
        if (searchInputActive) {
            tipAnimator.cancel();
        }
        ContactUtils.applyAnimatorScale(activity);
        searchQuery = null;
        contactsFrame.setTranslationY(0.0f);
        searchResultView.setAlpha(0.0f);
        searchResultsShown = false;
        scheduleRefresh();
    }

    @Override
    public void onSearchOpened() {
        quickBar.collapseAnimated();
    }

    /**
     * Logs and skips the load when detached or when the provider is not ready. Otherwise the load
     * is queued on the single executor, so it runs after any load already queued.
     */
    final void loadDataAsync(int displayMode, boolean force) {
        if (getActivity() == null) {
            Log.e("ContactListFragment", "getActivity is null, it's maybe relaunch.");
        } else if (!providerReady) {
            Log.e("ContactListFragment", "Provider status is not normal");
        } else {
            Thread thread = new Thread(new PositionRunnable(this, displayMode, force), "contactInitLoad");
            executor.submit(thread);
        }
    }

    /**
     * Acts only on a change. Hiding exits selection without animation, stops observing and resets
     * the first active slide state. It then collapses the quick bar, clears search, leaves
     * group-browse edit mode and informs group detail. Showing starts observing again, which
     * clears the mode flags, and restores the search bar.
     */
    @Override
    public void setUserVisible(boolean visible) {
        if (userVisible != visible) {
            if (!visible) {
                if (selectionMode) {
                    setSelectionMode(false, false);
                }
                setObserving(false);
                if (mainList != null && mainList.isSliding()) {
                    mainList.resetSlide();
                } else if (isHeaderVisible()) {
                    stopListScroll();
                } else if (cityList != null && cityList.isQuickContactShowing()) {
                    cityList.resetSlide();
                }
                if (quickBar != null) {
                    quickBar.collapseAnimated();
                }
                resetSearchState();
                dismissGroupBrowse();
                if (groupDetailFragment != null) {
                    groupDetailFragment.onVisibilityChanged(visible);
                }
            } else {
                setObserving(true);
                if (searchBar != null) {
                    searchBar.restore();
                }
            }
        }
        userVisible = visible;
    }

    /**
     * Finds the child through the adapter type in use. In selection mode it toggles the contact id
     * and its checkbox. Otherwise it opens the contact with all of the row's merged numbers as
     * highlights. Returns false when there is no child or no checkbox, so the list's own click
     * handling applies.
     */
    @Override
    public boolean onChildClick(
            ExpandableListView par, View v, int groupPosition,
            int childPosition, long id) {
        ContactExpandableAdapter adapter = (ContactExpandableAdapter) cityList.getExpandableListAdapter();
        ContactItemInfo contact;
        if (adapter instanceof CitySortAdapter) {
            contact = cityAdapter.getChildItem(groupPosition, childPosition);
        } else if (adapter instanceof CompanySortAdapter) {
            contact = groupedCityAdapter.getChildItem(groupPosition, childPosition);
        } else {
            contact = null;
        }
        if (contact == null) {
            return false;
        }
        if (selectionMode) {
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            if (checkBox == null) {
                return false;
            }
            if (selectedIds.contains(contact.groupId)) {
                selectedIds.remove(contact.groupId);
                checkBox.setChecked(false);
            } else {
                selectedIds.add(contact.groupId);
                checkBox.setChecked(true);
            }
        } else {
            Uri contactToView = getContactUri(contact);
            ArrayList<String> phoneNumberHighlights = null;
            if (contact.numbers != null) {
                Collection<String> collect = contact.numbers.values();
                phoneNumberHighlights = new ArrayList<String>(collect.size());
                phoneNumberHighlights.addAll(collect);
            }
            openContact(contactToView, phoneNumberHighlights, false);
        }
        return true;
    }

    /**
     * Created on first call and reused afterwards.
     */
    final ContactInfo getPhotoLoader() {
        if (photoLoader == null) {
            photoLoader = ContactInfo.getInstance(getActivity());
        }
        return photoLoader;
    }

    @Override
    public void onAccountSelected(AccountWithDataSet account, Bundle bundle) {
        // resourceId is the import option stored by importIntoAccount before the picker opened.
        startImport(getActivity(), bundle.getInt("resourceId"), account);
    }

    @Override
    public void onAccountSelectionCanceled() {
    }

    public void refreshGroupDetail() {
        groupDetailFragment.reloadGroup();
    }

    /**
     * isGroupDetailVisible, isGroupDetailShown and isGroupDetailScrolling all return false while
     * there is no group detail fragment, so onBackPressed can call them at any time.
     */
    private boolean isGroupDetailVisible() {
        return groupDetailFragment != null ? groupDetailFragment.isVisible() : false;
    }

    private boolean isGroupDetailShown() {
        return groupDetailFragment != null ? groupDetailFragment.isInEditMode() : false;
    }

    /**
     * Edit mode is left only when the group detail list is not mid-slide; otherwise this press
     * does nothing.
     */
    private void closeGroupDetail() {
        if (!groupDetailFragment.isListSliding()) {
            groupDetailFragment.cancelEditMode();
        }
    }

    private boolean isGroupDetailScrolling() {
        return groupDetailFragment != null ? groupDetailFragment.getListView().isSliding() : false;
    }

    /**
     * Only the group detail list is reset here; the main lists are reset by clearListState.
     */
    private void stopListScroll() {
        if (groupDetailFragment != null && groupDetailFragment.getListView() != null) {
            groupDetailFragment.getListView().resetSlide();
        }
    }

    public void onBackGroupDetail() {
        if (groupDetailFragment != null && groupDetailFragment.isVisible()) {
            groupDetailFragment.exitGroupDetail();
        }
    }

    /**
     * The flag is always stored. A forced reload runs only when the provider is ready, the
     * fragment is resumed and the display mode changed.
     */
    @Override
    public void onProviderStatusChanged(boolean ready, boolean displayModeChanged) {
        providerReady = ready;
        if (providerReady && isResumed() && displayModeChanged) {
            loadDataAsync(displayMode, true);
        }
    }

    /**
     * locationClient is called with the listener before the last known location is read for
     * PASSIVE_PROVIDER.
     */
    private com.amap.api.location.e startLocationUpdatesInternal() {
        locationClient.a(locationListener);
        return getLocation(PASSIVE_PROVIDER);
    }

    /**
     * The location is read before locationClient is called again with the timeout, distance and
     * listener, and that earlier reading is what is returned.
     */
    private com.amap.api.location.e getLocation(String provider) {
        com.amap.api.location.e location = locationClient.a(provider);
        locationClient.a(provider, LOCATION_TIMEOUT, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        return location;
    }

    /**
     * Runs only while the fragment is hidden. It clears every mode flag, detaches the lists'
     * adapters and gives cityList an empty adapter. Each mode's adapter and list are then cleared
     * and dropped. A list is cleared only when its adapter existed.
     */
    public void resetLists() {
        if (!userVisible) {
            quickBar.setVisibility(View.GONE);
            clearModeFlags();
            mainList.setAdapter(null);
            ContactExpandableAdapter emptyAdapter = new ContactExpandableAdapter(getActivity(), null, imageLoader, cityList);
            cityList.setAdapter(emptyAdapter);

            if (allAdapter != null) {
                allAdapter.setItems((ArrayList) null);
                allAdapter = null;
                if (allContacts != null) {
                    allContacts.clear();
                    allContacts = null;
                }
            }
            if (cityAdapter != null) {
                cityAdapter.setData((ArrayList) null);
                cityAdapter = null;
                if (cityContacts != null) {
                    cityContacts.clear();
                    cityContacts = null;
                }
            }
            if (groupedCityAdapter != null) {
                groupedCityAdapter.setData((ArrayList) null);
                groupedCityAdapter = null;
                if (groupedCityContacts != null) {
                    groupedCityContacts.clear();
                    groupedCityContacts = null;
                }
            }
            if (timesAdapter != null) {
                timesAdapter.setItems((ArrayList) null);
                timesAdapter = null;
                if (timesContacts != null) {
                    timesContacts.clear();
                    timesContacts = null;
                }
            }
            if (addedTimeAdapter != null) {
                addedTimeAdapter.setItems((ArrayList) null);
                addedTimeAdapter = null;
                if (addedTimeContacts != null) {
                    addedTimeContacts.clear();
                    addedTimeContacts = null;
                }
            }
            if (surnameAdapter != null) {
                surnameAdapter.setItems((ArrayList) null);
                surnameAdapter = null;
                if (surnameContacts != null) {
                    surnameContacts.clear();
                    surnameContacts = null;
                }
                if (surnameGroupedContacts != null) {
                    surnameGroupedContacts.clear();
                    surnameGroupedContacts = null;
                }
            }
        }
    }

    /**
     * Closes one layer per press, in priority order: open quick bar, group detail (slide, then
     * edit mode, then the detail itself), list slides, search results without active input, then
     * selection mode. Returns true only when none of these applied and the group browser was not
     * in edit mode.
     */
    @Override
    public boolean onBackPressed() {
        boolean handledByOthers = true;
        if (quickBar != null && quickBar.isOpen()) {
            quickBar.collapseAnimated();
            handledByOthers = false;
        } else if (isGroupDetailVisible()) {
            if (isGroupDetailScrolling()) {
                stopListScroll();
            } else if (isGroupDetailShown()) {
                closeGroupDetail();
            } else {
                onBackGroupDetail();
            }
            handledByOthers = false;
        } else if (isListScrolling()) {
            clearListState();
            handledByOthers = false;
        } else if (isSearchResultsShown() && !isSearchInputActive()) {
            resetSearch();
            handledByOthers = false;
        } else if (selectionMode) {
            // Selection mode is left only when no quick contact or slide is open, but the press is
            // consumed either way.
            if (!mainList.isQuickContactShowing() && !cityList.isSlideOpen()) {
                setSelectionMode(false, true);
            }
            handledByOthers = false;
        }
        // The group browser gets a chance to leave edit mode on every back press
        return !dismissGroupBrowse() ? handledByOthers : false;
    }

    /**
     * Returns true whenever group selection is on, even while it is animating, in which case the
     * state is left unchanged until a later press.
     */
    final boolean dismissGroupBrowse() {
        boolean dismissed = false;
        if (groupBrowseFragment != null && groupBrowseFragment.isSelectionEnabled()) {
            if (!groupBrowseFragment.isAnimating()) {
                groupBrowseFragment.setSelectionEnabled(false);
                updateGroupButtons(false);
            }
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Optionally preloads the contact's details, attaches the highlight numbers only when there
     * are some, and opens the detail screen expecting a REQ_CODE_DETAIL result.
     */
    void openContact(Uri dataUri, ArrayList<String> phoneNumberHighlights,
            boolean prefetch) {
        if (prefetch) {
            ContactDetailCacheManager.getInstance().preloadDetails(dataUri);
        }
        Intent intent = IntentFactory.createViewIntent(activity, dataUri, true);
        if (phoneNumberHighlights != null && !phoneNumberHighlights.isEmpty()) {
            intent.putStringArrayListExtra(
                    "com.android.contacts.extra.PHONE_NUMBERS_HIGHLIGHT", phoneNumberHighlights);
        }
        startActivityForResult(intent, REQ_CODE_DETAIL);
        AnimationHelper.applyActivityTransition(activity, 5);
    }

    /**
     * Only RESULT_OK is handled. A detail result carrying a contact URI removes that contact from
     * the default list, but only while attached. A camera result intent is reused as an insert
     * request to ContactEditorActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_DETAIL:
                    if (isAdded()) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            removeContactFromList(uri);
                        }
                    }
                    break;
                case REQ_CODE_CAPTURE:
                    data.setAction(Intent.ACTION_INSERT);
                    data.setClass(getActivity(), ContactEditorActivity.class);
                    startActivity(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Placeholder rows with groupId -1 have no stored profile, so nothing is loaded for them.
     */
    void openProfile(ContactItemInfo profile) {
        if (profile.groupId != -1L) {
            Uri profileUri = ContentUris.withAppendedId(
                    Uri.withAppendedPath(Contacts.PROFILE_ROOT_URI, "profile"), profile.groupId);
            ContactDetailCacheManager.getInstance().loadProfile(activity, profileUri);
        }
    }

    public void setSearchCommitted(boolean committed) {
        searchCommitted = committed;
    }

    /**
     * When a collapse is pending, every group is collapsed and the saved state forgotten.
     * Otherwise it marks and sweeps: groups found in expandedGroups are expanded and marked 1, and
     * the rest are collapsed. Entries still 0 are then removed, and survivors reset to 0. Example:
     * {10:0, 20:0} with groups 10 and 30 expands 10, collapses 30, drops 20 and leaves {10:0}.
     */
    void restoreGroupExpansion(ExpandableListAdapter adapter) {
        if (collapseAllPending) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                cityList.collapseGroup(i);
            }
            expandedGroups.clear();
            collapseAllPending = false;
            return;
        }
        // Expand the groups expanded before; entries not seen in this pass are dropped
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            long groupId = adapter.getGroupId(i);
            if (expandedGroups.containsKey(groupId)) {
                cityList.expandGroup(i);
                expandedGroups.put(groupId, 1);
            } else {
                cityList.collapseGroup(i);
            }
        }
        ArrayList<Long> toRemove = new ArrayList<Long>();
        for (Long key : expandedGroups.keySet()) {
            long groupId = key;
            if (expandedGroups.get(Long.valueOf(groupId)).intValue() == 0) {
                toRemove.add(Long.valueOf(groupId));
                continue;
            }
            expandedGroups.put(groupId, 0);
        }
        for (Long key : toRemove) {
            long groupId = key;
            expandedGroups.remove(Long.valueOf(groupId));
        }
    }

    /**
     * Posting defers the refresh until the main thread has finished its current work.
     */
    final void updateContactsView() {
        handler.post(new RefreshRunnable(this));
    }

    /**
     * 0 removes all symbols. 1 shows one symbol and 2 shows two, each backed by three drawables.
     * The bitmaps are decoded from application resources on first use and cached in their arrays.
     * Other values change nothing.
     */
    final void setQuickBarMode(int option) {
        switch (option) {
            case 0:
                quickBar.clearSymbols();
                break;
            case 1:
                if (quickBarSingleBitmaps == null) {
                    quickBarSingleBitmaps = new Bitmap[1][3];
                    quickBarSingleBitmaps[0][0] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_me_nor);
                    quickBarSingleBitmaps[0][1] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_me_holder);
                    quickBarSingleBitmaps[0][2] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quikcbar_me_touch);
                }
                quickBar.setSymbolsAndIcons(new int[] {1}, quickBarSingleBitmaps);
                break;
            case 2:
                if (quickBarDoubleBitmaps == null) {
                    quickBarDoubleBitmaps = new Bitmap[2][3];
                    quickBarDoubleBitmaps[0][0] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_me_nor);
                    quickBarDoubleBitmaps[0][1] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_me_holder);
                    quickBarDoubleBitmaps[0][2] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quikcbar_me_touch);
                    quickBarDoubleBitmaps[1][0] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_new_nor);
                    quickBarDoubleBitmaps[1][1] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_new_holder);
                    quickBarDoubleBitmaps[1][2] =
                            BitmapFactory.decodeResource(
                                    ContactsApplication.getInstance().getResources(),
                                    R.drawable.quickbar_new_touch);
                }
                quickBar.setSymbolsAndIcons(new int[] {1, 2}, quickBarDoubleBitmaps);
                break;
            default:
                break;
        }
    }
}
