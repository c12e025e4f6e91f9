/*
 * Drives a contact editing screen by loading or creating raw contact deltas, building one editor
 * view per raw contact in a scrolling container, and handing the finished state to
 * ContactSaveService. For an edit, loader 1 is started and its result flows through
 * handleLoadedContact and bindContact. For an insert, an account is chosen and createRawContact
 * runs. Both paths end in rebuildEditors and addEditorView. When several editable raw contacts
 * exist, mergeRawContacts adds a combined raw contact with id -115, and editorStatus gates saving
 * as saveContact, onSaveResult and onActivityResult move it. setEditorArguments must supply the
 * action and extras before onResume runs setupFromAction, and the deltas, photos and ringtone
 * survive recreation through onSaveInstanceState and onCreate.
 */
package com.android.contacts.editor;

import android.accounts.Account;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.contacts.BaseContactsFragment;
import com.android.contacts.CompatUtils;
import com.android.contacts.ContactUtils;
import com.android.contacts.ContactDetail;
import com.android.contacts.ContactSaveService;
import com.android.contacts.EntryListUtils;
import com.android.contacts.activities.ContactEditorAccountsChangedActivity;
import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.activities.GroupEditorActivity;
import com.android.contacts.activities.RingtoneSettingsActivity;
import com.android.contacts.compat.ContactsCompat;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactDeltaList;
import com.android.contacts.model.RawContactModifier;
import com.android.contacts.model.ValuesDelta;
import com.android.contacts.util.UriUtils;
import com.draberen.contacts.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mitara.app.MenuDialog;
import mitara.app.MenuDialogListAdapter;

