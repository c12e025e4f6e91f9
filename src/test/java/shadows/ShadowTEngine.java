package shadows;

import com.daltedex.fenritro.model.TEngine;
import com.daltedex.fenritro.model.provider.YellowPageResult;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native number engine: number attributes from a small table, offline yellow
 * pages from the city files the SDK loads (one "name TAB number TAB alias,alias" per line).
 */
@Implements(TEngine.class)
public class ShadowTEngine {
    /**
     * The attribute keys are number prefixes. The entries are static and shared, and are cleared
     * on init and deinit so that cities loaded by one SDK instance do not reach the next.
     */
    private static final Map<String, String> ATTRS = new HashMap<>();
    private static final List<String[]> ENTRIES = new ArrayList<>();

    static {
        ATTRS.put("1380013", "北京 中国移动");
        ATTRS.put("1861234", "上海 中国联通");
        ATTRS.put("10", "北京");
        ATTRS.put("21", "上海");
        ATTRS.put("755", "深圳");
        ATTRS.put("+1", "美国");
        ATTRS.put("+44", "英国");
        ATTRS.put("10086", "中国移动客服");
        ATTRS.put("95588", "中国工商银行");
    }

    @Implementation
    protected static boolean nativeInit(String dataPath) {
        ENTRIES.clear();
        return true;
    }

    @Implementation
    protected static void nativeDeinit() {
        ENTRIES.clear();
    }

    @Implementation
    protected static String nativeGetPhoneAttr(String normalized) {
        if (normalized == null) {
            return null;
        }
        // Other numbers take the longest matching prefix of up to 5 characters, so "10086" wins
        // over "10", and "+1…" matches "+1".
        if (!normalized.startsWith("+86")) {
            for (int len = Math.min(normalized.length(), 5); len > 0; len--) {
                String attr = ATTRS.get(normalized.substring(0, len));
                if (attr != null) {
                    return attr;
                }
            }
            return null;
        }
        String local = normalized.substring(3);
        // A mobile number (11 digits after +86, starting with 1) matches only on its 7-digit
        // prefix.
        if (local.length() == 11 && local.charAt(0) == '1') {
            return ATTRS.get(local.substring(0, 7));
        }
        // Otherwise, an area code of 2 then 3 digits, shortest first, that must be followed by at
        // least one more digit: "+86755123" tries "75", then "755".
        for (int len = 2; len <= 3 && len < local.length(); len++) {
            String attr = ATTRS.get(local.substring(0, len));
            if (attr != null) {
                return attr;
            }
        }
        return null;
    }

    @Implementation
    protected static String nativeGetPhoneAttrCity(String normalized) {
        String attr = nativeGetPhoneAttr(normalized);
        // The first space-separated word, the city, e.g. the one in "北京 中国移动".
        return attr == null ? null : attr.split(" ")[0];
    }

    @Implementation
    protected static String nativeGetSMSCallerIdResult(String normalized) {
        // Exact number match; the first loaded entry wins.
        for (String[] entry : ENTRIES) {
            if (entry[1].equals(normalized)) {
                return entry[0];
            }
        }
        return null;
    }

    @Implementation
    protected static boolean nativeLoadCity(String filePath) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // Lines with fewer than two fields are skipped; a missing alias field becomes "".
                if (fields.length >= 2) {
                    ENTRIES.add(new String[]{fields[0], fields[1], fields.length > 2 ? fields[2] : ""});
                }
            }
            return true;
        } catch (IOException e) {
            // Entries read before the error stay loaded.
            return false;
        }
    }

    /**
     * Hit indexes: [0,1] is the span in the name, [2,3] the span in the number, [4] the alias
     * index and [5,6] the span in that alias; -1 means no hit. Type 1 searches the number; other
     * types search the name, then alias prefixes.
     */
    @Implementation
    protected static Object[] nativeQueryYellowPage(String query, int type, int category) {
        List<Object> results = new ArrayList<>();
        for (String[] entry : ENTRIES) {
            String[] alias = entry[2].isEmpty() ? new String[0] : entry[2].split(",");
            int[] hit = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
            String alt = null;
            if (type == 1) {
                int at = entry[1].indexOf(query);
                if (at < 0) {
                    continue;
                }
                hit[2] = at;
                hit[3] = at + query.length();
                alt = entry[1];
            } else {
                int at = entry[0].indexOf(query);
                if (at >= 0) {
                    hit[0] = at;
                    hit[1] = at + query.length();
                } else {
                    // Only the first matching alias counts. For aliases "abc,xyz" and query "xy",
                    // the hit is alias 1, span 0 to 2, and alt is "xyz".
                    for (int i = 0; i < alias.length && hit[4] < 0; i++) {
                        if (alias[i].startsWith(query)) {
                            hit[4] = i;
                            hit[5] = 0;
                            hit[6] = query.length();
                            alt = alias[i];
                        }
                    }
                    if (hit[4] < 0) {
                        continue;
                    }
                }
            }
            results.add(new YellowPageResult(entry[0], entry[1], alt, alias, hit));
        }
        return results.toArray();
    }
}
