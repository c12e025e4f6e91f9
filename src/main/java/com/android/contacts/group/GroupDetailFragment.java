/*
 * Shows the members of one contact group and drives three selection flows over them: removing
 * members, picking message recipients and picking email recipients. loadGroup or onStart restarts
 * the metadata loader (id 0), and the member loader (id 1) is started through
 * startGroupMemberLoader. The two loader callback objects and the background tasks are built with
 * this fragment and call back into its package-visible hooks, such as bindGroupMetadata,
 * fastLoadMembers, triggerMemberLoad and loadPhones. The mode field (0 normal, 1 member removal, 2
 * message recipients, 3 email recipients) selects which adapter the list shows, which action
 * button is visible and whether the photo loader is paused. A background preloader fills
 * cachedViews with inflated rows, and cachedViews also serves as the monitor used to wake that
 * preloader.
 */
package com.android.contacts.group;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.contacts.AccountFilter;
import com.android.contacts.ContactCallback;
import com.android.contacts.ContactConfig;
import com.android.contacts.ContactInfo;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.android.contacts.CursorProjections;
import com.android.contacts.EmailAddressUtils;
import com.android.contacts.PhotoUtils;
import com.android.contacts.activities.ContactSelectionActivity;
import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.EmailUris;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.list.CheckableContactAdapter;
import com.android.contacts.list.ContactDetailCacheManager;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.list.MemberEntry;
import com.android.contacts.PinnedHeaderList.HeadersListView;
import com.android.contacts.list.SlideListener;
import com.android.contacts.smartisanosquickcontact.QuickContactCardHelper;
import com.android.contacts.smartisanosquickcontact.QuickContactClickedView;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.GroupNameComparator;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mitara.widget.QuickBar;

