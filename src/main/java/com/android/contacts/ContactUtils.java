/*
 * Static helpers shared across the contacts screens: comparing, cleaning and formatting phone
 * numbers, ringtone and account labels, phonetic spellings for sorting, chunked content-provider
 * batches, menu dialogs for calling or copying, and preference and broadcast shortcuts. Most
 * methods read only their arguments. Some keep process-wide state in static fields: the voicemail
 * number filled by loadVoiceMailNumber, the date and time formats filled by initDateTimeFormats,
 * and a thumbnail size that is queried once. Those loaders must run before the matching getters,
 * which otherwise return null or compare against null. Number display runs through normalizeNumber
 * and then formatNumberForRegion, with the default locale's country as the fallback region.
 */
package com.android.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Country;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.EventTypeUtils;
import com.android.contacts.contract.FilterUris;
import com.android.contacts.contract.PhoneUris;
import com.android.contacts.contract.ContactsUris2;
import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.model.EntityUtils;
import com.android.contacts.util.BitmapLoader;
import com.android.contacts.util.CallConstants;
import com.android.contacts.util.ContactsImageLoader;
import com.android.contacts.util.IntentFactory;
import com.android.contacts.util.PinyinHelper;
import com.android.contacts.yellowpage.YellowPageActivity;
import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.draberen.contacts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.Character.UnicodeBlock;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;

import mitara.contacts.ContactInitials;
import mitara.contacts.PolyphoneLookup;
import mitara.app.MenuDialog;
import mitara.app.MenuDialogListAdapter;
import mitara.app.contacts.phone.PhoneLocation;

public class ContactUtils {
    /**
     * Set by scheduleOnce when it arms its timer. It is package-private, so other classes in this
     * package can read or clear it.
     */
    static boolean scheduled;
    public static boolean sEnabled;
    private static DateFormat dateFormat;
    private static Boolean cachedFlag;
    private static DateFormat timeFormat;
    /**
     * Kept for the whole process. It stays null until loadVoiceMailNumber runs and is replaced on
     * each call.
     */
    private static String voiceMailNumber;
    /**
     * Separator between several numbers packed into one data value, used by
     * isSameContactDataStrict; a single ';'.
     */
    private static final String numberSeparator;
    /**
     * Packages that isSystemPackage treats as the system's own. The third entry depends on whether
     * the telecom API is in use.
     */
    private static final ArrayList systemPackages;
    /**
     * Read once at class load from a system property; later changes to the property are not seen.
     */
    private static boolean ctaTestMode;
    /**
     * -1 means not yet queried. getThumbnailMaxDim replaces it with the provider's value on first
     * use.
     */
    private static int thumbnailMaxDim;

    static {
        sEnabled = false;
        numberSeparator = String.valueOf(';');
        thumbnailMaxDim = -1;
        // A missing property, or any value other than 1, leaves the mode off.
        ctaTestMode = SystemProperties.getInt("persist.radio.cta.test.mode", 0) == 1;
        systemPackages = new ArrayList();
        systemPackages.add("com.android.mms");
        systemPackages.add("com.android.contacts");
        systemPackages.add(CallConstants.isTelecomApi ? "com.android.server.telecom" : "com.android.phone");
        cachedFlag = null;
        scheduled = false;
    }

    public static boolean isCtaTestMode() {
        return ctaTestMode;
    }

    /**
     * Maps the contacts-contract Im protocol codes 0 to 7 to display names. Custom or unknown
     * codes, such as -1, give null, so callers need their own fallback.
     */
    public static String getImProtocolName(int protocolType) {
        switch (protocolType) {
            case 0:
                return "AIM";
            case 1:
                return "MSN";
            case 2:
                return "Yahoo";
            case 3:
                return "SKYPE";
            case 4:
                return "QQ";
            case 5:
                return "GTalk";
            case 6:
                return "ICQ";
            case 7:
                return "JABBER";
            default:
                return null;
        }
    }

    /**
     * Only the dialable part of the number is compared, so formatting characters don't affect the
     * match. Input with no dialable part is never a voicemail number. The cached number comes from
     * loadVoiceMailNumber.
     */
    public static boolean isVoiceMailNumber(String number) {
        String rawNumber = PhoneNumberUtils.extractNetworkPortionAlt(number);
        return !TextUtils.isEmpty(rawNumber) ? PhoneNumberUtils.compare(rawNumber, voiceMailNumber) : false;
    }

