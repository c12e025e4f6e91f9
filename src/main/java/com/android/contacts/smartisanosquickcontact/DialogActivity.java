/*
 * Shows a slide-up dialog for one contact that offers either a list of actions or the contact's
 * group memberships, both taken from the launching intent. When the "type" extra is 6, it loads
 * the account's groups, checks the ones the contact already belongs to, lets the user toggle them
 * or create a new group, and on Done sends add and remove requests to ContactSaveService. Other
 * types show up to five buttons, or a scrolling list when there are more actions. Camera, gallery
 * and crop results come back through onActivityResult and are written as the contact's photo row.
 * photoFile survives activity recreation through the saved instance state.
 */
package com.android.contacts.smartisanosquickcontact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.contacts.ContactInfo;
import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactUtils;
import com.android.contacts.EmailAddressUtils;
import com.android.contacts.contract.ContactFilters;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.DataUris2;
import com.android.contacts.contract.GroupUris;
import com.android.contacts.activities.GroupEditorActivity;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.editor.ContactEditorFragment;
import com.android.contacts.editor.GroupEditorIntents;
import com.android.contacts.util.AccountFilter;
import com.android.contacts.util.AccountListAdapter;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.util.GroupNameComparator;
import com.android.contacts.util.IntentFactory;
import com.draberen.contacts.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DialogActivity extends Activity implements View.OnClickListener {
    /**
     * Resolved once when the class is loaded, so it reflects the external storage root at that
     * moment.
     */
    private static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Bundle key that onSaveInstanceState uses to keep the camera output path, so onCreate can
     * rebuild photoFile if the activity is recreated while the camera app is in front.
     */
    private static final String PHOTO_FILE_SAVE_PATH = "PHOTO_FILE_SAVE_PATH";
    private static final String TAG = "DialogActivity";
    private final int ANIM_STEP_1;
    private final int ANIM_STEP_2;
    private final int ANIM_STEP_3;
    private final int ANIM_STEP_4;
    private final int ANIM_STEP_5;
    private final int BUTTON_FIVE;
    private final int BUTTON_FOUR;
    private final int BUTTON_ONE;
    private final int BUTTON_THREE;
    private final int BUTTON_TWO;
    public final int STEP_ONE;
    /**
     * Index i here matches index i in buttons and in the action list that showActions renders, and
     * ButtonClickListener receives that same index.
     */
    private final int[] buttonIds;
    private long contactId;
    private LinearLayout container;
    private LinearLayout buttonsLayout;
    /**
     * Read from the "type" extra, and -1 when it is absent. 6 selects group mode, and 2 to 6 each
     * pick a title in updateTitle.
     */
    int actionType;
    private TextView cancelButton;
    private TextView cancelDialogButton;
    /**
     * In group mode, loadGroups removes each entry whose group id matches a queried group row.
     */
    ArrayList<QuickContactInfo> actions;
    LinearLayout frame;
    ImageView bgAlpha;
    GroupListAdapter adapter;
    private ListView listView;
    private RelativeLayout listLayout;
    private TextView titleView;
    /**
     * Group rows sorted by name, followed by one type-1 entry that starts group creation. Groups
     * created from this dialog are inserted just before that entry, so it stays last.
     */
    ArrayList<GroupItem> groupItems;
    private Button[] buttons;
    String accountName;
    String accountType;
    private TextView doneButton;
    private Intent intent;
    private File photoFile;
    boolean flag;
    /**
     * Only the first exit animation clears this and sets closeDelay to 0.
     */
    private boolean delayPending;
    private int duration;
    private int closeDelay;
    int lastResult;
    private int pendingIndex;
    Handler handler;
    /**
     * Receives pendingContactId once a picked or cropped photo has been saved.
     */
    private long savedContactId;
    /**
     * Set to the current contact before the camera or picker starts, and reset to -1 after the
     * photo is saved.
     */
    private long pendingContactId;

    {
        // Runs before onCreate, so the views built in initViews can rely on buttons being sized to
        // buttonIds.
        this.contactId = 0L;
        this.STEP_ONE = 1;
        this.buttonIds = new int[]{R.id.btn_dialog_0, R.id.btn_dialog_1, R.id.btn_dialog_2,
                R.id.btn_dialog_3, R.id.btn_dialog_4};
        this.buttons = new Button[this.buttonIds.length];
        this.BUTTON_ONE = 1;
        this.BUTTON_TWO = 2;
        this.BUTTON_THREE = 3;
        this.BUTTON_FOUR = 4;
        this.BUTTON_FIVE = 5;
        this.ANIM_STEP_1 = 1;
        this.ANIM_STEP_2 = 2;
        this.ANIM_STEP_3 = 3;
        this.ANIM_STEP_4 = 4;
        this.ANIM_STEP_5 = 5;
        this.pendingIndex = -1;
        // Milliseconds, shared by the enter and exit translate and alpha animations.
        this.duration = 200;
        this.delayPending = true;
        this.closeDelay = 200;
        this.handler = new DialogHandler(this);
        this.pendingContactId = -1;
        this.savedContactId = -1;
        this.flag = false;
        this.lastResult = -1;
    }

    /**
     * photoFile is restored before anything else because a camera result can arrive after the
     * activity has been recreated. Without an action list the activity finishes with no dialog
     * shown. initViews must run before loadGroups and showActions, since both use the views it
     * looks up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String strFile =
                    savedInstanceState.getString(PHOTO_FILE_SAVE_PATH);
            if (!TextUtils.isEmpty(strFile)) {
                photoFile = new File(strFile);
            }
        }

        setContentView(R.layout.mitara_dialog);
        this.container = (LinearLayout) findViewById(R.id.contains);
        intent = getIntent();
        // A null here means the intent carried no "action" extra, and the activity closes at once.
        this.actions = (ArrayList<QuickContactInfo>) EmailAddressUtils.getListExtra(this.intent, "action");
        if (this.actions == null) {
            finish();
        } else {
            this.actionType = this.intent.getIntExtra("type", -1);
            this.contactId = this.intent.getLongExtra("contact_id",-1);
            LayoutInflater factory = LayoutInflater.from(this);
            initViews(factory);
            if (this.actionType == 6) {
                loadGroups();
                showGroups(this.groupItems);
            } else {
                showActions(this.actions.size(), this.actions);
            }
            startEnterAnimation();
        }
    }

    /**
     * Persists only a non-empty camera path, matching the check in onCreate.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null &&
                !TextUtils.isEmpty(photoFile.toString())) {
            outState.putString(PHOTO_FILE_SAVE_PATH, photoFile.toString());
        }
    }

    /**
     * Picks the right-hand title layout when the global "one_hand_mode" setting is 1, or missing,
     * since the default is 1. Otherwise it uses the left-hand layout. The list and button layouts
     * are inflated without a parent, and only one of them is attached to container later.
     */
    private void initViews(LayoutInflater factory) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.title_bar);
        boolean isRight = Settings.Global.getInt(getContentResolver(),
                "one_hand_mode", 1) == 1;
        if (isRight) {
            factory.inflate(R.layout.mitara_dialog_title_right,
                    viewGroup, true);
        } else {
            factory.inflate(R.layout.mitara_dialog_title_left,
                    viewGroup, true);
        }
        this.frame = (LinearLayout) findViewById(R.id.frame);
        this.titleView = (TextView) findViewById(R.id.title);
        this.bgAlpha = (ImageView) findViewById(R.id.bg_alpha);
        this.bgAlpha.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.doneButton = (TextView) findViewById(R.id.btn_done);
        this.doneButton.setOnClickListener(this);
        this.cancelDialogButton = (TextView) findViewById(R.id.btn_cancel_dialog);
        this.cancelDialogButton.setOnClickListener(this);
        this.listLayout = (RelativeLayout) factory.inflate(
                R.layout.dialog_list, null);
        this.listView = (ListView) this.listLayout.findViewById(R.id.list);
        this.listView.setDividerHeight(0);
        this.buttonsLayout = (LinearLayout) factory.inflate(
                R.layout.dialog_btns, null);
        // Each of the five buttons gets a listener bound to its own index.
        for (int i = 0; i < this.buttonIds.length; i++) {
            this.buttons[i] = (Button) this.buttonsLayout.findViewById(this.buttonIds[i]);
            this.buttons[i].setOnClickListener(new ButtonClickListener(this, i));
        }
    }

    /**
     * When account name or type is missing, no query runs and the list holds only the trailing
     * create entry. The query leaves out auto-add, favorites and deleted groups.
     */
    public void loadGroups() {
        this.cancelButton.setVisibility(View.GONE);
        this.groupItems = new ArrayList<>();
        this.accountName = getIntent().getStringExtra("account_name");
        this.accountType = getIntent().getStringExtra("account_type");
        if (this.accountName != null && this.accountType != null) {
            Cursor cursor = getContentResolver().query(GroupUris.CONTENT_URI,
                    new String[]{"_id", "title"}, "account_name =? AND " +
                            "account_type  =? AND auto_add=0 AND favorites=0 " +
                            "AND deleted=0", new String[]{this.accountName,
                            this.accountType}, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        boolean isChecked;
                        long groupId = cursor.getLong(0);
                        long dataId = -1;
                        String groupTitle = cursor.getString(1);
                        isChecked = false;
                        // Scans actions from the end for the first entry with the same group id,
                        // and removes it once matched. Example: actions with group ids [4, 7] and
                        // rows 7, 9 give 7 checked with its data id, 9 unchecked with data id -1,
                        // and actions left as [4].
                        if (this.actions != null && this.actions.size() > 0) {
                            int i = this.actions.size() - 1;
                            while (i >= 0) {
                                if (groupId == this.actions.get(i).getGroupId()) {
                                    isChecked = true;
                                    dataId = this.actions.get(i).getDataId();
                                    this.actions.remove(i);
                                    break;
                                }
                                i--;
                            }
                        }
                        this.groupItems.add(new GroupItem(getApplicationContext(), 2,
                                groupId, groupTitle, this.accountName, this.accountType,
                                isChecked, dataId));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Sorting happens before the create entry is appended, so that entry always ends up last.
        if (this.groupItems.size() > 1) {
            Collections.sort(this.groupItems, new GroupNameComparator());
        }
        // Trailing entry that opens the editor for a new group
        this.groupItems.add(new GroupItem(getApplicationContext(), 1, -1, null, this.accountName,
                this.accountType, false, -1));
    }

    /**
     * Up to five actions map one to one onto the fixed buttons. For example, a size of 3 shows
     * buttons 0 to 2 and hides 3 and 4. Larger counts use the list layout, with each label bound
     * to R.id.text.
     */
    public void showActions(int size, ArrayList<QuickContactInfo> actions) {
        this.cancelDialogButton.setVisibility(View.GONE);
        this.doneButton.setVisibility(View.GONE);
        updateTitle();
        String label;
        ArrayList<HashMap<String, Object>> contents;
        int i;
        if (size <= 5) {
            for (i = 0; i < size; i++) {
                label = actions.get(i).getLabel();
                // Photo action labels hold a string resource id in decimal text, so they are
                // parsed and resolved before display.
                if (actions.get(i).getMimeType().equals("vnd.android.cursor.item/photo")) {
                    label = getResources().getString(Integer.parseInt(label));
                }

                this.buttons[i].setText(label);
                this.buttons[i].setVisibility(View.VISIBLE);
            }

            for (i = size; i < 5; i++) {
                this.buttons[i].setVisibility(View.GONE);
            }

            this.container.addView(this.buttonsLayout);
        } else {
            this.container.addView(this.listLayout);
            contents = new ArrayList<>();

            for (i = 0; i < size; i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ItemText", actions.get(i).getLabel());
                contents.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(this, contents,
                    R.layout.dialog_list_item, new String[]{"ItemText"}, new int[]{R.id.text});
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    /**
     * Also called again after a group is created. The list layout is added only while container is
     * empty, because adding the same view a second time would fail as it already has a parent. The
     * adapter wraps the same list object, so later calls only need notifyDataSetChanged.
     */
    public void showGroups(ArrayList<GroupItem> groups) {
        this.cancelButton.setVisibility(View.GONE);
        updateTitle();
        if (container.getChildCount() == 0) {
            container.addView(listLayout);
        }
        if (adapter == null) {
            adapter = new GroupListAdapter(getApplicationContext(), groups);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the frame slides up from one of its own heights
     * below to its resting place while the backdrop fades in.
     */
    public void startEnterAnimation() {
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(duration);
        animation.setAnimationListener(new AnimationEndListener(this, ANIM_STEP_2));
        frame.startAnimation(animation);

        AlphaAnimation animation2 = new AlphaAnimation(0f, 1f);
        animation2.setDuration(duration);
        bgAlpha.startAnimation(animation2);
        animation2.setAnimationListener(new AnimationEndListener(this, ANIM_STEP_1));
    }

    public void startExitAnimation() {
        // The frame moves down by 1.3 of its own height, past its full height, so it ends out of
        // view.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.3F);
        animation.setDuration(duration);
        animation.setAnimationListener(new AnimationEndListener(this, ANIM_STEP_4));
        frame.startAnimation(animation);

        AlphaAnimation animation2 = new AlphaAnimation(1f, 0f);
        animation2.setDuration(duration);
        // Keeps the backdrop transparent after the fade ends instead of snapping back to opaque.
        animation2.setFillAfter(true);
        bgAlpha.startAnimation(animation2);
        animation2.setAnimationListener(new AnimationEndListener(this, ANIM_STEP_3));

        if (delayPending) {
            delayPending = false;
            closeDelay = 0;
        }
    }

    /**
     * Types outside 2 to 6 leave the title text as it is in the layout.
     */
    public void updateTitle() {
        switch (actionType) {
            case 6:
                this.titleView.setText(getResources().getString(R.string.dialog_title_groups));
                break;
            case 5:
                this.titleView.setText(getResources().getString(R.string.dialog_title_photo));
                break;
            case 4:
                this.titleView.setText(getResources().getString(R.string.dialog_title_favorite));
                break;
            case 3:
                this.titleView.setText(getResources().getString(R.string.dialog_title_send));
                break;
            case 2:
                this.titleView.setText(getResources().getString(R.string.dialog_title_call));
        }
    }

    /**
     * position indexes groupItems directly, which works because the adapter was built over this
     * same list. Tapping the type-1 entry starts group creation instead of toggling a checkmark.
     */
    void toggleItem(int position) {
        GroupItem item = this.groupItems.get(position);
        if (item.getItemType() == 1) {
            chooseGroupAccount();
            return;
        }
        item.setChecked(item.isChecked() ? false : true);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * First looks for a group-writable account that matches the current name and type. Failing
     * that, it uses the current account if it is the default one, with no data set. It prompts to
     * add an account only when no accounts exist at all, and otherwise does nothing.
     */
    public void chooseGroupAccount() {
        AccountWithDataSet initAccount;
        List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(this)
                .getAccounts(true);
        AccountListAdapter adapter = new AccountListAdapter(this,
                AccountFilter.ACCOUNTS_GROUP_WRITABLE);
        if (adapter.getCount() > 0) {
            int i = 0;
            while (i < adapter.getCount()) {
                initAccount = adapter.getAccount(i);
                if (initAccount.name.equals(this.accountName)
                        && initAccount.type.equals(this.accountType)) {
                    createGroup(initAccount);
                    return;
                } else {
                    i++;
                }
            }
        }
        boolean defaultIsIT = ContactUtils
                .isDefaultAccount(this.accountName, this.accountType);
        if (defaultIsIT) {
            createGroup(new AccountWithDataSet(this.accountName, this.accountType, null));
        } else if (accounts.size() == 0) {
            startActivity(GroupEditorIntents.getInstance(this).createAddAccountIntent((ArrayList) null));
        }
    }

    /**
     * Request code 10 routes the editor's result to the group branch of onActivityResult.
     */
    private void createGroup(AccountWithDataSet accountWithDataSet) {
        Intent intent = new Intent(this, GroupEditorActivity.class);
        intent.setAction("android.intent.action.INSERT");
        intent.putExtra("com.android.contacts.extra.ACCOUNT",
                accountWithDataSet);
        intent.putExtra("com.android.contacts.extra.DATA_SET",
                accountWithDataSet.dataSet);
        startActivityForResult(intent, 10);
    }

    /**
     * Does not call super. The exit animation runs instead, and only when
     * ContactUtils.scheduleOnce() returns false.
     */
    public void onBackPressed() {
        if (!ContactUtils.scheduleOnce()) {
            startExitAnimation();
        }
    }

    /**
     * bg_alpha, btn_cancel and btn_cancel_dialog fall through to the shared close path below,
     * while Done applies the group changes first. The view is disabled so it cannot fire again
     * while the exit animation runs.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bg_alpha:
                break;
            case R.id.btn_cancel:
                break;
            case R.id.btn_done:
                int groupNum = 0;
                int nosizeNum = 0;
                // The counting pass leaves out the last item, the create entry. The second pass
                // walks all items.
                for (int i = 0; i < this.adapter.getCount() - 1; i++) {
                    if (this.adapter.getGroupItem(i).shouldAdd()) {
                        groupNum++;
                    } else if (this.adapter.getGroupItem(i).shouldRemove()) {
                        nosizeNum++;
                    }
                }
                // Example: a new checked group A with id -1, a checked group 5, and an unchecked
                // member group 8. The first pass counts groupNum 2 and nosizeNum 1. The second
                // pass sends A through createNewGroupIntent and puts 5 in groupIds[0], and copyOf
                // trims groupIds to [5] while nosizeIds is [8].
                if (groupNum != 0 || nosizeNum != 0) {
                    long[] groupIds = new long[groupNum];
                    long[] nosizeIds = new long[nosizeNum];
                    groupNum = 0;
                    nosizeNum = 0;
                    for (int i = 0; i < this.adapter.getCount(); i++) {
                        if (this.adapter.getGroupItem(i).shouldAdd()) {
                            // A group id of -1 marks a group created in this dialog. It is sent as
                            // a new-group request instead of being placed in groupIds.
                            if (this.adapter.getGroupItem(i).getGroupId() == -1) {
                                this.startService(ContactSaveService.createNewGroupIntent(this.getApplicationContext(),
                                        this.contactId, this.adapter.getGroupItem(i).getTitle(),
                                        this.adapter.getGroupItem(0).getAccountName(),
                                        this.adapter.getGroupItem(0).getAccountType()));
                            } else {
                                int groupNum1 = groupNum + 1;
                                groupIds[groupNum] = this.adapter.getGroupItem(i).getGroupId();
                                groupNum = groupNum1;
                            }
                        } else if (this.adapter.getGroupItem(i).shouldRemove()) {
                            int nosizeNum1 = nosizeNum + 1;
                            nosizeIds[nosizeNum] = this.adapter.getGroupItem(i).getGroupId();
                            nosizeNum = nosizeNum1;
                        }
                    }
                    groupIds = Arrays.copyOf(groupIds, groupNum);
                    this.startService(ContactSaveService.createGroupUpdateIntent(this.getApplicationContext(),
                            this.contactId, groupIds, nosizeIds,
                            this.adapter.getGroupItem(0).getAccountName(),
                            this.adapter.getGroupItem(0).getAccountType()));
                }
                view.setEnabled(false);
                this.startExitAnimation();
                return;
            case R.id.btn_cancel_dialog:
                break;
            default:
                return;
        }
        view.setEnabled(false);
        this.startExitAnimation();
    }

    /**
     * photoFile is set before the camera starts, so onSaveInstanceState can keep the path. Request
     * 1 leads to the crop step in onActivityResult.
     */
    public void takePhoto() {
        this.pendingContactId = this.contactId;
        try {
            this.photoFile = new File(ContactEditorFragment.getTempPhotoPath(this));
            startActivityForResult(IntentFactory.getTakePhotoIntent(this.photoFile), 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.photoPickerNotFoundText, 1).show();
        }
    }

    /**
     * Request 2 is the same code that cropPhoto uses, so picked and cropped images are saved by
     * one branch.
     */
    public void pickPhoto() {
        this.pendingContactId = this.contactId;
        try {
            startActivityForResult(IntentFactory.getPhotoPickIntent(), 2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.photoPickerNotFoundText, 1).show();
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String groupLabel;
            String accountType2;
            String accountName2;
            GroupItem groupItem;
            switch (requestCode) {
                case 1:
                    // The camera wrote to photoFile, which is now sent to the cropper. The cropped
                    // bitmap returns later under request 2.
                    cropPhoto(this.photoFile);
                    ContactInfo.getInstance(this).refresh();
                    break;
                case 2:
                    // Expects a Bitmap in the "data" extra, compresses it to PNG, and stores it
                    // for contactId with the dirty flag left unchanged.
                    savePhoto(this.getContentResolver(),
                            toPngBytes((Bitmap) data.getParcelableExtra("data")),
                            this.contactId, true);
                    this.savedContactId = this.pendingContactId;
                    this.pendingContactId = -1;
                    ContactInfo.getInstance(this).refresh();
                    // Posted 300 ms later on a new Handler bound to the main thread's looper.
                    new Handler().postDelayed(new DelayedPhotoRunnable(this), 300);
                    break;
                case 10:
                    groupLabel = data.getStringExtra("groupLabel");
                    accountType2 = data.getStringExtra("accountType");
                    accountName2 = data.getStringExtra("accountName");
                    // Type 2 with group id -1 marks a group that is not yet saved, so Done later
                    // sends it through createNewGroupIntent.
                    groupItem = new GroupItem(this, 2, -1, groupLabel, accountName2,
                            accountType2, false, -1);
                    groupItem.setChecked(true);
                    // Inserted before the last position so the create entry stays at the end.
                    this.groupItems.add(this.groupItems.size() - 1, groupItem);
                    showGroups(this.groupItems);
                    break;
            }
        }
    }

    /**
     * Bitmap.compress ignores the quality value for PNG, since PNG is lossless.
     */
    private byte[] toPngBytes(Bitmap photo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * contactId is matched against raw_contact_id. Profile ids use DataUris2 with "data" appended,
     * and all others use DataUris. The first existing photo row is updated in place, otherwise a
     * new photo row is inserted, and either way it becomes super primary.
     */
    private static void savePhoto(ContentResolver resolver, byte[] data, long contactId,
                                  boolean unChangeDirty) {
        long photoDataId = -1;
        Uri uri;
        String selection = "raw_contact_id = " + contactId + " AND " + "mimetype = 'vnd.android.cursor.item/photo'";
        if (ContactFilters.isProfileId(contactId)) {
            uri = Uri.withAppendedPath(DataUris2.CONTENT_URI, "data");
        } else {
            uri = DataUris.CONTENT_URI;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                photoDataId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        // Update the existing photo row, or insert a new one
        if (photoDataId >= 0) {
            values.put("data15", data);
            values.put("is_super_primary", 1);
            String where = "_id = " + photoDataId;
            resolver.update(uri, values, where, null);
        } else {
            values.put("raw_contact_id", contactId);
            values.put("is_super_primary", 1);
            values.put("data15", data);
            values.put("mimetype", "vnd.android.cursor.item/photo");
            resolver.insert(uri, values);
        }
        // Passing false also writes dirty = 0 on the raw contact row. The only caller here passes
        // true, so that write is skipped.
        if (!unChangeDirty) {
            Uri rawContactUri = Uri.withAppendedPath(Uri.parse("content://com.draberen.contacts/raw_contacts"),
                    String.valueOf(contactId));
            ContentValues vals = new ContentValues();
            vals.put("dirty", 0);
            resolver.update(rawContactUri, vals, null, null);
        }
    }

    /**
     * The file is scanned so the media store can see it, then cropped under request 2. Any
     * exception is logged and reported with the picker-not-found toast.
     */
    protected void cropPhoto(File file) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[1], null);
            startActivityForResult(IntentFactory.getPhotoCropIntent(Uri.fromFile(file)), 2);
            AnimationHelper.applyActivityTransition(this, 1);
        } catch (Exception e) {
            Log.e(TAG, "Cannot crop image", e);
            Toast.makeText(this, R.string.photoPickerNotFoundText,
                    1).show();
        }
    }

    /**
     * Every launch in this file that uses this method, including camera, picker, crop and group
     * editor, is dropped without notice when ContactUtils.scheduleOnce() returns true.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!ContactUtils.scheduleOnce()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

}
