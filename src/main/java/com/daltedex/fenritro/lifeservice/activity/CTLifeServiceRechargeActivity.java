/*
 * Runs a phone recharge screen: the user types a number or picks a contact, and a text watcher
 * regroups the digits, shows the operator and, for a new valid mobile number, starts a token check
 * whose callback queries the server for plans on a worker thread. Worker threads do not touch
 * views; they post integer codes to mHandler, and setupUI applies them on the main thread. The
 * selected plan index, mCurSelectionIndex, is shared by the option area, the choice dialog and the
 * order step, and refreshOption keeps it inside whichever list is shown. Confirming an order calls
 * CmdRecharge.executeForPay and hands the returned order string to the payment route chosen by
 * mPayType.
 */
package com.daltedex.fenritro.lifeservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.phoneservice.alipay.AlipayTask;
import com.daltedex.fenritro.lifeservice.CheckTokenTask;
import com.daltedex.fenritro.lifeservice.LifeServiceManager;
import com.daltedex.fenritro.lifeservice.adapter.RechargeOptionListAdapter;
import com.daltedex.fenritro.lifeservice.cmd.CmdRecharge;
import com.daltedex.fenritro.lifeservice.element.RechargeCheckInfo;
import com.daltedex.fenritro.lifeservice.element.RechargeOption;
import com.daltedex.fenritro.utils.LoginUtil;
import com.daltedex.fenritro.utils.NetworkAccessUtil;
import com.daltedex.fenritro.utils.PhoneNumberUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro.websearch.PermissionQueryDialog;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.IntentUtil;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.NetworkUtil;
import com.daltedex.utils.ResUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CTLifeServiceRechargeActivity extends NetAccessActivity
{
  /**
   * Request codes for results: 10 is the contact picker started by the select-contact click, and
   * 15 is handled as the return from the network permission query; onActivityResult compares
   * against the bare values.
   */
  private static final int REQUEST_CODE_FOR_CONTACT = 10;
  private static final int REQUEST_CODE_FOR_NETQUERY = 15;
  private static final String[] CONTACTS_PROJECT;
  /**
   * Values of the server's result_code field: "2000" marks success in both the check and the pay
   * reply, and setupUI picks a specific toast for the other three, falling back to a generic
   * failure text for any other code.
   */
  private static final String RESULT_CODE_SUCCESS = "2000";
  private static final String RESULT_CODE_PHONE_ERROR = "4101";
  private static final String RESULT_CODE_TIMESTAMP_ERROR = "4006";
  private static final String RESULT_CODE_NOSUPPORT_ERROR = "4106";
  /**
   * Index selected at startup in onCreate; refreshOption lowers it to the last index when the
   * shown list is shorter.
   */
  private static final int DEFAULT_OPTION_INDEX = 2;
  private static final int LIST_MAX_NUM = 4;
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_BACK = "back";
  public static final String EXTRA_CALLED_FROM_OTHER = "called_from_other";
  public static final String EXTRA_DATAPATH = "datapath";
  public static final String EXTRA_PHONENUMBER = "phone_number";
  /**
   * Codes posted to mHandler and dispatched by setupUI; senders and setupUI use the bare numbers,
   * so this table is the key for reading them.
   */
  private static final int MSG_GET_RECHARGE_CHECKINFO = 0;
  private static final int MSG_GET_RECHARGE_SERVER_BUSY = 1;
  private static final int MSG_GET_RECHARGE_NOSUPPORT = 2;
  private static final int MSG_GET_RECHARGE_RESULT = 3;
  private static final int MSG_GET_RECHARGE_GENORDER = 4;
  private static final int MSG_GET_RECHARGE_FAIL = 5;
  private static final int MSG_GET_RECHARGE_WAITING = 6;
  private static final int MSG_GET_RECHARGE_WAITING_FINISH = 7;
  private static final int MSG_GET_RECHARGE_NONET = 8;
  private static final int MSG_GET_RECHARGE_OPTION_LIST = 9;
  private static final int MSG_GET_RECHARGE_BEGIN_CHECK = 10;
  private static final int MSG_GET_RECHARGE_FINISH_CHECK = 11;
  private static final int MSG_DISABLE_RECHARGE_BTN = 12;
  private static final int MSG_ENABLE_RECHARGE_BTN = 13;
  private static final int MSG_GET_RECHARGE_NETSETTING_ERROR = 14;
  private int mEnabledTextColor;
  private int mDisableTextColor;
  int mRechargeBtnId;
  int mSelectContactId;
  int mNumberClearId;
  int mSingleItemId;
  int mRechargeFaqId;
  int mRechargeRecordId;
  int mRechargeOptionListId;
  private int mTitleId;
  private int mBackId;
  private boolean mCalledFromOther;
  /**
   * True only when onCreate initialized the phone service itself, so onDestroy deinitializes only
   * a service this activity started.
   */
  private boolean mInitializedService = false;
  private String mDataPath;
  private String mPhoneNumber;
  private RechargeCheckInfo mCheckInfo;
  /**
   * Written by the check worker thread just before it posts code 9; refreshRechargeOption reads it
   * on the main thread when that message arrives, so the post order keeps the write ahead of the
   * read.
   */
  RechargeCheckInfo.Plans[] mPlans;
  /**
   * Server plans converted to RechargeOption; null until the first successful check, and the
   * recharge click does nothing while it is null.
   */
  LinkedList mRechargeOptionList;
  private LinkedList mDefaultOptionList;
  private int mMaxListHeight;
  CheckTokenTask mCheckTokenTask;
  private IntentFilter mNetConnFilter;
  private BroadcastReceiver mNetConnReceiver;
  private boolean isSelfPhone;
  /**
   * Set when the server answers with result code 4006; onResume then runs the query again, and
   * queryRechargeOptionAction clears it.
   */
  private boolean timeError = false;
  /**
   * Re-entry guard for the phone text watcher: set just before the watcher rewrites the field, so
   * the nested onTextChanged caused by that setText clears it and returns without processing the
   * text again.
   */
  boolean isRun;
  /**
   * Name shown beside the number while the field matches mContactPhoneNumber; also restored once
   * when a picked contact turned out to have no phone number.
   */
  String mContactName;
  String mContactPhoneNumber;
  /**
   * True when the caret sat before the end of the text during the last change, meaning the user is
   * editing inside the number; regrouping is then put off until a new valid number is complete.
   */
  boolean inEditMode;
  /**
   * Marks a text change made by code (default number, picked contact) rather than by typing; it
   * forces regrouping, suppresses the invalid-number label, and is cleared at the end of each
   * watcher pass.
   */
  boolean isContactInput;
  AlertDialog.Builder mBuilder;
  /**
   * Set when a picked contact has no phone rows; the watcher's empty-text branch then keeps the
   * contact's name visible once and clears the flag.
   */
  boolean noPhoneContact = false;
  private int mItemHeight;
  RechargeOptionListAdapter mListAdapter;
  Context mContext;
  ListView mvList;
  EditText mvPhoneNumber;
  TextView mvContactName;
  private View mvSelectContact;
  private View mvNumberClear;
  TextView mvOperatorName;
  Button mvRechargeBtn;
  private View mvRechargeBtnMask;
  private View mvRechargeFaq;
  private View mvRechargeRecord;
  private View mSingleItem;
  private TextView mItemMainTv;
  private TextView mItemAltTv;
  private TextView mItemYuanTv;
  private TextView mItemPreAltTv;
  private View mItemPriceTv;
  /**
   * Last connectivity state seen by OnNetConnectedListener, so it reacts only to on/off
   * transitions, not to repeated broadcasts.
   */
  boolean isNetOn = false;
  String mErrorRecharge;
  /**
   * Selects the payment route after an order is created; only alipay_quick and weixin_pay lead to
   * a payment call.
   */
  String mPayType = "alipay_quick";
  int mDefaultColor;
  /**
   * Records which list refreshOption last used: true for the local default options, false for the
   * server plans.
   */
  boolean mShowDefault = true;
  /**
   * Index into the list that mShowDefault names; the recharge click checks it against
   * mRechargeOptionList before using it.
   */
  int mCurSelectionIndex;
  private boolean mFromDialog = false;
  /**
   * Separator placed between digit groups by the watcher's regrouping.
   */
  String addString = " ";
  /**
   * Pure number from the previous watcher pass; a server query runs only when a valid mobile
   * number differs from it, so regrouping the same digits does not query twice.
   */
  String prevPureNumber = "";
  /**
   * Click debounce for the option area and the recharge button: an accepted click clears it and a
   * TimeThread sets it back after one second, so clicks in between are ignored.
   */
  boolean timeThreadFlag = true;
  /**
   * Contacts authority swapped in for the phone-number lookup when the ENABLE_SM_AUTHORITY
   * preference is on.
   */
  private String SM_AUTHORITY = "com.draberen.contacts";
  /**
   * Each dialog this screen shows is added here so onDestroy can dismiss those still showing;
   * onDestroy sets it to null, hence the null checks before adding.
   */
  List mDialogList;
  /**
   * Bound to the main looper, so worker threads and task callbacks can post codes that setupUI
   * turns into view changes.
   */
  Handler mHandler = new Handler(Looper.getMainLooper())
  {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      CTLifeServiceRechargeActivity.this.setupUI(msg);
    }
  };

  /**
   * Single click listener for every clickable view of the screen, dispatched by comparing the view
   * id with the ids cached in cacheResourceId.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener()
  {
    public void onClick(View v) {
      int id = v.getId();
      if (id == CTLifeServiceRechargeActivity.this.mSelectContactId)
      {
        // Opens the system contact picker; the pick returns to onActivityResult with request code
        // 10.
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        IntentUtil.startIntentForResult(CTLifeServiceRechargeActivity.this, intent, 10);
      } else if (id == CTLifeServiceRechargeActivity.this.mNumberClearId) {
        // Clearing the field runs the text watcher's empty branch, which resets the operator
        // label, switches to default options and disables the recharge button.
        CTLifeServiceRechargeActivity.this.mvPhoneNumber.setText(null);
        CTLifeServiceRechargeActivity.this.mvContactName.setText(null);
      } else if (id == CTLifeServiceRechargeActivity.this.mSingleItemId)
      {
        // Ignores clicks until the one-second TimeThread has reset the flag.
        if (!CTLifeServiceRechargeActivity.this.timeThreadFlag)
          return;
        CTLifeServiceRechargeActivity.this.setTimeThreadFlag();
        CTLifeServiceRechargeActivity.TimeThread timeThread = new CTLifeServiceRechargeActivity.TimeThread();
        timeThread.start();

        // The picker dialog is built from a layout looked up by name, and its list uses the same
        // mListAdapter as the rest of the screen, so checks made here persist.
        int mDialogViewId = ResUtil.getLayoutId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_comp_tf_recharge_option_list");
        View dialogView = getLayoutInflater().inflate(mDialogViewId, null);

        CTLifeServiceRechargeActivity.this.mBuilder = new AlertDialog.Builder(CTLifeServiceRechargeActivity.this.mContext, 5);
        CTLifeServiceRechargeActivity.this.mBuilder.setNegativeButton(17039360, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        CTLifeServiceRechargeActivity.this.mBuilder.setTitle(ResUtil.getString(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_select_option"));
        CTLifeServiceRechargeActivity.this.mBuilder.setView(dialogView);
        final AlertDialog dialog = CTLifeServiceRechargeActivity.this.mBuilder.create();

        dialog.show();
        // Tracked so onDestroy can dismiss it if the activity goes away while it is open.
        CTLifeServiceRechargeActivity.this.mDialogList.add(dialog);

        CTLifeServiceRechargeActivity.this.mvList = ((ListView)dialogView.findViewById(CTLifeServiceRechargeActivity.this.mRechargeOptionListId));

        // While default options are in effect, the adapter's server list is cleared and alt text
        // hidden before the picker is shown.
        if (CTLifeServiceRechargeActivity.this.mShowDefault) {
          CTLifeServiceRechargeActivity.this.mListAdapter.setRechargeOptionList(null);
          CTLifeServiceRechargeActivity.this.mListAdapter.setAltTextVisible(false);
        }

        CTLifeServiceRechargeActivity.this.mvList.setAdapter(CTLifeServiceRechargeActivity.this.mListAdapter);
        CTLifeServiceRechargeActivity.this.mvList.setVerticalFadingEdgeEnabled(false);
        CTLifeServiceRechargeActivity.this.mvList.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            // Updates the shared index and the adapter's check, refreshes the option area in the
            // current mode, then closes the dialog 100 ms later, after the adapter has been told
            // to redraw.
            public void onItemClick(AdapterView parent, View view, int position, long id) {
              CTLifeServiceRechargeActivity.this.mCurSelectionIndex = position;
              CTLifeServiceRechargeActivity.this.mListAdapter.setCurrentCheckIndex(CTLifeServiceRechargeActivity.this.mCurSelectionIndex);
              CTLifeServiceRechargeActivity.this.mListAdapter.notifyDataSetChanged();
              CTLifeServiceRechargeActivity.this.refreshOption(CTLifeServiceRechargeActivity.this.mShowDefault);
              CTLifeServiceRechargeActivity.this.mHandler.postDelayed(new Runnable()
              {
                public void run() {
                  dialog.dismiss();
                }
              }
              , 100L);
            }
          });
      } else {
        // Opens the help page in the web search activity, passing title and back text as string
        // resource ids; the animation extra is added whenever this activity has an intent.
        if (id == CTLifeServiceRechargeActivity.this.mRechargeFaqId) {
          Intent intent = new Intent(CTLifeServiceRechargeActivity.this.mContext, CTWebSearchPageActivity.class);
          intent.putExtra("url", "http://search.help.example/page/recharge_qa.html");
          int defaultTitleId = ResUtil.getStringId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_faq");
          int backTextId = ResUtil.getStringId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_title");
          intent.putExtra("def_title", defaultTitleId);
          intent.putExtra("external", true);
          intent.putExtra("backtext", backTextId);

          if (CTLifeServiceRechargeActivity.this.getIntent() != null) {
            intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", new int[] { ResUtil.getAnimId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_fav_right_in"), ResUtil.getAnimId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_fav_right_out") });
          }
          IntentUtil.startIntent(CTLifeServiceRechargeActivity.this.mContext, intent);
        }
        else if (id == CTLifeServiceRechargeActivity.this.mRechargeRecordId) {
          // Opens the order list with sku_type 1 and a fixed title.
          Intent intent = new Intent(CTLifeServiceRechargeActivity.this.mContext, CTOrderListActivity.class);
          intent.putExtra("sku_type", 1);
          intent.putExtra("title", "充值记录");
          IntentUtil.startIntent(CTLifeServiceRechargeActivity.this.mContext, intent);
        }
        else if (id == CTLifeServiceRechargeActivity.this.mRechargeBtnId) {
          // Same one-second debounce as the option area.
          if (!CTLifeServiceRechargeActivity.this.timeThreadFlag)
            return;
          CTLifeServiceRechargeActivity.this.setTimeThreadFlag();
          CTLifeServiceRechargeActivity.TimeThread timeThread = new CTLifeServiceRechargeActivity.TimeThread();
          timeThread.start();
          // The field holds regrouped text with separators, so it is reduced to the pure number
          // before it is shown in the dialog and sent.
          String sContactPhone = CTLifeServiceRechargeActivity.this.mvPhoneNumber.getEditableText().toString();
          final String phone = PhoneNumberUtil.getPureNumber(sContactPhone);
          // Checks run in order, login, then network, then a valid selection, and the first
          // failure ends the click.
          if (!LoginUtil.isLogged()) {
            LoginUtil.launchLoginActivity(CTLifeServiceRechargeActivity.this.mContext);
          }
          else if (!NetUtil.isNetworkAvailable()) {
            CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(8);
          }
          else {
            // No order while no server plans have arrived or the index lies outside them, so
            // default options are never ordered.
            if ((CTLifeServiceRechargeActivity.this.mRechargeOptionList == null) || (CTLifeServiceRechargeActivity.this.mCurSelectionIndex <= -1) || (CTLifeServiceRechargeActivity.this.mCurSelectionIndex >= CTLifeServiceRechargeActivity.this.mRechargeOptionList.size())) {
              return;
            }
            final RechargeOption option = (RechargeOption)CTLifeServiceRechargeActivity.this.mRechargeOptionList.get(CTLifeServiceRechargeActivity.this.mCurSelectionIndex);
            // The price drops the 元 character so it matches the number placed in the message
            // template.
            String rechargePrice = option.getMain().replace("元", "");
            String rechargeAlt = option.getAlt();
            CTLifeServiceRechargeActivity.this.mBuilder = new AlertDialog.Builder(CTLifeServiceRechargeActivity.this.mContext, 5);
            String dlgTitle = ResUtil.getString(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_dlg_noti");
            String dlgMsgTemplate = ResUtil.getString(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_dlg_message");
            String dlgMsg = String.format(dlgMsgTemplate, new Object[] { phone, rechargePrice, rechargeAlt });
            int highlightColor = CTLifeServiceRechargeActivity.this.mContext.getResources().getColor(ResUtil.getColorId(CTLifeServiceRechargeActivity.this.mContext, "daltedex_recharge_dlg_alt_highlight_textcolor"));
            SpannableString ssbMsg = new SpannableString(dlgMsg);
            // Each highlight span covers the first occurrence of its value in the formatted
            // message.
            int indexPhone = dlgMsg.indexOf(phone);
            int indexPrice = dlgMsg.indexOf(rechargePrice);
            int indexAlt = dlgMsg.indexOf(rechargeAlt);

            ssbMsg.setSpan(new ForegroundColorSpan(highlightColor), indexPhone, indexPhone + phone.length(), 33);

            ssbMsg.setSpan(new ForegroundColorSpan(highlightColor), indexPrice, indexPrice + rechargePrice.length(), 33);

            ssbMsg.setSpan(new ForegroundColorSpan(highlightColor), indexAlt, indexAlt + rechargeAlt.length(), 33);

            AlertDialog dialog = CTLifeServiceRechargeActivity.this.mBuilder.setTitle(dlgTitle).setMessage(ssbMsg).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                // Order placement runs on its own worker thread inside rechargeAction.
                CTLifeServiceRechargeActivity.this.rechargeAction(phone, option);
                dialog.dismiss();
              }
            }).setNegativeButton(17039360, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                dialog.dismiss();
              }
            }).create();

            if (CTLifeServiceRechargeActivity.this.mDialogList != null) {
              CTLifeServiceRechargeActivity.this.mDialogList.add(dialog);
            }
            dialog.show();
          }
        } } } };

  /**
   * Resolves view ids and colours by resource name through ResUtil and caches the views; it calls
   * findViewById, so onCreate runs it after setContentView and before setupListener, which uses
   * the cached views. It also wires the option area and starts with the recharge button disabled
   * until a query succeeds.
   */
  private void cacheResourceId() { this.mEnabledTextColor = this.mContext.getResources().getColor(ResUtil.getColorId(this.mContext, "daltedex_tf_btn_txt_enable"));

    this.mDisableTextColor = this.mContext.getResources().getColor(ResUtil.getColorId(this.mContext, "daltedex_tf_btn_txt_disable"));

    this.mRechargeFaqId = ResUtil.getTypeId(this, "daltedex_recharge_faq");
    this.mRechargeRecordId = ResUtil.getTypeId(this, "daltedex_recharge_record");
    int phoneId = ResUtil.getTypeId(this, "daltedex_recharge_phone_number");

    int nameId = ResUtil.getTypeId(this, "daltedex_recharge_contact_name");
    int operatorId = ResUtil.getTypeId(this, "daltedex_recharge_operator_name");
    this.mNumberClearId = ResUtil.getTypeId(this, "daltedex_recharge_number_clear");
    this.mSelectContactId = ResUtil.getTypeId(this, "daltedex_recharge_select_contact");
    this.mRechargeBtnId = ResUtil.getTypeId(this, "daltedex_recharge_btn");
    this.mRechargeOptionListId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_list");
    int itemMainId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_main");
    int itemPreAltId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_pre_alt");
    int itemAltId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_alt");
    int itemYuanId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_yuan");
    int itemPriceId = ResUtil.getTypeId(this.mContext, "daltedex_recharge_option_price");
    this.mItemMainTv = ((TextView)findViewById(itemMainId));
    this.mItemPreAltTv = ((TextView)findViewById(itemPreAltId));
    this.mItemAltTv = ((TextView)findViewById(itemAltId));
    this.mItemYuanTv = ((TextView)findViewById(itemYuanId));
    this.mItemPriceTv = findViewById(itemPriceId);

    this.mvPhoneNumber = ((EditText)findViewById(phoneId));
    this.mvContactName = ((TextView)findViewById(nameId));
    this.mvSelectContact = findViewById(this.mSelectContactId);
    this.mvOperatorName = ((TextView)findViewById(operatorId));
    this.mvNumberClear = findViewById(this.mNumberClearId);
    this.mvRechargeBtn = ((Button)findViewById(this.mRechargeBtnId));
    this.mvRechargeFaq = findViewById(this.mRechargeFaqId);
    this.mvRechargeRecord = findViewById(this.mRechargeRecordId);
    int errorId = ResUtil.getStringId(this.mContext, "daltedex_recharge_phone_error");
    this.mErrorRecharge = this.mContext.getResources().getString(errorId);
    int altColorId = ResUtil.getColorId(this.mContext, "daltedex_recharge_alt_textcolor");
    this.mDefaultColor = this.mContext.getResources().getColor(altColorId);
    this.mvRechargeBtnMask = findViewById(ResUtil.getTypeId(this.mContext, "daltedex_recharge_btn_mask"));
    this.mSingleItemId = ResUtil.getTypeId(this, "daltedex_recharge_option_area");
    this.mSingleItem = findViewById(this.mSingleItemId);
    this.mSingleItem.setOnClickListener(this.mClickListener);

    setBtnEnable(this.mvRechargeBtn, false);
    // The scroll container is looked up by name; if the layout lacks it, that is only logged.
    ScrollView scrollView = (ScrollView)findViewById(ResUtil.getTypeId(this.mContext, "scroll_page"));

    if (scrollView != null)
      // Hide the soft keyboard while the page is scrolled
      scrollView.setOnTouchListener(new View.OnTouchListener()
      {
        // Returns false so the scroll view still handles the touch after the keyboard is hidden.
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == 2) {
            InputMethodManager imm = (InputMethodManager)getSystemService("input_method");

            if (imm != null) {
              View focusView = CTLifeServiceRechargeActivity.this.getCurrentFocus();
              if (focusView != null)
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
            }
          }
          return false;
        }
      }
      );
    else
      TLog.d("Recharge", "scroll page is null");
  }

  /**
   * Turns the phone attribute string into an operator name by keyword: the first of three operator
   * keywords found picks its full name, and an empty or unmatched attribute gives an empty string.
   */
  final String getDimAttr(String providerName)
  {
    if (TextUtils.isEmpty(providerName))
      return "";
    if (providerName.contains("移动"))
      return "中国移动";
    if (providerName.contains("联通"))
      return "中国联通";
    if (providerName.contains("电信")) {
      return "中国电信";
    }
    return "";
  }

  /**
   * Picks the starting number in order: the phone_number extra, then the line number from
   * TelephonyManager, then the logged-in account's number; with none of them the recharge button
   * stays disabled and the field stays empty. isSelfPhone stays true unless the account number is
   * used, and only then is the self-phone label left out.
   */
  private void initOptionListForDefaultPhone() {
    this.isSelfPhone = true;

    if (TextUtils.isEmpty(this.mContactPhoneNumber)) {
      TelephonyManager tm = (TelephonyManager)getSystemService("phone");

      this.mContactPhoneNumber = tm.getLine1Number();

      if (TextUtils.isEmpty(this.mContactPhoneNumber)) {
        this.mContactPhoneNumber = LoginUtil.getPhoneNumber();

        this.isSelfPhone = false;

        if (TextUtils.isEmpty(this.mContactPhoneNumber)) {
          setBtnEnable(this.mvRechargeBtn, false);
          return;
        }
      }
    }
    // setText below runs the text watcher, which for a valid mobile number starts the token check
    // and plan query; isContactInput is set first so the watcher regroups the text whatever the
    // caret position.
    String phoneAttr = DalteDexPhoneService.getInstance().getPhoneAttribute(this.mContactPhoneNumber);

    this.isContactInput = true;
    this.mvPhoneNumber.setText(PhoneNumberUtil.getPureNumber(this.mContactPhoneNumber));

    if (this.isSelfPhone) {
      this.mContactName = ResUtil.getString(this, "daltedex_recharge_self_phone_name");
      this.mvContactName.setText(this.mContactName);
    }
    // The operator label is set again here, after the watcher pass, from the same attribute
    // lookup.
    String operatorName = getDimAttr(phoneAttr);
    this.mvOperatorName.setText(operatorName);
    this.mvOperatorName.setTextColor(this.mDefaultColor);
  }

  /**
   * Starts the token check and keeps the task so onDestroy can finish it; the plan query is
   * reached through the CheckTokenCallBack handed to the task.
   */
  final void queryRechargeOption()
  {
    this.mCheckTokenTask = new CheckTokenTask(this.mContext, this.mHandler, new CheckTokenCallBack());

    this.mCheckTokenTask.execute();
  }

  /**
   * Queries plans for the current number on a new thread when the network access switch allows it;
   * without it nothing is sent and the button is left as it is.
   */
  final void queryRechargeOptionAction()
  {
    if (this.timeError)
    {
      this.timeError = false;
    }

    if (NetworkAccessUtil.enableNetworkAccessSwitch()) {
      TLog.d("Recharge", "recharge option begin: query phone:" + this.mvPhoneNumber);

      // The number is read on the calling thread before the worker starts, so the worker never
      // reads the view.
      final String phone = PhoneNumberUtil.getPureNumber(this.mvPhoneNumber.getEditableText().toString());

      new Thread(new Runnable()
      {
        public void run() {
          // Codes 10 and 11 bracket the blocking check call, showing the querying label on the
          // button and then restoring it.
          CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(10);

          HashMap map = CmdRecharge.executeForCheck(phone);

          CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(11);

          // A null reply means the call failed: code 8 if the device has no network, otherwise 14;
          // in both cases 12 disables the recharge button.
          if (map == null) {
            if (!NetUtil.isNetworkAvailable())
              CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(8);
            else {
              CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(14);
            }
            CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(12);
          } else {
            String resultCode = (String)map.get("result_code");
            // Success with a check object stores the plans and posts 9 then 13, so the list is
            // rebuilt before the button is enabled; an unsupported number gets code 2 and a
            // missing object gets 1, each followed by 12.
            if ("2000".equals(resultCode)) {
              RechargeCheckInfo checkInfo = (RechargeCheckInfo)map.get("result_obj");

              if (checkInfo != null) {
                if (checkInfo.isSupportRecharge()) {
                  CTLifeServiceRechargeActivity.this.mPlans = checkInfo.getPlans();

                  CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(9);
                  CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(13);
                } else {
                  CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(2);

                  CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(12);
                }
              } else {
                CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(1);

                CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(12);
              }

            }
            else
            {
              TLog.d("Recharge", "result code:" + resultCode);

              // Any other result code goes to setupUI as code 0 carrying the code string, which
              // picks the toast and may set timeError.
              Message msg = Message.obtain(CTLifeServiceRechargeActivity.this.mHandler, 0, resultCode);
              CTLifeServiceRechargeActivity.this.mHandler.sendMessage(msg);

              CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(12);
            }
          }
        } } ).start();
    }
  }

  /**
   * Places an order for the chosen plan on a worker thread and reports through mHandler. Codes 6
   * and 7 disable and re-enable the button around the blocking pay call; a null reply posts 5 and
   * returns before any usage record is made.
   */
  final void rechargeAction(final String phoneNumber, final RechargeOption option)
  {
    new Thread(new Runnable()
    {
      public void run() {
        boolean successOrder = false;
        if (!NetUtil.isNetworkAvailable()) {
          CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(8);
        }
        else {
          if (option != null) {
            int planId = option.getPlanId();

            CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(6);

            HashMap map = CmdRecharge.executeForPay(phoneNumber, planId, CTLifeServiceRechargeActivity.this.mPayType);

            CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(7);

            if (map == null) {
              CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(5);
              return;
            }
            String resultCode = (String)map.get("result_code");
            String resultObj = (String)map.get("result_obj");
            // On success result_obj is the payment order string; code 4 announces the order before
            // the payment starts. The alipay_quick route posts its return code back as message 3,
            // and the weixin_pay route runs only if that app is installed and supports payment.
            if ("2000".equals(resultCode))
            {
              successOrder = true;
              CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(4);

              if ("alipay_quick".equals(CTLifeServiceRechargeActivity.this.mPayType)) {
                AlipayTask.pay(CTLifeServiceRechargeActivity.this, resultObj, new AlipayTask.IAlipayListener()
                {
                  public void onFinished(String retCode) {
                    TLog.i("Recharge", "recharge result:" + retCode);
                    Message msg = Message.obtain(CTLifeServiceRechargeActivity.this.mHandler, 3, retCode);
                    CTLifeServiceRechargeActivity.this.mHandler.sendMessage(msg);
                  }
                }
                );
              }
              else if ("weixin_pay".equals(CTLifeServiceRechargeActivity.this.mPayType)) {
                if ((DalteDexPhoneService.getInstance().isWXAppInstalled()) && (DalteDexPhoneService.getInstance().isWXPaySupported())) {
                  DalteDexPhoneService.getInstance().weixinPay(resultObj, "微信支付成功");
                }
              }
            }
            else {
              TLog.d("Recharge", "result code:" + resultCode);

              Message msg = Message.obtain(CTLifeServiceRechargeActivity.this.mHandler, 0, resultCode);

              CTLifeServiceRechargeActivity.this.mHandler.sendMessage(msg);
            }
          }
          // The usage event is recorded only when the data-send preference is on and the network
          // check passed, including when option was null; successOrder is true only after a 2000
          // reply.
          if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
          {
            Map map = new HashMap();
            String rechargeName = "";
            String rechargePrice = "";
            // Name and price come from the shared list at the current index; the size check keeps
            // the read in range and leaves both empty otherwise.
            if ((CTLifeServiceRechargeActivity.this.mRechargeOptionList != null) && (CTLifeServiceRechargeActivity.this.mCurSelectionIndex < CTLifeServiceRechargeActivity.this.mRechargeOptionList.size())) {
              rechargeName = ((RechargeOption)CTLifeServiceRechargeActivity.this.mRechargeOptionList.get(CTLifeServiceRechargeActivity.this.mCurSelectionIndex)).getMain();
              rechargePrice = ((RechargeOption)CTLifeServiceRechargeActivity.this.mRechargeOptionList.get(CTLifeServiceRechargeActivity.this.mCurSelectionIndex)).getAlt();
            }
            map.put("recharge_name", rechargeName);
            map.put("recharge_price", rechargePrice);
            map.put("recharge_paytype", CTLifeServiceRechargeActivity.this.mPayType);
            map.put("order_generated", successOrder);
            if (TLog.DBG) {
              TLog.d("Recharge", "[Usage send] recharge name:" + rechargeName + ";recharge price:" + rechargePrice + ";recharge paytype:" + CTLifeServiceRechargeActivity.this.mPayType + ";order generated:" + successOrder);
            }
            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_recharge", map);
            UsageRecorderUtils.send();
          }
        }
      }
    }).start();
  }

  /**
   * Fills the single option area from the default list (show true) or the server plans (show
   * false) and records the choice in mShowDefault. An index past the end is lowered to the last
   * index, e.g. index 2 with a two-plan server list becomes 1, and the adapter's check moves with
   * it. The 元 in the plan text is replaced by a resource string, and the price view's visibility
   * differs between the two modes.
   */
  final void refreshOption(boolean show)
  {
    this.mShowDefault = show;

    if (!show) {
      if (this.mCurSelectionIndex > this.mRechargeOptionList.size() - 1) {
        this.mCurSelectionIndex = (this.mRechargeOptionList.size() - 1);
        if (this.mListAdapter != null)
          this.mListAdapter.setCurrentCheckIndex(this.mCurSelectionIndex);
      }
      this.mItemPreAltTv.setText(ResUtil.getStringId(this.mContext, "daltedex_recharge_only"));

      RechargeOption option = (RechargeOption)this.mRechargeOptionList.get(this.mCurSelectionIndex);
      String main = option.getMain();
      if (main != null) {
        main = main.replace("元", ResUtil.getString(this.mContext, "daltedex_recharge_yuan"));
      }

      this.mItemMainTv.setText(main);
      this.mItemAltTv.setText(option.getAlt());
      this.mItemPriceTv.setVisibility(0);
    } else {
      if (this.mCurSelectionIndex > this.mDefaultOptionList.size() - 1) {
        this.mCurSelectionIndex = (this.mDefaultOptionList.size() - 1);
        if (this.mListAdapter != null) {
          this.mListAdapter.setCurrentCheckIndex(this.mCurSelectionIndex);
        }
      }
      this.mItemPreAltTv.setText(ResUtil.getStringId(this.mContext, "daltedex_recharge_only"));

      RechargeOption option = (RechargeOption)this.mDefaultOptionList.get(this.mCurSelectionIndex);
      String main = option.getMain();
      if (main != null) {
        main = main.replace("元", ResUtil.getString(this.mContext, "daltedex_recharge_yuan"));
      }

      this.mItemMainTv.setText(main);
      this.mItemAltTv.setText(option.getAlt());
      this.mItemPriceTv.setVisibility(4);
    }
  }

  /**
   * Runs on the main thread for code 9: converts each plan in mPlans, in order, into a
   * RechargeOption of name, price and plan id, installs the list in the adapter with alt text
   * shown, and switches the option area to server mode through refreshOption(false), which also
   * clamps the index.
   */
  private void refreshRechargeOption() {
    LinkedList list = new LinkedList();

    for (RechargeCheckInfo.Plans plans : this.mPlans) {
      String main = plans.getPlanName();

      String alt = plans.getPrice();

      int planId = plans.getPlanId();

      RechargeOption ro = new RechargeOption(main, alt, planId);

      list.add(ro);
    }

    this.mListAdapter.setCurrentCheckIndex(this.mCurSelectionIndex);
    this.mRechargeOptionList = list;
    this.mListAdapter.setRechargeOptionList(list);
    this.mListAdapter.setAltTextVisible(true);
    refreshOption(false);
    this.mListAdapter.notifyDataSetChanged();
  }

  /**
   * Enables or disables and recolours in one step; the view must be a Button because of the cast,
   * and a null view is ignored.
   */
  final void setBtnEnable(View v, boolean isEnabled)
  {
    if (v != null) {
      v.setEnabled(isEnabled);
      ((Button)v).setTextColor(isEnabled ? this.mEnabledTextColor : this.mDisableTextColor);
    }
  }

  /**
   * Swaps the recharge button label between the querying text (code 10) and the normal text (code
   * 11).
   */
  private void setBtnQuerying(boolean isQuery) {
    String btnImmediately = ResUtil.getString(this, "daltedex_recharge_immediately");

    String btnQuerying = ResUtil.getString(this, "daltedex_recharge_querying");
    if (isQuery)
      this.mvRechargeBtn.setText(btnQuerying);
    else
      this.mvRechargeBtn.setText(btnImmediately);
  }

  /**
   * Clears the debounce flag; TimeThread sets it back after one second.
   */
  final synchronized void setTimeThreadFlag()
  {
    this.timeThreadFlag = false;
  }

  /**
   * Registers the connectivity receiver, which onDestroy unregisters, and seeds isNetOn with the
   * current state so the first broadcast is judged against it; then attaches the shared click
   * listener and installs the phone text watcher.
   */
  private void setupListener() {
    this.mNetConnFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    this.mNetConnReceiver = new OnNetConnectedListener();
    if (NetworkUtil.isNetworkAvailable(this.mContext)) {
      this.isNetOn = true;
    }
    registerReceiver(this.mNetConnReceiver, this.mNetConnFilter);
    this.mvSelectContact.setOnClickListener(this.mClickListener);
    this.mvRechargeBtn.setOnClickListener(this.mClickListener);
    this.mvRechargeFaq.setOnClickListener(this.mClickListener);
    this.mvRechargeRecord.setOnClickListener(this.mClickListener);
    this.mvNumberClear.setOnClickListener(this.mClickListener);

    this.mvPhoneNumber.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable s) {
        TLog.d("Recharge", "after text changed:" + s.toString());
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      // Runs on every change of the phone field, including changes made by setText in code. It
      // regroups digits, updates the contact name and operator label, and decides between default
      // options with the button off and a new server query.
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        String phone = s.toString();
        // Nested call from this watcher's own setText: clear the guard and stop.
        if (CTLifeServiceRechargeActivity.this.isRun) {
          TLog.d("RechargeInput", "isRun=true phone:" + phone);
          CTLifeServiceRechargeActivity.this.isRun = false;
          return;
        }
        TLog.d("RechargeInput", "phone:" + phone);
        // A caret before the end means an edit inside the number; regrouping now would move the
        // caret to the end, so it waits.
        if (CTLifeServiceRechargeActivity.this.mvPhoneNumber.getSelectionStart() < s.toString().length()) {
          CTLifeServiceRechargeActivity.this.inEditMode = true;
        } else {
          CTLifeServiceRechargeActivity.this.inEditMode = false;
        }
        TLog.d("RechargeInput", "isRun:" + CTLifeServiceRechargeActivity.this.isRun);
        TLog.d("Recharge", "before pure phone:" + phone);
        phone = PhoneNumberUtil.getPureNumber(phone);
        TLog.d("Recharge", "after pure phone:" + phone);
        // Regroups when typing at the end of the text or when the text was set by code.
        if ((!CTLifeServiceRechargeActivity.this.inEditMode) || (CTLifeServiceRechargeActivity.this.isContactInput)) {
          if ((phone != null) && (PhoneNumberUtil.isMobileStart(phone))) {
            // Regroup the digits as "+86 XXX XXXX XXXX"
            int i = 0;
            int j = 0;
            String newPhone = "";
            String tempString = s.toString();
            // Removes every space; replace drops all of them in one call, so the condition is
            // false after the first pass.
            while ((tempString.contains(" ")) && (j < tempString.length()))
            {
              j++;
              tempString = tempString.replace(" ", "");
            }
            String secondStr = "";

            // Example: eleven digits take i to 3 after the first group and to 7 after one
            // four-digit group; the second four-digit group is skipped because 11 is not less than
            // 11, and the four-digit tail is appended, giving groups of 3, 4 and 4 with no
            // trailing separator. With the +86 prefix (14 characters) the prefix takes i to 3 and
            // the same groups follow.
            if ((tempString.startsWith("+86")) && (3 < tempString.length())) {
              secondStr = tempString.substring(0, 3);

              newPhone = secondStr + CTLifeServiceRechargeActivity.this.addString;
              i = 3;
            }
            if (i + 3 < tempString.length()) {
              secondStr = tempString.substring(i, i + 3);
              i += 3;
              newPhone = newPhone + secondStr + CTLifeServiceRechargeActivity.this.addString;
            }

            for (int k = 0; k < 2; k++) {
              if (i + 4 < tempString.length()) {
                secondStr = tempString.substring(i, i + 4);
                i += 4;
                newPhone = newPhone + secondStr + CTLifeServiceRechargeActivity.this.addString;
              }
            }

            newPhone = newPhone + tempString.substring(i, tempString.length());
            // isRun is set before setText so the nested watcher call returns at once; the caret
            // then goes to the end of the regrouped text.
            CTLifeServiceRechargeActivity.this.isRun = true;
            CTLifeServiceRechargeActivity.this.mvPhoneNumber.setText(newPhone);

            CTLifeServiceRechargeActivity.this.mvPhoneNumber.setSelection(newPhone.length());
          }
          else {
            // Input that is not a mobile number keeps its text; only the caret moves to the end.
            CTLifeServiceRechargeActivity.this.mvPhoneNumber.setSelection(s.toString().length());
          }
        }

        CTLifeServiceRechargeActivity.this.mvOperatorName.setVisibility(8);
        // Empty number: back to default options with the button off; after a picked contact with
        // no phone rows, the contact's name stays visible once.
        if (TextUtils.isEmpty(phone)) {
          if (CTLifeServiceRechargeActivity.this.noPhoneContact) {
            CTLifeServiceRechargeActivity.this.noPhoneContact = false;
            CTLifeServiceRechargeActivity.this.mvContactName.setText(CTLifeServiceRechargeActivity.this.mContactName);
          }
          else {
            CTLifeServiceRechargeActivity.this.mvContactName.setText(null);
          }
          CTLifeServiceRechargeActivity.this.mvOperatorName.setText(null);
          CTLifeServiceRechargeActivity.this.mvOperatorName.setTextColor(CTLifeServiceRechargeActivity.this.mDefaultColor);
          CTLifeServiceRechargeActivity.this.refreshOption(true);
          CTLifeServiceRechargeActivity.this.setBtnEnable(CTLifeServiceRechargeActivity.this.mvRechargeBtn, false);
        }
        else {
          // The name is shown only while the number matches the remembered contact number, and a
          // match also counts as contact input for the rest of this pass.
          if (PhoneNumberUtil.isSame(phone, CTLifeServiceRechargeActivity.this.mContactPhoneNumber)) {
            CTLifeServiceRechargeActivity.this.mvContactName.setText(CTLifeServiceRechargeActivity.this.mContactName);
            CTLifeServiceRechargeActivity.this.isContactInput = true;
          }
          else {
            CTLifeServiceRechargeActivity.this.mvContactName.setText(null);
          }

          // Only pure numbers of 11 or more characters are judged; shorter ones go to the else
          // branch below, which clears the label and returns to default options.
          if ((phone != null) && (phone.length() > 10)) {
            // Not a mobile number: button off and default options; the error label appears only
            // for typed input, not for a number set from a contact or default.
            if (!PhoneNumberUtil.isMobile(phone))
            {
              CTLifeServiceRechargeActivity.this.setBtnEnable(CTLifeServiceRechargeActivity.this.mvRechargeBtn, false);
              if (!CTLifeServiceRechargeActivity.this.isContactInput) {
                CTLifeServiceRechargeActivity.this.mvOperatorName.setText(CTLifeServiceRechargeActivity.this.mErrorRecharge);
                CTLifeServiceRechargeActivity.this.mvOperatorName.setTextColor(-65536);
                CTLifeServiceRechargeActivity.this.mvOperatorName.setVisibility(0);
              }

              CTLifeServiceRechargeActivity.this.refreshOption(true);
            }
            else {
              String phoneAttr = DalteDexPhoneService.getInstance().getPhoneAttribute(phone);

              CTLifeServiceRechargeActivity.this.mvOperatorName.setTextColor(CTLifeServiceRechargeActivity.this.mDefaultColor);
              String operatorName = CTLifeServiceRechargeActivity.this.getDimAttr(phoneAttr);

              CTLifeServiceRechargeActivity.this.mvOperatorName.setText(operatorName);

              // A query runs only when the pure number changed since the last pass, so a setText
              // that only regroups the same digits does not query again; the keyboard is hidden
              // first.
              if (!phone.equals(CTLifeServiceRechargeActivity.this.prevPureNumber)) {
                InputMethodManager imm = (InputMethodManager)CTLifeServiceRechargeActivity.this.getSystemService("input_method");

                if (imm != null) {
                  View focusView = CTLifeServiceRechargeActivity.this.getCurrentFocus();
                  if (focusView != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
                }
                TLog.d("Recharge", "query phone:" + phone);
                CTLifeServiceRechargeActivity.this.queryRechargeOption();
                // In edit mode the earlier regrouping was skipped, so it is done now that a
                // complete new number is present, with the same steps as above.
                if (CTLifeServiceRechargeActivity.this.inEditMode) {
                  int i = 0;
                  int j = 0;
                  String newPhone = "";
                  String tempString = s.toString();
                  while ((tempString.contains(" ")) && (j < tempString.length()))
                  {
                    j++;
                    tempString = tempString.replace(" ", "");
                  }
                  String secondStr = "";

                  if ((tempString.startsWith("+86")) && (3 < tempString.length())) {
                    secondStr = tempString.substring(0, 3);

                    newPhone = secondStr + CTLifeServiceRechargeActivity.this.addString;
                    i = 3;
                  }
                  if (i + 3 < tempString.length()) {
                    secondStr = tempString.substring(i, i + 3);
                    i += 3;
                    newPhone = newPhone + secondStr + CTLifeServiceRechargeActivity.this.addString;
                  }

                  for (int k = 0; k < 2; k++) {
                    if (i + 4 < tempString.length()) {
                      secondStr = tempString.substring(i, i + 4);
                      i += 4;
                      newPhone = newPhone + secondStr + CTLifeServiceRechargeActivity.this.addString;
                    }
                  }

                  newPhone = newPhone + tempString.substring(i, tempString.length());
                  CTLifeServiceRechargeActivity.this.isRun = true;
                  CTLifeServiceRechargeActivity.this.mvPhoneNumber.setText(newPhone);

                  CTLifeServiceRechargeActivity.this.mvPhoneNumber.setSelection(newPhone.length());
                }
              }
            }
          }
          else {
            CTLifeServiceRechargeActivity.this.mvOperatorName.setText(null);

            CTLifeServiceRechargeActivity.this.mvOperatorName.setTextColor(CTLifeServiceRechargeActivity.this.mDefaultColor);

            CTLifeServiceRechargeActivity.this.setBtnEnable(CTLifeServiceRechargeActivity.this.mvRechargeBtn, false);
            CTLifeServiceRechargeActivity.this.refreshOption(true);
          }
        }

        // Remembered for the change check above; the contact-input flag lasts for one pass only.
        CTLifeServiceRechargeActivity.this.prevPureNumber = phone;

        if (CTLifeServiceRechargeActivity.this.isContactInput)
          CTLifeServiceRechargeActivity.this.isContactInput = false;
      }
    });
  }

  /**
   * Main-thread dispatcher for every code posted to mHandler; codes without a branch are ignored.
   * No send of 1000 or 1001 appears in this class, and mHandler is also handed to each
   * CheckTokenTask.
   */
  final void setupUI(Message msg)
  {
    int id;
    switch (msg.what) {
    case 0:
      String errorCode = (String)msg.obj;

      // Code 0 carries the server's result_code string: 4101, 4006 and 4106 get their own toasts,
      // 4006 also sets timeError so onResume retries, and any other code gets the generic failure
      // toast.
      if ("4101".equals(errorCode)) {
        id = ResUtil.getStringId(this.mContext, "daltedex_recharge_phone_error");
        Toast.makeText(this.mContext, id, 0).show();
      }
      else if ("4006".equals(errorCode)) {
        id = ResUtil.getStringId(this.mContext, "daltedex_recharge_timestamp_error");
        Toast.makeText(this.mContext, id, 0).show();
        this.timeError = true;
      }
      else if ("4106".equals(errorCode)) {
        id = ResUtil.getStringId(this.mContext, "daltedex_recharge_no_support");
        Toast.makeText(this.mContext, id, 0).show();
      } else {
        id = ResUtil.getStringId(this.mContext, "daltedex_recharge_fail");
        Toast.makeText(this.mContext, id, 0).show();
      }
      break;
    case 1:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_server_busy");
      Toast.makeText(this.mContext, id, 0).show();
      break;
    // An unsupported number is reported in the operator label rather than in a toast.
    case 2:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_no_support");

      this.mvOperatorName.setText(this.mContext.getResources().getString(id));
      this.mvOperatorName.setTextColor(-65536);
      break;
    case 4:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_gen_order");
      Toast.makeText(this.mContext, id, 0).show();
      break;
    case 5:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_fail");

      this.mvOperatorName.setText(this.mContext.getResources().getString(id));
      this.mvOperatorName.setTextColor(-65536);
      break;
    // Codes 6 and 7 bracket the pay call and toggle only the enabled state, without the colour
    // change that setBtnEnable applies.
    case 6:
      this.mvRechargeBtn.setEnabled(false);
      break;
    case 7:
      this.mvRechargeBtn.setEnabled(true);
      break;
    case 8:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_network_error");
      Toast.makeText(this.mContext, id, 0).show();
      break;
    case 9:
      refreshRechargeOption();
      break;
    case 10:
      setBtnQuerying(true);
      break;
    case 11:
      setBtnQuerying(false);
      break;
    case 12:
      setBtnEnable(this.mvRechargeBtn, false); break;
    case 13:
      setBtnEnable(this.mvRechargeBtn, true);
      break;
    case 14:
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_network_setting_error");

      Toast.makeText(this.mContext, id, 0).show();
      break;
    case 1000:
      setBtnEnable(this.mvRechargeBtn, false);
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_network_error");

      Toast.makeText(this.mContext, id, 0).show();
      break;
    case 1001:
      setBtnEnable(this.mvRechargeBtn, false);
      id = ResUtil.getStringId(this.mContext, "daltedex_recharge_server_busy");

      Toast.makeText(this.mContext, id, 0).show();
      break;
    }
  }

  /**
   * Handles the network permission query first, whatever its result code, then goes on only for a
   * successful result from the contact picker.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // After the permission query the switch is read again: if access is now allowed the
    // default-number setup runs, otherwise the screen closes.
    if (requestCode == 15)
    {
      boolean enable = NetworkAccessUtil.enableNetworkAccessSwitch();

      if (enable)
        initOptionListForDefaultPhone();
      else {
        finish();
      }
    }

    // Any other result ends here; request 15 has no case below, so it is fully handled above.
    if (resultCode != -1) {
      return;
    }
    switch (requestCode)
    {
    case 10:
      // Set first so each setText below is treated as contact input by the watcher.
      this.isContactInput = true;

      Uri uri = data.getData();

      if (uri != null) {
        // A picker result that carries a number query parameter is used as is and labelled with
        // the self-phone name, and no contact lookup is made.
        String fixedNumber = uri.getQueryParameter("number");
        if (fixedNumber != null) {
          this.noPhoneContact = false;
          this.mContactPhoneNumber = fixedNumber;
          this.mContactPhoneNumber = PhoneNumberUtil.getPureNumber(this.mContactPhoneNumber);
          this.mvPhoneNumber.setText(this.mContactPhoneNumber);
          // Clears any guard left by the watcher pass that the setText above started, so the next
          // edit is not swallowed.
          this.isRun = false;

          this.mContactName = ResUtil.getString(this, "daltedex_recharge_self_phone_name");

          this.mvContactName.setText(this.mContactName);
        }
        else
        {
          ContentResolver resolver = getContentResolver();
          // Reads id and display name of the picked contact in the column order of
          // CONTACTS_PROJECT; contactId stays -1 when the cursor is null or empty, and lookup
          // errors are only printed.
          Cursor cursor = resolver.query(uri, CONTACTS_PROJECT, null, null, null);

          long contactId = -1L;
          this.mContactName = "";
          try
          {
            if (cursor != null) {
              if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                contactId = cursor.getLong(0);
                this.mContactName = cursor.getString(1);
              }
              else {
                contactId = -1L;
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            try {
              if (cursor != null) {
                cursor.close();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

          }

          final List list = new ArrayList();

          // Phone rows come from the data table, filtered by contact id and the phone item MIME
          // type, with profile contacts read under the profile path; each returned number is
          // collected in order.
          if (contactId > 0L) {
            Uri phoneUri = ContactsContract.AUTHORITY_URI;

            if (PrefUtil.getKeyBoolean("ENABLE_SM_AUTHORITY")) {
              phoneUri = Uri.parse("content://" + this.SM_AUTHORITY);
            }
            TLog.e("RechargeContact", "uri is: " + phoneUri);
            String[] selectionArgs = { String.valueOf(contactId), "vnd.android.cursor.item/phone_v2" };
            Cursor phoneCursor;
            if (ContactsContract.isProfileId(contactId)) {
              phoneCursor = resolver.query(Uri.withAppendedPath(Uri.withAppendedPath(phoneUri, "profile"), "data"), new String[] { "data1" }, "contact_id = ? AND mimetype = ?", selectionArgs, null);
            }
            else {
              phoneCursor = resolver.query(Uri.withAppendedPath(phoneUri, "data"), new String[] { "data1" }, "contact_id = ? AND mimetype = ?", selectionArgs, null);
            }

            try
            {
              if ((phoneCursor != null) && (phoneCursor.getCount() > 0) && (phoneCursor.moveToFirst()))
              {
                do list.add(phoneCursor.getString(0)); while (phoneCursor.moveToNext());
              }
            }
            catch (Exception e) {
              e.printStackTrace();
            } finally {
              try {
                if (phoneCursor != null)
                  phoneCursor.close();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          // One number fills the field directly; several open a choice dialog whose pick fills it;
          // none sets noPhoneContact and clears the field, so the watcher keeps the contact name
          // shown.
          if ((list != null) && (list.size() > 0)) {
            this.noPhoneContact = false;

            if (list.size() == 1) {
              this.mContactPhoneNumber = ((String)list.get(0));
              this.mContactPhoneNumber = PhoneNumberUtil.getPureNumber(this.mContactPhoneNumber);
              this.mvPhoneNumber.setText(this.mContactPhoneNumber);
            } else {
              int mSize = list.size();

              String[] phones = new String[mSize];

              for (int i = 0; i < mSize; i++) {
                phones[i] = ((String)list.get(i));
              }
              this.mBuilder = new AlertDialog.Builder(this.mContext, 5);
              this.mBuilder.setNegativeButton(17039360, new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
              String title = ResUtil.getString(this.mContext, "daltedex_recharge_select_phonenumber");

              AlertDialog dialog = this.mBuilder.setTitle(title).setItems(phones, new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int which) {
                  CTLifeServiceRechargeActivity.this.mContactPhoneNumber = ((String)list.get(which));
                  CTLifeServiceRechargeActivity.this.mContactPhoneNumber = PhoneNumberUtil.getPureNumber(CTLifeServiceRechargeActivity.this.mContactPhoneNumber);
                  CTLifeServiceRechargeActivity.this.mvPhoneNumber.setText(CTLifeServiceRechargeActivity.this.mContactPhoneNumber);
                }
              }).create();

              if (this.mDialogList != null) {
                this.mDialogList.add(dialog);
              }
              dialog.show();
            }
          } else {
            this.noPhoneContact = true;
            this.mContactPhoneNumber = "";
            this.mvPhoneNumber.setText(this.mContactPhoneNumber);
          }
          // Same guard reset as in the number-parameter branch.
          this.isRun = false;
        }
      }
      break;
    }
  }

  /**
   * Order matters: views are cached before listeners are attached, the default list and adapter
   * exist before refreshOption(true) fills the option area, and only then is the starting number
   * set, which may run the watcher and a query.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    this.mContext = this;
    Intent intent = getIntent();
    this.mTitleId = intent.getIntExtra("title", -1);
    this.mBackId = intent.getIntExtra("back", -1);
    this.mCalledFromOther = intent.getBooleanExtra("called_from_other", false);
    this.mDataPath = intent.getStringExtra("datapath");
    this.mContactPhoneNumber = intent.getStringExtra("phone_number");

    // A caller outside the app passes a data path, and the phone service is initialized here.
    // onDestroy deinitializes it only if it was initialized here.
    if ((this.mCalledFromOther) && (!DalteDexPhoneService.isInitialized())) {
      DalteDexPhoneService.initialize(this, this.mDataPath);
      this.mInitializedService = true;
    }
    setContentView(ResUtil.getLayoutId(this, "daltedex_activity_tf_recharge"));

    int LayoutId = ResUtil.getTypeId(this, "titlebar_layout");
    int textId = ResUtil.getTypeId(this, "titlebar_text");
    int backButtonId = ResUtil.getTypeId(this, "titlebar_back");
    View v = findViewById(LayoutId);
    TextView backBtn = (TextView)findViewById(backButtonId);
    TextView titleView = (TextView)findViewById(textId);

    // Title and back text arrive as resource ids; values not above 0, including the -1 default,
    // keep the layout's text.
    if (this.mTitleId > 0) {
      titleView.setText(this.mTitleId);
    }
    if (this.mBackId > 0) {
      backBtn.setText(this.mBackId);
    }
    // A tap anywhere on the title bar closes the screen.
    v.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        CTLifeServiceRechargeActivity.this.finish();
      }
    });
    cacheResourceId();
    setupListener();
    this.mDefaultOptionList = LifeServiceManager.getInstance().getRechargeDefaultOptionList();

    this.mListAdapter = new RechargeOptionListAdapter(this.mContext, this.mDefaultOptionList, null, false);

    // Starts at DEFAULT_OPTION_INDEX; refreshOption clamps it if the default list is shorter.
    this.mCurSelectionIndex = 2;

    this.mDialogList = new LinkedList();

    refreshOption(true);

    boolean enable = PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS");

    boolean enableQuery = PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY");

    // With network access off and permission querying on, the query dialog runs first and
    // onActivityResult continues the setup from its result; otherwise setup continues at once.
    if ((!enable) && (enableQuery))
      PermissionQueryDialog.startDialogNetQueryForResult(this);
    else
      initOptionListForDefaultPhone();
  }

  /**
   * Releases what onCreate and later steps set up: the receiver, the token task, every dialog
   * still showing, and the phone service only when this activity initialized it.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.mNetConnReceiver);
    System.gc();

    if (this.mCheckTokenTask != null) {
      this.mCheckTokenTask.finish();
    }
    if (this.mDialogList != null) {
      for (Dialog m : (List<Dialog>) this.mDialogList) {
        if ((m != null) && (m.isShowing())) {
          m.dismiss();
        }
      }
      this.mDialogList.clear();
      this.mDialogList = null;
    }

    if ((this.mInitializedService) && (DalteDexPhoneService.isInitialized()))
      DalteDexPhoneService.getInstance().deinitialize();
  }

  /**
   * Finishes the screen for one menu id and still passes every item to the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int menuId = item.getItemId();

    if (menuId == 16908332)
      finish();
    return super.onOptionsItemSelected(item);
  }

  /**
   * Retries the query when the screen comes back after a timestamp error;
   * queryRechargeOptionAction then clears the flag.
   */
  protected void onResume() {
    super.onResume();

    if (this.timeError)
      queryRechargeOption();
  }

  /**
   * Column order matters: onActivityResult reads index 0 as the contact id and index 1 as the
   * display name.
   */
  static
  {
    String[] projection = new String[2];
    projection[0] = "_id";
    projection[1] = "display_name";
    CONTACTS_PROJECT = projection;
  }

  /**
   * Callback handed to each CheckTokenTask; its run enters queryRechargeOptionAction, the only
   * path in this class to the plan query.
   */
  class CheckTokenCallBack
    implements LifeServiceManager.ICheckTokenCallBack
  {
    CheckTokenCallBack()
    {
    }

    public void run()
    {
      CTLifeServiceRechargeActivity.this.queryRechargeOptionAction();
    }
  }

  /**
   * Acts only on connectivity transitions tracked in isNetOn: regaining the network reruns the
   * token check and query when the field holds text, and losing it posts the no-network toast,
   * returns to default options and disables the button.
   */
  class OnNetConnectedListener extends BroadcastReceiver
  {
    OnNetConnectedListener()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
      // Ignores any broadcast other than the connectivity action.
      if ((intent == null) || (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())))
        return;

      if ((!CTLifeServiceRechargeActivity.this.isNetOn) && (NetUtil.isNetworkAvailable())) {
        CTLifeServiceRechargeActivity.this.isNetOn = true;
        String phone = CTLifeServiceRechargeActivity.this.mvPhoneNumber.getEditableText().toString();
        if (!TextUtils.isEmpty(phone))
        {
          CTLifeServiceRechargeActivity.this.mCheckTokenTask = new CheckTokenTask(CTLifeServiceRechargeActivity.this.mContext, CTLifeServiceRechargeActivity.this.mHandler, new CTLifeServiceRechargeActivity.CheckTokenCallBack());

          CTLifeServiceRechargeActivity.this.mCheckTokenTask.execute();
        }
      } else if ((CTLifeServiceRechargeActivity.this.isNetOn) && (!NetUtil.isNetworkAvailable())) {
        CTLifeServiceRechargeActivity.this.isNetOn = false;
        CTLifeServiceRechargeActivity.this.mHandler.sendEmptyMessage(8);
        CTLifeServiceRechargeActivity.this.refreshOption(true);
        CTLifeServiceRechargeActivity.this.setBtnEnable(CTLifeServiceRechargeActivity.this.mvRechargeBtn, false);
      }
    }
  }

  /**
   * One-second timer behind the click debounce: started on each accepted click, it sets
   * timeThreadFlag back to true when it wakes.
   */
  class TimeThread extends Thread
  {
    TimeThread()
    {
    }

    public void run()
    {
      try
      {
        sleep(1000L);
        CTLifeServiceRechargeActivity.this.timeThreadFlag = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
