package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.activities.ContactsSettingIEActivity;
import com.android.contacts.activities.ContactsSettingSyncActivity;
import com.android.contacts.activities.MemoryStatusActivity;
import com.android.contacts.setting.AbstractSettingActivity;
import com.android.contacts.setting.ShareDialog;
import com.android.contacts.setting.SortAndDisplayOptionsActivity;
import com.android.contacts.setting.Titlebar;
import com.android.contacts.util.AnimationHelper;
import com.android.contacts.widget.DialogItem;
import com.android.contacts.widget.FollowDialog;
import com.android.contacts.widget.SwitchEx;
import com.draberen.contacts.R;
import com.draberen.feedbackhelper.FeedbackActivity;
import com.draberen.update.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen. It wires the row clicks, the single-handed switch, the version label, and the
 * share and follow dialogs.
 */
public class ContactsSettingActivity extends AbstractSettingActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private RelativeLayout sinaButton;
    private SwitchEx onlyHasNumSwitch;
    private RelativeLayout ieButton;
    private RelativeLayout sortButton;
    private RelativeLayout memoryStatusButton;
    private RelativeLayout checkUpdateButton = null;
    private RelativeLayout feedbackButton = null;
    private SwitchEx singleHandedSwitch;
    private ShareDialog shareDialog = null;
    private RelativeLayout shareButton;

    private RelativeLayout weixinButton = null;
    private RelativeLayout weiboButton = null;
    private RelativeLayout websiteButton= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_setting_activity);

        // With the window background cleared, only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        initTitlebar();

        sinaButton = (RelativeLayout) findViewById(R.id.btn_sina);
        sinaButton.setOnClickListener(this);
        ieButton = (RelativeLayout) findViewById(R.id.btn_ie);
        ieButton.setOnClickListener(this);
        checkUpdateButton = (RelativeLayout) findViewById(R.id.more_check_upgradation);
        feedbackButton = (RelativeLayout) findViewById(R.id.setting_feedback);
        singleHandedSwitch = (SwitchEx) findViewById(R.id.single_handed_switch);
        shareButton = (RelativeLayout) findViewById(R.id.settings_share);
        weixinButton = (RelativeLayout) findViewById(R.id.setting_follow_weixin);
        weiboButton  = (RelativeLayout) findViewById(R.id.setting_follow_weibo);
        websiteButton = (RelativeLayout) findViewById(R.id.setting_follow_website);

        shareButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);

        singleHandedSwitch.setOnCheckedChangeListener(this);
        // Reflects the stored single-handed mode. Later changes are written back through
        // onCheckedChanged.
        singleHandedSwitch.setChecked(ContactUtils.isSingleHandedMode(this));

        onlyHasNumSwitch = (SwitchEx) findViewById(R.id.btn_only_display_has_num_contacts);
        sortButton = (RelativeLayout) findViewById(R.id.btn_sort_and_display_options);
        sortButton.setOnClickListener(this);
        memoryStatusButton = (RelativeLayout) findViewById(R.id.btn_memory_status);
        // The memory status row is clickable only when shown; otherwise it is hidden and has no
        // listener.
        if (ContactUtils.sEnabled) {
            memoryStatusButton.setVisibility(View.VISIBLE);
            memoryStatusButton.setOnClickListener(this);
        } else {
            memoryStatusButton.setVisibility(View.GONE);
        }
        checkUpdateButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        showVersion();
        shareDialog = new ShareDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the share dialog's contents on each resume, but not while it is on screen.
        if (null != shareDialog && !shareDialog.isShowing()) {
            shareDialog.refresh();
        }
    }

    private void showVersion() {
        TextView settings_version_txt = (TextView) findViewById(R.id.setting_version_txt);
        try {
            PackageInfo pmInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            String versionName = pmInfo.versionName;
            // Shown with a "V" prefix, for example versionName "2.1" becomes "V2.1". If the
            // package lookup fails, the label keeps its layout text.
            settings_version_txt.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initTitlebar() {
        Intent intent = getIntent();
        // A missing intent or extra counts as false. That choice only changes the back button
        // label.
        boolean fromSetting = intent != null && intent.getBooleanExtra("from_settings", false);

        Titlebar actionBar = (Titlebar) findViewById(R.id.titlebar);
        actionBar.setBackButtonText(getString(fromSetting ? R.string.setting : R.string.btn_back));
        actionBar.setBackButtonListener(new BackClickListener(this));
        actionBar.setTitle(getResources().getString(R.string.setting));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start so the switch matches changes made while this screen was in the
        // background.
        boolean isBoundSim = ContactUtils.isSimSelectable(this);
        onlyHasNumSwitch.setChecked(isBoundSim);
    }

    private void openIeSettings() {
        Intent intent = new Intent(this, ContactsSettingIEActivity.class);
        // Tells the opened screen it was launched from settings, which the title bar code uses to
        // choose its back label.
        intent.putExtra("from_settings", true);
        startActivity(intent);
        AnimationHelper.applyActivityTransition(this, 5);
    }

    @Override
    public void finish() {
        super.finish();
        // The extra must hold at least two ids, the enter and exit animations. Without it, the
        // default transition is applied.
        int[] aniIds = getIntent().getIntArrayExtra("mitara.intent.extra.ANIM_RESOURCE_ID");
        if (aniIds == null) {
            AnimationHelper.applyActivityTransition(this, 3);
        } else {
            overridePendingTransition(aniIds[0], aniIds[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ie: {
                openIeSettings();
                break;
            }
            case R.id.btn_sort_and_display_options: {
                Intent intent = new Intent(this, SortAndDisplayOptionsActivity.class);
                intent.putExtra("from_settings", true);
                startActivity(intent);
                break;
            }
            case R.id.btn_sina: {
                startActivity(new Intent(this, ContactsSettingSyncActivity.class));
                break;
            }
            case R.id.btn_memory_status: {
                startActivity(new Intent(this, MemoryStatusActivity.class));
                break;
            }
            case R.id.more_check_upgradation: {
                checkUpdate(this, true);
                break;
            }
            case R.id.settings_share: {
                showShareDialog();
                break;
            }
            case R.id.setting_feedback: {
                openFeedback();
                break;
            }
            case R.id.setting_follow_weixin:
                showFollowDialog(true);
                break;
            case R.id.setting_follow_weibo:
                showFollowDialog(false);
                break;
            case R.id.setting_follow_website:
                openWebsite();
                break;
            default:
                // Any click without a matching id closes the share dialog if it is open.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
        }

    }

    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.vendor.example"));
        startActivity(intent);
    }

    FollowDialog followDialog = null;
    private void showFollowDialog(boolean isWeiXin) {
        // A new dialog is built on each call and replaces the previous reference.
        followDialog = new FollowDialog(this);

        List<DialogItem> mItems = buildFollowItems(isWeiXin);
        followDialog.setItems(mItems);
        // The flag picks both the title and the content string used for the copy item.
        if (isWeiXin) {
            followDialog.setTitle(R.string.follow_dialog_weixin_title_text);
        } else {
            followDialog.setTitle(R.string.follow_dialog_weibo_title_text);
        }
        followDialog.setListener(new FollowDialogListener(this));
        followDialog.show();
    }

    protected List<DialogItem> buildFollowItems(boolean isWeiXin) {
        String followContent = "";
        if (isWeiXin) {
            followContent = getResources().getString(R.string.follow_weixin_content);
        } else {
            // This can be null when the string resource is empty, and the copy listener then
            // receives null.
            followContent = getWeiboContent();
        }
        List<DialogItem> items = new ArrayList<DialogItem>();
        DialogItem itemCopy = new DialogItem(R.string.follow_dialog_coyp_text,
                new CopyClickListener(this, followContent));
        items.add(itemCopy);
        return items;
    }

    private String getWeiboContent() {
        String contentString = getResources().getString(R.string.follow_weibo_content);
        if (!TextUtils.isEmpty(contentString)) {
            // For example "name" becomes "@name".
            contentString = "@" + contentString;
        } else {
            return null;
        }
        return contentString;
    }

    private void showShareDialog() {
        shareDialog.show();
    }

    private void openFeedback() {
        String contentTitle = null;
        Resources res = getResources();
        if (res != null) {
            contentTitle = res.getString(R.string.setting);
        }

        Intent feedbackActIntent = new Intent();
        feedbackActIntent.setClass(getApplicationContext(), FeedbackActivity.class);
        feedbackActIntent.putExtra("theme_style", "deep");
        feedbackActIntent.putExtra("app_name", getString(R.string.app_name));
        feedbackActIntent.putExtra("package_name", getPackageName());
        // The back label is passed only when non-empty, leaving the feedback screen's default
        // otherwise.
        if (!TextUtils.isEmpty(contentTitle)) {
            feedbackActIntent.putExtra("back_text", contentTitle);
        }
        startActivity(feedbackActIntent);
        AnimationHelper.applyActivityTransition(this, 3);
    }

    public void checkUpdate(Context context, boolean silent) {
        // The silent flag is passed straight to UpdateChecker.
        // The update server; the system property points it elsewhere (a test server).
        UpdateChecker checker = new UpdateChecker(context,
                System.getProperty("contacts.update_url", "http://update.vendor.example/contacts/update_info"), silent);
        checker.setMessageFormat(R.string.check_update_message);
        checker.checkForUpdate();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContactUtils.setSingleHandedMode(this, isChecked);
    }
}