    /**
     * With multiple SIMs enabled, the default subscription's voicemail number is used; otherwise
     * the telephony service's number is used. A SecurityException, such as a missing phone
     * permission, stores null and replaces any earlier value.
     */
    public static void loadVoiceMailNumber(Context context) {
        String number = null;
        try {
            if (ContactUtils2.isMultiSimEnabled()) {
                number = EmailAddressUtils.getVoiceMailNumber(ContactUtils2.getDefaultSubId());
            } else {
                number = ((TelephonyManager) context.getSystemService("phone")).getVoiceMailNumber();
            }
        } catch (SecurityException e) {
        }
        voiceMailNumber = number;
    }

    public static boolean isPrintable(CharSequence str) {
        // isGraphic is true when at least one character is printable, so "  a " passes and a
        // string of only spaces fails.
        return TextUtils.isEmpty(str) ? false : TextUtils.isGraphic(str);
    }

    public static final boolean isSameContactData(CharSequence mt1, CharSequence dt1, CharSequence mt2, CharSequence dt2) {
        return isSameContactDataStrict(mt1, dt1, mt2, dt2, false, false);
    }

    /**
     * The mimetypes must match first. Equal data then gives true in loose mode, or
     * matchResultForStrict in strict mode, so strict callers decide how identical rows count.
     * Unequal data gets a second check only for phone rows: both values are split on ';' and
     * compared position by position with libphonenumber. Different counts fail; for example
     * "100;200" against "100" gives false.
     */
    public static final boolean isSameContactDataStrict(CharSequence mt1, CharSequence dt1, CharSequence mt2, CharSequence dt2, boolean isStrict, boolean matchResultForStrict) {
        if (!TextUtils.equals(mt1, mt2)) {
            return false;
        }
        if (!isStrict) {
            if (TextUtils.equals(dt1, dt2)) {
                return true;
            }
        } else if (TextUtils.equals(dt1, dt2)) {
            return matchResultForStrict;
        }
        if (dt1 == null || dt2 == null || !TextUtils.equals("vnd.android.cursor.item/phone_v2", mt1)) {
            return false;
        }
        // The split keeps order, so "a;b" against "b;a" compares a with b and fails unless those
        // two match.
        String[] numbers1 = dt1.toString().split(numberSeparator);
        String[] numbers2 = dt2.toString().split(numberSeparator);
        if (numbers1.length != numbers2.length) {
            return false;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (int i = 0; i < numbers1.length; i++) {
            String number1 = numbers1[i];
            String number2 = numbers2[i];
            // Identical strings skip the library call.
            if (!TextUtils.equals(number1, number2)) {
                // Numbers that differ only in formatting or in a country code match.
                switch (util.isNumberMatch(number1, number2)) {
                    case EXACT_MATCH:
                    case NSN_MATCH:
                        break;
                    case NOT_A_NUMBER:
                    case NO_MATCH:
                    // A short NSN match, where one number is only the tail of the other, counts as
                    // different.
                    case SHORT_NSN_MATCH:
                        return false;
                    default:
                        // A result value this switch doesn't list ends the comparison with an
                        // exception instead of a guess.
                        throw new IllegalStateException("Unknown result value from phone number library");
                }
            }
        }
        return true;
    }

    /**
     * The context is not read. The region comes from the default locale's country wrapped in a
     * Country object; a null locale gives null.
     */
    public static final String getDefaultCountryIso(Context context) {
        Locale locale = Locale.getDefault();
        return locale != null ? new Country(locale.getCountry(), 3).getCountryIso() : null;
    }

    /**
     * A null or empty URI gives null, not the default label. Otherwise the title is looked up, and
     * the default-ringtone string replaces it whenever isValidRingtoneUri rejects it.
     */
    public static String getRingtoneTitle(Context context, Uri uri) {
        String ringtoneName = null;
        if (!(uri == null || TextUtils.isEmpty(uri.toString()))) {
            ringtoneName = getRingtoneName(context, uri);
            if (!isValidRingtoneUri(context, uri, ringtoneName)) {
                ringtoneName = context.getString(R.string.default_ringtone);
            }
        }
        return ringtoneName;
    }

    public static String getRingtoneName(Context context, Uri uri) {
        // No ringtone for a deleted or unreadable sound: no title, so the default label shows.
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        return ringtone == null ? null : ringtone.getTitle(context);
    }

    public static boolean isValidRingtoneUri(Context context, Uri uri, String ringtoneTitle) {
        return (uri == null || TextUtils.isEmpty(uri.toString()) || TextUtils.isEmpty(ringtoneTitle) || ("media".equals(uri.getAuthority()) && ringtoneTitle.equals(uri.getLastPathSegment()))) ? false : true;
    }

    /**
     * Null and empty names both get the missing-name string.
     */
    public static String getDisplayNameOrDefault(Context context, String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return context.getResources().getString(R.string.missing_name);
        }
        return displayName;
    }

