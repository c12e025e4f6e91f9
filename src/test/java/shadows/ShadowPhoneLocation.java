package shadows;

import java.util.HashMap;
import java.util.Map;

import mitara.app.contacts.phone.PhoneLocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the native mobile-number location library with a small prefix table. */
@Implements(PhoneLocation.class)
public class ShadowPhoneLocation {
    private static final Map<String, String> CITIES = new HashMap<>();

    static {
        CITIES.put("1380013", "北京");
        CITIES.put("1861234", "上海");
    }

    /**
     * Empty, so the class's static initializer does not load the native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getPhoneLocationJni(String phone) {
        // Takes the 7 digits ending 4 from the end, so "+8613800138000" looks up "1380013" and
        // gives "+8613800138000," followed by the table's city. Numbers under 11 characters give
        // null.
        String city = phone.length() >= 11 ? CITIES.get(phone.substring(phone.length() - 11, phone.length() - 4)) : null;
        return city == null ? null : phone + "," + city;
    }
}
