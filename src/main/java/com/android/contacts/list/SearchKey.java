package com.android.contacts.list;

/**
 * The current city as the city mode matches it against the contacts' region keys: the name as
 * reported, its letters (pinyinKey, set by the fragment), the Chinese name without the city suffix
 * and the English name.
 */
class SearchKey {
    String query;
    String pinyinKey = "";
    String chineseKey = "";
    String englishKey = "";

    SearchKey(String query) {
        this.query = query;
        if (isChinese()) {
            // Strips only one trailing suffix character, so a three-character name ending in it
            // becomes two.
            chineseKey = query.endsWith("\u5e02") ? query.substring(0, query.length() - 1) : query;
        } else {
            // Only one of chineseKey and englishKey is set. The other stays empty rather than
            // null.
            englishKey = query;
        }
    }

    boolean isChinese() {
        return mitara.contacts.ContactInitials.containsChinese(query);
    }
}