    /**
     * Only the first character counts. "wang" gives "W" and "émile" gives "É", while a digit, a
     * symbol, null or empty input gives "#".
     */
    public static String getSectionLetter(String sortKey) {
        if (!TextUtils.isEmpty(sortKey)) {
            char ch = sortKey.charAt(0);
            if (Character.isLetter(ch)) {
                return Character.toString(Character.toUpperCase(ch));
            }
        }
        return "#";
    }

    /**
     * Type 0 with no label falls back to the generic phone label; every other case goes through
     * the phone type-label lookup with the custom label. The number is normalized for the default
     * country, then joined to the label with two spaces between them.
     */
    public static String formatPhoneLabel(Context context, int type, CharSequence label, String number) {
        if (type == 0 && TextUtils.isEmpty(label)) {
            label = context.getString(EntityUtils.getLabelRes("vnd.android.cursor.item/phone_v2"));
        } else {
            label = PhoneUris.getTypeLabel(context.getResources(), type, label);
        }
        return String.format("%s  %s", new Object[]{normalizeNumber(context, number, null), label});
    }

    /**
     * Same pattern as formatPhoneLabel but for email, and the address is printed unchanged.
     */
    public static String formatEmailLabel(Resources resources, int type, CharSequence label, String address) {
        if (type == 0 && TextUtils.isEmpty(label)) {
            label = resources.getString(EntityUtils.getLabelRes("vnd.android.cursor.item/email_v2"));
        } else {
            label = FilterUris.getTypeLabel(resources, type, label);
        }
        return String.format("%s  %s", new Object[]{address, label});
    }

    public static boolean hasNoSimCard(Context context) {
        // The negation of hasIccCard, so true means the telephony service reports no SIM present.
        return ((TelephonyManager) context.getSystemService("phone")).hasIccCard() ? false : true;
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5d);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean containsDigits(String number) {
        // Null and empty are handled here because countDigits would throw on null.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return countDigits(number) > 0;
    }

