/*
 * Shows a detail screen for a phone number or email address that is not a saved contact, with
 * actions to call, message, email, save it or open its call log. Once the view exists, the
 * launching intent is read: a call-style intent gives a number and turns on a blacklist check at
 * each start, while an insert-or-edit intent gives a name and phone, falling back to email.
 * updateViews then shapes the layout by address type and number presentation and fills the call
 * log from a CallLogDataSource. After the user goes to save the address, the next onStart checks
 * on a background thread whether it is still a stranger and finishes the activity if not.
 */
package com.android.contacts.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.BaseContactsFragment;
import com.android.contacts.ContactCache;
import com.android.contacts.ContactInfo2;
import com.android.contacts.ContactInfoCallback;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;
import com.android.contacts.ContactUtils2;
import com.android.contacts.EmailAddressUtils;
import com.android.contacts.activities.ContactSelectionActivity;
import com.android.contacts.calllog.CallLogDisplayFormatter;
import com.android.contacts.calllog.CallLogLookup;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.BlacklistCallback;
import com.android.contacts.util.BlacklistManager;
import com.android.contacts.util.IntentFactory;
import com.draberen.contacts.R;

public class ContactDetailStrangerFragment extends BaseContactsFragment implements View.OnClickListener, BlacklistCallback {
    /**
     * Set in onCreateView and used by the click handlers and the background check; onClick returns
     * early while it is null.
     */
    Activity activity;
    TextView typeView;
    private RelativeLayout actionsContainer;
    /**
     * Raw address from the intent; it may be an email address, in which case addressType is 1.
     */
    String phoneNumber;
    private TextView dataView;
    /**
     * Presentation code from the intent, defaulting to 1; when CallLogDisplayFormatter reports the
     * number as not visible, most actions are hidden.
     */
    private int numberPresentation;
    private RelativeLayout bottomButtonBar;
    private LinearLayout primaryActionView;
    private CallLogDataSource callLogSource;
    private ContactDetailCallLogView callLogView;
    private FrameLayout secondaryActionContainer;
    private FrameLayout thirdlyActionContainer;
    private ImageView blacklistPhoto;
    private View rootView;
    private TextView addToContactsButton;
    private TextView addNewContactButton;
    private TextView callLogButton;
    /**
     * 1 for an email address, 0 otherwise; chosen in handleIntent and read by the layout, save and
     * click code.
     */
    private int addressType;
    private BlacklistManager blacklistHelper;
    private TextView nameView;
    private ConnectivityManager connectivityManager;
    private LinearLayout freeCallContainer;
    private String contactName;
    private ContactCache contactCache;
    private TextView numberTagView;
    /**
     * Normalized number, set only in updateViews for a visible phone number; it stays null for
     * email or hidden numbers, so putContactExtras falls back to phoneNumber.
     */
    String formattedNumber;
    /**
     * Must be true, and FreeCallHelper must support the number, for the free-call row to be shown.
     */
    private boolean highlightEnabled;
    protected AlertDialog dialog;
    Handler handler;
    /**
     * Set when the user goes to save the address; the next onStart consumes it to check whether
     * the number is still a stranger.
     */
    private boolean pendingCheck;
    /**
     * True when the intent is not an insert-or-edit action; it makes each onStart run a blacklist
     * check.
     */
    private boolean fromCallIntent;
    /**
     * Starts at -1; onClick adds to the blacklist only at 0 and removes only at 1.
     */
    private int blacklistState;
    private boolean wasHighlightEnabled;
    private View.OnLongClickListener copyNumberListener;
    private View.OnLongClickListener actionButtonLongClickListener;
    private final View.OnClickListener freeCallClickListener;

