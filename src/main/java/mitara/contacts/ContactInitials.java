/*
 * Turns a contact's display string into avatar text of at most two characters, and masks square
 * avatars into circles. getInitials first rejects empty or placeholder names. It then tries
 * e-mail, phone pattern, dial characters, one or two digits, prefixed digits and finally letter
 * names, in that order. Most paths trim through limitToTwoChars, and the result is then
 * upper-cased. Chinese text keeps trailing rather than leading characters, and a result mixing
 * Chinese with other characters shrinks to its last character. Two buffer-filling helpers reuse
 * one static StringBuilder under the class lock.
 */
package mitara.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mitara.widget.StringRes;

public class ContactInitials {
    /**
     * Matches `Name <address>` or `"Quoted name" <address>` with optional surrounding whitespace;
     * group 2 is the text between the angle brackets.
     */
    private static final Pattern displayNameAddressPattern;
    private static ContactInitials instance;
    private static String primaryFontName;
    private static StringBuilder sharedBuffer;
    private static String secondaryFontName;

    static {
        instance = null;
        primaryFontName = "FZCCHK.TTF";
        secondaryFontName = "Gotham-Ultra.otf";
        sharedBuffer = new StringBuilder();
        displayNameAddressPattern = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    }

    /**
     * Builds a new ARGB_8888 bitmap whose width and height both equal the source width, then
     * paints the source through a filled circle inscribed in it. The source keeps its own
     * dimensions, so a 100x150 source yields a 100x100 circle cut from its top part.
     */
    public static Bitmap toCircleBitmap(Bitmap source, boolean recycle) {
        int size = source.getWidth();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(size, size, config);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        mPaint.setAntiAlias(true);
        mPaint.setColor(-12434878);
        // Center and radius come from integer halving before the float cast, so a width of 101
        // gives 50.0, not 50.5.
        mCanvas.drawCircle((float) (size / 2), (float) (size / 2), (float) (size / 2), mPaint);
        // SRC_IN keeps each source pixel only where the circle already covers that spot, so the
        // circle must be drawn first; everything outside it stays transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(source, rect, rect, mPaint);
        // When recycle is true, the caller's source bitmap is released here and must not be drawn
        // or read afterwards.
        if (recycle) {
            source.recycle();
        }
        return bitmap;
    }

    /**
     * Always recycles the source; callers that still need it must call the two-argument form with
     * false.
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        return toCircleBitmap(source, true);
    }

    /**
     * The first matching check decides the path, so a string matching Patterns.PHONE never reaches
     * the dial-character check. Placeholder or empty names give the empty string. The
     * one-or-two-digit path returns its input unchanged, skipping upper-casing and the
     * mixed-script check.
     */
    public static String getInitials(Context context, String str) {
        String initials = "";
        if (isNameMissing(context, str)) {
            return initials;
        }
        if (isEmailAddress(str)) {
            initials = str.substring(0, str.indexOf("@"));
            initials = limitToTwoChars(initials);
        } else if (isPhoneNumber(str)) {
            // Spaces and dashes are removed before the leading plus is dropped, so "+1 555-0100"
            // becomes "15550100" and then "15".
            initials = str.replace(" ", "").replace("-", "");
            if (initials.startsWith("+") && initials.length() > 1) {
                initials = initials.substring(1);
            }
            initials = limitToTwoChars(initials);
        } else if (isPhoneNumberChars(str)) {
            // Dial-character strings that fail the phone pattern keep only their first run of ISO
            // digits, so "*21#555" gives "21".
            initials = str.replace(" ", "").replace("-", "");
            initials = extractIsoDigits(initials);
            initials = limitToTwoChars(initials);
        } else if (isShortDigits(str)) {
            return str;
        } else {
            initials = extractDigitsAfterPrefix(str);
            if (initials != null) {
                initials = limitToTwoChars(initials);
            } else {
                // Only letters and space characters survive, so "John O'Neil" becomes "John
                // ONeil"; input with no letters or spaces ends here with empty initials.
                str = stripNonLetters(str);
                if (TextUtils.isEmpty(str)) {
                    return initials;
                }
                String[] results;
                // Chinese text ignores word boundaries: spaces are removed and limitToTwoChars
                // keeps the last two characters.
                if (containsChinese(str)) {
                    str = str.replace(" ", "");
                    initials = limitToTwoChars(str);
                } else {
                    // Leading or repeated spaces produce empty tokens, which are dropped before
                    // the words are counted.
                    results = str.split(" ");
                    ArrayList<String> tmp = new ArrayList();
                    tmp.clear();
                    for (String string : results) {
                        if (!TextUtils.isEmpty(string)) {
                            tmp.add(string);
                        }
                    }
                    // Reached when the stripped text held only spaces.
                    if (tmp.size() == 0) {
                        return initials;
                    }
                    // One word keeps its first two letters, so "Madonna" gives "MA". Two or more
                    // words give the first letters of the first two words only, so "John Ronald
                    // Tolkien" gives "JR".
                    if (tmp.size() == 1) {
                        initials = limitToTwoChars(tmp.get(0));
                    } else {
                        String str1 = tmp.get(0).substring(0, 1);
                        initials = new StringBuilder(String.valueOf(tmp.get(1).substring(0, 1))).toString();
                        initials = new StringBuilder(String.valueOf(str1)).append(initials).toString();
                    }
                }
            }
        }
        initials = initials.toUpperCase();
        // Mixed Chinese and non-Chinese initials collapse to the last character
        if (hasMixedSeparators(initials)) {
            // A result like "L" followed by one Chinese character keeps only the Chinese
            // character.
            initials = initials.substring(initials.length() - 1, initials.length());
        }
        return initials;
    }

