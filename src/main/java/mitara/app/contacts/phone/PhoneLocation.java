/*
 * Resolves a number to a "number,location" string and exposes the location part through
 * getCityNameByNumber. getLocationFromNumber strips the number, answers local emergency numbers
 * itself, and then routes by shape: an international prefix, a fixed-line number, a 3 to 6
 * character service number, or a number of 11 or more characters sent to the native library. The
 * three list singletons are created lazily on first need and kept in static fields. A one-entry
 * static cache of the last number and its result is shared across calls, and the lookup method is
 * synchronized because of it.
 */
package mitara.app.contacts.phone;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mitara.widget.StringRes;

public final class PhoneLocation {
    /**
     * Minimum length, after stripping, for a number to be handed to the native lookup; shorter
     * numbers that reach that branch get no location.
     */
    private static final int MOBILE_NUMBER_MIX_LENGTH = 11;
    /**
     * Numbers shorter than this are dropped unless they start with '1', so a short code like "110"
     * still goes on while "9999" returns null.
     */
    private static final int EFFECTIVE_NUM_MIN_LENGTH = 5;

    // Last looked-up number and its location, reused for repeated queries
    private static String _phone;
    /**
     * _location may be null, so a cached miss is returned as null without a fresh lookup.
     */
    private static String _location;
    /**
     * Filled lazily under the class lock the first time a number of the matching kind is looked
     * up.
     */
    private static InternationalNumberList mInternationalNumberList = null;
    private static FixedNumberList mFixedNumberInstance = null;
    private static SpecialServiceNumberList mSpecialServiceNumberInstance = null;
    static {
        // Runs once at class initialization; if the library cannot be loaded the class fails to
        // initialize and none of its methods can be used.
        System.loadLibrary("phoneloc-jni");
    }
    /**
     * Returns "number,label" or null; null or empty input returns null before any other check.
     */
    private static synchronized String getLocationFromNumber(Context context, String number) {
        String location = null;
        if (number != null) {
            // Spaces and dashes are stripped first, so "12 345-678" and "12345678" hit the same
            // cache entry and the same length checks.
            number = number.replace(" ", "").replace("-", "");
        }
        if (!TextUtils.isEmpty(number)) {
            // Checked before the cache and the length filter, so short emergency numbers are
            // answered, and the cache is never updated for them.
            if (isLocalEmergencyNumber(number, context)) {
                return number + "," + context.getString(StringRes.emergency_call_dialog_number_for_display);
            }
            if (number.charAt(0) != '1' && number.length() < EFFECTIVE_NUM_MIN_LENGTH) {
                return null;
            }
            // Hits only when the stripped number equals the last non-emergency number looked up.
            if (number.equals(_phone)) {
                return _location;
            }
            // Recorded before the lookup; every branch below then assigns _location, so the cached
            // pair stays consistent.
            _phone = number;
            // Branch order settles overlaps: a 5-digit number that FixedNumberList accepts never
            // reaches the service table, and only numbers of MOBILE_NUMBER_MIX_LENGTH or more
            // reach the native code.
            if (number.startsWith("+") && !number.startsWith("+86")) {
                if (mInternationalNumberList == null) {
                    mInternationalNumberList = InternationalNumberList.getInstance(context);
                }
                _location = mInternationalNumberList.getName(number);
            } else if (FixedNumberList.isFixedNumber(number)) {
                if (mFixedNumberInstance == null) {
                    mFixedNumberInstance = FixedNumberList.getInstance(context);
                }
                _location = mFixedNumberInstance.getName(number);
            } else if (SpecialServiceNumberList.isSpecialServiceNumber(number)) {
                if (mSpecialServiceNumberInstance == null) {
                    mSpecialServiceNumberInstance = SpecialServiceNumberList.getInstance(context);
                }
                _location = mSpecialServiceNumberInstance.getName(number);
            } else if (isMobileNumber(number)) {
                _location = getPhoneLocationJni(number);
            } else {
                _location = null;
            }
            location = _location;
        }
        return location;
    }

    // PhoneNumberUtils.isLocalEmergencyNumber is called via reflection
    private static boolean isLocalEmergencyNumber(String number, Context context) {
        boolean result = false;
        try {
            Class<?> obj = Class.forName(PhoneNumberUtils.class.getName());
            Method meth;
            try {
                meth = obj.getMethod("isLocalEmergencyNumber", new Class[] {
                        String.class, Context.class});
                Object arglist[] = new Object[] {
                        number, context
                };
                Object retobj;
                try {
                    // The target is a static method, so invoke ignores the receiver argument.
                    retobj = meth.invoke(obj, arglist);
                    result = ((Boolean) retobj).booleanValue();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Splits the "number,label" result and returns the part at index, or null when the lookup
     * failed or the label itself contains a comma; for "N,L", index 1 yields "L".
     */
    private static String _getPosFromNumber(Context context, String number, int index) {
        String temp = getLocationFromNumber(context, number);
        String[] array = (temp != null) ? temp.split(",") : new String[0];
        return (array.length == 2) ? array[index] : null;
    }

    /**
     * Maps every null or empty result to an empty string, so callers never receive null.
     */
    public static String getCityNameByNumber(Context context, String number) {
        String name = _getPosFromNumber(context, number, 1);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Only a length test: any string of 11 or more characters qualifies.
     */
    private static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() >= MOBILE_NUMBER_MIX_LENGTH;
    }

    /**
     * Implemented in the phoneloc-jni library loaded above; it receives the stripped number.
     */
    static native String getPhoneLocationJni(String phone);
}