    /**
     * Returns 0 as soon as any character outside the digits and the allowed dial and formatting
     * symbols appears, so "12a" counts no digits. A '+' is allowed only before the first digit:
     * "+86 138" counts 5, while "1+2" gives 0.
     */
    public static int countDigits(String number) {
        int l = number.length();
        int digits = 0;
        for (int i = 0; i < l; i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c)) {
                digits++;
            } else if (c != '*' && c != '#' && c != 'N' && c != '.' && c != ';' && c != '-' && c != '(' && c != ')' && c != ' ' && c != ',' && (c != '+' || digits != 0)) {
                return 0;
            }
        }
        return digits;
    }

    /**
     * True when every character is either a dialable non-separator as PhoneNumberUtils defines it,
     * or one of space, parentheses, hyphen, dot or slash. Empty input gives false.
     */
    public static boolean isPhoneNumberLike(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        int l = address.length();
        for (int i = 0; i < l; i++) {
            char c = address.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c) && " ()-./".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the first significant character. "(010) 123" gives true and "+86" gives true. "a1"
     * gives false, and a string made only of separators gives false.
     */
    public static boolean startsWithDigit(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        int l = address.length();
        for (int i = 0; i < l; i++) {
            char c = address.charAt(i);
            // Separators and a leading '+' are skipped.
            if (" ()-.".indexOf(c) < 0 && !(c == '+' && i == 0)) {
                return Character.isDigit(c);
            }
        }
        return false;
    }

    /**
     * Toggles the soft keyboard with the hide-not-always flag; the anchor view is not read.
     */
    public static void toggleKeyboard(Context context, View anchorView) {
        ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    public static void hideKeyboard(Context context, IBinder token) {
        // A null context or token does nothing.
        if (!(context == null || token == null)) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * The initials for the number choose the picture. When ContactInitials reports the name
     * missing, a default bitmap is loaded; otherwise the shared image loader is asked for a bitmap
     * keyed by the initials.
     */
    public static Bitmap loadContactPhoto(Context context, String number) {
        String initial = ContactInitials.getInitials(context, number);
        return ContactInitials.isNameMissing(context, initial) ? BitmapLoader.loadBitmap(context, true, false) : ContactsImageLoader.getInstance(context).loadBitmap(initial);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // The system setting is read with 0 as the default, so a missing value means off.
        return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
    }

    /**
     * True only for digits followed by one trailing '#': "123#" and "#" are true, while "12*#" and
     * "123" are false.
     */
    public static boolean isNumberWithHash(String number) {
        if (number == null || !number.endsWith("#")) {
            return false;
        }
        return Pattern.compile("[0-9]*").matcher(number.substring(0, number.length() - 1)).matches();
    }

    /**
     * Returns the largest data14 value among phone rows whose data15 is 1. Starting from
     * Integer.MIN_VALUE lets negative values still win. No rows, or a null cursor, give 0.
     */
    public static int getMaxSortIndex(Context context) {
        int maxIndex = Integer.MIN_VALUE;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = DataUris.CONTENT_URI;
        Cursor c = contentResolver.query(uri, new String[]{"data14"}, "data15 =1 and mimetype='vnd.android.cursor.item/phone_v2'", null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        maxIndex = Math.max(maxIndex, c.getInt(0));
                    } while (c.moveToNext());
                }
            } finally {
                // Closed in finally so that a failing getInt doesn't leak the cursor.
                c.close();
            }
        }
        if (maxIndex == Integer.MIN_VALUE) {
            maxIndex = 0;
        }
        return maxIndex;
    }

    // Returns false when the flag was not yet set (and sets it), true while it stays set.
    public static boolean scheduleOnce() {
        if (!scheduled) {
            // Each arming creates a new Timer, and with it a new thread; the task runs 500 ms
            // later.
            new Timer().schedule(new FlagResetTask(), 500);
            scheduled = true;
            return false;
        }
        // Here scheduled is already true, so this returns true.
        return scheduled;
    }

    public static String getLocationName(Context context, String number, boolean forNumber) {
        // forNumber chooses between a location lookup by number and the location stored for that
        // number in the shared contact cache.
        return forNumber ? PhoneLocation.getCityNameByNumber(context, number) : ContactCache.getInstance().lookupLocation(number);
    }

    public static void lookupAsync(String number, ContactInfoCallback callback) {
        // Each call starts its own thread, and nothing limits how many run at once.
        new LookupThread(number, callback).start();
    }

    /**
     * There are two paths. If the number contains any of N ; , / or ., only hyphens and spaces are
     * removed before it is returned; for example "138-1234,56" gives "1381234,56". Otherwise the
     * dialable part is extracted and formatted for countryIso, or for the default locale's country
     * when countryIso is empty. Null or empty numbers come back unchanged.
     */
    public static String normalizeNumber(Context context, String number, String countryIso) {
        if (!TextUtils.isEmpty(number)) {
            for (int i = 0; i < number.length(); i++) {
                char c = number.charAt(i);
                if (isSeparatorChar(c)) {
                    number = number.replace("-", "").replace(" ", "");
                    return number;
                }
            }
            number = formatNumberForRegion(PhoneNumberUtils.extractNetworkPortion(number), TextUtils.isEmpty(countryIso) ? getDefaultCountryIso(context) : countryIso);
        }
        return number;
    }

    private static boolean isSeparatorChar(char c) {
        // Hyphens and spaces are not counted here, which is why normalizeNumber strips only those
        // two on the separator path.
        return (c == 'N' || c == ';' || c == ',' || c == '/' || c == ',') ? true : c == '.';
    }

    /**
     * Numbers that start with '#' or '*' are left as they are. Others are parsed with the raw
     * input kept and reformatted in their original style for the region. A parse failure returns
     * the input unchanged.
     */
    private static String formatNumberForRegion(String number, String countryIso) {
        if (!(number.startsWith("#") || number.startsWith("*"))) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String normalized = number;
            try {
                number = phoneUtil.formatInOriginalFormat(phoneUtil.parseAndKeepRawInput(number, countryIso), countryIso);
            } catch (NumberParseException e) {
                number = normalized;
            }
        }
        return number;
    }

    /**
     * A single number skips the dialog and starts a call intent directly. With more numbers, the
     * label list and the CallMenuItem list are built in the same order and shown in a dialog. An
     * empty list reaches the dialog branch with no entries.
     */
    public static void showCallMenu(Context context, ArrayList<String> numbers) {
        if (numbers.size() == 1) {
            context.startActivity(IntentFactory.createCallIntent(numbers.get(0)));
            return;
        }
        List actions = new ArrayList(numbers.size());
        for (String number : numbers) {
            actions.add(new CallMenuItem(context, number));
        }
        MenuDialog menuDialog = new MenuDialog(context);
        menuDialog.setTitle(R.string.free_call);
        menuDialog.setAdapter(new MenuDialogListAdapter(context, numbers, actions));
        menuDialog.show();
    }

    /**
     * Only a single phone mimetype changes the target. Spaces and hyphens are removed, and on
     * dual-SIM devices, when showSimChoice is set, two call-by-SIM entries come first. The copy
     * entry is always added last, and the dialog title shows the target after any stripping. Other
     * or null mimetypes keep the target as given.
     */
    public static void showContactMenu(Context context, String name, String[] mimetypes, String target, boolean showSimChoice) {
        List dialogMenuList = new ArrayList();
        List menuItemList = new ArrayList();
        String strippedTarget = target;
        if (!(mimetypes == null || mimetypes.length != 1 || !"vnd.android.cursor.item/phone_v2".equals(mimetypes[0]))) {
            strippedTarget = target.replaceAll(" ", "").replaceAll("-", "");
            if (showSimChoice && ContactUtils2.isDualSim()) {
                String simName0 = ContactUtils2.getSimName(context, 0);
                String simName1 = ContactUtils2.getSimName(context, 1);
                dialogMenuList.add(context.getString(R.string.call_by_sim, new Object[]{simName0}));
                dialogMenuList.add(context.getString(R.string.call_by_sim, new Object[]{simName1}));
                menuItemList.add(new SimMenuItem(context, strippedTarget, 0, false));
                menuItemList.add(new SimMenuItem(context, strippedTarget, 1, false));
            }
        }
        dialogMenuList.add(context.getString(R.string.copy_text));
        menuItemList.add(new CopyMenuItem(context, strippedTarget, name, mimetypes));
        MenuDialog menuDialog = new MenuDialog(context);
        menuDialog.setTitle(strippedTarget);
        menuDialog.setAdapter(new MenuDialogListAdapter(context, dialogMenuList, menuItemList));
        menuDialog.show();
    }

    public static String getGroupLabel(Context context, String accountType, String accountName) {
        // The default local account gets the local-group label; every other account uses its
        // display name.
        return isDefaultAccount(accountName, accountType) ? context.getString(R.string.local_group) : getAccountDisplayName(context, accountType, accountName);
    }

    public static String getAccountLabel(Context context, Account account) {
        // A null account gives null.
        return account == null ? null : getAccountDisplayName(context, account.type, account.name);
    }

    /**
     * For the account type checked first, the name shown comes from the user data that the next
     * method reads. If that data is empty, the local-contacts label is used. The default local
     * account also shows the local-contacts label, and any other account keeps its own name.
     */
    public static String getAccountDisplayName(Context context, String accountType, String accountName) {
        if ("com.draberen.account".equals(accountType)) {
            accountName = getSmartisanAccountName(context);
            if (TextUtils.isEmpty(accountName)) {
                accountName = context.getString(R.string.local_smartisan_contact);
            }
        } else if (isDefaultAccount(accountName, accountType)) {
            accountName = context.getString(R.string.local_smartisan_contact);
        }
        return accountName;
    }

    /**
     * Only the first account of this type is read. Its email_addr user data is used, or phone_num
     * when that is empty. No account of the type gives null.
     */
    public static String getSmartisanAccountName(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] account = accountManager.getAccountsByType("com.draberen.account");
        String accountName = null;
        if (!(account == null || account.length == 0)) {
            Account accountSmartisan = account[0];
            accountName = accountManager.getUserData(accountSmartisan, "email_addr");
            if (TextUtils.isEmpty(accountName)) {
                accountName = accountManager.getUserData(accountSmartisan, "phone_num");
            }
        }
        return accountName;
    }

    public static boolean isDefaultAccount(String accountName, String accountType) {
        // Both the name and the type must match; a "default" name under another type is not the
        // default account.
        return "default".equals(accountName) && "contacts.smartisan.default".equals(accountType);
    }

    /**
     * Null or empty input gives "". Text with no character in the blocks containsCjkText checks is
     * returned unchanged, so Latin names keep their case and spaces. Otherwise the helper's
     * spellings are joined with no separator, and a null iterator gives "".
     */
    public static String getPinyinSpelling(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (containsCjkText(str)) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> ite = PinyinHelper.getInstance().getSpellings(str);
            if (ite != null) {
                while (ite.hasNext()) {
                    sb.append(ite.next());
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Same flow as getPinyinSpelling, but it joins the helper's initials instead of full
     * spellings.
     */
    public static String getPinyinInitials(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (containsCjkText(str)) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> ite = PinyinHelper.getInstance().getInitials(str);
            if (ite != null) {
                while (ite.hasNext()) {
                    sb.append(ite.next());
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * True when any character lies in the CJK ideograph blocks, general punctuation, CJK symbols
     * and punctuation, or halfwidth and fullwidth forms. A Latin name containing a fullwidth comma
     * therefore counts. The loop keeps scanning after a hit without changing the result.
     */
    public static boolean containsCjkText(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            int l = str.length();
            for (int i = 0; i < l; i++) {
                UnicodeBlock ub = Character.UnicodeBlock.of(str.charAt(i));
                if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                    z = true;
                }
            }
        }
        return z;
    }

    // Batches larger than 400 operations are applied in chunks of 400.
    public static ContentProviderResult[] applyBatchOperations(ContentResolver resolver, String authority, ArrayList<ContentProviderOperation> operations) {
        // Null or empty input gives null, not an empty array.
        if (operations == null || operations.isEmpty()) {
            return null;
        }
        // Sized from the full count, before the loop below drains the list.
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        // applyBatchChunk clears the list on this path too, so the caller's list is empty after
        // any non-empty call.
        if (operations.size() <= 400) {
            return applyBatchChunk(resolver, authority, operations);
        }
        ArrayList<ContentProviderResult[]> resultList = new ArrayList();
        ArrayList<ContentProviderOperation> batch = new ArrayList();
        while (operations.size() > 0) {
            batch.clear();
            // Operations are moved out of the caller's list 400 at a time; for example, 900
            // operations become chunks of 400, 400 and 100. Each chunk is applied as a separate
            // batch, so a later chunk runs after the earlier ones have been committed.
            for (int i = 0; i < 400 && operations.size() != 0; i++) {
                batch.add(operations.remove(0));
            }
            if (batch.size() > 0) {
                resultList.add(applyBatchChunk(resolver, authority, batch));
            }
        }
        int i2 = 0;
        // Each chunk's results are copied to offset 400 times its position, matching where its
        // operations sat. The 900 example fills 0–399, 400–799 and 800–899.
        for (int pos = 0; pos < resultList.size(); pos++) {
            ContentProviderResult[] result = resultList.get(pos);
            System.arraycopy(result, 0, results, i2, result.length);
            i2 += 400;
        }
        return results;
    }

    /**
     * Any exception from applyBatch is swallowed and null is returned. The finally block clears
     * the list, which lets applyBatchOperations reuse one buffer for every chunk.
     */
    private static ContentProviderResult[] applyBatchChunk(ContentResolver resolver, String authority, ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] contentProviderResultArr = null;
        try {
            contentProviderResultArr = resolver.applyBatch(authority, operations);
            return contentProviderResultArr;
        } catch (Exception e) {
            return contentProviderResultArr;
        } finally {
            operations.clear();
        }
    }

    /**
     * Returns false early only when both the type and the name are empty. Otherwise the name must
     * exactly match, case included, one account of that type.
     */
    public static boolean hasAccount(Context context, String type, String accountName) {
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(accountName)) {
            return false;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(type);
        if (accounts == null || accounts.length <= 0) {
            return false;
        }
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {
                return true;
            }
        }
        return false;
    }

    public static void applyAnimatorScale(Context context) {
        // The global animator duration scale, or 1.0 when it is unset, is applied to ValueAnimator
        // for the whole process.
        ValueAnimator.setDurationScale(Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f));
    }

    /**
     * No query string, or a query without the key, gives defaultValue. When the key is found, the
     * flag is false only if the key is followed by "=0", or by "=false" in any case, ending at '&'
     * or at the end of the query; any other value, or none, gives true. For example, with key
     * "flag" in "sort=1&flag=FALSE" the key ends at 11 and "=FALSE" reaches the end, so the result
     * is false.
     */
    public static boolean isQueryFlagEnabled(Uri uri, String key, boolean defaultValue) {
        boolean z = defaultValue;
        String query = uri.getEncodedQuery();
        if (query != null) {
            int index = query.indexOf(key);
            if (index == -1) {
                return defaultValue;
            }
            int keyLength = key.length() + index;
            z = !(matchesQueryValue(query, keyLength, "=0", false) || matchesQueryValue(query, keyLength, "=false", true));
        }
        return z;
    }

    private static boolean matchesQueryValue(String str, int offset, String value, boolean ignoreCase) {
        int length = value.length();
        // The end check keeps "=0" from matching "=01" or "=0x".
        return str.regionMatches(ignoreCase, offset, value, 0, length) ? str.length() == offset + length || str.charAt(offset + length) == '&' : false;
    }

    /**
     * Returns true when a number equal by PhoneNumberUtils.compare is already present, and adds
     * nothing in that case. Returns false both when the number is added and when the list is null.
     */
    public static boolean addNumberIfAbsent(List<String> numbers, String number) {
        if (numbers == null) {
            return false;
        }
        for (String existingNumber : numbers) {
            if (PhoneNumberUtils.compare(existingNumber, number)) {
                return true;
            }
        }
        numbers.add(number);
        return false;
    }

    /**
     * Reads one byte per call until the end of the stream and returns everything read. The input
     * stream is left open for the caller.
     */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while (true) {
                int b = input.read();
                if (b == -1) {
                    return bos.toByteArray();
                }
                bos.write(b);
            }
        } finally {
            bos.close();
        }
    }

    // Builds a copy whose phonetic name uses the other reading of a polyphonic first character.
    public static ContactItemInfo buildAlternateQuery(ContactItemInfo info) {
        // Only starred contacts get an alternate. The first character of the display name must
        // have exactly two readings; none, one or more than two give null.
        if (!info.starred) {
            return null;
        }
        boolean queryAltered = false;
        String[] pdHeteropoly = PolyphoneLookup.getPolyphoneReadings(info.displayName.charAt(0));
        if (pdHeteropoly == null || pdHeteropoly.length != 2) {
            return null;
        }
        ContactItemInfo alternate = info.copy();
        String polyphone1 = pdHeteropoly[0];
        String polyphone2 = pdHeteropoly[1];
        // Only the leading reading is swapped. With readings R1 and R2, a phonetic name "R1 ming"
        // becomes "R2 ming".
        if (alternate.phoneticName.startsWith(polyphone1)) {
            alternate.phoneticName = alternate.phoneticName.replaceFirst(polyphone1, polyphone2);
            queryAltered = true;
        }
        // The flag keeps this second check from undoing the first swap when the new prefix is the
        // other reading.
        if (!queryAltered && alternate.phoneticName.startsWith(polyphone2)) {
            alternate.phoneticName = alternate.phoneticName.replaceFirst(polyphone2, polyphone1);
            queryAltered = true;
        }
        if (!queryAltered) {
            return null;
        }
        // The section letter is recomputed from the changed phonetic name, so the copy can sort
        // under a different letter.
        alternate.sortKey = getSectionLetter(alternate.phoneticName);
        return alternate;
    }

    public static int getEventTypeLabelRes(Integer eventType) {
        // Type 4 gets this app's lunar-birthday label; all other types use the shared event label
        // lookup.
        if (4 == eventType.intValue()) {
            return R.string.event_type_birthday_lunar;
        }
        return EventTypeUtils.getLabelRes(eventType);
    }

    /**
     * The formats follow the user's date and time settings at the moment of the call and are not
     * refreshed later. getDateFormat and getTimeFormat return null until this has run.
     */
    public static void initDateTimeFormats() {
        Context context = ContactsApplication.getInstance();
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public static DateFormat getDateFormat() {
        return dateFormat;
    }

    public static DateFormat getTimeFormat() {
        return timeFormat;
    }

    public static int getThumbnailMaxDim(Context context) {
        // The provider is queried once per process, and later calls return the cached size.
        if (thumbnailMaxDim == -1) {
            Cursor cursor = context.getContentResolver().query(ContactsUris2.thumbnailUri, new String[]{"thumbnail_max_dim"}, null, null, null);
            try {
                cursor.moveToFirst();
                thumbnailMaxDim = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return thumbnailMaxDim;
    }

    public static void startYellowPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, YellowPageActivity.class);
        context.startActivity(intent);
    }

    /**
     * eventToPerform 1 adds two call-by-SIM entries. 2 adds two send-message-by-SIM entries whose
     * SimMenuItem flag is true. Any other value shows a dialog with only the title.
     */
    public static void showSimChoiceMenu(Context context, String target, int eventToPerform) {
        List dialogMenuList = new ArrayList(2);
        List menuItemList = new ArrayList(2);
        String simName0 = ContactUtils2.getSimName(context, 0);
        String simName1 = ContactUtils2.getSimName(context, 1);
        if (eventToPerform == 1) {
            dialogMenuList.add(context.getString(R.string.call_by_sim, new Object[]{simName0}));
            dialogMenuList.add(context.getString(R.string.call_by_sim, new Object[]{simName1}));
            menuItemList.add(new SimMenuItem(context, target, 0, false));
            menuItemList.add(new SimMenuItem(context, target, 1, false));
        } else if (eventToPerform == 2) {
            dialogMenuList.add(context.getString(R.string.send_message_by_sim, new Object[]{simName0}));
            dialogMenuList.add(context.getString(R.string.send_message_by_sim, new Object[]{simName1}));
            menuItemList.add(new SimMenuItem(context, target, 0, true));
            menuItemList.add(new SimMenuItem(context, target, 1, true));
        }
        MenuDialogListAdapter menuList = new MenuDialogListAdapter(context, dialogMenuList, menuItemList);
        MenuDialog menuDialog = new MenuDialog(context);
        menuDialog.setTitle(target);
        menuDialog.setAdapter(menuList);
        menuDialog.show();
    }

    public static boolean isSimSelectable(Context context) {
        return false;
    }

    public static boolean isExperimentalEnabled() {
        return false;
    }

    public static boolean isSystemPackage(String packageName) {
        return systemPackages.contains(packageName);
    }

    /**
     * An explicit package on the intent, or else the component's package, decides the result
     * alone. Without either, the activities that resolve the intent are listed, and every one must
     * belong to a system package. No match, or a candidate without activity info, gives false.
     */
    public static boolean isIntentHandledInternally(Context context, Intent intent) {
        String packageName = intent.getPackage();
        if (TextUtils.isEmpty(packageName)) {
            ComponentName comp = intent.getComponent();
            if (comp != null) {
                packageName = comp.getPackageName();
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            List<ResolveInfo> candidates = context.getPackageManager().queryIntentActivities(intent, 1);
            if (candidates == null || candidates.size() == 0) {
                return false;
            }
            for (ResolveInfo candidate : candidates) {
                if (!isSystemPackage(candidate.activityInfo == null ? null : candidate.activityInfo.packageName)) {
                    return false;
                }
            }
            return true;
        }
        if (isSystemPackage(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Always false, so addPhoneNumber drops a leading +86.
     */
    public static boolean isCountryCodeKept() {
        return false;
    }

    public static ArrayList getLocalPhoneNumbers(Context context) {
        ArrayList<String> numbers = new ArrayList();
        if (ContactUtils2.isDualSim()) {
            addPhoneNumber(EmailAddressUtils.getSimPhoneNumber(0), numbers);
            addPhoneNumber(EmailAddressUtils.getSimPhoneNumber(1), numbers);
        } else {
            addPhoneNumber(((TelephonyManager) context.getSystemService("phone")).getLine1Number(), numbers);
        }
        return numbers;
    }

    private static void addPhoneNumber(String number, ArrayList<String> numbers) {
        if (!isCountryCodeKept() && !TextUtils.isEmpty(number) && number.startsWith("+86")) {
            // For example, "+86 13812345678" becomes "13812345678"; other country codes are kept.
            number = number.substring(3).trim();
        }
        if (!TextUtils.isEmpty(number)) {
            numbers.add(number);
        }
    }

    /**
     * A null context falls back to the application context. A missing package is caught and gives
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            if (context == null) {
                context = ContactsApplication.getInstance().getApplicationContext();
            }
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void setSingleHandedMode(Context context, boolean isSingleHandedMode) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putBoolean("single_handed_mode", isSingleHandedMode);
        // commit writes to disk before returning, unlike apply.
        prefsEditor.commit();
    }

    /**
     * Defaults to false when the preference is unset.
     */
    public static boolean isSingleHandedMode(Context context) {
        boolean z = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            z = prefs.getBoolean("single_handed_mode", false);
        }
        return z;
    }

    public static boolean isOnlyPhoneContacts(Context context) {
        // Defaults to false. This class only reads the preference and never writes it.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("only_phone_contacts", false);
    }

    public static void setDialpadLeftMode(Context context, boolean isLeftMode) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putBoolean("dialpad_left_mode", isLeftMode);
        prefsEditor.commit();
    }

    public static boolean isDialpadLeftMode(Context context) {
        boolean z = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            z = prefs.getBoolean("dialpad_left_mode", false);
        }
        return z;
    }

    /**
     * Counts call-log rows that are unread and of the missed type (3), then broadcasts that count.
     * A null cursor broadcasts 0. The query runs on the calling thread.
     */
    public static void updateMissedCallBadge() {
        String mSelectionClause = String.format("%s = 0 AND %s = 3", new Object[]{"is_read", "type"});
        Cursor cursor = ContactsApplication.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, mSelectionClause, null, null);
        int missedCallNum = 0;
        if (cursor != null) {
            missedCallNum = cursor.getCount();
            cursor.close();
        }
        broadcastUnreadCount(missedCallNum);
    }

    /**
     * The intent carries this app's package name, a fixed activity class name and the count as
     * extras. It names no target package, so any receiver registered for the action gets it.
     */
    public static void broadcastUnreadCount(int missedCallNum) {
        Intent intent = new Intent("com.mitara.home.new_message");
        intent.putExtra("extra_packagename", ContactsApplication.getInstance().getPackageName());
        intent.putExtra("extra_componentname", "com.android.contacts.activities.DialtactsActivity");
        intent.putExtra("extra_message_count", missedCallNum);
        ContactsApplication.getInstance().sendBroadcast(intent);
    }
}