    /**
     * Allows only characters that PhoneNumberUtils.isNonSeparator accepts, plus dashes and spaces;
     * null or empty input counts as true.
     */
    private static boolean isPhoneNumberChars(String str) {
        if (str == null || str.length() <= 0) {
            return true;
        }
        for (char c : str.toCharArray()) {
            if (!PhoneNumberUtils.isNonSeparator(c) && c != '-' && c != ' ') {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for one or two ASCII digits; null, empty or longer input is false.
     */
    private static boolean isShortDigits(String str) {
        if (str == null || str.length() > 2 || str.length() <= 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!('0' <= c && c <= '9')) {
                return false;
            }
        }
        return true;
    }

    // Returns the digits that follow a leading '-' or '#', or null if the input has another shape
    private static String extractDigitsAfterPrefix(String str) {
        String result = null;
        StringBuilder builder = new StringBuilder();
        if (str != null && str.length() > 0) {
            boolean hasPrefix = false;
            // Traces: "#123" gives "123", "##5" gives "5", "-1-2" stops at the second dash with
            // "1", "12" gives null because a digit comes before any prefix, and "#" alone gives
            // null because nothing was collected.
            for (char c : str.toCharArray()) {
                if (Character.isDigit(c)) {
                    if (!hasPrefix) {
                        break;
                    }
                    builder.append(c);
                } else if (isSeparatorChar(c)) {
                    if (builder.length() > 0) {
                        result = builder.toString();
                        break;
                    }
                    hasPrefix = true;
                } else {
                    return null;
                }
            }
            if (result == null && builder.length() > 0) {
                result = builder.toString();
            }
        }
        return result;
    }

    private static boolean isSeparatorChar(char c) {
        switch (c) {
            case '#':
            case '-':
                return true;
            default:
                return false;
        }
    }

    /**
     * Null or empty input yields "", and one character is kept as is. Longer text containing
     * Chinese keeps its last two characters and other text its first two, so "Johnson" gives "Jo".
     */
    private static String limitToTwoChars(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.length() == 1) {
        } else {
            if (containsChinese(str)) {
                str = str.substring(str.length() - 2);
            } else {
                str = str.substring(0, 2);
            }
        }
        return str;
    }

    /**
     * sharedBuffer serves both this method and extractIsoDigits, so each holds the ContactInitials
     * class lock while clearing it, filling it and copying it out with toString.
     */
    private static synchronized String stripNonLetters(String input) {
        String stringBuilder;
        synchronized (ContactInitials.class) {
            if (TextUtils.isEmpty(input)) {
                stringBuilder = "";
            } else {
                sharedBuffer.setLength(0);
                int i = 0;
                while (i < input.length()) {
                    char c = input.charAt(i);
                    if (Character.isLetter(c) || Character.isSpaceChar(c)) {
                        sharedBuffer.append(c);
                    }
                    i++;
                }
                stringBuilder = sharedBuffer.toString();
            }
        }
        return stringBuilder;
    }

    /**
     * Skips leading non-digits, then collects digits until the first non-digit after them, so
     * "ab12c34" gives "12".
     */
    private static synchronized String extractIsoDigits(String input) {
        String stringBuilder;
        synchronized (ContactInitials.class) {
            if (TextUtils.isEmpty(input)) {
                stringBuilder = "";
            } else {
                sharedBuffer.setLength(0);
                int i = 0;
                while (i < input.length()) {
                    char ch = input.charAt(i);
                    if (PhoneNumberUtils.isISODigit(ch)) {
                        sharedBuffer.append(ch);
                    } else if (sharedBuffer.length() > 0) {
                        break;
                    }
                    i++;
                }
                stringBuilder = sharedBuffer.toString();
            }
        }
        return stringBuilder;
    }

    // True when the string mixes Chinese and non-Chinese characters
    private static boolean hasMixedSeparators(String name) {
        boolean z = false;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.length() == 1) {
            return false;
        }
        // Compares each later character's Chinese-ness with the first character's and stops at the
        // first difference; empty strings and single characters never count as mixed.
        boolean isChinese = containsChinese(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            if (isChinese != containsChinese(name.substring(i, i + 1))) {
                z = true;
                break;
            }
        }
        return z;
    }

    public static boolean isNameMissing(Context context, String name) {
        // Empty input returns true before context is used, so context must be non-null only for
        // non-empty names; otherwise the name must equal the localized missing-name text exactly.
        if (TextUtils.isEmpty(name) || context.getString(StringRes.missing_name).equals(name)) {
            return true;
        }
        return false;
    }

    public static boolean containsChinese(String str) {
        // True if any character falls in U+4E00 to U+9FA5, the range this code treats as Chinese;
        // the pattern is compiled again on every call.
        if (TextUtils.isEmpty(str) || !Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find()) {
            return false;
        }
        return true;
    }

    private static String extractEmailAddress(String from) {
        // Returns the bracketed address for display-name forms, otherwise the input unchanged.
        Matcher mMatcher = displayNameAddressPattern.matcher(from);
        if (mMatcher.matches()) {
            return mMatcher.group(2);
        }
        return from;
    }

    private static boolean isEmailAddress(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(extractEmailAddress(str)).matches();
    }

    private static boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Whole-string match against Patterns.PHONE; a number embedded in other text does not
        // count.
        return Patterns.PHONE.matcher(str).matches();
    }
}