public class ContactEditorFragment extends BaseContactsFragment
    implements RawContactCallback, SurnameAdapter, SuggestionListener {
  static final String TAG = ContactEditorFragment.class.getSimpleName();
  private static final File cameraDirectory = new File(
      Environment.getExternalStorageDirectory() + "/DCIM/Camera");
  /**
   * File name that getTempPhotoPath appends to the external cache directory. It is static, so
   * every instance of this fragment resolves to the same temporary photo path.
   */
  private static String tempPhotoName = "temp_photo.jpg";
  /**
   * Ringtone shown and saved for this contact, where null displays the default label.
   * ringtoneChanged is set only when a picker result differs from this value, and only then does
   * onSaveResult send the ringtone to the save service.
   */
  private Uri customRingtone = null;
  private boolean ringtoneChanged = false;
  private TextView ringtoneTextView;
  private Bitmap photoBitmap = null;

  AccountTypeManager accountTypeManager;
  /**
   * Used only by updateAccountOnSave to record the default account for later new contacts.
   */
  private GroupEditorIntents accountManager;
  private final ContactData contactData = new ContactData(this);
  /**
   * View that onEditorFocused hides and clears when focus moves to a different raw contact.
   * onEnabledChanged returns at once while it is null.
   */
  private View pendingView;
  long pendingLong;
  String action;
  Uri lookupUri;
  /**
   * Orders rawContactStates in startEditorForBundle before launch extras are applied, which
   * decides which editable raw contact receives the extras.
   */
  final AccountTypeComparator accountTypeComparator = new AccountTypeComparator(this);
  ScrollView rootScrollView;
  LinearLayout editorsContainer;
  public boolean isInsertAction = false;
  ListPopupWindow popupWindow;
  RawContactEditorView rawContactEditor;
  /**
   * Group metadata that applyGroupMetaData pushes into every editor. While it is null,
   * applyGroupMetaData does nothing.
   */
  Cursor groupMetaDataCursor;

  private PhotoLoader photoLoader;
  private Bundle extras;
  private File currentPhotoFile;
  /**
   * Contact id and editability captured by joinContact while the join picker is open.
   * onJoinContactSelected needs both once the result arrives, so both are also kept in saved
   * state.
   */
  private long joinContactId;
  private boolean contactWritableForJoin;

  private AdapterView.OnItemClickListener popupItemClickListener = new SuggestionItemClickListener(this);

  /**
   * Status code checked by saveContact, showSuggestionPopup and onJoinSelected, which proceed only
   * at 1. createRawContact sets 1, saveContact sets 2, finishing or leaving for another contact
   * sets 3, reloading after a save sets 0, and opening the account picker sets 4. onActivityResult
   * turns 4 back into 1.
   */
  int editorStatus;
  private boolean editorsEnabled = true;

  EditorCallback callback;

  Context context;
  private String editorAccountName;
  private String editorAccountType;
  private String editorDataSet;
  private boolean addToDefaultGroup;
  private boolean isFromBcr;
  private boolean isNewLocalProfile = false;
  private boolean isUserProfile = false;
  private boolean restoredFromState;
  private boolean needsRefresh;
  boolean saveNeeded = false;
  private TextFieldsEditorView nameEditor;

  private RawContactEditorListener rawContactListener = new RawContactEditorListener(this);
  /**
   * Raw contact id whose PhotoEditorHandler setupPhotoEditor keeps in photoEditorHandler. It
   * starts at -1 and persists through saved state.
   */
  long photoRequester = -1;
  /**
   * Set in onActivityCreated and consumed in onResume, so setupFromAction runs once per creation
   * and only after setEditorArguments has had its chance to set action and extras.
   */
  private boolean loadPending = false;
  /**
   * Raw contact whose editor last took focus, saved under the key showJoinSuggestions.
   * addEditorView compares it with each rebuilt editor and refocuses the match.
   */
  private long activeRawContactId;
  /**
   * Taken from launch extras. When true, addEditorView does not move focus to the name field.
   */
  private boolean addStrangeNumberToContact = false;
  private final LoaderManager.LoaderCallbacks editLoaderCallbacks =
      new EditLoaderCallbacks(this);
  private final LoaderManager.LoaderCallbacks secondaryLoaderCallbacks =
      new SecondaryLoaderCallbacks(this);
  PhotoEditorHandler photoEditorHandler;
  private ViewIdGenerator viewIdGenerator;
  /**
   * Maps a raw contact id, as a string key, to the Uri of a photo picked in this session.
   * loadPhotoBitmap reads it back when editors are rebuilt, and saveContact passes it to the save
   * service and then replaces it with an empty bundle.
   */
  Bundle updatedPhotos = new Bundle();
  Uri pendingUri;
  RawContactDeltaList rawContactStates;

  /**
   * Acts only on a real change. It updates the flag, propagates it to each child of
   * editorsContainer if the view exists, and notifies onEnabledChanged. Editors built later pick
   * up the flag in addEditorView, so a change made before inflation still applies.
   */
  public void setEditorsEnabled(boolean enabled) {
    if (editorsEnabled != enabled) {
      editorsEnabled = enabled;
      if (editorsContainer != null) {
        final int childCount = editorsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
          final View childView = editorsContainer.getChildAt(i);
          childView.setEnabled(enabled);
        }
      }
      onEnabledChanged(enabled);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The context and both singletons are captured here, so every method that uses context,
    // accountTypeManager or accountManager requires the fragment to have been attached.
    context = activity;
    accountTypeManager = AccountTypeManager.getInstance(context);
    accountManager = GroupEditorIntents.getInstance(context);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Quits the PhotoLoader that onEditorFocused started for name suggestions.
    if (photoLoader != null) {
      photoLoader.quit();
    }
    if (!getActivity().isChangingConfigurations()) {
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the photo handler kept by setupPhotoEditor, which exists only if an editor matched
    // photoRequester.
    if (photoEditorHandler != null) {
      photoEditorHandler.release();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.contact_editor_fragment, container, false);
    rootScrollView = (ScrollView) v.findViewById(R.id.root);
    editorsContainer = (LinearLayout) v.findViewById(R.id.editors);
    rootScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    // isInsertAction is also derived here, because a fragment restored from state skips
    // setupFromAction entirely and would otherwise keep it false.
    if (Intent.ACTION_INSERT.equals(action)) {
      isInsertAction = true;
    }
    // After recreation, onCreate has already restored rawContactStates, so the editors are rebuilt
    // at once without waiting for a loader.
    if (rawContactStates != null) {
      rebuildEditors();
    }
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // setupFromAction checks this flag and skips loading and account selection, which would
    // otherwise replace the restored deltas.
    restoredFromState = savedInstanceState != null;
    loadPending = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (loadPending) {
      setupFromAction();
      loadPending = false;
    }
  }

  private void scrollToView(final View view) {
    if (view != null) {
      // Posts a ScrollRunnable on the view itself after 300 ms. A null view is ignored.
      view.postDelayed(new ScrollRunnable(this, view), 300);
    }
  }

  /**
   * Runs only when state was not restored. An edit starts loader 1. An insert resolves an account
   * in this order: the ACCOUNT extra with an optional DATA_SET, then the sole writable account,
   * then the picker. For example, with two writable accounts and no extra, the picker opens. The
   * action saveCompleted is accepted and does nothing, and any other action throws.
   */
  private void setupFromAction() {
    if (!restoredFromState) {
      if (Intent.ACTION_EDIT.equals(action)) {
        getLoaderManager().initLoader(1, null, editLoaderCallbacks);
      } else if (Intent.ACTION_INSERT.equals(action)) {
        isInsertAction = true;
        Account account = extras == null ? null
            : (Account) extras.getParcelable("com.android.contacts.extra.ACCOUNT");
        String dataSet = extras == null ? null
            : extras.getString("com.android.contacts.extra.DATA_SET");
        if (account != null) {
          switchToAccount(
              new AccountWithDataSet(account.name, account.type, dataSet));
        } else {
          List<AccountWithDataSet> writableAccounts = accountTypeManager.getAccounts(
              true);
          if (writableAccounts != null && writableAccounts.size() == 1) {
            switchToAccount(writableAccounts.get(0));
          } else {
            startAccountPicker();
          }
        }
      } else if (!"saveCompleted".equals(action)) {
        throw new IllegalArgumentException("Unknown Action String " + action +
            ". Only support " + Intent.ACTION_EDIT + " or " + Intent.ACTION_INSERT);
      }
    }
  }

  @Override
  public void onStart() {
    // Loader 2 is initialised on every start. initLoader reuses an existing loader with the same
    // id rather than restarting it.
    getLoaderManager()
        .initLoader(2, null, secondaryLoaderCallbacks);
    super.onStart();
  }

  /**
   * Stores the launch action, target Uri and extras. addToDefaultGroup depends only on the key
   * addToDefaultDirectory being present, whatever its value, while newLocalProfile and fromBCR
   * must be true booleans. A null bundle clears all three flags, which onSaveResult relies on when
   * it switches to edit mode.
   */
  public void setEditorArguments(String action, Uri lookupUri, Bundle intentExtras) {
    this.action = action;
    this.lookupUri = lookupUri;
    this.extras = intentExtras;
    this.addToDefaultGroup =
        intentExtras != null && intentExtras.containsKey("addToDefaultDirectory");
    this.isNewLocalProfile =
        intentExtras != null && intentExtras.getBoolean("newLocalProfile");
    this.isFromBcr = (intentExtras != null && intentExtras.getBoolean("fromBCR"));
  }

  public void setCallback(EditorCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onCreate(Bundle savedState) {
    // The Uri and action come from saved state when there is one. A fresh start keeps what
    // setEditorArguments supplied.
    if (savedState != null) {
      lookupUri = savedState.getParcelable("uri");
      action = savedState.getString("action");
    }
    super.onCreate(savedState);
    if (savedState == null) {
      // A fresh start creates a new ViewIdGenerator, and otherwise the saved one is reused. Of the
      // values set by setEditorArguments, only newLocalProfile is restored here, because extras,
      // addToDefaultGroup and isFromBcr are not written by onSaveInstanceState.
      this.viewIdGenerator = new ViewIdGenerator();
    } else {
      rawContactStates = savedState.getParcelable("state");
      photoRequester = savedState.getLong("photorequester");
      viewIdGenerator = savedState.getParcelable("viewidgenerator");
      String fileString = savedState.getString("currentphotofile");
      if (fileString != null) {
        currentPhotoFile = new File(fileString);
      }
      joinContactId = savedState.getLong("contactidforjoin");
      contactWritableForJoin =
          savedState.getBoolean("contactwritableforjoin");
      activeRawContactId = savedState.getLong("showJoinSuggestions");
      editorsEnabled = savedState.getBoolean("enabled");
      editorStatus = savedState.getInt("status");

      isNewLocalProfile = savedState.getBoolean("newLocalProfile");
      isUserProfile = savedState.getBoolean("isUserProfile");
      customRingtone = savedState.getParcelable("customRingtone");
      updatedPhotos = savedState.getParcelable("updatedPhotos");
    }
  }

  /**
   * Static bridge that lets other classes in this package pass a loaded contact to
   * handleLoadedContact.
   */
  static void access$13200(ContactEditorFragment fragment, ContactDetail contact) {
    fragment.handleLoadedContact(contact);
  }

  /**
   * Once deltas exist, a reload is ignored so the user's edits are not overwritten. A contact made
   * of exactly one raw contact is handed to the callback, and nothing is bound, when its account
   * type names an edit processor but does not support editing. Every other contact goes to
   * bindContact.
   */
  private void handleLoadedContact(ContactDetail contact) {
    if (rawContactStates != null) {
      Log.v(TAG, "Ignoring background change. This will have to be rebased later");
    } else {
      final ArrayList<Entity> entities = contact.getEntities();
      if (entities.size() == 1) {
        final ContentValues values = entities.get(0).getEntityValues();
        final String accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
        final String dataSet = values.getAsString(RawContacts.DATA_SET);
        final AccountType type = accountTypeManager
            .getAccountType(accountType, dataSet);
        final String editContactProcessorPackage = type.getEditContactProcessor();
        final boolean editSupported = type.isEditSupported();
        if (editContactProcessorPackage != null && !editSupported) {
          if (callback != null) {
            final String accountName = values.getAsString(RawContacts.ACCOUNT_NAME);
            final long rawContactId = values.getAsLong(RawContacts._ID);
            final Uri rawContactUri = ContentUris.withAppendedId(ContactUris.CONTENT_URI, rawContactId);

            final AccountWithDataSet accountWithDataSet = new AccountWithDataSet(accountName, accountType, dataSet);
            callback.onCustomEditContactActivityRequested(accountWithDataSet, rawContactUri, extras, true);
          }
          return;
        }
      }

      bindContact(contact);
    }
  }

  @Override
  public void onRawContactSaved(AccountWithDataSet saveToAccount, Uri contactUri) {
    callback.onCustomEditContactActivityRequested(saveToAccount, contactUri, null, false);
  }

  /**
   * Converts the loaded entities into deltas, then merges them, applies launch extras and marks
   * profile entries, in that order, so the extras land in the merged and sorted list. needsRefresh
   * makes the rebuilt editor take name focus.
   */
  private void bindContact(ContactDetail contact) {
    setEditorsEnabled(true);
    rawContactStates = RawContactDeltaList.fromIterator(contact.getEntities().iterator());
    mergeRawContacts(contact);
    startEditorForBundle(extras);
    isUserProfile = contact.isUserProfile();
    if (isUserProfile) {
      // Every delta of a user profile is marked, including the combined one added by
      // mergeRawContacts.
      for (RawContactDelta entity : (Iterable<RawContactDelta>) rawContactStates) {
        entity.markAsProfile();
      }
    }
    final String ringtone = contact.getCustomRingtone();
    if (!TextUtils.isEmpty(ringtone)) {
      customRingtone = Uri.parse(ringtone);
    } else {
      customRingtone = null;
    }
    needsRefresh = true;
    rebuildEditors();
  }

  /**
   * Acts only when at least two raw contacts are editable. It collects entries by mime type from
   * the editable ones, takes the name from the raw contact that supplies the contact's name, and
   * collapses photo, organization and note into single entries while de-duplicating the other
   * kinds. The result is a raw contact with id -115 and placeholder account values, inserted into
   * the list with a map from each source raw contact id to its account.
   */
  private void mergeRawContacts(ContactDetail contact) {
    final ArrayList<Entity> entities = contact.getEntities();
    if (entities.size() > 1) {
      int numberWritableRawContats = 0;
      for (Entity entity : entities) {
        final ContentValues entityValues = entity.getEntityValues();
        final String type = entityValues.getAsString(RawContacts.ACCOUNT_TYPE);
        final String dataSet = entityValues.getAsString(RawContacts.DATA_SET);
        final AccountType accountType = accountTypeManager
            .getAccountType(type, dataSet);
        final boolean editSupported = accountType.isEditSupported();
        if (editSupported) {
          numberWritableRawContats++;
        }
      }
      // If there is only one editable raw contact, don't merge
      if (numberWritableRawContats <= 1) {
        return;
      }
      String accountName;
      String accountType;
      String dataSet;
      final HashMap<Long, AccountWithDataSet> rawContactAccounts = new HashMap<Long, AccountWithDataSet>();
      // Id of the raw contact that supplies the displayed name. Only the first structured name
      // entry of that raw contact is taken.
      final long toDeConstructId = contact.getNameRawContactId();
      ValuesDelta nameValues = null;
      final ArrayList<ValuesDelta> photoValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> orgValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> phoneValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> emailValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> postalValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> imValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> nicknameValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> noteValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> groupMembershipValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> sipAddressValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> websiteValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> eventValues = new ArrayList<ValuesDelta>();
      final ArrayList<ValuesDelta> relationValues = new ArrayList<ValuesDelta>();

      for (RawContactDelta state : (Iterable<RawContactDelta>) rawContactStates) {
        final ValuesDelta entityValues = state.getValues();
        accountType = entityValues.getAsString(RawContacts.ACCOUNT_TYPE);
        dataSet = entityValues.getAsString(RawContacts.DATA_SET);
        final AccountType type = accountTypeManager
            .getAccountType(accountType, dataSet);

        // Can only merge editable raw contacts
        final boolean editSupported = type.isEditSupported();
        if (!editSupported) continue;
        accountName = entityValues.getAsString(RawContacts.ACCOUNT_NAME);
        final long rawContactId = entityValues.getAsLong(RawContacts._ID);
        final AccountWithDataSet account = new AccountWithDataSet(accountName, accountType, dataSet);
        rawContactAccounts.put(rawContactId, account);
        if (rawContactId == toDeConstructId) {
          if (state.hasMimeEntries(StructuredName.CONTENT_ITEM_TYPE)) {
            nameValues = state.getMimeEntries(StructuredName.CONTENT_ITEM_TYPE).get(0);
          }
        }
        if (state.hasMimeEntries(Photo.CONTENT_ITEM_TYPE)) {
          photoValues.addAll(state.getMimeEntries(Photo.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Phone.CONTENT_ITEM_TYPE)) {
          phoneValues.addAll(state.getMimeEntries(Phone.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Email.CONTENT_ITEM_TYPE)) {
          emailValues.addAll(state.getMimeEntries(Email.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Nickname.CONTENT_ITEM_TYPE)) {
          nicknameValues.addAll(state.getMimeEntries(Nickname.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Organization.CONTENT_ITEM_TYPE)) {
          orgValues.addAll(state.getMimeEntries(Organization.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Note.CONTENT_ITEM_TYPE)) {
          noteValues.addAll(state.getMimeEntries(Note.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Im.CONTENT_ITEM_TYPE)) {
          imValues.addAll(state.getMimeEntries(Im.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(GroupMembership.CONTENT_ITEM_TYPE)) {
          groupMembershipValues.addAll(state.getMimeEntries(GroupMembership.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(SipAddress.CONTENT_ITEM_TYPE)) {
          sipAddressValues.addAll(state.getMimeEntries(SipAddress.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Website.CONTENT_ITEM_TYPE)) {
          websiteValues.addAll(state.getMimeEntries(Website.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Event.CONTENT_ITEM_TYPE)) {
          eventValues.addAll(state.getMimeEntries(Event.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(Relation.CONTENT_ITEM_TYPE)) {
          relationValues.addAll(state.getMimeEntries(Relation.CONTENT_ITEM_TYPE));
        }
        if (state.hasMimeEntries(StructuredPostal.CONTENT_ITEM_TYPE)) {
          postalValues.addAll(state.getMimeEntries(StructuredPostal.CONTENT_ITEM_TYPE));
        }
      }

      // Photo, organization and note are not de-duplicated because each of them is reduced to a
      // single entry below.
      EntryListUtils.removeDuplicates(phoneValues);
      EntryListUtils.removeDuplicates(emailValues);
      EntryListUtils.removeDuplicates(postalValues);
      EntryListUtils.removeDuplicates(imValues);
      EntryListUtils.removeDuplicates(nicknameValues);
      EntryListUtils.removeDuplicates(groupMembershipValues);
      EntryListUtils.removeDuplicates(relationValues);
      EntryListUtils.removeDuplicates(websiteValues);
      EntryListUtils.removeDuplicates(sipAddressValues);
      EntryListUtils.removeDuplicates(eventValues);

      // The contact id comes from the first loaded delta, and -1 is used if that delta has no
      // values.
      final ValuesDelta firstEntityValues = rawContactStates.get(0).getValues();
      final Long contactId = firstEntityValues == null ? -1 : firstEntityValues
          .getAsLong(RawContacts.CONTACT_ID);
      // Synthetic raw contact that holds the merged entries of all editable raw contacts
      ContentValues contentValues = new ContentValues();
      // setPhotoForRawContact compares against this id to tell the editor that a photo belongs to
      // the combined entry.
      contentValues.put(RawContacts._ID, -115L);
      contentValues.put(RawContacts.ACCOUNT_NAME, "mixed_account_name");
      contentValues.put(RawContacts.ACCOUNT_TYPE, "mixed_account_type");
      contentValues.put(RawContacts.CONTACT_ID, contactId);
      // Built with fromBefore, whereas createRawContact builds new raw contacts with fromAfter.
      final ValuesDelta entityValues = ValuesDelta.fromBefore(contentValues);
      final RawContactDelta entity = new RawContactDelta(entityValues);
      entity.setRawContactAccounts(rawContactAccounts);

      if (nameValues != null) {
        entity.addEntry(nameValues);
      }
      // The photo entry whose id equals the contact's photo id absorbs the others. If no entry
      // matches, the combined contact gets no photo entry.
      ValuesDelta photoData = mergeEntities(photoValues, contact.getPhotoId());
      if (photoData != null) {
        entity.addEntry(photoData);
      }
      ValuesDelta orgData = mergeValues(orgValues);
      if (orgData != null) {
        entity.addEntry(orgData);
      }
      ValuesDelta noteData = mergeEntityList(noteValues);
      if (noteData != null) {
        entity.addEntry(noteData);
      }

      addEntityList(entity, phoneValues);
      addEntityList(entity, emailValues);
      addEntityList(entity, postalValues);
      addEntityList(entity, imValues);
      addEntityList(entity, nicknameValues);
      addEntityList(entity, groupMembershipValues);
      addEntityList(entity, relationValues);
      addEntityList(entity, websiteValues);
      addEntityList(entity, sipAddressValues);
      addEntityList(entity, eventValues);

      // Inserted at index 0. startEditorForBundle, which bindContact calls next, may re-sort the
      // list with accountTypeComparator.
      rawContactStates.add(0, entity);
    }
  }

  /**
   * Adds each non-null entry to the target, then empties the source list so the same entries
   * cannot be added a second time.
   */
  private void addEntityList(RawContactDelta entity, ArrayList<ValuesDelta> list) {
    for (ValuesDelta value : list) {
      if (value != null) {
        entity.addEntry(value);
      }
    }
    list.clear();
  }

  /**
   * Picks the entry whose id equals skipId and merges every other entry into it through mergeFrom.
   * For ids 5, 7 and 9 with skipId 7, entry 7 absorbs entries 5 and 9. When no id matches, it
   * returns null and merges nothing.
   */
  private ValuesDelta mergeEntities(ArrayList<ValuesDelta> entityList, long skipId) {
    final ArrayList<ValuesDelta> otherValues = new ArrayList<ValuesDelta>();
    ValuesDelta resValues = null;
    for (ValuesDelta value : entityList) {
      if (value.getId() == skipId) {
        resValues = value;
      } else {
        otherValues.add(value);
      }
    }
    if (resValues != null) {
      for (ValuesDelta values : otherValues) {
        resValues.mergeFrom(values);
      }
      return resValues;
    }
    return resValues;
  }

  /**
   * Folds every entry into the first one through mergeFrom and returns that first entry. For
   * organizations A, B and C, A absorbs B and then C. Null or empty input returns null.
   */
  private ValuesDelta mergeValues(ArrayList<ValuesDelta> valuesList) {
    ValuesDelta baseValues = null;
    if (valuesList != null && !valuesList.isEmpty()) {
      baseValues = valuesList.get(0);
      for (int i = 1; i < valuesList.size(); i++) {
        baseValues.mergeFrom(valuesList.get(i));
      }
    }
    return baseValues;
  }

  /**
   * Same folding as mergeValues, applied to note entries.
   */
  private ValuesDelta mergeEntityList(ArrayList<ValuesDelta> entityList) {
    ValuesDelta baseValues = null;
    if (entityList != null && !entityList.isEmpty()) {
      baseValues = entityList.get(0);
      for (int i = 1; i < entityList.size(); i++) {
        baseValues.mergeFrom(entityList.get(i));
      }
    }
    return baseValues;
  }

  public RawContactDeltaList getRawContacts() {
    return rawContactStates;
  }

  /**
   * Returns at once on null or empty extras, before touching rawContactStates. Otherwise it
   * records the isAddStrangeNumberToContact flag and sorts lists longer than one with
   * accountTypeComparator. It then runs parseExtras only on the first delta whose account supports
   * editing, so the extras are applied once per list.
   */
  public void startEditorForBundle(Bundle extras) {
    if (extras == null || extras.size() == 0) return;
    if (this.extras != extras) {
      this.extras = extras;
    }
    this.addStrangeNumberToContact = extras
        .getBoolean("isAddStrangeNumberToContact");
    if (rawContactStates.size() > 1) {
      Collections.sort(rawContactStates, accountTypeComparator);
    }
    for (RawContactDelta entity : (Iterable<RawContactDelta>) rawContactStates) {
      final String accountType = entity.getValues().getAsString(RawContacts.ACCOUNT_TYPE);
      final String dataSet = entity.getValues().getAsString(RawContacts.DATA_SET);
      final AccountType type = accountTypeManager
          .getAccountType(accountType, dataSet);
      final boolean editSupported = type.isEditSupported();
      if (editSupported) {
        RawContactModifier.parseExtras(context, type, entity, extras);
        break;
      }
    }
  }

  /**
   * Single-index form used by rebuildEditorAt. Extras are parsed into the delta at the index only
   * when the index is in range and that delta's account supports editing. A negative or too large
   * index, empty extras or absent deltas leave everything unchanged.
   */
  private void handleBundleForIndex(Bundle extras, int rawContactIndex) {
    if (extras != null && extras.size() != 0 && rawContactIndex >= 0) {
      if (rawContactStates == null) {
        return;
      }
      addStrangeNumberToContact = extras
          .getBoolean("isAddStrangeNumberToContact");
      if (rawContactIndex < rawContactStates.size()) {
        RawContactDelta entity = rawContactStates.get(rawContactIndex);
        if (entity != null) {
          final String accountType = entity.getValues().getAsString(
              RawContacts.ACCOUNT_TYPE);
          final String dataSet = entity.getValues().getAsString(RawContacts.DATA_SET);
          final AccountType type = accountTypeManager
              .getAccountType(accountType, dataSet);
          final boolean editSupported = type.isEditSupported();
          if (editSupported) {
            RawContactModifier.parseExtras(context, type, entity, extras);
          }
        }
      }
    }
  }

  /**
   * A new local profile needs no account and goes straight to switchToAccount(null). Otherwise
   * status 4 is recorded and the picker opens with request code 3, which onActivityResult handles.
   */
  private void startAccountPicker() {
    if (isNewLocalProfile) {
      switchToAccount(null);
    } else {
        Intent intent = new Intent(context, ContactEditorAccountsChangedActivity.class);
        editorStatus = 4;
        startActivityForResult(intent, 3);
    }
  }

  /**
   * Uses the first writable account, or null when there is none.
   */
  private void selectFirstAccount() {
    final List<AccountWithDataSet> accounts = AccountTypeManager
        .getInstance(context).getAccounts(true);
    if (accounts.isEmpty()) {
      switchToAccount(null);
    } else {
      switchToAccount(accounts.get(0));
    }
  }

  /**
   * When the account's type names a create processor, the account and launch extras go to the
   * callback and no delta is created. Otherwise a fresh raw contact is built from the launch
   * extras. A null account looks up the type for a null type and data set.
   */
  public void switchToAccount(AccountWithDataSet account) {
    final String accountType = account != null ? account.type : null;
    final String dataSet = account != null ? account.dataSet : null;
    final AccountType type = accountTypeManager
        .getAccountType(accountType, dataSet);
    final String createContactProcessorPackage = type.getCreateContactProcessor();
    if (createContactProcessorPackage != null) {
      if (callback != null) {
        callback.onCustomCreateContactActivityRequested(account, extras);
      }
    } else {

      createRawContact(account, type, null, null);
    }
  }

  /**
   * When moving to a type with its own create processor, the current deltas are discarded before
   * the hand-off. Otherwise the first delta is kept in a new list before the shared list is
   * cleared, so createRawContact can migrate its entries into a delta for the new account.
   */
  public void switchAccount(AccountWithDataSet newAccount, AccountWithDataSet oldAccount) {
    final String newAccountType = newAccount != null ? newAccount.type : null;
    final String newDataSet = newAccount != null ? newAccount.dataSet : null;
    final String oldAccountType = oldAccount != null ? oldAccount.type : null;
    final String oldDataSet = oldAccount != null ? oldAccount.dataSet : null;
    final AccountType newType = accountTypeManager
        .getAccountType(newAccountType, newDataSet);
    final AccountType oldType = accountTypeManager
        .getAccountType(oldAccountType, oldDataSet);
    final String createContactProcessorPackage = newType.getCreateContactProcessor();
    if (createContactProcessorPackage != null) {
      clearRawContacts();

      if (callback != null) {
        callback.onCustomCreateContactActivityRequested(newAccount, extras);
      }
    } else {
      final RawContactDeltaList originalValues = RawContactDeltaList.fromSingle(
          rawContactStates.get(0));
        clearRawContacts();
        createRawContact(newAccount, newType, originalValues.get(0), oldType);
    }
  }

  /**
   * Sets status 1, which allows saving, and builds a new delta with the account columns, or
   * explicit nulls when no account is given. A new contact takes the launch extras, while an
   * account switch migrates the old delta instead. Organization, note, phone and email are
   * ensured, plus group membership except for a new local profile. The delta is then appended to
   * any existing list and the editors are rebuilt.
   */
  private void createRawContact(AccountWithDataSet account, AccountType type, RawContactDelta oldState,
      AccountType oldType) {
    editorStatus = 1;

    ContentValues values = new ContentValues();
    if (account != null) {
      values.put(RawContacts.ACCOUNT_NAME, account.name);
      values.put(RawContacts.ACCOUNT_TYPE, account.type);
      values.put(RawContacts.DATA_SET, account.dataSet);
    } else {
      values.putNull(RawContacts.ACCOUNT_NAME);
      values.putNull(RawContacts.ACCOUNT_TYPE);
      values.putNull(RawContacts.DATA_SET);
    }
    RawContactDelta entity = new RawContactDelta(
        ValuesDelta.fromAfter(values));
    if (oldState == null) {
      RawContactModifier.parseExtras(context, type, entity, extras);
    } else {
      RawContactModifier.migrateStateForNewContact(context, oldState, entity, oldType, type);
    }
    RawContactModifier.ensureKindExists(entity, type,
        Organization.CONTENT_ITEM_TYPE);
    RawContactModifier.ensureKindExists(entity, type, Note.CONTENT_ITEM_TYPE);
    RawContactModifier.ensureKindExists(entity, type, Phone.CONTENT_ITEM_TYPE);
    RawContactModifier.ensureKindExists(entity, type, Email.CONTENT_ITEM_TYPE);
    if (!isNewLocalProfile) {
      RawContactModifier.ensureKindExists(entity, type,
        "vnd.android.cursor.item/group");
    }
    if (isNewLocalProfile) {
      entity.markAsProfile();
    }
    if (rawContactStates == null) {
      rawContactStates = RawContactDeltaList.fromSingle(entity);
    } else {
      rawContactStates.add(entity);
    }
    needsRefresh = true;
    rebuildEditors();
  }

  /**
   * A single delta is inflated directly, after posting a PostBindRunnable unless this is a
   * profile. With zero or several deltas, the whole list is passed to LoadEntitiesTask instead.
   */
  private void rebuildEditors() {
    editorsContainer.removeAllViews();
    if (rawContactStates.size() == 1) {
      if (!isNewOrUserProfile()) {
        new Handler().post(new PostBindRunnable(this));
      }
      addEditorView(rawContactStates.get(0));
    } else {
      new LoadEntitiesTask(this, getActivity())
          .execute(rawContactStates);
    }
  }

  /**
   * Shows only the editor for the given index, applying launch extras to that delta first. The
   * index must be valid for rawContactStates.get.
   */
  public void rebuildEditorAt(int rawContactIndex) {
    editorsContainer.removeAllViews();
    needsRefresh = true;
    handleBundleForIndex(extras, rawContactIndex);
    addEditorView(rawContactStates.get(rawContactIndex));
  }

  /**
   * Static bridge that lets other classes in this package add an editor for one delta.
   */
  static void access$13500(ContactEditorFragment fragment, RawContactDelta entity) {
    fragment.addEditorView(entity);
  }

  /**
   * Inflates a read-only editor when the account does not support editing and a full editor
   * otherwise. It adds the editor to the container, binds the delta, wires the photo editor and
   * restores any photo picked earlier in the session. Only the full editor receives name, focus,
   * ringtone and default-group wiring, and group metadata goes to all editors unless this is a
   * profile.
   */
  private void addEditorView(RawContactDelta entity) {
    final ValuesDelta values = entity.getValues();
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final String type = values.getAsString(RawContacts.ACCOUNT_TYPE);
    final String dataSet = values.getAsString(RawContacts.DATA_SET);
    final AccountType accountType = accountTypeManager
        .getAccountType(type, dataSet);
    final long rawContactId = values.getAsLong(RawContacts._ID);
    final BaseRawContactEditorView editor;
    if (!accountType.isEditSupported()) {
      editor = (BaseRawContactEditorView) inflater.inflate(
          R.layout.raw_contact_readonly_editor_view, editorsContainer, false);
      final TextView readOnly = (TextView) editor.findViewById(
          R.id.read_only_notice);
      final View divider = editor.findViewById(
          R.id.read_only_divider);
      final String warningTitle = getString(
          R.string.read_only_description,
          (String) accountType.getDisplayLabel(context));
      // Two specific account types get their own icon beside the read-only notice. Every other
      // read-only account hides both the notice and the divider.
      if ("com.tencent.mm".equals(accountType.accountType)) {
        Drawable weixinicon = getActivity().getResources().getDrawable(R.drawable.weixin_icon);
        weixinicon.setBounds(0, 0, weixinicon.getIntrinsicWidth(), weixinicon.getIntrinsicHeight());
        readOnly.setCompoundDrawables(weixinicon, null, null, null);
        readOnly.setText(warningTitle);
      } else if ("com.tencent.mobileqq".equals(accountType.accountType)) {
        Drawable qqicon = getActivity().getResources().getDrawable(R.drawable.qq_icon);
        qqicon.setBounds(0, 0, qqicon.getIntrinsicWidth(), qqicon.getIntrinsicHeight());
        readOnly.setCompoundDrawables(qqicon, null, null, null);
        readOnly.setText(warningTitle);
      } else {
        divider.setVisibility(View.INVISIBLE);
        readOnly.setVisibility(View.INVISIBLE);
      }
      ((RawContactReadOnlyEditorView) editor).setListener(this);
      hideKeyboard();
    } 
    else {
      editor = (RawContactEditorView) inflater.inflate(R.layout.raw_contact_editor_view,
          editorsContainer, false);
    }

    editor.setEnabled(editorsEnabled);
    
    if (isInsertAction || isNewLocalProfile) {
    	Button deContactButton = (Button) editor.findViewById(R.id.Button_remove_contact);
        if (deContactButton != null) {
          deContactButton.setVisibility(View.GONE);
        }
    }

    editorsContainer.addView(editor);
    // The editor joins the container before setState. setupPhotoEditor runs afterwards so its
    // handler attaches to the editor already bound to this delta.
    editor.setState(entity, accountType, viewIdGenerator, isNewOrUserProfile());
    setupPhotoEditor(editor, accountType, rawContactStates);

    Bitmap photo = loadPhotoBitmap(rawContactId);
    if (photo != null) {
      editor.setPhotoBitmap(photo);
    }

    if (editor instanceof RawContactEditorView) {
      rawContactEditor = (RawContactEditorView) editor;
      editorAccountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
      editorAccountName = values.getAsString(RawContacts.ACCOUNT_NAME);
      editorDataSet = values.getAsString(RawContacts.DATA_SET);
      rawContactEditor.setContactEditorFragment(this);
      final NameEditorListener listener = new NameEditorListener(this);
      rawContactEditor.setListener(rawContactListener);
      nameEditor = rawContactEditor.getNameEditor();
      // Name focus is requested once per refresh and skipped when the isAddStrangeNumberToContact
      // extra was set. Inserts also scroll to the name field.
      if (needsRefresh && !addStrangeNumberToContact) {
        nameEditor.requestFieldFocus();
        if (Intent.ACTION_INSERT.equals(action)) {
          scrollToView(nameEditor);
        }
        needsRefresh = false;
      }
      nameEditor.setEditorListener(listener);

      rawContactEditor.setAutoAddToDefaultGroup(addToDefaultGroup);

      // Re-runs focus handling for the raw contact that held focus before the rebuild, which
      // restarts name suggestions for it.
      if (rawContactId == activeRawContactId) {
        onEditorFocused(rawContactEditor);
      }
      ringtoneTextView = rawContactEditor.getRingtoneTextView();
      updateRingtoneText(customRingtone);
    }
    // Cleared for read-only editors as well, so a refresh request does not carry over to the next
    // rebuild.
    needsRefresh = false;

    if (!isNewOrUserProfile()) {
      applyGroupMetaData();
    }

    editorsContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Pushes the cursor into each child of editorsContainer. Every child must be a
   * BaseRawContactEditorView for the cast to hold.
   */
  final void applyGroupMetaData() {
    if (groupMetaDataCursor != null) {
      final int childCount = editorsContainer.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View childView = editorsContainer.getChildAt(i);
        ((BaseRawContactEditorView) childView)
            .setGroupMetaData(groupMetaDataCursor);
      }
    }
  }

  /**
   * Records the first delta's account as the default when inserting, when more than one delta is
   * shown, or for a profile. Editing a single ordinary raw contact leaves the default alone. A
   * missing name or type stores null.
   */
  private void updateAccountOnSave() {
    if (isInsertAction || rawContactStates.size() != 1 || isNewOrUserProfile()) {
      final ValuesDelta values = rawContactStates.get(0).getValues();
      String accountName = values.getAsString(RawContacts.ACCOUNT_NAME);
      String accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
      String dataSet = values.getAsString(RawContacts.DATA_SET);
      AccountWithDataSet account = accountName == null || accountType == null ? null : new AccountWithDataSet(accountName, accountType, dataSet);
      accountManager.setDefaultAccount(account);
    }
  }

  final boolean hasRawContacts() {
    return rawContactStates != null && rawContactStates.size() > 0;
  }

  /**
   * Creates an empty .nomedia file in the external cache directory if it is missing, then returns
   * the fixed temporary photo path in that directory. If the file cannot be created, the failure
   * is logged and the path is still returned.
   */
  public static String getTempPhotoPath(Context context) {
    File fileDir = new File(context.getExternalCacheDir(), ".nomedia");
    if (!fileDir.exists()) {
      try {
          fileDir.createNewFile();
      } catch(IOException e) {
          Log.e(TAG, "Can't create the nomedia, e:" + e);
      }
    }
    return context.getExternalCacheDir() + "/" + tempPhotoName;
  }

  /**
   * Refuses unless the fragment is attached, deltas exist and status is 1. Modes 0 and 2 destroy
   * loader 1. Status becomes 2 before the change check, so an unchanged contact goes directly to
   * onSaveResult as a failure and still returns true. Otherwise the editors are disabled, the
   * default account is recorded, a new contact gets an added-time row, and the service receives
   * the deltas and pending photos. The photo bundle is then replaced so the same photos are not
   * sent again.
   */
  public boolean saveContact(int saveMode) {
    if (getActivity() == null || !hasRawContacts() || editorStatus != 1) {
      return false;
    }

    if (saveMode == 0 ||
        saveMode == 2) {
      getLoaderManager().destroyLoader(1);
    }
    editorStatus = 2;
    if (!canSave()) {
      onSaveResult(false, saveMode, lookupUri != null, lookupUri);
      return true;
    }

    setEditorsEnabled(false);
    updateAccountOnSave();
    if (isInsertAction) {
      // fill in the added date for a newly inserted contact
      rawContactStates.get(0).addEntry(
          ValuesDelta.fromAfter(buildAddedTimeValues()));
    }
    final Intent intent = ContactSaveService.createSaveContactIntent(getActivity(),
        rawContactStates, "saveMode",
        saveMode, isNewOrUserProfile(), getActivity().getClass(),
        "saveCompleted", updatedPhotos);
    getActivity().startService(intent);
    updatedPhotos = new Bundle();
    return true;
  }

  /**
   * Builds a data row of the added_time mime type. DATA1 holds the local time formatted as
   * yyyy-MM-dd HH:mm:ss, and DATA15 holds epoch milliseconds from a separate clock read, so the
   * two can differ slightly. DATA4 is set to 1 only when the launch extras carried fromBCR.
   */
  private ContentValues buildAddedTimeValues() {
      ContentValues timeValue = new ContentValues();
      Date date = new Date();
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String dateStr = formatter.format(date);
      timeValue.put(Data.DATA1, dateStr);
      timeValue.put(Data.DATA2,"0");
      timeValue.put(Data.DATA3,"added time");
      if(isFromBcr) {
          timeValue.put(Data.DATA4, 1);
      }
      timeValue.put(Data.DATA15,String.valueOf(System.currentTimeMillis()));
      timeValue.put("is_read_only", 0);
      timeValue.put("is_primary", 0);
      timeValue.put("is_super_primary", 0);
      timeValue.put("data_version", 0);
      timeValue.put("mimetype", "vnd.android.cursor.item/added_time");
      return timeValue;
  }

  /**
   * Returns false when there are no deltas, and otherwise reports whether RawContactModifier finds
   * any change against the account types.
   */
  public boolean canSave() {
    return rawContactStates == null ? false : RawContactModifier
        .hasChanges(rawContactStates, accountTypeManager);
  }

  public void clearRawContacts() {
    if (rawContactStates != null) {
      rawContactStates.clear();
    }
  }

  /**
   * Applies RawContactModifier's action to the delta at the index, using that delta's own account
   * type.
   */
  public void applyEntityAction(int rawContactIndex) {
    RawContactDelta entity = rawContactStates.get(rawContactIndex);
    final ValuesDelta values = entity.getValues();
    String accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
    String dataSet = values.getAsString(RawContacts.DATA_SET);
    RawContactModifier.applyAction(entity, accountTypeManager.getAccountType(accountType, dataSet));
  }

  /**
   * Returns the first delta that RawContactModifier reports as writable for its account type, or
   * null when none is.
   */
  private RawContactDelta findWritableEntity(RawContactDeltaList dstState) {
    for (RawContactDelta entity : (Iterable<RawContactDelta>) dstState) {
      final ValuesDelta values = entity.getValues();
      final String accountType = values.getAsString(RawContacts.ACCOUNT_TYPE);
      final String dataSet = values.getAsString(RawContacts.DATA_SET);
      boolean writable = RawContactModifier.isWritable(entity,
          accountTypeManager.getAccountType(accountType, dataSet));
      if (writable) {
        return entity;
      }
    }

    return null;
  }
  
  /**
   * Inspects the phone entries of the first writable delta before saving. Among non-empty numbers,
   * a primary number whose data15 is 1 counts as a favorite, and non-primary numbers without that
   * flag are offered. The dialog appears only when such a favorite primary and at least one
   * offered number exist, and every other case saves in mode 0 directly. For example, a flagged
   * primary plus two plain numbers gives a two-item list.
   */
  public void showFavoriteNumberDialog(){
    RawContactDelta entity = rawContactStates == null ? null : findWritableEntity(rawContactStates);
    if (entity != null) {
      ArrayList<ValuesDelta> entityList = entity.getMimeEntries(Phone.CONTENT_ITEM_TYPE);
      ArrayList<ValuesDelta> entityPhone = new ArrayList<ValuesDelta>();
      boolean haveFavorite = false;
      boolean haveNotFavorite = false;
      if (entityList != null) {
        for (int i = 0; i < entityList.size(); i++) {
          ValuesDelta entityValues = entityList.get(i);
          if(!TextUtils.isEmpty(entityValues.getAfter().getAsString(Phone.DATA1))){
            // data15 is read from the after values, and a missing key counts as not a favorite.
            boolean isFavorite = (entityValues.getAfter().containsKey("data15") && entityValues.getAfter().getAsString("data15").equals("1")) ? true : false;
            if (entityValues.isPrimary()) {// is primary

              if (isFavorite) {// is favorite
                haveFavorite = true;
              }
            } else {

              if (!isFavorite) {// not favorite
                entityPhone.add(entityList
                    .get(i));
                haveNotFavorite = true;
              }
            }
          }
        }
      }

      if ((entityPhone.size() > 0) && haveFavorite && haveNotFavorite) {

        ArrayList listtitle = new ArrayList();
        ArrayList listlistener = new ArrayList();

        for (int index = 0; index < entityPhone.size(); index++) {
          final ValuesDelta entityValues = entityPhone
              .get(index);
          // Each item shows the number, followed by an extra string when that entry is super
          // primary.
          listtitle.add(new StringBuilder().append(entityValues.getAfter().getAsString(Phone.DATA1)).append(entityValues.isSuperPrimary() ? getResources()
              .getString(R.string.dialog_favorite_change_item_info ) : "").toString());
          // Each listener receives its position in entityPhone together with the list itself.
          listlistener.add(new FavoriteItemClickListener(this, index, entityPhone));
        }
        
        MenuDialogListAdapter adapter = new MenuDialogListAdapter(getActivity(), listtitle, listlistener);
        
          MenuDialog favoriteconfirm = new MenuDialog(getActivity());
          favoriteconfirm.setTitle(new String(getResources().getString(R.string.dialog_favorite_change_title)));
          favoriteconfirm.setAdapter(adapter);        
          FavoriteCancelListener cancelListener = new FavoriteCancelListener(this);
          favoriteconfirm.setNegativeButton(R.string.dialog_favorite_change_done_button, new FavoriteDoneListener(this));
          favoriteconfirm.setOnCancelListener(cancelListener);
          favoriteconfirm.setCanceledOnTouchOutside(true);
          favoriteconfirm.show();
      } else {
        saveWithDefaultMode();
      }

    } else {
      saveWithDefaultMode();
    }
  }

  /**
   * Mode 0 destroys loader 1 in saveContact and, on success, finishes through onSaveFinished in
   * onSaveResult.
   */
  final void saveWithDefaultMode() {
    saveContact(0);
  }

  /**
   * Reports a mode 1 outcome without a success toast. With a non-null uri, onSaveResult then
   * reloads that contact for editing.
   */
  public void saveForUri(final Uri uri) {
    onSaveResult(false, 1, uri != null, uri);
  }

  /**
   * Shows a toast only on success. Operations 0 and 4 finish: with an identity they build a view
   * intent, store the new lookup Uri, write a changed ringtone and sync CallEvent, then set status
   * 3 and call onSaveFinished, even with a null intent. Operations 1 and 3 reload the saved
   * contact in edit mode, and 3 first opens the join picker. Operation 2 finishes through
   * onContactSplit.
   */
  public void onSaveResult(boolean success, int operation, boolean hasIdentity,
      Uri identity) {
    Intent newIntent = null;
    Toast toast = null;
    if (success) {
      if (hasIdentity) {
        if (isInsertAction)
          toast = Toast.makeText(context, R.string.contact_saved_insert_toast, Toast.LENGTH_SHORT);
        else
          toast = Toast.makeText(context, R.string.contact_saved_update_toast, Toast.LENGTH_SHORT);
      } 
      else {
        toast = Toast.makeText(context, context
            .getText(R.string.contactSavedErrorToast), Toast.LENGTH_LONG);
      }
      toast.show();
    }
    switch (operation) {
      case 0:
      case 4:
          if (hasIdentity && identity != null) {
              final String lookupKeyAuthority = lookupUri == null ? null : lookupUri.getAuthority();
              newIntent = new Intent();
              newIntent.setPackage("com.draberen.contacts");
              newIntent.setAction(Intent.ACTION_VIEW);
              // When the previous lookup Uri used the contacts authority, the new identity is
              // resolved to a contact id and re-expressed under the people Uri. Otherwise the
              // identity itself is viewed.
              if ("contacts".equals(lookupKeyAuthority)) {
                  long contactId = ContentUris.parseId(ContactsCompat.lookupContact(context.getContentResolver(), identity));
                  newIntent.setData(ContentUris.withAppendedId(Uri.parse("content://contacts/people"), contactId));
              } else {
                  newIntent.setData(identity);
              }
              this.lookupUri = identity;

              // Runs after lookupUri has been updated, because handleRingtonePicked sends
              // lookupUri to the save service.
              if (ringtoneChanged) {
                handleRingtonePicked(customRingtone);
              }
              // CallEvent keeps the new ringtone only when its contact Uri matches this contact,
              // and otherwise its ringtone is cleared.
              if (UriUtils.isUriEqual(CallEvent.getInstance().getContactUri(), lookupUri)) {
                  CallEvent.getInstance().setCustomRingtone(customRingtone);
              } else {
                  CallEvent.getInstance().setCustomRingtone(null);
              }
          }
          editorStatus = 3;
          if (callback != null) {
              callback.onSaveFinished(newIntent);
          }
          break;
      case 1:
      case 3:
          if (hasIdentity && identity != null) {
              if (operation == 3) {
                  joinContact(identity);
              }

              // Clearing the deltas lets the restarted loader 1 bind fresh data, because
              // handleLoadedContact ignores loads while deltas exist.
              rawContactStates = null;
              isInsertAction = false;
              setEditorArguments(Intent.ACTION_EDIT, identity, null);
              editorStatus = 0;
              getLoaderManager().restartLoader(1, null, editLoaderCallbacks);
          }
          break;
      case 2:
          editorStatus = 3;
          if (callback != null) {
              callback.onContactSplit(identity);
          }
          break;
      default:
          break;
    }
  }

  /**
   * Does nothing without an identity or when the fragment is detached. It remembers the contact id
   * and whether any delta is editable for use when the result arrives, then opens the join picker
   * with request code 0.
   */
  private void joinContact(Uri identity) {
    if (identity == null || !isAdded()) {
      return;
    }

    joinContactId = ContentUris.parseId(identity);
    contactWritableForJoin = hasWritableAccount();
    Intent intentJoin = new Intent(
        "com.android.contacts.action.JOIN_CONTACT");
    intentJoin.putExtra("com.android.contacts.action.CONTACT_ID",
        joinContactId);
    startActivityForResult(intentJoin, 0);
  }

  /**
   * Starts the service that joins the remembered contact with the picked raw contact. The
   * completion action joinCompleted targets ContactEditorActivity.
   */
  private void onJoinContactSelected(long rawContactId) {
    Intent intent = ContactSaveService.createJoinContactsIntent(context, joinContactId,
        rawContactId, contactWritableForJoin,
        ContactEditorActivity.class,
        "joinCompleted");

    context.startService(intent);
  }

  /**
   * Returns true as soon as any delta's account type supports editing, and false otherwise.
   */
  private boolean hasWritableAccount() {
    for (int i = 0, size = rawContactStates.size(); i < size; ++i) {
      ValuesDelta values = rawContactStates.get(i).getValues();
      String type = values.getAsString(RawContacts.ACCOUNT_TYPE);
      String dataSet = values.getAsString(RawContacts.DATA_SET);
      AccountType accountType = accountTypeManager
          .getAccountType(type, dataSet);
      if (accountType.isEditSupported()) {
        return true;
      }
    }
    return false;
  }

  final boolean isNewOrUserProfile() {
    return this.isNewLocalProfile || this.isUserProfile;
  }

  /**
   * Returns the first non-null CONTACT_ID among the deltas, or 0 when there are no deltas or none
   * carries one. A delta built by createRawContact sets no CONTACT_ID, so an insert yields 0
   * unless another delta supplies one.
   */
  protected long getContactId() {
    if (rawContactStates != null) {
      for (RawContactDelta entity : (Iterable<RawContactDelta>) rawContactStates) {
        Long contactId = entity.getValues().getAsLong(
          RawContacts.CONTACT_ID);
        if (contactId != null) {
          return contactId;
        }
      }
    }
    return 0;
  }

  /**
   * When focus moves to a different raw contact while a pending view exists, that view is hidden
   * and the loader is reset. The PhotoLoader is created and started on first focus, then given the
   * current contact id and the name values to look up suggestions.
   */
  public void onEditorFocused(RawContactEditorView editorView) {
    final long rawContactId = editorView.getRawContactId();
    if (activeRawContactId != rawContactId && pendingView != null) {
      pendingView.setVisibility(View.GONE);
      pendingView = null;
      photoLoader.reset();
    }

    activeRawContactId = rawContactId;
    if (photoLoader == null) {
      photoLoader = new PhotoLoader(getActivity());
      photoLoader.setListener(this);
      photoLoader.start();
    }

    photoLoader.setContactId(getContactId());

    LabeledEditorView editorNameView = editorView.getNameEditor();
    photoLoader.onNameChange(editorNameView.getValues());
  }

  /**
   * Closes any open popup, then shows a new one only if the fragment is attached, status is 1, the
   * loader has suggestions and the focused editor is found. The popup is anchored under that
   * editor at its width. The adapter is told whether the list holds exactly one delta that is a
   * contact insert.
   */
  @Override
  public void showSuggestionPopup() {
    if (!isAdded() || rawContactStates == null || editorStatus != 1) return;
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }

    if (photoLoader.getSuggestedContactCount() == 0) {
      return;
    }

    RawContactEditorView editorView = (RawContactEditorView) findEditorByRawContactId(activeRawContactId);

    if (editorView == null) {
      return;
    }

    final View anchorView = editorView.findViewById(R.id.anchor_view);
    popupWindow = new ListPopupWindow(context, null);
    popupWindow.setAnchorView(anchorView);
    popupWindow.setWidth(anchorView.getWidth());
    popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    popupWindow.setModal(true);
    popupWindow.setAdapter(new AggregationSuggestionAdapter(getActivity(),
        rawContactStates.size() == 1 && rawContactStates.get(0).isContactInsert(), this,
        photoLoader.getSuggestions()));
    popupWindow.setOnItemClickListener(popupItemClickListener);
    popupWindow.show();
  }

  /**
   * Opens the ringtone screen with request code 4. The current ringtone is passed only if it is
   * still available, and otherwise, or when none is set, the default ringtone Uri is passed.
   */
  public void pickRingtone() {
    hideKeyboard();
    Intent intent = new Intent(getActivity(), RingtoneSettingsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            customRingtone != null
                    ? CompatUtils.isRingtoneAvailable(getActivity(), customRingtone.toString(), CompatUtils.getRingtonePath(getActivity(), customRingtone.toString()))
                    ? customRingtone
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    startActivityForResult(intent, 4);
  }

  /**
   * Does nothing unless the activity, its window, the decor view and its window token all exist.
   */
  final void hideKeyboard() {
    if (getActivity() != null && getActivity().getWindow() != null &&
            getActivity().getWindow().getDecorView() != null &&
            getActivity().getWindow().getDecorView().getWindowToken() != null) {
      ContactUtils.hideKeyboard(context,
              getActivity().getWindow().getDecorView().getWindowToken());
    }
  }
  /**
   * Copies the Long ids into a primitive array for the dialog's arguments and targets this
   * fragment so the dialog can report back.
   */
  @Override
  public void showJoinDialog(long editMode, List rawContactSet) {
    long[] tmpJoinCandidates = new long[rawContactSet.size()];
    for (int i = 0; i < tmpJoinCandidates.length; i++) {
      tmpJoinCandidates[i] = (Long) rawContactSet.get(i);
    }

    JoinContactDialogFragment joinDialog = new JoinContactDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putLongArray("rawContactIds", tmpJoinCandidates);
    joinDialog.setArguments(bundle);
    joinDialog.setTargetFragment(this, 0);
    try {
      joinDialog.show(getFragmentManager(), "join");
    } catch (Exception e) {
    }
  }

  /**
   * Does nothing unless deltas exist and status is 1. Otherwise it stores the chosen raw contacts
   * on the list and saves in mode 1, which onSaveResult answers by reloading the contact.
   */
  protected void onJoinSelected(long[] joinRawContactIds) {
    if (!hasRawContacts() || editorStatus != 1) {
      return;
    }

    rawContactStates.setJoinWithRawContacts(joinRawContactIds);
    saveContact(1);
  }

  /**
   * Passes the Uri under contactUri and targets this fragment for the dialog's result.
   */
  @Override
  public void showEditDialog(Uri uri) {
      EditContactDialogFragment editDialog = new EditContactDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelable("contactUri", uri);
      editDialog.setArguments(bundle);
      editDialog.setTargetFragment(this, 0);
      editDialog.show(getFragmentManager(), "edit");
  }

  /**
   * Only with a callback, status 3 is set and the first delta's values are handed over along with
   * the other contact's Uri.
   */
  protected void onEditOtherContactRequested(Uri contactLookupUri) {

    if (callback != null) {
      editorStatus = 3;
      callback.onEditOtherContactRequested(contactLookupUri,
          rawContactStates.get(0).getContentValues());
    }
  }

  public void onEnabledChanged(boolean enabled) {
    if (pendingView == null) return;
  }

  /**
   * Writes the keys that onCreate reads back. The deltas are stored only when the list is
   * non-empty, so an empty list restores as null.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("uri", lookupUri);
    outState.putString("action", action);
    if (hasRawContacts()) {
      outState.putParcelable("state", rawContactStates);
    }
    outState.putLong("photorequester", photoRequester);
    outState.putParcelable("viewidgenerator", viewIdGenerator);
    if (currentPhotoFile != null) {
      outState.putString("currentphotofile", currentPhotoFile.toString());
    }
    outState.putLong("contactidforjoin", joinContactId);
    outState.putBoolean("contactwritableforjoin", contactWritableForJoin);
    outState.putLong("showJoinSuggestions", this.activeRawContactId);
    outState.putBoolean("enabled", this.editorsEnabled);
    outState.putBoolean("newLocalProfile", this.isNewLocalProfile);
    outState.putBoolean("isUserProfile", this.isUserProfile);
    outState.putInt("status", editorStatus);
    outState.putParcelable("customRingtone", customRingtone);
    outState.putParcelable("updatedPhotos", updatedPhotos);

    super.onSaveInstanceState(outState);
  }

  /**
   * Starts the save service to set the picked ringtone on lookupUri. A null pick is passed on as a
   * null string.
   */
  private void handleRingtonePicked(Uri pickedUri) {
    if (lookupUri != null) {
      Log.v("handleRingtonePicked", "handleRingtonePicked" + lookupUri.toString());
    } else {
      Log.v("handleRingtonePicked", "handleRingtonePicked lookup null");
    }
    Intent intent = ContactSaveService.createSetRingtoneIntent(
            context, lookupUri, pickedUri == null ? null : pickedUri.toString());
    context.startService(intent);
  }

  /**
   * Any result that arrives while status is 4 returns it to 1. The photo handler sees each result
   * first, and if it consumes one, the request codes below are skipped. Code 0 joins the picked
   * contact, code 4 stores a changed ringtone, code 3 applies the picked account, and code 10
   * passes a new group label to the editor.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (editorStatus) {
      case 4:
        editorStatus = 1;
        break;
    }

    if (photoEditorHandler != null) {
      if (photoEditorHandler.handleActivityResult(requestCode, resultCode, data)) {
        return;
      }
    }

    switch (requestCode) {
      case 0:
        if (resultCode == Activity.RESULT_OK && data != null) {
          onJoinContactSelected(ContentUris.parseId(data.getData()));
        }
        break;

      case 4:
        if (data != null) {
          Uri newRingtone = data.getData();
          // Covers every null combination: null to set, set to null, or a different Uri. Picking
          // the same ringtone clears ringtoneChanged.
          if ((newRingtone == null && customRingtone != null) ||
                  (customRingtone == null && newRingtone != null) ||
                  (newRingtone != null && !newRingtone.equals(customRingtone))) {
            this.customRingtone = newRingtone;
            updateRingtoneText(customRingtone);
            ringtoneChanged = true;
          } else {
            ringtoneChanged = false;
          }
        }
        break;
      case 3:
        // A cancelled account picker reverts the editor through the callback.
        if (resultCode != Activity.RESULT_OK) {
          callback.onReverted();
          break;
        }

        AccountWithDataSet account = data != null
            ? (AccountWithDataSet) data.getParcelableExtra("com.android.contacts.extra.ACCOUNT")
            : null;
        // Without an account in the result, a fixed local default account is used.
        if (account == null) {
          account = new AccountWithDataSet("default", "contacts.smartisan.default", null);
        }
        if (account != null) {
          switchToAccount(account);
          break;
        }

        selectFirstAccount();
        break;
      case 10:
        if (resultCode == Activity.RESULT_OK) {
          String label = data.getStringExtra("groupLabel");
          if (label != null) {
            rawContactEditor.setGroupNameToAdd(label);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Opens the group editor for the account of the last full editor built by addEditorView. Request
   * code 10 routes the new label back into rawContactEditor.
   */
  public void createGroup() {
    final Intent intent = new Intent(context, GroupEditorActivity.class);
    intent.setAction(Intent.ACTION_INSERT);
    intent.putExtra("com.android.contacts.extra.ACCOUNT",
        new AccountWithDataSet(editorAccountName, editorAccountType, editorDataSet));
    intent.putExtra("com.android.contacts.extra.DATA_SET", editorDataSet);
    startActivityForResult(intent, 10);
  }

  /**
   * Same as createGroup for an explicit account. The account must be non-null because its data set
   * is read.
   */
  public void createGroupForAccount(AccountWithDataSet account) {
    final Intent intent = new Intent(context, GroupEditorActivity.class);
    intent.setAction(Intent.ACTION_INSERT);
    intent.putExtra("com.android.contacts.extra.ACCOUNT", account);
    intent.putExtra("com.android.contacts.extra.DATA_SET", account.dataSet);
    startActivityForResult(intent, 10);
  }

  static void access$14900(ContactEditorFragment x0, long x1, Bitmap x2, Uri x3) {
    x0.setPhotoForRawContact(x1, x2, x3);
  }

  /**
   * Shows the bitmap in the editor for that raw contact, flagged when the target is the combined
   * entry with id -115. The photo Uri is recorded under the raw contact id for saving even when no
   * editor or usable bitmap exists.
   */
  private void setPhotoForRawContact(long rawContactId, Bitmap bitmap, Uri uri) {
    final BaseRawContactEditorView editor = findEditorByRawContactId(rawContactId);
    if (editor != null && bitmap != null && !bitmap.isRecycled()) {
      editor.setPhoto(bitmap, rawContactId == -115L);
    } else {
      Log.w(TAG, "The contact that requested the photo is no longer present.");
    }
    updatedPhotos.putParcelable(String.valueOf(rawContactId), uri);
  }

  /**
   * Searches the container's editor children in order and returns null when none has the id.
   */
  public BaseRawContactEditorView findEditorByRawContactId(long rawContantId) {
    final int count = editorsContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      final View childView = editorsContainer.getChildAt(i);
      if (childView instanceof BaseRawContactEditorView) {
        final BaseRawContactEditorView editor = (BaseRawContactEditorView) childView;
        if (editor.getRawContactId() == rawContantId) {
          return editor;
        }
      }
    }
    return null;
  }

  /**
   * Counts only editors that report data and returns true at the second one. For three editors
   * where only the first and third have data, it returns true at the third.
   */
  final boolean hasMultipleEditors() {
    int editorCount = 0;
    final int count = editorsContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      final View childView = editorsContainer.getChildAt(i);
      if (childView instanceof BaseRawContactEditorView) {
        final BaseRawContactEditorView editor = (BaseRawContactEditorView) childView;
        if (editor.hasData()) {
          editorCount++;
          if (editorCount > 1) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Both null and the system default Uri show the default label, and any other Uri shows its
   * title. ringtoneTextView must already be set, which only the full-editor branch of
   * addEditorView does.
   */
  private void updateRingtoneText(Uri pickedUri) {
    if (pickedUri != null) {
      if (RingtoneManager.isDefault(pickedUri)) {
        ringtoneTextView.setText(R.string.default_ringtone);
      } else {
        ringtoneTextView.setText(ContactUtils.getRingtoneTitle(context, pickedUri));
      }
    } else {
      ringtoneTextView.setText(R.string.default_ringtone);
    }
  }

  /**
   * Reads the Uri that setPhotoForRawContact stored for this raw contact and decodes the file at
   * its path.
   */
  private Bitmap loadPhotoBitmap(long rawContactId) {
    Uri photoUri = updatedPhotos.getParcelable(String.valueOf(rawContactId));
    String filePath = photoUri == null ? null : photoUri.getPath();
    return BitmapFactory.decodeFile(filePath);
  }

  /**
   * Every editor gets its own PhotoEditorHandler wired as its photo listener. Only the handler for
   * the raw contact in photoRequester is kept in the field that onActivityResult and onDestroy
   * use.
   */
  private void setupPhotoEditor(BaseRawContactEditorView editor,
      AccountType type, RawContactDeltaList rawContactStates) {
    final PhotoEditorHandler photoEditorHandler = new PhotoEditorHandler(this, context, editor,
        rawContactStates, type.isEditSupported());
    editor.getPhotoEditor().setEditorListener(
        photoEditorHandler.getListener());
    if (photoRequester == editor.getRawContactId()) {
      this.photoEditorHandler = photoEditorHandler;
    }
  }

  /**
   * Trims empty entries from the deltas and publishes them to CallEvent as a ContactDetail, or as
   * null if none results. With no deltas, CallEvent's contact is cleared instead.
   */
  public void updateCallEventContact() {
    if (rawContactStates != null && !rawContactStates.isEmpty()) {
      RawContactModifier.trimEmpty(
          rawContactStates, AccountTypeManager.getInstance(getActivity()));
      ContactDetail contact = rawContactStates.toContact();
      if (contact != null) {
        CallEvent.getInstance().setContact(contact);
      } else {
        CallEvent.getInstance().setContact((ContactDetail) null);
      }
    } else {
      CallEvent.getInstance().clearContact();
    }
  }
}