    /**
     * The long-click and free-call listeners are built here so they exist before onCreateView
     * attaches them.
     */
    public ContactDetailStrangerFragment() {
        this.handler = new Handler();
        this.pendingCheck = false;
        this.fromCallIntent = false;
        this.blacklistState = -1;
        // Long-pressing the main row opens the save menu for the address instead of acting on it.
        this.copyNumberListener = new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                startSaveAction(phoneNumber);
                return true;
            }
        };
        this.actionButtonLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                boolean z = true;
                // Without multi-SIM the long press is not consumed, so normal click handling
                // continues.
                if (!ContactUtils2.isMultiSimEnabled()) {
                    return false;
                }
                // The message button passes 2 and the call button passes 1 to the SIM choice menu;
                // any other view is consumed with no action.
                switch (view.getId()) {
                    case R.id.secondary_action_view_container:
                        ContactUtils.showSimChoiceMenu(activity, phoneNumber, 2);
                        return z;
                    case R.id.thirdly_action_view_container:
                        ContactUtils.showSimChoiceMenu(activity, phoneNumber, 1);
                        return z;
                    default:
                        return z;
                }
            }
        };
        this.freeCallClickListener = new View.OnClickListener() {
            public void onClick(final View view) {
                // The free-call row is blocked with a long toast while isExperimentalEnabled
                // returns true.
                if (ContactUtils.isExperimentalEnabled()) {
                    ContactsApplication.showToast(R.string.cannot_by_power_save_mode, 1);
                    return;
                }
                activity.startActivity(FreeCallHelper.createIntent(formattedNumber));
            }
        };
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.connectivityManager = (ConnectivityManager)this.getActivity().getSystemService("connectivity");
        // Both highlight flags start false for each new fragment instance.
        this.wasHighlightEnabled = (this.highlightEnabled = false);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The activity and blacklist helper are captured here, so they are only usable after the
        // view is created; this fragment registers itself for the helper's results.
        this.activity = this.getActivity();
        (this.blacklistHelper = new BlacklistManager(this.activity)).setListener(this);
        this.rootView = layoutInflater.inflate(R.layout.contact_detail_stranger_fragment, viewGroup, false);
        this.callLogView = (ContactDetailCallLogView)this.rootView.findViewById(R.id.detail_call_log_view);
        this.nameView = (TextView)this.rootView.findViewById(R.id.name);
        this.dataView = (TextView)this.rootView.findViewById(R.id.data);
        this.typeView = (TextView)this.rootView.findViewById(R.id.type);
        this.numberTagView = (TextView)this.rootView.findViewById(R.id.number_tag);
        (this.actionsContainer = (RelativeLayout)this.rootView.findViewById(R.id.actions_view_container)).setOnClickListener((View.OnClickListener)this);
        // Long-clickable so copyNumberListener can offer to save the address.
        this.actionsContainer.setLongClickable(true);
        this.actionsContainer.setOnLongClickListener(this.copyNumberListener);
        // Starts with the single-item background; updateViews switches to the top-item background
        // when the free-call row is shown.
        this.actionsContainer.setBackgroundResource(R.drawable.detail_item_single_bg);
        this.primaryActionView = (LinearLayout)this.rootView.findViewById(R.id.primary_action_view);
        (this.secondaryActionContainer = (FrameLayout)this.rootView.findViewById(R.id.secondary_action_view_container)).setOnClickListener((View.OnClickListener)this);
        this.secondaryActionContainer.setOnLongClickListener(this.actionButtonLongClickListener);
        (this.thirdlyActionContainer = (FrameLayout)this.rootView.findViewById(R.id.thirdly_action_view_container)).setOnClickListener((View.OnClickListener)this);
        this.thirdlyActionContainer.setOnLongClickListener(this.actionButtonLongClickListener);
        (this.addNewContactButton = (TextView)this.rootView.findViewById(R.id.btn_add_new_contact)).setOnClickListener((View.OnClickListener)this);
        (this.addToContactsButton = (TextView)this.rootView.findViewById(R.id.btn_add_to_contacts)).setOnClickListener((View.OnClickListener)this);
        (this.callLogButton = (TextView)this.rootView.findViewById(R.id.btn_calllog)).setOnClickListener((View.OnClickListener)this);
        this.bottomButtonBar = (RelativeLayout)this.rootView.findViewById(R.id.buttom_btn_bar);
        this.blacklistPhoto = (ImageView)this.rootView.findViewById(R.id.blacklist_photo);
        (this.freeCallContainer = (LinearLayout)this.rootView.findViewById(R.id.free_call_action_view_container)).setOnClickListener(this.freeCallClickListener);
        return this.rootView;
    }

    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The intent is handled only after every view is looked up, because handleIntent goes
        // straight into updateViews.
        this.handleIntent(this.activity.getIntent());
    }

    public void onStart() {
        super.onStart();
        // Runs on every start, not once, when the fragment came from a call intent.
        if (this.fromCallIntent) {
            this.blacklistHelper.checkInBlacklist(this.phoneNumber);
        }
        // After a save attempt the check runs off the main thread, since isInCallLog performs a
        // CallLogLookup; the activity closes when the number has no digits or is now found.
        if (this.pendingCheck) {
            new Thread() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && (!ContactUtils.containsDigits(formattedNumber) || ContactDetailStrangerFragment.this.isInCallLog())) {
                        Log.i("ContactDetailStrangerFragment", "The number is not stranger anymore , exit this activity");
                        activity.finish();
                    }
                }
            }.start();
            // Cleared right away so the check runs once per save attempt, not on every later
            // start.
            this.pendingCheck = false;
        }
    }

    /**
     * Returns true only when formattedNumber is non-empty and CallLogLookup finds a match with the
     * default country ISO; null or empty gives false.
     */
    final boolean isInCallLog() {
        boolean b = false;
        final String formattedNumber = this.formattedNumber;
        if (!TextUtils.isEmpty(formattedNumber)) {
            final String defaultCountryIso = ContactUtils.getDefaultCountryIso(this.getActivity());
            if (new CallLogLookup(this.activity, defaultCountryIso).lookup(formattedNumber, defaultCountryIso) != null) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Blacklist results are ignored here; blacklistState is left as it is.
     */
    @Override
    public void onResult(boolean success, boolean result) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        // Any open dialog is dismissed on pause so it does not stay up over a screen that is no
        // longer visible.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private void handleIntent(final Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        // Defaults to 1 when the extra is absent.
        this.numberPresentation = intent.getIntExtra("com.android.contacts.extra.PHONE_NUMBERS_PRESENTATION", 1);
        this.contactCache = ContactCache.getInstance();
        String s = null;
        // Any action other than the two insert-or-edit actions is treated as coming from a call,
        // with the number in the PHONE_NUMBERS extra.
        if (!"android.intent.action.INSERT_OR_EDIT".equals(action) && !"com.android.contact.activities.ContactSelectionActivity.smartisanInsertOrEdit".equals(action)) {
            this.fromCallIntent = true;
            this.phoneNumber = intent.getStringExtra("com.android.contacts.extra.PHONE_NUMBERS");
        }
        else {
            // Needs a non-null extras bundle; the phone entry wins, and email is used only when
            // phone is empty.
            this.contactName = extras.getString("name");
            this.phoneNumber = extras.getString("phone");
            if (TextUtils.isEmpty(this.phoneNumber)) {
                s = extras.getString("email");
                this.phoneNumber = s;
            }
            // An empty address is only logged; layout continues with a null or empty value.
            if (TextUtils.isEmpty(this.phoneNumber)) {
                Log.e("ContactDetailStrangerFragment", "The necessary address is null.");
            }
        }
        int addressType;
        // Email versus phone is decided once, after both intent paths have set phoneNumber.
        if (EmailAddressUtils.isEmailAddress(this.phoneNumber)) {
            addressType = 1;
        }
        else {
            addressType = 0;
        }
        this.addressType = addressType;
        this.updateViews();
    }

    /**
     * Picks one of three layouts: email shows name and address at full width with the side actions
     * gone and call log disabled; a visible number shows the normalized number in a 220 dp column
     * and loads its label; a hidden number shows only the presentation text and hides every
     * action.
     */
    private void updateViews() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.primaryActionView.getLayoutParams();
        final int nmber_body_width = 220;
        if (this.addressType == 1) {
            // -1 is MATCH_PARENT, so the email text uses the full row; visibility 8 below is GONE,
            // so those views take no space.
            layoutParams.width = -1;
            layoutParams.rightMargin = (int)this.activity.getResources().getDimension(R.dimen.detail_sparator_title_margin_left);
            this.secondaryActionContainer.setVisibility(8);
            this.thirdlyActionContainer.setVisibility(8);
            this.typeView.setVisibility(8);
            final TextView name = this.nameView;
            String contentText;
            // Falls back to the raw address when no name came with the intent.
            if (this.contactName == null) {
                contentText = this.phoneNumber;
            }
            else {
                contentText = this.contactName;
            }
            name.setText((CharSequence)contentText);
            this.dataView.setText((CharSequence)this.phoneNumber);
            // For email addresses the call-log button is disabled and dimmed to half opacity.
            this.callLogButton.setEnabled(false);
            this.callLogButton.setAlpha(0.5f);
        }
        else {
            this.callLogButton.setEnabled(true);
            this.callLogButton.setAlpha(1.0f);
            // The fixed 220 dp width is converted to pixels, e.g. 660 px at a density of 3.
            layoutParams.width = ContactUtils.dpToPx(this.activity, nmber_body_width);
            layoutParams.rightMargin = 0;
            if (CallLogDisplayFormatter.isNumberVisible(this.numberPresentation)) {
                final TextView name2 = this.nameView;
                String displayName;
                if (this.contactName == null) {
                    displayName = this.phoneNumber;
                }
                else {
                    displayName = this.contactName;
                }
                name2.setText((CharSequence)displayName);
                // Normalized with no country passed; the result is both shown and used for the
                // free-call and stranger checks.
                this.formattedNumber = ContactUtils.normalizeNumber(this.activity, this.phoneNumber, null);
                this.dataView.setText((CharSequence)this.formattedNumber);
                // Fills typeView with the label from an async lookup on the raw number.
                this.loadContactName(this.phoneNumber);
                // Visibility 0 is VISIBLE.
                if (this.highlightEnabled && FreeCallHelper.getInstance().isSupported(this.formattedNumber)) {
                    this.freeCallContainer.setVisibility(0);
                    this.actionsContainer.setBackgroundResource(R.drawable.detail_item_top_bg);
                }
            }
            else {
                // For a hidden number the formatter's display text replaces both name and number,
                // and the row becomes unclickable with the action buttons and bottom bar gone.
                final CharSequence string = new CallLogDisplayFormatter(this.getResources()).getDisplayNumber(this.phoneNumber, null, this.numberPresentation);
                this.nameView.setText(string);
                this.dataView.setText(string);
                this.typeView.setVisibility(8);
                this.actionsContainer.setEnabled(false);
                this.thirdlyActionContainer.setVisibility(8);
                this.secondaryActionContainer.setVisibility(8);
                this.bottomButtonBar.setVisibility(8);
            }
        }
        // Runs on all three paths and needs callLogSource set through setCallLogSource before
        // onViewCreated.
        this.callLogView.setData(this.callLogSource.getCallLogEntries());
    }

    /**
     * Reloads the call-log list from callLogSource, as updateViews does at its end.
     */
    public void refreshCallLog() {
        this.callLogView.setData(this.callLogSource.getCallLogEntries());
    }

    /**
     * Null or empty addresses open no menu; otherwise the mime type follows addressType, and the
     * SIM option is offered only when supported and not restricted.
     */
    private void startSaveAction(final String str) {
        if (TextUtils.isEmpty((CharSequence)str)) {
            return;
        }
        String[] array;
        if (this.addressType == 1) {
            array = new String[] { "vnd.android.cursor.item/email_v2" };
        }
        else {
            array = new String[] { "vnd.android.cursor.item/phone_v2" };
        }
        ContactUtils.showContactMenu(this.activity, null, array, str, ContactUtils2.isSimMenuSupported() && !ContactUtils2.isSimMenuRestricted());
    }

    public void onClick(final View view) {
        // Clicks before onCreateView has run are ignored.
        if (this.activity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_join_blacklist: {
                // State 1 removes the number from the blacklist, 0 adds it, and any other value
                // such as the initial -1 does nothing.
                if (this.blacklistState == 1) {
                    this.blacklistHelper.removeFromBlacklist(this.phoneNumber);
                    break;
                }
                if (this.blacklistState != 0) {
                    break;
                }
                this.blacklistHelper.addToBlacklist(this.phoneNumber);
                // After adding, the call-log flag is turned on only for a number that is not blank
                // after trimming.
                if (this.phoneNumber != null && !TextUtils.isEmpty((CharSequence)this.phoneNumber.trim())) {
                    this.callLogSource.setCallLogEnabled(true);
                    break;
                }
                break;
            }
            case R.id.btn_add_to_contacts: {
                this.addToExistingContact();
                // Arms the stranger check for the next onStart.
                this.pendingCheck = true;
                break;
            }
            case R.id.btn_add_new_contact: {
                // Each guarded action runs only when scheduleOnce returns false.
                if (!ContactUtils.scheduleOnce()) {
                    this.addNewContact();
                    this.pendingCheck = true;
                    break;
                }
                break;
            }
            case R.id.btn_calllog: {
                if (!ContactUtils.scheduleOnce()) {
                    this.openCallLog();
                    break;
                }
                break;
            }
            case R.id.actions_view_container: {
                if (!ContactUtils.scheduleOnce()) {
                    Intent intent;
                    // Tapping the main row emails an address, or calls a number through the
                    // SIM-aware intent when multi-SIM is on.
                    if (this.addressType == 1) {
                        intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", this.phoneNumber, null));
                        // The extra carries an animation pair: 0 and the slide-down exit resource.
                        intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", new int[] { 0, R.anim.slide_down_out });
                    }
                    else if (ContactUtils2.isMultiSimEnabled()) {
                        intent = ContactUtils2.createSimCallIntent(this.phoneNumber);
                    }
                    else {
                        intent = IntentFactory.createCallIntent(this.phoneNumber);
                    }
                    this.activity.startActivity(intent);
                    AnimationHelper.applyActivityTransition(this.activity, 1);
                    break;
                }
                break;
            }
            case R.id.secondary_action_view_container: {
                this.activity.startActivity(IntentFactory.createMessageIntent((CharSequence)this.phoneNumber));
                break;
            }
            case R.id.thirdly_action_view_container: {
                // The call button always uses the plain call intent, unlike the main row.
                this.activity.startActivity(IntentFactory.createCallIntent(this.phoneNumber));
                break;
            }
        }
    }

    /**
     * Opens this app's insert screen for a new contact, prefilled by putContactExtras.
     */
    private void addNewContact() {
        final Intent intent = new Intent("android.intent.action.INSERT", ContactUris.CONTACTS_URI);
        intent.setPackage("com.draberen.contacts");
        this.putContactExtras(intent);
        this.activity.startActivity(intent);
        AnimationHelper.applyActivityTransition(this.activity, 1);
    }
    
    /**
     * Opens this app's contact picker with INSERT_OR_EDIT so the address is added to a chosen
     * contact.
     */
    private void addToExistingContact() {
        final Intent intent = new Intent(this.activity, ContactSelectionActivity.class);
        intent.setAction("android.intent.action.INSERT_OR_EDIT");
        intent.setPackage("com.draberen.contacts");
        intent.setType("vnd.android.cursor.item/contact");
        this.putContactExtras(intent);
        this.activity.startActivity(intent);
        AnimationHelper.applyActivityTransition(this.activity, 1);
    }

    private void openCallLog() {
        final Intent intent = new Intent("com.android.actavites.ContactCalllogs.actionview");
        final Bundle bundle = new Bundle();
        // The number ends up inside a selection string, so it is quoted and escaped
        bundle.putString("lookupuri", "PHONE_NUMBERS_EQUAL(number," + DatabaseUtils.sqlEscapeString(String.valueOf(phoneNumber)) + ")");
        // hasCallLog is left out when no source has been set; String.valueOf above turns a null
        // number into the text null before escaping.
        if(this.callLogSource != null) {
            bundle.putBoolean("hasCallLog", this.callLogSource.isCallLogEnabled());
        }
        intent.putExtras(bundle);
        this.getActivity().startActivity(intent);
        AnimationHelper.applyActivityTransition(this.getActivity(), 1);
    }

    /**
     * Puts the name only when known, then the address under email or phone by addressType; for
     * phones the normalized number is preferred, and a number with formattedNumber null is sent
     * raw.
     */
    private void putContactExtras(final Intent intent) {
        if (this.contactName != null) {
            intent.putExtra("name", this.contactName);
        }
        if (this.addressType == 1) {
            intent.putExtra("email", this.phoneNumber);
        }
        else {
            final Intent intent2 = intent;
            final String s = "phone";
            String phoneNumber;
            if (this.formattedNumber == null) {
                phoneNumber = this.phoneNumber;
            }
            else {
                phoneNumber = this.formattedNumber;
            }
            intent2.putExtra(s, phoneNumber);
        }
    }

    /**
     * Must be called before onViewCreated, because updateViews reads the source straight away.
     */
    public void setCallLogSource(final CallLogDataSource callLogSource) {
        this.callLogSource = callLogSource;
    }

    /**
     * The handler was created with the fragment, so the label is set on that thread's looper;
     * nothing is posted once the activity is finishing.
     */
    private void loadContactName(final String s) {
        ContactUtils.lookupAsync(s, new ContactInfoCallback() {
            public void onDataLoaded(final ContactInfo2 contactInfo) {
                if (!activity.isFinishing()) {
                    handler.post(new Runnable() {
                        public void run() {
                            typeView.setText((CharSequence)contactInfo.label);
                        }
                    });
                }
            }
        });
    }
}