/**
 * Registers itself as the click listener for every header button and as the list's scroll
 * listener, so onClick and onScrollStateChanged are the entry points for user input.
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Label of the send-email button. It is switched to a loading text while an email send waits
     * for data, and resetSendState puts the normal label back.
     */
    TextView sendEmailText;
    private TextView editButton;
    private RelativeLayout frame;
    private TextView frameShadow;
    private LinearLayout normalFrame;
    private RelativeLayout editFrame;
    private TextView removeButton;
    private TextView cancelButton;
    private CheckBox checkBox;
    /**
     * Recipient adapters for modes 2 and 3. They are built outside this class and are set to null
     * by loadGroup when the group changes, so every use either checks for null or runs only in a
     * mode that needs a built adapter. Their checked-item maps hold the chosen values; sendEmail
     * reads each value as an address string.
     */
    GroupSendAdapter sendMessageAdapter;
    GroupSendAdapter sendEmailAdapter;
    /**
     * At most one task of each kind is kept here. triggerMemberLoad and triggerSendTargetLoad
     * cancel an unfinished task before replacing it, and resetSendState cancels all three and
     * clears the fields.
     */
    private MemberLoadTask memberLoadTask;
    private RawContactLoadTask rawContactLoadTask;
    private NameLoadTask nameLoadTask;
    /**
     * Set in onAttach and cleared in onDetach. loadMembers checks it for null so that a load
     * finishing after detach only closes its cursor.
     */
    Context context;
    private DecelerateInterpolator interpolator;
    ContactCallback contactsHost;
    /**
     * Supplies the display order and sort order that every query projection in this class is built
     * from. It must be set before any member, phone, email or name query runs.
     */
    AccountFilter accountFilter;
    private View rootView;
    ViewFlipper viewFlipper;
    TextView groupTitle;
    private TextView optionTitle;
    private TextView groupSize;
    HeadersListView listView;
    /**
     * Account of the group, read from the metadata cursor and forwarded to the contact picker when
     * members are added.
     */
    String accountType;
    String accountName;
    private QuickContactClickedView quickContactClickedView;
    View emptyView;
    private RelativeLayout titleBar;
    private QuickBar quickBar;
    /**
     * Created in onAttach, before onCreateView runs, because onCreateView and setupPhotoLoader
     * both use it without creating it.
     */
    CheckableContactAdapter memberAdapter;
    /**
     * Shared photo loader. It is paused while the list flings or while any selection mode is
     * active, and resumed when the list is idle or the mode returns to 0.
     */
    private ContactInfo photoLoader;
    String groupName;
    private TextView backButton;
    private TextView addButton;
    private TextView sendButton;
    private LinearLayout sendMessageButton;
    TextView sendMessageText;
    private LinearLayout sendEmailButton;
    /**
     * Null until loadGroup receives a URI. onStart restarts the metadata loader only when this is
     * set.
     */
    Uri groupUri = null;
    /**
     * Stays -1 until bindGroupMetadata reads a row. While it is -1, taps on the select-all
     * checkbox are ignored, and it is the group id used in both the membership query and the group
     * update request.
     */
    long groupId = -1L;
    /**
     * Intent extra keys under which the account name and type are sent to the contact picker.
     */
    private String accountTypeKey = "ACCOUNTTYPE";
    private String accountNameKey = "ACCOUNTNAME";
    private HashMap contactMap = new HashMap<>();
    /**
     * True in every mode except 0. It decides whether updateGroupSize also refreshes the selection
     * buttons and whether an idle scroll prefetches contact details.
     */
    boolean editing = false;
    private boolean selecting = false;
    /**
     * Output lists filled by loadPhones and loadEmails. The items hold one row per phone number or
     * email address, and the sets hold the data row ids seen.
     */
    ArrayList phoneItems = new ArrayList<>();
    HashSet phoneIds = new HashSet<>();
    ArrayList emailItems = new ArrayList<>();
    HashSet emailIds = new HashSet<>();
    /**
     * 0 shows the plain member list, 1 selects members for removal, 2 selects message recipients
     * and 3 selects email recipients. Change it only through setMode, which also updates the flags
     * and the photo loader.
     */
    int mode = 0;
    /**
     * A pending flag is set when its send button is tapped before the matching data has loaded.
     * While one is set, the other send button is ignored, so only one send flow waits at a time.
     */
    boolean phonesLoaded = false;
    boolean sendMessagePending = false;
    boolean emailsLoaded = false;
    boolean sendEmailPending = false;
    boolean hasGroupUri = false;
    private boolean scrollIdle = false;
    /**
     * Base animation length in milliseconds. animateCheckBoxes sets the whole animator set to
     * twice this value.
     */
    private int animDuration = 150;
    boolean firstLoad = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. exitGroupDetail uses it to
     * run the slide-out on a later pass of that loop.
     */
    Handler handler = new Handler();
    /**
     * Current member entries, in the order the member adapter shows them. scrollToLetter searches
     * it in modes 0 and 1, and removeSelectedMembers works on a copy of it.
     */
    ArrayList members = new ArrayList<>();
    /**
     * Rows inflated ahead of time by the preloader thread. The list object itself is the monitor
     * that wakeInflater notifies.
     */
    LinkedList cachedViews = new LinkedList<>();
    /**
     * Set once in stopViewPreInflate so the preloader thread can stop after it is woken.
     */
    boolean stopInflating = false;
    private mitara.widget.QuickBarListener quickBarListener = new GroupDetailQuickBarListener(this);
    private mitara.widget.SurnameRepository surnameListener = new GroupDetailScrollHelper(this);
    private SlideListener slideListener = new GroupDetailCheckListener(this);
    /**
     * Reset to false each time the metadata loader restarts.
     */
    boolean metadataLoaded = false;
    /**
     * Callbacks for loader id 0 (group metadata) and loader id 1 (group members). destroyLoaders
     * tears down both ids.
     */
    private final LoaderManager.LoaderCallbacks groupMetadataLoaderListener = new GroupDetailLoaderCallbacks(this);
    private final LoaderManager.LoaderCallbacks groupMemberLoaderListener = new GroupDetailMembersLoaderCallbacks(this);

    public void setContactsHost(ContactCallback host) {
        this.contactsHost = host;
    }

    public void setColumnProvider(AccountFilter provider) {
        this.accountFilter = provider;
    }

    /**
     * exitGroupDetail reads the flipper's current page, so this must be set before the back button
     * can be used.
     */
    public void setViewFlipper(ViewFlipper flipper) {
        this.viewFlipper = flipper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        getResources();
        memberAdapter = new CheckableContactAdapter(this);
        setupPhotoLoader();
        startViewPreInflate();
    }

    private void startViewPreInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        new GroupDetailViewPreloader(this, inflater).start();
    }

    /**
     * Returns null when the preloader has not produced a row yet, so callers must be ready to
     * inflate their own view.
     */
    public View getCachedView() {
        return !cachedViews.isEmpty() ? (View) cachedViews.pop() : null;
    }

    /**
     * The flag is set before the notify so that the woken preloader sees it and does not go back
     * to waiting.
     */
    private void stopViewPreInflate() {
        stopInflating = true;
        wakeInflater();
    }

    /**
     * Object.notify requires the caller to hold the monitor, so the call is wrapped in a block
     * synchronized on cachedViews. Without it, an IllegalMonitorStateException would be thrown.
     */
    final void wakeInflater() {
        synchronized (cachedViews) {
            cachedViews.notify();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopViewPreInflate();
        context = null;
    }

    public void cancelEditMode() {
        cancelEditMode(true);
    }

    /**
     * Leaves whichever selection mode is active. updateCheckedCount(0) runs while mode still holds
     * the old value, so the header checkbox and count refer to the mode being left. After the
     * switch, the action button is chosen by member count; for example, 0 members shows the add
     * button and 5 members show the edit button.
     */
    public void cancelEditMode(boolean animate) {
        int i = 8;
        switch (mode) {
            case 1:
                memberAdapter.getCheckedItems().clear();
                updateCheckedCount(0);
                normalFrame.setVisibility(0);
                editFrame.setVisibility(8);
                cancelButton.setVisibility(8);
                // With animation, the checkbox frames shrink and the photos grow back. Without it,
                // the visible rows are reset at once and the adapter is told to hide checks and
                // rebind.
                if (animate) {
                    animateCheckBoxes(false);
                    break;
                }
                resetCheckBoxViews();
                memberAdapter.setCheckVisible(false);
                memberAdapter.notifyDataSetChanged();
                break;
            case 2:
                {
                    sendMessageAdapter.getCheckedItems().clear();
                    updateCheckedCount(0);
                    normalFrame.setVisibility(0);
                    editFrame.setVisibility(8);
                    cancelButton.setVisibility(8);
                    // Restores the member adapter and the scroll and click listeners that
                    // enterSendMessageMode and enterSendEmailMode replaced or cleared.
                    listView.setAdapter(memberAdapter);
                    listView.setOnScrollStateChangeListener(memberAdapter);
                    listView.setOnItemClickListener(memberAdapter.getItemClickListener());
                    // The quick bar is shown only for 30 or more members; for example, 29 members
                    // hide it and 30 show it.
                    boolean showQuickBar = memberAdapter.getCount() >= 30;
                    quickBar.setVisibility(showQuickBar ? 0 : 8);
                    break;
                }
            case 3:
                {
                    sendEmailAdapter.getCheckedItems().clear();
                    updateCheckedCount(0);
                    normalFrame.setVisibility(0);
                    editFrame.setVisibility(8);
                    cancelButton.setVisibility(8);
                    listView.setAdapter(memberAdapter);
                    listView.setOnScrollStateChangeListener(memberAdapter);
                    listView.setOnItemClickListener(memberAdapter.getItemClickListener());
                    boolean showQuickBar = memberAdapter.getCount() >= 30;
                    quickBar.setVisibility(showQuickBar ? 0 : i);
                    break;
                }
            default:
                break;
        }
        backButton.setVisibility(0);
        showActionButton(memberAdapter == null || memberAdapter.getCount() == 0 ? 1 : 2);
        setMode(0);
        listView.setScrollEnabled(true);
    }

    /**
     * Every mode change collapses the quick bar. Modes 1 to 3 enable slide-selection on the list
     * and pause photo loading; mode 0 turns slide-selection off and resumes loading.
     */
    private void setMode(int newMode) {
        mode = newMode;
        quickBar.collapseAnimated();
        switch (newMode) {
            case 0:
                listView.setSlideEnable(false);
                selecting = false;
                editing = false;
                scrollIdle = true;
                photoLoader.resume();
                break;
            case 1:
            case 2:
            case 3:
                listView.setSlideEnable(true);
                editing = true;
                selecting = true;
                scrollIdle = false;
                photoLoader.pause();
                break;
            default:
                break;
        }
    }

    /**
     * True for any of modes 1 to 3, so both send modes count as edit mode here.
     */
    public boolean isInEditMode() {
        return mode != 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        setHasOptionsMenu(true);
        interpolator = new DecelerateInterpolator(1.5F);
        rootView = inflater.inflate(R.layout.group_detail_fragment, container, false);
        frame = (RelativeLayout) rootView.findViewById(R.id.frame);
        frameShadow = (TextView) rootView.findViewById(R.id.frame_shadow);
        normalFrame = (LinearLayout) rootView.findViewById(R.id.frame_normal);
        editFrame = (RelativeLayout) rootView.findViewById(R.id.frame_edit);
        groupTitle = (TextView) rootView.findViewById(R.id.group_title);
        optionTitle = (TextView) rootView.findViewById(R.id.group_option_title);
        groupSize = (TextView) rootView.findViewById(R.id.group_size);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(this);
        emptyView = rootView.findViewById(android.R.id.empty);
        emptyView.setOnClickListener(this);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.group_title_bar);
        titleBar.setOnClickListener(this);
        listView = (HeadersListView) rootView.findViewById(android.R.id.list);
        listView.setOnScrollListener(this);
        listView.setSlideListener(slideListener);
        quickBar = (QuickBar) rootView.findViewById(R.id.quickbar);
        quickBar.setQBListener(quickBarListener);
        quickBar.setSurnameListener(surnameListener);
        quickBar.setLongPressEnabled(true);
        memberAdapter.setCardHelper((QuickContactCardHelper) listView);
        memberAdapter.setQuickBar(quickBar);
        quickContactClickedView = (QuickContactClickedView) rootView.findViewById(R.id.quickcontactclickedview);
        listView.setQuickContactClickedView(quickContactClickedView);
        listView.setQuickBar(quickBar);
        backButton = (TextView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        addButton = (TextView) rootView.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        sendButton = (TextView) rootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        removeButton = (TextView) rootView.findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        sendMessageButton = (LinearLayout) rootView.findViewById(R.id.btn_sendmessage);
        sendMessageButton.setOnClickListener(this);
        sendMessageText = (TextView) rootView.findViewById(R.id.btn_sendmessage_text);
        sendEmailButton = (LinearLayout) rootView.findViewById(R.id.btn_sendemail);
        sendEmailButton.setOnClickListener(this);
        sendEmailText = (TextView) rootView.findViewById(R.id.btn_sendemail_text);
        editButton = (TextView) rootView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        memberAdapter.setCardHelper((QuickContactCardHelper) listView);
        listView.setAdapter(memberAdapter);
        listView.setOnScrollStateChangeListener(memberAdapter);
        listView.setOnItemClickListener(memberAdapter.getItemClickListener());
        return rootView;
    }

    public QuickContactCardHelper getCardHelper() {
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (groupUri != null) {
            startGroupMetadataLoader();
        }
    }

    /**
     * The send button only does something in modes 2 and 3; in any other mode this does nothing.
     */
    public void send() {
        switch (mode) {
            case 2:
                sendMessage();
                break;
            case 3:
                sendEmail();
                break;
            default:
                break;
        }
    }

    /**
     * Only acts while the flipper shows this page. The steps run in order: leave any edit mode,
     * reset send state and cancel tasks, empty the list, and destroy the loaders so that late
     * results cannot fill the list again. The slide-out itself is posted to run on a later pass of
     * the handler's loop.
     */
    public void exitGroupDetail() {
        if (viewFlipper.getCurrentView().getId() == R.id.groupdetailview) {
            if (editing) {
                cancelEditMode();
            }
            if (quickBar != null) {
                quickBar.collapseAnimated();
            }
            resetSendState();
            listView.setEmptyView(null);
            memberAdapter.setMembers(new ArrayList(), false);
            destroyLoaders();
            handler.post(new GroupDetailSlideRunnable(this));
            if (getCardHelper().isQuickContactShown()) {
                getCardHelper().dismissQuickContact();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        switch (v.getId()) {
            // The header checkbox toggles select-all. If every row is already checked it clears
            // them all, and otherwise it checks them all; for example, 4 of 5 checked becomes 5 of
            // 5.
            case R.id.checkBox:
                if (groupId != -1L) {
                    switch (mode) {
                        case 1:
                            if (memberAdapter.getCheckedItems().size() == memberAdapter.getCount()) {
                                memberAdapter.selectAll(false);
                                break;
                            }
                            memberAdapter.selectAll(true);
                            break;
                        case 2:
                            if (sendMessageAdapter.getCheckedItems().size() == sendMessageAdapter.getCount()) {
                                sendMessageAdapter.selectAll(false);
                                checkBox.setChecked(false);
                                break;
                            }
                            sendMessageAdapter.selectAll(true);
                            checkBox.setChecked(true);
                            break;
                        case 3:
                            if (sendEmailAdapter.getCheckedItems().size() == sendEmailAdapter.getCount()) {
                                sendEmailAdapter.selectAll(false);
                                checkBox.setChecked(false);
                                break;
                            }
                            sendEmailAdapter.selectAll(true);
                            checkBox.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.btn_cancel:
                cancelEditMode();
                break;
            // Enters member-removal mode. The header shows "(0/N)" for N members, the add button
            // stays visible until something is checked, and list scrolling and quick contact stay
            // off while the checkbox animation runs.
            case R.id.btn_edit:
                if (!isInEditMode()) {
                    sendMessagePending = false;
                    sendEmailPending = false;
                    setMode(1);
                    backButton.setVisibility(8);
                    showActionButton(1);
                    editFrame.setVisibility(0);
                    normalFrame.setVisibility(8);
                    setOptionTitle(getResources().getString(R.string.label_members_chosen));
                    updateGroupSize(memberAdapter.getCount(), 0);
                    animateCheckBoxes(true);
                    listView.setQuickContactEnabled(false);
                    listView.setScrollEnabled(false);
                }
                break;
            case R.id.btn_remove:
                removeSelectedMembers();
                break;
            case R.id.btn_back:
                exitGroupDetail();
                break;
            // Passes the raw contact ids of the current members to the picker, and the extra is
            // added only when at least one id exists. Request code 1000 is the one
            // onActivityResult matches.
            case R.id.btn_add:
                if (groupUri != null) {
                    Intent intent = new Intent(getActivity(), ContactSelectionActivity.class);
                    intent.setAction("com.android.contacts.action.GET_MULTIPLE_PHONES");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    ArrayList list = new ArrayList<>();
                    for (; i < memberAdapter.getCount(); i++) {
                        list.add(Long.valueOf(memberAdapter.getEntry(i).rawContactId));
                    }
                    if (list.size() > 0) {
                        intent.putExtra("com.android.contacts.extra.PHONE_IDS", list);
                    }
                    intent.putExtra(accountNameKey, this.accountName);
                    intent.putExtra(accountTypeKey, accountType);
                    startActivityForResult(intent, 1000);
                    AnimationHelper.applyActivityTransition(getActivity(), 1);
                }
                break;
            case R.id.btn_send:
                if (!ContactUtils.scheduleOnce()) {
                    send();
                }
                break;
            // Ignored in any edit mode and while an email send is pending. Once phones have loaded
            // it enters recipient mode, or shows a toast when no numbers exist. Before that it
            // shows a loading label and marks the send as pending.
            case R.id.btn_sendmessage:
                if (!isInEditMode() && !sendEmailPending) {
                    if (phonesLoaded && !sendMessagePending) {
                        if (sendMessageAdapter != null && sendMessageAdapter.getCount() != 0) {
                            enterSendMessageMode();
                            listView.setQuickContactEnabled(false);
                            listView.setScrollEnabled(false);
                            break;
                        }
                        ContactsApplication.showToast(R.string.group_empty_sms, 1);
                        break;
                    }
                    sendMessageText.setText(R.string.contact_list_loading);
                    sendMessagePending = true;
                }
                break;
            // Works like the send-message button, but for email addresses, and it is blocked while
            // a message send is pending.
            case R.id.btn_sendemail:
                if (!isInEditMode() && !sendMessagePending) {
                    if (emailsLoaded && !sendEmailPending) {
                        if (sendEmailAdapter != null && sendEmailAdapter.getCount() != 0) {
                            enterSendEmailMode();
                            listView.setQuickContactEnabled(false);
                            listView.setScrollEnabled(false);
                            break;
                        }
                        ContactsApplication.showToast(R.string.group_empty_email, 1);
                        break;
                    }
                    sendEmailText.setText(R.string.contact_list_loading);
                    sendEmailPending = true;
                }
                break;
            default:
                break;
        }
    }

    public void reloadGroup() {
        startGroupMetadataLoader();
    }

    /**
     * Splits the members into removed and kept positions without changing members itself. For
     * example, members with raw ids 7, 9 and 11 with {9} checked give removed [1], kept [0, 2] and
     * a remaining list [7, 11]. The animator receives the remaining list and both position lists.
     */
    private void removeSelectedMembers() {
        HashSet checked = new HashSet<>(memberAdapter.getCheckedItems());
        int size = checked.size();
        ArrayList removedPositions = new ArrayList<>(size);
        ArrayList keptPositions = new ArrayList<>(size);
        ArrayList remaining = (ArrayList) members.clone();
        Iterator iterator = remaining.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // The checked items of the member adapter are compared against raw contact ids, so
            // they must hold raw contact ids.
            if (checked.contains(((MemberEntry) iterator.next()).rawContactId)) {
                removedPositions.add(Integer.valueOf(i));
                iterator.remove();
            } else {
                keptPositions.add(Integer.valueOf(i));
            }
            i++;
        }
        new RemoveAnimator(this, listView, remaining).setTotalCount(remaining.size()).setPositions(removedPositions, keptPositions);
    }

    /**
     * Every recipient starts checked. The scroll-state listener is cleared because the recipient
     * adapter does not take that role, and cancelEditMode puts the member adapter back in it.
     */
    public void enterSendMessageMode() {
        setMode(2);
        editFrame.setVisibility(0);
        normalFrame.setVisibility(8);
        backButton.setVisibility(8);
        cancelButton.setVisibility(0);
        showActionButton(4);
        setOptionTitle(getResources().getString(R.string.label_addressee_to_sendmessage));
        listView.setAdapter(sendMessageAdapter);
        listView.setOnScrollStateChangeListener(null);
        sendMessageAdapter.selectAll(true);
        boolean showQuickBar = sendMessageAdapter.getCount() >= 30;
        quickBar.setVisibility(showQuickBar ? 0 : 8);
        if (getCardHelper().isQuickContactShown()) {
            getCardHelper().dismissQuickContact();
        }
    }

    public void enterSendEmailMode() {
        setMode(3);
        editFrame.setVisibility(0);
        normalFrame.setVisibility(8);
        backButton.setVisibility(8);
        cancelButton.setVisibility(0);
        showActionButton(4);
        setOptionTitle(getResources().getString(R.string.label_addressee_to_sendemail));
        listView.setAdapter(sendEmailAdapter);
        listView.setOnScrollStateChangeListener(null);
        sendEmailAdapter.selectAll(true);
        boolean showQuickBar = sendEmailAdapter.getCount() >= 30;
        quickBar.setVisibility(showQuickBar ? 0 : 8);
        if (getCardHelper().isQuickContactShown()) {
            getCardHelper().dismissQuickContact();
        }
    }

    /**
     * Does nothing when no recipient is checked. Otherwise the work runs on a new background
     * thread through SendMessageRunnable.
     */
    public void sendMessage() {
        if (sendMessageAdapter.getCheckedItems().size() > 0) {
            new StringBuilder();
            new Thread(new SendMessageRunnable(this)).start();
        }
    }

    /**
     * The checked map's keys are walked by one iterator that moves in step with the index, so each
     * pass reads the next address. For example, two addresses a@x and b@y are joined as "a@x;b@y"
     * and split back into a two-element array for the email extra.
     */
    public void sendEmail() {
        if (sendEmailAdapter.getCheckedItems().size() > 0) {
            String addresses = "";
            Iterator iterator = sendEmailAdapter.getCheckedItems().keySet().iterator();
            for (int i = 0; i < sendEmailAdapter.getCheckedItems().size(); i++) {
                if (i != 0) {
                    addresses = new StringBuilder(String.valueOf(addresses)).append(";").toString();
                }
                addresses = new StringBuilder(String.valueOf(addresses))
                        .append((String) sendEmailAdapter.getCheckedItems().get(iterator.next())).toString();
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.EMAIL", TextUtils.isEmpty(addresses) ? null : addresses.split(";"));
            intent.setType("message/rfc822");
            intent.setPackage("com.android.email");
            // Only the second slot of the animation extra is set; the first stays 0. If no
            // activity accepts the intent, the exception is caught and a toast is shown. In both
            // cases cancelEditMode then leaves recipient mode.
            try {
                int[] animIds = new int[2];
                animIds[1] = R.anim.slide_down_out;
                intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", animIds);
                startActivity(intent);
            } catch (Exception e) {
                ContactsApplication.showToast(R.string.bind_accound, 0);
            }
            cancelEditMode();
        }
    }

    /**
     * The header checkbox is checked only when every row is checked and at least one row exists,
     * so an empty list with 0 checked stays unchecked. The count text is then rebuilt from the
     * adapter of the current mode.
     */
    public void updateCheckedCount(int checkedCount) {
        switch (mode) {
            case 1:
                if (memberAdapter.getCount() == checkedCount && checkedCount > 0) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                updateGroupSize(memberAdapter.getCount(), checkedCount);
                break;
            case 2:
                if (sendMessageAdapter != null) {
                    if (sendMessageAdapter.getCount() == checkedCount && checkedCount > 0) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    updateGroupSize(sendMessageAdapter.getCount(), checkedCount);
                }
                break;
            case 3:
                if (sendEmailAdapter != null) {
                    if (sendEmailAdapter.getCount() == checkedCount && checkedCount > 0) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    updateGroupSize(sendEmailAdapter.getCount(), checkedCount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null URI is ignored. Loading the same URI again keeps the recipient adapters, while a new
     * URI drops them so the new group's recipients are built again. The metadata loader restarts
     * in both cases.
     */
    public void loadGroup(Uri uri) {
        if (uri != null) {
            hasGroupUri = true;
            if (!uri.equals(this.groupUri)) {
                sendEmailAdapter = null;
                sendMessageAdapter = null;
                this.groupUri = uri;
            }
            startGroupMetadataLoader();
        }
    }

    /**
     * Reuses the shared ContactInfo instance and hands it to the member adapter. Without a context
     * nothing happens.
     */
    private void setupPhotoLoader() {
        if (context != null) {
            if (photoLoader == null) {
                photoLoader = ContactInfo.getInstance(context);
            }
            if (memberAdapter != null) {
                memberAdapter.setImageLoader(photoLoader);
            }
        }
    }

    /**
     * restartLoader discards any earlier load with id 0. metadataLoaded stays false until the
     * callbacks report a new result.
     */
    private void startGroupMetadataLoader() {
        metadataLoaded = false;
        getLoaderManager().restartLoader(0, null, groupMetadataLoaderListener);
    }

    private void destroyLoaders() {
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(1);
    }

    final void startGroupMemberLoader() {
        getLoaderManager().restartLoader(1, null, groupMemberLoaderListener);
    }

    /**
     * A count of 0 hides the header frame and its shadow and leaves only the add button. The quick
     * bar needs both 30 or more members and the list's quick-bar setting; for example, a count of
     * 12 hides it whatever that setting is.
     */
    void updateEmptyState(int count) {
        boolean empty;
        if (count == 0) {
            empty = true;
        } else {
            empty = false;
        }
        frame.setVisibility(empty ? 8 : 0);
        frameShadow.setVisibility(empty ? 8 : 0);
        updateButtons(empty);
        boolean manyMembers = count >= 30;
        quickBar.setVisibility(!manyMembers || !listView.isQuickBarEnabled() ? 8 : 0);
    }

    /**
     * Reads column 6 of every row, which createMemberEntry also reads as the raw contact id. The
     * cursor is always closed here, so it cannot be read again afterwards. An exception is printed
     * and leaves the ids read up to that point.
     */
    private void collectRawContactIds(Cursor cursor, ArrayList rawContactIds) {
        rawContactIds.clear();
        if (cursor != null && !cursor.isClosed()) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        rawContactIds.add(Long.valueOf(cursor.getLong(6)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Scrolls to the first row whose sort key equals the letter and returns true, or returns false
     * when no row matches. A missing adapter is logged and reported as handled. Modes 0 and 1
     * search members because the member adapter shows that list.
     */
    public boolean scrollToLetter(String letter) {
        boolean handled = false;
        if (mode == 2) {
            if (sendMessageAdapter != null) {
                List items = sendMessageAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (((ContactItemInfo) items.get(i)).sortKey.equals(letter)) {
                        if (listView.isQuickContactShown()) {
                            listView.dismissQuickContact();
                        }
                        listView.setSelectionFromTop(i, 0);
                        return true;
                    }
                }
                return handled;
            }
            Log.e("GroupDetailFragment", "mSendMessageAdapter is null, The Letter should disable");
            handled = true;
        } else if (mode == 3) {
            if (sendEmailAdapter != null) {
                List items = sendEmailAdapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (((ContactItemInfo) items.get(i)).sortKey.equals(letter)) {
                        if (listView.isQuickContactShown()) {
                            listView.dismissQuickContact();
                        }
                        listView.setSelectionFromTop(i, 0);
                        return true;
                    }
                }
                return handled;
            }
            Log.e("GroupDetailFragment", "mSendEmailAdapter is null, The Letter should disable");
            handled = true;
        } else {
            if (memberAdapter != null) {
                int size = members.size();
                for (int i = 0; i < size; i++) {
                    if (((MemberEntry) members.get(i)).sortKey.equals(letter)) {
                        if (listView.isQuickContactShown()) {
                            listView.dismissQuickContact();
                        }
                        listView.setSelectionFromTop(i, 0);
                        return true;
                    }
                }
                return handled;
            }
            Log.e("GroupDetailFragment", "mNorAdapter is null, The Letter should disable");
            handled = true;
        }
        return handled;
    }

    /**
     * An empty group always shows the add button. Outside edit mode the edit button is shown. Mode
     * 1 shows remove only when the current adapter is the checkable one and has checks, and the
     * send modes show the send button.
     */
    private void updateButtons(boolean empty) {
        if (empty) {
            showActionButton(1);
        } else if (!editing) {
            showActionButton(2);
        } else {
            switch (mode) {
                case 1:
                    {
                        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                        boolean hasChecked = adapter != null && adapter instanceof CheckableContactAdapter
                                && ((CheckableContactAdapter) adapter).getCheckedItems().size() > 0;
                        showActionButton(hasChecked ? 3 : 1);
                        break;
                    }
                case 2:
                case 3:
                    showActionButton(4);
                    break;
                default:
                    break;
            }
        }
    }

    // 1: add, 2: edit, 3: remove, 4: send
    private void showActionButton(int which) {
        switch (which) {
            case 1:
                addButton.setVisibility(0);
                editButton.setVisibility(8);
                removeButton.setVisibility(8);
                sendButton.setVisibility(8);
                break;
            case 2:
                addButton.setVisibility(8);
                editButton.setVisibility(0);
                removeButton.setVisibility(8);
                sendButton.setVisibility(8);
                break;
            case 3:
                addButton.setVisibility(8);
                editButton.setVisibility(8);
                removeButton.setVisibility(0);
                sendButton.setVisibility(8);
                break;
            case 4:
                addButton.setVisibility(8);
                editButton.setVisibility(8);
                removeButton.setVisibility(8);
                sendButton.setVisibility(0);
                break;
            // Any other value leaves all four buttons as they are.
            default:
                break;
        }
    }

    /**
     * Rewinding to -1 lets a cursor that has already been read be used again. Only the first row
     * is read, using column 0 for the account name, 1 for the account type, 3 for the group id and
     * 4 for the name. An empty cursor keeps the previous values.
     */
    void bindGroupMetadata(Cursor cursor) {
        cursor.moveToPosition(-1);
        if (cursor.moveToNext()) {
            accountType = cursor.getString(1);
            accountName = cursor.getString(0);
            groupId = cursor.getLong(3);
            groupName = cursor.getString(4);
            groupTitle.setText(groupName);
        }
    }

    /**
     * Cancels an unfinished member task before starting a new one, so only the newest cursor
     * produces a member list.
     */
    void triggerMemberLoad(Cursor cursor) {
        logTrace("triggerMemberLoad");
        if (memberLoadTask != null && memberLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            memberLoadTask.cancel(true);
        }
        memberLoadTask = new MemberLoadTask(this);
        memberLoadTask.execute(new Cursor[]{cursor});
    }

    /**
     * The raw-contact task and the name task both receive the same id list, and each cancels its
     * own unfinished predecessor first.
     */
    void triggerSendTargetLoad(ArrayList rawContactIds) {
        if (rawContactLoadTask != null && rawContactLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            rawContactLoadTask.cancel(true);
        }
        rawContactLoadTask = new RawContactLoadTask(this);
        rawContactLoadTask.execute(new ArrayList[]{rawContactIds});
        if (nameLoadTask != null && nameLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            nameLoadTask.cancel(true);
        }
        nameLoadTask = new NameLoadTask(this);
        nameLoadTask.execute(new ArrayList[]{rawContactIds});
    }

    /**
     * Clears the loaded and pending flags, puts the normal send labels back, and cancels and
     * clears all three background tasks.
     */
    private void resetSendState() {
        phonesLoaded = false;
        sendMessagePending = false;
        emailsLoaded = false;
        sendEmailPending = false;
        sendMessageText.setText(getResources().getString(R.string.btn_sendmessage));
        sendEmailText.setText(getResources().getString(R.string.btn_sendemail));
        if (memberLoadTask != null) {
            memberLoadTask.cancel(true);
            memberLoadTask = null;
        }
        if (rawContactLoadTask != null) {
            rawContactLoadTask.cancel(true);
            rawContactLoadTask = null;
        }
        if (nameLoadTask != null) {
            nameLoadTask.cancel(true);
            nameLoadTask = null;
        }
    }

    /**
     * Shows a short first set of members from the cursor and tells the adapter whether
     * member-removal mode is active. The empty view is attached only now, so it does not appear
     * before the first data arrives.
     */
    void fastLoadMembers(Cursor cursor) {
        logTrace("fastLoadMembers");
        members = readFirstMembers(cursor);
        memberAdapter.setMembers(members, mode == 1);
        listView.setEmptyView(emptyView);
    }

    // Reads up to ten members for a quick first display; members filed under "#" only fill the remaining room.
    private ArrayList readFirstMembers(Cursor cursor) {
        ArrayList list = new ArrayList<>();
        ArrayList otherList = new ArrayList<>();
        if (cursor != null && !cursor.isClosed()) {
            // With 3 lettered rows and 5 "#" rows, remaining ends at 7 and all 5 sorted "#"
            // entries follow the sorted lettered ones. After 10 lettered rows, the loop stops and
            // no "#" entries are added.
            int remaining = 10;
            if (cursor.moveToFirst()) {
                do {
                    // Passing no name map makes createMemberEntry take the display name from
                    // column 3 of this cursor.
                    MemberEntry entry = createMemberEntry(cursor, (HashMap) null);
                    if ("#".equals(entry.sortKey)) {
                        otherList.add(entry);
                    } else {
                        list.add(entry);
                        if (--remaining == 0) {
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
            Collections.sort(list, new GroupNameComparator());
            if (remaining > 0 && otherList.size() > 0) {
                Collections.sort(otherList, new GroupNameComparator());
                list.addAll(remaining >= otherList.size() ? otherList : otherList.subList(0, remaining));
            }
        }
        return list;
    }

    /**
     * Without a context it only closes the cursor and returns an empty list. Otherwise it uses the
     * cursor only to fill rawContactIds, which is also returned to the caller, and fetches names
     * for those ids. It then queries the group-membership data rows for groupId and builds sorted
     * entries from them.
     */
    final ArrayList loadMembers(Cursor cursor, ArrayList rawContactIds) {
        ArrayList result = new ArrayList<>();
        if (context == null) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            collectRawContactIds(cursor, rawContactIds);
            HashMap names = loadDisplayNames(rawContactIds);
            // Queries the default directory (0) and asks the provider to drop duplicate entries.
            Uri uri = DataUris.CONTENT_URI.buildUpon().appendQueryParameter("directory", String.valueOf(0L))
                    .build().buildUpon().appendQueryParameter("remove_duplicate_entries", "true").build();
            Cursor query = context.getContentResolver()
                    .query(uri, CursorProjections.groupMemberProjection(accountFilter.getDisplayOrder(), accountFilter.getSortOrder()),
                            "mimetype=? AND data1=?",
                            new String[]{"vnd.android.cursor.item/group_membership", String.valueOf(groupId)}, null);
            if (query != null && !query.isClosed()) {
                try {
                    if (query.moveToFirst()) {
                        do {
                            result.add(createMemberEntry(query, names));
                        } while (query.moveToNext());
                        Collections.sort(result, new GroupNameComparator());
                    }
                } finally {
                    query.close();
                }
            }
        }
        return result;
    }

    /**
     * Column map: 0 contact id, 1 photo URI, 2 lookup key, 3 display name, 4 type, 5 label, 6 raw
     * contact id, 7 phonetic name, 8 photo id. The lookup URI is the lookup key with the contact
     * id appended.
     */
    private MemberEntry createMemberEntry(Cursor cursor, HashMap names) {
        String label = null;
        cursor.getLong(6);
        String photoUri = cursor.getString(1);
        String lookupKey = cursor.getString(2);
        MemberEntry entry = new MemberEntry();
        entry.label = cursor.getString(5);
        entry.photoUri = photoUri != null ? Uri.parse(photoUri) : null;
        entry.lookupUri = ContentUris.withAppendedId(
                Uri.withAppendedPath(ContactUriBuilder.CONTENT_LOOKUP_URI, lookupKey), cursor.getLong(0));
        entry.rawContactId = cursor.getLong(6);
        entry.photoId = cursor.getLong(8);
        entry.phoneticName = cursor.getString(7);
        entry.sortKey = ContactUtils.getSectionLetter(entry.phoneticName);
        int type;
        Drawable drawable;
        if (!cursor.isNull(4)) {
            type = cursor.getInt(4);
            drawable = PhotoUtils.getTypeIcon(context, type);
        } else {
            type = 0;
            drawable = null;
        }
        entry.typeIcon = drawable;
        if (!cursor.isNull(5)) {
            label = cursor.getString(5);
        }
        // An explicit label wins. If there is none and the type is nonzero, the label for that
        // type is used; for example, type 2 with a null label takes
        // ContactConfig.getTypeLabel(context, 2). Type 0 with no label leaves it null.
        entry.label = label == null && type != 0 ? ContactConfig.getTypeLabel(context, type) : label;
        String displayName;
        // With a name map, the name comes from the map keyed by raw contact id. An id missing from
        // the map gets the placeholder name and starred set to false.
        if (names == null) {
            displayName = cursor.getString(3);
        } else {
            displayName = (String) names.get(cursor.getLong(6));
        }
        if (TextUtils.isEmpty(displayName)) {
            entry.starred = false;
            entry.displayName = context.getString(R.string.missing_name);
        } else {
            entry.starred = true;
            entry.displayName = displayName;
        }
        return entry;
    }

    /**
     * Clears both output collections and then fills them. Column map: 0 data id, 1 type, 2 label,
     * 3 number, 8 phonetic name, 10 raw contact id. The raw ids are joined into the selection, so
     * ids 3, 5 and 9 give "raw_contact_id in (3,5,9)". The names come from loadDisplayNames rather
     * than from the phone rows.
     */
    public void loadPhones(ArrayList rawContactIds, ArrayList items, HashSet ids) {
        items.clear();
        ids.clear();
        Uri rawContactsUri = ContactUris.CONTENT_URI;
        HashMap names = loadDisplayNames(rawContactIds);
        Uri uri = PhoneUris.CONTENT_URI.buildUpon().appendQueryParameter("directory", String.valueOf(0L)).build()
                .buildUpon().appendQueryParameter("remove_duplicate_entries", "true").build();
        Cursor cursor = context.getContentResolver()
                .query(uri, SendTargetProjections.phoneProjection(accountFilter.getDisplayOrder(), accountFilter.getSortOrder()),
                        "raw_contact_id in (" + TextUtils.join(",", rawContactIds) + ")", null, null);
        if (cursor.moveToFirst()) {
            do {
                ContactItemInfo item = new ContactItemInfo(0);
                item.dataId = cursor.getLong(0);
                ids.add(item.dataId);
                item.displayName = (String) names.get(cursor.getLong(10));
                item.value = cursor.getString(3);
                item.type = cursor.getInt(1);
                item.label = cursor.getString(2);
                item.phoneticName = cursor.getString(8);
                item.sortKey = ContactUtils.getSectionLetter(item.phoneticName);
                item.starred = !TextUtils.isEmpty(item.displayName);
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Collections.sort(items, new GroupNameComparator());
    }

    /**
     * Maps each raw contact id in the list (column 0) to its display name (column 1), using the
     * current display order. The cursor is closed even when a read fails.
     */
    private HashMap loadDisplayNames(ArrayList rawContactIds) {
        Uri uri = ContactUris.CONTENT_URI;
        HashMap names = new HashMap<>();
        Cursor cursor = context.getContentResolver()
                .query(uri, RawContactProjections.nameProjection(accountFilter.getDisplayOrder()),
                        "_id in (" + TextUtils.join(",", rawContactIds) + ")", null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(0);
                        String name = cursor.getString(1);
                        names.put(id, name);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return names;
    }

    /**
     * Uses the same column layout and name lookup as loadPhones. It also skips any item that
     * ContactItemInfo.equals finds already in the list, while every data id still goes into ids.
     */
    public void loadEmails(ArrayList rawContactIds, ArrayList items, HashSet ids) {
        items.clear();
        ids.clear();
        Uri rawContactsUri = ContactUris.CONTENT_URI;
        HashMap names = loadDisplayNames(rawContactIds);
        Uri uri = EmailUris.CONTENT_URI.buildUpon().appendQueryParameter("remove_duplicate_entries", "true")
                .build();
        Cursor cursor = context.getContentResolver()
                .query(uri, SendTargetProjections.emailProjection(accountFilter.getDisplayOrder(), accountFilter.getSortOrder()),
                        "raw_contact_id in (" + TextUtils.join(",", rawContactIds) + ")", null, null);
        if (cursor.moveToFirst()) {
            do {
                ContactItemInfo item = new ContactItemInfo(0);
                item.dataId = cursor.getLong(0);
                ids.add(item.dataId);
                item.displayName = (String) names.get(cursor.getLong(10));
                item.value = cursor.getString(3);
                item.type = cursor.getInt(1);
                item.label = cursor.getString(2);
                item.phoneticName = cursor.getString(8);
                item.sortKey = ContactUtils.getSectionLetter(item.phoneticName);
                item.starred = !TextUtils.isEmpty(item.displayName);
                if (!items.contains(item)) {
                    items.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        Collections.sort(items, new GroupNameComparator());
    }

    private void setOptionTitle(String title) {
        optionTitle.setText(title);
    }

    /**
     * Mode 1 switches between remove and add depending on whether anything is checked. The send
     * modes dim the send button to half opacity and disable it while nothing is checked.
     */
    private void updateSelectionButtons(int checkedCount) {
        float f1 = 1.0F;
        boolean z1 = true;
        switch (mode) {
            case 1:
                cancelButton.setVisibility(0);
                if (checkedCount > 0) {
                    showActionButton(3);
                    break;
                }
                showActionButton(1);
                break;
            case 2:
                sendButton.setAlpha(checkedCount <= 0 ? 0.5F : f1);
                sendButton.setEnabled(checkedCount > 0);
                break;
            case 3:
                sendButton.setAlpha(checkedCount <= 0 ? 0.5F : f1);
                sendButton.setEnabled(checkedCount <= 0 ? false : z1);
                break;
            default:
                break;
        }
    }

    /**
     * A total of -1 clears the text and skips the button update. Otherwise, for example, 3 checked
     * of 8 gives "(3/8)", and the selection buttons are refreshed first while editing.
     */
    void updateGroupSize(int total, int checkedCount) {
        String text;
        if (total == -1) {
            text = null;
        } else {
            if (editing) {
                updateSelectionButtons(checkedCount);
            }
            text = "(" + checkedCount + "/" + total + ")";
        }
        if (groupSize != null) {
            groupSize.setText(text);
        }
    }

    @Override
    public void onScroll(AbsListView l, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != 2 && scrollState != 1) {
            scrollIdle = true;
            photoLoader.resume();
            if (!editing) {
                ContactDetailCacheManager.getInstance().prefetchForView(view);
            }
        } else {
            scrollIdle = false;
            photoLoader.pause();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        AnimationHelper.applyActivityTransition(getActivity(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case 1000:
                    {
                        ArrayList list = (ArrayList) EmailAddressUtils.getExtraList(data, "com.android.contacts.extra.PHONE_IDS");
                        if (list != null && list.size() > 0) {
                            long[] rawContactIds = new long[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                rawContactIds[i] = (Long) list.get(i);
                            }
                            Intent serviceIntent = ContactSaveService.createGroupUpdateIntent(getActivity(), groupId, groupName,
                                    rawContactIds, null, getActivity().getClass(), "groupSaveCompleted");
                            getActivity().startService(serviceIntent);
                        }
                        cancelEditMode();
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Only rows on screen are touched, and a position maps to the child at position minus the
     * first visible position. Rows off screen get their state from the adapter when they are
     * bound.
     */
    private void resetCheckBoxViews() {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View childAt = listView.getChildAt(i - firstVisiblePosition);
            if (childAt != null) {
                View checkBoxFrame = childAt.findViewById(R.id.checkBoxFrame);
                checkBoxFrame.setVisibility(0);
                checkBoxFrame.setAlpha(0.0F);
                checkBoxFrame.setScaleX(0.1F);
                checkBoxFrame.setScaleY(0.1F);
                View photoFrame = childAt.findViewById(R.id.photo_frame);
                photoFrame.setVisibility(0);
                photoFrame.setAlpha(1.0F);
                photoFrame.setScaleX(1.0F);
                photoFrame.setScaleY(1.0F);
            }
        }
    }

    /**
     * The adapter flag is set first so rows bound during the animation match the final state. The
     * set's 300 ms duration replaces each child's 150 ms, so the delayed half starts at 150 ms and
     * ends at 450 ms. The listener receives the direction for the end state.
     */
    private void animateCheckBoxes(boolean show) {
        memberAdapter.setCheckVisible(show);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createCheckBoxAnimators(show));
        set.setDuration(animDuration * 2);
        set.addListener(new GroupDetailAnimationListener(this, show));
        set.start();
    }

    /**
     * When showing, the photo frame shrinks from 1 to 0.1 and fades out, then the checkbox frame
     * grows from 0.1 to 1 and fades in after one base delay. When hiding, the two frames swap
     * roles. The frames that appear start at alpha 0 so they do not flash before their delay ends.
     */
    private ArrayList createCheckBoxAnimators(boolean show) {
        ArrayList list = new ArrayList<>();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (show) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View childAt = listView.getChildAt(i - firstVisiblePosition);
                if (childAt != null) {
                    View view = childAt.findViewById(R.id.photo_frame);
                    view.setVisibility(0);
                    Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.1F));
                    animator.setInterpolator(interpolator);
                    animator.setDuration(animDuration);
                    list.add(animator);
                    Animator animator2 = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.1F));
                    animator2.setInterpolator(interpolator);
                    animator2.setDuration(animDuration);
                    list.add(animator2);
                    Animator animator4 = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
                    animator4.setInterpolator(interpolator);
                    animator4.setDuration(animDuration);
                    list.add(animator4);
                    View view1 = childAt.findViewById(R.id.checkBoxFrame);
                    view1.setVisibility(0);
                    view1.setAlpha(0.0F);
                    Animator animator6 = ObjectAnimator.ofPropertyValuesHolder(view1,
                            PropertyValuesHolder.ofFloat("scaleX", 0.1F, 1.0F));
                    animator6.setDuration(animDuration);
                    animator6.setStartDelay(animDuration);
                    animator6.setInterpolator(interpolator);
                    list.add(animator6);
                    Animator animator8 = ObjectAnimator.ofPropertyValuesHolder(view1,
                            PropertyValuesHolder.ofFloat("scaleY", 0.1F, 1.0F));
                    animator8.setDuration(animDuration);
                    animator8.setStartDelay(animDuration);
                    animator8.setInterpolator(interpolator);
                    list.add(animator8);
                    Animator animator10 = ObjectAnimator.ofPropertyValuesHolder(view1,
                            PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                    animator10.setDuration(animDuration);
                    animator10.setStartDelay(animDuration);
                    animator10.setInterpolator(interpolator);
                    list.add(animator10);
                }
            }
            return list;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View childAt = listView.getChildAt(i - firstVisiblePosition);
            if (childAt != null) {
                View view = childAt.findViewById(R.id.checkBoxFrame);
                view.setVisibility(0);
                Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.1F));
                animator.setDuration(animDuration);
                animator.setInterpolator(interpolator);
                list.add(animator);
                Animator animator2 = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.1F));
                animator2.setDuration(animDuration);
                animator2.setInterpolator(interpolator);
                list.add(animator2);
                Animator animator4 = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
                animator4.setDuration(animDuration);
                animator4.setInterpolator(interpolator);
                list.add(animator4);
                View view1 = childAt.findViewById(R.id.photo_frame);
                view1.setVisibility(0);
                view1.setAlpha(0.0F);
                Animator animator6 = ObjectAnimator.ofPropertyValuesHolder(view1,
                        PropertyValuesHolder.ofFloat("scaleX", 0.1F, 1.0F));
                animator6.setDuration(animDuration);
                animator6.setStartDelay(animDuration);
                animator6.setInterpolator(interpolator);
                list.add(animator6);
                Animator animator8 = ObjectAnimator.ofPropertyValuesHolder(view1,
                        PropertyValuesHolder.ofFloat("scaleY", 0.1F, 1.0F));
                animator8.setDuration(animDuration);
                animator8.setStartDelay(animDuration);
                animator8.setInterpolator(interpolator);
                list.add(animator8);
                Animator animator10 = ObjectAnimator.ofPropertyValuesHolder(view1,
                        PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                animator10.setDuration(animDuration);
                animator10.setStartDelay(animDuration);
                animator10.setInterpolator(interpolator);
                list.add(animator10);
            }
        }
        return list;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quickBar != null) {
            quickBar.collapseAnimated();
        }
        destroyLoaders();
    }

    public HeadersListView getListView() {
        return listView;
    }

    /**
     * True while a slide-selection gesture is in progress on the list.
     */
    public boolean isListSliding() {
        return listView.isSliding();
    }

    /**
     * When hidden, the quick bar collapses and any selection mode is left without animation,
     * unless a slide-selection gesture is in progress. It returns false in every case.
     */
    public boolean onVisibilityChanged(boolean visible) {
        if (!visible) {
            if (quickBar.isShown()) {
                quickBar.collapseAnimated();
            }
            if (isInEditMode() && !isListSliding()) {
                cancelEditMode(false);
            }
        }
        return false;
    }

    // Debug trace hook; does nothing in this build.
    static void logTrace(String message) {}
}
